/*
 * Fetches report parts page by page from a report source, reshapes each returned page for display
 * and renders it as HTML, WML, CHTML or smart-tag markup for the requesting device. loadPage picks
 * a bookmark and page number from the paging direction, reads a Page from the report source's
 * parts stream, derives the next up and down bookmarks with computeBookmarks and may then cut the
 * page down to the requested parts with filterPage. renderHtml later chooses a renderer for the
 * device, attaches the caller's listeners around one render call and returns the markup. The page,
 * the bookmarks and the shared request context persist between these calls and travel across
 * requests through saveViewState and restoreViewState; saveRequestContext must supply the request
 * context before paging, drilling or rendering navigation.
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
import com.torvevia.report.htmlrender.ReportContentRenderer;
import com.dranetor.report.htmlrender.ReportMobileRenderer;
import com.torvevia.report.htmlrender.ReportPageRenderer;
import com.torvevia.report.htmlrender.ReportPartsRenderer;
import com.torvevia.report.htmlrender.ReportSmartTagRenderer;
import com.dranetor.report.htmlrender.StringUtil;
import com.torvevia.report.web.DeviceAdaptor;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.DrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.RequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * Builds on ReportAgentBase, whose report source, locale, target, view state and htmlContent it
 * uses, and passes itself to each up-level renderer as the style and script listener.
 */
class ReportPartsAgent extends ReportAgentBase
{
   /**
    * Border and title flags reach the renderer only when it is a ReportPartsRenderer and the agent
    * is not in report-part mode.
    */
   private boolean hasBorder = false;
   private boolean showHeaders = false;
   /**
    * Bookmarks sent to fetch the previous and next page; computeBookmarks refills them after each
    * load, resetPaging sets them to empty strings and setReportSource to null, and loadPage and
    * saveViewState treat both as absent.
    */
   private String upBookmark = null;
   private String downBookmark = null;
   private boolean enableDrilldown = true;
   /**
    * Records per page, used both as the page size of each parts request and in the record-range
    * arithmetic of computeBookmarks.
    */
   private int pageSize = CrystalReportPartsViewer.minZoomFactor;
   private boolean displayTitle = false;
   /**
    * Percentage scale; renderHtml divides it by 100 to get the renderer's zoom factor.
    */
   private int zoomPercent = 100;
   /**
    * Shared paging state holding page number, bookmark and part IDs; null until saveRequestContext
    * receives a ReportPartRequestContext, and most paging methods use it without a null check.
    */
   private ReportPartRequestContext requestContext = null;
   /**
    * Last loaded page, possibly replaced by its filtered copy; null before the first load, after
    * resetPaging or after a failed load, in which case renderHtml returns empty content.
    */
   private Page page = null;
   /**
    * Copied from the loaded page in computeBookmarks and used to hide the next button.
    */
   private boolean lastPage = false;
   /**
    * Selects the layout filterPage builds: one output section per requested part when true, one
    * per source section when false.
    */
   private boolean perPart = false;
   /**
    * When true, filtering runs only if images are disallowed, and HTML clients get a
    * ReportPageRenderer instead of a ReportPartsRenderer.
    */
   private boolean reportPart = false;
   private static final String UP_BOOKMARK_KEY = "UpBookmark";
   private static final String DOWN_BOOKMARK_KEY = "DownBookmark";
   private static final String PART_VIEW_ITEM_TYPE = "Part";

   /**
    * Prepends a Text carrying the first object's name and adornment, so a list [Chart1, Total]
    * becomes [Text "Chart1", Chart1, Total]; an empty list is left unchanged.
    */
   private void insertHeader(ReportObjects objects)
   {
      if(objects.size() > 0)
      {
         Text header = this.toText(objects.get(0));
         if(header != null)
         {
            objects.insertElementAt(header, 0);
         }

      }
   }

