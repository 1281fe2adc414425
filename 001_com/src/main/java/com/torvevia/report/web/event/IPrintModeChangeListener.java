package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * Listener to handle print mode changed events
 */
public interface IPrintModeChangeListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the change.
	 */	
	public void setPrintMode(SetPrintModeEvent event, ViewerContainer viewerContainer);
}
