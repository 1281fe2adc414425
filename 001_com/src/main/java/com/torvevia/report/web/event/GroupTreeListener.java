package com.torvevia.report.web.event;

import com.torvevia.report.web.component.GroupTreeComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.io.Serializable;

/**
 * An event listener for updating and expanding the group tree.
 * 
 */
public class GroupTreeListener implements IUpdateGroupTreeListener, IGroupTreeExpandListener, Serializable
{
	/**
	 * @param event the event object carrying information about the group
	 *        tree to be updated.
	 */	
	public void updateGroupTree(UpdateGroupTreeEvent event, ViewerContainer container)
	throws ReportSDKExceptionBase
	{
		// if an adaptor is being used to configure component properties, call its applyAdaptor methods
		container.applyUserDefinedInfos();

		// get the viewer state
		ViewerState state = container.getStateObject();

		//Get the group tree component instance
		if (event.getSource() instanceof GroupTreeComponent)
		{
    		GroupTreeComponent treeComponent = (GroupTreeComponent)event.getSource();
    			
        	//Only update the data if necessary.
    		if ((treeComponent != null) && treeComponent.needsRendering())
            {
    			GroupTree tree = getGroupTree(treeComponent, state);
    			treeComponent.setTree(tree);
            }
		}
	}
	
	private GroupTree getGroupTree(GroupTreeComponent treeComponent, ViewerState state) throws ReportSDKExceptionBase
    {
        int pathSize = treeComponent.getExpandedPathsDepth();
        GroupTree tree = state.getGroupTree(pathSize + 1);
		RequestContext requestContext = state.getRequestContext();
		if (requestContext != null 
				&& requestContext.getTotallerNodeID() != null
				&&  requestContext.getTotallerNodeID().getGroupPath() != null
				&& tree != null)
		{
    		IGroupPath groupPath = requestContext.getTotallerNodeID().getGroupPath();
    		if(state.useTabNavigation())
    		{
    			//The group tree includes the groups of all tabs, so narrow it to the subtree of the drilled-down group.
        		GroupTree groupTreePeer = tree.findSubtree(groupPath.toIntArray());
        		if (groupTreePeer != null)
        		{
        			tree = groupTreePeer;
        		}
                
    		}
		}	        
        
        return tree;
    }

	/**
	 * @param event the event object carrying information about the group
	 *        tree node to be expanded.
	 */	
	public void expandGroupTree(GroupTreeExpandEvent event, ViewerContainer container)
	{
		if (event == null || container == null)
			return;
		
		String groupTreePath = event.getDisplayPath();
		//only update the group tree's last expanded group path for the requests.
		if (groupTreePath != null)
		{
			if (container.getToolPanelComponent() != null)
			{
				GroupTreeComponent groupTree = container.getToolPanelComponent().getGroupTreeComponent();
				if (groupTree != null)
				{
				    if(!container.getStateObject().useTabNavigation())
				    {
				        if(container.getStateObject().getRequestContext().getSubreportRequestContext() != null)
				            groupTreePath = groupTreePath.substring(4);
				        else
				        	groupTreePath = groupTreePath.substring(2);
				    }
					groupTree.setLastExpandedPath(groupTreePath);
				}
			}
		}
	}
	
}
