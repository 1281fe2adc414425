package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * The group that a section or page belongs to: its level, its path (the index of the group at
 * each level), its name and its name path. toString gives the path as indexes joined by dashes,
 * e.g. 0-2, the form of a group's data context.
 */
public class GroupInfo
{
    private int groupLevel = 0;
    private int[] groupPath = null;
    private String name = null;
    private String groupNamePath = null;

    public int getGroupLevel()
    {
        return groupLevel;
    }

    public void setGroupLevel(int newGroupLevel)
    {
        groupLevel = newGroupLevel;
    }

    public int[] getGroupPath()
    {
        return groupPath;
    }

    public void setGroupPath(int[] newGroupPath)
    {
        groupPath = newGroupPath;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String newName)
    {
        name = newName;
    }

    public String getGroupNamePath()
    {
        return groupNamePath;
    }

    public void setGroupNamePath(String newGroupNamePath)
    {
        groupNamePath = newGroupNamePath;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        if (groupPath != null)
        {
            for (int i = 0; i < groupPath.length; i++)
            {
                if (i > 0)
                    sb.append('-');
                sb.append(groupPath[i]);
            }
        }
        return sb.toString();
    }
}
