package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A group of the group tree: its name, level, path (the index of the group at each level, null
 * for the root) and name path, how many children it has in the report and the sub groups loaded
 * so far (never null; gaps of groups that are not loaded are null entries while the tree is
 * built). Hierarchical groups keep their level in the hierarchy.
 */
public class GroupTreeNode
{
    private String name = null;
    private int groupLevel = 0;
    private int[] groupPath = null;
    private String groupNamePath = null;
    private boolean visible = true;
    private int nChildren = 0;
    private boolean newQueryNeededForChildren = false;
    private boolean hierarchicalGroup = false;
    private int levelInHierarchy = 0;
    private GroupTreeNodes subGroups = new GroupTreeNodes();

    public String getName()
    {
        return name;
    }

    public void setName(String newName)
    {
        name = newName;
    }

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

    public String getGroupNamePath()
    {
        return groupNamePath;
    }

    public void setGroupNamePath(String newGroupNamePath)
    {
        groupNamePath = newGroupNamePath;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean newVisible)
    {
        visible = newVisible;
    }

    /**
     * Returns the number of child groups in the report, loaded or not.
     */
    public int getNChildren()
    {
        return nChildren;
    }

    public void setNChildren(int newNChildren)
    {
        nChildren = newNChildren;
    }

    /**
     * Whether the children of this group must be fetched with a new query.
     */
    public boolean isNewQueryNeededForChildren()
    {
        return newQueryNeededForChildren;
    }

    public void setNewQueryNeededForChildren(boolean newValue)
    {
        newQueryNeededForChildren = newValue;
    }

    public boolean isHierarchicalGroup()
    {
        return hierarchicalGroup;
    }

    public void setHierarchicalGroup(boolean newHierarchicalGroup)
    {
        hierarchicalGroup = newHierarchicalGroup;
    }

    public int getLevelInHierarchy()
    {
        return levelInHierarchy;
    }

    public void setLevelInHierarchy(int newLevelInHierarchy)
    {
        levelInHierarchy = newLevelInHierarchy;
    }

    public GroupTreeNodes getSubGroups()
    {
        return subGroups;
    }

    /**
     * Adds a sub group at the end; null keeps the place of a group that is not loaded.
     */
    public void addSubGroup(GroupTreeNode subGroup)
    {
        subGroups.addElement(subGroup);
    }

    public String toString()
    {
        return name;
    }
}
