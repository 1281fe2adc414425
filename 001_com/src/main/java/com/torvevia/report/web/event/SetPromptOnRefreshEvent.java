/*
 * Carries a fixed flag for whether to prompt on refresh and routes it to
 * IPromptOnRefreshChangeListener instances. isAppropriateListener picks those listeners, and
 * processListener calls their setPromptOnRefresh with this event and the container.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Prompt on Refresh event
 *
 */
public class SetPromptOnRefreshEvent extends ViewerPreInitEvent
{
    /**
     * Final and set only in the constructor; promptOnRefresh returns it unchanged.
     */
    private final boolean m_promptOnRefresh;

    public SetPromptOnRefreshEvent(Object source, boolean promptOnRefresh)
    {
        super(source);
        m_promptOnRefresh = promptOnRefresh;
    }

    /**
     * @return m_promptOnRefresh
     */
    public boolean promptOnRefresh()
    {
        return m_promptOnRefresh;
    }
    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerPreInitEvent#isAppropriateListener(java.util.EventListener)
     */
    public boolean isAppropriateListener(EventListener listener)
    {
        // This check protects the unchecked cast in processListener; a listener of another type
        // passed there would raise a ClassCastException.
        return listener instanceof IPromptOnRefreshChangeListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.report.web.event.ViewerPreInitEvent#processListener(java.util.EventListener,
     *      com.torvevia.report.web.component.ViewerContainer)
     */
    public void processListener(EventListener listener, ViewerContainer container)
            throws ReportSDKExceptionBase
    {
        ((IPromptOnRefreshChangeListener) listener).setPromptOnRefresh(this,container);
    }
}
