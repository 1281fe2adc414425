package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * Listener to handle has refresh button changed events
 */
public interface IHasRefreshButtonChangeListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the change
	 */	
	public void setHasRefreshButton(SetHasRefreshButtonEvent event, ViewerContainer viewerContainer);
}
