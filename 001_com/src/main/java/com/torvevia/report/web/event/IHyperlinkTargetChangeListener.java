package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * Listener to handle HyperlinkTarget change events
 */
public interface IHyperlinkTargetChangeListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the change.
	 */	
	public void setHyperlinkTarget(SetHyperlinkTargetEvent  event, ViewerContainer viewerContainer);
}
