package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * A listener to handle events fired by the <code>NavigateHistoryEvent</code>
 */
public interface INavigateHistoryListener extends EventListener 
{
	/**
	 * @param event The event object carrying information about the navigation.
	 */	
	public void navigateHistory(NavigateHistoryEvent event, ViewerContainer viewerContainer)
	throws ReportSDKExceptionBase;
}
