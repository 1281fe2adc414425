package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * A listener to handle events fired by the <code>GroupTreeExpandEvent</code>
 */
public interface IGroupTreeExpandListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the navigation.
	 * @param viewerContainer the Container that holds the viewer elements
	 */	
	public void expandGroupTree(GroupTreeExpandEvent event, ViewerContainer viewerContainer);
}
