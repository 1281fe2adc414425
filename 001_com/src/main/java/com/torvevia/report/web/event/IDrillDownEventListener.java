package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * A listener to handle events fired by the <code>DrillDownEvent</code>
 */
public interface IDrillDownEventListener extends EventListener 
{
	/**
	 * @param event the event object carrying information about the drilldown.
	 */	
	public void drillDown(DrillDownEvent event, ViewerContainer viewerContainer) 
	throws ReportSDKExceptionBase;
}