   /**
    * Replaces this.page with a new page holding only objects whose names match the requested part
    * IDs, compared without case. Disallowed images and Grid or OlapGrid objects are dropped
    * whatever their names; the first of each kind met is replaced by a localized error Text and
    * later ones vanish without a message. Within a section, output follows part ID order first,
    * then source order, and a name listed twice is copied twice.
    */
   private void filterPage(ReportPartIDs partIDs, boolean allowImages, boolean allowCrosstabs)
   {
      Page filtered = new Page();
      Sections newSections = new Sections();
      filtered.setSections(newSections);
      Vector sourceSections = this.page.getSections();
      // Per-page layout: one output section for each source section, kept even when nothing in it
      // matches, so the section count stays the same.
      if(!this.perPart)
      {
         boolean crosstabReplaced = false;
         boolean imageReplaced = false;
         int sectionCount = sourceSections.size();

         for(int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex)
         {
            Section section = new Section();
            ReportObjects objects = new ReportObjects();
            section.setReportObjects(objects);
            newSections.add(section);
            Vector reportObjects = ((Section)sourceSections.get(sectionIndex)).getReportObjects();

            // Looping parts outside objects groups a section's output by part: with parts B then
            // A, every B object comes before every A object.
            for(int partIndex = 0; partIndex < partIDs.size(); ++partIndex)
            {
               String name = partIDs.getReportPartID(partIndex).getName();

               for(int objectIndex = 0; objectIndex < reportObjects.size(); ++objectIndex)
               {
                  ReportObject object = (ReportObject)reportObjects.get(objectIndex);
                  // Type checks run before the name check, so a disallowed image or crosstab is
                  // never copied even when its name was requested.
                  if(object instanceof Image && !allowImages)
                  {
                     // The flags live outside the section loop, so at most one error text per kind
                     // appears on the whole page, in the section holding the first such object.
                     if(imageReplaced == false)
                     {
                        objects.add(this.createErrorText(object));
                        imageReplaced = true;
                     }
                  }
                  else if((object instanceof Grid || object instanceof OlapGrid) && !allowCrosstabs)
                  {
                     if(crosstabReplaced == false)
                     {
                        objects.add(this.createErrorText(object));
                        crosstabReplaced = true;
                     }
                  }
                  else
                  {
                     if(name.equalsIgnoreCase(object.getName()))
                     {
                        objects.add(object);
                     }
                  }
               }
            }
         }

         // The header section is built from the first output section and inserted ahead of it, so
         // it lists the names of the objects kept there.
         if(this.isShowHeaders())
         {
            this.addHeaderSection(filtered);
         }
      }
      else
      {
         // Per-part layout: one output section per requested part, gathering that part's objects
         // from every source section. The replacement flags are shared by all parts and the first
         // part's pass meets every object, so any error text always lands in the first part's
         // section.
         boolean crosstabReplaced = false;
         boolean imageReplaced = false;

         for(int partIndex = 0; partIndex < partIDs.size(); ++partIndex)
         {
            Section section = new Section();
            ReportObjects objects = new ReportObjects();
            section.setReportObjects(objects);
            newSections.add(section);
            String name = partIDs.getReportPartID(partIndex).getName();
            int sectionCount = sourceSections.size();

            for(int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex)
            {
               Vector reportObjects = ((Section)sourceSections.get(sectionIndex)).getReportObjects();

               for(int objectIndex = 0; objectIndex < reportObjects.size(); ++objectIndex)
               {
                  ReportObject object = (ReportObject)reportObjects.get(objectIndex);
                  if(object instanceof Image && !allowImages)
                  {
                     if(imageReplaced == false)
                     {
                        objects.add(this.createErrorText(object));
                        imageReplaced = true;
                     }
                  }
                  else if((object instanceof Grid || object instanceof OlapGrid) && !allowCrosstabs)
                  {
                     if(crosstabReplaced == false)
                     {
                        objects.add(this.createErrorText(object));
                        crosstabReplaced = true;
                     }
                  }
                  else
                  {
                     if(name.equalsIgnoreCase(object.getName()))
                     {
                        objects.add(object);
                     }
                  }
               }
            }

            // Each part section gets its own header text, taken from its first kept object, which
            // may be an error text.
            if(this.isShowHeaders())
            {
               this.insertHeader(objects);
            }
         }
      }

      // Only these three values carry over to the filtered page and its sections are new objects,
      // so loadPage must read bookmarks and the last-page flag before filtering.
      filtered.setPageNumber(this.page.getPageNumber());
      filtered.setDebugInformation(this.page.getDebugInformation());
      filtered.setViewContext(this.page.getViewContext());
      this.page = filtered;
   }

