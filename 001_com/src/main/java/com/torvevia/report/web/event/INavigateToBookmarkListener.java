package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Listener to handle the NavigateToBookmarkEvent
 */
public interface INavigateToBookmarkListener extends EventListener {
	/**
	 * @param event the event object carrying information about the page request.
	 */	
	public void navigateToBookmark(NavigateToBookmarkEvent event, ViewerContainer viewerContainer)
	throws ReportSDKExceptionBase;
}
