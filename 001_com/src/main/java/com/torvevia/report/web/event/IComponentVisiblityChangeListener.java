package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * Listener to handle component visibility changed events
 */
public interface IComponentVisiblityChangeListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the visibility change.
	 */	
	public void setComponentVisiblity(SetComponentVisibilityEvent event, ViewerContainer viewerContainer);
}
