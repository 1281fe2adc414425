package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Listener to handle the InteractiveSortEvent.
 */
public interface IInteractiveSortListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the sorting.
	 */	
	public void interactiveSort(InteractiveSortEvent event, ViewerContainer viewerContainer)
	throws ReportSDKExceptionBase;
}