   /**
    * Header text that shows the object's name, styled with the object's adornment.
    */
   private Text toText(ReportObject object)
   {
      Text text = new Text(object.getName());
      text.setAdornment(object.getAdornment());
      return text;
   }

   /**
    * Inserts a new first section holding one name Text per object of the current first section.
    * Nothing happens when the page is null, has no sections, or its first section has no object
    * list; an empty first section still yields an empty header section.
    */
   private void addHeaderSection(Page targetPage)
   {
      if(targetPage != null)
      {
         Vector sections = targetPage.getSections();
         if(sections != null && sections.size() > 0)
         {
            Vector reportObjects = ((Section)sections.get(0)).getReportObjects();
            if(reportObjects == null)
            {
               return;
            }

            Section headerSection = new Section();
            ReportObjects headerObjects = new ReportObjects();
            headerSection.setReportObjects(headerObjects);
            int count = reportObjects.size();

            for(int index = 0; index < count; ++index)
            {
               ReportObject object = (ReportObject)reportObjects.get(index);
               headerObjects.add(this.toText(object));
            }

            sections.insertElementAt(headerSection, 0);
         }
      }
   }

   /**
    * Makes a placeholder with a localized not-supported message for an image or crosstab; any
    * other type gets an empty message. The object's name is kept so header building can still
    * label the placeholder, while the adornment is a fresh default one.
    */
   private Text createErrorText(ReportObject object)
   {
      String message = "";
      if(object instanceof Image)
      {
         message = CrystalReportViewerResourceManager.getString("Error_ImageNotSupported", this.getLocale());
      }
      else if(object instanceof Grid || object instanceof OlapGrid)
      {
         message = CrystalReportViewerResourceManager.getString("Error_CrosstabNotSupported", this.getLocale());
      }

      Text text = new Text(message);
      text.setName(object.getName());
      text.setAdornment(new Adornment());
      return text;
   }

   /**
    * Supplies a fresh part request context; this class keeps one only when it is passed to
    * saveRequestContext.
    */
   RequestContextBase createRequestContext()
   {
      return new ReportPartRequestContext();
   }

   /**
    * Drills into one part at the given offsets: the drill context starts from the current request
    * context, its part list becomes a single ID built from partName and dataContext, and the
    * report source's answer is returned as a TotallerNodeID. Paging state is left untouched, and a
    * report source failure propagates as ReportSDKExceptionBase.
    */
   TotallerNodeID drillDown(String partName, String dataContext, int xOffset, int yOffset) throws ReportSDKExceptionBase
   {
      DrillReportPartRequestContext drillContext = new DrillReportPartRequestContext(this.requestContext);
      drillContext.setXOffset(xOffset);
      drillContext.setYOffset(yOffset);
      ReportPartIDs partIDs = new ReportPartIDs();
      ReportPartID partID = new ReportPartID();
      partID.setName(partName);
      partID.setDataContext(dataContext);
      partIDs.add(partID);
      ((ReportPartRequestContextBase)drillContext).setReportPartIDs(partIDs);
      TotallerNodeID nodeID = (TotallerNodeID)this.getReportSource().drillReportPart(drillContext);
      return nodeID;
   }

