/*
 * Handles drill-down, chart drill, subreport drill, breadcrumb and view-switch events against the
 * container's shared ViewerState and report album. Each drill builds a target, offers it in event
 * args to an optional public listener kept in the state, and only when the args are not handled
 * saves the active view, rewrites the state's RequestContext from the args, opens a drill-down
 * view named from that context and resets paging. Breadcrumb updates read the same RequestContext
 * to list main report, subreport and group items, and view switching saves the current view's
 * state before restoring the chosen one.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.BreadcrumbComponent;
import com.torvevia.report.web.component.GroupTreeComponent;
import com.torvevia.report.web.component.ReportAlbumComponent;
import com.torvevia.report.web.component.ReportViewComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.GroupTreeHelper;
import com.torvevia.report.web.shared.ReportViewComponentHelper;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.DrillDownSubreportEventArgs;
import com.dranetor.report.web.viewer.DrillDownSubreportEventListener;
import com.dranetor.report.web.viewer.DrillEventArgs;
import com.dranetor.report.web.viewer.DrillEventListener;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.RequestTracer;
import com.dranetor.sdk.occa.report.reportsource.DrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

import java.util.ArrayList;

/**
 * <p>
 * Implementations of the various drill listeners.
 * </p>
 */

public class ReportAlbumListener implements IDrillDownEventListener, IChartDrillDownEventListener, ISubreportDrillDownEventListener, IUpdateBreadcrumbListener, ISwitchReportViewListener
{

	/**
	 * Builds the drill target: the data context string, when present, is parsed into the node's
	 * GroupPath, and the group name path and name are copied as given; a null data context leaves
	 * the node's group path unset.
	 */
	public void drillDown( DrillDownEvent e, ViewerContainer container ) throws ReportSDKExceptionBase
	{
		TotallerNodeID totallerNodeID = new TotallerNodeID();
		if ( e.getDataContext() != null )
		{
			GroupPath groupPath = new GroupPath();
			groupPath.fromString(e.getDataContext());
			totallerNodeID.setGroupPath(groupPath);
		}
		totallerNodeID.setGroupNamePath(e.getGroupNamePath());
		totallerNodeID.setGroupName(e.getGroupName());
		drillDownInternal(totallerNodeID, container);
	}

	/**
	 * Order matters: the public listener sees the args first, the old view's UI state is saved
	 * before the request context is overwritten from the args, the new view's name is read from
	 * that updated context, and the reset runs on whichever view is active afterwards.
	 */
	private void drillDownInternal(TotallerNodeID totallerNodeID, ViewerContainer container) throws ReportSDKExceptionBase
	{
		// Assumes the container has a state object; the args carry the state's public container
		// and the target node.
		DrillEventArgs e = new DrillEventArgs(container.getStateObject().getPublicContainer(), totallerNodeID);
		fireDrillEvent(e, container);
		if ( !e.isHandled() )
		{
			ViewerState state = container.getStateObject();
			ReportAlbumComponent album = container.getReportAlbum();
			// Without an album nothing changes, not even the request context.
			if ( album != null )
			{
				beforeDrillDown( album.getActiveView(), container );			// save UI state
				updateViewContextFromDrillEvent(e, container);
		
				// If no name is derived, no view opens, yet the context has already been changed
				// and paging is still reset on the active view.
				String label = ReportViewComponentHelper.getViewName( state.getRequestContext(), state.getProductLocale() );
				if ( label != null )
				{
					album.openDrilldownView( label, state );
				}
				afterDrillDown( album.getActiveView(), container );			// clear old UI state and setup new state
			}
		}
	}
	
	/**
	 * Records the current view's label and saves its view data under its id, the same saveView
	 * that switchReportView pairs with restoreView.
	 */
	private void beforeDrillDown( ReportViewComponent currentView, ViewerContainer container ) throws ReportSDKExceptionBase
	{
		// initializations
	
		ViewerState state = container.getStateObject();
		if ( state == null || currentView == null )
			return;
	
		// Make note of the label for this report view so we can
		// recall the proper view if the request handler is called again
	
		state.setReportViewLabel( currentView.getLabel() );
		
		// Save view data in current report view
		state.saveView( currentView.getViewId() );
			
	}

