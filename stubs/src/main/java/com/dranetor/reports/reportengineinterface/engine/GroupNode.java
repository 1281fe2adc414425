/* Stand-in for the report engine (outside code, not available here): one group of a report's rows
   (or the root of all rows), a node of the group tree. */
package com.dranetor.reports.reportengineinterface.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A group: the rows that share the values of the grouping columns down to its level. The root is
 * level 0 and holds all rows; a group of level n has a path of n indexes, each the 0-based place of
 * the group among its parent's subgroups.
 */
public final class GroupNode
{
    private final String name;
    private final int[] path;
    private final GroupNode parent;
    private final List<GroupNode> children = new ArrayList<GroupNode>();
    private final List<Object[]> rows = new ArrayList<Object[]>();

    GroupNode(String name, int[] path, GroupNode parent)
    {
        this.name = name;
        this.path = path;
        this.parent = parent;
    }

    /** @return the group's value as shown; "" for the root */
    public String getName()
    {
        return name;
    }

    /** @return the level: 0 for the root, 1 for the outermost groups */
    public int getLevel()
    {
        return path.length;
    }

    /** @return a copy of the path of 0-based indexes */
    public int[] getPath()
    {
        return path.clone();
    }

    public GroupNode getParent()
    {
        return parent;
    }

    public List<GroupNode> getChildren()
    {
        return Collections.unmodifiableList(children);
    }

    /** @return the rows of the group and its subgroups, in the order of the query */
    public List<Object[]> getRows()
    {
        return Collections.unmodifiableList(rows);
    }

    /** @return the names from the outermost group down to this one, as /[A]/[B] */
    public String getNamePath()
    {
        return parent == null ? "" : parent.getNamePath() + "/[" + name + "]";
    }

    /** @return the path joined by "-", as the page's data context writes it */
    public String getPathString()
    {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < path.length; i++)
        {
            if (i > 0)
                s.append('-');
            s.append(path[i]);
        }
        return s.toString();
    }

    /** @return the subgroup of the given path below this node, or null */
    public GroupNode find(int[] subPath)
    {
        GroupNode node = this;
        for (int index : subPath)
        {
            if (index < 0 || index >= node.children.size())
                return null;
            node = node.children.get(index);
        }
        return node;
    }

    /** @return the subgroup of that name, created at the end when there is none yet */
    GroupNode child(String childName)
    {
        for (GroupNode child : children)
        {
            if (child.name.equals(childName))
                return child;
        }
        int[] childPath = new int[path.length + 1];
        System.arraycopy(path, 0, childPath, 0, path.length);
        childPath[path.length] = children.size();
        GroupNode child = new GroupNode(childName, childPath, this);
        children.add(child);
        return child;
    }

    void addRow(Object[] row)
    {
        rows.add(row);
    }
}