   /**
    * The direction chooses the bookmark only when the request context carries none of its own: 0
    * moves forward, 1 moves back, other values keep the current bookmark and page number. The page
    * number set here is provisional, since computeBookmarks overwrites it with the number the
    * loaded page reports.
    */
   void loadPage(ReportPartIDs partIDs, int direction, boolean allowImages, String title, boolean allowCrosstabs) throws ReportSDKExceptionBase
   {
      // Cleared first so a failed load leaves no stale page for renderHtml.
      this.page = null;
      if(this.requestContext.getBookmark() == null || this.requestContext.getBookmark().equals(""))
      {
         if(direction == 0)
         {
            this.requestContext.setBookmark(this.downBookmark);
            // With no down bookmark, as right after resetPaging, a forward request keeps the
            // current page number instead of advancing.
            if(this.downBookmark != null && !this.downBookmark.equals(""))
            {
               this.requestContext.setPageNumber(this.requestContext.getPageNumber() + 1);
            }
         }
         else if(direction == 1)
         {
            // Example: on page 3 a back request sends the up bookmark and asks for page 2; on page
            // 1 the bookmark is cleared and direction becomes -1, which turns the request into a
            // forward search.
            if(this.requestContext.getPageNumber() > 1)
            {
               this.requestContext.setBookmark(this.upBookmark);
               this.requestContext.setPageNumber(this.requestContext.getPageNumber() - 1);
            }
            else
            {
               this.requestContext.setBookmark(null);
               direction = -1;
            }
         }
      }

      ((ReportPartRequestContextBase)this.requestContext).setReportPartIDs(partIDs);
      // Page size and search direction are set on a new context built from the shared one rather
      // than on the shared one; only direction 1 searches backward.
      ReportPartRequestContext partContext = new ReportPartRequestContext(this.requestContext);
      partContext.setPageSize(this.getPageSize());
      partContext.setIsSearchForward(direction != 1);
      // The stream is closed in the finally block even if parsing fails, and an IOException from
      // closing is ignored so it cannot replace the parse result or its exception.
      InputStream partsStream = this.getReportSource().getReportParts(partContext);
      DataInputStream dataStream = new DataInputStream(partsStream);
      EPFPageFactory pageFactory = new EPFPageFactory();
      try
      {
         this.page = pageFactory.getPage(dataStream);
      }
      finally
      {
         if(partsStream != null)
         {
            try
            {
               partsStream.close();
            }
            catch(IOException e)
            {
            }
         }
      }
      // Bookmarks and the last-page flag are read from the page as loaded, before any filtering.
      this.computeBookmarks(this.page);
      // In report-part mode the page is filtered only when images must be removed; otherwise it is
      // always filtered to the requested parts.
      if(!this.isReportPart() || !allowImages)
      {
         this.filterPage(partIDs, allowImages, allowCrosstabs);
      }

      // A null title keeps whatever title the loaded page already carries.
      if(title != null)
      {
         this.page.getPageInfo().setReportTitle(title);
      }

      // Reached only after a successful load, since any exception above leaves the method first.
      this.setUnsureConnectionCount(0);
   }

   int getPageSize()
   {
      return this.pageSize;
   }

   /**
    * Current, possibly filtered page, or null before a load or after a reset.
    */
   Page getPage2()
   {
      return this.page;
   }

   RequestContextBase getRequestContext()
   {
      return this.requestContext;
   }

   int getZoomPercent()
   {
      return this.zoomPercent;
   }

   /**
    * When keepState is false, drops the view context and debug information of the current page
    * while keeping its content; with keepState true or no page, nothing changes.
    */
   void setAutoRefresh(boolean keepState)
   {
      if(!keepState)
      {
         if(this.page != null)
         {
            this.page.setViewContext(null);
            this.page.setDebugInformation(null);
         }
      }

   }

   boolean isHasBorder()
   {
      return this.hasBorder;
   }

   boolean isShowHeaders()
   {
      return this.showHeaders;
   }

   boolean isDisplayTitle()
   {
      return this.displayTitle;
   }

   boolean isEnableDrilldown()
   {
      return this.enableDrilldown;
   }

   /**
    * Uses the request context's page number, which computeBookmarks sets from the last loaded
    * page.
    */
   boolean isFirstPage()
   {
      return this.requestContext.getPageNumber() == 1;
   }

   boolean isLastPage()
   {
      return this.lastPage;
   }

   boolean isReportPart()
   {
      return this.reportPart;
   }

   boolean isPerPart()
   {
      return this.perPart;
   }

