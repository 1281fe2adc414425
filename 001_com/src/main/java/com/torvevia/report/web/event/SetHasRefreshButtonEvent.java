/*
 * Carries one fixed flag for whether the refresh button is shown and hands it to the matching
 * listener. isAppropriateListener accepts only IHasRefreshButtonChangeListener instances, and
 * processListener passes this event and the container to that listener's setHasRefreshButton.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Indicates whether the refresh button is displayed.
 */
public class SetHasRefreshButtonEvent extends ViewerPreInitEvent
{
    /**
     * Set once in the constructor and never changed, so the listener always reads the value the
     * event was created with.
     */
    private final boolean m_isVisible;
    
    public SetHasRefreshButtonEvent(Object source, boolean isVisible)
    {
        super( source );
        m_isVisible = isVisible;
    }

    /**
     * Indicates whether the button is displayed.
     * @return boolean
     */
    public boolean isVisible()
    {
        return m_isVisible;
    }

    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerEvent#isAppropriateListener(java.util.EventListener)
     */
    public boolean isAppropriateListener(EventListener listener)
    {
        // processListener casts without checking, so it must only receive a listener that passed
        // this test. Any other listener type would raise a ClassCastException.
        return listener instanceof IHasRefreshButtonChangeListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.report.web.event.ViewerEvent#processListener(java.util.EventListener,
     *      com.torvevia.report.web.component.ViewerContainer)
     */
    public void processListener(EventListener listener, ViewerContainer container)
            throws ReportSDKExceptionBase
    {
        ((IHasRefreshButtonChangeListener) listener).setHasRefreshButton(this,container);
    }
}
