package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Indicated whether the logo is displayed.
 */
public class SetHasLogoEvent extends ViewerPreInitEvent
{
    private final boolean m_hasLogo;

    
    /**
     * Creates a new SetHasLogoEvent
     * @param source
     * @param hasLogo
     */
    public SetHasLogoEvent(Object source, boolean hasLogo)
    {
        super( source );
        m_hasLogo = hasLogo;
    }

    /**
     * Indicates whether the logo is displayed.
     * @return boolean
     */
    public boolean getHasLogo()
    {
        return m_hasLogo;
    }

    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerEvent#isAppropriateListener(java.util.EventListener)
     */
    public boolean isAppropriateListener(EventListener listener)
    {
        return listener instanceof IHasLogoChangeListener;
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
        ((IHasLogoChangeListener) listener).setHasLogo(this,container);
    }
}