   /**
    * Reads back what saveViewState stored; a missing key leaves the current value, so page 1 and
    * empty bookmarks, which are never saved, keep what the agent already holds. The page number
    * needs a request context, and the stored values must be an Integer and Strings or the casts
    * fail.
    */
   void restoreViewState(Object state) throws ReportSDKExceptionBase
   {
      super.restoreViewState(state);
      if(state != null)
      {
         Hashtable stateTable = (Hashtable)state;
         if(stateTable.containsKey("PgNum"))
         {
            this.requestContext.setPageNumber(((Integer)stateTable.get("PgNum")).intValue());
         }

         if(stateTable.containsKey("UpBookmark"))
         {
            this.upBookmark = (String)stateTable.get("UpBookmark");
         }

         if(stateTable.containsKey("DownBookmark"))
         {
            this.downBookmark = (String)stateTable.get("DownBookmark");
         }
      }

   }

   /**
    * After the base reset, returns paging to page 1 with empty bookmarks and no page.
    */
   void reset()
   {
      super.reset();
      this.resetPaging();
   }

   /**
    * Refreshing also drops the loaded page and bookmarks, so the next loadPage starts again at
    * page 1.
    */
   void refreshReport() throws ReportSDKExceptionBase
   {
      super.refreshReport();
      this.resetPaging();
   }

