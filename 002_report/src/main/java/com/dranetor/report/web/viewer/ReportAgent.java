/*
 * Holds the viewing state of one report (the current page request context, the pages fetched for
 * it, the cached last-page number and the group tree) and turns that state into HTML. Navigation
 * methods such as drillDown, gotoGroup and searchText ask the report source for a target page.
 * They either return an adjusted clone of the current context or move the current context itself.
 * loadPages and loadGroupTree read binary page and totaller streams from the report source and
 * parse them into Page and GroupTree models, which renderPages, renderTree and renderGroupTree
 * write out with listeners looked up by their class. View state goes into and comes out of the
 * base class's "PRqtCtxt" table, storing only values that differ from their defaults.
 * pageRequestContext is set only through saveRequestContext, and most methods dereference it, so
 * it has to be set before they run.
 */
package com.dranetor.report.web.viewer;

import com.torvevia.report.htmlrender.AfterRenderContentEventListener;
import com.torvevia.report.htmlrender.AfterRenderEventListener;
import com.torvevia.report.htmlrender.AfterRenderObjectEventListener;
import com.torvevia.report.htmlrender.AfterRenderViewItemEvent;
import com.torvevia.report.htmlrender.BeforeRenderContentEventListener;
import com.torvevia.report.htmlrender.BeforeRenderDrilldownEventListener;
import com.torvevia.report.htmlrender.BeforeRenderEventListener;
import com.torvevia.report.htmlrender.BeforeRenderObjectEventListener;
import com.torvevia.report.htmlrender.BeforeRenderViewItemEvent;
import com.torvevia.report.htmlrender.HtmlContent;
import com.torvevia.report.htmlrender.HtmlOutputSchema;
import com.torvevia.report.htmlrender.IAfterRenderViewItemEventListener;
import com.torvevia.report.htmlrender.IBeforeRenderViewItemEventListener;
import com.torvevia.report.htmlrender.OnRenderScriptEventListener;
import com.torvevia.report.htmlrender.OnRenderStyleEventListener;
import com.dranetor.report.htmlrender.ReportGroupTreeRenderer;
import com.torvevia.report.htmlrender.ReportPageRenderer;
import com.torvevia.report.htmlrender.StyleSheetManager;
import com.torvevia.report.web.CrystalCommandBuilder;
import com.torvevia.report.web.DeviceAdaptor;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.URLUtility;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.ETFTotallerTreeFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PageInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.DrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.FindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.FindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * Extends the base agent with page and group-tree state; the rendering methods register this agent
 * itself as the renderer's style and script listener.
 */
class ReportAgent extends ReportAgentBase
{
   /**
    * Starts at the same value as DEFAULT_PAGE_WIDTH; loadPages replaces it with the widest loaded
    * page, scaled down by 15, and reset restores 600.
    */
   private int maxPageWidth = 600;
   /**
    * Starts at the same value as DEFAULT_PAGE_HEIGHT; loadPages replaces it with the summed scaled
    * height of all loaded pages, not the height of one page.
    */
   private int maxPageHeight = 500;
   /**
    * Passed to the tree renderers as their navigation switch.
    */
   private boolean navigationEnabled = true;
   /**
    * Passed to page and tree renderers as their drilldown switch.
    */
   private boolean drilldownEnabled = true;
   /**
    * Current page context, assigned only by saveRequestContext; null until then, and navigation
    * methods either clone it or change its page number in place.
    */
   private PageRequestContext pageRequestContext = null;
   /**
    * Page models from the most recent loadPages, in page order; renderPages reads them as a
    * 1-based sequence.
    */
   private Vector pages = new Vector();
   /**
    * True once the report source or a loaded page has reported the real total; cleared by
    * resetLastPageInfo, reset and refreshReport so that the total is asked for again.
    */
   private boolean lastPageKnown = false;
   /**
    * Cached last page; while the total is still unknown, loadPages raises it to the highest page
    * number it has seen.
    */
   private int lastPageNumber = 0;
   /**
    * Set by loadGroupTree or setTotaller; both tree render methods throw if it is null.
    */
   private GroupTree groupTree = null;
   /**
    * Path handed to the tree renderers as the group path to display; refreshReport resets it to
    * empty.
    */
   private String groupPath = "";
   private String reportName = "";

   /**
    * The methods below write and read these view-state keys as string literals, so changing a
    * constant alone does not change what is saved or restored.
    */
   private static final String SUBREPORT_CONTEXT_KEY = "SrptRqtCtxt";
   private static final String PAGE_X_KEY = "PX";
   private static final String PAGE_Y_KEY = "PY";
   private static final String TOTALLER_NODE_KEY = "TlrNdID";
   private static final String GROUP_NAME_KEY = "GpNme";
   private static final String GROUP_PATH_KEY = "GpPath";
   private static final String VIEW_CONTEXT_KEY = "VCtxt";
   private static final String LAST_PAGE_NUMBER_KEY = "LstPgNum";
   private static final String LAST_PAGE_KNOWN_KEY = "IsLstPgNumKn";
   /**
    * Same values as the initial maxPageHeight and maxPageWidth.
    */
   static final int DEFAULT_PAGE_HEIGHT = 500;
   static final int DEFAULT_PAGE_WIDTH = 600;

   /**
    * Every new context starts at page 1.
    */
   RequestContextBase createRequestContext()
   {
      PageRequestContext context = new PageRequestContext();
      context.setPageNumber(1);
      return context;
   }

   /**
    * Sends the click position to the report source's drillGraph together with the current context,
    * then returns a clone of the current context set to page 1 and the returned node; the current
    * context itself is left unchanged.
    */
   PageRequestContext drillDown(int x, int y) throws ReportSDKExceptionBase
   {
      DrillDownRequestContext drillContext = new DrillDownRequestContext(this.pageRequestContext);
      drillContext.setXPosition(x);
      drillContext.setYPosition(y);
      PageRequestContext result = null;
      TotallerNodeID nodeId = (TotallerNodeID)this.getReportSource().drillGraph(drillContext);
      // The drilled view starts at its first page, whatever page the click came from.
      result = (PageRequestContext)this.pageRequestContext.clone(true);
      result.setPageNumber(1);
      ((RequestContext)result).setTotallerNodeID(nodeId);
      return result;
   }

