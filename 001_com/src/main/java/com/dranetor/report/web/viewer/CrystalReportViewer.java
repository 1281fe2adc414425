/*
 * Turns each call on the viewer control into either a read or write of the container's shared
 * state object, or an event queued on the container. Toolbar buttons, panels, zoom, tool panel
 * width, print mode and document view all go through getContainer().getStateObject(), so a value
 * set here is exactly what the matching getter later returns. Several public names share one state
 * field: group tree width and tool panel width, view list and drilldown tabs, search button and
 * toggle search button, best fit and allowOverflow. Navigation, drill down and text search change
 * no state here; they build an event and hand it to the container's queue. Listeners live in the
 * inherited events map keyed by listener interface, one per key, and both constructors end by
 * forcing the PAGE layout.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.ReportGroupTreeRenderer;
import com.torvevia.report.htmlrender.CrystalHtmlTextWriter;
import com.torvevia.report.htmlrender.HtmlContent;
import com.torvevia.report.htmlrender.HttpUtility;
import com.torvevia.report.htmlrender.ReportHTMLRenderResult;
import com.torvevia.report.htmlrender.ReportHTMLRendererFactory;
import com.torvevia.report.htmlrender.ReportHTMLRendererOptions;
import com.torvevia.report.web.CrystalCommandBuilder;
import com.torvevia.report.web.WorkflowController;
import com.torvevia.report.web.component.PageComponent;
import com.torvevia.report.web.component.ReportAlbumComponent;
import com.torvevia.report.web.component.CrViewerLayoutEnum;
import com.torvevia.report.web.component.EventReader;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.DrillDownEvent;
import com.torvevia.report.web.event.GoToPageEvent;
import com.torvevia.report.web.event.TextSearchEvent;
import com.torvevia.report.web.event.ViewerBroadcaster;
import com.torvevia.report.web.event.ViewerEvent;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.torvevia.report.web.viewer.JSPViewerRequest;
import com.torvevia.report.web.viewer.JSPViewerResponse;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.FindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarListItemCollection;
import com.dranetor.sdk.occa.report.toolbar.ToolbarSeparator;
import com.dranetor.sdk.occa.report.toolbar.ToolbarTextBox;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TooManyListenersException;

/**
 * The Crystal Reports Java viewer control. It lays out the report page and offers toolbar, breadcrumb, status bar and
 * tool panel settings, all kept in the container's state object.
 */
public class CrystalReportViewer extends CrystalReportViewerBase
{
    public static final String TOOLBAR_TYPE = "Toolbar";
    public static final String TREE_TYPE = "Tree";
    public static final String PAGE_TYPE = "Page";

    /**
     * Creates a new CrystalReportViewer.
     */
    public CrystalReportViewer()
    {
        // The implicit super() call has already run by this point, turning on logon and parameter
        // prompting in the base class, so init only has to set the layout.
        init();
    }

    /**
     * Package-private constructor that wraps a container and workflow controller supplied by the
     * caller instead of the defaults the public constructor gets.
     */
    CrystalReportViewer(ViewerContainer container, WorkflowController controller)
    {
        // The base constructor sets the container layout to null, so init must run after it to
        // restore PAGE; if the two steps were swapped, the viewer would be left with a null
        // layout.
        super(container, controller);

        init();
    }
    /**
     * Shared by both constructors so that, whichever one is used, the viewer always starts with
     * the PAGE layout.
     */
    private void init()
    {
        ViewerContainer container = getContainer();
        container.setLayout(CrViewerLayoutEnum.PAGE);
    }

    /**
     * Initializes this component's properties.
     */
    @Override
    protected void initComponentsProperties()
    {
        super.initComponentsProperties();
    }

    /**
     * Adds an event listener for drill down subreport events.
     * @param l a valid event listener for drill down subreport events.
     * @exception TooManyListenersException if a {@link DrillDownSubreportEventListener} already exists.
     */
    public void addDrillDownSubreportEventListener(DrillDownSubreportEventListener l) throws TooManyListenersException
    {
        // The events map holds at most one listener per listener interface, so a second add throws
        // rather than replacing the first; to swap listeners, call the matching remove method
        // first. The error text is looked up with this viewer's locale.
        Object element = getEvents().get(DrillDownSubreportEventListener.class);
        if (element == null)
            getEvents().put(DrillDownSubreportEventListener.class, l);
        else
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillDownSubreportEvent", this.getLocale()));
    }

    /**
     * Adds an event listener for navigation events.
     * @param l A valid event listener for navigation events.
     * @exception TooManyListenersException if a <CODE>NavigateEventListener</CODE> already exists.
     */
    public void addNavigateEventListener(NavigateEventListener l) throws TooManyListenersException
    {
        // Same one-slot rule as the subreport listener, but under its own key, so a navigate
        // listener and a drill down subreport listener can be registered at the same time.
        Object element = getEvents().get(NavigateEventListener.class);
        if (element == null)
            getEvents().put(NavigateEventListener.class, l);
        else
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_NavigateEvent", this.getLocale()));
    }

    /**
     * Adds an event listener for toolbar events.
     * @param l A valid event listener for toolbar events.
     * @exception TooManyListenersException if a <CODE>ToolbarCommandEventListener</CODE> already exists.
     */
    public void addToolbarCommandEventListener(ToolbarCommandEventListener l) throws TooManyListenersException
    {
        // The key is the listener interface class, not the runtime class of l, so two different
        // implementations still compete for the same single slot.
        Object element = getEvents().get(ToolbarCommandEventListener.class);
        if (element == null)
            getEvents().put(ToolbarCommandEventListener.class, l);
        else
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_ToolbarCommandEvent", this.getLocale()));
    }

    /**
     * Performs a drill down on a group.
     * @param groupPath the path of the group.
     * @param groupName the group name field to drill on.
     */
    public void drillDown(IGroupPath groupPath, String groupName)
    {
        // The group path travels as its string form, so groupPath must be non-null or toString
        // throws a NullPointerException before any event is queued. The viewer is passed as the
        // event source.
        DrillDownEvent drillDownEvent = new DrillDownEvent(this);
        drillDownEvent.setDataContext(groupPath.toString());
        drillDownEvent.setGroupName(groupName);
        // The drill down is only queued; it takes effect when the container processes its event
        // queue, not when this method returns.
        this.getContainer().queueEvent(drillDownEvent);
    }

    /**
     * Gets the group tree width
     * @return The group tree width.
     */
    public int getGroupTreeWidth()
    {
        // Alias: group tree width and tool panel width are one stored value, so calling
        // setGroupTreeWidth(300) makes both getGroupTreeWidth and getToolPanelWidth return 300.
        return getToolPanelWidth();
    }

    /**
     * Gets the width of the whole tool panel (contains Group Tree and/or Parameter panels).
     * @return The width of the whole tool panel.
     */
    public int getToolPanelWidth()
    {
        return getContainer().getStateObject().getToolPanelWidth();
    }

    /**
     * Gets the group tree's width unit
     * @see #setGroupTreeWidthUnit
     * @see #getToolPanelWidthUnit
     * @return The group tree width unit.
     */
    public CrHtmlUnitEnum getGroupTreeWidthUnit()
    {
        // The same alias applies to the unit: both names read the single tool panel width unit
        // held in the state.
        return getToolPanelWidthUnit();
    }

    /**
     * Gets the whole tool panel's width unit (contains Group Tree and/or Parameter panels).
     * @see #setToolPanelWidthUnit
     * @see #getGroupTreeWidthUnit
     * @return The tool panel's width unit.
     */
    public CrHtmlUnitEnum getToolPanelWidthUnit()
    {
        return getContainer().getStateObject().getToolPanelWidthUnit();
    }

    /**
     * The viewer that the workflow renders has no toolbar object; this returns <CODE>null</CODE>
     * unless the viewer renders its content itself and has built its own toolbar (prepareToolbar).
     * Customize the toolbar through the viewer's own property methods instead, for instance
     * viewerObject.setHasExportButton(true), or hide it with viewerObject.setDisplayToolbar(false).
     * @return the viewer's own toolbar, or <CODE>null</CODE>.
     */
    public Toolbar getToolbar()
    {
        return m_toolbar;
    }

