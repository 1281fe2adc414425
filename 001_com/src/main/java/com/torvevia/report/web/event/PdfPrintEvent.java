/*
 * Export event for printing as PDF: it carries the response and export options like any export,
 * and processing hands the event to the export listener's pdfPrint method.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.IViewerResponse;
import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class PdfPrintEvent extends ExportEvent
{

    public PdfPrintEvent(Object source, IViewerResponse viewerResponse, ExportOptions expOpts) {
        // The short form always passes true for isExportAsAttachment.
        this(source, viewerResponse, expOpts, true);
    }

    public PdfPrintEvent(Object source, IViewerResponse viewerResponse,
            ExportOptions expOpts, boolean isExportAsAttachment)
    {
        super(source, viewerResponse, expOpts, isExportAsAttachment);

    }

    @Override
    public void processListener(EventListener listener,
            ViewerContainer container) throws ReportSDKExceptionBase
    {
    	 // A listener that is not an IExportListener is skipped rather than cast.
    	 if (listener instanceof IExportListener)
             ((IExportListener) listener).pdfPrint(this, container);	
    }

}