   /**
    * Exports with the current page context; the casts require the options to be ExportOptions and
    * the result to be a ByteArrayInputStream.
    */
   ByteArrayInputStream exportReport(IExportOptions options) throws ReportSDKExceptionBase
   {
      return (ByteArrayInputStream)this.getReportSource().export((ExportOptions)options, this.getPageRequestContext());
   }

   /**
    * The result is a clone of the current context with its page number taken from findGroup; the
    * current context is not moved.
    */
   PageRequestContext gotoGroup(GroupPath path) throws ReportSDKExceptionBase
   {
      PageRequestContext result = (PageRequestContext)this.pageRequestContext.clone(true);
      FindGroupRequestContext findContext = new FindGroupRequestContext(this.pageRequestContext);
      findContext.setGroupPath(path);
      result.setPageNumber(this.getReportSource().findGroup(findContext));
      return result;
   }

   /**
    * Returns true when no acceptable page was found. The search starts at startPage, but the
    * result is checked against the current page. Example with current page 5: direction 0 and a
    * hit on page 3 gives true and leaves page 5; direction 0 and a hit on page 7 moves the current
    * page to 7 and returns false. Direction 1 accepts only hits before the current page, and any
    * other direction accepts any positive page.
    */
   boolean searchText(int startPage, String text, int direction) throws ReportSDKExceptionBase
   {
      boolean notFound = false;
      PageRequestContext pageContext = new PageRequestContext(this.pageRequestContext);
      pageContext.setPageNumber(startPage);
      FindTextRequestContext findContext = new FindTextRequestContext(pageContext);
      findContext.setText(text);
      int foundPage = this.getReportSource().findText(findContext);
      // A result of zero or less means the report source found no match.
      if (foundPage <= 0)
      {
         notFound = true;
      }
      else if (foundPage <= this.pageRequestContext.getPageNumber() && direction == 0)
      {
         // Direction 0 needs a hit strictly after the current page.
         notFound = true;
      }
      else if (foundPage >= this.pageRequestContext.getPageNumber() && direction == 1)
      {
         // Direction 1 needs a hit strictly before the current page.
         notFound = true;
      }
      else
      {
         // Only an accepted hit moves the shared current context.
         this.pageRequestContext.setPageNumber(foundPage);
      }

      return notFound;
   }
   /**
    * Returns the path last stored by loadGroupTree or setGroupPath2.
    */
   String getGroupPath2()
   {
      return this.groupPath;
   }

   /**
    * Asks the report source only while the total is unknown, then caches it. With no report source
    * it returns the cached value (0 after a reset) and leaves lastPageKnown false.
    */
   int fetchLastPageNumber() throws ReportSDKExceptionBase
   {
      if(!lastPageKnown && this.getReportSource()!= null) {
         lastPageNumber = this.getReportSource().getLastPageNumber(this.pageRequestContext);
         lastPageKnown = true;
      }
      return lastPageNumber;
   }
   
   /**
    * Returns the cached value without contacting the report source; it may be a lower bound while
    * isLastPageKnown is false.
    */
   int getKnownLastPageNumber() {
      return lastPageNumber;
   }

   /**
    * With justThisPage set, only the current page is loaded; otherwise pages 1 through the last
    * page are loaded, for example ten pages when the last page is 10. Each page is parsed, has its
    * size measured, updates the last-page cache, is highlighted if needed and gets a fresh
    * PageInfo.
    */
   void loadPages(boolean justThisPage) throws ReportSDKExceptionBase
   {
      // The list is cleared up front, so if a page fails to load it holds only the pages loaded
      // before the failure.
      this.pages.clear();
      int firstPage = this.pageRequestContext.getPageNumber();
      int lastPage = this.pageRequestContext.getPageNumber();
      IReportSource reportsource = this.getReportSource();
      if(!justThisPage) {
         firstPage = 1;
         if(reportsource != null)
            lastPage = fetchLastPageNumber();
      }
      int widestPage = 0;
      int totalHeight = 0;
      // If the last page comes back as 0, the loop runs zero times and the size fields keep their
      // earlier values.
      for(int pageNumber = firstPage; pageNumber <= lastPage; pageNumber++)
      {
         PageRequestContext pagereqcontext = new PageRequestContext(this.pageRequestContext);
         pagereqcontext.setPageNumber(pageNumber);
         // One request per page, each on a copy of the current context, so the loop never changes
         // the current page number.
         InputStream inputstream = reportsource.getPage(pagereqcontext);
         EPFPageFactory epfpagefactory = new EPFPageFactory();
         Page page;
         try
         {
            page = epfpagefactory.getPage(new DataInputStream(inputstream));
         }
         finally
         {
            // The stream is closed even when parsing throws; errors on close are ignored.
            if(inputstream != null)
            {
               try
               {
                  inputstream.close();
               }
               catch(IOException e)
               {
               }
            }
         }
         // A null parse result is reported as an error with the localized Error_NullPage message.
         if(page == null)
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_NullPage", this.getLocale()), null);
         // Page sizes are divided by 15 and truncated; for example, a width of 12240 gives 816.
         int pageWidth = (int)((double)page.getWidth() / 15D);
         if(pageWidth > widestPage)
            widestPage = pageWidth;
         int pageHeight = (int)((double)page.getHeight() / 15D);
         totalHeight += pageHeight;
         // If this page reports a known total below the current page number, the current page is
         // pulled back to the number this page carries, which corrects a page number past the end.
         if(page.isLastPageKnown() && page.getLastPageNumber() < this.pageRequestContext.getPageNumber())
            this.pageRequestContext.setPageNumber(page.getPageNumber());
         // A known total that differs from the cache replaces it outright, even if it is smaller.
         if(page.isLastPageKnown() && page.getLastPageNumber() != this.lastPageNumber)
         {
            this.lastPageKnown = page.isLastPageKnown();
            this.lastPageNumber = page.getLastPageNumber();
         } else
         {
            // Otherwise the known flag is copied from the page and the cache only grows; for
            // example, page 4 of an unknown total raises a cached 3 to 4.
            this.lastPageKnown = page.isLastPageKnown();
            if(page.getPageNumber() > this.lastPageNumber)
               this.lastPageNumber = page.getPageNumber();
         }
         this.pages.add(page);
         // Highlight content comes from the base class; when it is set, each page is marked before
         // it is stored for rendering.
         if(this.getHighLightContent() != null)
            this.highlightPage(page, this.getHighLightContent());
         this.initPageInfo(page);
      }

      // The size fields are updated only if at least one page gave a positive size, so an empty
      // load keeps the previous bounds.
      if(widestPage >= 1)
         this.maxPageWidth = widestPage;
      if(totalHeight >= 1)
         this.maxPageHeight = totalHeight;
      // Resets the base class's counter once every requested page has loaded.
      this.setUnsureConnectionCount(0);
   }