    /**
     * Gets a snapshot of the current view: zoom factor, page number, group and subreport position.
     * @return The current view information.
     */
    public ViewInfo getViewInfo()
    {
        // The zoom factor is always filled in. Page, group and subreport details are filled only
        // when the state holds a request context; otherwise the returned ViewInfo keeps its
        // defaults for those fields.
        ViewInfo viewInfo = new ViewInfo();
        viewInfo.setZoomFactor(this.getZoomFactor());

        // A null request context means no current page or position is recorded yet, so the whole
        // position block is skipped rather than failing.
        RequestContext rc = this.getContainer().getStateObject().getRequestContext();
        if(rc != null)
        {
            viewInfo.setPageNumber( this.getContainer().getStateObject().getPageNumber());
            // The cast assumes the request context's node ID is a TotallerNodeID; any other
            // implementation would raise a ClassCastException here.
            TotallerNodeID nodeID = (TotallerNodeID) rc.getTotallerNodeID();
            if(nodeID != null)
            {
                viewInfo.setGroupName(nodeID.getGroupName());
                viewInfo.setGroupNamePath(nodeID.getGroupNamePath());

                // A node ID may lack a group path, so the path is converted to text only when
                // present; calling toString on null would throw.
                if(nodeID.getGroupPath() != null)
                    viewInfo.setGroupPath(nodeID.getGroupPath().toString());
            }

            // As with the node ID, this cast assumes the subreport context is a
            // SubreportRequestContext; a null context skips all subreport fields.
            SubreportRequestContext subreportContext = (SubreportRequestContext)rc.getSubreportRequestContext();
            if(subreportContext != null)
            {
                viewInfo.setSubreportPageNumber(subreportContext.getPageNumber());
                viewInfo.setSubreportName(subreportContext.getSubreportName());
                viewInfo.setSubreportXPos(subreportContext.getXOffset());
                viewInfo.setSubreportYPos(subreportContext.getYOffset());
                // Both the subreport's node ID and its group path may be null; the short-circuit
                // && stops before getGroupPath is called on a null node ID.
                if (subreportContext.getTotallerNodeID() != null
                    && subreportContext.getTotallerNodeID().getGroupPath() != null)
                {
                    viewInfo.setSubreportContainingGroupPath(subreportContext.getTotallerNodeID().getGroupPath().toString());
                }
            }
        }
        return viewInfo;
    }

    /**
     * Gets the zoom factor of the report.
     * @return The zoom factor of the report.
     * @see #setZoomFactor
     */
    public int getZoomFactor()
    {
        return this.getContainer().getStateObject().getZoomFactor();
    }

    /**
     * Gets whether the CrystalReportViewer should display an export button.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display an export button; otherwise <CODE>false</CODE>.
     * @see #setHasExportButton
     */
    public boolean hasExportButton()
    {
        return this.getContainer().getStateObject().hasExportButton();
    }

    /**
     * Gets whether the CrystalReportViewer should display a Go To Page button in the toolbar.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display a Go To Page button in the toolbar, <CODE>false</CODE> if not.
     * @see #setHasGotoPageButton
     */
    public boolean hasGotoPageButton()
    {
        return this.getContainer().getStateObject().hasGotoPageButton();
    }

    /**
     * Gets whether the CrystalReportViewer should display the Crystal Reports logo in the toolbar.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display the Crystal Reports logo in the toolbar; otherwise
     *              <CODE>false</CODE>.
     * @see #setHasLogo
     */
    public boolean hasLogo()
    {
        return this.getContainer().getStateObject().hasLogo();
    }

    /**
     * Gets whether the CrystalReportViewer should display the history navigation buttons.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display the history navigation buttons; otherwise <CODE>false</CODE>.
     * @see #setHasHistoryNavigationButtons
     */
    public boolean hasHistoryNavigationButtons()
    {
        return this.getContainer().getStateObject().hasHistoryNavigationButtons();
    }

    /**
     * Gets whether the CrystalReportViewer should display page navigation buttons.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display page navigation buttons; otherwise <CODE>false</CODE>.
     * @see #setHasPageNavigationButtons
     */
    public boolean hasPageNavigationButtons()
    {
        return this.getContainer().getStateObject().hasPageNavigationButtons();
    }

    /**
     * Gets whether the CrystalReportViewer should display a Print button in the toolbar.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display a Print button in the toolbar; otherwise <CODE>false</CODE>.
     * @see #setHasPrintButton
     */
    public boolean hasPrintButton()
    {
        return this.getContainer().getStateObject().hasPrintButton();
    }

    /**
     * Gets whether the CrystalReportViewer should display a Refresh button in the toolbar.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display a Refresh button in the toolbar; otherwise
     *              <CODE>false</CODE>.
     * @see #setHasRefreshButton
     */
    public boolean hasRefreshButton()
    {
        return this.getContainer().getStateObject().hasRefreshButton();
    }

    /**
     * Gets whether the CrystalReportViewer should display a Find button in the toolbar. It corresponds to the
     * hasToggleSearchButton property.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display a Find button in the toolbar; otherwise <CODE>false</CODE>.
     * @see #setHasSearchButton
     */
    public boolean hasSearchButton()
    {
        // The Find button has no field of its own; it is the state's toggle-search flag, which
        // setHasSearchButton writes.
        return this.getContainer().getStateObject().hasToggleSearchButton();
    }

    /**
     * Gets whether the CrystalReportViewer should display a Toggle Group Tree button in the toolbar.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display a Toggle Group Tree button in the toolbar; otherwise
     *              <CODE>false</CODE>.
     * @see #setHasToggleGroupTreeButton
     */
    public boolean hasToggleGroupTreeButton()
    {
        return this.getContainer().getStateObject().hasToggleGroupTreeButton();
    }

    /**
     * Gets whether the CrystalReportViewer should display a Toggle Parameter Panel button in the toolbar.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display a Toggle Parameter Panel button in the toolbar; otherwise
     *              <CODE>false</CODE>.
     * @see #setHasToggleParameterPanelButton
     */
    public boolean hasToggleParameterPanelButton()
    {
        return this.getContainer().getStateObject().hasToggleParameterPanelButton();
    }

    /**
     * Gets whether the viewer should display the Select Views drop-down list tabs for reports with drilled-down views.
     * @return <CODE>true</CODE> if the viewer should display the Select Views drop-down list tabs for reports with drilled-down views;
     *              otherwise <CODE>false</CODE>.
     * @see #setHasViewList
     */
    public boolean hasViewList()
    {
        // Alias of hasDrilldownTabs; both names read the same state flag, and setHasViewList
        // writes it through setHasDrilldownTabs.
        return this.hasDrilldownTabs();
    }

    /**
     * Gets whether the viewer should display the Select Views drop-down list tabs for reports with drilled-down views.
     * @return <CODE>true</CODE> if the viewer should display the Select Views drop-down list tabs for reports with drilled-down views;
     *              otherwise <CODE>false</CODE>.
     * @see #setHasDrilldownTabs
     */
    public boolean hasDrilldownTabs()
    {
        return this.getContainer().getStateObject().hasDrilldownTabs();
    }

    /**
     * Gets whether the CrystalReportViewer should display the Zoom Factor list in the toolbar.
     * @return <CODE>true</CODE> if the Crystal Reports viewer should display the Zoom Factor list in the toolbar; otherwise <CODE>false
     *     </CODE>.
     * @see #setHasZoomFactorList
     */
    public boolean hasZoomFactorList()
    {
        // The zoom factor list is stored under the state's zoom button flag, which
        // setHasZoomFactorList writes.
        return this.getContainer().getStateObject().hasZoomButton();
    }

    /**
     * Tests to see whether the CrystalReportViewer should be best fit for the browser window size.
     * @return <CODE>true</CODE> if the CrystalReportViewer should use the browser window's size; otherwise <CODE>false</CODE>.
     * @see #setBestFitPage
     */
    public boolean isBestFitPage()
    {
        // Best fit is stored as the state's allowOverflow flag; setBestFitPage writes the same
        // flag, so the two stay consistent.
        return this.getContainer().getStateObject().allowOverflow();
    }

    /**
     * Gets whether or not the viewer should display the group tree.
     * @return <CODE>true</CODE> if the group tree should be displayed; otherwise <CODE>false</CODE>.
     * @see #setDisplayGroupTree
     */
    public boolean isDisplayGroupTree()
    {
        // Derived, not stored: true only when the tool panel type is identical to groupTree, so a
        // tool panel type of none, or any other panel type, both give false.
        return this.getToolPanelViewType()==CrToolPanelViewTypeEnum.groupTree;
    }

    /**
     * Gets whether the CrystalReportViewer should display the Report page.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display the Report page; otherwise <CODE>false</CODE>.
     * @see #setDisplayPage
     */
    public boolean isDisplayPage()
    {
        return this.getContainer().getStateObject().isDisplayPage();
    }

