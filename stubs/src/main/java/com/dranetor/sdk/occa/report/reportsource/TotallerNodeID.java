/* Stand-in for the report engine SDK (outside library, not available here): the ID of a node of the group tree, keeping what is set on it. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;

public class TotallerNodeID implements ITotallerNodeID
{
    private IGroupPath groupPath;
    private String groupName;
    private String groupNamePath;

    public TotallerNodeID()
    {
    }

    public IGroupPath getGroupPath()
    {
        return groupPath;
    }

    public void setGroupPath(IGroupPath groupPath)
    {
        this.groupPath = groupPath;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupNamePath()
    {
        return groupNamePath;
    }

    public void setGroupNamePath(String groupNamePath)
    {
        this.groupNamePath = groupNamePath;
    }
}