   PageRequestContext getPageRequestContext()
   {
      return this.pageRequestContext;
   }

   int getMaxPageHeight()
   {
      return this.maxPageHeight;
   }

   int getMaxPageWidth()
   {
      return this.maxPageWidth;
   }

   public String getReportName()
   {
      return this.reportName;
   }

   RequestContextBase getRequestContext()
   {
      return this.pageRequestContext;
   }

   /**
    * Stores the path, fetches the totaller stream for the current context and parses it into a
    * tree. If the current context points at a drilled node with a group path, the tree is narrowed
    * to that node's subtree; if the subtree is not found, the full tree is kept.
    */
   GroupTree loadGroupTree(String path) throws ReportSDKExceptionBase
   {
      // Cleared first so that a failed fetch or parse does not leave the previous tree in place.
      this.groupTree = null;
      this.groupPath = path;
      TotallerRequestContext totallerContext = new TotallerRequestContext(this.pageRequestContext);
      IReportSource reportSource = this.getReportSource();
      InputStream totallerStream = reportSource.getTotaller(totallerContext);
      ETFTotallerTreeFactory treeFactory = new ETFTotallerTreeFactory();
      try
      {
         this.groupTree = treeFactory.getGroupTree(new DataInputStream(totallerStream));
      }
      finally
      {
         // The stream is closed even when parsing throws; errors on close are ignored.
         if(totallerStream != null)
         {
            try
            {
               totallerStream.close();
            }
            catch(IOException e)
            {
            }
         }
      }
      // A null tree is reported with the localized Error_NullTotaller message.
      if (this.groupTree == null)
      {
         WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_NullTotaller", this.getLocale()), null);
      }

      if (((RequestContext)this.pageRequestContext).getTotallerNodeID() != null && ((RequestContext)this.pageRequestContext).getTotallerNodeID().getGroupPath() != null)
      {
         GroupPath nodePath = (GroupPath)((RequestContext)this.pageRequestContext).getTotallerNodeID().getGroupPath();
         // The drilled node's group path is turned into the index array that findSubtree walks.
         int[] pathIndices = nodePath.toIntArray();
         GroupTree subtree = this.groupTree.findSubtree(pathIndices);
         if (subtree != null)
         {
            this.groupTree = subtree;
         }
      }

      // Resets the base class's counter after a successful tree load, as loadPages does.
      this.setUnsureConnectionCount(0);
      return this.groupTree;
   }

   /**
    * When keepContext is false, clears the view context and debug information on every loaded page
    * and on the group tree; when it is true, nothing changes.
    */
   void setAutoRefresh(boolean keepContext)
   {
      if (!keepContext)
      {
         if (this.pages != null)
         {
            int count = this.pages.size();
            for (int index = 0; index < count; ++index)
            {
               Page page = (Page)this.pages.get(index);
               page.setViewContext(null);
               page.setDebugInformation(null);
            }
         }

         if (this.groupTree != null)
         {
            this.groupTree.setViewContext(null);
            this.groupTree.setDebugInformation(null);
         }
      }

   }

   boolean isDrilldownEnabled()
   {
      return this.drilldownEnabled;
   }

   boolean isNavigationEnabled()
   {
      return this.navigationEnabled;
   }

   boolean isLastPageKnown()
   {
      return this.lastPageKnown;
   }