   /**
    * Renders the current page and returns it as htmlContent, which is replaced on every call.
    * Listeners are looked up in the table by their interface class; absent ones come back null and
    * are skipped.
    */
   HtmlContent renderHtml(DeviceAdaptor adaptor, String postBackControlID, String imageDirectory, String imagePrefix, boolean showNavigation, DeviceInfo deviceInfo, Locale locale, Hashtable listeners) throws IOException, ReportSDKExceptionBase
   {
      this.htmlContent = new HtmlContent();
      if(this.page == null)
      {
         return this.htmlContent;
      }
      else
      {
         ReportContentRenderer renderer;
         // Checked in this order: report-part mode on an HTML client, then WML, CHTML and
         // smart-tag clients, then the parts renderer for everything else; HTML output is html40
         // for up-level devices and html32 otherwise.
         if(this.isReportPart() && deviceInfo.isHTMLClient())
         {
            renderer = new ReportPageRenderer();
            ((ReportPageRenderer)renderer).setForReportPart(true);
            renderer.setOutputSchema(deviceInfo.isHtmlUpLevel() ? HtmlOutputSchema.html40 : HtmlOutputSchema.html32);
         }
         else if(deviceInfo.isWMLClient())
         {
            renderer = new ReportMobileRenderer(deviceInfo);
            renderer.setOutputSchema(HtmlOutputSchema.wml);
         }
         else if(deviceInfo.isCHTMLClient())
         {
            renderer = new ReportMobileRenderer(deviceInfo);
            renderer.setOutputSchema(HtmlOutputSchema.chtml);
         }
         else if(deviceInfo.isSmartTagClient())
         {
            renderer = new ReportSmartTagRenderer();
            renderer.setOutputSchema(HtmlOutputSchema.crsmartTag);
         }
         else
         {
            renderer = new ReportPartsRenderer();
            renderer.setOutputSchema(deviceInfo.isHtmlUpLevel() ? HtmlOutputSchema.html40 : HtmlOutputSchema.html32);
         }

         // With navigation on, the previous button is hidden on the first page and the next button
         // on the last page; with navigation off both are hidden.
         if(renderer instanceof ReportPartsRenderer && !deviceInfo.isSmartTagClient())
         {
            if(showNavigation)
            {
               ((ReportPartsRenderer)renderer).setHasPrevButton(!this.isFirstPage());
               ((ReportPartsRenderer)renderer).setHasNextButton(!this.isLastPage());
            }
            else
            {
               ((ReportPartsRenderer)renderer).setHasPrevButton(false);
               ((ReportPartsRenderer)renderer).setHasNextButton(false);
            }
         }

         renderer.setImageOutputDirectory(imageDirectory);
         renderer.setImagePrefix(imagePrefix);
         renderer.setImageSuffix("");
         renderer.setPostBackControlID(postBackControlID);
         renderer.setEnableDrilldown(this.enableDrilldown);
         renderer.setCommandPrefix(adaptor.getCommandPrefix());
         renderer.setCommandSuffix(adaptor.getCommandSuffix());
         // Example: zoomPercent 75 gives a zoom factor of 0.75.
         renderer.setZoomFactor((double)this.zoomPercent / 100.0D);
         renderer.setProductLocale(locale);
         renderer.setDevice(deviceInfo);
         if(!this.isReportPart() && renderer instanceof ReportPartsRenderer)
         {
            ReportPartsRenderer partsRenderer = (ReportPartsRenderer)renderer;
            partsRenderer.setHasBorder(this.hasBorder);
            partsRenderer.setDisplayTitle(this.displayTitle);
         }

         // An empty target string is treated like no target.
         if(this.getTarget() != null && this.getTarget().length() > 0)
         {
            renderer.setHyperlinkTarget(this.getTarget());
         }

         AfterRenderContentEventListener afterContentListener = (AfterRenderContentEventListener)listeners.get(AfterRenderContentEventListener.class);
         AfterRenderEventListener afterRenderListener = (AfterRenderEventListener)listeners.get(AfterRenderEventListener.class);
         AfterRenderObjectEventListener afterObjectListener = (AfterRenderObjectEventListener)listeners.get(AfterRenderObjectEventListener.class);
         BeforeRenderContentEventListener beforeContentListener = (BeforeRenderContentEventListener)listeners.get(BeforeRenderContentEventListener.class);
         BeforeRenderDrilldownEventListener beforeDrilldownListener = (BeforeRenderDrilldownEventListener)listeners.get(BeforeRenderDrilldownEventListener.class);
         BeforeRenderEventListener beforeRenderListener = (BeforeRenderEventListener)listeners.get(BeforeRenderEventListener.class);
         BeforeRenderObjectEventListener beforeObjectListener = (BeforeRenderObjectEventListener)listeners.get(BeforeRenderObjectEventListener.class);
         this.scriptListener = (OnRenderScriptEventListener)listeners.get(OnRenderScriptEventListener.class);
         this.styleListener = (OnRenderStyleEventListener)listeners.get(OnRenderStyleEventListener.class);
         // Events are wired only for up-level HTML devices; other devices render with no listeners
         // at all.
         if(deviceInfo.isHtmlUpLevel())
         {
            IBeforeRenderViewItemEventListener beforeViewItemListener = (IBeforeRenderViewItemEventListener)listeners.get(IBeforeRenderViewItemEventListener.class);
            if(beforeViewItemListener != null)
            {
               // The before-view-item event receives the page and the type "Part" before any
               // rendering starts.
               BeforeRenderViewItemEvent beforeEvent = new BeforeRenderViewItemEvent(this.page);
               beforeEvent.setType("Part");
               beforeViewItemListener.beforeRenderViewItem(beforeEvent);
            }

            // Each TooManyListenersException is rethrown through WebReportingException with a
            // localized message naming the event concerned.
            try
            {
               if(afterContentListener != null)
               {
                  renderer.addAfterRenderContentEventListener(afterContentListener);
               }
            }
            catch(TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", this.getLocale()), e);
            }

            try
            {
               if(afterRenderListener != null)
               {
                  renderer.addAfterRenderEventListener(afterRenderListener);
               }
            }
            catch(TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", this.getLocale()), e);
            }

            try
            {
               if(afterObjectListener != null)
               {
                  renderer.addAfterRenderObjectEventListener(afterObjectListener);
               }
            }
            catch(TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", this.getLocale()), e);
            }

            try
            {
               if(beforeContentListener != null)
               {
                  renderer.addBeforeRenderContentEventListener(beforeContentListener);
               }
            }
            catch(TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", this.getLocale()), e);
            }

            try
            {
               if(beforeDrilldownListener != null)
               {
                  renderer.addBeforeRenderDrilldownEventListener(beforeDrilldownListener);
               }
            }
            catch(TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_DrillEvent", this.getLocale()), e);
            }

            try
            {
               if(beforeRenderListener != null)
               {
                  renderer.addBeforeRenderEventListener(beforeRenderListener);
               }
            }
            catch(TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", this.getLocale()), e);
            }

            try
            {
               if(beforeObjectListener != null)
               {
                  renderer.addBeforeRenderObjectEventListener(beforeObjectListener);
               }
            }
            catch(TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", this.getLocale()), e);
            }

            try
            {
               // The agent registers itself for style and script events, after storing the
               // caller's handlers for those events in its scriptListener and styleListener
               // fields.
               renderer.addOnRenderStyleEventListener(this);
            }
            catch(TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", this.getLocale()), e);
            }

            try
            {
               renderer.addOnRenderScriptEventListener(this);
            }
            catch(TooManyListenersException e)
            {
               WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", this.getLocale()), e);
            }
         }

         // If render throws, the listeners stay attached and the after-view-item event is not
         // raised.
         this.htmlContent.appendBody(renderer.render(this.page));
         // Detaches exactly the listeners attached above, using the same null checks.
         if(deviceInfo.isHtmlUpLevel())
         {
            if(afterContentListener != null)
            {
               renderer.removeAfterRenderContentEventListener();
            }

            if(afterRenderListener != null)
            {
               renderer.removeAfterRenderEventListener();
            }

            if(afterObjectListener != null)
            {
               renderer.removeAfterRenderObjectEventListener();
            }

            if(beforeContentListener != null)
            {
               renderer.removeBeforeRenderContentEventListener();
            }

            if(beforeDrilldownListener != null)
            {
               renderer.removeBeforeRenderDrilldownEventListener();
            }

            if(beforeRenderListener != null)
            {
               renderer.removeBeforeRenderEventListener();
            }

            if(beforeObjectListener != null)
            {
               renderer.removeBeforeRenderObjectEventListener();
            }

            renderer.removeOnRenderStyleEventListener();
            renderer.removeOnRenderScriptEventListener();
            // The after-view-item event fires last, once the markup is already in htmlContent.
            IAfterRenderViewItemEventListener afterViewItemListener = (IAfterRenderViewItemEventListener)listeners.get(IAfterRenderViewItemEventListener.class);
            if(afterViewItemListener != null)
            {
               AfterRenderViewItemEvent afterEvent = new AfterRenderViewItemEvent(this.page);
               afterEvent.setType("Part");
               afterViewItemListener.afterRenderViewItem(afterEvent);
            }
         }

         return this.htmlContent;
      }
   }

