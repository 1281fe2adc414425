/*
 * Carries a CrPrintMode value and delivers it to IPrintModeChangeListener instances.
 * isAppropriateListener selects those listeners, and processListener passes this event and the
 * viewer container to their setPrintMode. The event only transports the mode; it does not apply
 * it.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class SetPrintModeEvent extends ViewerPreInitEvent
{
    /**
     * Taken unchanged from the constructor, null included, and returned unchanged by getPrintMode.
     */
    private final CrPrintMode m_printMode;

    /**
     * Creates a new SetPrintModeEvent
     * @param source
     * @param mode
     */
    public SetPrintModeEvent(Object source, CrPrintMode mode)
    {
        super( source );
        m_printMode = mode;
    }

    /**
     * gets the print mode.
     * @return CrPrintMode
     */
    public CrPrintMode getPrintMode()
    {
        return m_printMode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.report.web.event.ViewerEvent#isAppropriateListener(java.util.EventListener)
     */
    public boolean isAppropriateListener(EventListener listener)
    {
        // Only listeners that pass this test may reach processListener, since the cast there is
        // unchecked and any other type would raise a ClassCastException.
        return listener instanceof IPrintModeChangeListener;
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
        ((IPrintModeChangeListener) listener).setPrintMode(this,container);
    }

}
