package com.torvevia.report.web.shared;

import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

/**
 * 
 *  GroupTreeHelper contains utility functions for helping out with group tree structure related
 *  operations
 */
public class GroupTreeHelper
{

	private GroupTreeHelper()
	{
	
	}
	
	/*
	 * Returns true if the node is null or has no group path, group name
	 * and group name path.
	 */
	public static boolean nodeIsEmpty(ITotallerNodeID nodeID) 
	{
		
		if(nodeID == null)
		{
			return true;
		}
				
		IGroupPath groupPath = nodeID.getGroupPath();
		
		boolean groupPathEmpty = (groupPath == null || groupPath.isEmpty());
		
		
		String groupName = nodeID.getGroupName();
		
		boolean groupNameEmpty = (groupName == null || groupName.length() <= 0);

		
		String groupNamePath = nodeID.getGroupNamePath();
		
		boolean groupNamePathEmpty = (groupNamePath == null || groupNamePath.length() <= 0);

		
		return (groupPathEmpty && groupNameEmpty && groupNamePathEmpty);
	}

    /**
     * Get the name for a node: its group name, else its group name path,
     * else its group path.
     * @param id
     * @return the node name, or null if none is available
     */
    public static String getNodeIdName(TotallerNodeID id)
    {
        String nodeName = null;
        if (id != null)
        {
            if ((id.getGroupName() != null) && !(id.getGroupName().equals("")))
            {
                nodeName = id.getGroupName();
            }
            else if ((id.getGroupNamePath() != null) && !(id.getGroupNamePath().equals("")))
            {
                nodeName = id.getGroupNamePath();
            }
            else if (id.getGroupPath() != null)
            {
               nodeName = id.getGroupPath().toString();
            }
        }
        return nodeName;
    }

}
