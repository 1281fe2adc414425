package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * A listener to handle events fired by the <code>ExportEvent</code> and <code>PdfPrintEvent</code>
 * events.
 */
public interface IExportListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the export event
	 */	
	public void export(ExportEvent event, ViewerContainer viewerContainer) throws ReportSDKExceptionBase;
	
	/**
	 * @param event the event object carrying information about the PDF printing.
	 */	
	public void pdfPrint(PdfPrintEvent event, ViewerContainer viewerContainer) throws ReportSDKExceptionBase;
}