    /**
     * Gets whether the CrystalReportViewer should display the toolbar.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display the toolbar; otherwise <CODE>false</CODE>.
     * @see #setDisplayToolbar
     */
    public boolean isDisplayToolbar()
    {
        return this.getContainer().getStateObject().isDisplayToolbar();
    }

    /**
     * Gets whether the CrystalReportViewer should display the status bar.
     * @return <CODE>true</CODE> if the status bar should be displayed; otherwise <CODE>false</CODE>.
     * @see #setDisplayStatusbar
     */
    public boolean isDisplayStatusbar()
    {
        return this.getContainer().getStateObject().isDisplayStatusbar();
    }

    /**
     * Gets whether the CrystalReportViewer should display breadcrumb.
     * @return <CODE>true</CODE> if the CrystalReportViewer should display breadcrumb; otherwise <CODE>false</CODE>.
     * @see #setDisplayBreadcrumb
     */
    public boolean isDisplayBreadcrumb()
    {
        return this.getContainer().getStateObject().isDisplayBreadcrumb();
    }

    /**
     * No longer used; always returns <CODE>false</CODE>. The toolbar display is controlled by the displayToolbar property.
     * @return <CODE>false</CODE>.
     * @see #setHasPageBottomToolbar
     */
    public boolean hasPageBottomToolbar()
    {
        return false;
    }

    /**
     * Gets whether the control should support drill down or not.
     * @return True if the control should support drill down; otherwise false.
     */
    public boolean isEnableDrillDown()
    {
        return this.getContainer().getStateObject().isEnableDrillDown();
    }

    /**
     * No longer used; always returns <CODE>false</CODE>.
     */
    public boolean isRenderAsHTML32()
    {
        return false;
    }

    /**
     * Gets whether the viewer should display the report page in one continuous view or as display-only separate pages.
     * @return <CODE>true</CODE> if the viewer displays the page as separate pages; <CODE>false</CODE> if the page is displayed as one
     *              continuous page.
     * @see #setSeparatePages
     */
    public boolean isSeparatePages()
    {
        return this.getContainer().getStateObject().isSeparatePages();
    }

    /**
     * No longer used; always returns <CODE>false</CODE>.
     */
    public boolean isShowAllPageIds()
    {
        return false;
    }

    /**
     * Removes an instance of an event listener for drill down subreport events.
     */
    public void removeDrillDownSubreportEventListener()
    {
        // Removal is by listener interface, so whichever listener was added is dropped and a later
        // add for the same interface no longer throws TooManyListenersException.
        getEvents().remove(DrillDownSubreportEventListener.class);
    }

    /**
     * Removes an instance of an event listener for navigation events.
     */
    public void removeNavigateEventListener()
    {
        getEvents().remove(NavigateEventListener.class);
    }

    /**
     * Removes an instance of an event listener for toolbar events.
     */
    public void removeToolbarCommandEventListener()
    {
        getEvents().remove(ToolbarCommandEventListener.class);
    }

    /**
     * Searches the report by text and by direction by queuing a TextSearchEvent.
     * @param strTextToSearch The text to search.
     * @param searchDirection The direction to search: FORWARD or BACKWARD.
     */
    public void searchText(String strTextToSearch, int searchDirection)
    {
        // The direction is a plain int; the base class defines FORWARD as 0 and BACKWARD as 1, and
        // no range check is made here, so the value goes into the event unchanged.
        TextSearchEvent textSearchEvent = new TextSearchEvent(this, strTextToSearch);
        textSearchEvent.setSearchDirection(searchDirection);

        // As with drill down, the search is queued and runs only when the container processes the
        // event.
        this.getContainer().queueEvent(textSearchEvent);
    }

    /**
     * Sets whether the CrystalReportViewer should be best fit for the browser window size.
     * @param bestFit <CODE>true</CODE> to have the CrystalReportViewer use the browser window's size; otherwise <CODE>false</CODE>.
     * @see #isBestFitPage
     */
    public void setBestFitPage(boolean bestFit)
    {
        // Writes the allowOverflow flag that isBestFitPage reads back.
        getContainer().getStateObject().setAllowOverflow(bestFit);
    }

    /**
     * Sets whether the viewer should display the group tree.
     * @param displayGroupTree <CODE>true</CODE> to display the group tree; otherwise <CODE>false</CODE> to hide the tool panel.
     * @see #isDisplayGroupTree
     */
    public void setDisplayGroupTree(boolean displayGroupTree)
    {
        // Passing false selects none rather than leaving the current type, so hiding the group
        // tree also hides whatever other tool panel was showing. For example, if another panel
        // type was active, setDisplayGroupTree(false) still switches the tool panel type to none.
        if (displayGroupTree)
            setToolPanelViewType(CrToolPanelViewTypeEnum.groupTree);
        else
            setToolPanelViewType(CrToolPanelViewTypeEnum.none);

    }

    /**
     * Creates an internal API object bound to this viewer's container.
     * @return The internal API object.
     */
    public Object getInternal()
    {
        return InternalAPI.create(getContainer());
    }

    /**
     * Sets whether the CrystalReportViewer should display the report page.
     * @param displayPage <CODE>true</CODE> to have the CrystalReportViewer display the report page; otherwise <CODE>false</CODE>.
     * @see #isDisplayPage
     */
    public void setDisplayPage(boolean displayPage)
    {
        this.getContainer().getStateObject().setDisplayPage(displayPage);
    }

    /**
     * Determines whether the CrystalReportViewer should display the toolbar.
     * @param display <CODE>true</CODE> to have the CrystalReportViewer display the toolbar; otherwise <CODE>false</CODE>.
     * @see #isDisplayToolbar
     */
    public void setDisplayToolbar(boolean display)
    {
        this.getContainer().getStateObject().setDisplayToolbar(display);
    }

    /**
     * Determines whether the CrystalReportViewer should display the status bar.
     * @param display <CODE>true</CODE> to display the status bar.
     * @see #isDisplayStatusbar
     */
    public void setDisplayStatusbar(boolean display)
    {
        this.getContainer().getStateObject().setDisplayStatusbar(display);
    }

    /**
     * Determines whether the CrystalReportViewer should display breadcrumb.
     * @param breadcrumb <CODE>true</CODE> to have the CrystalReportViewer display breadcrumb; otherwise <CODE>false</CODE>.
     * @see #isDisplayBreadcrumb
     */
    public void setDisplayBreadcrumb(boolean breadcrumb)
    {
        this.getContainer().getStateObject().setDisplayBreadcrumb(breadcrumb);
    }

    /**
     * No longer used; has no effect. Use the displayToolbar property instead.
     * @param newHasPageBottomToolbar ignored.
     */
    public void setHasPageBottomToolbar(boolean newHasPageBottomToolbar)
    {
    }

    /**
     * Sets whether the control should support drill down or not.
     * @param enableDrillDown True if the control should support drill down; otherwise, false.
     */
    public void setEnableDrillDown(boolean enableDrillDown)
    {
        this.getContainer().getStateObject().setEnableDrillDown(enableDrillDown);
    }

    /**
     * Removes the specified export format from the list of available formats. This is useful when hiding specific formats from the user.
     * @param format Member of the ReportExportFormat enumeration.
     */
    public void removeExportFormat(ReportExportFormat format)
    {
        this.getContainer().getStateObject().removeExportFormat(format);
    }

    /**
     * No longer used; has no effect.
     */
    public void setRenderAsHTML32(boolean newRenderAsHTML32)
    {
    }

    /**
     * Sets the group tree width
     * @param newGroupTreeWidth The group tree width.
     * @see #setToolPanelWidth
     */
    public void setGroupTreeWidth(int newGroupTreeWidth)
    {
        // Writes the same field as setToolPanelWidth. No range or sign check is made; the
        // separately stored unit decides how the number is read.
        getContainer().getStateObject().setToolPanelWidth(newGroupTreeWidth);
    }

    /**
     * Sets the width of the whole tool panel (contains Group Tree and/or Parameter panels).
     * @see #getGroupTreeWidth
     * @see #setGroupTreeWidth
     * @see #setToolPanelWidthUnit
     * @param newWidth The width of the whole tool panel.
     */
    public void setToolPanelWidth(int newWidth)
    {
        getContainer().getStateObject().setToolPanelWidth(newWidth);
    }