	/**
	 * Sets the state back to page 1 with its last page number reset; the group tree is reset only
	 * when the state uses tab navigation.
	 */
	private void afterDrillDown( ReportViewComponent newView, ViewerContainer container )
	{
		ViewerState   state = container.getStateObject();
		GroupTreeComponent groupTree = container.getGroupTreeComponent();
		
		if ( state == null || newView == null )
			return;
	
		// force the new view to be viewed on page 1 and reset fetched pages
		
		state.resetLastPageNumber();
		state.setPageNumber( 1 );
	
		// Clear the "last selected" group on any loaded GroupTree component
		// and reload group tree for current nesting level
	
		if ( groupTree != null )
	   {
			if ( state.useTabNavigation() )
				groupTree.reset();
		}
	}

	/**
	 * Subreport drills use the same post-drill reset.
	 */
	private void afterSubreportDrillDown( ReportViewComponent newView, ViewerContainer container )
	{
		afterDrillDown( newView, container );
	}

	/**
	 * The listener is looked up by its class in the state's viewer event listener map; with none
	 * registered the args pass on untouched.
	 */
	private void fireDrillEvent( DrillEventArgs e, ViewerContainer container )
	{
		DrillEventListener onDrillListener = (DrillEventListener) (container.getStateObject()).getViewerEventListeners().get(
		        DrillEventListener.class );
		if ( onDrillListener != null )
			onDrillListener.drill(e);
	}

	/**
	 * The clicked page is stored first so the state keeps it when the click hits no group; on a
	 * hit, drillDownInternal sets page 1 and then the returned context's page, which
	 * drillGraphInternal always sets to 1, is stored.
	 */
	public void drillGraph( ChartDrillDownEvent event, ViewerContainer container ) throws ReportSDKExceptionBase
	{
		// drill graph will cause navigation away from the tab that the viewer is 
		// currently on -- this behavior is not typical for drill graph.  Save
		// the current page being viewed to be used on the chart drill graph 
		// document.
		
    	ViewerState state = container.getStateObject();
    	
    	state.setPageNumber(event.getPageNumber());
    	
		PageRequestContext pageRequestContext = drillGraphInternal(container, event.getPageNumber(), event.getXCoord(), event.getYCoord());
		if (pageRequestContext != null)
		{
			TotallerNodeID totallerNodeID = (TotallerNodeID)pageRequestContext.getTotallerNodeID();
			drillDownInternal(totallerNodeID, container);
			state.setPageNumber(pageRequestContext.getPageNumber());
		}
	}

	/**
	 * Asks the report source which group node lies at the given coordinates on the given page.
	 * Returns null when the source finds no node or an empty one; otherwise a page-1 context built
	 * from the state's context that points at that node.
	 */
	private PageRequestContext drillGraphInternal(ViewerContainer container, int pageNumber, int xPos, int yPos) throws ReportSDKExceptionBase
	{
		RequestContext reqCtxInState = container.getStateObject().getRequestContext();
		PageRequestContext pageRequestContext = new PageRequestContext(reqCtxInState);
		pageRequestContext.setPageNumber(pageNumber);
		DrillDownRequestContext newDrillDownRequestContext = new DrillDownRequestContext(pageRequestContext);
		newDrillDownRequestContext.setXPosition(xPos);
		newDrillDownRequestContext.setYPosition(yPos);
		TotallerNodeID newTotallerNodeID;
		try
		{
			// The trace is ended in finally, so it closes even when drillGraph throws.
			RequestTracer.beginTrace(this.getClass(), "reportSource.drillGraph", null);
			newTotallerNodeID = (TotallerNodeID)container.getStateObject().getReportSource().drillGraph(newDrillDownRequestContext);
		}
		finally
		{
			RequestTracer.endTrace(this.getClass(), "reportSource.drillGraph", null);
		}
		
		PageRequestContext newPageRequestContext = null;
		if (newTotallerNodeID != null && !GroupTreeHelper.nodeIsEmpty(newTotallerNodeID))
		{
			newPageRequestContext = new PageRequestContext(reqCtxInState);
			newPageRequestContext.setPageNumber(1);
			newPageRequestContext.setTotallerNodeID(newTotallerNodeID);
		}
		
		return newPageRequestContext;
	}	

