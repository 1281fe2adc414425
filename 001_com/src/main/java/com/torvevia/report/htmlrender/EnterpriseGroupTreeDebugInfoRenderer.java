package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;

import java.io.IOException;
import java.util.HashMap;

/**
 * Renders the debug information of a group tree as an HTML comment block: the view context, the
 * engine's debug record and the group paths of the expanded groups.
 */
public class EnterpriseGroupTreeDebugInfoRenderer extends EnterpriseDebugInfoRenderer
{
    /**
     * Expanded groups, as in GroupTreeComponent: child index (as a string) to the map of that
     * child's expanded children.
     */
    private HashMap m_currentExpandedPaths = null;

    public void setCurrentExpandedPaths(HashMap currentExpandedPaths)
    {
        m_currentExpandedPaths = currentExpandedPaths;
    }

    /**
     * @return the debug information of a GroupTree, or null if there is none
     */
    public String render(Object obj) throws IOException
    {
        String debugInfo = null;
        if (obj instanceof GroupTree)
        {
            GroupTree groupTree = (GroupTree) obj;
            if (groupTree.getDebugInformation() != null)
            {
                sb.append("\r\n<!--\r\n");
                String objectName = "grouptree";
                renderTagStart(objectName);
                renderViewContext(groupTree.getViewContext());
                renderDebugInformation(groupTree.getDebugInformation());
                String expandedName = "expandedgroups";
                renderTagStart(expandedName);
                renderExpandedGroups(groupTree.getTreeRoot(), m_currentExpandedPaths);
                renderTagEnd(expandedName);
                renderTagEnd(objectName);
                sb.append("\r\n-->\r\n");
                debugInfo = sb.toString();
            }
        }
        return debugInfo;
    }

    private void renderExpandedGroups(GroupTreeNode node, HashMap expandedPaths)
    {
        if (node == null || expandedPaths == null)
        {
            return;
        }
        GroupTreeNodes subNodes = node.getSubGroups();
        if (subNodes == null)
        {
            return;
        }
        int count = subNodes.getCount();
        for (int i = 0; i < count; i++)
        {
            String key = Integer.toString(i);
            if (expandedPaths.containsKey(key))
            {
                GroupTreeNode subNode = subNodes.getGroupTreeNode(i);
                if (subNode != null)
                {
                    renderGroupPath(subNode.getGroupPath());
                    renderExpandedGroups(subNode, (HashMap) expandedPaths.get(key));
                }
            }
        }
    }
}
