package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class SetLogoEvent extends ViewerPreInitEvent
{
    private final String m_logoURI;
    private final String m_logoLink;
    private final String m_logoToolTip;

    /**
     * Creates a new SetLogoEvent.
     * @param source
     * @param logoURI
     * @param logoLink
     * @param logoToolTip
     */
    public SetLogoEvent(Object source, String logoURI, String logoLink, String logoToolTip)
    {
        super( source );
        m_logoURI = logoURI;
        m_logoLink = logoLink;
        m_logoToolTip = logoToolTip;
    }

    /**
     * Gets the URI of the logo.
     * @return String
     */
    public String getLogoURI()
    {
        return m_logoURI;
    }

    /**
     * Gets the logo link.
     * @return String
     */
    public String getLogoLink()
    {
        return m_logoLink;
    }

    /**
     * Gets the logo tool tip.
     * @return String
     */
    public String getLogoToolTip()
    {
        return m_logoToolTip;
    }

    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerEvent#isAppropriateListener(java.util.EventListener)
     */
    public boolean isAppropriateListener(EventListener listener)
    {
        return listener instanceof ILogoChangeListener;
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
        ((ILogoChangeListener) listener).setLogo(this,container);
    }
}
