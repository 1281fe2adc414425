/*
 * Requests a move to a stored navigation-history position and dispatches to an
 * INavigateHistoryListener's navigateHistory with itself and the ViewerContainer. toString encodes
 * the request as POST data built from the same position the listener reads through getPosition.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * @exclude
 */

public class NavigateHistoryEvent extends ViewerActionEvent
{
    /**
     * Stored as given; negative or out-of-range positions are not checked here.
     */
    private int m_position = 0;
    public NavigateHistoryEvent( Object source, int position )
    {
        super ( source );
        m_position = position;
    }
    public int getPosition( )
    {
        return m_position;
    }
    public boolean isAppropriateListener( java.util.EventListener listener )
    {
        return listener instanceof INavigateHistoryListener;
    }
    public void processListener( java.util.EventListener listener,
                           ViewerContainer state) throws ReportSDKExceptionBase
    {
        ((INavigateHistoryListener) listener).navigateHistory( this, state );
    }
    /**
     * @return String of POST data
     */
    public String toString( )
    {
        // Position 3, for example, yields tb=selectHistory&histPos=3.
        StringBuffer sb = new StringBuffer( );
        sb.append( "tb" );
        sb.append( "=" );
        sb.append( "selectHistory" );
        sb.append( "&" );
        sb.append( "histPos" );
        sb.append( "=" );
        sb.append( m_position );
        return sb.toString( );
    }
}
