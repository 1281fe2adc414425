package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * The group tree of a report, as loaded from the engine: its root node (whose sub groups are the
 * top level groups), the view context and debug information sent with it, and whether any level
 * is hierarchical.
 */
public class GroupTree implements IDebugInfo
{
    private GroupTreeNode treeRoot = null;
    private ViewContext viewContext = null;
    private DebugInformation debugInformation = null;
    private boolean hierarchicalTree = false;

    public GroupTreeNode getTreeRoot()
    {
        return treeRoot;
    }

    public void setTreeRoot(GroupTreeNode newTreeRoot)
    {
        treeRoot = newTreeRoot;
    }

    public ViewContext getViewContext()
    {
        return viewContext;
    }

    public void setViewContext(ViewContext newViewContext)
    {
        viewContext = newViewContext;
    }

    public DebugInformation getDebugInformation()
    {
        return debugInformation;
    }

    public void setDebugInformation(DebugInformation newDebugInformation)
    {
        debugInformation = newDebugInformation;
    }

    public boolean isHierarchicalTree()
    {
        return hierarchicalTree;
    }

    public void setHierarchicalTree(boolean newHierarchicalTree)
    {
        hierarchicalTree = newHierarchicalTree;
    }

    /**
     * Returns the tree of the group at the given path (the index of the group at each level): a
     * root like this tree's whose only sub group is that group (as the breadcrumbs read it), or
     * null when the tree holds no group there. An empty path gives this tree's root.
     */
    public GroupTree findSubtree(int[] groupPath)
    {
        if (groupPath == null)
            return null;

        GroupTreeNode node = treeRoot;
        for (int level = 0; level < groupPath.length && node != null; level++)
        {
            node = findSubGroup(node, level, groupPath[level]);
        }
        if (node == null)
            return null;

        GroupTree subtree = new GroupTree();
        if (node != treeRoot)
        {
            GroupTreeNode root = new GroupTreeNode();
            root.setName(treeRoot.getName());
            root.setGroupNamePath(treeRoot.getGroupNamePath());
            root.setNChildren(1);
            root.addSubGroup(node);
            node = root;
        }
        subtree.setTreeRoot(node);
        subtree.setViewContext(viewContext);
        subtree.setDebugInformation(debugInformation);
        subtree.setHierarchicalTree(hierarchicalTree);
        return subtree;
    }

    /**
     * Returns the sub group of the node whose path has the given index at the given level.
     */
    private static GroupTreeNode findSubGroup(GroupTreeNode node, int level, int index)
    {
        GroupTreeNodes subGroups = node.getSubGroups();
        if (subGroups == null)
            return null;
        for (int i = 0; i < subGroups.getCount(); i++)
        {
            GroupTreeNode subGroup = subGroups.getGroupTreeNode(i);
            int[] path = (subGroup == null) ? null : subGroup.getGroupPath();
            if (path != null && path.length > level && path[level] == index)
                return subGroup;
        }
        return null;
    }
}
