package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * A listener to handle events fired by the <code>GroupTreeNavigateEvent</code>
 */
public interface IGroupTreeNavigateListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the navigation.
	 * @param viewerContainer the Container that holds the viewer elements
	 */	
	public void navigateGroupTree(GroupTreeNavigateEvent event, ViewerContainer viewerContainer) throws ReportSDKExceptionBase;
}