   /**
    * Stores empty strings, not null, as bookmarks; loadPage and saveViewState treat both as no
    * bookmark. Needs a request context.
    */
   void resetPaging()
   {
      this.upBookmark = "";
      this.downBookmark = "";
      this.page = null;
      this.requestContext.setPageNumber(1);
      this.requestContext.setBookmark("");
      this.lastPage = false;
   }

   /**
    * Stores only values that differ from the starting state, the page number when it is not 1 and
    * each non-empty bookmark, so a fresh agent adds nothing to the base table.
    */
   Object saveViewState() throws ReportSDKExceptionBase
   {
      Hashtable stateTable = (Hashtable)super.saveViewState();
      if(this.requestContext != null && this.requestContext.getPageNumber() != 1)
      {
         stateTable.put("PgNum", new Integer(this.requestContext.getPageNumber()));
      }

      if(this.upBookmark != null && !this.upBookmark.equals(""))
      {
         stateTable.put("UpBookmark", this.upBookmark);
      }

      if(this.downBookmark != null && !this.downBookmark.equals(""))
      {
         stateTable.put("DownBookmark", this.downBookmark);
      }

      return stateTable;
   }

   void setShowHeaders(boolean showHeaders)
   {
      this.showHeaders = showHeaders;
   }

   void setDisplayTitle(boolean displayTitle)
   {
      this.displayTitle = displayTitle;
   }

   void setEnableDrilldown(boolean enableDrilldown)
   {
      this.enableDrilldown = enableDrilldown;
   }

   void setHasBorder(boolean hasBorder)
   {
      this.hasBorder = hasBorder;
   }

