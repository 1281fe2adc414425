package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public interface IActiveXPrintingListener extends EventListener
{

    /**
     * Called for each page to return the data for that page and print it.
     * @param event the event object carrying information about event processing.
     */
    public void getPage(ActiveXPrintGetPageEvent event, ViewerContainer container) throws ReportSDKExceptionBase;

    /**
     * Signals that the Active X Printing is finished. This may be used to return a stream closing message
     * @param event the event object carrying information about event processing.
     */
    public void finish(ActiveXPrintFinishedEvent event, ViewerContainer container);

    /**
     * Handles a request for the ActiveX component resource cab.
     * @param event the event containing the ActiveX identification info
     */
    public void getResourceCab(ActiveXPrintGetResourceCabEvent event, ViewerContainer container) throws ReportSDKExceptionBase;    
    
}
