/*
 * Renders an interactive report viewer as HTML, with its own main, navigation and wizard toolbars,
 * a boolean search panel and a stack of drilled views; when the browser check in
 * canUseHtmlToolbars fails, most rendering and sizing is handed to the base viewer instead.
 * Post-back commands change flags such as search shown, wizard mode or export suppression, and
 * those flags then steer buildToolbar, prepareRendering, adjustViewerSize and renderViewer. The
 * toolbars are rebuilt from scratch on each build call and then patched by
 * prepareToolbarsForPaging during rendering, which greys out edge buttons and splices the
 * navigation toolbar into the main one. Search visibility and search state round-trip through the
 * view-state Hashtable under the keys "ShowBS" and "BooS". The view history is a Hashtable keyed
 * "View0", "View1", and so on, where View0 is always the main report and higher indexes are
 * drilled contexts in the order they were entered.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.CreditsRenderer;
import com.dranetor.report.htmlrender.MenuToolbarRenderer;
import com.dranetor.report.htmlrender.ReportRendererBase;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarTextBox;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Viewer that layers a boolean search panel, a credits screen, a table-export mode and a
 * drill-view stack on top of CrystalReportViewer, and receives search navigation events through
 * navigateTo.
 */
public class CrystalReportInteractiveViewer extends CrystalReportViewer implements BooleanSearchNavigateEventListener {
   /**
    * Export format names that a "tableexport" command compares case-insensitively against its
    * "text" argument to choose the response content type.
    */
   static final String exportFormatWord = "MS Word";
   static final String exportFormatExcel = "MS Excel";
   static final String exportFormatHtml = "HTML";
   private static final String viewStackParam = "VS";
   private static final String showBooleanSearchKey = "ShowBS";
   /**
    * The literal key strings "ShowBS" and "BooS" used by saveViewState and loadViewState have the
    * same values as these constants.
    */
   private static final String booleanSearchStateKey = "BooS";
   private static final String subreportPendingKey = "IsSdbrPnd";
   private static final String showTabStripKey = "ShowTS";
   private static final String groupTreeNextScript = "javascript:updateGroupTree( 'next' );";
   private static final String groupTreePreviousScript = "javascript:updateGroupTree( 'previous' );";
   /**
    * Filled from locale resources in initTooltips; until that runs, these stay null and are passed
    * as null to the wizard and help buttons.
    */
   private String toggleSearchTooltip = null;
   private String helpTooltip = null;
   private String helpFileName = null;
   /**
    * Optional search panel supplied by the host; setBooleanSearchControl ignores it once the
    * viewer is disposed, and prepareRendering drops it on a disposed viewer.
    */
   private BooleanSearchControl booleanSearchControl = null;
   private boolean enableBooleanSearch = true;
   /**
    * Flipped by the "tglbsearch" command, forced on by showSearchIfFiltered, and persisted under
    * "ShowBS" only while it is true.
    */
   private boolean booleanSearchShown = false;
   private boolean hasBooleanSearchButton = true;
   private boolean hasHelpButton = true;
   /**
    * Set by a "tableexport" command; while it is true renderViewer hides the page, group tree and
    * toolbars so that only the search panel body is written.
    */
   private boolean subreportSuppressed = false;
   /**
    * The three toolbars are created lazily by their build methods and set back to null by
    * resetState, so the next build creates fresh instances.
    */
   private Toolbar mainToolbar = null;
   private Toolbar navigationToolbar = null;
   private Toolbar wizardToolbar = null;
   /**
    * Set by the "credits" command; while it is true no toolbars are built and renderViewer writes
    * the credits screen instead of the report.
    */
   private boolean booleanSearchWizardMode = false;
   /**
    * A null title is replaced with the localized default in initTooltips, so a value set through
    * setPageTitle beforehand is kept.
    */
   private String pageTitle = null;
   private String pageLogo = "mlogo.gif";
   private boolean hasPageBottomToolbar = true;
   private boolean hasHeaderArea = true;
   /**
    * Maps "View" + index to a Hashtable with "Nam" (display name), "Pat" (group path) and optional
    * subreport keys; the indexes have to stay contiguous from 0 because switchToView and
    * navigateTo walk them by counting.
    */
   private Hashtable viewHistory = new Hashtable();
   /**
    * Next free menu number for drop-down lists; the view and zoom lists each take one, and
    * prepareRendering passes the counter through the search control so its menus keep counting
    * after them.
    */
   private int menuCounter = 0;
   /**
    * Own-page and own-form settings captured before a table export turns them off; renderViewer
    * puts them back after a suppressed render.
    */
   private boolean savedOwnPage = true;
   private boolean savedOwnForm = true;
   /**
    * Report page size read from the report agent in adjustViewerSize; it sizes the outer div and
    * the group tree area.
    */
   private int contentHeight = 0;
   private int contentWidth = 0;
   /**
    * Starts true and becomes false once view state has been loaded, so a filter in the search
    * control opens the panel only on a request without saved state.
    */
   private boolean navigationEnabled = true;
   private static final int defaultMenuIndex = 0;
   private static final int toolbarTopOffset = 15;
   /**
    * Button size in pixels; the toolbar builders pass the same 24.0 value as literals rather than
    * through these constants.
    */
   protected static final double buttonWidth = 24.0D;
   protected static final double buttonHeight = 24.0D;
   private static final double labelWidth = 10.0D;
   private static final double labelTextWidth = 10.0D;
   private static final double zoomListWidth = 60.0D;
   private static final double listItemHeight = 17.0D;
   private static final double viewListWidth = 150.0D;
   private static final double listItemHeightAlt = 17.0D;
   /**
    * Toolbar image file names, resolved against the base URL plus "images/toolbar/" by
    * renderToolbar; the "over" images are hover states and the "grey" images are disabled states.
    */
   private static final String exportImage2 = "mexport.gif";
   private static final String exportOverImage = "mexportover.gif";
   private static final String printImage2 = "mprint.gif";
   private static final String printOverImage = "mprintover.gif";
   private static final String zoomImage = "mzoom.gif";
   private static final String refreshImage2 = "mrefresh.gif";
   private static final String refreshGreyImage = "mrefreshgrey.gif";
   private static final String refreshOverImage = "mrefreshover.gif";
   private static final String helpImage = "mhelp.gif";
   private static final String helpOverImage = "mhelpover.gif";
   private static final String closedTreeImage = "mclosedd.gif";
   private static final String closedTreeOverImage = "mcloseddover.gif";
   private static final String groupTreeImage2 = "mgrouptree.gif";
   private static final String groupTreeOverImage = "mgrouptreeover.gif";
   private static final String firstImage2 = "mfirst.gif";
   private static final String firstOverImage = "mfirstover.gif";
   private static final String firstGreyImage = "mfirstgrey.gif";
   private static final String prevImage2 = "mprev.gif";
   private static final String prevOverImage = "mprevover.gif";
   private static final String prevGreyImage = "mprevgrey.gif";
   private static final String nextImage2 = "mnext.gif";
   private static final String nextOverImage = "mnextover.gif";
   private static final String nextGreyImage = "mnextgrey.gif";
   private static final String lastImage2 = "mlast.gif";
   private static final String lastOverImage = "mlastover.gif";
   private static final String lastGreyImage = "mlastgrey.gif";
   private static final String gotoPageImage2 = "mgotopage.gif";
   private static final String gotoPageOverImage = "mgotopageover.gif";
   private static final String searchImage2 = "msearch.gif";
   private static final String searchOverImage = "msearchover.gif";
   private static final String wizardNextImage = "mwizardnext.gif";
   private static final String wizardNextOverImage = "mwizardnextover.gif";
   private static final String viewListImage = "mviewlist.gif";

