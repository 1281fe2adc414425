/*
 * Handles the viewer's page events (page update, go to page, history, text search, bookmark, group
 * tree, interactive sort, breadcrumb and last page) by reading and changing the ViewerState held
 * by the ViewerContainer that each handler receives. The main path is updatePage into getPage.
 * getPage builds a PageRequestContext for each page, tries server-side HTML rendering, falls back
 * to fetching an EPF stream and rendering it locally, and then writes the content, pixel sizes and
 * last-page information back into the page component, the state and the report album cache. The
 * other handlers mostly set the page number, the request context, the highlight content or the
 * sort infos, and getPage reads these when it renders. The class keeps no instance fields, only a
 * static logger, so every call works entirely through the container passed in.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.htmlrender.CrystalHtmlTextWriter;
import com.torvevia.report.htmlrender.HighLightContent;
import com.torvevia.report.htmlrender.HtmlContent;
import com.torvevia.report.htmlrender.IReportHTMLRenderer;
import com.torvevia.report.htmlrender.ReportHTMLRenderResult;
import com.torvevia.report.htmlrender.ReportHTMLRendererFactory;
import com.torvevia.report.htmlrender.ReportHTMLRendererOptions;
import com.torvevia.report.web.component.GroupTreeComponent;
import com.torvevia.report.web.component.LeftPanelComponent;
import com.torvevia.report.web.component.PageComponent;
import com.torvevia.report.web.component.ReportAlbumComponent;
import com.torvevia.report.web.component.ReportViewComponent;
import com.torvevia.report.web.component.SearchComponent;
import com.torvevia.report.web.component.ToolPanelComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.GroupTreeHelper;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.report.web.viewer.IReportPartBookmarkNavigationEventListener;
import com.dranetor.report.web.viewer.NavigateEventArgs;
import com.dranetor.report.web.viewer.NavigateEventListener;
import com.dranetor.report.web.viewer.ReportPartBookmarkNavigationEventArgs;
import com.dranetor.sdk.occa.report.application.ReportEngineType;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.RequestTracer;
import com.dranetor.sdk.occa.report.reportsource.FindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.FindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.SearchMode;
import com.dranetor.sdk.occa.report.reportsource.SortInfo;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.MissingResourceException;

/**
 * The listener that handles the HTMLEvents.
 * 
 */
