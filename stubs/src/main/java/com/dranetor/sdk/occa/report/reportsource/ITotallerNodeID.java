/* Stand-in for the report engine SDK (outside library, not available here): the ID of a node of the group tree: its group path, name and name path. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;

public interface ITotallerNodeID
{
    IGroupPath getGroupPath();

    void setGroupPath(IGroupPath groupPath);

    String getGroupName();

    void setGroupName(String groupName);

    String getGroupNamePath();

    void setGroupNamePath(String groupNamePath);
}
