/*
 * Holds the details of a drill down on a report element: name, group name, group name path, next
 * part name and data context, all set after construction. History-update listeners and
 * IDrillDownEventListener accept the event, and only the latter's drillDown is called from
 * onProcessListener. toString turns the fields into request parameters.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class DrillDownEvent extends UpdateHistoryEvent
{
    String m_name;
    String m_groupName;
	String m_groupNamePath;
    String m_drilldownPartName;
    
    /**
     * Always written first by toString under the brch key, even when it is null.
     */
    String m_dataContext;

    public DrillDownEvent(Object source)
    {
        super(source);
    }

    public boolean isAppropriateListener(EventListener lst)
    {
        return (super.isAppropriateListener(lst) || (lst instanceof IDrillDownEventListener));
    }

    public void onProcessListener(EventListener lst, ViewerContainer container) throws ReportSDKExceptionBase
    {
        // The type check leaves listeners accepted only through the base class uncalled.
        if (lst instanceof IDrillDownEventListener) 
            ((IDrillDownEventListener) lst).drillDown(this,container);
    }

    public String getName()
    {
        return m_name;
    }

    public String getGroupName()
    {
        return m_groupName;
	}

	public String getGroupNamePath()
	{
		return m_groupNamePath;
	}
	
    public String getDataContext()
    {
        return m_dataContext;
    }

    public String getDrilldownPartName()
    {
        return m_drilldownPartName;
    }

    public void setName(String string)
    {
        m_name = string;
    }


    public void setGroupName(String groupName)
    {
        m_groupName = groupName;
    }
    
	public void setGroupNamePath(String groupNamePath)
    {
        m_groupNamePath = groupNamePath;
    }
    
    public void setDataContext(String dataContext)
    {
        m_dataContext = dataContext;
    }

    public void setDrilldownPartName(String string)
    {
        m_drilldownPartName = string;
    }

    /**
     * brch is always written first, and each of name, drillname, gnpath and nextpart follows only
     * when its field is non-null, in that order. With only the data context set, the result is
     * brch, an equals sign, the context and a trailing ampersand.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
		ret.append("brch");
		ret.append("=");
		ret.append(m_dataContext);
		ret.append("&");

		if (m_name != null)
		{
			ret.append("&");
			ret.append("name");
			ret.append("=");
			ret.append(m_name);
		}
		if (m_groupName != null)
		{
			ret.append("&");
			ret.append("drillname");
			ret.append("=");
			ret.append(m_groupName);
		}
		if (m_groupNamePath != null)
		{
			ret.append("&");
			ret.append("gnpath");
			ret.append("=");
			ret.append(m_groupNamePath);
		}
		if (m_drilldownPartName != null)
		{
			ret.append("&");
			ret.append("nextpart");
			ret.append("=");
			ret.append(m_drilldownPartName);
		}
        
        return ret.toString();

    }

}
