/*
 * Carries a hyperlink target string and delivers it to IHyperlinkTargetChangeListener instances.
 * isAppropriateListener picks those listeners, and processListener calls setHyperlinkTarget on
 * them with this event and the viewer container.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class SetHyperlinkTargetEvent extends ViewerPreInitEvent
{
    /**
     * Stored exactly as given, including null or an empty string; the event never checks or
     * changes it.
     */
    private final String m_hyperlinkTarget;

    /**
     * Creates a new SetHyperlinkTargetEvent.
     * @param source
     * @param hyperlinkTarget
     */
    public SetHyperlinkTargetEvent(Object source, String hyperlinkTarget)
    {
        super( source );
        m_hyperlinkTarget = hyperlinkTarget;
    }

    /**
     * Gets the hyperlink target.
     * @return String
     */
    public String getHyperlinkTarget()
    {
        return m_hyperlinkTarget;
    }

    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerEvent#isAppropriateListener(java.util.EventListener)
     */
    public boolean isAppropriateListener(EventListener listener)
    {
        // This test guards the unchecked cast in processListener; a listener of any other type
        // passed there would raise a ClassCastException.
        return listener instanceof IHyperlinkTargetChangeListener;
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
        ((IHyperlinkTargetChangeListener) listener).setHyperlinkTarget(this,container);
    }
}