   /**
    * Reads back the layout written by saveViewState after the base class has restored its own
    * part. Absent keys mean defaults: a missing page number leaves the current one unchanged, a
    * missing last page becomes 1 and a missing known flag leaves lastPageKnown as it was.
    */
   void restoreViewState(Object state) throws ReportSDKExceptionBase
   {
      super.restoreViewState(state);
      if (state != null)
      {
         Hashtable viewState = (Hashtable)state;

         try
         {
            Hashtable pageContextState = (Hashtable)viewState.get("PRqtCtxt");
            Hashtable subreportState = (Hashtable)pageContextState.get("SrptRqtCtxt");
            if (subreportState != null)
            {
               int offset;
               GroupPath path;
               // The subreport context is created on demand so that the saved fields have
               // somewhere to go.
               if (((RequestContext)this.pageRequestContext).getSubreportRequestContext() == null)
               {
                  ((RequestContext)this.pageRequestContext).setSubreportRequestContext(new SubreportRequestContext());
               }

               // Strings are decoded with viewStateArgDecode, which reverses the
               // viewStateArgEncode used in saveViewState.
               if (subreportState.containsKey("SrptNm"))
               {
                  ((RequestContext)this.pageRequestContext).getSubreportRequestContext().setSubreportName(URLUtility.viewStateArgDecode((String)subreportState.get("SrptNm")));
               }

               if (subreportState.containsKey("PgNum"))
               {
                  ((RequestContext)this.pageRequestContext).getSubreportRequestContext().setPageNumber(((Integer)subreportState.get("PgNum")).intValue());
               }

               if (subreportState.containsKey("PX"))
               {
                  offset = ((Integer)subreportState.get("PX")).intValue();
                  ((RequestContext)this.pageRequestContext).getSubreportRequestContext().setXOffset(offset);
               }

               if (subreportState.containsKey("PY"))
               {
                  offset = ((Integer)subreportState.get("PY")).intValue();
                  ((RequestContext)this.pageRequestContext).getSubreportRequestContext().setYOffset(offset);
               }

               // The nested table holds the subreport's drilled node; a node id is created if the
               // context has none yet.
               if (subreportState.containsKey("TlrNdID"))
               {
                  Hashtable totallerState = (Hashtable)subreportState.get("TlrNdID");
                  if (((RequestContext)this.pageRequestContext).getSubreportRequestContext().getTotallerNodeID() == null)
                  {
                     ((RequestContext)this.pageRequestContext).getSubreportRequestContext().setTotallerNodeID(new TotallerNodeID());
                  }

                  if (totallerState.containsKey("GpNme"))
                  {
                     ((RequestContext)this.pageRequestContext).getSubreportRequestContext().getTotallerNodeID().setGroupName(URLUtility.viewStateArgDecode((String)totallerState.get("GpNme")));
                  }

                  if (totallerState.containsKey("GpPath"))
                  {
                     // The path is rebuilt from its string form through GroupPath.fromString.
                     path = new GroupPath();
                     path.fromString(URLUtility.viewStateArgDecode((String)totallerState.get("GpPath")));
                     ((RequestContext)this.pageRequestContext).getSubreportRequestContext().getTotallerNodeID().setGroupPath(path);
                  }
               }
            }

            // VCtxt holds the main report's drilled node, stored the same way as the subreport's
            // node.
            if (pageContextState.containsKey("VCtxt"))
            {
               Hashtable viewContextState = (Hashtable)pageContextState.get("VCtxt");
               if (((RequestContext)this.pageRequestContext).getTotallerNodeID() == null)
               {
                  ((RequestContext)this.pageRequestContext).setTotallerNodeID(new TotallerNodeID());
               }

               if (viewContextState.containsKey("GpNme"))
               {
                  ((RequestContext)this.pageRequestContext).getTotallerNodeID().setGroupName(URLUtility.viewStateArgDecode((String)viewContextState.get("GpNme")));
               }

               if (viewContextState.containsKey("GpPath"))
               {
                  GroupPath viewPath = new GroupPath();
                  viewPath.fromString(URLUtility.viewStateArgDecode((String)viewContextState.get("GpPath")));
                  ((RequestContext)this.pageRequestContext).getTotallerNodeID().setGroupPath(viewPath);
               }
            }

            if (pageContextState.containsKey("PgNum"))
            {
               this.pageRequestContext.setPageNumber(((Integer)pageContextState.get("PgNum")).intValue());
            }

            // saveViewState omits a last page of 1, so a missing entry is read back as 1.
            if (pageContextState.containsKey("LstPgNum"))
            {
               this.lastPageNumber = ((Integer)pageContextState.get("LstPgNum")).intValue();
            }
            else
            {
               this.lastPageNumber = 1;
            }

            if (pageContextState.containsKey("IsLstPgNumKn"))
            {
               this.lastPageKnown = ((Boolean)pageContextState.get("IsLstPgNumKn")).booleanValue();
            }
         }
         catch (UnsupportedEncodingException e)
         {
            e.printStackTrace();
         }
      }

   }

   /**
    * Passes the request straight to the report source.
    */
   IReportPartNavigationResult navigateToReportPart2(IReportPartNavigationRequestContext context) throws ReportSDKExceptionBase
   {
      return this.getReportSource().navigateToReportPart(context);
   }

   /**
    * Restores the size defaults and drops the pages, the cached total and the tree; groupPath, the
    * page context, the report name and the enable flags are kept.
    */
   void reset()
   {
      super.reset();
      this.maxPageWidth = 600;
      this.maxPageHeight = 500;
      this.pages = new Vector();
      this.lastPageKnown = false;
      this.lastPageNumber = 0;
      this.groupTree = null;
   }

   /**
    * After the base refresh, drops the cached pages, total, tree and path, sends the subreport
    * back to page 1 without a drilled node, and clears the main drilled node. The main page number
    * is not changed.
    */
   void refreshReport() throws ReportSDKExceptionBase
   {
      super.refreshReport();
      this.pages.clear();
      this.lastPageKnown = false;
      this.lastPageNumber = 0;
      this.groupTree = null;
      this.groupPath = "";
      SubreportRequestContext subreportContext = (SubreportRequestContext)((RequestContext)this.pageRequestContext).getSubreportRequestContext();
      if (subreportContext != null)
      {
         subreportContext.setTotallerNodeID(null);
         subreportContext.setPageNumber(1);
      }

      ((RequestContext)this.pageRequestContext).setTotallerNodeID(null);
   }

