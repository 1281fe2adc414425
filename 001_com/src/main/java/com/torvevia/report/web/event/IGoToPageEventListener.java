package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * A listener to handle events fired by the <code>GoToPageEvent</code>
 */
public interface IGoToPageEventListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about page navigation.
	 */	
	public void goToPage(GoToPageEvent event, ViewerContainer viewerContainer)
	throws ReportSDKExceptionBase;
}
