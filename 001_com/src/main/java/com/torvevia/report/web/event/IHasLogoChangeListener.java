package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * Listener to handles HasLogoChange events
 */
public interface IHasLogoChangeListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the change.
	 */	
	public void setHasLogo(SetHasLogoEvent event, ViewerContainer viewerContainer);
}
