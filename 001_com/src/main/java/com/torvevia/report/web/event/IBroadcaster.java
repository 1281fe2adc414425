package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Interface used by classes that broadcast events to other classes.
 */
public interface IBroadcaster
{
	/**
	 * @param eventListener an object that will handle an event
	 */
	public void addListener(EventListener eventListener);
	
	/**
	 * ViewerEvents are for viewer initiated actions, i.e., they are generated
	 * from viewer elements
	 * @param event an event generated from viewer element.
	 */
	public void broadcast(ViewerEvent event, ViewerContainer viewerContainer) throws ReportSDKExceptionBase;
}
