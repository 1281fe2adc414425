/*
 * Describes a drill into a subreport: its name, drill name, tab text, page and scroll offsets. It
 * is also an UpdateHistoryEvent, so it reaches history listeners as well as
 * ISubreportDrillDownEventListener. Callers fill the fields through setters after construction.
 * toString packs them into a "subrpt=" command with an optional "&drillname=" part.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * This Event indicates we are drilling down on a subreport.
 * 
 */
public class SubreportDrillDownEvent extends UpdateHistoryEvent
{
	private String subreportName;
	private String drillName;
	private String tabText;
	/**
	 * Unset int fields default to 0 and are printed as 0 by toString.
	 */
	private int pageNumber;
	private int xOffset;
	private int yOffset;
	
	public SubreportDrillDownEvent(Object source)
	{
		super(source);
	}

	/**
	 * @see com.torvevia.report.web.event.UpdateHistoryEvent#isAppropriateListener(java.util.EventListener)
	 */
	public boolean isAppropriateListener(EventListener listener)
	{
		// Accepts anything the history event accepts, plus subreport drill listeners.
		return super.isAppropriateListener(listener)
			|| (listener instanceof ISubreportDrillDownEventListener);
	}
	
	/**
	 * @see com.torvevia.report.web.event.ViewerActionEvent#onProcessListener(java.util.EventListener, com.torvevia.report.web.component.ViewerContainer)
	 */
	public void onProcessListener(EventListener listener, ViewerContainer container )
			throws ReportSDKExceptionBase
	{
		// Only subreport drill listeners get drillDownSubreport here; other accepted listeners get
		// nothing from this method.
		if (listener instanceof ISubreportDrillDownEventListener)
		{
			((ISubreportDrillDownEventListener) listener).drillDownSubreport(this, container);
		}
	}

	public int getPageNumber()
	{
		return pageNumber;
	}

	public String getDrillName()
	{
		return drillName;
	}

	public String getSubreportName()
	{
		return subreportName;
	}

	public String getTabText()
	{
		return tabText;
	}

	public int getXOffset()
	{
		return xOffset;
	}

	public int getYOffset()
	{
		return yOffset;
	}

	public void setPageNumber(int pageNumber)
	{
		this.pageNumber = pageNumber;
	}

	public void setDrillName(String drillName)
	{
		this.drillName = drillName;
	}

	public void setSubreportName(String subreportName)
	{
		this.subreportName = subreportName;
	}

	public void setTabText(String tabText)
	{
		this.tabText = tabText;
	}

	public void setXOffset(int offset)
	{
		xOffset = offset;
	}

	public void setYOffset(int offset)
	{
		yOffset = offset;
	}

	/**
	 * @see com.torvevia.report.web.event.IViewerActionEvent#toString()
	 */
	public String toString()
	{
		// Builds ":name::page:x-y:tab", where the segment between the doubled colons is always
		// empty. For example, name Orders, page 2, offsets 10 and 20, tab Sales and drill name d1
		// give "subrpt=:Orders::2:10-20:Sales&drillname=d1". A null name or tab prints "null".
		StringBuffer sb = new StringBuffer();
		sb.append("subrpt");
		sb.append("=");
		sb.append(":");
		sb.append(subreportName);
		sb.append(":");
		sb.append(":");
		sb.append(pageNumber);
		sb.append(":");
		sb.append(xOffset);
		sb.append("-");
		sb.append(yOffset);
		sb.append(":");
		sb.append(tabText);
		if ( this.drillName != null )
		{
			sb.append("&");
			sb.append("drillname");
			sb.append("=");
			sb.append(this.drillName);
		}
		
		return sb.toString();
	}
}
