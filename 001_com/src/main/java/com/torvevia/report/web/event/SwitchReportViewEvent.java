/*
 * Reports that the user picked a view in the report view selector, carrying the selected view id
 * to ISwitchReportViewListener instances. toString renders it as "selectView=" followed by the id.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * <p>
 * The event used to be fired when report view has been changed by selecting a 
 * view in the report view selector.
 * </p>
 */
public class SwitchReportViewEvent extends ViewerActionEvent
{
	/**
	 * Mutable through setViewId, so the text from toString reflects the latest value, not the
	 * constructor's.
	 */
	private String viewId = null;
	
	public SwitchReportViewEvent(Object source, String viewId)
	{
		super(source);
		
		this.viewId = viewId;
	}


	/*
	 * @see com.torvevia.report.web.event.ViewerActionEvent#isAppropriateListener(java.util.EventListener)
	 */
	public boolean isAppropriateListener(EventListener listener)
	{
		return (listener instanceof ISwitchReportViewListener);
	}


	/*
	 * @see com.torvevia.report.web.event.ViewerActionEvent#processListener(java.util.EventListener, com.torvevia.report.web.component.ViewerContainer)
	 */
	public void processListener(EventListener listener,	ViewerContainer container)	throws ReportSDKExceptionBase
	{
		// The cast is unchecked and throws ClassCastException for listeners that
		// isAppropriateListener rejects.
		ISwitchReportViewListener switchListener = ( ( ISwitchReportViewListener ) listener );
        switchListener.switchReportView( this, container );		
	}
	
	
	/*
	 * @see com.torvevia.report.web.event.IViewerActionEvent#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("selectView");
		sb.append("=");		
		// A null id is appended as "null".
		sb.append(viewId);
		
		return sb.toString();
	}

	/**
	 * @return Returns the viewId.
	 */
	public String getViewId()
	{
		return viewId;
	}

	/**
	 * @param viewId The viewId to set.
	 */
	public void setViewId(String viewId)
	{
		this.viewId = viewId;
	}	
}
