package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * A listener to handle events fired by the <code>BatchExecuteEvent</code>
 */
public interface IBatchExecuteEventListener extends EventListener 
{
	/** 
	 * @param event the event object carrying information about batch execute events.
	 */	
	public void batchExecute(BatchExecuteEvent event, ViewerContainer container) throws ReportSDKExceptionBase;
}