	/**
	 * Keeps the state's current node, if any, and fills in subreport name, page, offsets and tab
	 * text from the event.
	 */
	public void drillDownSubreport( SubreportDrillDownEvent event, ViewerContainer container )
			throws ReportSDKExceptionBase
	{
		ViewerState state = container.getStateObject();
		RequestContext reqCtxInState = state.getRequestContext();
		SubreportRequestContext subreportRequestContext = new SubreportRequestContext();
		if (reqCtxInState != null)
			subreportRequestContext.setTotallerNodeID(reqCtxInState.getTotallerNodeID());
		subreportRequestContext.setSubreportName(event.getSubreportName());
		subreportRequestContext.setPageNumber(event.getPageNumber());
		subreportRequestContext.setXOffset(event.getXOffset());
		subreportRequestContext.setYOffset(event.getYOffset());
		subreportRequestContext.setTabText(event.getTabText());
		drillDownSubreportInternal(subreportRequestContext, container);
	}

	/**
	 * Unlike drillDownInternal, this does nothing when the state or its request context is null.
	 * The previous subreport context, possibly null, and the new one are both offered to the
	 * public listener before the state changes.
	 */
	private void drillDownSubreportInternal(SubreportRequestContext subreportRequestContext, ViewerContainer container) throws ReportSDKExceptionBase
	{
        ViewerState state = container.getStateObject();
        if (state != null)
        {
		    RequestContext reqCtxInState = state.getRequestContext();
		    if (reqCtxInState != null)
		    {
		        SubreportRequestContext oldSubreportContext = (SubreportRequestContext) reqCtxInState.getSubreportRequestContext();
		        DrillDownSubreportEventArgs e = new DrillDownSubreportEventArgs(state.getPublicContainer(), oldSubreportContext, subreportRequestContext);
		        fireDrillDownSubreportEvent(e, container);
		        if ( !e.isHandled() )
		        {
		            ReportAlbumComponent album = container.getReportAlbum();
		            if ( album != null )
		            {
		                beforeDrillDown( album.getActiveView(), container );			// save UI state
		                
		        		updateViewContextFromSubreportDrillEvent(e, subreportRequestContext, container);
		        
		                String label = ReportViewComponentHelper.getViewName( state.getRequestContext(), state.getProductLocale() );
		                if ( label != null )
		                {
		                    album.openDrilldownView( label, state );
		                }
		                afterSubreportDrillDown( album.getActiveView(), container );			// clear old UI state and setup new state
		            }
		        }
		    }
        }
	}
	
	private void fireDrillDownSubreportEvent( DrillDownSubreportEventArgs e, ViewerContainer container )
	{
		DrillDownSubreportEventListener onDrillDownSubreportListener = (DrillDownSubreportEventListener) (container.getStateObject()).getViewerEventListeners().get(
				DrillDownSubreportEventListener.class );
		if ( onDrillDownSubreportListener != null )
			onDrillDownSubreportListener.drillDownSubreport( e );
	}

	/**
	 * Installs the new subreport context, then sets its name, page and offsets from the args' new
	 * values. Clearing the node means the breadcrumb shows no group items until a later drill sets
	 * one.
	 */
	private void updateViewContextFromSubreportDrillEvent(DrillDownSubreportEventArgs e, SubreportRequestContext subreportRequestContext, ViewerContainer container)
	{
		RequestContext reqCtxInState = container.getStateObject().getRequestContext();
		reqCtxInState.setSubreportRequestContext(subreportRequestContext);
		reqCtxInState.getSubreportRequestContext().setSubreportName(e.getNewSubreportName());
		reqCtxInState.getSubreportRequestContext().setPageNumber(e.getNewSubreportPageNumber());
		reqCtxInState.getSubreportRequestContext().setXOffset(e.getNewXOffset());
		reqCtxInState.getSubreportRequestContext().setYOffset(e.getNewYOffset());
		reqCtxInState.setTotallerNodeID(null);
	}