   /**
    * Renders every page from the last loadPages, in order, into one HTML body, using a new
    * renderer for each page. Each page is placed below the previous one through pageYOffset. The
    * content height is the sum of the pixel heights; for example, two pages of 1056 pixels give
    * 2112.
    */
   HtmlContent renderPages(DeviceAdaptor adaptor, DeviceInfo device, String postBackControlId, boolean needRenderPageSection, String imageOutputDirectory, String imagePrefix, int zoom, Hashtable listeners, Locale locale, boolean showAllPageIds, boolean forceHtml32) throws IOException, ReportSDKExceptionBase
   {
      this.htmlContent = new HtmlContent();
      ReportPageRenderer renderer = null;
      // Pages are numbered from 1 here and read from the list at index pageIndex - 1.
      byte firstPage = 1;
      int pageCount = this.pages.size();
      StyleSheetManager sharedState = null;
      // Without the page section and on an up-level device, every renderer shares one style sheet
      // manager (font colour plus adornment), so styles are collected across all pages.
      if (!needRenderPageSection && device.isHtmlUpLevel())
      {
         sharedState = new StyleSheetManager(StyleSheetManager.StyleKind.fontColor.value() | StyleSheetManager.StyleKind.adornment.value());
      }

      int pageXOffset = 0;
      int pageYOffset = 0;
      int totalPixelHeight = 0;
      StringBuffer html = new StringBuffer();

      for (int pageIndex = firstPage; pageIndex <= pageCount; ++pageIndex)
      {
         Page page = (Page)this.pages.get(pageIndex - 1);
         Object pageData = null;
         if (sharedState != null)
         {
            renderer = new ReportPageRenderer(sharedState);
         }
         else
         {
            renderer = new ReportPageRenderer();
         }

         // forceHtml32 overrides the schema the device would otherwise choose.
         if (forceHtml32)
         {
            renderer.setOutputSchema(HtmlOutputSchema.html32);
         }
         else
         {
            renderer.setOutputSchema(device.isHtmlUpLevel() ? HtmlOutputSchema.html40 : HtmlOutputSchema.html32);
         }

         renderer.setDevice(device);
         renderer.setNeedRenderPageSection(needRenderPageSection);
         renderer.setImageOutputDirectory(imageOutputDirectory);
         renderer.setImagePrefix(imagePrefix);
         renderer.setImageSuffix("");
         renderer.setPostBackControlID(postBackControlId);
         renderer.setEnableDrilldown(this.drilldownEnabled);
         renderer.setCommandPrefix(adaptor.getCommandPrefix());
         renderer.setCommandSuffix(adaptor.getCommandSuffix());
         // The x offset stays 0; the y offset grows by each rendered page's height.
         renderer.setPageXOffset(pageXOffset);
         renderer.setPageYOffset(pageYOffset);
         // Zoom is a percentage; for example, 150 becomes a factor of 1.5.
         renderer.setZoomFactor((double)zoom / 100.0);
         renderer.setProductLocale(locale);
         renderer.setShowAllPageIds(showAllPageIds);
         // With a drilled node in the context, its group path string becomes the renderer's data
         // context.
         if (this.getPageRequestContext() != null && ((RequestContext)this.getPageRequestContext()).getTotallerNodeID() != null)
         {
            renderer.setDataContext(((RequestContext)this.getPageRequestContext()).getTotallerNodeID().getGroupPath().toString());
         }

         if (this.getTarget() != null && this.getTarget().length() > 0)
         {
            renderer.setHyperlinkTarget(this.getTarget());
         }

         // The listener table is keyed by listener Class objects; a missing key gives null, and
         // that event is then not wired.
         AfterRenderContentEventListener afterContentListener = (AfterRenderContentEventListener)listeners.get(AfterRenderContentEventListener.class);
         AfterRenderEventListener afterListener = (AfterRenderEventListener)listeners.get(AfterRenderEventListener.class);
         AfterRenderObjectEventListener afterObjectListener = (AfterRenderObjectEventListener)listeners.get(AfterRenderObjectEventListener.class);
         BeforeRenderContentEventListener beforeContentListener = (BeforeRenderContentEventListener)listeners.get(BeforeRenderContentEventListener.class);
         BeforeRenderDrilldownEventListener drilldownListener = (BeforeRenderDrilldownEventListener)listeners.get(BeforeRenderDrilldownEventListener.class);
         BeforeRenderEventListener beforeListener = (BeforeRenderEventListener)listeners.get(BeforeRenderEventListener.class);
         BeforeRenderObjectEventListener beforeObjectListener = (BeforeRenderObjectEventListener)listeners.get(BeforeRenderObjectEventListener.class);
         // These two are kept on the agent rather than added to the renderer; the renderer gets
         // this agent as its style and script listener further down.
         this.scriptListener = (OnRenderScriptEventListener)listeners.get(OnRenderScriptEventListener.class);
         this.styleListener = (OnRenderStyleEventListener)listeners.get(OnRenderStyleEventListener.class);
         // All listener wiring, including the agent's own style and script registration, happens
         // only for up-level devices; down-level pages are rendered with no listeners at all.
         if (device.isHtmlUpLevel())
         {
            IBeforeRenderViewItemEventListener beforeViewItemListener = (IBeforeRenderViewItemEventListener)listeners.get(IBeforeRenderViewItemEventListener.class);
            BeforeRenderViewItemEvent beforeEvent;
            // The before-view-item event fires with the Page and type "Page" before rendering
            // begins.
            if (beforeViewItemListener != null)
            {
               beforeEvent = new BeforeRenderViewItemEvent(page);
               beforeEvent.setType("Page");
               beforeViewItemListener.beforeRenderViewItem(beforeEvent);
            }

            try
            {
               if (afterContentListener != null)
               {
                  renderer.addAfterRenderContentEventListener(afterContentListener);
               }
            }
            catch (TooManyListenersException e)
            {
               // Each TooManyListenersException is turned into a web reporting error carrying the
               // message key for that event type.
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", this.getLocale()), e);
            }

            try
            {
               if (afterListener != null)
               {
                  renderer.addAfterRenderEventListener(afterListener);
               }
            }
            catch (TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", this.getLocale()), e);
            }

            try
            {
               if (afterObjectListener != null)
               {
                  renderer.addAfterRenderObjectEventListener(afterObjectListener);
               }
            }
            catch (TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", this.getLocale()), e);
            }

            try
            {
               if (beforeContentListener != null)
               {
                  renderer.addBeforeRenderContentEventListener(beforeContentListener);
               }
            }
            catch (TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", this.getLocale()), e);
            }

            try
            {
               if (drilldownListener != null)
               {
                  renderer.addBeforeRenderDrilldownEventListener(drilldownListener);
               }
            }
            catch (TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_DrillEvent", this.getLocale()), e);
            }

            try
            {
               if (beforeListener != null)
               {
                  renderer.addBeforeRenderEventListener(beforeListener);
               }
            }
            catch (TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", this.getLocale()), e);
            }

            try
            {
               if (beforeObjectListener != null)
               {
                  renderer.addBeforeRenderObjectEventListener(beforeObjectListener);
               }
            }
            catch (TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", this.getLocale()), e);
            }

         try
         {
            renderer.addOnRenderStyleEventListener(this);
         }
         catch (TooManyListenersException e)
         {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", this.getLocale()), e);
         }

         try
         {
            renderer.addOnRenderScriptEventListener(this);
         }
         catch (TooManyListenersException e)
         {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", this.getLocale()), e);
         }
         }

         html.append(renderer.render(page));
         // The HTML height moves the next page down; the pixel height adds to the reported content
         // height.
         pageYOffset += renderer.getHtmlPageHeight();
         totalPixelHeight += renderer.getHtmlPageHeightInPixel();
         // Removal mirrors registration, under the same device condition and the same null checks.
         if (device.isHtmlUpLevel())
         {
            if (afterContentListener != null)
            {
               renderer.removeAfterRenderContentEventListener();
            }

            if (afterListener != null)
            {
               renderer.removeAfterRenderEventListener();
            }

            if (afterObjectListener != null)
            {
               renderer.removeAfterRenderObjectEventListener();
            }

            if (beforeContentListener != null)
            {
               renderer.removeBeforeRenderContentEventListener();
            }

            if (drilldownListener != null)
            {
               renderer.removeBeforeRenderDrilldownEventListener();
            }

            if (beforeListener != null)
            {
               renderer.removeBeforeRenderEventListener();
            }

            if (beforeObjectListener != null)
            {
               renderer.removeBeforeRenderObjectEventListener();
            }

            renderer.removeOnRenderStyleEventListener();
            renderer.removeOnRenderScriptEventListener();

            // The after-view-item event fires only once the page's HTML has been appended.
            IAfterRenderViewItemEventListener afterViewItemListener = (IAfterRenderViewItemEventListener)listeners.get(IAfterRenderViewItemEventListener.class);
            AfterRenderViewItemEvent afterEvent;
            if (afterViewItemListener != null)
            {
               afterEvent = new AfterRenderViewItemEvent(page);
               afterEvent.setType("Page");
               afterViewItemListener.afterRenderViewItem(afterEvent);
            }
         }
      }

      // The height is set before the body is appended, and htmlContent is replaced on each call.
      this.htmlContent.setContentHeight(totalPixelHeight);
      this.htmlContent.appendBody(html.toString());
      return this.htmlContent;
   }