public class PageListener implements IUpdatePageEventListener,
    IGoToPageEventListener, INavigateHistoryListener,
    ITextSearchListener, INavigateToBookmarkListener,
    IGroupTreeNavigateListener, IInteractiveSortListener, 
    IBreadcrumbNavigateListener, IFindLastPageNumberListener, Serializable
{
    /** The serial version UID. */
    private static final long serialVersionUID = -2902371551336392975L;
    
    /** The logger. */
    private static final WebReportLogger logger = new WebReportLogger(PageListener.class);
    
    /** 
     * Handled the UpdatePageEvent. Updates the page to be rendered.
     * 
     * @param e the UpdatePageEvent to be handled.
     * @param container the ViewerContainer.
     * @throws ReportSDKExceptionBase if unable to get the page. 
     */
    public void updatePage(UpdatePageEvent e, ViewerContainer container) throws ReportSDKExceptionBase
    {
        // Returns quietly when there is nothing to render: no event, container or state, no report
        // source, or a state that says no page is displayed.
        if (e == null || container == null || container.getStateObject() == null ||
            !container.getStateObject().hasReportSource() || !container.getStateObject().isDisplayPage())
            return;
            
        // Only events raised by a PageComponent are handled. The repeat-request cache clearing
        // below also sits inside that branch, so other sources skip it too.
        Object eventSrc = e.getSource();
        if (eventSrc instanceof PageComponent)
        {
            PageComponent component = (PageComponent) eventSrc;
                                
            // The repeat-request step after this block runs even when the component needs no
            // rendering.
            if (component.needsRendering())
            {
                container.setClientCapability(ImageFormat.bitmap);
                container.applyUserDefinedInfos();
                
                getPage(component, container);
            }
            
            // On a repeat request the cached pages of the active view are cleared.
            if (container.getStateObject().isRepeatRequest())
                container.getReportAlbum().getActiveView().setClearCachedPages(true);            
        }        
    }
    
    /**
     * Obtain the page HTML from the ReportSource.
     * 
     * @param component the PageComponent.
     * @param container the ViewerContainer.
     * @throws ReportSDKExceptionBase if unable to obtain the HTML page.
     */ 
    private void getPage(PageComponent component, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        // always clear the content list.
        component.getHTMLContents().clear();
        
        // Start and end both default to the current page, so in separate-page mode the loop below
        // runs exactly once.
        ViewerState state = container.getStateObject();
        int startPageNumber = state.getPageNumber();
        int endPageNumber =  state.getPageNumber();
        // The report source is read once and reused for every page rendered in the loop.
        IReportSource localReportSource = container.getStateObject().getReportSource();
        
        if (!state.isSeparatePages()) 
        // if continuous page display is enabled, 
        // render all pages from the first to the last page number.
        {
            // Example: in continuous display with a last page number of 5, pages 1 through 5 are
            // rendered, and each page's content is appended to the component in that order.
            startPageNumber = 1;
            endPageNumber  = state.getLastPageNumber();
        }
        
        // displayWidth keeps the widest page in pixels, and displayHeight sums every page's
        // height, so in continuous mode the component is sized to hold all the rendered pages
        // stacked one under another.
        int displayHeight = 0;
        int displayWidth = 0;
        
        // Grows by each rendered page's height in twips, so each later page is placed below the
        // ones before it. Pages 15840 twips high get offsets 0, 15840 and 31680.
        int pageYOffset = 0; // twips
        
        // Server-side rendering is never tried for IE devices, even when the state allows it.
        // Those requests always go through local EPF rendering.
        boolean useServerSideRendering = state.canUseServerSideRendering() && !state.getDevice().isIE();
        // An incomplete page count is allowed only for the jrc engine type, and only when the page
        // component also permits it.
        boolean isAllowIncompletePageCount = localReportSource.getReportEngineType() == ReportEngineType.jrc && component.isAllowIncompletePageCount();
        
        // One options object is shared by every page in the loop and by both render paths.
        // Per-page values such as the data context, the Y offset and image embedding are
        // overwritten on each pass, and anything not overwritten carries over to the next page.
        ReportHTMLRendererOptions options = new ReportHTMLRendererOptions();
	
	//Common render options used for both local and remote rendering.
	setCommonRenderOptions(options, state, component);
        
        for (int j = startPageNumber; j <= endPageNumber; j++)
        {
            // Initialize the PageRequestContext from the RequestContext of the ViewerState,
            // rather than using the instance referenced in the ViewerState.
            PageRequestContext pageRequestContext = 
                new PageRequestContext(container.getStateObject().getRequestContext());
            
            // Set the specific page number into the request context.
            pageRequestContext.setPageNumber(j);
            pageRequestContext.setAllowIncompletePageCount(isAllowIncompletePageCount);
            
            // A drill-down node with a group path turns that path's string into the renderer's
            // data context. Without one, any data context set on an earlier pass is left in the
            // shared options.
            ITotallerNodeID drillNode = pageRequestContext.getTotallerNodeID();
            if (null != drillNode)
            {
                IGroupPath groupPath = drillNode.getGroupPath();
                if (null != groupPath)
                    options.setDataContext(groupPath.toString());
            }
            
            options.setPageYOffset(pageYOffset);
            
            // Get the page content for the viewer.
            // First try remote render.
            // Only if that fails try local render.            
            ReportHTMLRenderResult renderResult = null;
            if (useServerSideRendering)
            {
                renderResult = renderContentRemotely(pageRequestContext, options,
                    state, localReportSource);
            }
            
            // Reached both when server-side rendering is off and when the remote path returned
            // null because the source does not support HTML pages.
            if (renderResult == null)
            {
                renderResult = renderContentLocally(pageRequestContext,
                    options, state, localReportSource);            
            }
            
            // Add html content (which was previously removed from page component).
            HtmlContent content = renderResult.getContent();
            // Content is appended in loop order, and the list was cleared at the start, so the
            // list holds exactly the pages of this request in page order.
            component.addHTMLContent(content);
            
            // Each pass overwrites this flag, so after a continuous render only the last page's
            // value remains.
            component.setMissingTotalPageCount(renderResult.isMissingTotalPageCount());
            
            pageYOffset += renderResult.getPageHeight();
            
            boolean pageHasGroupTree = renderResult.isShowGroupTree();
            // A page without a group tree turns off the group tree pane and the toggle button. If
            // the tool panel is showing the group tree, its view switches to none. Nothing in this
            // method sets these back to true.
            if (!pageHasGroupTree)
            {
                ToolPanelComponent toolPanel = container.getToolPanelComponent();
                if (null != toolPanel)
                {
                    toolPanel.setHasGroupTreePane(false);
                    if (toolPanel.getPanelViewType() == CrToolPanelViewTypeEnum.groupTree)
                        toolPanel.setPanelViewType(CrToolPanelViewTypeEnum.none);
                }
                
                LeftPanelComponent leftPanel = container.getLeftPanelComponent();
                if (null != leftPanel)
                {
                    leftPanel.setHasToggleGroupTreeButton(false);
                }
            }

            // Page width is converted from twips to pixels at the state's screen resolution, and
            // only the largest width is kept. A twip is 1/1440 inch, so at 96 pixels per inch a
            // 12240-twip page, which is 8.5 inches, is 816 pixels wide.
            int tempWidth = CrystalHtmlTextWriter.twipsToPixels(renderResult.getPageWidth(), state.getScreenResolution());
            if (tempWidth > displayWidth)
            {
                displayWidth = tempWidth;
            }
            displayHeight += CrystalHtmlTextWriter.twipsToPixels(renderResult.getPageHeight(), state.getScreenResolution());
            
            // The known flag is written to the state at once. In the unknown branch below it may
            // be replaced by the album's cached flag.
            boolean isLastPageKnown = renderResult.isLastPageKnown();
            int lastPageNumber = renderResult.getLastPageNumber();
            state.setLastPageNumberKnown(isLastPageKnown);
            
            ReportAlbumComponent reportAlbum = container.getReportAlbum();

            // Reads the state's own request context, not the per-page copy. The group path string
            // keys the album's last-page cache, and it is empty when no drill-down node is set.
            RequestContext reqCtx = container.getStateObject().getRequestContext();
            ITotallerNodeID node = reqCtx.getTotallerNodeID();
            String groupNamePath = (node == null) ? "" : node.getGroupPath().toString();
            boolean isInSubreport = (reqCtx.getSubreportRequestContext() != null);
            
            // True when the request's subreport status differs from the state's stored flag, which
            // happens on moving into or out of a subreport. The flag is passed along with the
            // cached last page number.
            boolean clearCache = isInSubreport != state.getIsInSubreport();
            
            if (isLastPageKnown)
            {
                // Example: the state asks for page 12 of a report whose known last page is 9, so
                // the page number reported by the render result replaces 12 as the current page.
                if (lastPageNumber < state.getPageNumber())
                {
                    // The requested page number exceeds the last page number,
                    // so use the page number returned by the render result.
                    state.setPageNumber(renderResult.getPageNumber());
                }
                
                state.setLastPageNumber(lastPageNumber);
                // The last page number is cached only when an album exists and tab navigation is
                // off.
                if (reportAlbum != null && !state.useTabNavigation())
                    reportAlbum.cacheLastPageNumber(groupNamePath, lastPageNumber, isLastPageKnown, clearCache);
            }
            else
            {
                // For instance, a result that reports 7 while the count is still unknown is
                // recorded as 6.
                lastPageNumber--; // the CR engine returns the page number at which an intermediate search was stopped.
                
                Integer cachedLastPageNumber = null; 
                if (reportAlbum != null && !state.useTabNavigation())
                {                
                    reportAlbum.cacheLastPageNumber(groupNamePath, lastPageNumber, isLastPageKnown, clearCache);
                    // After caching, the value and known flag are read back from the album for
                    // this group path, and both take precedence over this render's own result.
                    cachedLastPageNumber = reportAlbum.getLastPageNumber(groupNamePath);
                    
                    // Whether the last page is known is taken from the cached value.
                    state.setLastPageNumberKnown(reportAlbum.isLastPageKnown(groupNamePath));
                }
                // When no cached value is available (no album, or tab navigation), the decremented
                // engine value is used directly.
                state.setLastPageNumber((cachedLastPageNumber != null) ? cachedLastPageNumber.intValue() : lastPageNumber); 
            }
        }
        // Sizes are set only when at least one pixel was measured. With zero, the component keeps
        // its previous size.
        if (displayWidth >= 1)
        {
            component.setWidth(displayWidth); // width specified in pixels
        }
        
        if (displayHeight >= 1)
        {
            component.setHeight(displayHeight); // height specified in pixels
        }
        
        // Set the group tree's lastExpandedPath and selectedPath
        // based on what is in the request context.

        if (!state.useTabNavigation() && (null != container.getToolPanelComponent()))
        {
            // With tab navigation off, the group tree's expanded and selected paths follow the
            // state's drill-down node, so the tree marks the group being shown. Without a
            // drill-down node the tree is left unchanged.
            GroupTreeComponent groupTreeComponent =
                container.getToolPanelComponent().getGroupTreeComponent();
                
            if (null != groupTreeComponent)
            {
                IRequestContext reqContext = state.getRequestContext();
                if (reqContext != null)
                {
                    ITotallerNodeID totallerNodeID = reqContext.getTotallerNodeID();
                    if (totallerNodeID != null)
                    {
                        groupTreeComponent.updateGroupTreeLastExpandedPathAndSelectedPath(totallerNodeID.getGroupPath());
                    }
                }
            }
        }
    }
    
    /**
     * Set render options common for both local and remote rendered reports.
     */
    private void setCommonRenderOptions (ReportHTMLRendererOptions options, ViewerState state,
                                         PageComponent component)
    {
        // The state's name is used as the post-back control ID in the rendered HTML.
        options.setPostBackControlID(state.getName());
        options.setHyperlinkTarget(state.getHyperlinkTarget());
        options.setEnableDrilldown(state.isEnableDrillDown());      
        options.setEnableImageAntiAlias(state.isImageAntiAliasOn());
        options.setEncodeHTMLForSingleLineFields(state.isEncodeHTMLForSingleLineFields());
        options.setScreenResolution(state.getScreenResolution());
        
        // The ReportHTMLRenderOptions use zoom factors expressed as double values, 
        // where 1.0 is the normal size.  100% corresponds to 1.0
        options.setZoomFactor(state.getZoomFactor() / 100.0);  
        
        options.setImageOutputDirectory(state.getImageDir());
        
        // EMF output is allowed for every image format value except 1.
        options.setCanRenderEMF(state.getImageFormat().value() != ImageFormat._bitmap);
        
        options.setRenderInIframe(state.isRenderContentInIFrame());
        
        // site setup
        options.setImagePrefix(state.getImagePrefix());
        // Images get no suffix and every page starts at horizontal offset 0 twips. Only the
        // vertical offset changes from page to page, in getPage.
        options.setImageSuffix("");
        options.setPageXOffset(0); // twips
        options.setEnableTextClipping(state.isEnableTextClipping());
        options.setPreferredViewingLocale(state.getContentLocale());
        options.setProductLocale(state.getProductLocale());
        options.setRenderCrosstabAsTable(state.isRenderCrosstabAsTable());
        options.setResourcePrefix(state.getResourcePrefix());
        options.setSeparatePages(state.isSeparatePages());
        options.setRenderTakeAction(state.isRenderTakeAction());
        
        DeviceInfo devInfo = state.getDevice(); 
        if (devInfo != null)
        {
            options.setBrowserType(devInfo.getBrowserType());
        }
        // Sort field and group are passed only when the state records a last-clicked sort formula
        // name. Otherwise the options keep their own defaults for both.
        String sortFormulaName = state.getLastClickedSortFieldFormulaName();
        if (sortFormulaName != null)
        {
            options.setSortFieldFormulaName(sortFormulaName);
            options.setSortGroupNumber(state.getLastClickedSortGroupNumber());
        }
        // The highlight attached by the search, bookmark, history or group tree handlers reaches
        // the renderer through this call.
        options.setHighlightContent(component.getHighLightContent());
    }
    
    /**
     * Set options specific to local rendering of the EPF content.
     */
    private void setLocalRenderOptions(ReportHTMLRendererOptions options)
    {
        // Because the options object is shared, this overrides the true set for remote rendering.
        // EPF returned by the server is therefore rendered with images not embedded.
        options.setEmbedImages(false);
    }
    
    /** 
     * Set options specific to remote rendering of the report on the server.
     */
    private void setRemoteRenderOptions(ReportHTMLRendererOptions options)
    {
        // Server-side HTML is requested with images embedded in the content.
        options.setEmbedImages(true);
    }
    
    /**
     *  Obtains report page content via server side formatting.  
     *  Returns null if the report source does not support it.
     */
    private ReportHTMLRenderResult renderContentRemotely(
        PageRequestContext pageRequestContext, 
        ReportHTMLRendererOptions options, 
        ViewerState state, IReportSource reportSource)
        throws ReportSDKExceptionBase
    {
        // The options must be complete and attached to the request context before getHTMLPage,
        // because that request carries them to the report source.
        setRemoteRenderOptions(options);
            
        // Attach render options to the request context.
        pageRequestContext.setHTMLPageRenderOptions(options);
           
        ReportHTMLRenderResult result;
        try 
        {
            // The trace is opened before the call and closed in finally, so it ends whether the
            // call returns, is unsupported or throws.
            RequestTracer.beginTrace(getClass(), "reportSource.getHTMLPage", null);
            result = reportSource.getHTMLPage(pageRequestContext);
        } 
        catch (java.lang.UnsupportedOperationException e)
        {
            // An UnsupportedOperationException is logged at info level and turned into null, which
            // makes getPage fall back to local rendering. Any other exception propagates to the
            // caller.
            logger.info("Unable to get HTML page", e);
            return null;
        }
        finally 
        {
            RequestTracer.endTrace(getClass(), "reportSource.getHTMLPage", null);
        }
        
        // A remote result may carry EPF instead of finished HTML. In that case the EPF string is
        // rendered locally, and that local result replaces the remote one.
        if (result.getEPF() != null)
        // The result contains EPF content, which is rendered locally.
        {
            // getBytes() without a charset encodes with the platform's default charset.
            InputStream stream = new ByteArrayInputStream(result.getEPF().getBytes());
            result = renderEPFContent(stream, options, state);
        }
        return result;
    }

    /** 
     * Obtains report page content via client side formatting.  
     * This method gets the report page content from the ReportSource
     * and renders it.
     */
    private ReportHTMLRenderResult renderContentLocally(
        PageRequestContext pageRequestContext, 
        ReportHTMLRendererOptions options, 
        ViewerState state, IReportSource reportSource)
        throws MissingResourceException, ReportSDKExceptionBase 
    {
        // Get the report page input stream from the report engine.            
        InputStream stream;
        try
        {
            RequestTracer.beginTrace(getClass(), "reportSource.getPage", null);    
            stream = reportSource.getPage(pageRequestContext);
        }
        finally
        {
            RequestTracer.endTrace(getClass(), "reportSource.getPage", null);    
        }
        
        // Pages fetched from the report source and EPF returned by the server both go through the
        // same local renderer.
        try
        {
            return renderEPFContent(stream, options, state);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    logger.info("IOException", e);
                }
            }
        }
    }
    
    /**
     * Render the content via local rendering of the EPF stream.
     */
    private ReportHTMLRenderResult renderEPFContent(
        InputStream stream,  ReportHTMLRendererOptions options,
        ViewerState state) throws ReportSDKExceptionBase
    {
        // The renderer is obtained through this class's class loader.
        setLocalRenderOptions(options);
            
        // Convert the input stream into HTML content.
        IReportHTMLRenderer renderer = ReportHTMLRendererFactory.getRenderer(
            getClass().getClassLoader());
        try
        {
            RequestTracer.beginTrace(getClass(), "IReportHTMLRenderer.render", null);
            // An IOException from rendering is logged and then passed to
            // throwWebReportingException with a message localized for the product locale. The
            // return null follows that call.
            return renderer.render(stream, options);
        }
        catch (IOException e)
        {
            logger.error("Unable to render HTML page", e);
            WebReportingException.throwWebReportingException("CRSDK00001110", 0,
                CrystalReportViewerResourceManager.getString("Error_NullPage", state.getProductLocale()), null);
            return null;
        }
        finally
        {
            RequestTracer.endTrace(getClass(), "IReportHTMLRenderer.render", null);
        }
    }

    /** 
     * Handled the NavigateHistoryEvent.
     * 
     * @param e the NavigateHistoryEvent to be handled.
     * @param container the ViewerContainer.
     * @throws ReportSDKExceptionBase if unable to get the specified history.
     */   
    public void navigateHistory(NavigateHistoryEvent e, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        if (container != null)
        {
            ViewerState state = container.getStateObject();
            // The sign of the position chooses the direction: +2 moves two steps forward and -3
            // three steps back. A position of 0 moves nothing, but the highlight and tree
            // selection below are still refreshed.
            int direction = e.getPosition();
            if (direction > 0)
                state.navigateForwardHistory(direction);
            else if (direction < 0)
                state.navigateBackwardHistory(-direction);
            
            // Get group path and node name.
            String highlightedGroupPath = state.getHighlightedGroupPath();
            // The highlight and group tree selection are rebuilt from the values the state holds
            // after the move.
            String highlightedNodeName = state.getHighlightedGroupNodeName();
            String highlightedSearchPath = state.getHighlightedSearchPath();
            
            // Highlight group name.
            highlightSelectedGroupInPage(container, highlightedGroupPath, highlightedNodeName, highlightedSearchPath);
            
            if (null != container.getToolPanelComponent())
            {
                GroupTreeComponent groupTreeComponent = 
                    container.getToolPanelComponent().getGroupTreeComponent();
                    
                if (null != groupTreeComponent)
                {
                    // set the selected path for grouptree using groupTreeSelectedPath
                    groupTreeComponent.setSelectedPath(state.getGroupTreeSelectedPath());
                }
            }
        }
    }
    
    /** Handle the GoToPageEvent. 
     * 
     * @param e the GoToPageEvent to be handled.
     * @param container the ViewerContainer.
     * @throws ReportSDKExceptionBase if unable to go to the specified page.
     */
    public void goToPage(GoToPageEvent e, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        // pageNumber stays 0 for any event type not listed, and the check below treats 0 as no
        // navigation.
        ViewerState state = container.getStateObject();

        int pageNumber = 0;
        
        switch (e.getPageEventType())
        {
            case GotoPage :
                pageNumber = e.getPageNumber();
                // -1 indicates the last page.
                if (pageNumber == -1)
                    pageNumber = state.getLastPageNumber();
                break;
            case PrevPage :
                // Example: on page 1, PrevPage yields 0, which is rejected below, so the page
                // stays 1. NextPage is not checked against the last page number here.
                pageNumber = state.getPageNumber() - 1;
                break;
            case NextPage :
                pageNumber = state.getPageNumber() + 1;
                break;
            default :
                break;
        }
        
        // Only positive page numbers lead to navigation. A GotoPage of -1 with a last page number
        // of 0 also stops here.
        if (pageNumber > 0)
        {
            // A registered NavigateEventListener may take over the navigation. If it marks the
            // event handled, the state's page number is left unchanged.
            boolean isHandled = fireNavigateEvent(pageNumber, state);
            if (!isHandled)
            {
                state.setPageNumber(pageNumber);
                ReportViewComponent activeView = container.getReportAlbum().getActiveView();
                // The event's allow-incomplete flag is copied onto the active page component, and
                // getPage reads it when it builds the request.
                if (activeView != null && activeView.getPageComponent() != null)
                    activeView.getPageComponent().setAllowIncompletePageCount(e.isAllowIncompleteTotalPageCount());                
                
                if (state.isUseContinuousScrolling())
                {
                    if (activeView != null)
                    {
                        activeView.setDisplayCurrentPageAtTop(e.isDisplayAtTop());
                        // The defaults are set first, and a repeat request then forces cleared
                        // caches and display at top, so the order of these calls decides the
                        // result.
                        activeView.setClearCachedPages(false);
                        if (state.isRepeatRequest())
                        {
                            activeView.setClearCachedPages(true);
                            activeView.setDisplayCurrentPageAtTop(true);
                        }
                    }
                    
                    // Only scroll navigations that do not display at top and are neither repeat
                    // nor Ajax initialization requests qualify.
                    if (!e.isDisplayAtTop() && !state.isRepeatRequest() && !state.isAjaxInitRequest())
                    {
                        // No state is needed in the response for a plain scrolling navigation.
                        state.setResponseNeedsState(false);
                    }
                }
            }
        }    
    }
    
    /** 
     * Fire the NavigateEvent.
     */ 
    private boolean fireNavigateEvent(int newPageNumber, ViewerState state)
    {
        // Returns false when no NavigateEventListener is registered, so goToPage then applies the
        // page itself.
        boolean isHandled = false;
        Object listener = state.getViewerEventListeners().get(NavigateEventListener.class);
        if (listener != null && listener instanceof NavigateEventListener)
        {
            // Only the handled flag is read back from the event. Unlike the overload used by
            // navigateGroupTree, any page number the listener sets on the event is ignored.
            NavigateEventArgs event = new NavigateEventArgs(state.getPublicContainer(), newPageNumber);
            ((NavigateEventListener) listener).navigate(event);
            isHandled = event.isHandled();
        }
        return isHandled;
    }
    
   
    /**
     * The ReportSource findText() overloaded method requires other parameters
     * including search mode and a page number to start searching from.
     */ 
    private int findText(String textToSearch, SearchMode direction, int startPageNumber,
	ViewerState state) throws ReportSDKExceptionBase
    {
	// Returns -1 for null or empty text without calling the report source. Callers treat any value
	// of 0 or less as not found.
	int pageNumberWhereFound = -1;
	if (textToSearch != null && !textToSearch.equals(""))
	{
	    // Initialize the FindTextRequestContext from the RequestContext of the ViewerState,
	    // rather than using the instance referenced in the ViewerState.
	    FindTextRequestContext findReqCtxt = 
		new FindTextRequestContext(state.getRequestContext());
	    
	    // Text, start page and direction are set on the new FindTextRequestContext before findText
	    // is called.
	    findReqCtxt.setText(textToSearch);
	    
	    // Specify the passed page number for this request context.
	    findReqCtxt.setPageNumber(startPageNumber);
	    
	    findReqCtxt.setSearchDirection(direction);
	    pageNumberWhereFound = state.getReportSource().findText(findReqCtxt);
	}	
	return pageNumberWhereFound;
    }

    /**
     * Handle the TextSearchEvent.
     * 
     * @param e the TextSearchEvent to be handled.
     * @param container the ViewerContainer.
     * @throws ReportSDKExceptionBase if unable to search for the specified test.
     */
    public void searchForText(TextSearchEvent e, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        // A null event or container returns at once. Empty search text returns only after the
        // user-defined infos have been applied.
        if (e == null || container == null)
            return;            

        container.applyUserDefinedInfos();
        
        String textToSearch = e.getSearchText();
        if (textToSearch == null || textToSearch.equals(""))
            return;
            
        ViewerState state = container.getStateObject();
        
        if (null != state)
        {
            // A search is new when no text is stored or the stored text differs from the new one.
            // Repeating the same text continues from the current page.
            boolean isNewSearch = (state.getSearchText() == null ||
                !state.getSearchText().equals(textToSearch));
                
            // Store the search text in the viewer state.
            state.setSearchText(textToSearch);
            state.setHasSearchedForText(true);  // do not display instructions for how to search.            

            // The search starts from the current page and runs forward unless the event asks for
            // backward.
            int startPageNumber = state.getPageNumber();
            SearchMode direction = SearchMode.forward;
            
            if (isNewSearch)
            {
                // Remember the page on which the new search started.
                state.setNewSearchPageNumber(state.getPageNumber());        
                // The starting page stored above is the anchor isNewMatch uses to spot a wrapped
                // search that has come back around, and each new search clears the wrapped flag.
                state.setHasWrappedSearch(false);
            }        
            
            if (e.getSearchDirection() == 0)  // Search forward.
            {
		// A new forward search starts on the current page itself, so a match on the visible page
		// is found first.
		if (isNewSearch)
		{
		    // Start searching on the current page.
		}
		else
		{
		    // Start searching from the next page from which last search was found.
		    // Reset to the beginning of the report on the first page after it has
		    // wrapped to the beginning
		    
		    startPageNumber++;
		    // Example: with last page 10 and the previous match on page 10, the next search would
		    // start at 11, so it restarts at 1 and the search is marked as wrapped.
		    if (startPageNumber > state.getLastPageNumber())
		    {
			startPageNumber = 1;
			state.setHasWrappedSearch(true);
		    }
		}
            }
            else  // Search backward
            {
                // A backward search, new or continued, starts from the current page unchanged.
                direction = SearchMode.backward;
            }
            
            // Attempt to search for text starting on the given page Number.
            int pageNumberWhereFound = findText(textToSearch, direction, startPageNumber, state);
            
            // The search wraps around at most once. Once the wrapped flag is set, a miss ends the
            // search instead of wrapping again.
            if (pageNumberWhereFound <= 0 && !state.hasWrappedSearch())
            // If the text cannot be found, wrap around the document
            {
                if (e.getSearchDirection() == 0) 
                // If failed start searching from beginning of document
                {                    
                    startPageNumber = 1;
                    pageNumberWhereFound = findText(textToSearch, direction, 
			startPageNumber, state);
                }
                else
                // if search backward, start searching from the end of document
                {
                    // A backward wrap first searches forward from the last page, which finds a
                    // match on the last page itself, and only then searches backward from that
                    // page.
                    int lastPageNumber = state.getLastPageNumber();
                    // Get any match on last page by searching forward.
                    pageNumberWhereFound = findText(textToSearch,
			SearchMode.forward, lastPageNumber, state);
                    if (pageNumberWhereFound <= 0)
                    // If no match is yet found on last page
                    // backward the direction search again
                    // starting on the last page.
                    {
                        startPageNumber = lastPageNumber;
                        pageNumberWhereFound = findText( textToSearch,
			    direction, startPageNumber, state);
                    }
                }
                // The flag is set even when the wrapped search also finds nothing, so the next
                // attempt with the same text will not wrap again.
                state.setHasWrappedSearch(true);
            }
            
            HighLightContent highlight = null;
            
            // The page moves and a highlight is created only for a new search, or for a match that
            // isNewMatch accepts. A continued search that has come back past its starting page
            // counts as the end of the search.
            if (pageNumberWhereFound > 0 && (isNewSearch || isNewMatch(e, state, pageNumberWhereFound)))
            {
                state.setPageNumber(pageNumberWhereFound);
                
                highlight = new HighLightContent();
                highlight.setValue(textToSearch);
                highlight.setHighLightAllInstances(true);
            }
            else 
            // No new match was found, so report the end of the search.
            {
                // The localized end message replaces the search text in the state. The stored text
                // then differs from the user's text, so searching that text again is treated as a
                // new search.
                textToSearch = CrystalReportViewerResourceManager.getString(
            	"Str_SearchEnd", state.getProductLocale());
            }
            
            state.setSearchText(textToSearch);
            
            //highlight content is set in the page component. 
            if (null != highlight &&
		null != container.getReportAlbum() && 
		null != container.getReportAlbum().getActiveView())
            {
                // Get the current page component
                PageComponent pageComponent = container.getReportAlbum().getActiveView().getPageComponent();
                // The highlight is attached only when a match was found and an active page
                // component exists. It takes effect when getPage passes it to the renderer.
                if (null != pageComponent)
                {
		    // Attach the highlightContent to the current page component.
		    pageComponent.setHighLightContent(highlight);
                }
            }            
        }
    }
    
    /** 
     * If the search has wrapped around the document and the match lies
     * beyond the page where the search started, it is not a new match.
     */ 
    private boolean isNewMatch(TextSearchEvent e, ViewerState state, int pageNumWhereFound)
    {
        // Before any wrap, every match counts as new.
        if (state.hasWrappedSearch()) 
        {
            if (e.getSearchDirection() == 0)
            {
                // Example: a search started on page 5 and has wrapped. Forward, a match on page 5
                // or 6 is rejected and one on page 3 is accepted. Backward, a match on page 4 is
                // rejected and one on page 7 is accepted.
                if (pageNumWhereFound >= state.getNewSearchPageNumber())
                    return false; 
            }
            else 
            {
                if (pageNumWhereFound < state.getNewSearchPageNumber())
                    return false; 
            }
        }
        return true;     
    }
    
    /**
     * Handle the NavigateToBookmarkEvent
     * 
     * @param e the NavigateToBookmarkEvent to be handled.
     * @param container the ViewerContainer.
     * @throws ReportSDKExceptionBase if unable to navigate to the specified bookmark.
     */   
    public void navigateToBookmark(NavigateToBookmarkEvent e, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        // A null event or container returns before any state is read or changed.
        if (e == null || container == null)
            return;
            
        container.applyUserDefinedInfos();

        ViewerState state = container.getStateObject();
        String reportUri = e.getReportUri();
        String dataContext = e.getDataContext();
        String objectName = e.getObjectName();
        
        // The current source, context and bookmark URI are saved because the steps below may
        // replace them, and they are restored if an external listener handles the event.
        IReportSource rollBackReportSource = state.getReportSource();
        RequestContext rollBackContext = state.getRequestContext();
        String rollBackBookmarkUri = state.getBookmarkReportSourceString();
        
        // This may switch the state to a new report source and a new request context before the
        // listener has seen the event.
        IReportSource reportSource = setReportSourceForNavigation(state, reportUri);
        IReportPartNavigationResult result = navigateToReportPart(dataContext, objectName, state, reportSource);
        ReportPartBookmarkNavigationEventArgs externalEvent = fireReportPartNavigationEvent(e, result, state);
        
        // When a listener handles the navigation, the viewer returns to the saved report source,
        // request context and bookmark URI.
        if (externalEvent != null && externalEvent.isHandled())
        {         
            state.setReportSource(rollBackReportSource);
            state.setRequestContext(rollBackContext);
            state.setBookmarkReportSourceString(rollBackBookmarkUri);
        } 
        else 
        {
            // fireReportPartNavigationEvent never returns null, so the event is always available
            // here.
            updateForBookmarkNavigate(container, reportUri, externalEvent);
        }
    }
    
    /** Obtain the ReportSource to be used to access the new report. */     
    private IReportSource setReportSourceForNavigation(ViewerState state, String uri)
        throws ReportSDKExceptionBase
    {
        IReportSource navigateReportSource = state.getReportSource();
        
        // A new report source is opened only for a non-empty URI that differs from the current
        // bookmark URI. Otherwise the existing source is reused, and bookmarks inside the same
        // report never open a new one.
        if (uri != null && uri.length() > 0 &&
            !uri.equals(state.getBookmarkReportSourceString()))
        {
            Object newReportSource;
            try
            {
                RequestTracer.beginTrace(getClass(), "IReportSource.newReportSource", null);
                newReportSource = navigateReportSource.newReportSource(
                    uri, state.getProductLocale());
            }
            finally
            {
                RequestTracer.endTrace(getClass(), "IReportSource.newReportSource", null);
            }
            // The state switches only when newReportSource returns an IReportSource. It also gets
            // a new RequestContext, so the previous report's context is not carried over.
            if (newReportSource != null && newReportSource instanceof IReportSource)
            {
                navigateReportSource = (IReportSource) newReportSource;
                state.setReportSource(navigateReportSource);
                state.setRequestContext(new RequestContext());
                state.setBookmarkReportSourceString(uri);
            }
        }
            
        return navigateReportSource;
    }
    
    /** Obtains the Bookmark (ReportPart navigation result) from the ReportSource. */
    private IReportPartNavigationResult navigateToReportPart(String dataContext, String objectName, ViewerState state, IReportSource reportSource)
        throws ReportSDKExceptionBase
    {
        // Identifies the report part by data context and object name. The report state info is
        // copied from the state's current context when one exists, and after a switch that is the
        // new context.
        IReportPartNavigationRequestContext reqCtxt = new ReportPartNavigationRequestContext();
            
        reqCtxt.getReportPart().setDataContext(dataContext);
        reqCtxt.getReportPart().setName(objectName);
        if (state.getRequestContext() != null)
            reqCtxt.setReportStateInfo(state.getRequestContext().getReportStateInfo());
        
        return reportSource.navigateToReportPart(reqCtxt);
    }
        
    /** 
     * Fire the ReportPartBookmarkNavigationEvent.
     */ 
    private ReportPartBookmarkNavigationEventArgs fireReportPartNavigationEvent(
        NavigateToBookmarkEvent internalEvent, 
        IReportPartNavigationResult result, ViewerState state)
    {
        // The event carries both the request (URI, data context, name) and the source's answer
        // (page, section, drill-down). updateForBookmarkNavigate reads these back from the event,
        // so a listener that changes them changes where the viewer goes.
        ReportPartBookmarkNavigationEventArgs event = 
            new ReportPartBookmarkNavigationEventArgs(state.getPublicContainer());       
            
        // Set up ReportPartNavigationEvent input args.
        event.setReportURI(internalEvent.getReportUri());
        event.setDataContext(internalEvent.getDataContext());
        event.setObjectName(internalEvent.getObjectName());
        
        // Set up ReportPartNavigationEvent output args
        event.setPageNumber(result.getPageNumber());
        event.setSectionNumber(result.getSectionNumber());
        event.setDrillDownContext(result.getDrillDownContext());
                
        Object listener = state.getViewerEventListeners().get(IReportPartBookmarkNavigationEventListener.class);
        if (listener != null && listener instanceof IReportPartBookmarkNavigationEventListener)
        {
            ((IReportPartBookmarkNavigationEventListener) listener).navigateTo(event);
        }
        return event;
    }
    
    /**
     * Update the state of viewer based on output of navigateToReportPart(...).
     */ 
    private void updateForBookmarkNavigate(ViewerContainer container, String reportUri, 
        ReportPartBookmarkNavigationEventArgs externalEvent)
    {
        // An empty drill-down node is stored as null, so the request context carries no drill-down
        // node.
        ITotallerNodeID nodeID = externalEvent.getDrillDownContext();
        if (GroupTreeHelper.nodeIsEmpty(nodeID))
            nodeID = null;
            
        ViewerState state = container.getStateObject();
        // A null or empty URI means the bookmark lies in the same report. Only navigation to
        // another report resets the group tree.
        boolean sameReport = (reportUri == null || reportUri.length() == 0);	
            
        // After a report switch this is the RequestContext created in
        // setReportSourceForNavigation.
        state.getRequestContext().setTotallerNodeID(nodeID);
        state.setPageNumber(externalEvent.getPageNumber()); 
        
        HighLightContent highlightContent = getHighlightContent(externalEvent);
        
        ReportAlbumComponent reportAlbum = container.getReportAlbum();
            
        if ((null != reportAlbum) && (null != reportAlbum.getActiveView()))
        {
            PageComponent pageComponent =
                reportAlbum.getActiveView().getPageComponent();
            if (null != pageComponent)
            {
                pageComponent.setHighLightContent(highlightContent);
            }
            if (!sameReport && (null != container.getToolPanelComponent()))
            {
                GroupTreeComponent groupTreeComponent =
                    container.getToolPanelComponent().getGroupTreeComponent();        
                if (null != groupTreeComponent)
                {
                    groupTreeComponent.reset();
                }
            }
        }
    }
    
    private HighLightContent getHighlightContent(ReportPartBookmarkNavigationEventArgs event)
    {
        HighLightContent highlightContent = new HighLightContent();
        // Example: "Chart1;Text2" becomes "Chart1". Since the check is index > 0, a name that
        // starts with ";" is kept whole, and a null name stays null.
        String singleObjectName = event.getObjectName();
	
        // the object name may hold more than one 
        // name delimited by a ";"; only the first one is used 
        int index = -1;
        if (singleObjectName != null)
            index = singleObjectName.indexOf(";");
	
	    if (index > 0)
	    	singleObjectName = singleObjectName.substring(0, index);
	
	    highlightContent.setName(singleObjectName);
	    highlightContent.setDataContext(event.getDataContext());
	    highlightContent.setSectionNumber(event.getSectionNumber());
    
        return highlightContent;
    }
    
    /** 
     * Handle the GroupTreeNavigateEvent.
     * 
     * @param e the GroupTreeNavigateEvent to be handled.
     * @param container the ViewerContainer.
     * @throws ReportSDKExceptionBase if unable to navigate to the specified group tree node.
     */   
    public void navigateGroupTree(GroupTreeNavigateEvent e, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        // Here the state is read straight from the container; the group path, its string form, the
        // node name and the node type all come from the event.
        ViewerState state = container.getStateObject();
        
        // get the inputs from the event
        GroupPath navigateGroupPath = e.getGroupPath();
        String navigateGroupPathString = e.getGroupPathString();
        String groupTreeNodeName = e.getGroupTreeNodeName();
        String nodeType = e.getNodeType();
        
        // initialize the next page to go to.
        int pageNumberOfGroup = 1;
        
        // For an Ajax request that is not the initial one, the left panel, status bar, export
        // dialog and breadcrumb are left out of rendering. An initial Ajax request renders all of
        // them.
        if (state != null && state.isAjaxRequest() && !state.isAjaxInitRequest())
        {
            AsyncRenderingListener.notRenderComponent(
                container.getLeftPanelComponent());
            AsyncRenderingListener.notRenderComponent(
                container.getStatusbarComponent());
            AsyncRenderingListener.notRenderComponent(
                container.getExportDialog());
            AsyncRenderingListener.notRenderComponent(
                container.getBreadcrumbComponent());
        }
            
        // With tab navigation off, the breadcrumb is re-rendered only when a non-empty drill-down
        // path was active. The drill-down node is then cleared, so the group is looked up in the
        // whole report.
        if (!state.useTabNavigation())
	{
            ITotallerNodeID totallerNodeID = state.getRequestContext().getTotallerNodeID();
            
            if (totallerNodeID != null)
            {
                IGroupPath groupPath = totallerNodeID.getGroupPath();
                if (groupPath != null)
                {
                    if (groupPath.size() > 0)
                        AsyncRenderingListener.renderComponent(
                            container.getBreadcrumbComponent());
                }
            }
	    
	    // Hide the breadcrumb when group tree node is clicked.
	    state.getRequestContext().setTotallerNodeID(null);
	}
            
        // If the Group Tree node for the main report is selected (and the current report 
	// displayed is a sub-report) then reset the SubreportRequestContext. 
	// Otherwise go to the page for the selected group
        if ("mainReport".equals(nodeType))
        {
            // Going back to the main report from a subreport re-renders the panels and the group
            // tree and clears the subreport context. The target page stays at its default of 1.
            if (state.getRequestContext().getSubreportRequestContext() != null)
            {
                AsyncRenderingListener.renderComponent(
                    container.getLeftPanelComponent());
                AsyncRenderingListener.renderComponent(
                    container.getToolPanelComponent());
                AsyncRenderingListener.renderComponent(
                    container.getGroupTreeComponent());
                
                state.getRequestContext().setSubreportRequestContext(null);
            }
        }
        else if ("group".equals(nodeType))
        {
            // For a group, determine the page number where the group is to be found
            // using a new FindGroupRequestContext.

            FindGroupRequestContext findGroupContext = 
                new FindGroupRequestContext(state.getRequestContext());
                        
            // findGroup runs against a new FindGroupRequestContext carrying the clicked group
            // path. Its result becomes the target page, and node types other than group keep page
            // 1.
            findGroupContext.setGroupPath(navigateGroupPath);
                        
            pageNumberOfGroup = state.getReportSource().findGroup(findGroupContext);        
        }

	// Highlight the selected group path and name
        highlightSelectedGroupInPage(container, navigateGroupPathString,
            groupTreeNodeName, null);
            
        // The tree's selected path becomes the clicked node's path string, whether or not the page
        // changes.
        if (null != container.getToolPanelComponent())
        {
            GroupTreeComponent groupTreeComponent =
                container.getToolPanelComponent().getGroupTreeComponent();
                
            if (null != groupTreeComponent)
            {
                groupTreeComponent.setSelectedPath(navigateGroupPathString);
            }
        }
            
        // Fire the navigate event only if the page number changes.
        if (state.getPageNumber() != pageNumberOfGroup)
        {
            // Create a NavigationEvent.
            NavigateEventArgs externalEvent = new NavigateEventArgs(
                state.getPublicContainer(), pageNumberOfGroup);
                
            // Fire the event and have new intended page.
            fireNavigateEvent(externalEvent, state);
        
            // Unlike goToPage, this reads the page number back from the event, so a listener can
            // redirect the navigation. Example: at page 1 with the group on page 4, the event
            // carries 4 and the state moves to 4 unless the event is handled.
            if (!externalEvent.isHandled())
            // Go to the page number held by the event.
            {
                state.setPageNumber(externalEvent.getPageNumber());
            }
        }        
    }
    
    /**
     * The group tree highlight, which needs both a non-empty path and a non-empty name, takes
     * precedence over the search path. If neither applies, a new empty HighLightContent still
     * replaces any earlier highlight on the page component.
     */
    private void highlightSelectedGroupInPage(ViewerContainer container,
        String groupPath, String nodeName, String searchPath)
    {
        // Obtain the current page component. 
        if ((null != container.getReportAlbum()) &&
	    (null != container.getReportAlbum().getActiveView()))
        {
            PageComponent pageComponent =
                container.getReportAlbum().getActiveView().getPageComponent();
            
            if (null != pageComponent)
            {
                HighLightContent highlight = new HighLightContent();

                // If the group path and node name are both specified, 
                // this means that highlighting is associated with group tree.
                            
                if ((null != groupPath) && (null != nodeName) &&
                    groupPath.length() > 0 && nodeName.length() > 0)
                {
                    highlight.setDataContext(groupPath);
                    highlight.setValue(nodeName);
                }
                else if (null != searchPath)
                {
                    highlight.setPath(searchPath);
                }
                
                // Attach the highlightContent to the current page component.
                pageComponent.setHighLightContent(highlight);
            }                  
        }
    }
    
    /** 
     * Fire the NavigateEvent.
     */ 
    private void fireNavigateEvent(NavigateEventArgs e, ViewerState state)
    {
        // Does nothing when no NavigateEventListener is registered. The event then keeps its
        // initial handled flag and page number.
        Object listener = state.getViewerEventListeners().get(
            NavigateEventListener.class);
            
        if (listener instanceof NavigateEventListener)
        {
            NavigateEventListener onNavigateListener = (NavigateEventListener) listener;
            onNavigateListener.navigate(e);
        }
    }

    /** 
     * Handle the InteractiveSort event.
     * 
     * @param e the InteractiveSortEvent to be handled.
     * @param container the ViewerContainer.
     */   
    public void interactiveSort(InteractiveSortEvent e, ViewerContainer container)
    {
        // A missing state leaves sortInfos null, so updateSortInfos starts a new collection.
        ViewerState state = container.getStateObject();
        SortInfos sortInfos = null;
        
        if (state != null)
            sortInfos = state.getInteractiveSortInfos();
        
        String fieldName = e.getSortFieldFormulaName();
        int groupNumber = e.getSortGroupNumber();
        // Converts the event's integer direction with SortDirection.from_int.
        SortDirection direction = SortDirection.from_int(e.getSortDirection());
        // The result must be kept, because updateSortInfos may return a new instance rather than
        // the one passed in.
        sortInfos = updateSortInfos(sortInfos, fieldName, groupNumber, direction);    
        
        // The search, album and group tree are reset before the state, since the sort changes
        // every page.
        SearchComponent searchComp = container.getSearchComponent();
        if (searchComp != null)
            searchComp.reset();
        
        ReportAlbumComponent album = container.getReportAlbum();
        if (album != null)
            album.reset();
            
        GroupTreeComponent groupTree = container.getGroupTreeComponent();
        if (groupTree != null)
            groupTree.reset();
            
        // should be done after reset();
        if (state != null)
        {
            // The sort infos and last-clicked values are stored after resetViewState, so they hold
            // whatever that reset clears. setCommonRenderOptions later passes them to the
            // renderer.
            state.resetViewState();
            state.setInteractiveSortInfos(sortInfos);
            state.setLastClickedSortFieldFormulaName(fieldName);
            state.setLastClickedSortGroupNumber(groupNumber);
        }
    }
    
    /*
     * Adds a SortInfo for the group number, or updates the direction and
     * field name of the existing SortInfo for that group number.
     */
    public static SortInfos updateSortInfos(
        SortInfos sortInfos, String fieldName, int groupNumber, SortDirection direction)
    {
        // With null input a new collection is created, so callers must use the return value.
        if (sortInfos == null)
        {
            sortInfos = new SortInfos();
        }            
        
        // find returns -1 when no entry matches the group number. Because entries are added only
        // in that case, this method never creates two entries for the same group.
        int matchedIndex = sortInfos.find(groupNumber);
        
        // Example: with entries for groups 0 and 2, a click on group 2 updates that entry's
        // direction and field, while a click on group 1 appends a third entry.
        if (matchedIndex == -1)
        // No sort information exists yet for the group level, 
        // so it is added into the SortInfos. 
        {
            SortInfo newSortInfo = new SortInfo();
            newSortInfo.setGroupNumber(groupNumber);
            newSortInfo.setSortDirection(direction);
            newSortInfo.setSortFieldName(fieldName);
            
            sortInfos.add( newSortInfo );
        }
        else
        {
            SortInfo matchedSortInfo = sortInfos.get(matchedIndex);
            // A null entry at the matched index is left as it is.
            if (  matchedSortInfo != null )
            {
            // The existing sort information for the group level 
            // takes the new sort direction and field.
            
                matchedSortInfo.setSortDirection(direction);
                matchedSortInfo.setSortFieldName(fieldName);
            }
        }
        return sortInfos;
    }

    /** 
     * Handle the BreadcrumbNavigateEvent.
     * 
     * @param e the BreadcrumbNavigateEvent to be handled.
     * @param container the ViewerContainer.
     * @throws ReportSDKExceptionBase if unable to navigate to the specified breadcrumb location.
     */   
    public void breadcrumbNavigate(BreadcrumbNavigateEvent e, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        // Reads the state's request context and its current drill-down node.
        ViewerState state = container.getStateObject();
        IRequestContext reqContext = state.getRequestContext();
        ITotallerNodeID totallerNodeID = reqContext.getTotallerNodeID();
            
        if (totallerNodeID == null)
        {
            // When no drill-down node exists, a new TotallerNodeID is installed and then read
            // back, so the setters below always act on the node held by the context.
            reqContext.setTotallerNodeID(new TotallerNodeID());
            totallerNodeID = reqContext.getTotallerNodeID();
        }
            
        // The breadcrumb's group path, name path and name overwrite the node's values.
        totallerNodeID.setGroupPath(e.getGroupPath());
        totallerNodeID.setGroupNamePath(e.getGroupNamePath());
        totallerNodeID.setGroupName(e.getGroupName());
            
        // The subreport context is dropped only when the event asks for it.
        if (e.needResetSubRptReqContext())
            reqContext.setSubreportRequestContext(null);
                
        // Breadcrumb navigation always goes to page 1 of the selected group.
        state.setPageNumber(1);
    }
    
    /**
     * Handle the FindLastPageNumberEvent.
     * 
     * @param container the ViewerContainer.
     * @throws ReportSDKExceptionBase if unable to get the last page number.
     */ 
    public void findLastPageNumber(ViewerContainer container)
    throws ReportSDKExceptionBase{
        // No state is needed in the response for this request.
        container.getStateObject().setResponseNeedsState(false);
        IReportSource localReportSource = container.getStateObject().getReportSource();
        // The returned last page number is not used by this method.
        localReportSource.getLastPageNumber(container.getStateObject().getRequestContext());
    }
}