	/**
	 * Creates a node when the context has none, then overwrites its group name, path and name path
	 * from the args; any subreport context stays in place.
	 */
	private void updateViewContextFromDrillEvent(DrillEventArgs e, ViewerContainer container)
	{
		RequestContext reqCtxInState = container.getStateObject().getRequestContext();
		if (reqCtxInState.getTotallerNodeID() == null)
			reqCtxInState.setTotallerNodeID(new TotallerNodeID());
		reqCtxInState.getTotallerNodeID().setGroupName(e.getGroupName());
		reqCtxInState.getTotallerNodeID().setGroupPath(e.getGroupPath());
		reqCtxInState.getTotallerNodeID().setGroupNamePath(e.getGroupNamePath());
	}

	/**
	 * Shows the album's view of the event's id with the state that was saved for it.
	 */
	public void switchReportView( SwitchReportViewEvent event, ViewerContainer container ) throws ReportSDKExceptionBase
	{
		// Returns without change when there is no album or active view, or when the requested id
		// is already active; ids are compared as text through String.valueOf.
		ReportAlbumComponent album = container.getReportAlbum();
		ReportViewComponent current = album != null ? album.getActiveView() : null;
		if ( current == null || String.valueOf(current.getViewId()).equals(event.getViewId()) )
			return;
		// An id that matches no view in the album leaves everything unchanged.
		for ( Object item : album.getViewList() )
		{
			ReportViewComponent view = (ReportViewComponent) item;
			if ( String.valueOf(view.getViewId()).equals(event.getViewId()) )
			{
				// Save must precede restore since both use the same state object; the page
				// component moves to the new view and its cached pages are flagged for clearing so
				// pages held for the old view are not reused.
				container.getStateObject().saveView( current.getViewId() );
				container.getStateObject().restoreView( event.getViewId() );
				view.setPageComponent( current.getPageComponent() );
				current.setPageComponent( null );
				view.setClearCachedPages( true );
				album.setActiveView( view );
				if ( container.getGroupTreeComponent() != null )
					container.getGroupTreeComponent().reset();
				return;
			}
		}
	}

	/**
	 * Returns quietly when the container, album or state is missing; a null breadcrumb is handled
	 * by updateBreadCrumbValues.
	 */
	public void updateBreadcrumb( UpdateBreadcrumbEvent updateEvent, ViewerContainer container ) throws ReportSDKExceptionBase
	{
		if ( null == container )
			return;

		ReportAlbumComponent reportAlbum = container.getReportAlbum();
		if ( null == reportAlbum )
			return;

		BreadcrumbComponent breadcrumb = reportAlbum.getBreadcrumbComponent();
		ViewerState state = container.getStateObject();
		if ( null != state )
			updateBreadCrumbValues( breadcrumb, state );
	}
	
	/**
	 * Leaves the breadcrumb's values unchanged when it needs no rendering, there is no request
	 * context, or there is neither a subreport context nor a non-empty group path. Otherwise the
	 * list is the main report item, an optional subreport item, then group items.
	 */
	public void updateBreadCrumbValues(BreadcrumbComponent breadcrumb, ViewerState state) throws ReportSDKExceptionBase
	{
		if ( ( breadcrumb == null ) || !breadcrumb.needsRendering() )
			return;

		RequestContext requestContext = state.getRequestContext();
		if (requestContext == null)
			return;
		ISubreportRequestContext subrptReqCxt = requestContext.getSubreportRequestContext();
		ITotallerNodeID node = requestContext.getTotallerNodeID();
		if ( (subrptReqCxt == null) && ((node == null) || (node.getGroupPath() == null) || node.getGroupPath().isEmpty()))
		{
			return;
		}
		ArrayList<BreadcrumbComponent.BreadcrumbItem> breadCrumbValues = new ArrayList<BreadcrumbComponent.BreadcrumbItem>();
		
		addReportBreadCrumbInfo(breadCrumbValues, requestContext, state);
		addGroupBreadCrumbInfo(breadCrumbValues, requestContext, state);
		breadcrumb.setBreadcrumbValues( breadCrumbValues );
	}