   /**
    * Renders the group tree with commands built from the adaptor's prefix and suffix. It throws
    * NullPointerException with the localized Error_NullTotaller message when no tree is loaded.
    * Unlike renderPages, the style and script listeners come from the table and are registered
    * only when present.
    */
   HtmlContent renderTree(DeviceAdaptor adaptor, DeviceInfo device, Hashtable listeners, boolean menuFormat, String pathToSelectedNode, Locale locale, String resourcePrefix) throws IOException, ReportSDKExceptionBase
   {
      if (this.groupTree == null)
      {
         throw new NullPointerException(CrystalReportViewerResourceManager.getString("Error_NullTotaller", this.getLocale()));
      }
      else
      {
         this.htmlContent = null;
         this.htmlContent = new HtmlContent();
         ReportGroupTreeRenderer renderer = new ReportGroupTreeRenderer();
         renderer.setOutputSchema(device.isHtmlUpLevel() ? HtmlOutputSchema.html40 : HtmlOutputSchema.html32);
         // Tree images are found under the resource prefix; for example, "/viewer/" gives
         // "/viewer/images/tree/".
         renderer.setImagePrefix(resourcePrefix + "images/tree/");
         renderer.setResourcePrefix(resourcePrefix);
         renderer.setImageSuffix("");
         renderer.setEnableNavigation(this.navigationEnabled);
         renderer.setEnableDrilldown(this.drilldownEnabled);
         renderer.setCommandPrefix(adaptor.getCommandPrefix());
         renderer.setCommandSuffix(adaptor.getCommandSuffix());
         // The stored group path selects which part of the tree is displayed.
         renderer.setGroupPathToDisplay(this.groupPath);
         renderer.setMenuFormat(menuFormat);
         renderer.setPathToSelectedNode(pathToSelectedNode);
         renderer.setProductLocale(locale);
         renderer.setDevice(device);
         renderer.setReportName(this.getReportName());
         AfterRenderContentEventListener afterContentListener = (AfterRenderContentEventListener)listeners.get(AfterRenderContentEventListener.class);
         AfterRenderEventListener afterListener = (AfterRenderEventListener)listeners.get(AfterRenderEventListener.class);
         AfterRenderObjectEventListener afterObjectListener = (AfterRenderObjectEventListener)listeners.get(AfterRenderObjectEventListener.class);
         BeforeRenderContentEventListener beforeContentListener = (BeforeRenderContentEventListener)listeners.get(BeforeRenderContentEventListener.class);
         BeforeRenderDrilldownEventListener drilldownListener = (BeforeRenderDrilldownEventListener)listeners.get(BeforeRenderDrilldownEventListener.class);
         BeforeRenderEventListener beforeListener = (BeforeRenderEventListener)listeners.get(BeforeRenderEventListener.class);
         BeforeRenderObjectEventListener beforeObjectListener = (BeforeRenderObjectEventListener)listeners.get(BeforeRenderObjectEventListener.class);
         OnRenderStyleEventListener styleListener = (OnRenderStyleEventListener)listeners.get(OnRenderStyleEventListener.class);
         OnRenderScriptEventListener scriptListener = (OnRenderScriptEventListener)listeners.get(OnRenderScriptEventListener.class);
         // As with pages, listeners and view-item events are used only for up-level devices.
         if (device.isHtmlUpLevel())
         {
            IBeforeRenderViewItemEventListener beforeViewItemListener = (IBeforeRenderViewItemEventListener)listeners.get(IBeforeRenderViewItemEventListener.class);
            BeforeRenderViewItemEvent beforeEvent;
            if (beforeViewItemListener != null)
            {
               beforeEvent = new BeforeRenderViewItemEvent(this.groupTree);
               beforeEvent.setType("Tree");
               // The before-view-item event carries the tree and type "Tree".
               beforeViewItemListener.beforeRenderViewItem(beforeEvent);
            }

         try
         {
            if (afterContentListener != null)
            {
               renderer.addAfterRenderContentEventListener(afterContentListener);
            }
         }
         catch (TooManyListenersException e)
         {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", this.getLocale()), e);
         }

         try
         {
            if (afterListener != null)
            {
               renderer.addAfterRenderEventListener(afterListener);
            }
         }
         catch (TooManyListenersException e)
         {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", this.getLocale()), e);
         }

         try
         {
            if (afterObjectListener != null)
            {
               renderer.addAfterRenderObjectEventListener(afterObjectListener);
            }
         }
         catch (TooManyListenersException e)
         {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", this.getLocale()), e);
         }

         try
         {
            if (beforeContentListener != null)
            {
               renderer.addBeforeRenderContentEventListener(beforeContentListener);
            }
         }
         catch (TooManyListenersException e)
         {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", this.getLocale()), e);
         }

         try
         {
            if (drilldownListener != null)
            {
               renderer.addBeforeRenderDrilldownEventListener(drilldownListener);
            }
         }
         catch (TooManyListenersException e)
         {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_DrillEvent", this.getLocale()), e);
         }

         try
         {
            if (beforeListener != null)
            {
               renderer.addBeforeRenderEventListener(beforeListener);
            }
         }
         catch (TooManyListenersException e)
         {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", this.getLocale()), e);
         }

         try
         {
            if (beforeObjectListener != null)
            {
               renderer.addBeforeRenderObjectEventListener(beforeObjectListener);
            }
         }
         catch (TooManyListenersException e)
         {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", this.getLocale()), e);
         }

         try
         {
            if (styleListener != null)
            {
               renderer.addOnRenderStyleEventListener(styleListener);
            }
         }
         catch (TooManyListenersException e)
         {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", this.getLocale()), e);
         }

         try
         {
            if (scriptListener != null)
            {
               renderer.addOnRenderScriptEventListener(scriptListener);
            }
         }
         catch (TooManyListenersException e)
         {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", this.getLocale()), e);
         }
         }

         // The tree is rendered into a fresh HtmlContent once all listeners are in place.
         this.htmlContent.appendBody(renderer.render(this.groupTree));
         // Each listener that was added is removed again after rendering.
         if (device.isHtmlUpLevel())
         {
            if (afterContentListener != null)
            {
               renderer.removeAfterRenderContentEventListener();
            }

            if (afterListener != null)
            {
               renderer.removeAfterRenderEventListener();
            }

            if (afterObjectListener != null)
            {
               renderer.removeAfterRenderObjectEventListener();
            }

            if (beforeContentListener != null)
            {
               renderer.removeBeforeRenderContentEventListener();
            }

            if (drilldownListener != null)
            {
               renderer.removeBeforeRenderDrilldownEventListener();
            }

            if (beforeListener != null)
            {
               renderer.removeBeforeRenderEventListener();
            }

            if (beforeObjectListener != null)
            {
               renderer.removeBeforeRenderObjectEventListener();
            }

            if (styleListener != null)
            {
               renderer.removeOnRenderStyleEventListener();
            }

            if (scriptListener != null)
            {
               renderer.removeOnRenderScriptEventListener();
            }

            // The after-view-item event fires after the tree's HTML exists.
            IAfterRenderViewItemEventListener afterViewItemListener = (IAfterRenderViewItemEventListener)listeners.get(IAfterRenderViewItemEventListener.class);
            AfterRenderViewItemEvent afterEvent;
            if (afterViewItemListener != null)
            {
               afterEvent = new AfterRenderViewItemEvent(this.groupTree);
               afterEvent.setType("Tree");
               afterViewItemListener.afterRenderViewItem(afterEvent);
            }
         }

         return this.htmlContent;
      }
   }