   /**
    * Copies the loaded page's number and last-page flag into the paging state and derives the
    * neighbouring-page bookmarks. A first section without group info yields record-range
    * bookmarks; otherwise the group paths of the first and last grouped sections are used.
    */
   private void computeBookmarks(Page loadedPage)
   {
      this.requestContext.setPageNumber(loadedPage.getPageNumber());
      this.lastPage = loadedPage.isLastPage();

      Vector sections = loadedPage.getSections();
      int sectionCount = sections.size();
      if(sectionCount > 0 && ((Section)sections.get(0)).getGroupInfo() == null)
      {
         // Without group info the bookmarks are built from the data context and the record range of the page
         String dataContext = "";
         // The data context comes from the first requested part ID only; none or null counts as an
         // empty context.
         if(((ReportPartRequestContextBase)this.requestContext).getReportPartIDs().size() > 0)
         {
            dataContext = ((ReportPartRequestContextBase)this.requestContext).getReportPartIDs().getReportPartID(0).getDataContext();
         }

         if(dataContext == null)
         {
            dataContext = "";
         }

         int length = dataContext.length();
         // Zero-based record range of the page: with pageSize 10 and page 3, firstIndex is 20 and
         // lastIndex is 29.
         int firstIndex = (this.requestContext.getPageNumber() - 1) * this.pageSize;
         int lastIndex = this.requestContext.getPageNumber() * this.pageSize - 1;
         if(length > 0)
         {
            // Looks for an asterisk (char 42); if present, the context goes to StringUtil.replace
            // with "*" and each index text, and the separator logic below is skipped.
            if(dataContext.indexOf(42) > -1)
            {
               this.upBookmark = StringUtil.replace(dataContext, "*", String.valueOf(firstIndex));
               this.downBookmark = StringUtil.replace(dataContext, "*", String.valueOf(lastIndex));
               return;
            }

            // Otherwise a separator is ensured before the index: contexts starting with "/" end in
            // "/", others in "-". With page 3 of 10, "Sales" gives "Sales-20" and "Sales-29", "/A"
            // gives "/A/20" and "/A/29", and an empty context gives "20" and "29".
            char lastChar = dataContext.charAt(length - 1);
            if(dataContext.charAt(0) == '/')
            {
               if(lastChar != '/')
               {
                  dataContext = dataContext + "/";
               }
            }
            else if(lastChar != '-')
            {
               dataContext = dataContext + "-";
            }
         }

         this.upBookmark = dataContext + String.valueOf(firstIndex);
         this.downBookmark = dataContext + String.valueOf(lastIndex);
      }
      else
      {
         // If no section has group info, as on a page with no sections, both bookmarks keep their
         // previous values.
         int index;
         for(index = 0; index < sectionCount; ++index)
         {
            Section section = (Section)sections.get(index);
            if(section.getGroupInfo() != null)
            {
               this.upBookmark = intArrayToString(section.getGroupInfo().getGroupPath());
               break;
            }
         }

         for(index = sectionCount - 1; index >= 0; --index)
         {
            Section section = (Section)sections.get(index);
            if(section.getGroupInfo() != null)
            {
               this.downBookmark = intArrayToString(section.getGroupInfo().getGroupPath());
               break;
            }
         }
      }

   }

   void setReportPart(boolean reportPart)
   {
      this.reportPart = reportPart;
   }

   /**
    * Affects both the next request size and the index arithmetic in computeBookmarks, so changing
    * it between loads shifts the record ranges.
    */
   void setPageSize(int pageSize)
   {
      this.pageSize = pageSize;
   }

   /**
    * A new report source invalidates both bookmarks; they become null, which loadPage and
    * saveViewState treat as absent.
    */
   void setReportSource(Object reportSource) throws ReportSDKExceptionBase
   {
      super.setReportSource(reportSource);
      this.downBookmark = null;
      this.upBookmark = null;
   }

   /**
    * Keeps the context only if it is a ReportPartRequestContext; any other type is ignored and the
    * previous context, possibly null, stays.
    */
   void saveRequestContext(RequestContextBase context)
   {
      if(context instanceof ReportPartRequestContext)
      {
         this.requestContext = (ReportPartRequestContext)context;
      }

   }

   void setPerPart(boolean perPart)
   {
      this.perPart = perPart;
   }

   void setZoomPercent(int zoomPercent)
   {
      this.zoomPercent = zoomPercent;
   }
}
