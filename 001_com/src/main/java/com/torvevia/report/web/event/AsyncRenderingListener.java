/*
 * Decides, for each kind of viewer request, which parts of the viewer page are skipped when the
 * response is rendered. Each handler reads the ViewerState from the container. For a partial Ajax
 * request that is not the initial Ajax load, and in most handlers not part of a batch, it clears
 * the needs-rendering flag on the components the action leaves unchanged. Components a handler
 * does not touch keep whatever flag they already had. Export and PDF print skip all main
 * components regardless of request type, and every flag change goes through notRenderComponent,
 * which ignores absent components.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerComponentBase;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * Simple listeners that are responsible for deciding whether or not each
 * component needs to be rendered for a given request.
 */
public class AsyncRenderingListener implements IGroupTreeExpandListener,
                                        IChartDrillDownEventListener, 
                                        IDrillDownEventListener,
                                        IGoToPageEventListener,
                                        IZoomEventListener,
                                        IUpdatePageEventListener,
                                        ITextSearchListener,
                                        IUpdateLeftPanelListener,
                                        IUpdateSearchEventListener,
                                        IExportListener,
                                        ISearchAllListener,
                                        IFindLastPageNumberListener
{
    /**
     * Skips the report pages, top toolbar, export dialog and status bar for a partial Ajax
     * request. Unlike most handlers here it does not check the batch flag, so it also applies
     * while batch events run.
     */
    public void expandGroupTree(GroupTreeExpandEvent event, ViewerContainer container)    
    {
        if (container != null)
        {
            ViewerState state = container.getStateObject ();
            if ((state != null) && state.isAjaxRequest() && !state.isAjaxInitRequest())
            {
                notRenderComponent(container.getReportAlbum());
                notRenderComponent(container.getTopToolbar());
                notRenderComponent(container.getExportDialog());
                notRenderComponent(container.getStatusbarComponent());
            }
        }
    }

    /**
     * For a partial Ajax request, clears the flag on every main component, the same set that
     * export uses.
     */
    public void findLastPageNumber(ViewerContainer container)
    {
        if (container != null)
        {
            ViewerState state = container.getStateObject ();
            if ((state != null) && state.isAjaxRequest() && !state.isAjaxInitRequest())
            {
                notRenderAnyComponents(container);
            }
        }
    }

    /**
     * A chart drill skips only the export dialog, and the other components keep their flags. The
     * batch flag is not checked.
     */
    public void drillGraph (ChartDrillDownEvent e, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        if (container != null)
        {
            ViewerState state = container.getStateObject ();
            // need to check that this is an ajax request
            if (state != null && state.isAjaxRequest() && !state.isAjaxInitRequest())
            {              
                notRenderComponent(container.getExportDialog());
            }
        }
    }

    /**
     * Same rule as drillGraph: only the export dialog is skipped, whether or not a batch is
     * running.
     */
    public void drillDown (DrillDownEvent e, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
		if (container != null)
		{
            ViewerState state = container.getStateObject ();
            // need to check that this is an ajax request
            if (state != null && state.isAjaxRequest() && !state.isAjaxInitRequest())
            {  
                notRenderComponent(container.getExportDialog());
            }
		}
    }
    
    /**
     * Skips the left panel, export dialog, status bar and breadcrumb. The top toolbar is skipped
     * too unless the event asks for display at the top, in which case it keeps its current flag.
     * The container must not be null, since it is dereferenced directly.
     */
    public void goToPage(GoToPageEvent e, ViewerContainer container)
    {
        ViewerState state = container.getStateObject ();
        // Nothing is skipped while batch events execute, so a batch response keeps every flag this
        // handler would otherwise clear.
        if (state != null && state.isAjaxRequest() && !state.isAjaxInitRequest()
                && !state.isBatchExecuteEvents())
        {
            notRenderComponent(container.getLeftPanelComponent());
            notRenderComponent(container.getExportDialog());
            notRenderComponent(container.getStatusbarComponent());
            notRenderComponent(container.getBreadcrumbComponent());
            if (!e.isDisplayAtTop())
            {
                 notRenderComponent(container.getTopToolbar());
            }
        }
    }
    
    /**
     * Zooming skips the left panel, export dialog, status bar and breadcrumb, while the pages and
     * top toolbar keep their flags.
     */
    public void zoom(ZoomEvent e, ViewerContainer container)
    {
		// need to check that this is an ajax request
		if (container != null)
		{
            ViewerState state = container.getStateObject ();
            if (state != null && state.isAjaxRequest() && !state.isAjaxInitRequest()
                    && !state.isBatchExecuteEvents())
            {
                notRenderComponent(container.getLeftPanelComponent());
                notRenderComponent(container.getExportDialog());
                notRenderComponent(container.getStatusbarComponent());
                notRenderComponent(container.getBreadcrumbComponent());
            }
		}
    }
    
    /**
     * Leaves every component's rendering flag as it is.
     */
    public void updatePage(UpdatePageEvent event, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
    }

    /**
     * A text search skips the left panel, export dialog and status bar; the toolbar and pages keep
     * their flags.
     */
    public void searchForText(TextSearchEvent event, ViewerContainer container) 
        throws ReportSDKExceptionBase
    {
		// need to check that this is an ajax request
		if (container != null)
		{
            ViewerState state = container.getStateObject ();
            if ((state != null) && state.isAjaxRequest() && !state.isAjaxInitRequest()
                    && !state.isBatchExecuteEvents())
            {
                notRenderComponent(container.getLeftPanelComponent());
                notRenderComponent(container.getExportDialog());
                notRenderComponent(container.getStatusbarComponent());
            }
		}
    }
    
    /**
     * Depends only on delayed loading of report content, not on the Ajax flags: when loading is
     * delayed, the left panel is skipped. The container is dereferenced directly, so it must not
     * be null.
     */
    public void updatePanel(UpdateLeftPanelEvent event, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        ViewerState state = container.getStateObject();
        if (state != null)
        {
            if (state.isDelayLoadReportContent())
            {
                notRenderComponent(container.getLeftPanelComponent());
            }
        }
    }
    
    /**
     * Acts only when the search component holds search text. Then the toolbar, pages, export
     * dialog, group tree and status bar are skipped. When the text is null, no flag changes and
     * the state keeps its response flag.
     */
    public void updateSearch(UpdateSearchEvent event, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        if (container != null)
        {
            ViewerState state = container.getStateObject();
            if (state != null && state.isAjaxRequest()
                    && !state.isAjaxInitRequest() && !state.isBatchExecuteEvents())
            {
                if (container.getSearchComponent().getSearchText() != null)
                {
                    notRenderComponent(container.getTopToolbar());
                    notRenderComponent(container.getReportAlbum());
                    notRenderComponent(container.getExportDialog());
                    notRenderComponent(container.getGroupTreeComponent());
                    notRenderComponent(container.getStatusbarComponent());
                    // Since we did not render anything from the viewer, it does not understand anything about 
                    // the state changes for the viewer.  Therefore if we are not rendering anything, we need to set flag on the viewerState 
                    // to not handle viewerState changes that might have been done by the callbacks 
                    // to updateSearch
                    state.setResponseNeedsState(false);
                }
            }
        }
    }
    
    /**
     * Leaves every rendering flag unchanged.
     */
    public void goToSearchHit(GoToSearchHitEvent goToSearchHitEvent, ViewerContainer container) 
        throws ReportSDKExceptionBase
    {
    }
    
    /**
     * Always skips the five main components for any request type; no ViewerState check is made.
     */
    public void export(ExportEvent event, ViewerContainer container) throws ReportSDKExceptionBase
    {
        notRenderAnyComponents(container);
    }
    /**
     * Same as export: all main components are skipped unconditionally.
     */
    public void pdfPrint(PdfPrintEvent event, ViewerContainer container) throws ReportSDKExceptionBase
    {
        notRenderAnyComponents(container);
    }
    
    /**
     * This search-all variant also skips the parameter panel and group tree, on top of the
     * toolbar, pages, export dialog and status bar. Unlike updateSearch, it does not depend on
     * search text being present.
     */
    public void searchForText(SearchAllEvent event, ViewerContainer container) 
        throws ReportSDKExceptionBase
    {
		// need to check that this is an ajax request
		if (container != null)
		{
            ViewerState state = container.getStateObject ();
            if ((state != null) && state.isAjaxRequest() && !state.isAjaxInitRequest()
                    && !state.isBatchExecuteEvents())
            {
                notRenderComponent(container.getTopToolbar());
                notRenderComponent(container.getReportAlbum());
                notRenderComponent(container.getExportDialog());
                notRenderComponent(container.getGroupTreeComponent());
                notRenderComponent(container.getParamPanelComponent());
                notRenderComponent(container.getStatusbarComponent());
            }
		}
    }
    
    /**
     * The shared set is the top toolbar, report album, left panel, export dialog and status bar.
     * The group tree, parameter panel and breadcrumb are not part of it. The container must not be
     * null.
     */
    private static void notRenderAnyComponents(ViewerContainer container)
    {
        notRenderComponent(container.getTopToolbar());
        notRenderComponent(container.getReportAlbum());
        notRenderComponent(container.getLeftPanelComponent());
        notRenderComponent(container.getExportDialog());
        notRenderComponent(container.getStatusbarComponent());
    }
    
    /**
     * Tolerates null, so handlers can pass components the container may not have.
     */
    static void notRenderComponent(ViewerComponentBase comp)
    {
        if (comp != null)
            comp.setNeedsRendering(false);
    }
        
    static void renderComponent(ViewerComponentBase comp)
    {
        if (comp != null)
            comp.setNeedsRendering(true);
    }
}