   // renders the group tree with commands built by the command builder; the listeners are those of the rendering, by their class
   HtmlContent renderGroupTree(CrystalCommandBuilder builder, DeviceInfo device, Hashtable listeners, boolean menuFormat, String pathToSelectedNode, Locale locale, String resourcePrefix) throws IOException, ReportSDKExceptionBase
   {
      // Requires a loaded tree, just as renderTree does.
      if (this.groupTree == null)
      {
         throw new NullPointerException(CrystalReportViewerResourceManager.getString("Error_NullTotaller", this.getLocale()));
      }
      this.htmlContent = new HtmlContent();
      ReportGroupTreeRenderer renderer = new ReportGroupTreeRenderer();
      renderer.setOutputSchema(device.isHtmlUpLevel() ? HtmlOutputSchema.html40 : HtmlOutputSchema.html32);
      renderer.setImagePrefix(resourcePrefix + "images/tree/");
      renderer.setResourcePrefix(resourcePrefix);
      renderer.setImageSuffix("");
      renderer.setEnableNavigation(this.navigationEnabled);
      renderer.setEnableDrilldown(this.drilldownEnabled);
      // Commands come from the builder here instead of from an adaptor's prefix and suffix.
      renderer.setCommandBuilder(builder);
      renderer.setGroupPathToDisplay(this.groupPath);
      renderer.setMenuFormat(menuFormat);
      renderer.setPathToSelectedNode(pathToSelectedNode);
      renderer.setProductLocale(locale);
      renderer.setDevice(device);
      renderer.setReportName(this.getReportName());
      // The renderer receives a copy of the table, so later changes to the caller's table do not
      // affect it. This method fires no view-item events of its own.
      if (listeners != null)
      {
         renderer.setEvents(new Hashtable(listeners));
      }
      this.htmlContent.appendBody(renderer.render(this.groupTree));
      return this.htmlContent;
   }

   /**
    * Makes the next fetchLastPageNumber ask the report source again.
    */
   void resetLastPageInfo()
   {
      this.lastPageKnown = false;
      this.lastPageNumber = 0;
   }

