/*
 * Base of all viewer events: each subclass names the listener type it serves in
 * isAppropriateListener, then casts and calls it in processListener, passing the container.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;
import java.util.EventObject;

public abstract class ViewerEvent extends EventObject
{
	public ViewerEvent(Object source) 
	{
		super(source);
	}

	public abstract boolean isAppropriateListener(EventListener listener);	
	public abstract void processListener(EventListener listener, ViewerContainer viewerContainer) throws ReportSDKExceptionBase;
}
