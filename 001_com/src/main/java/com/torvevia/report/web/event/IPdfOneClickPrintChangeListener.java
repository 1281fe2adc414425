package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * Listener to handle PDF OneClickPrint change events
 */
public interface IPdfOneClickPrintChangeListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the change.
	 */	
	public void setPdfOneClickPrint(SetPdfOneClickPrintEvent event, ViewerContainer viewerContainer);
}
