/*
 * Represents a click on a breadcrumb link. It carries the selected group's path, the group name
 * path, the group name and whether the subreport request context must be reset. It extends the
 * history-updating event, so both that base type's listeners and IBreadcrumbNavigateListener
 * accept it, and only the latter is called from onProcessListener. toString writes all four values
 * as request parameters.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Defined the event corresponding to a user clicking on one of the breadcrumb links.
 */
public class BreadcrumbNavigateEvent extends UpdateHistoryEvent
{
	/** 
	 * Defines a group path to the group that was selected.
	 */
	private IGroupPath groupPath = new GroupPath();
    
    /**
     * Stored as passed to the constructor, so it may end up null despite this empty default; the
     * same holds for groupName.
     */
    private String groupNamePath = "";
	
    /** Defines the group that was selected via the BreadCrumb */
	private String groupName = "";

    private boolean resetSubRptReqContext = false;
	
	/**
	 * Initializes the breadcrumbs event.
	 * @param src source used to identify the group being selected.
	 */
	public BreadcrumbNavigateEvent (Object src, String groupPathString, String groupNamePath, String groupName, boolean resetSubRptReqContext)
	{
        // A null or empty path string leaves the default empty GroupPath in place instead of being
        // parsed.
        super(src);
        if (groupPathString != null && groupPathString.length() > 0)
        {
        	this.groupPath.fromString(groupPathString);
        }
        this.groupNamePath = groupNamePath;
        this.groupName = groupName;
        this.resetSubRptReqContext = resetSubRptReqContext;
	}

    /**
     * Returns a string that can later be used to rebuild this object.
     * @return string representation of this event
     */
	public String toString()
	{
        // Always writes all four keys in the order bcn, gnpath, drillname, reset. With group name
        // Region and reset true, the output ends drillname=Region&reset=true, and a null name
        // string is written as the text null.
        StringBuffer ret = new StringBuffer();
        ret.append("bcn");
        ret.append("=");
        ret.append(groupPath.toString());
        ret.append("&");
        ret.append("gnpath");
        ret.append("=");
        ret.append(this.groupNamePath);
        ret.append("&");
        ret.append("drillname");
        ret.append("=");
        ret.append(this.groupName);
        ret.append("&");
        ret.append("reset");
        ret.append("=");
        ret.append(Boolean.toString(this.resetSubRptReqContext));
        
        return ret.toString();
	}

    /**
     * @{inhericDoc}
     */
	public boolean isAppropriateListener(EventListener lst)
	{
        // Accepted by a listener that either the base history event accepts or that implements
        // IBreadcrumbNavigateListener.
        return (super.isAppropriateListener(lst) || lst instanceof IBreadcrumbNavigateListener);
	}

    /**
     * @{inhericDoc}
     */
	public void onProcessListener (EventListener lst, ViewerContainer container)
        throws ReportSDKExceptionBase
	{
		// The type check skips listeners that were accepted only through the base class.
		if (lst instanceof IBreadcrumbNavigateListener)
		{
			((IBreadcrumbNavigateListener)lst).breadcrumbNavigate (this, container);
		}
	}
    
	/**
	 * The group path of the selected group.
	 * @return group path as defined by the link
	 */
	public IGroupPath getGroupPath()
	{
		return this.groupPath;
	}
    
    public String getGroupNamePath()
    {
        return this.groupNamePath;
    }

	/**
	 * The group being selected by the event.
	 * @return group name
	 */
	public String getGroupName()
	{
		return this.groupName;
	}
    
    public boolean needResetSubRptReqContext()
    {
        return this.resetSubRptReqContext;
    }
}