    /**
     * Sets the group tree's width unit. A <CODE>null</CODE> value is ignored.
     * @param newGroupTreeWidthUnit The group tree width unit.
     * @see #setToolPanelWidthUnit
     */
    public void setGroupTreeWidthUnit(CrHtmlUnitEnum newGroupTreeWidthUnit)
    {
        // A null unit is skipped, so the previously stored unit stays in effect instead of being
        // cleared.
        if (null != newGroupTreeWidthUnit)
            getContainer().getStateObject().setToolPanelWidthUnit(newGroupTreeWidthUnit);
    }

    /**
     * Sets the whole tool panel's width unit. A <CODE>null</CODE> value is ignored.
     * @see #getToolPanelWidth
     * @see #setToolPanelWidth
     * @see #getToolPanelWidthUnit
     * @param newWidthUnit In percent or pixels
     */
    public void setToolPanelWidthUnit(CrHtmlUnitEnum newWidthUnit)
    {
        // Shares the one stored unit with setGroupTreeWidthUnit and has the same null handling.
        if (null != newWidthUnit)
            getContainer().getStateObject().setToolPanelWidthUnit(newWidthUnit);
    }

    /**
     * Sets the print mode.
     */
    public void setPrintMode(CrPrintMode printMode)
    {
        // Unlike the width unit and tool panel type setters, there is no null check here; the
        // value passes straight to the state object.
        this.getContainer().getStateObject().setPrintMode(printMode);
    }

    /**
     * Gets the print mode.
     */
    public CrPrintMode getPrintMode()
    {
        return this.getContainer().getStateObject().getPrintMode();
    }


    /**
     * Determines whether the CrystalReportViewer should display an export button.
     * @param hasExportButton <CODE>true</CODE> to have the CrystalReportViewer display an export button; otherwise <CODE>false</CODE>.
     * @see #hasExportButton
     */
    public void setHasExportButton(boolean hasExportButton)
    {
        this.getContainer().getStateObject().setHasExportButton(hasExportButton);
    }
    /**
     * Determines whether the viewer should display a Go To Page button in the toolbar.
     * @param hasGotoPageButton <CODE>true</CODE> to display a Go To Page button in the toolbar, <CODE>false</CODE> if not.
     * @see #hasGotoPageButton()
     */
    public void setHasGotoPageButton( boolean hasGotoPageButton )
    {
        this.getContainer().getStateObject().setHasGotoPageButton( hasGotoPageButton );
    }

    /**
     * Determines whether the CrystalReportViewer should display the Crystal Reports logo in the toolbar.
     * @param hasLogo <CODE>true</CODE> to have the CrystalReportViewer display the Crystal Reports logo in the toolbar; otherwise <CODE>
     *     false</CODE>.
     * @see #hasLogo
     */
    public void setHasLogo(boolean hasLogo)
    {
        this.getContainer().getStateObject().setHasLogo(hasLogo);
    }

    /**
     * Determines whether viewer should display history navigation buttons.
     * @param hasHistoryNavigationButtons <CODE>true</CODE> if should display history navigation buttons; otherwise <CODE>false</CODE>.
     * @see #hasHistoryNavigationButtons
     */
    public void setHasHistoryNavigationButtons(boolean hasHistoryNavigationButtons)
    {
        this.getContainer().getStateObject().setHasHistoryNavigationButtons(hasHistoryNavigationButtons);
    }

    /**
     * Determines whether the CrystalReportViewer should display page navigation buttons in the toolbar.
     * @param hasPageNavigationButtons <CODE>true</CODE> to have the CrystalReportViewer display page navigation buttons in the toolbar;
     *              otherwise <CODE>false</CODE>.
     * @see #hasPageNavigationButtons
     */
    public void setHasPageNavigationButtons(boolean hasPageNavigationButtons)
    {
        this.getContainer().getStateObject().setHasPageNavigationButtons(hasPageNavigationButtons);
    }

    /**
     * Determines whether the CrystalReportViewer should display a Print button in the toolbar.
     * @param hasPrintButton <CODE>true</CODE> to have the CrystalReportViewer display a Print button in the toolbar; otherwise <CODE>
     *     false</CODE>.
     * @see #hasPrintButton
     */
    public void setHasPrintButton(boolean hasPrintButton)
    {
        this.getContainer().getStateObject().setHasPrintButton(hasPrintButton);
    }

    /**
     * Determines whether the CrystalReportViewer should display a Refresh button in the toolbar.
     * @param hasRefreshButton <CODE>true</CODE> to have the CrystalReportViewer display a Refresh button in the toolbar; otherwise <CODE>
     *     false</CODE>.
     * @see #hasRefreshButton
     */
    public void setHasRefreshButton(boolean hasRefreshButton)
    {
        this.getContainer().getStateObject().setHasRefreshButton(hasRefreshButton);
    }

    /**
     * Determines whether the CrystalReportViewer should display a Find button in the toolbar. It corresponds to the
     * setHasToggleSearchButton property.
     * @param hasSearchPanel <CODE>true</CODE> to have the CrystalReportViewer display a Find button in the toolbar; otherwise <CODE>
     *     false</CODE>.
     * @see #hasSearchButton
     */
    public void setHasSearchButton(boolean hasSearchPanel)
    {
        // Writes the toggle-search flag, the same field that hasSearchButton reads.
        this.getContainer().getStateObject().setHasToggleSearchButton(hasSearchPanel);
    }

    /**
     * Determines whether the CrystalReportViewer should display a Toggle Group Tree button in the toolbar.
     * @param hasToggleButton <CODE>true</CODE> to have the CrystalReportViewer display a Toggle Group Tree button in the toolbar;
     *              otherwise <CODE>false</CODE>.
     * @see #hasToggleGroupTreeButton
     */
    public void setHasToggleGroupTreeButton(boolean hasToggleButton)
    {
        this.getContainer().getStateObject().setHasToggleGroupTreeButton(hasToggleButton);
    }

    /**
     * Determines whether the CrystalReportViewer should display a Toggle Parameter Panel button in the toolbar.
     * @param hasToggleParameterPanelButton <CODE>true</CODE> to have the CrystalReportViewer display a Toggle Parameter Panel button in
     *              the toolbar; otherwise <CODE>false</CODE>.
     * @see #hasToggleParameterPanelButton
     */
    public void setHasToggleParameterPanelButton(boolean hasToggleParameterPanelButton)
    {
        this.getContainer().getStateObject().setHasToggleParameterPanelButton(hasToggleParameterPanelButton);
    }

    /**
     * Determines whether viewer should display the Select Views drop-down list tabs for reports with drilled-down views.
     * @param hasViewList <CODE>true</CODE> if the viewer displays the Select Views drop-down list tabs; otherwise <CODE>false</CODE>.
     * @see #hasViewList
     */
    public void setHasViewList(boolean hasViewList)
    {
        // Delegates rather than writing state itself, so both property names always stay in sync.
        this.setHasDrilldownTabs(hasViewList);
    }

    /**
     * Determines whether viewer should display the Select Views drop-down list tabs for reports with drilled-down views.
     * @param hasDrilldownTabs <CODE>true</CODE> if the viewer displays the Select Views drop-down list tab; otherwise <CODE>false</CODE>.
     * @see #hasDrilldownTabs
     */
    public void setHasDrilldownTabs(boolean hasDrilldownTabs)
    {
        this.getContainer().getStateObject().setHasDrilldownTabs(hasDrilldownTabs);
    }

    /**
     * Determines whether the CrystalReportViewer should display the Zoom Factor list in the toolbar.
     * @param hasZoomButton <CODE>true</CODE> to have the CrystalReportViewer display the Zoom Factor list in the toolbar; otherwise
     *              <CODE>false</CODE>.
     * @see #hasZoomFactorList
     */
    public void setHasZoomFactorList(boolean hasZoomButton)
    {
        // Stored as the state's zoom button flag; hasZoomFactorList reads it back.
        this.getContainer().getStateObject().setHasZoomButton(hasZoomButton);
    }

    /**
     * No longer used; has no effect.
     */
    public void setShowAllPageIds(boolean newShowAllPageIds)
    {
    }

    /**
     * Determines whether the viewer should display the report page in one continuous view or as display-only separate pages.
     * @param separate <CODE>true</CODE> if the viewer displays the page as separate pages; <CODE>false</CODE> if the page is displayed as
     *              one continuous page.
     * @see #isSeparatePages
     */
    public void setSeparatePages(boolean separate)
    {
        this.getContainer().getStateObject().setSeparatePages(separate);
    }