	private void addReportBreadCrumbInfo(ArrayList<BreadcrumbComponent.BreadcrumbItem> breadCrumbValues, IRequestContext requestContext, ViewerState state) throws ReportSDKExceptionBase
	{
		// A null or empty title falls back to the localized main-report string for the product
		// locale.
		String reportTitle = state.getReportSource().getReportTitle();
		if (reportTitle == null || reportTitle.length() == 0)
		{
			reportTitle = CrystalReportViewerResourceManager.getString("Str_MainReport", state.getProductLocale());
		}
		breadCrumbValues.add(new BreadcrumbComponent.BreadcrumbItem("", "", reportTitle,
																	Boolean.TRUE,Boolean.FALSE));
		
		ISubreportRequestContext subrptReqCxt = requestContext.getSubreportRequestContext();
		if (subrptReqCxt != null)
		{
			String subrptName = subrptReqCxt.getSubreportName();
			if (subrptName != null)
				breadCrumbValues.add(new BreadcrumbComponent.BreadcrumbItem("", "", subrptName,
																			Boolean.FALSE,Boolean.TRUE));
		}
	}
	
	/**
	 * Adds one item per level of the node's group name path. Each level but the last gets a
	 * cumulative group path joined with '-' and a name path of '/qualifier[value]' segments. With
	 * group path 0-2-1, values A, B, C and qualifiers q1, q2, the items are ('0', '/q1[A]', 'A'),
	 * ('0-2', '/q1[A]/q2[B]', 'B') and (null, null, 'C').
	 */
	private void addGroupBreadCrumbInfo(ArrayList<BreadcrumbComponent.BreadcrumbItem> breadCrumbValues, IRequestContext requestContext, ViewerState state) throws ReportSDKExceptionBase
	{
		ITotallerNodeID node = requestContext.getTotallerNodeID();
		if ( node == null )
			return;

		IGroupPath groupNamePath = new GroupPath();
		groupNamePath.fromString(node.getGroupNamePath());

		// Only fetch the group tree, to find the name path of the last group,
		// when the state allows it.
		
		if (state.canFetchGroupTreeForBreadCrumb())
		{
			IGroupPath groupLevelPath = node.getGroupPath();
			// When the two paths differ in length, the group tree at the node's depth is fetched
			// and the name path replaced by the first child of the matching subtree when it has
			// children, else by the tree root's.
			if (groupLevelPath != null && groupNamePath.size() != groupLevelPath.size())
			{
				GroupTree groupTree = state.getGroupTree(groupLevelPath.size());
				GroupTreeNode groupTreeNode = groupTree.getTreeRoot();
				int[] groupLevels = groupLevelPath.toIntArray();
				GroupTree subTree = groupTree.findSubtree(groupLevels);
				if (subTree != null)
				{
					GroupTreeNode subTreeRoot = subTree.getTreeRoot();
					GroupTreeNodes subNodes = subTreeRoot != null ? subTreeRoot.getSubGroups() : null;
					if (subTreeRoot != null && subNodes.size() > 0)
					{
						// For multi-level (nested) reports, we may need to reset the groupNamePath to the groupnamePath of
						//  the last nested thing. But for top-level reports this is not needed.
						groupTreeNode = subNodes.getGroupTreeNode(0);
					}
				}
				if (groupTreeNode != null)
					groupNamePath.fromString(groupTreeNode.getGroupNamePath());
			}
		}
		
		IGroupPath groupPath = node.getGroupPath();
		String groupPathString = "";
		String groupNamePathString = "";

		// add GroupTreeNames to breadcrumb
		int len = groupNamePath.size();
		for (int i = 0; i < len; i++)
		{
			Object value = groupNamePath.getValueItem(i); //group value
			String drilName = String.valueOf(value);
			// The last level gets null paths and a null first flag.
			if (i == len - 1) //last node
			{
					breadCrumbValues.add(
						new BreadcrumbComponent.BreadcrumbItem(null,
                                                               null,
                                                               drilName,
                                                               null,
                                                               Boolean.FALSE));
			}
			else
			{
				Object qualifier = groupNamePath.getQualifierItem(i);

				// The separator goes only between entries, giving '0-2' rather than '-0-2'.
				if( groupPathString.length()>0) groupPathString += "-";
				groupPathString += groupPath.get(i);
				groupNamePathString += "/" + qualifier  +'[' + drilName +']';
				breadCrumbValues.add(
					new BreadcrumbComponent.BreadcrumbItem(groupPathString,
														   groupNamePathString,
														   drilName,
														   Boolean.FALSE,Boolean.FALSE));
			}
		}
	}
}
