package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * Listener to handles logo change events
 */
public interface ILogoChangeListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the change.
	 */	
	public void setLogo(SetLogoEvent event, ViewerContainer viewerContainer);
}