    /**
     * Sets the type of tool panel to display. A <CODE>null</CODE> value is ignored.
     * @param type CrToolPanelViewTypeEnum
     * @see #getToolPanelViewType
     */
    public void setToolPanelViewType(CrToolPanelViewTypeEnum type)
    {
        // Ignoring null keeps the current panel type. setDisplayGroupTree always passes a non-null
        // constant, so it never hits this skip.
        if (type != null)
            this.getContainer().getStateObject().setToolPanelType(type);

    }

    /**
     * Gets the type of tool panel to display.
     * @see #setToolPanelViewType
     * @return CrToolPanelViewTypeEnum
     */
    public CrToolPanelViewTypeEnum getToolPanelViewType()
    {
        return this.getContainer().getStateObject().getToolPanelType();
    }

    /**
     * Sets the document view type for the control.
     * @param type CrDocumentViewTypeEnum
     * @see #getDocumentViewType
     */
    public void setDocumentViewType(CrDocumentViewTypeEnum type)
    {
        // No null check is made here, unlike setToolPanelViewType; the type is stored as given.
        this.getContainer().getStateObject().setDocumentView(type);
    }

    /**
     * Gets the document view type for the control
     * @see #setDocumentViewType
     * @return CrDocumentViewTypeEnum
     */
    public CrDocumentViewTypeEnum getDocumentViewType()
    {
        return this.getContainer().getStateObject().getDocumentView();
    }

    /**
     * Sets the percentage zoom factor with which the pages are to be viewed.
     * @param zoomFactor The zoom factor of the report.
     * @see #getZoomFactor()
     */
    public void setZoomFactor(int zoomFactor)
    {
        // No range check is made here; the value and a fixed false flag go straight to the state
        // object, and getZoomFactor returns whatever the state then holds.
        this.getContainer().getStateObject().setZoomFactor(zoomFactor, false);
    }

    /**
     * Shows the first page of the report.
     */
    public void showFirstPage()
    {
        // Page numbers are 1-based here, so 1 is the first page; this uses the same numeric
        // constructor as showNthPage.
        GoToPageEvent goToPageEvent = new GoToPageEvent(this, 1);
        this.getContainer().queueEvent(goToPageEvent);
    }

    /**
     * Shows the last page of the report.
     */
    public void showLastPage()
    {
        // -1 requests the last page
        GoToPageEvent goToPageEvent = new GoToPageEvent(this, -1);
        // This event is built directly, so it never passes through the pageNumber > 0 guard in
        // showNthPage. That guard is also why showNthPage(-1) cannot be used to reach the last
        // page.
        this.getContainer().queueEvent(goToPageEvent);
    }

    /**
     * Shows the next page in the report.
     */
    public void showNextPage()
    {
        // Next and previous use the relative PageEventType form, so no target page number is
        // computed here from the current state.
        GoToPageEvent goToPageEvent = new GoToPageEvent(this, GoToPageEvent.PageEventType.NextPage);
        this.getContainer().queueEvent(goToPageEvent);

    }

    /**
     * Shows a specific page number. Page numbers below 1 are ignored.
     * @param pageNumber The Nth page number within the set of pages currently representing the composed document.
     */
    public void showNthPage(int pageNumber)
    {
        // Only positive numbers queue an event. For example, showNthPage(0) or showNthPage(-2)
        // does nothing and raises no error, while showNthPage(3) queues a GoToPageEvent for page
        // 3; there is no upper bound check.
        if (pageNumber > 0)
        {
            GoToPageEvent goToPageEvent = new GoToPageEvent(this, pageNumber);
            this.getContainer().queueEvent(goToPageEvent);
        }
    }

    /**
     * Shows the previous page of the report.
     */
    public void showPreviousPage()
    {
        // Relative form, like showNextPage; the current page is not read here.
        GoToPageEvent goToPageEvent = new GoToPageEvent(this, GoToPageEvent.PageEventType.PrevPage);
        this.getContainer().queueEvent(goToPageEvent);
    }

    /**
     * No longer used; always returns 0.0.
     * @return 0.0.
     * @see #setPageToTreeRatio
     */
    public double getPageToTreeRatio()
    {
        return 0.0;
    }

    /**
     * No longer used; has no effect.
     * @param pageToTreeRatio ignored.
     * @see #getPageToTreeRatio
     */
    public void setPageToTreeRatio(double pageToTreeRatio)
    {
    }


    // ---------------------------------------------------------------- the viewer's own rendering
    // The members below let a viewer render its content itself in the control lifecycle (as the
    // interactive viewer does): the saved state, the events posted to it, the toolbar, the group
    // tree and the page rendered as HTML, and the views of the report it shows. By default the
    // viewer's content is the one the workflow renders, and these members change nothing.

    /** The tooltips of the page navigation buttons. */
    protected String firstPageTooltip = null;
    protected String prevPageTooltip = null;
    protected String nextPageTooltip = null;
    protected String lastPageTooltip = null;
    private String pageOfText = null;
    private String gotoPageTooltip = null;
    private String showHideTreeTooltip = null;
    private String exportTooltip = null;
    private String printTooltip = null;
    private String searchTooltip = null;
    private String refreshTooltip = null;
    private String poweredByTooltip = null;

    /** The name of the view of the main report. */
    protected String mainViewName = null;

    private static final String PAGE_NUMBER_KEY = "PgNum";
    private static final String SELECTED_GROUP_KEY = "SelGrp";
    private static final String EXPANDED_GROUP_KEY = "GrowGrp";
    private static final String REQUEST_CONTEXT_KEY = "ReqCtx";
    private static final String VIEWS_KEY = "VT";
    private static final String TOOL_PANEL_KEY = "TPT";
    private static final String ZOOM_KEY = "PZmFtr";

    private Toolbar m_toolbar = null;
    private Hashtable m_views = new Hashtable();
    private String m_expandedGroupPath = "";
    private boolean m_rendersOwnView = false;
    private PageComponent m_pageAgent = null;
    private boolean m_viewerSetUp = false;
    private boolean m_viewOpened = false;

    /** Loads the viewer's saved state. */
    @Override
    protected void loadViewState(Object state) throws ReportSDKExceptionBase
    {
        restoreState(state);
    }

    /** Raises the event posted to the viewer. */
    @Override
    protected void raisePostBackEvent(String eventArgument) throws ReportSDKExceptionBase
    {
        processPostBack(eventArgument);
    }

    /** Applies the boolean search set on the viewer, then prepares the rendering. */
    @Override
    protected void restoreBeforeRender() throws ReportSDKExceptionBase
    {
        flushBooleanSearch();
        prepareForRender();
    }

    /** Writes the error that the viewer met, or else its view. */
    @Override
    protected void writeContent(Writer writer) throws IOException, ReportSDKExceptionBase
    {
        if (isErrorState())
            writeErrorContent(writer);
        else
            renderView(writer);
    }

    @Override
    protected Object saveViewState() throws ReportSDKExceptionBase
    {
        return saveState();
    }

    /**
     * Restores what the viewer saved when it rendered its page itself: the page, the selected
     * and the expanded group, the view context, the views, the tool panel and the zoom.
     */
    protected void restoreState(Object state) throws ReportSDKExceptionBase
    {
        if (!(state instanceof Hashtable))
            return;
        Hashtable saved = (Hashtable) state;
        if (saved.containsKey(PAGE_NUMBER_KEY))
            getContainer().getStateObject().setPageNumber(((Integer) saved.get(PAGE_NUMBER_KEY)).intValue());
        if (saved.containsKey(SELECTED_GROUP_KEY))
            getContainer().getStateObject().setHighlightedGroupPath((String) saved.get(SELECTED_GROUP_KEY));
        if (saved.containsKey(EXPANDED_GROUP_KEY))
            m_expandedGroupPath = (String) saved.get(EXPANDED_GROUP_KEY);
        if (saved.containsKey(REQUEST_CONTEXT_KEY))
        {
            getContainer().getStateObject().setRequestContext((RequestContext) saved.get(REQUEST_CONTEXT_KEY));
            m_views = (Hashtable) saved.get(VIEWS_KEY);
            setToolPanelViewType((CrToolPanelViewTypeEnum) saved.get(TOOL_PANEL_KEY));
            setZoomFactor(((Integer) saved.get(ZOOM_KEY)).intValue());
        }
    }

