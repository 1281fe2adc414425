/*
 * Carries a fixed flag for one-click PDF printing and delivers it to
 * IPdfOneClickPrintChangeListener instances. isAppropriateListener selects those listeners, and
 * processListener calls their setPdfOneClickPrint with this event and the container.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class SetPdfOneClickPrintEvent extends ViewerPreInitEvent
{
    /**
     * Final and set only by the constructor, so every listener that receives this event sees the
     * same value.
     */
    private final boolean m_pdfOneClick;

    /**
     * Creates a new SetPdfOneClickPrintEvent
     * @param source
     * @param pdfOneClick
     */
    public SetPdfOneClickPrintEvent(Object source, boolean pdfOneClick)
    {
        super( source );
        m_pdfOneClick = pdfOneClick;
    }

    public boolean isPdfOneClick()
    {
    	return m_pdfOneClick;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.report.web.event.ViewerEvent#isAppropriateListener(java.util.EventListener)
     */
    public boolean isAppropriateListener(EventListener listener)
    {
        // processListener relies on this check because it casts the listener without testing its
        // type; another type would raise a ClassCastException.
        return listener instanceof IPdfOneClickPrintChangeListener;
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
        ((IPdfOneClickPrintChangeListener) listener).setPdfOneClickPrint(this,container);
    }

}
