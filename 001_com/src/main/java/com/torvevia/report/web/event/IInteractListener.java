package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Listener to handle the InteractEvent.
 */

public interface IInteractListener extends EventListener 
{
	/** 
	 * @param event the event object carrying information about the HTML action request.
	 */	
	public void interact(InteractEvent event, ViewerContainer viewerContainer)
	throws ReportSDKExceptionBase;
}