    /**
     * @return the state to keep for the next request: when the viewer rendered its page itself,
     *         the page, the selected and the expanded group, the view context, the views, the
     *         tool panel and the zoom
     */
    protected Object saveState() throws ReportSDKExceptionBase
    {
        Hashtable state = new Hashtable();
        if (m_rendersOwnView)
        {
            state.put(PAGE_NUMBER_KEY, Integer.valueOf(getContainer().getStateObject().getPageNumber()));
            String selected = getContainer().getStateObject().getHighlightedGroupPath();
            if (selected != null)
                state.put(SELECTED_GROUP_KEY, selected);
            state.put(EXPANDED_GROUP_KEY, m_expandedGroupPath);
            state.put(REQUEST_CONTEXT_KEY, getContainer().getStateObject().getRequestContext());
            state.put(VIEWS_KEY, m_views);
            state.put(TOOL_PANEL_KEY, getToolPanelViewType());
            state.put(ZOOM_KEY, Integer.valueOf(getZoomFactor()));
        }
        return state;
    }

    /**
     * Processes the commands that the viewer's own toolbar and group tree post back: the page
     * buttons (tb=first, prev, next, last, gotopage with text=page), a group (grp=path, with
     * drillname), the expanded group (grow=path) and a view of the view list (tb=views with
     * text=view). Other events go to the workflow: the viewer's event reader reads them and its
     * listeners carry them out.
     */
    protected void processPostBack(String eventArgument) throws ReportSDKExceptionBase
    {
        if (eventArgument == null)
            return;
        Hashtable args = new Hashtable(StaticStrings.parseArgument(eventArgument));
        ViewerState state = getContainer().getStateObject();
        String action = (String) args.get(StaticStrings.Toolbar);
        if (StaticStrings.FirstPage.equals(action))
        {
            showPage(1);
        }
        else if (StaticStrings.PrevPage.equals(action))
        {
            showPage(Math.max(1, state.getPageNumber() - 1));
        }
        else if (StaticStrings.NextPage.equals(action))
        {
            prepareRequestContext();
            showPage(Math.min(state.getPageNumber() + 1, state.getLastPageNumber()));
        }
        else if (StaticStrings.LastPage.equals(action))
        {
            prepareRequestContext();
            showPage(state.getLastPageNumber());
        }
        else if ("gotopage".equals(action))
        {
            try
            {
                int page = Integer.parseInt(((String) args.get(StaticStrings.Text)).trim());
                prepareRequestContext();
                if (page > 0)
                    showPage(Math.min(page, state.getLastPageNumber()));
            }
            catch (RuntimeException e)
            {
                // not a page number: the page stays
            }
        }
        else if (args.containsKey(StaticStrings.Group))
        {
            GroupPath path = new GroupPath();
            path.fromString((String) args.get(StaticStrings.Group));
            // the group tree is the main report's: its group is looked up there
            showView("View0");
            navigateToGroup(path, (String) args.get(StaticStrings.DrillName), null);
        }
        else if (args.containsKey(StaticStrings.Grow))
        {
            m_expandedGroupPath = (String) args.get(StaticStrings.Grow);
        }
        else if ("views".equals(action))
        {
            showView((String) args.get(StaticStrings.Text));
        }
        else
        {
            handOnToWorkflow();
        }
    }

    /**
     * Hands an event that the viewer doesn't handle itself to the workflow: the event reader
     * reads it, and the listeners that the container registers carry it out on the viewer's
     * state and components. The view that a drill-down opens is recorded before the rendering.
     */
    private void handOnToWorkflow() throws ReportSDKExceptionBase
    {
        ViewerContainer container = getContainer();
        JSPViewerRequest request = new JSPViewerRequest(getRequest(), getServletContext(), getRequest().getLocale());
        HashMap<String, Object> table = null;
        try
        {
            // the argument as the workflow reads it
            table = StaticStrings.parseArgument(request.getEventArgument(getName()));
        }
        catch (UnsupportedEncodingException e)
        {
            WebReportingException.throwWebReportingException(0, e.getMessage(), e);
        }
        // the toolbar's lists post the picked value as text; the zoom event reads it as value
        if ("zoom".equals(table.get(StaticStrings.Toolbar)))
            table.put("value", table.get(StaticStrings.Text));
        ViewerEvent event = new EventReader(getViewerLocale(), request, new JSPViewerResponse(getResponse())).read(table);
        if (event == null)
            return;
        prepareRequestContext();
        // the viewer renders its content at once: none of it is loaded later
        container.getStateObject().setDelayLoadReportContent(false);
        container.restoreState(null, null);
        container.queueEvent(event);
        ViewerBroadcaster broadcaster = new ViewerBroadcaster();
        container.registerListeners(broadcaster);
        container.processEvents(broadcaster);
        container.saveState(null);
        m_viewOpened = table.containsKey("brch") || table.containsKey("subrpt");
    }

    /** Keeps an error that an event posted to the viewer raised; the viewer shows it. */
    protected void handlePostBackException(ReportSDKException error, String eventArgument)
    {
        handleException(error);
    }

    /** Prepares the rendering: the texts, the views and the size of the viewer. */
    protected void prepareForRender() throws ReportSDKExceptionBase
    {
        try
        {
            loadLocalizedStrings();
        }
        catch (UnsupportedEncodingException e)
        {
            WebReportingException.throwWebReportingException(0, e.getMessage(), e);
        }
        if (m_views.isEmpty())
            initViewStack();
        if (m_viewOpened)
            recordSubreportView(getContainer().getStateObject().getRequestContext());
        computeViewSize();
    }

    /** Loads the texts of the viewer's own toolbar and views. */
    protected void loadLocalizedStrings() throws UnsupportedEncodingException, WebReportingException
    {
        Locale locale = getViewerLocale();
        firstPageTooltip = CrystalReportViewerResourceManager.getString("Str_FirstTooltip", locale);
        prevPageTooltip = CrystalReportViewerResourceManager.getString("Str_PrevTooltip", locale);
        nextPageTooltip = CrystalReportViewerResourceManager.getString("Str_NextTooltip", locale);
        lastPageTooltip = CrystalReportViewerResourceManager.getString("Str_LastTooltip", locale);
        gotoPageTooltip = CrystalReportViewerResourceManager.getString("Str_GotoPage", locale);
        pageOfText = CrystalReportViewerResourceManager.getString("Str_PageOf", locale);
        showHideTreeTooltip = CrystalReportViewerResourceManager.getString("Str_ShowHideTree", locale);
        exportTooltip = CrystalReportViewerResourceManager.getString("Str_ExportTooltip", locale);
        printTooltip = CrystalReportViewerResourceManager.getString("Str_PrintTooltip", locale);
        searchTooltip = CrystalReportViewerResourceManager.getString("Str_Search", locale);
        refreshTooltip = CrystalReportViewerResourceManager.getString("Str_Refresh", locale);
        poweredByTooltip = CrystalReportViewerResourceManager.getString("Str_PoweredByTooltip", locale);
        mainViewName = CrystalReportViewerResourceManager.getString("Str_MainReport", locale);
    }

    /** The viewer keeps the size set on it. */
    protected void computeViewSize()
    {
    }

    /** Applies the boolean search set on the viewer; the viewer itself has none. */
    protected void flushBooleanSearch() throws ReportSDKExceptionBase
    {
    }

    /** @return whether no boolean search can be made: it is disabled, or the report source gives no client document */
    protected boolean isBooleanSearchUnavailable()
    {
        try
        {
            return !getContainer().getStateObject().isEnableBooleanSearch()
                || !(getReportSource() instanceof IAdvancedReportSource);
        }
        catch (ReportSDKExceptionBase e)
        {
            return true;
        }
    }

    /** @return whether the rich layout is turned off: the viewer renders HTML 3.2 */
    protected boolean isRichLayoutDisabled()
    {
        return isRenderAsHTML32();
    }

    /** @return whether the client asks for plain HTML: it is no up-level HTML browser */
    protected boolean isPlainHtmlRequested()
    {
        return !getDevice().isHtmlUpLevel();
    }

    /** @return the prefix of the viewer's resources */
    protected String getResourceBaseUrl()
    {
        return getResourcePath();
    }

    /** Renders the view of the viewer: by default the viewer that the workflow renders. */
    protected void renderView(Writer writer) throws IOException, ReportSDKExceptionBase
    {
        super.writeContent(writer);
    }

    /** @return the state that holds the viewer's current view: its request context and report state */
    protected ViewerState getViewContext()
    {
        return getContainer().getStateObject();
    }

    /**
     * @return what renders the viewer's page and takes what to highlight on it: the page
     *         component of the active view, or the viewer's own one before there is a view
     */
    protected Object getRenderAgent()
    {
        ReportAlbumComponent album = getContainer().getReportAlbum();
        if (album != null && album.getActiveView() != null && album.getActiveView().getPageComponent() != null)
            return album.getActiveView().getPageComponent();
        if (m_pageAgent == null)
            m_pageAgent = new PageComponent();
        return m_pageAgent;
    }