   /**
    * Adds page state to the base class's "PRqtCtxt" table, writing only values that differ from
    * their defaults. For example, page 1 with a last page of 1, an unknown total, no subreport and
    * no drilled node adds nothing. Strings are encoded with viewStateArgEncode for
    * restoreViewState to decode.
    */
   Object saveViewState() throws ReportSDKExceptionBase
   {
      Hashtable viewState = (Hashtable)super.saveViewState();
      if (this.pageRequestContext != null)
      {
         Hashtable pageContextState = (Hashtable)viewState.get("PRqtCtxt");
         // Page 1 is the default and is left out.
         if (this.pageRequestContext.getPageNumber() != 1)
         {
            pageContextState.put("PgNum", new Integer(this.pageRequestContext.getPageNumber()));
         }

         // A last page of 1 is left out, and restoreViewState reads the gap back as 1; a value of
         // 0 is written.
         if (this.lastPageNumber != 1)
         {
            pageContextState.put("LstPgNum", new Integer(this.lastPageNumber));
         }

         // Only a true flag is written; restoreViewState keeps its current value when the key is
         // missing.
         if (this.lastPageKnown)
         {
            pageContextState.put("IsLstPgNumKn", new Boolean(this.lastPageKnown));
         }

         // The subreport table is written whenever a subreport context exists, even when empty, so
         // that restoreViewState recreates the context.
         if (((RequestContext)this.pageRequestContext).getSubreportRequestContext() != null)
         {
            Hashtable subreportState = new Hashtable();
            String subreportName = ((RequestContext)this.pageRequestContext).getSubreportRequestContext().getSubreportName();
            if (subreportName != null && !subreportName.equals(""))
            {
               subreportState.put("SrptNm", URLUtility.viewStateArgEncode(subreportName));
            }

            if (((RequestContext)this.pageRequestContext).getSubreportRequestContext().getPageNumber() != 1)
            {
               subreportState.put("PgNum", new Integer(((RequestContext)this.pageRequestContext).getSubreportRequestContext().getPageNumber()));
            }

            if (((RequestContext)this.pageRequestContext).getSubreportRequestContext().getXOffset() != 0)
            {
               subreportState.put("PX", new Integer(((RequestContext)this.pageRequestContext).getSubreportRequestContext().getXOffset()));
            }

            if (((RequestContext)this.pageRequestContext).getSubreportRequestContext().getYOffset() != 0)
            {
               subreportState.put("PY", new Integer(((RequestContext)this.pageRequestContext).getSubreportRequestContext().getYOffset()));
            }

            if (((RequestContext)this.pageRequestContext).getSubreportRequestContext().getTotallerNodeID() != null)
            {
               Hashtable totallerState = new Hashtable();
               String groupName = ((RequestContext)this.pageRequestContext).getSubreportRequestContext().getTotallerNodeID().getGroupName();
               if (groupName != null && !groupName.toString().equals(""))
               {
                  totallerState.put("GpNme", URLUtility.viewStateArgEncode(groupName.toString()));
               }

               GroupPath path = (GroupPath)((RequestContext)this.pageRequestContext).getSubreportRequestContext().getTotallerNodeID().getGroupPath();
               if (path != null && !path.toString().equals(""))
               {
                  totallerState.put("GpPath", URLUtility.viewStateArgEncode(path.toString()));
               }

               // The node table is added only if it holds a name or a path.
               if (totallerState.size() > 0)
               {
                  subreportState.put("TlrNdID", totallerState);
               }
            }

            pageContextState.put("SrptRqtCtxt", subreportState);
         }

         // The main drilled node is stored under VCtxt, and only when it has a name or a path.
         if (((RequestContext)this.pageRequestContext).getTotallerNodeID() != null)
         {
            Hashtable viewContextState = new Hashtable();
            String groupName = ((RequestContext)this.pageRequestContext).getTotallerNodeID().getGroupName();
            if (groupName != null && !groupName.toString().equals(""))
            {
               viewContextState.put("GpNme", URLUtility.viewStateArgEncode(groupName.toString()));
            }

            GroupPath path = (GroupPath)((RequestContext)this.pageRequestContext).getTotallerNodeID().getGroupPath();
            if (path != null && !path.toString().equals(""))
            {
               viewContextState.put("GpPath", URLUtility.viewStateArgEncode(path.toString()));
            }

            if (viewContextState.size() > 0)
            {
               pageContextState.put("VCtxt", viewContextState);
            }
         }
      }

      return viewState;
   }

   /**
    * Sets the path that the tree renderers display; loadGroupTree overwrites it.
    */
   void setGroupPath2(String path)
   {
      this.groupPath = path;
   }

   void setDrilldownEnabled(boolean enabled)
   {
      this.drilldownEnabled = enabled;
   }

   void setNavigationEnabled(boolean enabled)
   {
      this.navigationEnabled = enabled;
   }

   /**
    * Gives each page a fresh, empty PageInfo; null is ignored. loadPages calls this for every page
    * it loads.
    */
   void initPageInfo(Page page)
   {
      if (page == null)
      {
         return;
      }
         PageInfo pageInfo = new PageInfo();
         page.setPageInfo(pageInfo);

   }

   /**
    * Null or empty names are ignored, and the previous name is kept.
    */
   public void setReportName(String name)
   {
      if (name != null && name.length() > 0)
      {
         this.reportName = name;
      }

   }

   /**
    * The cached total is cleared before the base class takes the new source, so the old report's
    * last page is never reused.
    */
   void setReportSource(Object source) throws ReportSDKExceptionBase
   {
      this.resetLastPageInfo();
      super.setReportSource(source);
   }

   /**
    * Only a PageRequestContext is accepted, and it is stored as the same object, so later
    * navigation changes the caller's context; other context types are ignored.
    */
   void saveRequestContext(RequestContextBase context)
   {
      if (context instanceof PageRequestContext)
      {
         this.pageRequestContext = (PageRequestContext)context;
      }

   }

   /**
    * Replaces the tree directly, leaving groupPath and the page context unchanged.
    */
   public void setTotaller(GroupTree tree)
   {
      this.groupTree = tree;
   }
}
