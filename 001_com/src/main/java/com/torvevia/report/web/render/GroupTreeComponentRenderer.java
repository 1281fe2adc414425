/*
 * Turns a report's group tree into a nested script component for the client group tree panel, at
 * first render and at update. getScriptComponent sets the root widget's options and paths. It
 * optionally wraps the groups under a main report node and a subreport node. renderNode then walks
 * the tree, emitting every child of each visited node but descending only into children listed in
 * the component's expanded-paths map. Paths sent to the client get a report prefix when tab
 * navigation is off. Debug HTML is written only on first render, because updates have no top
 * renderer.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.htmlrender.EnterpriseGroupTreeDebugInfoRenderer;
import com.torvevia.report.web.component.GroupTreeComponent;
import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;

import java.io.IOException;
import java.util.HashMap;

/**
 * Render a GroupTreeComponent part of the report viewer component
 */
public class GroupTreeComponentRenderer implements IComponentRenderer
{
    /**
     * logger
     */
    private static final WebReportLogger logger = new WebReportLogger(GroupTreeComponentRenderer.class);

    /**
     * Render the group tree component
     *
     * @param component - IViewerComponent - the component to render
     * @param state - ViewerState - The viewer state
     * @return JSONObject - The resulting script component, or null if the component is not a GroupTreeComponent
     * @exception IOException
     * @exception ReportSDKExceptionBase
     */
    public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state)
    throws ReportSDKExceptionBase, IOException
    {
        // Returns null for any other component type or a missing state or renderer; the renderer
        // is needed here only for debug HTML.
        if (!(component instanceof GroupTreeComponent) || state == null || topRenderer == null)
        {
            return null;
        }
        
        ScriptComponent sComponent = getScriptComponent(topRenderer, component, state, false);
        return sComponent.toJSON();
    }
    
    /**
     * Render the group tree component at update time.
     *
     * @param component - IViewerComponent - the component to render
     * @param state - ViewerState - The viewer state
     * @return JSONObject - The resulting script component, or null if the component is not a GroupTreeComponent
     * @exception IOException
     * @exception ReportSDKExceptionBase
     */
    public JSONObject renderUpdate(IViewerComponent component, ViewerState state) throws ReportSDKExceptionBase, IOException
    {
        if (!(component instanceof GroupTreeComponent) || state == null)
        {
            return null;
        }
        
        // No top renderer exists at update time, so null is passed, and isUpdate suppresses the
        // debug HTML that would need it.
        ScriptComponent sComponent = getScriptComponent(null, component, state, true);
        return sComponent.toJSON();
    }
    
    private ScriptComponent getScriptComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state, boolean isUpdate)
    throws ReportSDKExceptionBase, IOException
    {
        // Navigation in the tree is enabled only when the report is shown as separate pages.
        boolean enableNavigation = state.isSeparatePages();
        boolean enableDrilldown = state.isEnableDrillDown();

        GroupTreeComponent grpTreeComp = (GroupTreeComponent)component;
        ISubreportRequestContext subRptReqContext = null;
        GroupTree tree = grpTreeComp.getTree();

        // what is the subreport request context
        if (state.getRequestContext() != null)
        {
            // A subreport request context means a subreport is being viewed. This decides both the
            // path prefix and whether a subreport node is added.
            subRptReqContext = state.getRequestContext().getSubreportRequestContext();
        }   
        
        // when not in tab navigation mode, include sub-report prefix
        String pathPrefix = "";
        // Without tab navigation the tree has report nodes above the groups, so client paths are
        // prefixed: 0 for the main report node, 0-0 for a subreport under it. With tab navigation
        // the prefix stays empty and paths pass through unchanged.
        if (!state.useTabNavigation())
        {
            pathPrefix = (subRptReqContext == null) ? "0" : "0-0";
        }     

        String lastExpandedPath = grpTreeComp.getLastExpandedPath();
        // Example: in a subreport, last expanded path 2-1 becomes 0-0-2-1. A null or empty path is
        // left as it is.
        if (lastExpandedPath != null && lastExpandedPath.length() > 0 && pathPrefix.length() > 0)
        {
            // include the prefix of the current page
            lastExpandedPath = pathPrefix + "-" + lastExpandedPath;
        }      
        
        String selectedGroupPath = grpTreeComp.getSelectedPath();    
        // When a prefix applies, an empty selection selects the report node itself. In the main
        // report with no selected group, the selected path becomes 0.
        if (pathPrefix.length() > 0)
        {
            if (selectedGroupPath != null && selectedGroupPath.length() > 0)
            {
                // include the prefix of the current page
                selectedGroupPath = pathPrefix + "-" + selectedGroupPath;
            }
            else
            {
                // if no selected group then include sub-report visibility
                selectedGroupPath = pathPrefix;
            }            
        }

        // Create a grouptree component
        ScriptComponent jsonComp = new ScriptComponent("bobj.crv.newGroupTree");
        jsonComp.addArgument("toolPanelType", CrToolPanelViewTypeEnum.groupTree.toString());        
        jsonComp.addArgument("enableNavigation", Boolean.valueOf(enableNavigation));
        jsonComp.addArgument("enableDrilldown", Boolean.valueOf(enableDrilldown));
        jsonComp.addArgument("lastExpandedPath", lastExpandedPath);
        jsonComp.addArgument("selectedPath", selectedGroupPath);
        // The label is looked up in the viewer's product locale.
        jsonComp.addArgument("label", CrystalReportViewerResourceManager.getString("Str_GroupTree", state.getProductLocale()));
        
        // produce the group nodes only if the tree is not null        
        if (tree != null)
        {
            GroupTreeNode treeRoot = tree.getTreeRoot();                     
            GroupTreeNodes subnodes = (treeRoot == null) ? null : treeRoot.getSubGroups();        
            // The tree counts as having real groups only if its root has at least one subgroup; a
            // null root counts as none.
            boolean hasRealGroupTreeNode = (subnodes != null) && (subnodes.getCount() > 0);                
            ScriptComponent jsonCompContainGroup = jsonComp;
            
            // Report nodes are added only without tab navigation, and only when there are groups
            // to show or a subreport is viewed. Otherwise groups attach straight to the root
            // widget.
            if (!state.useTabNavigation() && (hasRealGroupTreeNode || subRptReqContext != null))
            {
                // render the main node
                String reportTitle = state.getReportSource().getReportTitle();                                 
                if (reportTitle == null || reportTitle.length() == 0)
                {                
                    // A null or empty report title falls back to a localized main-report label.
                    reportTitle = CrystalReportViewerResourceManager.getString("Str_MainReport", state.getProductLocale());
                }
                
                ScriptComponent mainRptJsonComp = getReportNodeScriptComponent(reportTitle, "mainReport", false);
                jsonCompContainGroup.addChild(mainRptJsonComp);
                // From here groups attach under the main report node, while the method still
                // returns the root widget.
                jsonCompContainGroup = mainRptJsonComp;
                
                // if it's a sub-report, render that node
                if (subRptReqContext != null)
                {                          
                    // The subreport node is a leaf when the tree has no real groups, so the client
                    // shows nothing to expand under it.
                    ScriptComponent subRptJsonComp = getReportNodeScriptComponent(subRptReqContext.getSubreportName(), "subReport", !hasRealGroupTreeNode);                    
                    mainRptJsonComp.addChild(subRptJsonComp);    
                    
                    jsonCompContainGroup = subRptJsonComp;
                }
            }

            // recurse through the nodes
            HashMap currentExpandedPaths = grpTreeComp.getCurrentExpandedPaths();            
            // treeRoot may be null here; renderNode then adds nothing.
            renderNode(treeRoot, currentExpandedPaths, jsonCompContainGroup);
            
            // debug info
            if (state.isDebugEnabled() && !isUpdate)
            {
                renderDebugInfo(topRenderer, tree, currentExpandedPaths);
            }
        }
        
        return jsonComp;
    }
    
    /**
     * Create the script component for a report node of the group tree.
     *
     * @param ReportName - Name of the main report or the subreport
     * @param nodeType - Type of the report node, "mainReport" or "subReport"
     * @param leaf - Indicates whether the report node is a leaf node
     */
    private ScriptComponent getReportNodeScriptComponent(String ReportName, String nodeType, boolean leaf) 
    {
        // Create a component for this node
        ScriptComponent nodeComp = new ScriptComponent("bobj.crv.newGroupTreeNode");
        // create the attributes:
        nodeComp.addArgument("groupPath", "");
        // Report nodes have an empty group path and group name path and are always visible. They
        // differ from group nodes in name, leaf flag and type.
        nodeComp.addArgument("groupName", ReportName);
        nodeComp.addArgument("leaf", Boolean.valueOf(leaf));
        nodeComp.addArgument("isVisible", Boolean.TRUE);
        nodeComp.addArgument("groupNamePath", "");
        nodeComp.addArgument("type", nodeType);
        
        return nodeComp;
    }
            
    /**
     * Create the script component for a group node of the group tree.
     *
     * @param node - The group tree node to convert
     */
    private ScriptComponent getGroupTreeNodeScriptComponent(GroupTreeNode node)
    {
        // A node is a leaf only when it has no children and no non-empty subgroups; the null check
        // guards the size call.
        boolean hasChildren = node.getNChildren() > 0 || node.getSubGroups() != null && node.getSubGroups().size() > 0;
        
        // Create a component for this node
        ScriptComponent nodeComp = new ScriptComponent("bobj.crv.newGroupTreeNode");
        // create the attributes:
        nodeComp.addArgument("groupPath", groupPathToString(node));
        nodeComp.addArgument("groupName", node.getName());
        nodeComp.addArgument("leaf", Boolean.valueOf(!hasChildren));
        nodeComp.addArgument("isVisible", Boolean.valueOf(node.isVisible()));
        nodeComp.addArgument("groupNamePath", node.getGroupNamePath());
        nodeComp.addArgument("type", "group");
        
        return nodeComp;
    }
        
    /**
     * Recurse through the nodes in groupTree and add their components to the parent component.
     *
     * @param node - The current group tree node on each recursive step
     * @param expandedPaths - A HashMap storing the current expanded paths in the group tree
     * @param jsonComp - The component that receives the child node components
     */
    private void renderNode(GroupTreeNode node, HashMap expandedPaths, ScriptComponent jsonComp)
    {
        // A null node or missing subgroups ends the recursion without adding anything.
        if (node == null)
        {
            return;
        }
        GroupTreeNodes subnodes = node.getSubGroups();
        if (subnodes == null)
        {
            return;
        }
        int subnodesCount = subnodes.getCount();
        // expandedPaths mirrors the tree by child index. Key "1" holding map M means child 1 is
        // expanded, and M lists which of that child's children are expanded. Every child is added,
        // but only keyed children are recursed into, so collapsed nodes are sent without their
        // subtrees.
        for (int i = 0; i < subnodesCount; i ++)
        {
            // Walk through the GroupTreeNodes and GroupTreeNode in this node
            // and recursively call himself
            GroupTreeNode currentNode = subnodes.getGroupTreeNode(i);
            // figure what our next child node is and add it to the parent
            ScriptComponent nodeComp = getGroupTreeNodeScriptComponent(currentNode);
            jsonComp.addChild(nodeComp);            
            
            // get the sub-nodes of the current node            
            if (expandedPaths.containsKey(Integer.toString(i)))
            {
                // expand the current node in the Group Tree                
                HashMap subDisplayPath = (HashMap)expandedPaths.get(Integer.toString(i));
                    
                // recurse through the sub-nodes of current node
                renderNode(subnodes.getGroupTreeNode(i), subDisplayPath, nodeComp);
            }
        }
    }
    
    private String groupPathToString(GroupTreeNode node)
    {
        // Joins the group path indexes with dashes: {2, 0, 3} gives 2-0-3. A null path or an empty
        // array gives an empty string.
        final int[] grpPath = node.getGroupPath();            

        if (grpPath == null)
        {
            return "";
        }
        
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < grpPath.length; i++)
        {
            // format path with dashes in the form ##-##-##
            // if there is more than one path item
            if (i == 0)
                sb.append(grpPath[0]);
            else
            {
                sb.append("-");
                sb.append(grpPath[i]);
            }
        }
        
        return sb.toString();        
    }
            
    private void renderDebugInfo(IScriptComponentRenderer topRenderer, GroupTree groupTree, HashMap displayPath)
    {       
        // Returns quietly without a renderer or tree.
        if (topRenderer == null || groupTree == null)
        {
            return;
        }
        
        EnterpriseGroupTreeDebugInfoRenderer debugInfoRenderer = new EnterpriseGroupTreeDebugInfoRenderer();
        
        // set all the properties of the renderer
        debugInfoRenderer.setCurrentExpandedPaths(displayPath);

        // render the debug info
        String debugOutput = null;
        try
        {          
            debugOutput = debugInfoRenderer.render(groupTree);
        }
        catch (java.io.IOException ioe)
        {
            // A render failure is logged and dropped. debugOutput stays null, so nothing is
            // appended and the tree output is unaffected.
            logger.error("Unable to render debug info", ioe);
        }
        
        // add it to the HTML out stream
        if (debugOutput != null)            
            topRenderer.addHtmlAfter(debugOutput);
    }
}