    /** Starts the views of the report with the view of the main report. */
    protected void initViewStack()
    {
        m_views.clear();
        m_views.put("View0", new RequestContext());
    }

    /** Goes back to the view of the main report. */
    protected void resetViewStack() throws ReportSDKExceptionBase
    {
        initViewStack();
        showView("View0");
    }

    /** Records the view of a subreport or group that the request context shows, after the views recorded. */
    protected void recordSubreportView(RequestContext requestContext)
    {
        RequestContext view = new RequestContext();
        view.setSubreportRequestContext(requestContext.getSubreportRequestContext());
        view.setTotallerNodeID(requestContext.getTotallerNodeID());
        m_views.put("View" + m_views.size(), view);
    }

    /** @return the name of the view that a request context shows: its subreport, its group, or the main report */
    protected String getViewName(RequestContext requestContext)
    {
        if (requestContext != null && requestContext.getSubreportRequestContext() != null
            && requestContext.getSubreportRequestContext().getSubreportName() != null)
            return requestContext.getSubreportRequestContext().getSubreportName();
        if (requestContext != null && requestContext.getTotallerNodeID() != null
            && requestContext.getTotallerNodeID().getGroupName() != null)
            return requestContext.getTotallerNodeID().getGroupName();
        return mainViewName;
    }

    /** Shows a recorded view ("View0" for the main report) from its first page, dropping the views after it. */
    protected void showView(String viewKey)
    {
        RequestContext view = (RequestContext) m_views.get(viewKey);
        if (view == null)
            return;
        RequestContext current = getContainer().getStateObject().getRequestContext();
        if (current != null)
        {
            current.setSubreportRequestContext(view.getSubreportRequestContext());
            current.setTotallerNodeID(view.getTotallerNodeID());
        }
        int index = Integer.parseInt(viewKey.substring("View".length()));
        for (int i = m_views.size() - 1; i > index; i--)
            m_views.remove("View" + i);
        getContainer().getStateObject().resetLastPageNumber();
        showPage(1);
    }

    /** Shows a page of the current view (1 for the first). */
    protected void showPage(int pageNumber)
    {
        getContainer().getStateObject().setPageNumber(Math.max(1, pageNumber));
    }

    /**
     * Shows the page where a group starts, and selects the group in the group tree; an error in
     * finding the group is kept, and the viewer shows it.
     */
    protected void navigateToGroup(IGroupPath groupPath, String groupName, String groupNamePath)
    {
        ViewerState state = getContainer().getStateObject();
        try
        {
            prepareRequestContext();
            FindGroupRequestContext request = new FindGroupRequestContext(state.getRequestContext());
            request.setGroupPath(groupPath);
            int page = state.getReportSource().findGroup(request);
            if (page > 0)
                showPage(page);
        }
        catch (ReportSDKExceptionBase e)
        {
            handleException(e);
        }
        state.setHighlightedGroupPath(groupPath.toString());
        m_expandedGroupPath = groupPath.toString();
    }

    /**
     * Sets the viewer's state up for the request as the workflow does (resource and image
     * prefixes, image folder, device), once a request.
     */
    private void setUpViewer() throws ReportSDKExceptionBase
    {
        if (m_viewerSetUp || getRequest() == null)
            return;
        getContainer().doViewerSetup(new JSPViewerRequest(getRequest(), getServletContext(), getRequest().getLocale()), getDevice(), null,
            getName() + StaticStrings.FormID);
        m_viewerSetUp = true;
    }

    /** Puts the parameter values and logons set on the viewer into the request context of its state, keeping its view. */
    private void prepareRequestContext() throws ReportSDKExceptionBase
    {
        setUpViewer();
        ViewerState state = getContainer().getStateObject();
        RequestContext view = new RequestContext(state.getRequestContext());
        state.applyUserDefinedParameters();
        // the parameters set on the viewer keep the group or subreport that the view shows
        state.getRequestContext().setTotallerNodeID(view.getTotallerNodeID());
        state.getRequestContext().setSubreportRequestContext(view.getSubreportRequestContext());
        ConnectionInfos logons = state.getUserDefinedLogonInfos();
        if (logons != null && logons.size() > 0 && state.getRequestContext() != null)
            state.getRequestContext().getReportStateInfo().setDatabaseLogOnInfos(logons);
    }

    /** Builds the viewer's own toolbar. */
    protected void prepareToolbar() throws ReportSDKExceptionBase
    {
        m_toolbar = new Toolbar();
        initToolbar(m_toolbar);
        addToolbarButtons();
    }

    /** Gives a toolbar of the viewer its name, style and size. */
    protected void initToolbar(Toolbar toolbar) throws ReportSDKExceptionBase
    {
        if (toolbar.getName() == null)
            toolbar.setName(getName() + StaticStrings.IdMainToolbar);
        toolbar.setStyleClassName(StaticStrings.CR_TOOLBAR);
        if (toolbar.getHeight() <= 0)
            toolbar.setHeight(30, "px");
        if (toolbar.getWidth() <= 0 && getWidth() > 0)
            toolbar.setWidth(getWidth(), "px");
    }

    /**
     * Adds the buttons of the viewer's toolbar, each as its setting asks: the group-tree toggle,
     * export and print (they open the dialogs of getDialogScript), the view list, the page
     * buttons with the page number, the go-to-page box, the find box, the zoom list, refresh and
     * the logo.
     */
    protected void addToolbarButtons()
    {
        Toolbar toolbar = getToolbar();
        if (hasToggleGroupTreeButton())
            addButton(toolbar, "tglgrptree", "tglgrptree", "grouptree.gif", showHideTreeTooltip);
        if (hasExportButton())
            addButton(toolbar, "exportdlg", "javascript:doExport('exportdlg')", "export.gif", exportTooltip).setClientSide(true);
        if (hasPrintButton())
            addButton(toolbar, "printdlg", "javascript:doExport('printdlg')", "print.gif", printTooltip).setClientSide(true);
        if (hasViewList())
        {
            ToolbarList views = addList(toolbar, "views");
            for (int i = 0; i < m_views.size(); i++)
                views.getListItems().add(getViewName((RequestContext) m_views.get("View" + i)), "View" + i);
            views.setSelectedIndex(m_views.size() - 1);
        }
        if (hasPageNavigationButtons())
        {
            String[][] buttons = { { StaticStrings.FirstPage, firstPageTooltip }, { StaticStrings.PrevPage, prevPageTooltip },
                { null, null }, { StaticStrings.NextPage, nextPageTooltip }, { StaticStrings.LastPage, lastPageTooltip } };
            for (int i = 0; i < buttons.length; i++)
            {
                addSpacer(toolbar, 4);
                if (buttons[i][0] == null)
                {
                    addPageNumberControl(toolbar);
                    continue;
                }
                ToolbarButton button = new ToolbarButton();
                initButton(button, buttons[i][0], buttons[i][0], 24, "px", 24, "px");
                button.setImageName(buttons[i][0] + ".gif");
                button.setFlyOverImage(buttons[i][0] + "_over.gif");
                button.setTooltip(buttons[i][1]);
                button.setDisplayName(buttons[i][1]);
                toolbar.add(button);
            }
        }
        if (hasGotoPageButton())
        {
            addSpacer(toolbar, 16);
            ToolbarTextBox pageBox = new ToolbarTextBox();
            pageBox.setName("gotopage");
            pageBox.setWidth(40, "px");
            toolbar.add(pageBox);
            ToolbarButton gotoButton = new ToolbarButton();
            initButton(gotoButton, "gotopage", "gotopage", 24, "px", 24, "px");
            gotoButton.setImageName("gotopage.gif");
            gotoButton.setTooltip(gotoPageTooltip);
            gotoButton.setDisplayName(gotoPageTooltip);
            gotoButton.setPartnerControl(pageBox);
            toolbar.add(gotoButton);
        }
        if (hasSearchButton())
        {
            addSpacer(toolbar, 16);
            ToolbarTextBox searchBox = new ToolbarTextBox();
            searchBox.setName("searchtext");
            searchBox.setText(getContainer().getStateObject().getSearchText());
            toolbar.add(searchBox);
            addButton(toolbar, "search", "search", "search.gif", searchTooltip).setPartnerControl(searchBox);
        }
        if (hasZoomFactorList())
        {
            ToolbarList zoom = addList(toolbar, "zoom");
            int[] factors = { 400, 300, 200, 150, 125, 100, 75, 50, 25 };
            for (int i = 0; i < factors.length; i++)
            {
                zoom.getListItems().add(factors[i] + "%", String.valueOf(factors[i]));
                if (factors[i] == getZoomFactor())
                    zoom.setSelectedIndex(i);
            }
        }
        if (hasRefreshButton())
            addButton(toolbar, "refresh", "refresh", "refresh.gif", refreshTooltip);
        if (hasLogo())
            addButton(toolbar, "crlogo", null, "crlogo.gif", poweredByTooltip);
    }

