/*
 * Carries a report URI, a data context and an object name to an INavigateToBookmarkListener and
 * can serialise them as POST data. isAppropriateListener picks out that listener type, and
 * processListener then casts to it and calls navigateToBookmark with itself and the
 * ViewerContainer, so the listener reads the three values through the getters.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * @exclude
 */

public class NavigateToBookmarkEvent extends ViewerActionEvent
{
    /**
     * Any of the three fields may be null; toString and the getters both accept that.
     */
    private String m_reportUri = null;
    private String m_dataContext = null;
    private String m_objectName = null;

    public NavigateToBookmarkEvent( Object source, String reportUri, String dataContext, String objectName )
    {
        super( source );
        m_reportUri = reportUri;
        m_dataContext = dataContext;
        m_objectName = objectName;
    }

    public String toString( )
    {
        StringBuffer sb = new StringBuffer( );
        sb.append( "navbookmark" );
        sb.append( "=" );
        // A null field gives an empty value but keeps its key, so all three pairs always appear:
        // context ctx, a null URI and name n give navbookmark=ctx&uri=&name=n.
        if( m_dataContext != null )
            sb.append( m_dataContext );
        sb.append( "&" );
        sb.append( "uri" );
        sb.append( "=" );
        if( m_reportUri != null )
            sb.append( m_reportUri );
        sb.append( "&" );
        sb.append( "name" );
        sb.append( "=" );
        if( m_objectName != null )
            sb.append( m_objectName );

        return sb.toString( );
    }

    public boolean isAppropriateListener( java.util.EventListener listener )
    {
        return listener instanceof INavigateToBookmarkListener;
    }

    /**
     * The cast assumes the listener already passed isAppropriateListener; any other type raises
     * ClassCastException.
     */
    public void processListener( java.util.EventListener listener,
                                 ViewerContainer state ) throws ReportSDKExceptionBase
    {
        ((INavigateToBookmarkListener)listener).navigateToBookmark( this, state );
    }

    public String getReportUri( )
    {
        return m_reportUri;
    }

    public String getDataContext( )
    {
        return m_dataContext;
    }

    public String getObjectName( )
    {
        return m_objectName;
    }
}