   /**
    * Only ever switches the panel on: a non-empty formula or at least one show field is enough,
    * and an empty search never hides a panel that is already shown.
    */
   private void showSearchIfFiltered() {
      if (this.booleanSearchControl != null && (this.booleanSearchControl.getFormula() != null && !"".equals(this.booleanSearchControl.getFormula()) || this.booleanSearchControl.getShowFields() != null && this.booleanSearchControl.getShowFields().length > 0)) {
         this.setBooleanSearchShown(true);
      }

   }

   /**
    * Browser types 6, 7 and 8 are accepted alongside IE, and the browser must also be HTML
    * up-level with neither simple layout nor suppressed toolbar layout requested; every
    * HTML-toolbar path in this class is gated on this result.
    */
   private boolean canUseHtmlToolbars() {
      return (this.getDeviceInfo().isIE() || this.getDeviceInfo().getBrowserType() == 6 || this.getDeviceInfo().getBrowserType() == 7 || this.getDeviceInfo().getBrowserType() == 8) && this.getDeviceInfo().isHtmlUpLevel() && !this.isSimpleLayoutRequested() && !this.isToolbarLayoutSuppressed();
   }

   /**
    * Rebuilds the top toolbar in a fixed order (views, group tree, go-to-page, export and print,
    * search, zoom, refresh, help); prepareToolbarsForPaging counts on the first two groups being
    * at the front when it picks the insertion point for the navigation toolbar.
    */
   private void buildMainToolbar() {
      if (this.mainToolbar == null) {
         this.mainToolbar = new Toolbar();
         ((Toolbar)this.getMainToolbar()).setStyleClassName("crtoptoolbar");
      }

      ((Toolbar)this.getMainToolbar()).clear();

      try {
         // The view list is a drop-down, so it takes the next menu number and advances the counter
         // for any later list.
         if (this.hasViewList()) {
            ToolbarList viewList = new ToolbarList();
            this.configureControl(viewList, "views", "views", 150.0D, (String)null, 17.0D, (String)null);
            viewList.setTop(15.0D);
            viewList.setLeft(0.0D);
            viewList.setImageName("mviewlist.gif");
            viewList.setDisplayName("views");
            viewList.setMenuNumber(this.menuCounter);
            ++this.menuCounter;
            viewList.setListItems(this.getViewNames());
            ((Toolbar)this.getMainToolbar()).add(viewList);
         }

         // The toggle is only offered when the group tree is displayable; a separator is added
         // both before and after it.
         if (this.hasToggleGroupTreeButton() && this.isDisplayGroupTree()) {
            this.addToolbarSeparator((Toolbar)this.getMainToolbar());
            ToolbarButton treeButton = new ToolbarButton();
            this.configureControl(treeButton, "tglgrptree", "tglgrptree", 24.0D, "px", 24.0D, "px");
            treeButton.setTooltip(this.showHideTreeTooltip);
            // Shows the "close" image while the tree is currently open and the tree image while it
            // is hidden, so the icon reflects the action the click will take.
            if (this.isDisplayGroupTree() && this.isShowGroupTree()) {
               treeButton.setImageName("mclosedd.gif");
               treeButton.setFlyOverImage("mcloseddover.gif");
            } else {
               treeButton.setImageName("mgrouptree.gif");
               treeButton.setFlyOverImage("mgrouptreeover.gif");
            }

            ((Toolbar)this.getMainToolbar()).add(treeButton);
            this.addToolbarSeparator((Toolbar)this.getMainToolbar());
         }

         // The go-to button is paired with the text box added just before it, which holds the
         // requested page number.
         if (this.hasGotoPageButton()) {
            this.addToolbarSeparator((Toolbar)this.getMainToolbar());
            ToolbarTextBox gotoBox = new ToolbarTextBox();
            this.configureControl(gotoBox, "gototext", "gototext", 40.0D, "px", 23.0D, "px");
            ToolbarButton gotoButton = new ToolbarButton();
            this.configureControl(gotoButton, "gotopage", "gotopage", 24.0D, "px", 24.0D, "px");
            gotoButton.setImageName("mgotopage.gif");
            gotoButton.setFlyOverImage("mgotopageover.gif");
            gotoButton.setTooltip(this.gotoPageTooltip);
            gotoButton.setPartnerControl(gotoBox);
            ((Toolbar)this.getMainToolbar()).add(gotoBox);
            ((Toolbar)this.getMainToolbar()).add(gotoButton);
            this.addToolbarSeparator((Toolbar)this.getMainToolbar());
         }

         // Export and print are only offered when the viewer owns the whole page and the browser
         // type is not 1; both run client-side script that opens a dialog, named "exportdlg" or
         // "printdlg", instead of posting back.
         if (this.isOwnPage() && this.getDeviceInfo().getBrowserType() != 1) {
            if (this.hasExportButton()) {
               ToolbarButton exportButton = new ToolbarButton();
               this.configureControl(exportButton, "crexport", "javascript:doExport('exportdlg')", 24.0D, "px", 24.0D, "px");
               exportButton.setClientSide(true);
               exportButton.setImageName("mexport.gif");
               exportButton.setFlyOverImage("mexportover.gif");
               exportButton.setTooltip(this.exportTooltip);
               ((Toolbar)this.getMainToolbar()).add(exportButton);
               this.addToolbarSeparator((Toolbar)this.getMainToolbar());
            }

            if (this.hasPrintButton()) {
               ToolbarButton printButton = new ToolbarButton();
               this.configureControl(printButton, "crprint", "javascript:doExport('printdlg')", 24.0D, "px", 24.0D, "px");
               printButton.setClientSide(true);
               printButton.setImageName("mprint.gif");
               printButton.setFlyOverImage("mprintover.gif");
               printButton.setTooltip(this.printTooltip);
               ((Toolbar)this.getMainToolbar()).add(printButton);
            }
         }

         // The search box is pre-filled with the current search text so the last query is still
         // visible after the post-back.
         if (this.hasSearchButton()) {
            this.addToolbarSeparator((Toolbar)this.getMainToolbar());
            ToolbarTextBox searchBox = new ToolbarTextBox();
            this.configureControl(searchBox, "searchtext", "searchtext", 95.0D, "px", 23.0D, "px");
            searchBox.setText(this.getCurrentSearchText());
            ((Toolbar)this.getMainToolbar()).add(searchBox);
            ToolbarButton searchButton = new ToolbarButton();
            this.configureControl(searchButton, "search", "search", 24.0D, "px", 24.0D, "px");
            searchButton.setImageName("msearch.gif");
            searchButton.setFlyOverImage("msearchover.gif");
            searchButton.setPartnerControl(searchBox);
            searchButton.setTooltip(this.searchTooltip);
            ((Toolbar)this.getMainToolbar()).add(searchButton);
         }

         // Zoom levels from 400 down to 25 percent are offered in descending order, added to
         // whatever items the list already holds.
         if (this.hasZoomFactorList()) {
            this.addToolbarSeparator((Toolbar)this.getMainToolbar());
            ToolbarList zoomList = new ToolbarList();
            this.configureControl(zoomList, "zoom", "zoom", 60.0D, (String)null, 17.0D, (String)null);
            zoomList.setTop(15.0D);
            zoomList.setLeft(0.0D);
            zoomList.setImageName("mzoom.gif");
            zoomList.setDisplayName("zoom");
            zoomList.setMenuNumber(this.menuCounter);
            ++this.menuCounter;
            Vector zoomItems = zoomList.getListItems();
            this.addZoomIfAbsent(zoomItems, 400);
            this.addZoomIfAbsent(zoomItems, 300);
            this.addZoomIfAbsent(zoomItems, 200);
            this.addZoomIfAbsent(zoomItems, 150);
            this.addZoomIfAbsent(zoomItems, 125);
            this.addZoomIfAbsent(zoomItems, 100);
            this.addZoomIfAbsent(zoomItems, 75);
            this.addZoomIfAbsent(zoomItems, 50);
            this.addZoomIfAbsent(zoomItems, 25);
            zoomList.setListItems(zoomItems);
            ((Toolbar)this.getMainToolbar()).add(zoomList);
         }

         // Refresh is built enabled and then greyed out in place, with no hover image and
         // disabled, when the request context has a non-empty group path or a subreport context.
         if (this.hasRefreshButton()) {
            this.addToolbarSeparator((Toolbar)this.getMainToolbar());
            ToolbarButton refreshButton = new ToolbarButton();
            this.configureControl(refreshButton, "refresh", "refresh", 24.0D, "px", 24.0D, "px");
            refreshButton.setImageName("mrefresh.gif");
            refreshButton.setFlyOverImage("mrefreshover.gif");
            refreshButton.setTooltip(this.refreshTooltip);
            // refresh is only offered on the top level of the main report
            if (this.getPageInfo().getRequestContext() != null && ((RequestContext)this.getPageInfo().getRequestContext()).getTotallerNodeID() != null && ((RequestContext)this.getPageInfo().getRequestContext()).getTotallerNodeID().getGroupPath() != null && ((RequestContext)this.getPageInfo().getRequestContext()).getTotallerNodeID().getGroupPath().toString().length() > 0 || this.getPageInfo().getRequestContext() != null && ((RequestContext)this.getPageInfo().getRequestContext()).getSubreportRequestContext() != null) {
               refreshButton.setImageName("mrefreshgrey.gif");
               refreshButton.setFlyOverImage((String)null);
               refreshButton.setEnable(false);
            }

            ((Toolbar)this.getMainToolbar()).add(refreshButton);
         }

         // The help target is the base URL plus "html/" plus the localized help file name, opened
         // client-side in a new browser window.
         if (this.hasHelpButton()) {
            this.addToolbarSeparator((Toolbar)this.getMainToolbar());
            ToolbarButton helpButton = new ToolbarButton();
            String helpFolder = this.getBaseUrl() + "html/";
            this.configureControl(helpButton, "help", helpFolder + this.helpFileName, 24.0D, "px", 24.0D, "px");
            helpButton.setClientSide(true);
            helpButton.setTarget("_blank");
            helpButton.setImageName("mhelp.gif");
            helpButton.setFlyOverImage("mhelpover.gif");
            helpButton.setTooltip(this.helpTooltip);
            ((Toolbar)this.getMainToolbar()).add(helpButton);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds the bottom navigation toolbar: always a leading separator, then first, previous, a
    * page label, next and last only when page navigation buttons are enabled.
    */
   private void buildNavigationToolbar() {
      if (this.navigationToolbar == null) {
         this.navigationToolbar = new Toolbar();
         ((Toolbar)this.getNavigationToolbar()).setStyleClassName("crtoolbar");
      }

      ((Toolbar)this.getNavigationToolbar()).clear();

      try {
         this.addToolbarSeparator((Toolbar)this.getNavigationToolbar());
         // Returning here leaves the toolbar holding only the separator, which still gets spliced
         // into the main toolbar later.
         if (!this.hasPageNavigationButtons()) {
            return;
         }

         ToolbarButton firstButton = new ToolbarButton();
         this.configureControl(firstButton, "first", "first", 24.0D, "px", 24.0D, "px");
         firstButton.setImageName("mfirst.gif");
         firstButton.setFlyOverImage("mfirstover.gif");
         firstButton.setTooltip(this.firstTooltip);
         ((Toolbar)this.getNavigationToolbar()).add(firstButton);
         ToolbarButton prevButton = new ToolbarButton();
         this.configureControl(prevButton, "prev", "prev", 24.0D, "px", 24.0D, "px");
         prevButton.setImageName("mprev.gif");
         prevButton.setFlyOverImage("mprevover.gif");
         prevButton.setTooltip(this.prevTooltip);
         ((Toolbar)this.getNavigationToolbar()).add(prevButton);
         ToolbarLabel pageLabel = new ToolbarLabel();
         this.configureControl(pageLabel, "label", "label", 10.0D, "%", 23.0D, "%");
         // The label reads page number, the localized "of" text, then page count, with "+" when
         // the count is not final; for example, page 3 of at least 10 gives "3" + pageOfText +
         // "10+".
         StringBuffer labelText = new StringBuffer();
         if (this.getPageInfo() != null && this.getPageInfo().getRequestContext() != null) {
            labelText.append(this.getPageInfo().getRequestContext().getPageNumber());
            labelText.append(this.pageOfText);
            labelText.append(this.getPageInfo().getPageCount());
            if (!this.getPageInfo().isPageCountFinal()) {
               labelText.append("+");
            }
         }

         pageLabel.setText(labelText.toString());
         ((Toolbar)this.getNavigationToolbar()).add(pageLabel);
         ToolbarButton nextButton = new ToolbarButton();
         this.configureControl(nextButton, "next", "next", 24.0D, "px", 24.0D, "px");
         nextButton.setImageName("mnext.gif");
         nextButton.setFlyOverImage("mnextover.gif");
         nextButton.setTooltip(this.nextTooltip);
         ((Toolbar)this.getNavigationToolbar()).add(nextButton);
         ToolbarButton lastButton = new ToolbarButton();
         this.configureControl(lastButton, "last", "last", 24.0D, "px", 24.0D, "px");
         lastButton.setImageName("mlast.gif");
         lastButton.setFlyOverImage("mlastover.gif");
         lastButton.setTooltip(this.lastTooltip);
         ((Toolbar)this.getNavigationToolbar()).add(lastButton);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Adds the search toggle to the base toolbar, then builds the HTML toolbars only outside wizard
    * and export modes; the wizard toolbar is built only when search is enabled, a control exists
    * and the panel is currently hidden, so it acts as the button that opens the panel.
    */
   protected void buildToolbar() {
      super.buildToolbar();
      if (this.hasBooleanSearchButton()) {
         ToolbarControlBase toggleButton = new ToolbarButton();
         this.configureControl(toggleButton, "tglbsearch", "tglbsearch", 24.0D, "px", 24.0D, "px");
         toggleButton.setImageName("close.gif");
         this.getToolbar().add(toggleButton);
      }

      if (!this.isBooleanSearchWizardMode() && !this.isSubreportSuppressed()) {
         this.buildMainToolbar();
         this.buildNavigationToolbar();
         if (this.isEnableBooleanSearch() && this.booleanSearchControl != null && !this.isBooleanSearchShown()) {
            this.buildWizardToolbar();
         }

      }
   }

   /**
    * Holds a single "tglbsearch" button followed by a separator; renderToolbarsAndPage places it
    * right-aligned next to the main toolbar.
    */
   private void buildWizardToolbar() {
      if (this.wizardToolbar == null) {
         this.wizardToolbar = new Toolbar();
         ((Toolbar)this.getWizardToolbar()).setStyleClassName("crtoptoolbar");
      }

      ((Toolbar)this.getWizardToolbar()).clear();
      ToolbarButton toggleButton = new ToolbarButton();
      this.configureControl(toggleButton, "tglbsearch", "tglbsearch", 24.0D, "px", 24.0D, "px");
      toggleButton.setImageName("mwizardnext.gif");
      toggleButton.setFlyOverImage("mwizardnextover.gif");
      toggleButton.setTooltip(this.toggleSearchTooltip);
      ((Toolbar)this.getWizardToolbar()).add(toggleButton);
      this.addToolbarSeparator((Toolbar)this.getWizardToolbar());
   }

   /**
    * Scans every item and keeps the last one whose name matches, so a duplicate name resolves to
    * the later item; returns null for a null toolbar, a null name or no match.
    */
   private ToolbarControlBase findToolbarItem(Toolbar tb, String name) {
      ToolbarControlBase found = null;
      if (tb == null || name == null) {
         return found;
      } else {
         for(int i = 0; i < tb.size(); ++i) {
            String itemName = tb.getToolbarItem(i).getName();
            if (itemName != null && itemName.equals(name)) {
               found = tb.getToolbarItem(i);
            }
         }

         return found;
      }
   }

   public BooleanSearchControl getBooleanSearchControl() {
      return this.booleanSearchControl;
   }

   private Toolbar getMainToolbar() {
      return this.mainToolbar;
   }

   private Toolbar getNavigationToolbar() {
      return this.navigationToolbar;
   }

   /**
    * Closes the absolutely positioned div from openDivTag when HTML toolbars are used, otherwise
    * defers to the base viewer.
    */
   protected String closeDivTag() {
      if (!this.canUseHtmlToolbars()) {
         return super.closeDivTag();
      } else {
         return "</div>";
      }
   }

   public String getPageLogo() {
      return this.pageLogo;
   }

   /**
    * Sizes the div from the report page dimensions found in adjustViewerSize, not from the
    * viewer's overall width and height, and places it at the viewer's current top and left.
    */
   protected String openDivTag() {
      if (!this.canUseHtmlToolbars()) {
         return super.openDivTag();
      } else {
         StringBuffer divTag = new StringBuffer();
         divTag.append("<div class=\"crystalstyle\" style=\"overflow:visible;width:");
         divTag.append(this.contentWidth);
         divTag.append(";height:");
         divTag.append(this.contentHeight);
         divTag.append(";position:absolute;top:");
         divTag.append(this.getTop());
         divTag.append(";left:");
         divTag.append(this.getLeft());
         divTag.append(";color:#000000;\">");
         return divTag.toString();
      }
   }

   public String getPageTitle() {
      return this.pageTitle;
   }

   private Toolbar getWizardToolbar() {
      return this.wizardToolbar;
   }

   /**
    * Every "tb" command returns before the bsenable check, the search control and the base viewer
    * ever see the argument; all other arguments pass through those three steps in order.
    */
   protected void processPostBackArgument(String argument) throws ReportSDKExceptionBase {
      if (argument == null) {
         return;
      }

      try {
         Hashtable args = StaticStrings.parseArgument(argument);
         if (args.containsKey("tb")) {
            String command = (String)args.get("tb");
            // Toggles the panel; the new value reaches the next response through saveViewState.
            if (command.equals("tglbsearch")) {
               this.setBooleanSearchShown(!this.isBooleanSearchShown());
               return;
            }

            // The "credits" command switches to wizard mode, which makes renderViewer draw the
            // credits screen.
            if (command.equals("credits")) {
               this.setBooleanSearchWizardMode(true);
               return;
            }

            if (command.equals("viewstack")) {
               this.switchToView(args);
               return;
            }

            // A table export with no "text" argument does nothing and still returns early.
            if (command.equals("tableexport")) {
               if (args.containsKey("text")) {
                  String format = (String)args.get("text");
                  // The current page and form ownership are saved here so renderViewer can restore
                  // them after this export render turns both off.
                  this.savedOwnPage = this.isOwnPage();
                  this.savedOwnForm = this.isOwnForm();
                  // command URL that posts back to this viewer with boolean search disabled
                  StringBuffer url = new StringBuffer();
                  if (((ServletRequest)this.getRequest()).isSecure()) {
                     url.append("https://");
                  } else {
                     url.append("http://");
                  }

                  url.append(((ServletRequest)this.getRequest()).getServerName());
                  url.append(":");
                  url.append(((ServletRequest)this.getRequest()).getServerPort());
                  url.append(StaticStrings.getURIForQueryString(this.getURI()));
                  url.append("CrystalEventTarget");
                  url.append("=");
                  url.append(this.getName());
                  url.append("&");
                  url.append("bsenable");
                  url.append("=");
                  url.append("no");
                  url.append("&");
                  // The search control's commands then post back to this absolute URL with search
                  // turned off, and the empty suffix replaces any default suffix; prepareRendering
                  // keeps this prefix because it is no longer empty.
                  if (this.booleanSearchControl != null) {
                     this.booleanSearchControl.setCommandPrefix(url.toString());
                     this.booleanSearchControl.setCommandSuffix("");
                  }

                  // Word and Excel set a matching content type on the response, while "HTML" and
                  // any other format leave the content type unchanged.
                  if (format.equalsIgnoreCase("MS Word")) {
                     ((ServletResponse)this.getResponse()).setContentType("application/msword");
                  } else if (format.equalsIgnoreCase("MS Excel")) {
                     ((ServletResponse)this.getResponse()).setContentType("application/vnd.ms-excel");
                  } else if (format.equalsIgnoreCase("HTML")) {
                  }

                  // Turning off page and form ownership and setting export suppression makes
                  // renderViewer emit only the search panel body, without page, toolbar or header.
                  this.setOwnForm(false);
                  this.setOwnPage(false);
                  this.setSubreportSuppressed(true);
               }

               return;
            }
         }

         // Only the exact values "no" and "yes" change the setting; any other value is ignored.
         if (args.containsKey("bsenable")) {
            String enable = (String)args.get("bsenable");
            if (enable.equals("no")) {
               this.setEnableBooleanSearch(false);
            }

            if (enable.equals("yes")) {
               this.setEnableBooleanSearch(true);
            }
         }

         // The viewer is registered as a navigation listener only for the duration of
         // handlePostBack, so navigateTo can only fire from within this call.
         if (this.getBooleanSearchControl() != null) {
            CrystalReportInteractiveViewer listener = this;
            this.booleanSearchControl.addBooleanSearchNavigateEventListener(listener);
            this.booleanSearchControl.handlePostBack(argument);
            this.booleanSearchControl.removeBooleanSearchNavigateEventListener(listener);
         }

         // The base viewer handles the argument last, after the search control has had a chance to
         // drill or change page.
         super.processPostBackArgument(argument);
      } catch (ReportSDKExceptionBase e) {
         throw e;
      } catch (Exception e) {
         Object[] params = new Object[]{argument};
         WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", this.getCurrentLocale(), params), e);
      }

   }

   /**
    * The search panel is rendered only when all three hold: a control is attached, search is
    * enabled and the panel is shown.
    */
   private boolean isBooleanSearchActive() {
      return this.getBooleanSearchControl() != null && this.isEnableBooleanSearch() && this.isBooleanSearchShown();
   }

   public boolean hasBooleanSearchButton() {
      return this.hasBooleanSearchButton;
   }

   /**
    * The header is always hidden during a table export, whatever the configured flag says.
    */
   public boolean hasHeaderArea() {
      return this.hasHeaderArea && !this.isSubreportSuppressed();
   }

   public boolean hasHelpButton() {
      return this.hasHelpButton;
   }

   private boolean hasPageContent() {
      return this.isDisplayPage() || this.isDisplayGroupTree();
   }

   public boolean hasPageBottomToolbar() {
      return this.hasPageBottomToolbar;
   }

   private boolean isBooleanSearchWizardMode() {
      return this.booleanSearchWizardMode;
   }

   public boolean isEnableBooleanSearch() {
      return this.enableBooleanSearch;
   }

   private boolean isNavigationEnabled() {
      return this.navigationEnabled;
   }

   /**
    * HTML 3.2 rendering is never reported, and the matching setter ignores its argument.
    */
   public boolean isRenderAsHTML32() {
      return false;
   }

   boolean isSubreportSuppressed() {
      return this.subreportSuppressed;
   }

   protected boolean isBooleanSearchShown() {
      return this.booleanSearchShown;
   }

   /**
    * Restores the panel visibility and the search control's listeners, then disables navigation
    * whenever any state was present, which stops showSearchIfFiltered and turns off the control's
    * formula check for this request.
    */
   protected void loadViewState(Object object) throws ReportSDKExceptionBase {
      super.loadViewState(object);
      if (object != null) {
         Hashtable state = (Hashtable)object;
         if (state.containsKey("ShowBS")) {
            // The stored Boolean is unboxed directly, so a value written by saveViewState must be
            // present under "ShowBS" for this branch to run.
            this.setBooleanSearchShown((Boolean)state.get("ShowBS"));
            if (this.isTraceEnabled()) {
               this.trace("Show boolean search", this.isBooleanSearchShown());
            }
         }

         // The search state is applied only when search is enabled and a control is attached at
         // load time; otherwise the saved "BooS" entry is ignored.
         if (this.isEnableBooleanSearch() && this.getBooleanSearchControl() != null && state.containsKey("BooS")) {
            Hashtable searchState = (Hashtable)state.get("BooS");
            this.booleanSearchControl.setListeners(searchState);
         }

         this.setNavigationEnabled(false);
      }
   }

   /**
    * Handles a search hit: the view stack is cut back to View0, then the matched field is
    * highlighted, and the viewer drills to the hit's group and moves to its page.
    */
   public void navigateTo(BooleanSearchNavigateEventObject bsnee) {
      // Walks downward from the top index and stops before 0; for example, with 3 entries it
      // removes View2 and then View1, leaving the main report.
      for(int i = this.viewHistory.size() - 1; i > 0; --i) {
         this.viewHistory.remove("View" + i);
      }

      HighLightContent content = new HighLightContent();
      content.setSectionNumber(bsnee.getSectionNumber());
      content.setFieldValue(bsnee.getFieldValue());
      this.getReportAgent().setHighlightContent(content);
      this.drillToGroup(bsnee.getGroupPath(), bsnee.getGroupName(), (String)null);
      this.navigateToPage(bsnee.getPageNumber());
   }

   protected boolean isPageRenderingEnabled() {
      return !this.isSubreportSuppressed();
   }

   /**
    * Loads the localized toggle-search and help tooltips and the help file name, and fills in the
    * default page title only when none was set.
    */
   protected void initTooltips() throws UnsupportedEncodingException {
      super.initTooltips();
      if (this.pageTitle == null) {
         this.pageTitle = CrystalReportViewerResourceManager.getString("Str_CrystalReport", this.getCurrentLocale());
      }

      this.toggleSearchTooltip = CrystalReportViewerResourceManager.getString("Str_ToggleSearch", this.getCurrentLocale());
      this.helpTooltip = CrystalReportViewerResourceManager.getString("Str_HelpTooltip", this.getCurrentLocale());
      this.helpFileName = CrystalReportViewerResourceManager.getString("Str_HelpFileName", this.getCurrentLocale());
   }

   /**
    * Drops the toolbars so the next build creates new instances, leaves wizard mode and resets
    * menu numbering; the view history is left empty, and addViewForContext seeds View0 again the
    * next time it runs.
    */
   protected void resetState() {
      super.resetState();
      this.subreportSuppressed = false;
      this.mainToolbar = null;
      this.navigationToolbar = null;
      this.wizardToolbar = null;
      this.booleanSearchWizardMode = false;
      this.viewHistory = new Hashtable();
      this.menuCounter = 0;
      if (this.booleanSearchControl != null) {
         this.booleanSearchControl.resetState();
      }

   }

   /**
    * Finds the first entry whose "Nam" matches the requested view, trims everything stacked above
    * it and shows it; for example, with View0 to View3 and a match at View1, View3 and View2 are
    * removed.
    */
   private void switchToView(Hashtable items) {
      String viewName = (String)items.get("text");
      if (viewName != null) {
         String viewKey = "";
         int i = 0;

         int index;
         // When no name matches, index ends equal to the size, so the trim loop below removes
         // nothing and viewKey stays empty, leaving the current view unchanged.
         for(index = 0; index < this.viewHistory.size(); ++index) {
            if (((Hashtable)this.viewHistory.get("View" + index)).get("Nam").equals(viewName)) {
               viewKey = "View" + index;
               break;
            }
         }

         // drop every view stacked above the selected one
         for(i = this.viewHistory.size() - 1; i > index; --i) {
            this.viewHistory.remove("View" + i);
         }

         if (!viewKey.equals("")) {
            this.showView(viewKey);
         }

      }
   }

   /**
    * A filter is allowed to open the search panel only before view state has been loaded; the
    * control is then configured only when HTML toolbars are usable, wizard mode is off and the
    * panel is enabled and shown.
    */
   protected void prepareRendering() throws ReportSDKExceptionBase {
      if (this.isNavigationEnabled()) {
         this.showSearchIfFiltered();
      }

      super.prepareRendering();
      if (this.canUseHtmlToolbars()) {
         if (this.isDisposed()) {
            this.booleanSearchControl = null;
         }

         if (!this.isBooleanSearchWizardMode()) {
            this.setBestFitPage(true);
            if (this.isEnableBooleanSearch() && this.isBooleanSearchShown() && this.getBooleanSearchControl() != null) {
               this.booleanSearchControl.setDeviceInfo(this.getDeviceInfo());
               this.booleanSearchControl.setLocale(this.getCurrentLocale());
               this.booleanSearchControl.setBaseUrl(this.getBaseUrl());
               this.booleanSearchControl.setFormName(this.getName());
               // The control is marked embedded only during a table export; it is never explicitly
               // set back to false here.
               if (this.isSubreportSuppressed()) {
                  this.booleanSearchControl.setEmbedded(this.isSubreportSuppressed());
               }

               // The viewer's own command prefix and suffix are used only when none was set, so
               // the absolute URL from a table export is kept.
               if (this.booleanSearchControl.getCommandPrefix() == null || this.booleanSearchControl.getCommandPrefix().equals("")) {
                  this.booleanSearchControl.setCommandPrefix(this.getCommandSettings().getCommandPrefix());
                  this.booleanSearchControl.setCommandSuffix(this.getCommandSettings().getCommandSuffix());
               }

               // Hands the menu counter to the control and takes it back after prepareRender, so
               // the search panel's menus are numbered after the viewer's own lists.
               this.booleanSearchControl.setMenuCounter(this.menuCounter);
               this.booleanSearchControl.prepareRender();
               this.menuCounter = this.booleanSearchControl.getMenuCounter();
            }

         }
      }
   }

   /**
    * Empties the view history completely, including View0.
    */
   protected void clearViewState() throws ReportSDKExceptionBase {
      super.clearViewState();
      this.viewHistory.clear();
   }

   /**
    * Writes the page as a table with a fixed 50-pixel header row, a 200-pixel search row and the
    * rest given to toolbars and page; for example, a height of 900 with both optional rows leaves
    * 650 for the page cell.
    */
   protected void renderViewer(Writer writer) throws IOException, ReportSDKExceptionBase {
      // The display flags are captured first so a table-export render can switch them off and
      // restore them at the end.
      boolean displayPage = this.isDisplayPage();
      boolean displayGroupTree = this.isDisplayGroupTree();
      boolean displayToolbar = this.isDisplayToolbar();
      if (this.isSubreportSuppressed()) {
         this.setDisplayPage(false);
         this.setDisplayGroupTree(false);
         this.setDisplayToolbar(false);
      }

      if (!this.canUseHtmlToolbars()) {
         super.renderViewer(writer);
      } else {
         if (this.isBooleanSearchWizardMode()) {
            this.renderCredits(writer);
         } else {
            if (!this.isSubreportSuppressed()) {
               // Paging fix-ups and the navigation splice happen only when the toolbar is
               // displayed; script and style includes are skipped during an export render.
               if (this.isDisplayToolbar()) {
                  this.prepareToolbarsForPaging();
               }

               this.writeStyleSheetLink(writer);
               this.writeScriptIncludes(writer);
            }

            // Top and left are saved because renderToolbarsAndPage shifts them by 15 and 5; they
            // are put back below so that repeated renders do not drift.
            int top = this.getTop();
            int left = this.getLeft();
            StringBuffer html = new StringBuffer();
            html.append("<table width=");
            html.append(this.getWidth());
            html.append(" ");
            html.append("height=");
            html.append(this.getHeight());
            html.append(" class=\"crpage\" cellspacing=0 cellpadding=0>\r\n");
            writer.write(html.toString());
            html.delete(0, html.length());
            int remainingHeight = this.getHeight();
            if (this.hasHeaderArea()) {
               remainingHeight -= 50;
               writer.write("<tr>");
               writer.write("<td align=left valign=top height=\"50\" class=\"crheader\">");
               this.renderHeader(writer);
               writer.write("</td>");
               writer.write("</tr>");
            }

            writer.write("<tr>");
            if (this.isBooleanSearchActive()) {
               remainingHeight -= 200;
               writer.write("<td align=left valign=top height=\"200\" class=\"crwizard\">");
               this.booleanSearchControl.writeBody(writer);
               writer.write("</td></tr>\r\n<tr>");
            }

            if (this.hasPageContent()) {
               writer.write("<td align=left valign=top");
               // A remaining height of zero or less, for example when the viewer is shorter than
               // the header and search rows, writes the page cell with no height attribute.
               if (remainingHeight > 0) {
                  writer.write(" height=\"" + remainingHeight + "\"");
               }

               writer.write(">");
               this.renderToolbarsAndPage(writer);
               writer.write("</td>");
            }

            writer.write("</tr>");
            writer.write("</table>");
            // Any extra script from the search control is written after the table so that it runs
            // once the panel markup is present.
            if (this.isBooleanSearchActive() && this.booleanSearchControl.getExtraArgs() != null) {
               writer.write("<script language=\"javascript\">");
               writer.write(this.booleanSearchControl.getExtraArgs());
               writer.write("</script>");
            }

            this.setTop(top);
            this.setLeft(left);
         }
      }

      // Restores the display flags saved at the start and the page and form ownership saved when
      // the table export was requested.
      if (this.isSubreportSuppressed()) {
         this.setDisplayPage(displayPage);
         this.setDisplayGroupTree(displayGroupTree);
         this.setDisplayToolbar(displayToolbar);
         this.setOwnPage(this.savedOwnPage);
         this.setOwnForm(this.savedOwnForm);
      }
   }

   /**
    * Draws the credits at two-thirds of the viewer's size, multiplying before the integer
    * division; for example, 900 by 600 gives 600 by 400, and a height of 100 gives 66.
    */
   private void renderCredits(Writer writer) throws IOException, ReportSDKExceptionBase {
      CreditsRenderer crp = new CreditsRenderer();
      crp.setTop(this.getTop());
      crp.setLeft(this.getLeft());
      crp.setHeight(2 * this.getHeight() / 3);
      crp.setWidth(2 * this.getWidth() / 3);
      crp.setControlName(this.getName());
      crp.setCommandPrefix(this.getCommandSettings().getCommandPrefix());
      crp.setCommandSuffix(this.getCommandSettings().getCommandSuffix());
      crp.setLocale(this.getCurrentLocale());
      crp.render(null, writer);
   }

   /**
    * Lays out the logo in a 20 percent cell and the title in an 80 percent cell; the title is
    * written as it stands.
    */
   protected void renderHeader(Writer writer) throws IOException {
      writer.write("<table><tr><td align=left valign=center width=20%>\r\n");
      this.renderPageLogo(writer);
      writer.write("</td>\r\n");
      writer.write("<td align=center valign=center width=80% class=crtitle nowrap>\r\n");
      writer.write(this.getPageTitle());
      writer.write("</td>\r\n");
      writer.write("</tr></table>");
   }

   /**
    * No image tag is written for a null or empty logo; otherwise the file is resolved under the
    * base URL plus "images/toolbar/".
    */
   private void renderPageLogo(Writer writer) throws IOException {
      String logo = this.getPageLogo();
      if (logo != null && logo.length() > 0) {
         StringBuffer html = new StringBuffer();
         html.append("<img src=\"");
         html.append(this.getBaseUrl() + "images/toolbar/");
         html.append(logo);
         html.append("\">");
         html.append("<br>\r\n");
         writer.write(html.toString());
      }
   }

   /**
    * Writes the export script, then an optional row holding the main toolbar (with the wizard
    * toolbar on the right), then a row with the group tree and page content, and finally the
    * bottom navigation toolbar.
    */
   protected void renderToolbarsAndPage(Writer writer) throws IOException, ReportSDKExceptionBase {
      writer.write(this.buildExportScript());
      writer.write("<table width=100% cellspacing=0>\r\n");
      // The main toolbar row appears only when not exporting, the page and toolbar are displayed,
      // and buildToolbar has created the main toolbar.
      if (!this.isSubreportSuppressed() && this.isDisplayPage() && this.isDisplayToolbar() && this.getMainToolbar() != null) {
         writer.write("<tr><td width=10% class=\"");
         writer.write(this.getMainToolbar().getStyleClassName());
         writer.write("\"><table width=100%><tr width=100%><td align=left valign=top width=100% class=\"");
         writer.write(this.getMainToolbar().getStyleClassName());
         writer.write("\">\r\n");
         this.renderToolbar(writer, this.getMainToolbar());
         writer.write("</td>");
         if (this.getWizardToolbar() != null) {
            writer.write("<td align=right valign=top class=\"");
            writer.write(this.getWizardToolbar().getStyleClassName());
            writer.write("\">\r\n");
            this.renderToolbar(writer, this.getWizardToolbar());
            writer.write("</td>");
         }

         writer.write("</tr></table></td></tr>\r\n");
      }

      if (!this.isSubreportSuppressed()) {
         writer.write("<tr height=\"100%\">");
         // Offsets the page area by 15 down and 5 right; renderViewer restores the original
         // position afterwards.
         this.setTop(this.getTop() + 15);
         this.setLeft(this.getLeft() + 5);
         writer.write("<td><div style=\"position:relative\">");
         if (this.isDisplayGroupTree() && this.isShowGroupTree()) {
            int height = this.getHeight();
            int width = this.getWidth();
            // The group tree is drawn with the report page size as the viewer size, and the real
            // size is put back immediately afterwards.
            this.setHeight(this.contentHeight);
            this.setWidth(this.contentWidth);
            this.renderGroupTree(writer);
            this.setHeight(height);
            this.setWidth(width);
         }

         if (this.isDisplayPage()) {
            HtmlContent content = this.renderPageContent(writer);
            writer.write("</div></td></tr>\r\n");
            // The bottom toolbar is added only when the page content has a positive height and the
            // toolbar, bottom toolbar and navigation buttons are all enabled.
            if (this.isDisplayToolbar() && this.hasPageBottomToolbar() && this.hasPageNavigationButtons() && content.getHeight() > 0) {
               StringBuffer html = new StringBuffer();
               html.append("<tr><td><div style=\"top:");
               // Places the bottom toolbar 6 pixels under the content; for example, a content
               // height of 1000 with top 35 gives "top:1041px".
               html.append(content.getHeight() + 6 + this.getTop());
               html.append("px;left:0px;");
               // Relative positioning is added only for IE; other browsers get the top and left
               // values without a position.
               if (this.getDeviceInfo().isIE()) {
                  html.append("position:relative;");
               }

               html.append("\">\r\n");
               writer.write(html.toString());
               if (this.getNavigationToolbar() != null) {
                  writer.write("<table width=\"100%\" class=\"");
                  writer.write(this.getNavigationToolbar().getStyleClassName());
                  writer.write("\"><tr><td>\r\n");
                  this.renderToolbar(writer, this.getNavigationToolbar());
                  writer.write("</td><td>\r\n");
                  writer.write("</td></tr></table>\r\n");
               }

               writer.write("</div></td></tr>\r\n");
            }
         }
      }

      writer.write("</table>\r\n");
   }

   /**
    * Loads search.js and fw_menu.js from the base URL plus "js/"; writeStyleSheetLink and this
    * method are called only outside export mode.
    */
   private void writeScriptIncludes(Writer writer) throws IOException {
      writer.write("<script language=\"JavaScript\" src=\"");
      writer.write(this.getBaseUrl() + "js/");
      writer.write("search.js\"></script>\r\n");
      writer.write("<script language=\"JavaScript\" src=\"");
      writer.write(this.getBaseUrl() + "js/");
      writer.write("fw_menu.js\"></script>\r\n");
   }

   private void writeStyleSheetLink(Writer writer) throws IOException {
      StringBuffer html = new StringBuffer();
      html.append("<link rel=stylesheet type=\"text/css\" href=\"");
      html.append(this.getBaseUrl() + "css/");
      html.append(this.getStyleSheetFileName());
      html.append("\">\r\n");
      writer.write(html.toString());
   }

   /**
    * Uses a new menu renderer for each toolbar, with the viewer's command prefix and suffix,
    * toolbar images under the base URL, and the current locale.
    */
   private void renderToolbar(Writer writer, Toolbar tb) throws IOException, ReportSDKExceptionBase {
      ReportRendererBase mtp = new MenuToolbarRenderer();
      mtp.setCommandPrefix(this.getCommandSettings().getCommandPrefix());
      mtp.setCommandSuffix(this.getCommandSettings().getCommandSuffix());
      mtp.setImagePrefix(this.getBaseUrl() + "images/toolbar/");
      mtp.setImageSuffix("");
      mtp.setLocale(this.getCurrentLocale());
      mtp.render(tb, writer);
   }

   /**
    * Resets the history to a single View0 entry for the main report with an empty group path.
    */
   protected void resetViews() {
      super.resetViews();
      if (this.viewHistory == null) {
         this.viewHistory = new Hashtable();
      } else {
         this.viewHistory.clear();
      }

      Hashtable mainView = new Hashtable();
      mainView.put("Nam", this.mainReportName);
      mainView.put("Pat", "");
      this.viewHistory.put("View0", mainView);
   }

   /**
    * Returns null when the base viewer saves nothing; "ShowBS" is written only while the panel is
    * shown, so a hidden panel leaves the key out and loadViewState keeps its default.
    */
   protected Object saveViewState() throws ReportSDKExceptionBase {
      Hashtable state = (Hashtable)super.saveViewState();
      if (state == null) {
         return null;
      } else {
         if (this.isBooleanSearchShown()) {
            state.put("ShowBS", new Boolean(this.isBooleanSearchShown()));
         }

         // Search state is saved only while search is enabled and a control is attached, and a
         // null state from the control is left out.
         if (this.isEnableBooleanSearch() && this.getBooleanSearchControl() != null) {
            Hashtable searchState = (Hashtable)this.booleanSearchControl.saveState();
            if (searchState != null) {
               state.put("BooS", searchState);
            }
         }

         return state;
      }
   }

   /**
    * Once disposed, the viewer keeps its current control and ignores new ones.
    */
   public void setBooleanSearchControl(BooleanSearchControl bs) {
      if (this.isDisposed()) {
         return;
      }

      this.booleanSearchControl = bs;
   }

   private void setBooleanSearchWizardMode(boolean isWizard) {
      this.booleanSearchWizardMode = isWizard;
   }

   public void setEnableBooleanSearch(boolean enable) {
      this.enableBooleanSearch = enable;
   }

   /**
    * The control's formula check follows the navigation flag, and is switched off along with it
    * after view state has been loaded.
    */
   private void setNavigationEnabled(boolean enabled) {
      this.navigationEnabled = enabled;
      if (this.booleanSearchControl != null) {
         this.booleanSearchControl.setFormulaCheckEnabled(this.navigationEnabled);
      }

   }

   public void setHasBooleanSearchButton(boolean b) {
      this.hasBooleanSearchButton = b;
   }

   public void setHasHeaderArea(boolean b) {
      this.hasHeaderArea = b;
   }

   public void setHasHelpButton(boolean b) {
      this.hasHelpButton = b;
   }

   public void setHasPageBottomToolbar(boolean b) {
      this.hasPageBottomToolbar = b;
   }

   public void setPageLogo(String logoGif) {
      this.pageLogo = logoGif;
   }

   public void setPageTitle(String s) {
      this.pageTitle = s;
   }

   public void setRenderAsHTML32(boolean rpt) {
   }

   private void setSubreportSuppressed(boolean isSuppressed) {
      this.subreportSuppressed = isSuppressed;
   }

   protected void setBooleanSearchShown(boolean b) {
      this.booleanSearchShown = b;
   }

   /**
    * Falls back to 800 by 600, then uses the report agent's page size with 15 extra pixels of
    * height; the group tree adds contentWidth / (1 + ratio), so a 600-pixel page with ratio 2 adds
    * 200 for a total width of 800.
    */
   protected void adjustViewerSize() {
      if (!this.canUseHtmlToolbars()) {
         super.adjustViewerSize();
         return;
      }

      this.setWidth(800);
      this.setHeight(600);
      // If the agent is some other type, contentWidth and contentHeight keep their previous
      // values, which are 0 on a new viewer.
      if (this.getReportAgent() instanceof ReportAgent) {
         this.contentWidth = ((ReportAgent)this.getReportAgent()).getPageWidth();
         this.contentHeight = ((ReportAgent)this.getReportAgent()).getPageHeight();
         this.setWidth(this.contentWidth);
         this.setHeight(this.contentHeight + 15);
      }

      if (this.isDisplayGroupTree() && this.isDisplayPage()) {
         int treeWidth = (int)(this.contentWidth * (1.0D - this.getPageToTreeRatio() / (1.0D + this.getPageToTreeRatio())));
         this.setWidth(this.getWidth() + treeWidth);
      }

      // Chrome height is 169 pixels with the header or 111 without, and the search panel's height
      // is added only when the panel will actually be shown.
      if (this.hasHeaderArea()) {
         this.setHeight(this.getHeight() + 169);
      } else {
         this.setHeight(this.getHeight() + 111);
      }

      if (this.booleanSearchControl != null && this.isEnableBooleanSearch() && this.isBooleanSearchShown()) {
         this.setHeight(this.getHeight() + this.booleanSearchControl.getPanelHeight());
      }

   }

   /**
    * Greys out first and previous on page 1 or lower, and next and last once the page count is
    * final and the current page is at or past the last page; then clears the go-to box and splices
    * the navigation toolbar into the main one.
    */
   private void prepareToolbarsForPaging() throws ReportSDKExceptionBase {
      if (this.hasPageNavigationButtons() && this.isSeparatePages()) {
         ToolbarButton firstButton;
         ToolbarButton secondButton;
         if (this.getPageInfo() != null && this.getPageInfo().getRequestContext() != null && 1 >= this.getPageInfo().getRequestContext().getPageNumber()) {
            firstButton = (ToolbarButton)this.findToolbarItem(this.getNavigationToolbar(), "first");
            if (firstButton != null) {
               firstButton.setImageName("mfirstgrey.gif");
               firstButton.setFlyOverImage((String)null);
               firstButton.setEnable(false);
            }

            secondButton = (ToolbarButton)this.findToolbarItem(this.getNavigationToolbar(), "prev");
            if (secondButton != null) {
               secondButton.setImageName("mprevgrey.gif");
               secondButton.setFlyOverImage((String)null);
               secondButton.setEnable(false);
            }
         }

         // The end-of-report check needs a final page count, so with a provisional count such as
         // "10+" the next and last buttons stay enabled.
         if (this.getPageInfo().isPageCountFinal() && this.getPageInfo().getRequestContext().getPageNumber() >= this.getPageInfo().getLastPageNumber()) {
            firstButton = (ToolbarButton)this.findToolbarItem(this.getNavigationToolbar(), "next");
            if (firstButton != null) {
               firstButton.setImageName("mnextgrey.gif");
               firstButton.setFlyOverImage((String)null);
               firstButton.setEnable(false);
            }

            secondButton = (ToolbarButton)this.findToolbarItem(this.getNavigationToolbar(), "last");
            if (secondButton != null) {
               secondButton.setImageName("mlastgrey.gif");
               secondButton.setFlyOverImage((String)null);
               secondButton.setEnable(false);
            }
         }
      }

      if (this.hasGotoPageButton() && this.isSeparatePages()) {
         ToolbarTextBox gotoBox = (ToolbarTextBox)this.findToolbarItem(this.getMainToolbar(), "gototext");
         if (gotoBox != null) {
            gotoBox.setText("");
         }
      }

      if (this.getMainToolbar() != null) {
         // the navigation toolbar goes after the view list and the group tree button with its separators
         int insertIndex = 0;
         if (this.hasViewList()) {
            ++insertIndex;
         }

         if (this.hasToggleGroupTreeButton() && this.isDisplayGroupTree()) {
            insertIndex += 2;
         }

         this.getMainToolbar().insertToolbarAt(this.getNavigationToolbar(), insertIndex);
      }

   }

   /**
    * Seeds View0 if the history is empty, then records a named context as a new top entry holding
    * its group path and, when present, the subreport name, offsets, page and group identifiers.
    */
   protected void addViewForContext(RequestContext rc) {
      super.addViewForContext(rc);
      if (this.viewHistory.size() == 0) {
         Hashtable mainView = new Hashtable();
         mainView.put("Nam", this.mainReportName);
         mainView.put("Pat", "");
         this.viewHistory.put("View0", mainView);
      }

      String contextName = this.getContextName(rc);
      if (contextName != null && contextName.length() > 0) {
         Hashtable view = new Hashtable();
         view.put("Nam", contextName);
         TotallerNodeID nodeId = (TotallerNodeID)rc.getTotallerNodeID();
         if (nodeId != null) {
            view.put("Pat", nodeId.getGroupPath().toString());
         }

         // Subreport details are taken from the page info's current request context, not from the
         // context passed in.
         ISubreportRequestContext subreportContext = ((RequestContext)this.getPageInfo().getRequestContext()).getSubreportRequestContext();
         if (subreportContext != null) {
            view.put("SrptNm", subreportContext.getSubreportName());
            view.put("sX", String.valueOf(subreportContext.getXOffset()));
            view.put("sY", String.valueOf(subreportContext.getYOffset()));
            view.put("SPN", String.valueOf(subreportContext.getPageNumber()));
            ITotallerNodeID subreportNodeId = subreportContext.getTotallerNodeID();
            if (subreportNodeId != null) {
               if (subreportNodeId.getGroupName() != null) {
                  view.put("SubGN", subreportNodeId.getGroupName());
               }

               if (subreportNodeId.getGroupNamePath() != null) {
                  view.put("SGNP", subreportNodeId.getGroupNamePath());
               }

               if (subreportNodeId.getGroupPath() != null) {
                  view.put("SGP", subreportNodeId.getGroupPath().toString());
               }
            }
         }

         // Hashtable.contains compares values, so an identical view already on the stack is not
         // pushed again; otherwise it goes in at the next index, for example "View2" when two
         // entries exist.
         if (!this.viewHistory.contains(view)) {
            this.viewHistory.put("View" + this.viewHistory.size(), view);
         }
      }

   }

   /**
    * The search control is restored from its loaded state before the base viewer processes its own
    * loaded state.
    */
   protected void processLoadedState() throws ReportSDKExceptionBase {
      if (this.getBooleanSearchControl() != null) {
         this.getBooleanSearchControl().restoreFromState();
      }

      super.processLoadedState();
   }
}