    /** Adds an empty list whose name is its action (it posts tb=name with text=the picked value), after a space. */
    private ToolbarList addList(Toolbar toolbar, String name)
    {
        addSpacer(toolbar, 4);
        ToolbarList list = new ToolbarList();
        list.setName(name);
        list.setAction(name);
        list.setListItems(new ToolbarListItemCollection());
        toolbar.add(list);
        return list;
    }

    /** Adds a button of the given name, action (null for none), image and tooltip, after a space. */
    private ToolbarButton addButton(Toolbar toolbar, String name, String action, String image, String tooltip)
    {
        addSpacer(toolbar, 4);
        ToolbarButton button = new ToolbarButton();
        initButton(button, name, action, 24, "px", 24, "px");
        button.setImageName(image);
        button.setTooltip(tooltip);
        button.setDisplayName(tooltip);
        toolbar.add(button);
        return button;
    }

    /** Adds the label "page N of M" of the current page. */
    protected void addPageNumberControl(Toolbar toolbar)
    {
        ViewerState state = getContainer().getStateObject();
        ToolbarLabel label = new ToolbarLabel();
        label.setName("pagenumber");
        try
        {
            prepareRequestContext();
            state.getLastPageNumber();
        }
        catch (ReportSDKExceptionBase e)
        {
            // the number of pages is not known yet: the label shows the pages known
        }
        String last = state.isLastPageNumberKnown() ? String.valueOf(state.getMaxLastPageNumberKnown()) : state.getMaxLastPageNumberKnown() + "+";
        label.setText(HttpUtility.htmlEncode(state.getPageNumber() + " " + pageOfText + " " + last));
        toolbar.add(label);
    }

    /** Adds an empty space of the given width (pixels) to a toolbar. */
    protected void addSpacer(Toolbar toolbar, int width)
    {
        toolbar.add(new ToolbarSeparator(width, "px"));
    }

    /** Inserts an empty space of the given width (pixels) into a toolbar at an index. */
    protected void insertSpacer(Toolbar toolbar, int width, int index)
    {
        toolbar.insertElementAt(new ToolbarSeparator(width, "px"), index);
    }

    /** Gives a toolbar button its name, action and size. */
    protected void initButton(ToolbarButton button, String name, String action, double width, String widthUnit, double height, String heightUnit)
    {
        button.setName(name);
        button.setAction(action);
        button.setWidth(width, widthUnit);
        button.setHeight(height, heightUnit);
    }

    /**
     * @return the export and print dialogs that the toolbar's buttons open (doExport): export
     *         shows a list of the formats that the report can be exported to, whose button posts
     *         the export (tb=crexport, text=format); print posts the PDF print (tb=crpdfprint)
     */
    protected String getDialogScript()
    {
        String id = getName() + "_exportdlg";
        CrystalCommandBuilder export = getCommandBuilder();
        export.addNameValuePair(StaticStrings.Toolbar, "crexport");
        export.addNameJavascriptCommandPair(StaticStrings.Text, "document.getElementById('" + id + "_format').value");
        CrystalCommandBuilder print = getCommandBuilder();
        print.addNameValuePair(StaticStrings.Toolbar, "crpdfprint");
        StringBuffer html = new StringBuffer();
        html.append("<div id=\"").append(id).append("\" style=\"display:none\"><select id=\"").append(id).append("_format\">");
        ArrayList formats = getContainer().getStateObject().getAllowedExportFormats();
        for (int i = 0; formats != null && i < formats.size(); i++)
            html.append("<option>").append(HttpUtility.htmlEncode(formats.get(i).toString())).append("</option>");
        html.append("</select> <a href=\"").append(HttpUtility.htmlEncode(export.getCommandString())).append("\">");
        html.append(HttpUtility.htmlEncode(exportTooltip)).append("</a></div>\r\n<script language=\"javascript\">\r\n");
        html.append("function doExport(type) {\r\n\tif (type == 'printdlg') {\r\n\t\t").append(print.getCommandString(false));
        html.append(";\r\n\t} else {\r\n\t\tdocument.getElementById('").append(id).append("').style.display = '';\r\n\t}\r\n}\r\n</script>\r\n");
        return html.toString();
    }

    /** @return the tag that the page rendered by the viewer starts with */
    protected String getPageOpeningTag()
    {
        return "<div id=\"" + StaticStrings.IdReportPage + "\" class=\"crystalstyle\" style=\"position:relative\">";
    }

    /** @return the tag that ends the page rendered by the viewer */
    protected String getPageClosingTag()
    {
        return "</div>";
    }

    /**
     * Renders the current page of the current view as HTML, with what the render agent
     * highlights.
     */
    protected HtmlContent renderPage(Writer writer) throws IOException, ReportSDKExceptionBase
    {
        ViewerState state = getContainer().getStateObject();
        prepareRequestContext();
        PageRequestContext request = new PageRequestContext(state.getRequestContext());
        request.setPageNumber(Math.max(1, state.getPageNumber()));
        InputStream page = state.getReportSource().getPage(request);
        ReportHTMLRendererOptions options = new ReportHTMLRendererOptions();
        options.setPostBackControlID(getName());
        options.setResourcePrefix(getResourcePath());
        options.setImagePrefix(state.getImagePrefix());
        options.setImageSuffix("");
        options.setImageOutputDirectory(state.getImageDir());
        options.setScreenResolution(state.getScreenResolution());
        options.setPreferredViewingLocale(state.getContentLocale());
        options.setZoomFactor(getZoomFactor() / 100.0);
        options.setProductLocale(getViewerLocale());
        options.setEnableDrilldown(isEnableDrillDown());
        Object agent = getRenderAgent();
        if (agent instanceof PageComponent)
            options.setHighlightContent(((PageComponent) agent).getHighLightContent());
        ReportHTMLRenderResult result = ReportHTMLRendererFactory.getRenderer(getClass().getClassLoader()).render(page, options);
        HtmlContent content = result == null ? new HtmlContent() : result.getContent();
        if (result != null)
        {
            state.setLastPageNumber(result.getLastPageNumber());
            state.setLastPageNumberKnown(result.isLastPageKnown());
            content.setContentHeight(CrystalHtmlTextWriter.twipsToPixels(result.getPageHeight(), state.getScreenResolution()));
        }
        writer.write(getPageOpeningTag());
        writer.write(content.toString());
        writer.write(getPageClosingTag());
        m_rendersOwnView = true;
        return content;
    }

    /** Renders the group tree of the main report as HTML, the selected group in bold, the expanded branch open. */
    protected void renderGroupTree(Writer writer) throws IOException, ReportSDKExceptionBase
    {
        ViewerState state = getContainer().getStateObject();
        prepareRequestContext();
        ReportGroupTreeRenderer renderer = new ReportGroupTreeRenderer();
        renderer.setCommandBuilder(getCommandBuilder());
        renderer.setImagePrefix(getResourcePath() + "images/tree/");
        renderer.setResourcePrefix(getResourcePath());
        renderer.setProductLocale(getViewerLocale());
        renderer.setDevice(getDevice());
        renderer.setGroupPathToDisplay(m_expandedGroupPath);
        renderer.setPathToSelectedNode(state.getHighlightedGroupPath());
        writer.write("<div style=\"float:left;overflow:auto;width:" + getGroupTreeWidth()
            + (CrHtmlUnitEnum.crHtmlUnitPercentage.equals(getGroupTreeWidthUnit()) ? "%" : "px") + "\">");
        writer.write(renderer.render(state.getMainReportGroupTree()));
        writer.write("</div>");
        m_rendersOwnView = true;
    }

    /** @return whether the viewer rendered its content itself, which then needs the script that posts its commands back */
    protected boolean hasClientScripts()
    {
        return m_rendersOwnView;
    }

    /** Writes the script that posts the commands of the viewer's own content back to its page. */
    protected void renderClientScripts(Writer writer) throws IOException
    {
        writePostBackScript(writer);
    }

    /** Resets what the viewer keeps of its own rendering. */
    @Override
    protected void resetState()
    {
        super.resetState();
        m_toolbar = null;
    }
}
