/*
 * Drives a server-side report viewer: posted-back commands and queued actions change a report
 * agent's page request context, then toolbar, group tree and pages are written as HTML.
 * processPostBackArgument acts on the first known key of the parsed argument. processLoadedState
 * applies a stored zoom and replays actions queued by the public show*, drillDown and searchText
 * methods. prepareRendering loads data, builds the toolbar and sizes the viewer, and renderViewer
 * picks a layout for the device. The views table, selected view, zoom values, display group path
 * and search text are shared by these steps and carried between requests by saveViewState and
 * loadViewState.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.AfterRenderContentEventListener;
import com.dranetor.report.htmlrender.AfterRenderEventListener;
import com.dranetor.report.htmlrender.AfterRenderObjectEventListener;
import com.dranetor.report.htmlrender.AfterRenderViewItemEvent;
import com.dranetor.report.htmlrender.BeforeRenderContentEventListener;
import com.dranetor.report.htmlrender.BeforeRenderDrilldownEventListener;
import com.dranetor.report.htmlrender.BeforeRenderEventListener;
import com.dranetor.report.htmlrender.BeforeRenderObjectEventListener;
import com.dranetor.report.htmlrender.BeforeRenderViewItemEvent;
import com.dranetor.report.htmlrender.ExportDialogRenderer;
import com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener;
import com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener;
import com.dranetor.report.htmlrender.OnRenderScriptEventListener;
import com.dranetor.report.htmlrender.OnRenderStyleEventListener;
import com.dranetor.report.htmlrender.ToolbarRenderer;
import com.dranetor.report.web.DeviceAdaptor;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.URLUtility;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Field;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.exportoptions.ExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.RTFWordExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarSeparator;
import com.dranetor.sdk.occa.report.toolbar.ToolbarTextBox;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * Adds navigation, drill-down, subreport, search, zoom, export and view-list handling to the base
 * viewer. Most handlers read or write the page request context of the agent returned by
 * getReportAgent, so that agent must have a page request context before navigation or drilling
 * runs. Each listener class has one slot in the event listener map, and a listener that marks its
 * event args handled stops the default action.
 */
public class CrystalReportViewer extends CrystalReportViewerBase
{

  /**
   * The agent comes from the overridable createReportAgent after the base constructor has run, so
   * its locale is whatever getViewerLocale returns at that moment. getReportAgent later casts it
   * to ReportAgent, so an override must return that type.
   */
  public CrystalReportViewer ()
  {
    super();
    ReportAgentBase reportagentbase = createReportAgent();
    setReportAgent(reportagentbase);
  }


  // helper method for zoom factor list
  private int insertZoomEntry (Vector vector, int i)
  {
    // Returns the index of the "i%" entry in a list kept in descending order, inserting it when it
    // is missing. Example: for ["400%","300%","200%"] and i = 250, entries 400 and 300 are larger
    // and 200 is smaller, so "250%" is inserted at index 2 and 2 is returned. j stays -1 only
    // while no entry matched and no smaller entry has been found.
    int j = -1;
    String s = new String(String.valueOf(i));
    String s1 = s + "%";
    if ((j = vector.indexOf(s1)) < 0)
    {
      int k = vector.size();
      for (int l = 0; l < k; l++)
      {
        String s2 = (String)vector.get(l);
        // Each entry must contain "%": indexOf returns -1 otherwise, and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        s2 = s2.substring(0, s2.indexOf("%"));
        int i1 = Integer.parseInt(s2);
        if (i1 < i)
        {
          vector.insertElementAt(s + "%", l);
          j = l;
          break;
        }
      }

      // No smaller entry exists, so the value goes at the end and its index is the old size.
      if (j < 0)
      {
        j = vector.size();
        vector.add(s);
      }
    }
    return j;
  }

  /**
   * Only one drill-down-subreport listener can be registered. The map holds one entry per listener
   * class, so a second call throws a localized TooManyListenersException until
   * removeDrillDownSubreportEventListener clears the slot. fireDrillDownSubreport reads this slot
   * when drillToSubreport runs.
   */
  public void addDrillDownSubreportEventListener (DrillDownSubreportEventListener drilldownsubreporteventlistener)
      throws TooManyListenersException
  {
    if (getEventListeners().get(DrillDownSubreportEventListener.class) == null)
      getEventListeners().put(DrillDownSubreportEventListener.class, drilldownsubreporteventlistener);
    else
      throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillDownSubreportEvent", getViewerLocale()));
  }

  /**
   * Builds the "current of count" label placed between the prev and next buttons. Example: on page
   * 3 with a page count of 10 and the last page not yet known, the text is "3 " + pageOfText + "
   * 10+", where the plus marks that the count is not final. pageOfText is set by
   * loadResourceStrings, so that must run first; otherwise StringBuffer writes "null" in its
   * place.
   */
  private void addPageLabel ()
  {
    ToolbarLabel pageLabel = new ToolbarLabel();
    configureControl(pageLabel,"label", "label", 10D, "%", 23D, "%");
    StringBuffer text = new StringBuffer();
    text.append(getReportAgent().getPageRequestContext().getPageNumber());
    text.append(" ");
    text.append(pageOfText);
    text.append(" ");
    text.append(getReportAgent().getPageCount());
    if (!getReportAgent().isLastPageNumberKnown())
      text.append("+");
    pageLabel.setText(text.toString());
    getToolbar().add(pageLabel);
  }

  /**
   * Same one-slot rule as above. fireNavigate hands this listener each page change requested by
   * navigateToPage and drillToGroupPath.
   */
  public void addNavigateEventListener (NavigateEventListener navigateeventlistener)
      throws TooManyListenersException
  {
    if (getEventListeners().get(NavigateEventListener.class) == null)
      getEventListeners().put(NavigateEventListener.class, navigateeventlistener);
    else
      throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_NavigateEvent", getViewerLocale()));
  }

  /**
   * One-slot registration. handleToolbarCommand fires this listener before any default toolbar
   * handling, and a listener that marks the args handled stops that handling.
   */
  public void addToolbarCommandEventListener (ToolbarCommandEventListener toolbarcommandeventlistener)
      throws TooManyListenersException
  {
    if (getEventListeners().get(ToolbarCommandEventListener.class) == null)
      getEventListeners().put(ToolbarCommandEventListener.class, toolbarcommandeventlistener);
    else
      throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_ToolbarCommandEvent", getViewerLocale()));
  }

  /**
   * Adds nothing for a null toolbar or when the device reports browser type 0, so that browser
   * gets no separators at all.
   */
  protected void addToolbarSeparator (Toolbar toolbar1)
  {
    if (toolbar1 != null && getDevice().getBrowserType() != 0)
    {
      ToolbarSeparator separator = new ToolbarSeparator();
      configureControl(separator,"","", 2D, "%", 2D, "%");
      toolbar1.add(separator);
    }
  }

  /**
   * getViewNames refills an empty views table with the main-report entry, so the list has at least
   * one item. The selection follows selectedViewIndex, which addViewEntry, selectView and
   * navigateReportPart keep up to date.
   */
  private void buildViewList ()
  {
    ToolbarList viewlist = new ToolbarList();
    configureControl(viewlist,"views", "views", 95D, "px", 23D, "px");
    viewlist.setListItems(getViewNames());
    viewlist.setSelectedIndex(selectedViewIndex);
    getToolbar().add(viewlist);
  }

  /**
   * Appends i%, and before it the custom zoom when that is larger than i and not yet listed, so
   * the custom value lands just before the first step below it. Example: customZoomFactor 175 is
   * passed over for 400, 300 and 200, then added right before "150%", giving
   * ..."200%","175%","150%"... A custom value of -1 is never added. A custom value below 25, which
   * applyZoomFactor allows down to 10, is never larger than any step, so it does not appear.
   */
  private void addZoomValue (int i, Vector vector)
  {
    if (vector != null)
    {
      if (!vector.contains(customZoomFactor + "%") && customZoomFactor != -1 && customZoomFactor > i)
        vector.add(customZoomFactor + "%");
      vector.add(i + "%");
    }
  }

  /**
   * Returns true when i% was appended, and false when the string was already present, in which
   * case the vector is left unchanged.
   */
  protected boolean addZoomIfAbsent( Vector vector, int i)
  {
    boolean flag = true;
    String s = String.valueOf(i);
    s = s + "%";
    if (!vector.contains(s))
      vector.add(s);
    else
    {
      flag = false;
    }
    return flag;
  }

  /**
   * Replays actions queued through addAction by the public show*, drillDown and searchText
   * methods. Actions are looked up as "crAction0", "crAction1", ... up to the action count, and an
   * index without a key is skipped. Each entry is a table whose "crAction" value names the action
   * and whose "ActionParams" value carries its argument.
   */
  private void processActions () throws ReportSDKExceptionBase
  {
    if (getActions() == null || getActions().size() == 0)
      return;
    for (int i = 0; i < getActions().size(); i++)
    {
      Hashtable hashtable = null;
      String s = "crAction" + i;
      if (getActions().containsKey(s))
        hashtable = (Hashtable)getActions().get(s);
      if (hashtable != null)
      {
        String s1 = (String)hashtable.get("crAction");
        // The drill-down parameters match the table built by drillDown: "Nam" is the group name
        // and "Pat" the group path string. drillDown stores "" for a null path, so a GroupPath is
        // still built from it. No group name path is passed on this route.
        if (s1 == "ActionDrilldown")
        {
          Hashtable hashtable1 = (Hashtable)hashtable.get("ActionParams");
          if (hashtable1 != null)
          {
            GroupPath grouppath = null;
            if (hashtable1.containsKey("Pat"))
            {
              grouppath = new GroupPath();
              grouppath.fromString((String)hashtable1.get("Pat"));
            }
            String s2 = null;
            if (hashtable1.containsKey("Nam"))
              s2 = (String)hashtable1.get("Nam");
            drillToGroup(grouppath, s2, null);
          }
        }
        else if (s1 == "first")
          navigateFirst();
        else if (s1 == "prev")
          navigatePrevious();
        else if (s1 == "next")
          navigateNext();
        else if (s1 == "last")
          navigateLast();
        else if (s1 == "gotopage")
        {
          // The page number is the Integer queued by showNthPage; navigateToPage ignores negative
          // numbers.
          Integer integer = (Integer)hashtable.get("ActionParams");
          navigateToPage(integer.intValue());
        }
        else if (s1 == "search")
        {
          // Direction defaults to 0 when the table from searchText lacks it. findText begins on
          // the page after the current one.
          Hashtable hashtable2 = (Hashtable)hashtable.get("ActionParams");
          if (hashtable2 != null)
          {
            String s3 = null;
            if (hashtable2.containsKey("text"))
              s3 = (String)hashtable2.get("text");
            int k = 0;
            if (hashtable2.containsKey("TextSearchDirection"))
              k = ((Integer)hashtable2.get("TextSearchDirection")).intValue();
            findText(s3, k);
          }
        }
      }
    }

  }

  /**
   * Applies a zoom set through setZoomFactor, which only stores it as the PZmFtr property.
   * applyZoomFactor clamps it to 10-400 and records a custom zoom when it is not one of the list
   * steps. processLoadedState calls this before the queued actions run.
   */
  private void applyZoomFromState ()
      throws ReportSDKExceptionBase
  {
    if (getProperties() == null || getProperties().size() == 0)
      return;
    if (getProperties().containsKey("PZmFtr"))
    {
      Integer integer = (Integer)getProperties().get("PZmFtr");
      applyZoomFactor(integer.intValue());
    }
  }

  /**
   * Overridable factory used by the constructor; the new agent is given the viewer's locale at
   * creation.
   */
  protected ReportAgentBase createReportAgent ()
  {
    ReportAgentBase reportagentbase = new ReportAgent();
    reportagentbase.setLocale(getViewerLocale());
    return reportagentbase;
  }

  /**
   * Rebuilds the toolbar from the current flags on each call. The existing toolbar is cleared
   * first, so controls and disabled states from the previous request do not carry over. Controls
   * are added left to right in the order written here, and each name is what findToolbarControl
   * later looks up.
   */
  protected void buildToolbar ()
  {
    if (toolbar == null)
      toolbar = new Toolbar();
    getToolbar().clear();
    getToolbar().setLeft(toolbarLeft, "px");
    getToolbar().setTop(toolbarTop, "px");
    getToolbar().setWidth(toolbarWidth, "px");
    getToolbar().setHeight(toolbarHeight, "px");
    // On PDA and compact-HTML clients these setters switch the features off in the viewer's own
    // fields. They therefore stay off after this toolbar is built, until they are set again, and
    // the checks below read them.
    if (getDevice().isPDAClient() || getDevice().isCHTMLClient())
    {
      setHasToggleGroupTreeButton(false);
      setHasExportButton(false);
      setHasPrintButton(false);
      setHasViewList(false);
      setHasGotoPageButton(false);
      setHasSearchButton(false);
      setHasZoomFactorList(false);
    }
    ToolbarButton button=null;
    // The tree toggle needs an up-level HTML device that is neither a PDA nor a compact-HTML
    // client, and no HTML 3.2 output. These are the same device conditions prepareRendering checks
    // before it loads the tree.
    if (isDisplayGroupTree() && hasToggleGroupTreeButton() &&  !isRenderAsHTML32() && !getDevice().isPDAClient() && !getDevice().isCHTMLClient() && getDevice().isHtmlUpLevel())
    {
      button = new ToolbarButton();
      configureControl(button,"tglgrptree", "tglgrptree", buttonSize, "px", iconButtonSize, "px");
      button.setTooltip(showHideTreeTooltip);
      button.setImageName("grouptree.gif");
      getToolbar().add(button);
      addToolbarSeparator(getToolbar());
    }
    // Export and print are offered only when the viewer owns the page and the browser type is not
    // 1. Their actions are javascript calls to doExport, a function that renderToolbar writes
    // through buildExportScript before the toolbar itself.
    if (isOwnPage() && getDevice().getBrowserType() != 1)
    {
      if (hasExportButton())
      {
        button = new ToolbarButton();
        configureControl(button,"crexport", "javascript:doExport('" + "exportdlg" + "')", buttonSize, "px", iconButtonSize, "px");
        button.setImageName("export.gif");
        button.setTooltip(exportTooltip);

        button.setClientSide(true);
        getToolbar().add(button);
        addToolbarSeparator(getToolbar());
      }
      if (hasPrintButton())
      {
        button = new ToolbarButton();
        configureControl(button,"crprint", "javascript:doExport('" + "printdlg" + "')", buttonSize, "px", iconButtonSize, "px");
        button.setImageName("print.gif");
        button.setTooltip(printTooltip);
        button.setClientSide(true);
        getToolbar().add(button);
        addToolbarSeparator(getToolbar());
      }
    }
    if (hasViewList())
    {
      buildViewList();
      addToolbarSeparator(getToolbar());
    }
    // addPageLabel appends to the toolbar at once. Calling it after prev is added and before next
    // is added therefore places the label between those two buttons, even though the next button
    // object was created earlier.
    if (hasPageNavigationButtons() && isSeparatePages())
    {
      button = new ToolbarButton();
      configureControl(button,"first", "first", buttonSize, "px", iconButtonSize, "px");
      button.setTooltip(firstTooltip);
      button.setImageName("first.gif");
      getToolbar().add(button);
      ToolbarButton obj = new ToolbarButton();
      configureControl(obj,"prev", "prev", buttonSize, "px", iconButtonSize, "px");
      obj.setTooltip(prevTooltip);
      obj.setImageName("prev.gif");
      getToolbar().add(obj);
      ToolbarButton ball = new ToolbarButton();
      addPageLabel();
      configureControl(ball,"next", "next", buttonSize, "px", iconButtonSize, "px");
      ball.setTooltip(nextTooltip);
      ball.setImageName("next.gif");
      getToolbar().add(ball);
      ToolbarButton btn = new ToolbarButton();
      configureControl(btn,"last", "last", buttonSize, "px", iconButtonSize, "px");
      btn.setTooltip(lastTooltip);
      btn.setImageName("last.gif");
      getToolbar().add(btn);
    }
    addToolbarSeparator(getToolbar());
    // The go-to-page and search boxes need a browser type other than 0 and 1. On type 0,
    // addToolbarSeparator adds nothing either.
    boolean flag = getDevice().getBrowserType() != 0 && getDevice().getBrowserType() != 1;
    ToolbarTextBox textBox;
    if (hasGotoPageButton() && isSeparatePages() && flag)
    {
      textBox = new ToolbarTextBox();
      configureControl(textBox,"gototext", "gototext", gotoTextBoxWidth, "px", controlHeight, "px");
      getToolbar().add(textBox);

      button = new ToolbarButton();
      configureControl(button,"gotopage", "gotopage", iconButtonSize, "px", buttonSize, "px");
      button.setTooltip(gotoPageTooltip);
      button.setImageName("gotopage.gif");
      // The text box is set as the button's partner control. handleToolbarNavigation reads the
      // posted page from the "text" argument and ignores empty, non-numeric or non-positive
      // values.
      button.setPartnerControl(textBox);
      getToolbar().add(button);

    }


    addToolbarSeparator(getToolbar());
    if (hasSearchButton() && flag)
    {
      textBox = new ToolbarTextBox();
      // The box is prefilled with currentSearchText. handleSearchCommand sets that either to the
      // text last searched for or to the localized search-end message.
      textBox.setText(getCurrentSearchText());
      configureControl(textBox,"searchtext", "searchtext", searchBoxWidth, "px", searchBoxHeight, "px");
      getToolbar().add(textBox);

      button = new ToolbarButton();
      configureControl(button,"search", "search", iconButtonSize, "px", buttonSize, "px");
      button.setTooltip(searchTooltip);
      button.setImageName("search.gif");
      button.setPartnerControl(textBox);
      getToolbar().add(button);
    }
    addToolbarSeparator(getToolbar());
    if (hasZoomFactorList())
    {
      ToolbarList list = new ToolbarList();
      // getZoomListIndex counts the list steps above the current zoom. That count is the position
      // buildZoomList gives the zoom, including the custom entry when one is set.
      configureControl(list,"zoom", "zoom", searchBoxWidth, "px", searchBoxHeight, "px");
      list.setSelectedIndex(getZoomListIndex());
      list.setListItems(buildZoomList());
      getToolbar().add(list);
      addToolbarSeparator(getToolbar());
    }
    if (hasRefreshButton())
    {
      button = new ToolbarButton();
      configureControl(button,"refresh", "refresh", iconButtonSize, "px", buttonSize, "px");
      button.setTooltip(refreshTooltip);
      button.setImageName("refresh.gif");

      // Refresh is shown disabled when the current page context is drilled into a group whose path
      // string is non-empty, or holds a subreport context. It stays enabled only while neither is
      // present.
      if ((getReportAgent().getPageRequestContext() != null && ((RequestContext)getReportAgent().getPageRequestContext()).getTotallerNodeID() != null && ((RequestContext)getReportAgent().getPageRequestContext()).getTotallerNodeID().getGroupPath() != null && ((RequestContext)getReportAgent().getPageRequestContext()).getTotallerNodeID().getGroupPath().toString().length() > 0) ||
          (getReportAgent().getPageRequestContext() != null && ((RequestContext)getReportAgent().getPageRequestContext()).getSubreportRequestContext() != null))
      {
          button.setImageName("refreshd.gif");
          button.setEnable(false);
      }
      getToolbar().add(button);
    }
    if (hasLogo())
    {
      addToolbarSeparator(getToolbar());
      button = new ToolbarButton();
      configureControl(button,"crlogo", "http://www.reportvendor.example", logoWidth, null, iconButtonSize, "px");
      button.setTooltip(poweredByTooltip);
      button.setImageName("crlogo.gif");
      button.setClientSide(true);
      getToolbar().add(button);
    }
  }

  /**
   * Queues the drill instead of acting on it. It runs later in processLoadedState through
   * processActions, which reads back the "Nam" and "Pat" keys set here.
   */
  public void drillDown (IGroupPath igrouppath, String s)
  {
    Hashtable hashtable = new Hashtable();
    hashtable.put("Nam", s);
    if (igrouppath != null)
      hashtable.put("Pat", igrouppath.toString());
    else
      hashtable.put("Pat", "");
    addAction("ActionDrilldown", hashtable);
  }

  /**
   * Drills the current page into a group, where s is the group name and s1 the group name path.
   * The display group path is cleared, so the next loadGroupTree call gets an empty path. Without
   * a page request context nothing is fired. Otherwise an unhandled drill event lets
   * applyDrillResult copy the event's group into the context at page 1, and a view entry is added
   * for that context.
   */
  protected void drillToGroup (IGroupPath igrouppath, String s, String s1)
  {
    TotallerNodeID totallernodeid = new TotallerNodeID();
    totallernodeid.setGroupPath(igrouppath);
    totallernodeid.setGroupNamePath(s1);
    totallernodeid.setGroupName(s);
    setDisplayGroupPath("");
    if (getReportAgent().getPageRequestContext() != null)
    {
      DrillEventArgs drilleventargs = new DrillEventArgs(this, totallernodeid);
      fireDrill(drilleventargs);
      if (!drilleventargs.isHandled())
      {
        applyDrillResult(drilleventargs);
        addViewForContext((RequestContext)getReportAgent().getPageRequestContext());
      }
    }
  }

  /**
   * Scans every toolbar item, so when names repeat the last match wins. Returns null when the
   * toolbar is null, the name is null or nothing matches. Each item's getName must be non-null for
   * the equals call.
   */
  private ToolbarControlBase findToolbarControl (String s)
  {
    ToolbarControlBase toolbarcontrolbase = null;
    if (toolbar != null && s != null)
    {
      for (int i = 0; i < toolbar.size(); i++)
        if (toolbar.getToolbarItem(i).getName().equals(s))
          toolbarcontrolbase = (ToolbarControlBase)toolbar.getToolbarItem(i);

    }
    return toolbarcontrolbase;
  }

  /**
   * The fire methods below each look up the single listener for their class and call it if
   * present. Callers check isHandled on the args afterwards to decide whether to run the default
   * action.
   */
  private void fireDrillDownSubreport (DrillDownSubreportEventArgs drilldownsubreporteventargs)
  {
    DrillDownSubreportEventListener drilldownsubreporteventlistener = (DrillDownSubreportEventListener)getEventListeners().get(DrillDownSubreportEventListener.class);
    if (drilldownsubreporteventlistener != null)
      drilldownsubreporteventlistener.drillDownSubreport(drilldownsubreporteventargs);
  }

  private void fireDrill (DrillEventArgs drilleventargs)
  {
    DrillEventListener drilleventlistener = (DrillEventListener)getEventListeners().get(DrillEventListener.class);
    if (drilleventlistener != null)
      drilleventlistener.drill(drilleventargs);
  }

  private void fireNavigate (NavigateEventArgs navigateeventargs)
  {
    NavigateEventListener navigateeventlistener = (NavigateEventListener)getEventListeners().get(NavigateEventListener.class);
    if (navigateeventlistener != null)
      navigateeventlistener.navigate(navigateeventargs);
  }

  private void fireToolbarCommand (ToolbarCommandEventArgs toolbarcommandeventargs)
  {
    ToolbarCommandEventListener toolbarcommandeventlistener = (ToolbarCommandEventListener)getEventListeners().get(ToolbarCommandEventListener.class);
    if (toolbarcommandeventlistener != null)
      toolbarcommandeventlistener.command(toolbarcommandeventargs);
  }

  private String getDisplayGroupPath ()
  {
    return displayGroupPath;
  }

  /**
   * Emits the doExport(type) script called by the export and print buttons. It builds a URL on the
   * viewer's URI with an event-target parameter set to the viewer name and "tb" set to the type.
   * Example: for a viewer named "v1", doExport('exportdlg') requests a URL ending in
   * "=v1&tb=exportdlg", which handleToolbarCommand routes to showExportDialog. Returns an empty
   * string when the viewer does not own the page or neither button is enabled.
   */
  protected String buildExportScript ()
  {
    if (isOwnPage() && (hasExportButton() || hasPrintButton()))
    {
      StringBuffer buffer = new StringBuffer();
      buffer.append("\r\n<script language=\"javascript\">\r\n<!--\r\n");
      buffer.append("function doExport(type) {\r\n");
      buffer.append("\tvar url = \"");
      buffer.append(StaticStrings.getURIForQueryString(getURI()));
      buffer.append("CrystalEventTarget");
      buffer.append("=");
      buffer.append(getName());
      buffer.append("&");
      buffer.append("tb");
      buffer.append("=");
      buffer.append("\" + type;\r");
      // For report sources below version 9.0, the print type loads in the same window, because
      // showExportDialog answers it by streaming a PDF download. Other types, and every type from
      // version 9.0 on, open a 600 by 400 popup window.
      if(getReportSourceVersion()<9.0)
      {
          buffer.append("\tif(type == \"");
          buffer.append("printdlg");
          buffer.append("\")\r\t{\r");
          buffer.append("\t\twindow.location = url;\r");
          buffer.append("\t}\r\telse\r\t{\r");
          buffer.append("\t\tvar hdl = window.open(url, '', 'dependent,height=400,menubar,resizable,status,width=600');\r\t\thdl.focus();\r\t}\r}\r// -->\r</script>\r");

      }
      else{
          buffer.append("\tvar hdl = window.open(url, '', 'dependent,height=400,menubar,resizable,status,width=600');\r\thdl.focus();\r}\r// -->\r</script>\r");
      }
      return buffer.toString();
    }

    else
      return "";
  }

  /**
   * Turns the go-to text box into a page number: -1 for empty, non-digit or non-positive text, and
   * otherwise the number capped at the last page when that is known. Example: "12" with a known
   * last page of 8 returns 8, and "0" returns -1. isNumeric returns true for an empty string,
   * which is why the length is checked separately.
   */
  private int getGotoPageNumber ()
      throws ReportSDKExceptionBase
  {
    ToolbarTextBox gototext = (ToolbarTextBox)findToolbarControl("gototext");

    if (isNumeric(gototext.getText()) && gototext.getText().length() > 0)
    {
      int i = 0;
      // Text equal to Integer.MAX_VALUE becomes one less. Digit strings beyond int range make
      // parseInt throw NumberFormatException instead.
      if (Integer.parseInt(gototext.getText()) >= Integer.MAX_VALUE)
        i = Integer.MAX_VALUE - 1;
      else
        i = Integer.parseInt(gototext.getText());
      if (i <= 0)
        return -1;
      if (getReportAgent().isLastPageNumberKnown())
      {
        if (i > getReportAgent().getLastPageNumber())
          return getReportAgent().getLastPageNumber();
      }
      return i;
    }
    else
      return -1;
  }

  /**
   * Creates a plain ReportAgent on demand when none is set. The cast requires any agent installed
   * through setReportAgent or createReportAgent to be a ReportAgent; otherwise a
   * ClassCastException is thrown.
   */
  protected ReportAgent getReportAgent ()
  {
    if (getReportAgentBase() == null)
    {
      setReportAgent(new ReportAgent());
    }
    return (ReportAgent)getReportAgentBase();
  }

  /**
   * Uses the first non-empty value among group name and group name path, then falls back to the
   * group path's string whenever that path is non-null, even if the string is empty. Returns null
   * for a null id, or when the name and name path are empty and the path is null.
   */
  private String getGroupDisplayName (TotallerNodeID totallernodeid)
  {
    String s = null;
    if (totallernodeid != null)
      if (totallernodeid.getGroupName() != null && !totallernodeid.getGroupName().equals(""))
        s = totallernodeid.getGroupName();
      else if (totallernodeid.getGroupNamePath() != null && !totallernodeid.getGroupNamePath().equals(""))
        s = totallernodeid.getGroupNamePath();
      else if (totallernodeid.getGroupPath() != null)
        s = totallernodeid.getGroupPath().toString();
    return s;
  }

  String closeDivTag ()
  {
    return "</div>";
  }

  /**
   * Opens the absolutely positioned page container with the viewer's geometry. overflow:auto is
   * added only when shouldAllowContentOverflow is false, which happens when the viewer owns the
   * page and best fit is off. Width, height, top and left are written as bare numbers.
   */
  String buildDivOpenTag ()
  {
    StringBuffer stringbuffer = new StringBuffer();
    if (shouldAllowContentOverflow())
      stringbuffer.append("<div class=\"crystalstyle\" style=\"margin-left:15;width:");
    else
      stringbuffer.append("<div class=\"crystalstyle\" style=\"margin-left:15;overflow:auto;width:");
    stringbuffer.append(getWidth());
    stringbuffer.append(";height:");
    stringbuffer.append(getHeight());
    stringbuffer.append(";position:absolute;");
    stringbuffer.append("top:");
    stringbuffer.append(getTop());
    stringbuffer.append(";left:");
    stringbuffer.append(getLeft());
    stringbuffer.append("\">");
    return stringbuffer.toString();
  }

  public double getPageToTreeRatio ()
  {
    return pageToTreeRatio;
  }

  protected String getCurrentSearchText ()
  {
    return currentSearchText;
  }

  public Toolbar getToolbar ()
  {
    if (toolbar == null)
      toolbar = new Toolbar();
    return toolbar;
  }

  /**
   * Copies the current zoom, page, drill group and subreport position into a new ViewInfo. Without
   * a page request context only the zoom is set.
   */
  public ViewInfo getViewInfo ()
  {
    ViewInfo viewinfo = new ViewInfo();
    viewinfo.setZoomFactor(getZoomFactor());
    PageRequestContext pagerequestcontext = getReportAgent().getPageRequestContext();
    if (pagerequestcontext != null)
    {
      viewinfo.setPageNumber(pagerequestcontext.getPageNumber());
      TotallerNodeID totallernodeid = (TotallerNodeID)((RequestContext)pagerequestcontext).getTotallerNodeID();
      if (totallernodeid != null)
      {
        viewinfo.setGroupName(totallernodeid.getGroupName());
        viewinfo.setGroupNamePath(totallernodeid.getGroupNamePath());
        if (totallernodeid.getGroupPath() != null)
          viewinfo.setGroupPath(totallernodeid.getGroupPath().toString());
      }
      SubreportRequestContext subreportrequestcontext = (SubreportRequestContext)((RequestContext)pagerequestcontext).getSubreportRequestContext();
      if (subreportrequestcontext != null)
      {
        viewinfo.setSubreportPageNumber(subreportrequestcontext.getPageNumber());
        viewinfo.setSubreportName(subreportrequestcontext.getSubreportName());
        viewinfo.setSubreportXOffset(subreportrequestcontext.getXOffset());
        viewinfo.setSubreportYOffset(subreportrequestcontext.getYOffset());
        if (subreportrequestcontext.getTotallerNodeID() != null && subreportrequestcontext.getTotallerNodeID().getGroupPath() != null)
          viewinfo.setSubreportGroupPath(subreportrequestcontext.getTotallerNodeID().getGroupPath().toString());
      }
    }
    return viewinfo;
  }

  /**
   * Returns the "Nam" value of View0, View1, ... in order. This relies on the keys being numbered
   * without gaps from 0, as resetViews and addViewEntry create them. An empty table is first reset
   * to the main-report entry.
   */
  Vector getViewNames ()
  {
    Vector names = new Vector();
    if (views == null || views.size() == 0)
      resetViews();
    for (int i = 0; i < views.size(); i++)
    {
      Hashtable hashtable = (Hashtable)views.get("View" + i);
      names.add((String)hashtable.get("Nam"));
    }

    return names;
  }

  // helper method to get the display name for a context
  protected String getContextName(RequestContext requestcontext)
  {
    // Builds a view name for a drill or subreport context: the subreport name, the group display
    // name, or both joined by a dot. Example: subreport "Orders" drilled to group name "East"
    // gives "Orders.East". Returns null when the context has neither a drill id nor a subreport
    // context. addViewEntry uses this name to find an existing view.
    TotallerNodeID totallernodeid = (TotallerNodeID)requestcontext.getTotallerNodeID();
    ISubreportRequestContext subreportrequestcontext = requestcontext.getSubreportRequestContext();
    if (totallernodeid == null && subreportrequestcontext == null)
      return null;
    String s = null;
    if (subreportrequestcontext != null)
      s = subreportrequestcontext.getSubreportName();
    if (s != null)
    {
      if (totallernodeid != null)
      {
        String s1 = s + ".";
        s = s1 + getGroupDisplayName(totallernodeid);
      }
    }
    else if (totallernodeid != null)
      s = getGroupDisplayName(totallernodeid);
    return s;
  }

  /**
   * A zoom set through setZoomFactor, stored as the PZmFtr property, takes precedence over the
   * applied zoomFactor field. It is returned as stored, without the 10-400 clamp that
   * applyZoomFactor applies.
   */
  public int getZoomFactor ()
  {
    if (getProperties().containsKey("PZmFtr"))
    {
      Integer integer = (Integer)getProperties().get("PZmFtr");
      return integer.intValue();
    }
    else
    {
      return zoomFactor;
    }
  }

  /**
   * Maps a zoom list index back to a percentage by rebuilding the same list, so the index must
   * refer to a list built with the same custom zoom. An index outside the list gives 100. Example:
   * with no custom zoom, index 3 is "150%" and returns 150.
   */
  private int getZoomForIndex (int i)
  {
    Vector vector = buildZoomList();
    if (i < 0 || i >= vector.size())
      return 100;
    String s = (String)vector.get(i);
    return Integer.parseInt(s.substring(0, s.indexOf("%")));
  }

  /**
   * Counts the list steps that lie above the current zoom, which equals the zoom's index in
   * buildZoomList's descending list. Example: zoomFactor 100 is below 400, 300, 200, 150 and 125,
   * giving 5, the "100%" entry. With customZoomFactor 175 it is also below 175, giving 6, which
   * matches the list 400,300,200,175,150,125,100. A zoom of 175 with that custom value gives 3,
   * the custom entry itself.
   */
  private int getZoomListIndex ()
  {
    int i = 0;
    if (zoomFactor < 400)
      i++;
    if (zoomFactor < 300)
      i++;
    if (zoomFactor < 200)
      i++;
    if (zoomFactor < 150)
      i++;
    if (zoomFactor < 125)
      i++;
    if (zoomFactor < 100)
      i++;
    if (zoomFactor < 75)
      i++;
    if (zoomFactor < 50)
      i++;
    if (zoomFactor < 25)
      i++;
    if (zoomFactor < customZoomFactor)
      i++;
    return i;
  }

  /**
   * Builds the descending steps 400 down to 25 as "n%" strings, with any custom zoom slotted in by
   * addZoomValue.
   */
  private Vector buildZoomList ()
  {
    Vector vector = new Vector();
    addZoomValue(400, vector);
    addZoomValue(300, vector);
    addZoomValue(200, vector);
    addZoomValue(150, vector);
    addZoomValue(125, vector);
    addZoomValue(100, vector);
    addZoomValue(75, vector);
    addZoomValue(50, vector);
    addZoomValue(25, vector);
    return vector;
  }

  /**
   * Runs the base handling first, then parses the argument into a key table and acts on the first
   * key present in this order: grp, grow, coord, subrpt, brch, tb. Other keys are ignored. SDK
   * exceptions pass through unchanged. Any other failure, such as a bad number or a missing token,
   * is rethrown as an SDK exception whose message includes the raw argument.
   */
  protected void processPostBackArgument (String chEEventArgument)
      throws ReportSDKExceptionBase
  {
    if (chEEventArgument == null)
      return;
    super.processPostBackArgument(chEEventArgument);
    try
    {
      Hashtable hashtable = StaticStrings.parseArgument(chEEventArgument);
      if (hashtable.containsKey("grp"))
        drillToGroupPath(hashtable);
      else if (hashtable.containsKey("grow"))
        applyDisplayGroupPath(hashtable);
      else if (hashtable.containsKey("coord"))
        navigateToCoordinate(hashtable);
      else if (hashtable.containsKey("subrpt"))
        drillToSubreport(hashtable);
      else if (hashtable.containsKey("brch"))
        drillToBranch(hashtable);
      else if (hashtable.containsKey("tb"))
        handleToolbarCommand(hashtable);
    }
    catch (ReportSDKExceptionBase reportsdkexceptionbase)
    {
      throw reportsdkexceptionbase;
    }
    catch (Exception exception)
    {
      Object aobj[] = {
          chEEventArgument
      };
      ReportSDKException.throwReportSDKException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", getViewerLocale(), aobj), exception);
    }
  }

  public boolean hasExportButton ()
  {
    return exportButtonEnabled;
  }

  public boolean hasGotoPageButton ()
  {
    return gotoPageButtonEnabled;
  }

  public boolean hasLogo ()
  {
    return logoEnabled;
  }

  public boolean hasPageNavigationButtons ()
  {
    return pageNavigationButtonsEnabled;
  }

  public boolean hasPrintButton ()
  {
    return printButtonEnabled;
  }

  public boolean hasRefreshButton ()
  {
    return refreshButtonEnabled;
  }

  public boolean hasSearchButton ()
  {
    return searchButtonEnabled;
  }

  public boolean hasToggleGroupTreeButton ()
  {
    return toggleGroupTreeButtonEnabled;
  }

  public boolean hasViewList ()
  {
    return viewListEnabled;
  }

  public boolean hasZoomFactorList ()
  {
    return zoomFactorListEnabled;
  }

  /**
   * Overflow is allowed when the viewer does not own the page or best fit is on. buildDivOpenTag
   * and the toolbar renderer both use this value.
   */
  protected boolean shouldAllowContentOverflow ()
  {
    return !isOwnPage() || isBestFitPage();
  }

  public boolean isBestFitPage ()
  {
    return bestFitPage;
  }

  public boolean isDisplayGroupTree ()
  {
    return displayGroupTree;
  }

  public boolean isDisplayPage ()
  {
    return displayPage;
  }

  public boolean isDisplayToolbar ()
  {
    return displayToolbar;
  }

  /**
   * The drill-down setting is kept on the agent, not in this viewer, so it follows whichever agent
   * getReportAgent returns.
   */
  public boolean isEnableDrillDown ()
  {
    return getReportAgent().isDrilldownEnabled();
  }

  /**
   * True when every character passes Character.isDigit, which also accepts non-ASCII digits that
   * parseInt understands. An empty string gives true.
   */
  private boolean isNumeric (String s)
  {
    int i = s.length();
    char ac[] = s.toCharArray();
    for (int j = 0; j < i; j++)
      if (!Character.isDigit(ac[j]))
        return false;

    return true;
  }

  public boolean isRenderAsHTML32 ()
  {
    return renderAsHTML32;
  }

  public boolean isSeparatePages ()
  {
    return separatePages;
  }

  public boolean isShowAllPageIds ()
  {
    return showAllPageIds;
  }

  protected boolean isShowGroupTree ()
  {
    return showGroupTree;
  }

  /**
   * Restores what saveViewState wrote, after the base class has restored its own state. Each key
   * is read only if present, because saveViewState leaves out values at their defaults.
   */
  protected void loadViewState (Object obj)
      throws ReportSDKExceptionBase
  {
    super.loadViewState(obj);
    if (obj != null)
    {
      Hashtable hashtable = (Hashtable)obj;
      try
      {
        if (hashtable.containsKey("ShwGT"))
        {
          setShowGroupTree(((Boolean)hashtable.get("ShwGT")).booleanValue());
          if (isTraceEnabled())
            trace("Show group tree", isShowGroupTree());
        }
        if (hashtable.containsKey("DsplyGpP"))
        {
          setDisplayGroupPath((String)hashtable.get("DsplyGpP"));
          if (isTraceEnabled())
            trace("Display group path", getDisplayGroupPath());
        }
        // The zoom is restored before the custom zoom because applyZoomFactor already sets
        // customZoomFactor for a zoom that is not a list step. The stored custom value below is
        // taken only while customZoomFactor is still -1. Example: a saved zoom of 175 sets
        // customZoomFactor to 175 here, and the CtmZmFtr entry is then passed over.
        if (hashtable.containsKey("PZmFtr"))
        {
          applyZoomFactor(((Integer)hashtable.get("PZmFtr")).intValue());
          if (isTraceEnabled())
            trace("Zoom factor", getZoomFactor());
        }
        if (hashtable.containsKey("CtmZmFtr"))
        {
          if (customZoomFactor == -1)
            customZoomFactor = ((Integer)hashtable.get("CtmZmFtr")).intValue();
          if (isTraceEnabled())
            trace("Has custom zoom factor", customZoomFactor);
        }
        // The stored views table replaces the current one, and each value is decoded in place with
        // viewStateArgDecode, undoing the encoding saveViewState applied.
        if (hashtable.containsKey("VT"))
        {
          views = (Hashtable)hashtable.get("VT");
          for (int i = 0; i < views.size(); i++)
          {
            Hashtable hashtable1 = (Hashtable)views.get("View" + i);
            if (hashtable1 != null)
            {
              Enumeration enumeration = hashtable1.keys();
              do
              {
                if (!enumeration.hasMoreElements())
                  break;
                Object obj1 = enumeration.nextElement();
                String s = (String)hashtable1.get(obj1);
                s = URLUtility.viewStateArgDecode(s);
                hashtable1.remove(obj1);
                hashtable1.put(obj1, s);
              } while (true);
              if (isTraceEnabled() && hashtable1.containsKey("Nam") && hashtable1.containsKey("Pat"))
              {
                String s1 = (String)hashtable1.get("Nam");
                String s2 = (String)hashtable1.get("Pat");
                if (s1 != null && s2 != null)
                  trace("Views Table Entry " + i, s1 + " - " + s2);
              }
            }
          }

        }
        if (hashtable.containsKey("CntSltdVI"))
        {
          selectedViewIndex = ((Integer)hashtable.get("CntSltdVI")).intValue();
          if (isTraceEnabled())
            trace("Current selected view index", selectedViewIndex);
        }
        if (hashtable.containsKey("STxt"))
        {
          currentSearchText = URLUtility.viewStateArgDecode((String)hashtable.get("STxt"));
          if (isTraceEnabled())
            trace("Search Text", currentSearchText);
        }

      }
      catch (UnsupportedEncodingException unsupportedencodingexception)
      {
        // An unsupported encoding prints the stack trace, and the keys not yet restored are
        // skipped; the method still returns normally.
        unsupportedencodingexception.printStackTrace();
      }
    }
  }

  /**
   * Writes the current request context to the trace: page number, database logon user names and
   * kinds, parameter fields, drill group and subreport position. prepareRendering calls it only
   * when tracing is on. The connection and field collections are cast to ArrayList to read their
   * sizes.
   */
  private void logRequestContext ()
  {
    PageRequestContext pagerequestcontext = getReportAgent().getPageRequestContext();
    if (pagerequestcontext != null)
    {
      trace("Request Context Page Number", pagerequestcontext.getPageNumber());
      ReportStateInfo reportstateinfo = (ReportStateInfo)((RequestContextBase)pagerequestcontext).getReportStateInfo();
      if (reportstateinfo != null)
      {
        ConnectionInfos connectioninfos = reportstateinfo.getDatabaseLogOnInfos();
        if (connectioninfos != null)
        {
          for (int i = 0; i < ((ArrayList)connectioninfos).size(); i++)
          {
            ConnectionInfo connectioninfo = (ConnectionInfo)connectioninfos.getConnectionInfo(i);
            trace("Request Context Connection " + i + " Username", connectioninfo.getUserName());
            trace("Request Context Connection " + i + " Kind", ConnectionInfoKind.from_int(connectioninfo.getKind().value()).toString());
          }

        }
        Fields fields = reportstateinfo.getParameterFields();
        if (fields != null)
        {
          for (int j = 0; j < ((ArrayList)fields).size(); j++)
          {
            Field field = (Field)fields.getField(j);
            trace("Request Context Field " + j + " Name", field.getName());
            trace("Request Context Field " + j + " Description", field.getDescription());
            trace("Request Context Field " + j + " Formula form", field.getFormulaForm());
            trace("Request Context Field " + j + " Heading text", field.getHeadingText());
            trace("Request Context Field " + j + " Is recurring", field.getIsRecurring());
            trace("Request Context Field " + j + " Kind", FieldKind.from_int(field.getKind().value()).toString());
            trace("Request Context Field " + j + " Length", field.getLength());
            trace("Request Context Field " + j + " Type", FieldValueType.from_int(field.getType().value()).toString());
          }

        }
      }
      TotallerNodeID totallernodeid = (TotallerNodeID)((RequestContext)pagerequestcontext).getTotallerNodeID();
      if (totallernodeid != null)
      {
        trace("Request Context Group name", totallernodeid.getGroupName());
        trace("Request Context Group name path", totallernodeid.getGroupNamePath());
        if (totallernodeid.getGroupPath() != null)
          trace("Request Context Group path", totallernodeid.getGroupPath().toString());
      }
      SubreportRequestContext subreportrequestcontext = (SubreportRequestContext)((RequestContext)pagerequestcontext).getSubreportRequestContext();
      if (subreportrequestcontext != null)
      {
        trace("Request Context Subreport Name", subreportrequestcontext.getSubreportName());
        trace("Request Context Subreport Page Number", subreportrequestcontext.getPageNumber());
        trace("Request Context Subreport X offset", subreportrequestcontext.getXOffset());
        trace("Request Context Subreport Y offset", subreportrequestcontext.getYOffset());
        TotallerNodeID totallernodeid1 = (TotallerNodeID)subreportrequestcontext.getTotallerNodeID();
        if (totallernodeid1 != null)
        {
          trace("Request Context Subreport Group Name", totallernodeid1.getGroupName());
          trace("Request Context Subreport Group Name Path", totallernodeid1.getGroupNamePath());
          if (totallernodeid1.getGroupPath() != null)
            trace("Request Context Subreport Group Path: ", totallernodeid1.getGroupPath().toString());
        }
      }
    }
  }

  protected void navigateReportPart (String url, String dataContext, String objectName, boolean[] ahandled)
      throws ReportSDKExceptionBase
  {
    // Moves the viewer to a report part given by data context and object name. The agent resolves
    // the part to a page, section and drill context, which are offered to the bookmark navigation
    // listener, and ahandled[0] reports whether that listener handled it. The report state of the
    // current request context is copied onto the part request first, so the lookup runs with the
    // current database logons and parameter fields.
    ReportPartNavigationRequestContext reportpartnavigationrequestcontext = new ReportPartNavigationRequestContext();
    ((IReportPartNavigationRequestContext)reportpartnavigationrequestcontext).getReportPart().setDataContext(dataContext);
    ((IReportPartNavigationRequestContext)reportpartnavigationrequestcontext).getReportPart().setName(objectName);
    if (getReportAgentBase() != null && getReportAgentBase().getRequestContext() != null)
      ((IRequestContextBase)reportpartnavigationrequestcontext).setReportStateInfo(getReportAgentBase().getRequestContext().getReportStateInfo());
    PageRequestContext pagerequestcontext = null;
    try
    {
      IReportPartNavigationResult ireportpartnavigationresult = getReportAgent().navigateToReportPart2(reportpartnavigationrequestcontext);
      ReportPartBookmarkNavigationEventArgs reportpartbookmarknavigationeventargs = new ReportPartBookmarkNavigationEventArgs(this);
      reportpartbookmarknavigationeventargs.setReportURI(url);
      reportpartbookmarknavigationeventargs.setObjectName(objectName);
      reportpartbookmarknavigationeventargs.setDataContext(dataContext);
      reportpartbookmarknavigationeventargs.setPageNumber(ireportpartnavigationresult.getPageNumber());
      reportpartbookmarknavigationeventargs.setSectionNumber(ireportpartnavigationresult.getSectionNumber());
      reportpartbookmarknavigationeventargs.setDrillDownContext(ireportpartnavigationresult.getDrillDownContext());
      fireReportPartBookmarkNavigation(reportpartbookmarknavigationeventargs);
      ahandled[0] = reportpartbookmarknavigationeventargs.isHandled();
      if (!reportpartbookmarknavigationeventargs.isHandled())
      {
        HighLightContent highlightcontent = new HighLightContent();
        highlightcontent.setDataContext(dataContext);
        String s2 = reportpartbookmarknavigationeventargs.getObjectName();
        // The highlighted object name is cut at the first semicolon when at least one character
        // precedes it. Example: "Text12;3" becomes "Text12", while ";3" is kept whole.
        int i2 = s2.indexOf(";");
        if (i2 > 0)
          s2 = s2.substring(0, i2);
        highlightcontent.setObjectName(s2);
        highlightcontent.setSectionNumber(reportpartbookmarknavigationeventargs.getSectionNumber());
        getReportAgentBase().setHighLightContent(highlightcontent);
        // The new context is a clone of the current request context with only the page and drill
        // context replaced, so its other settings carry over.
        pagerequestcontext = (PageRequestContext)getReportAgent().getRequestContext().clone(true);
        pagerequestcontext.setPageNumber(reportpartbookmarknavigationeventargs.getPageNumber());
        ((RequestContext)pagerequestcontext).setTotallerNodeID(reportpartbookmarknavigationeventargs.getDrillDownContext());
        // For a target in the same report (empty url), a view is added only when the drill path is
        // non-empty and differs from the current one. A null or empty drill path selects view 0
        // instead. The else belongs to the inner if.
        if (url == null || url.length() == 0)
          if (((RequestContext)pagerequestcontext).getTotallerNodeID() != null && ((List)((RequestContext)pagerequestcontext).getTotallerNodeID().getGroupPath()).size() != 0)
          {
            if (((RequestContext)getReportAgent().getPageRequestContext()).getTotallerNodeID() == null || !((List)((RequestContext)getReportAgent().getPageRequestContext()).getTotallerNodeID().getGroupPath()).equals(((RequestContext)pagerequestcontext).getTotallerNodeID().getGroupPath()))
              addViewForContext((RequestContext)pagerequestcontext);
          }
          else
          {
            selectedViewIndex = 0;
          }
        getReportAgent().saveRequestContext(pagerequestcontext);
      }
    }
    catch (ReportSDKException reportsdkexception)
    {
      // On an SDK failure handleException runs. If the failure happens before the clone,
      // pagerequestcontext stays null, and the step below resets the views without adding one.
      handleException(reportsdkexception);
    }
    // For a part in another report (non-empty url), an unhandled navigation drops the old views
    // and display group path, then starts a new view list from the new context.
    if (!ahandled[0] && url != null && url.length() > 0)
    {
      displayGroupPath = "";
      resetViews();
      if (pagerequestcontext != null)
        addViewForContext((RequestContext)pagerequestcontext);
    }
  }

  /**
   * Handles a click on the page. "coord" holds "x-y", and each part is parsed as a double and
   * truncated, so "120.7-45.2" gives 120 and 45; at least two tokens are required. The page number
   * is set from "pagenumber" first, so the agent's drillDown works on that page.
   */
  private void navigateToCoordinate (Hashtable hashtable)
      throws ReportSDKExceptionBase
  {
    String s = (String)hashtable.get("coord");
    if (!s.equals(""))
    {
      StringTokenizer stringtokenizer = new StringTokenizer(s, "-");
      int i = stringtokenizer.countTokens();
      String as[] = new String[i];
      for (int j = 0; j < i; j++)
        as[j] = stringtokenizer.nextToken();

      int ai[] = new int[2];
      for (int k = 0; k < 2; k++)
        ai[k] = new Double(as[k]).intValue();

      int l = Integer.parseInt((String)hashtable.get("pagenumber"));
      getReportAgent().getPageRequestContext().setPageNumber(l);
      PageRequestContext pagerequestcontext = null;
      try
      {
        pagerequestcontext = getReportAgent().drillDown(ai[0], ai[1]);
      }
      // coordinates that do not resolve to a drill target are ignored
      catch(Exception ereportsdk)
      {
        return;
      }
      if(pagerequestcontext==null)
        return;
      TotallerNodeID totallernodeid = (TotallerNodeID)((RequestContext)pagerequestcontext).getTotallerNodeID();
      // drillToGroup can reset the page to 1 through applyDrillResult, so the page returned by the
      // agent is written afterwards.
      drillToGroup(totallernodeid.getGroupPath(), totallernodeid.getGroupName(), totallernodeid.getGroupNamePath());
      getReportAgent().getPageRequestContext().setPageNumber(pagerequestcontext.getPageNumber());
    }
  }

  /**
   * Streams the whole report, or a page range, as a download. The "text" argument names the format
   * by its ReportExportFormat string, and an unmatched name falls back to
   * ReportExportFormat.crystalReports. Example: a viewer named "sales" exporting PDF gets content
   * type application/pdf and "attachment; filename=sales.pdf".
   */
  private void exportReport (Hashtable hashtable) throws IOException,ReportSDKExceptionBase
  {
    try
    {
      ByteArrayInputStream bytearrayinputstream = null;
      Object formatoptions = null;
      String s = (String)hashtable.get("text");
      String s1 = null;
      String s2 = null;
      ReportExportFormat reportexportformat = null;
      if (s.equals(ReportExportFormat.MSWord.toString()))
      {
        s1 = "application/msword";
        s2 = "attachment; filename=" + getName() + ".doc";
        reportexportformat = ReportExportFormat.MSWord;
        formatoptions = new RTFWordExportFormatOptions();
      }
      else if (s.equals(ReportExportFormat.MSExcel.toString()))
      {
        s1 = "application/vnd.ms-excel";
        s2 = "attachment; filename=" + getName() + ".xls";
        reportexportformat = ReportExportFormat.MSExcel;
        formatoptions = new ExcelExportFormatOptions();
      }
      else if (s.equals(ReportExportFormat.PDF.toString()))
      {
        s1 = "application/pdf";
        s2 = "attachment; filename=" + getName() + ".pdf";
        reportexportformat = ReportExportFormat.PDF;
        formatoptions = new PDFExportFormatOptions();
      }
      else if (s.equals(ReportExportFormat.RTF.toString()))
      {
        s1 = "application/rtf";
        s2 = "attachment; filename=" + getName() + ".rtf";
        reportexportformat = ReportExportFormat.RTF;
        formatoptions = new RTFWordExportFormatOptions();
      }
      else if (s.equals(ReportExportFormat.recordToMSExcel.toString()))
      {
        s1 = "application/vnd.ms-excel";
        s2 = "attachment; filename=" + getName() + ".xls";
        reportexportformat = ReportExportFormat.recordToMSExcel;
      }
      else
      {
        s1 = "application/x-rpt";
        s2 = "attachment; filename=" + getName() + ".rpt";
        reportexportformat = ReportExportFormat.crystalReports;
      }
      ExportOptions exportoptions1 = new ExportOptions();
      exportoptions1.setExportFormatType(reportexportformat);
      String s4 = (String)hashtable.get("range");
      boolean flag = Boolean.valueOf(s4);
      // A range is used only when "range" reads true and the format has page-based options;
      // Boolean.valueOf ignores case and gives false for null. recordToMSExcel and the fallback
      // format have no options, so a range is ignored for them. "from" and "to" must then parse as
      // integers.
      if (flag && formatoptions != null)
      {
        String s5 = (String)hashtable.get("from");
        ((IPageBasedExportFormatOptions)formatoptions).setStartPageNumber(Integer.parseInt(s5));
        String s6 = (String)hashtable.get("to");
        ((IPageBasedExportFormatOptions)formatoptions).setEndPageNumber(Integer.parseInt(s6));
        exportoptions1.setFormatOptions(formatoptions);
      }
      bytearrayinputstream = getReportAgent().exportReport(exportoptions1);
      if (bytearrayinputstream != null)
        exportStream = new BufferedInputStream(bytearrayinputstream);
      // reset clears anything already buffered in the response, so only the export bytes are sent.
      // On a committed response it throws IllegalStateException, which is rethrown below as an SDK
      // exception with a localized message.
      getResponse().reset();
      getResponse().setContentType(s1);
      getResponse().addHeader("content-disposition", s2);
      writeExportStream();
      setResponseHandled(true);
    }
    catch (ReportSDKException reportsdkexception)
    {
      handleException(reportsdkexception);
    }
    catch (IllegalStateException illegalstateexception)
    {
      ReportSDKException.throwReportSDKException(0,CrystalReportViewerResourceManager.getString("Error_ResponseCommited", getViewerLocale()),illegalstateexception);
    }
  }

  /**
   * Stores the "grow" path. prepareRendering passes it to loadGroupTree and setGroupPath2 when it
   * next loads the tree.
   */
  private void applyDisplayGroupPath (Hashtable hashtable)
  {
    String s = (String)hashtable.get("grow");
    setDisplayGroupPath(s);
  }

  /**
   * Jumps to a group without changing the drill context. The agent finds the group's page, and the
   * group is set as highlight, with the raw "grp" string as data context and "drillname" or "" as
   * text. A navigate event fires only when that page differs from the current one, and an
   * unhandled event applies the page number read back from the event args.
   */
  private void drillToGroupPath (Hashtable hashtable)
      throws ReportSDKExceptionBase
  {
    String s = (String)hashtable.get("grp");
    GroupPath grouppath = new GroupPath();
    grouppath.fromString(s);
    PageRequestContext pagerequestcontext = getReportAgent().gotoGroup(grouppath);
    String s1 = "";
    if (hashtable.containsKey("drillname"))
      s1 = (String)hashtable.get("drillname");
    HighLightContent highlightcontent = new HighLightContent();
    highlightcontent.setDataContext(s);
    highlightcontent.setHighlightText(s1);
    getReportAgentBase().setHighLightContent(highlightcontent);
    if (getReportAgent().getPageRequestContext().getPageNumber() != pagerequestcontext.getPageNumber())
    {
      NavigateEventArgs navigateeventargs = new NavigateEventArgs(this, pagerequestcontext.getPageNumber());
      fireNavigate(navigateeventargs);
      if (!navigateeventargs.isHandled())
        getReportAgent().getPageRequestContext().setPageNumber(navigateeventargs.getPageNumber());
    }
  }

  /**
   * Loads the localized tooltips, the main-report view name and the page-label word. These fields
   * stay null until this runs.
   */
  protected void loadResourceStrings ()
      throws UnsupportedEncodingException
  {
    super.loadResourceStrings();
    firstTooltip = CrystalReportViewerResourceManager.getString("Str_FirstTooltip", getViewerLocale());
    prevTooltip = CrystalReportViewerResourceManager.getString("Str_PrevTooltip", getViewerLocale());
    nextTooltip = CrystalReportViewerResourceManager.getString("Str_NextTooltip", getViewerLocale());
    lastTooltip = CrystalReportViewerResourceManager.getString("Str_LastTooltip", getViewerLocale());
    gotoPageTooltip = CrystalReportViewerResourceManager.getString("Str_GotoPage", getViewerLocale());
    searchTooltip = CrystalReportViewerResourceManager.getString("Str_Search", getViewerLocale());
    refreshTooltip = CrystalReportViewerResourceManager.getString("Str_Refresh", getViewerLocale());
    showHideTreeTooltip = CrystalReportViewerResourceManager.getString("Str_ShowHideTree", getViewerLocale());
    exportTooltip = CrystalReportViewerResourceManager.getString("Str_ExportTooltip", getViewerLocale());
    printTooltip = CrystalReportViewerResourceManager.getString("Str_PrintTooltip", getViewerLocale());
    poweredByTooltip = CrystalReportViewerResourceManager.getString("Str_PoweredByTooltip", getViewerLocale());
    mainReportName = CrystalReportViewerResourceManager.getString("Str_MainReport", getViewerLocale());
    pageOfText = CrystalReportViewerResourceManager.getString("Str_PageOf", getViewerLocale());
  }

  /**
   * Drops the toolbar so the next getToolbar or buildToolbar call creates a new one, and clears
   * the custom zoom, display path, views, export stream and response-handled flag. The views table
   * is left empty until getViewNames, updateViewPageNumber or addViewEntry refills it with the
   * main entry.
   */
  protected void resetState ()
  {
    super.resetState();
    toolbar = null;
    customZoomFactor = -1;
    displayGroupPath = "";
    views = new Hashtable();
    selectedViewIndex = 0;
    setResponseHandled(false);
    exportStream = null;
  }

  /**
   * For gotopage and gototext, empty or non-numeric "text" is ignored and only positive numbers
   * navigate. The number is not capped at the last page here.
   */
  private void handleToolbarNavigation (Hashtable hashtable)
      throws ReportSDKExceptionBase
  {
    String s = (String)hashtable.get("tb");
    if (s.equals("first"))
      navigateFirst();
    else if (s.equals("prev"))
      navigatePrevious();
    else if (s.equals("next"))
      navigateNext();
    else if (s.equals("last"))
      navigateLast();
    else if (s.equals("gotopage") || s.equals("gototext"))
    {
      String s1 = (String)hashtable.get("text");
      if (s1 == null || s1.equals(""))
        return;
      int i = 0;
      try
      {
        i = Integer.parseInt(s1);
      }
      catch (NumberFormatException numberformatexception)
      {
        return;
      }
      if (i > 0)
        navigateToPage(i);
    }
  }

  /**
   * Drills to the path from "brch". The name defaults to mainReportName when "drillname" is
   * absent, and "gnpath" is passed as the group name path, or null when absent.
   */
  private void drillToBranch (Hashtable hashtable)
  {
    GroupPath grouppath = new GroupPath();
    String s = "";
    if (hashtable.containsKey("brch"))
      s = (String)hashtable.get("brch");
    String s1 = null;
    if (hashtable.containsKey("gnpath"))
      s1 = (String)hashtable.get("gnpath");
    String s2;
    if (hashtable.containsKey("drillname"))
      s2 = (String)hashtable.get("drillname");
    else
      s2 = mainReportName;
    grouppath.fromString(s);
    drillToGroup(grouppath, s2, s1);
  }

  /**
   * When findText returns true, including for empty text, which it returns at once, the search box
   * text becomes the localized search-end message. Otherwise the box keeps the text searched for.
   */
  private void handleSearchCommand (Hashtable hashtable)
      throws ReportSDKExceptionBase
  {
    String s = (String)hashtable.get("text");
    if (findText(s, 0))
      currentSearchText = CrystalReportViewerResourceManager.getString("Str_SearchEnd", getViewerLocale());
    else
      currentSearchText = s;
  }

  /**
   * Handles a click on a subreport. "subrpt" is split on ":" and needs at least five tokens: token
   * 1 is the subreport name, token 3 its page number, and token 4 an "x-y" offset that may be
   * followed by "&...". Example: "30-40&abc" and "30-40" both give x 30 and y 40; without "-" both
   * offsets stay 0.
   */
  private void drillToSubreport (Hashtable hashtable)
  {
    String s = (String)hashtable.get("subrpt");
    String s1 = (String)hashtable.get("drillname");
    if (!s.equals(""))
    {
      StringTokenizer stringtokenizer = new StringTokenizer(s, ":");
      int i = stringtokenizer.countTokens();
      String as[] = new String[i];
      for (int j = 0; j < i; j++)
        as[j] = stringtokenizer.nextToken();

      int k = 0;
      int l = 0;
      int i1 = as[4].indexOf("-");
      int j1 = as[4].indexOf("&");
      if (i1 != -1)
      {
        k = Integer.parseInt(as[4].substring(0, i1));
        if (j1 == -1)
          l = Integer.parseInt(as[4].substring(i1 + 1));
        else
          l = Integer.parseInt(as[4].substring(i1 + 1, j1));
      }
      SubreportRequestContext subreportrequestcontext = new SubreportRequestContext();
      subreportrequestcontext.setTotallerNodeID(((RequestContext)getReportAgent().getPageRequestContext()).getTotallerNodeID());
      subreportrequestcontext.setSubreportName(as[1]);
      subreportrequestcontext.setPageNumber(Integer.parseInt(as[3]));
      subreportrequestcontext.setXOffset(k);
      subreportrequestcontext.setYOffset(l);
      // The event carries the current subreport context as the old value and the parsed one as the
      // new value. The values applied below are read back from the args' new-value getters.
      DrillDownSubreportEventArgs drilldownsubreporteventargs = new DrillDownSubreportEventArgs(this, (SubreportRequestContext)((RequestContext)getReportAgent().getPageRequestContext()).getSubreportRequestContext(), subreportrequestcontext);
      fireDrillDownSubreport(drilldownsubreporteventargs);
      // When unhandled, the new context replaces the subreport context and its fields are
      // overwritten from the args. The main drill id is cleared, paging restarts at page 1 with
      // last-page info reset, and a view named by "drillname" is added; getContextName supplies
      // the name when "drillname" is empty.
      if (!drilldownsubreporteventargs.isHandled())
      {
        ((RequestContext)getReportAgent().getPageRequestContext()).setSubreportRequestContext(subreportrequestcontext);
        ((RequestContext)getReportAgent().getPageRequestContext()).getSubreportRequestContext().setSubreportName(drilldownsubreporteventargs.getNewSubreportName());
        ((RequestContext)getReportAgent().getPageRequestContext()).getSubreportRequestContext().setPageNumber(drilldownsubreporteventargs.getNewSubreportPageNumber());
        ((RequestContext)getReportAgent().getPageRequestContext()).getSubreportRequestContext().setXOffset(drilldownsubreporteventargs.getNewXOffset());
        ((RequestContext)getReportAgent().getPageRequestContext()).getSubreportRequestContext().setYOffset(drilldownsubreporteventargs.getNewYOffset());
        ((RequestContext)getReportAgent().getPageRequestContext()).setTotallerNodeID(null);
        getReportAgent().getPageRequestContext().setPageNumber(1);
        getReportAgent().resetLastPageInfo();
        addViewEntry((RequestContext)getReportAgent().getPageRequestContext(), s1);
      }
    }
  }

  /**
   * The command argument is "text" if posted, otherwise "index", otherwise empty. The toolbar
   * listener runs first, and only when it leaves the args unhandled is the command dispatched by
   * name. Example: picking the third zoom entry posts tb=zoom with index 2, which applyZoomCommand
   * turns into 200 when no custom zoom is set.
   */
  private void handleToolbarCommand (Hashtable hashtable)
      throws IOException,ReportSDKExceptionBase
  {
    String s = (String)hashtable.get("tb");
    String s1 = "";
    if (hashtable.containsKey("text"))
      s1 = (String)hashtable.get("text");
    else if (hashtable.containsKey("index"))
      s1 = (String)hashtable.get("index");
    ToolbarCommandEventArgs toolbarcommandeventargs = new ToolbarCommandEventArgs(this, s, s1);
    fireToolbarCommand(toolbarcommandeventargs);
    if (!toolbarcommandeventargs.isHandled())
      if (s.equals("search") || s.equals("searchtext"))
        handleSearchCommand(hashtable);
      else if (s.equals("first") || s.equals("prev") || s.equals("next") || s.equals("last") ||
               s.equals("gotopage") || s.equals("gototext"))
        handleToolbarNavigation(hashtable);
      else if (s.equals("refresh"))
        clearViewState();
      else if (s.equals("tglgrptree"))
        setShowGroupTree(!isShowGroupTree());
      else if (s.equals("zoom"))
        applyZoomCommand(hashtable);
      else if (s.equals("views"))
        selectView(hashtable);
      else if (s.equals("crexport"))
        exportReport(hashtable);
      else if (s.equals("exportdlg") || s.equals("printdlg"))
        showExportDialog(s);
  }

  /**
   * Switches to a stored view when the posted index lies inside the table; an out-of-range index
   * changes nothing. A non-numeric index throws, and processPostBackArgument rethrows that as an
   * SDK exception.
   */
  private void selectView (Hashtable hashtable)
  {
    int i = Integer.parseInt((String)hashtable.get("index"));
    if (i >= 0 && i < views.size())
    {
      selectedViewIndex = i;
      showView("View" + i);
    }
  }

  private void applyZoomCommand (Hashtable hashtable)
  {
    // The index is resolved against the same list buildToolbar showed, then clamped and stored by
    // applyZoomFactor.
    int i = getZoomForIndex(Integer.parseInt((String)hashtable.get("index")));
    applyZoomFactor(i);
  }

  /**
   * In an error or prompting state only the viewer is sized. Pages are loaded before the toolbar
   * is built because the page label reads the page count and last-page flag, and adjustViewerSize
   * then reads the maximum page size. updateViewPageNumber records the current page in the
   * selected view, so switching back to that view restores it.
   */
  protected void prepareRendering() throws ReportSDKExceptionBase
  {
    if (isErrorState() || isPromptingState())
    {
      adjustViewerSize();
      return;
    }
    if (isTraceEnabled())
      logRequestContext();
    try
    {
      if (getReportAgentBase().hasReportSource())
      {
        if (isDisplayPage())
          getReportAgent().loadPages(isSeparatePages());
        if (isDisplayGroupTree() && isShowGroupTree() && (!isRenderAsHTML32() && !getDevice().isPDAClient() && !getDevice().isCHTMLClient()) && getDevice().isHtmlUpLevel())
        {
          getReportAgent().loadGroupTree(getDisplayGroupPath());
          getReportAgent().setGroupPath2(displayGroupPath);
        }
        if (isDisplayToolbar())
          buildToolbar();
        adjustViewerSize();
        updateViewPageNumber();
        getReportAgent().setAutoRefresh(isAutoRefresh());
      }
    }
    catch (ReportSDKException reportsdkexception)
    {
      // A failed load goes to handleException, and the viewer is still sized.
      handleException(reportsdkexception);
      adjustViewerSize();
    }
  }

  /**
   * Clears the base state, the views table and the display group path. The views are refilled with
   * the main entry the next time they are read.
   */
  protected void clearViewState ()
      throws ReportSDKExceptionBase
  {
    super.clearViewState();
    views.clear();
    displayGroupPath = "";
  }

  /**
   * Frees the slot, so a new listener can be added without TooManyListenersException.
   */
  public void removeDrillDownSubreportEventListener ()
  {
    getEventListeners().remove(DrillDownSubreportEventListener.class);
  }

  public void removeNavigateEventListener ()
  {
    getEventListeners().remove(NavigateEventListener.class);
  }

  public void removeToolbarCommandEventListener ()
  {
    getEventListeners().remove(ToolbarCommandEventListener.class);
  }

  /**
   * Writes exactly one kind of output, checked in this order: error, prompt, a no-source message,
   * a plain table for down-level devices or HTML 3.2, and the absolute layout for up-level devices
   * where isIE is true and for browser types 6, 7 and 8. Every other device gets the table layout.
   * An error state therefore takes precedence over everything else.
   */
  protected void renderViewer (Writer writer)
      throws IOException,ReportSDKExceptionBase
  {
    if (writer == null)
      return;
    if (isErrorState())
    {
      renderError(writer);
      return;
    }
    if (isPromptingState())
    {
      renderPrompt(writer);
      return;
    }
    if (!getReportAgentBase().hasReportSource())
    {
      writer.write(getNoReportSourceMessage());
      return;
    }
    if (!getDevice().isHtmlUpLevel() || isRenderAsHTML32())
    {
      renderPageTable(writer);
      return;
    }
    if (getDevice().isIE() && getDevice().isHtmlUpLevel())
    {
      renderIeLayout(writer);
      return;
    }
    if (getDevice().getBrowserType() == 6 || getDevice().getBrowserType() == 7 || getDevice().getBrowserType() == 8)
    {
      renderCustomBrowserLayout(writer);
      return;
    }
    else
    {
      renderTableLayout(writer);
      return;
    }
  }

  /**
   * The down-level layout puts the toolbar and the page body in one table, with the page in a
   * single cell and its styles and scripts written before that cell. With pages hidden, only the
   * empty table is written.
   */
  private void renderPageTable(Writer writer)
      throws IOException,ReportSDKExceptionBase
    {
      writer.write("<table>");
      if (isDisplayPage())
      {
        if (isDisplayToolbar())
          renderToolbar(writer);
        HtmlContent htmlcontent = getReportAgent().renderPages(getRenderContext(), getDevice(), getName(), isSeparatePages(), getPageRenderMode(), getPageRenderOptions(), getZoomFactor(), getEventListeners(), getViewerLocale(), isShowAllPageIds(), isRenderAsHTML32());
        writer.write(htmlcontent.getStyles());
        writer.write(htmlcontent.getScripts());
        writer.write("<tr><td>");
        writer.write(htmlcontent.getBody());
        writer.write("</td></tr>");
      }
      writer.write("</table>");
    }

  /**
   * For print with a report source below version 9.0, the whole report is streamed as a PDF
   * download with no page range. Every other case writes the export or print dialog HTML to the
   * response, and page ranges are offered only from version 9 on. Both branches mark the response
   * handled.
   */
  private void showExportDialog (String s)
      throws ReportSDKExceptionBase
  {
    try
    {
        if(s.equals("printdlg") && getReportSourceVersion()<9.0)
        {
            ByteArrayInputStream bytearrayinputstream = null;
            getResponse().setContentType("application/pdf");
            getResponse().addHeader("content-disposition", "attachment; filename=" + getName() + ".pdf");
            ExportOptions exportoptions = new ExportOptions();
            exportoptions.setExportFormatType(ReportExportFormat.PDF);
            PDFExportFormatOptions pdfexportformatoptions = new PDFExportFormatOptions();
            exportoptions.setFormatOptions(pdfexportformatoptions);
            bytearrayinputstream = getReportAgent().exportReport(exportoptions);
            if (bytearrayinputstream != null)
                exportStream = new BufferedInputStream(bytearrayinputstream);

            writeExportStream();
            setResponseHandled(true);
        }
        else{
            ExportDialogRenderer exportdialogrenderer = new ExportDialogRenderer();
            exportdialogrenderer.setLocale(getViewerLocale());
            exportdialogrenderer.setIsForPrint(s.equals("printdlg"));
            exportdialogrenderer.setName(getName());
            if (getReportAgent() != null && getReportAgent().getPageRequestContext() != null)
                getReportAgent().getPageRequestContext().getPageNumber();
            exportdialogrenderer.setEnableRange(getReportSourceVersion() >= 9D);
            exportdialogrenderer.setIsOwnForm(isOwnForm());
            exportdialogrenderer.setURI(getURI());
            exportdialogrenderer.setCommandPrefix(getRenderContext().getCommandPrefix());
            exportdialogrenderer.render(getResponse().getWriter());
            setResponseHandled(true);
        }
    }
    catch (IOException ioexception)
    {
      // An IOException is printed, the response is marked handled, and the error is rethrown as an
      // SDK exception.
      ioexception.printStackTrace();
      setResponseHandled(true);
      ReportSDKException.throwReportSDKException(0, ioexception.getMessage(), ioexception);
    }
  }

  /**
   * Writes the tree in an absolutely positioned, scrolling div, then moves the page area right.
   * With pages shown, the tree width is width × (1 − r/(1+r)), which equals width/(1+r). For width
   * 800 and ratio 3 that is 200, so left grows by 200 and width shrinks to 600. With pages hidden
   * the tree takes the full width, and an empty tree body moves nothing.
   */
  protected void renderGroupTree (Writer writer)
      throws IOException,ReportSDKExceptionBase
  {
    int i;
    if (isDisplayPage())
      i = (int)(getWidth() * (1.0D - getPageToTreeRatio() / (1.0D + getPageToTreeRatio())));
    else
      i = getWidth();
    getReportAgent().setNavigationEnabled(isSeparatePages());
    HtmlContent htmlcontent = getReportAgent().renderTree(getRenderContext(), getDevice(), getEventListeners(), false, null, getViewerLocale(), getResourceURI());
    if (htmlcontent.getStyles().length() > 0)
      writer.write(htmlcontent.getStyles());
    if (htmlcontent.getScripts().length() > 0)
      writer.write(htmlcontent.getScripts());
    if (htmlcontent.getBody().length() > 0)
    {
      StringBuffer stringbuffer = new StringBuffer();
      stringbuffer.append("<div style=\"overflow:auto;");
      stringbuffer.append("width:");
      stringbuffer.append(i);
      stringbuffer.append(";height:");
      stringbuffer.append(getHeight());
      stringbuffer.append(";");
      stringbuffer.append("position:absolute;");
      stringbuffer.append("top:");
      stringbuffer.append(getTop());
      stringbuffer.append(";left:");
      stringbuffer.append(getLeft());
      stringbuffer.append("\">");
      writer.write(stringbuffer.toString());
      writer.write(htmlcontent.getBody());
      writer.write("</div>");
      setLeft(getLeft() + i);
      setWidth(getWidth() - i);
    }
  }

  /**
   * Absolute layout: an outer div with the viewer geometry holds the toolbar, tree and page. The
   * toolbar is stretched to the viewer width and top moves down by toolbarHeight (60), so tree and
   * page start below it, and renderGroupTree then moves left past the tree. The original top and
   * left are restored at the end, so a later render starts from the same place.
   */
  private void renderIeLayout (Writer writer)
      throws IOException,ReportSDKExceptionBase
  {
    int i = getTop();
    int j = getLeft();
    StringBuffer stringbuffer = new StringBuffer();
    stringbuffer.append("<div style=\"");
    stringbuffer.append("width:");
    stringbuffer.append(getWidth());
    stringbuffer.append("; ");
    stringbuffer.append("height:");
    stringbuffer.append(getHeight());
    stringbuffer.append("; ");
    stringbuffer.append("top:");
    stringbuffer.append(i);
    stringbuffer.append("; ");
    stringbuffer.append("left:");
    stringbuffer.append(j);
    stringbuffer.append("; position:absolute\">");
    writer.write(stringbuffer.toString());
    if (isDisplayPage() && isDisplayToolbar())
    {
      toolbar.setLeft(toolbarLeft, "px");
      toolbar.setWidth(getWidth(), "px");
      renderToolbar(writer);
      setTop(getTop() + (int)toolbarHeight);
    }
    if (isDisplayGroupTree() && isShowGroupTree())
      renderGroupTree(writer);
    if (isDisplayPage())
    {
      renderPageContent(writer);
    }
    writer.write("</div>");
    setTop(i);
    setLeft(j);
  }

  private void renderCustomBrowserLayout (Writer writer)
      throws ReportSDKExceptionBase,IOException
  {
    // Uses the same absolute layout as the isIE case.
    renderIeLayout(writer);
  }

  /**
   * Table layout: the toolbar sits in a row spanning two cells, followed by a tree cell and a page
   * cell. Top moves down by toolbarHeight and left moves by the tree width, using the same
   * width/(1+r) formula as renderGroupTree. The page body is then placed in a div at that left and
   * top.
   */
  private void renderTableLayout(Writer writer)
      throws IOException, ReportSDKExceptionBase
  {
    setTop(getTop());
    setLeft(getLeft());
    getDevice().getBrowserType();
    writer.write("<table>");
    writer.write("<tr>");
    if (isDisplayPage() && isDisplayToolbar())
    {
      writer.write("<td valign='top' colspan='2'>");
      toolbar.setLeft(toolbarLeft, "px");
      toolbar.setWidth(getWidth(), "px");
      renderToolbar(writer);
      setTop(getTop() + (int)toolbarHeight);
      writer.write("</td></tr><tr>");
      writer.write("<div style='position:absolute;top:");
      writer.write(Integer.toString(getTop()));
      writer.write("'>\r\n");
    }
    if (isDisplayGroupTree() && isShowGroupTree())
    {
      writer.write("<td valign='top'>");
      HtmlContent htmlcontent1 = getReportAgent().renderTree(getRenderContext(), getDevice(), getEventListeners(), false, null, getViewerLocale(), getResourceURI());
      if (htmlcontent1.getStyles().length() > 0)
        writer.write(htmlcontent1.getStyles());
      if (htmlcontent1.getScripts().length() > 0)
        writer.write(htmlcontent1.getScripts());
      writer.write(htmlcontent1.getBody());
      writer.write("</td>");
      int i = 0;
      if (isDisplayPage())
        i = (int)(getWidth() * (1.0D - getPageToTreeRatio() / (1.0D + getPageToTreeRatio())));
      else
        i = getWidth();
      setLeft(getLeft() + i);
    }
    if (isDisplayPage())
    {
      writer.write("<td valign='top'>");
      HtmlContent htmlcontent2 = getReportAgent().renderPages(getRenderContext(), getDevice(), getName(), isSeparatePages(), getPageRenderMode(), getPageRenderOptions(), getZoomFactor(), getEventListeners(), getViewerLocale(), isShowAllPageIds(), isRenderAsHTML32());
      writer.write(htmlcontent2.getStyles());
      writer.write("<div style='position:absolute;left:");
      writer.write(Integer.toString(getLeft()));
      writer.write(";top:");
      writer.write(Integer.toString(getTop()));
      writer.write(";");
      writer.write("'>\r\n");
       writer.write(htmlcontent2.getScripts());
       writer.write(htmlcontent2.getBody());
       writer.write("</div>\r\n");
      writer.write("</td>");
    }
    if (isDisplayPage() && isDisplayToolbar())
      writer.write("</div>");
    writer.write("</tr>");
    writer.write("</table>");
  }

  /**
   * Styles and scripts go outside the sized container and the body inside it; null parts are
   * skipped. The content is also returned to the caller.
   */
  protected HtmlContent renderPageContent (Writer writer)
      throws IOException,ReportSDKExceptionBase
  {
    HtmlContent htmlcontent = getReportAgent().renderPages(getRenderContext(), getDevice(), getName(), isSeparatePages(), getPageRenderMode(), getPageRenderOptions(), getZoomFactor(), getEventListeners(), getViewerLocale(), isShowAllPageIds(), isRenderAsHTML32());
    if (htmlcontent.getStyles() != null)
      writer.write(htmlcontent.getStyles());
    if (htmlcontent.getScripts() != null)
      writer.write(htmlcontent.getScripts());
    writer.write(buildDivOpenTag());
    if (htmlcontent.getBody() != null)
      writer.write(htmlcontent.getBody());
    writer.write(closeDivTag());
    return htmlcontent;
  }

  /**
   * The export script is written first, so doExport exists before the buttons that call it.
   * updateNavigationButtons disables buttons at the page boundaries just before output. The
   * optional before-view-item listener receives the toolbar object itself, tagged with type
   * "Toolbar".
   */
  protected void renderToolbar (Writer writer)
      throws IOException,ReportSDKExceptionBase
  {
    writer.write(buildExportScript());
    ToolbarRenderer toolbarrenderer = new ToolbarRenderer();
    toolbarrenderer.setCommandPrefix(getRenderContext().getCommandPrefix());
    toolbarrenderer.setCommandSuffix(getRenderContext().getCommandSuffix());
    toolbarrenderer.setImagePrefix(getResourceURI() + "images/toolbar/");
    toolbarrenderer.setImageSuffix("");
    toolbarrenderer.setDevice(getDevice());
    toolbarrenderer.setAllowContentOverflow(shouldAllowContentOverflow());
    updateNavigationButtons();
    IBeforeRenderViewItemEventListener ibeforerenderviewitemeventlistener = (IBeforeRenderViewItemEventListener)getEventListeners().get(IBeforeRenderViewItemEventListener.class);
    if (ibeforerenderviewitemeventlistener != null)
    {
      BeforeRenderViewItemEvent beforerenderviewitemevent = new BeforeRenderViewItemEvent(getToolbar());
      beforerenderviewitemevent.setType("Toolbar");
      ibeforerenderviewitemeventlistener.beforeRenderViewItem(beforerenderviewitemevent);
    }
    AfterRenderContentEventListener afterrendercontenteventlistener = (AfterRenderContentEventListener)getEventListeners().get(AfterRenderContentEventListener.class);
    AfterRenderEventListener afterrendereventlistener = (AfterRenderEventListener)getEventListeners().get(AfterRenderEventListener.class);
    AfterRenderObjectEventListener afterrenderobjecteventlistener = (AfterRenderObjectEventListener)getEventListeners().get(AfterRenderObjectEventListener.class);
    BeforeRenderContentEventListener beforerendercontenteventlistener = (BeforeRenderContentEventListener)getEventListeners().get(BeforeRenderContentEventListener.class);
    BeforeRenderDrilldownEventListener beforerenderdrilldowneventlistener = (BeforeRenderDrilldownEventListener)getEventListeners().get(BeforeRenderDrilldownEventListener.class);
    BeforeRenderEventListener beforerendereventlistener = (BeforeRenderEventListener)getEventListeners().get(BeforeRenderEventListener.class);
    BeforeRenderObjectEventListener beforerenderobjecteventlistener = (BeforeRenderObjectEventListener)getEventListeners().get(BeforeRenderObjectEventListener.class);
    OnRenderStyleEventListener onrenderstyleeventlistener = (OnRenderStyleEventListener)getEventListeners().get(OnRenderStyleEventListener.class);
    OnRenderScriptEventListener onrenderscripteventlistener = (OnRenderScriptEventListener)getEventListeners().get(OnRenderScriptEventListener.class);
    // Each render listener registered on the viewer is attached to this renderer for the duration
    // of the call. A TooManyListenersException from the renderer is rethrown as a web reporting
    // exception with a localized message.
    try
    {
      if (afterrendercontenteventlistener != null)
        toolbarrenderer.addAfterRenderContentEventListener(afterrendercontenteventlistener);
    }
    catch (TooManyListenersException toomanylistenersexception)
    {
      WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", getViewerLocale()), toomanylistenersexception);
    }
    try
    {
      if (afterrendereventlistener != null)
        toolbarrenderer.addAfterRenderEventListener(afterrendereventlistener);
    }
    catch (TooManyListenersException toomanylistenersexception1)
    {
      WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", getViewerLocale()), toomanylistenersexception1);
    }
    try
    {
      if (afterrenderobjecteventlistener != null)
        toolbarrenderer.addAfterRenderObjectEventListener(afterrenderobjecteventlistener);
    }
    catch (TooManyListenersException toomanylistenersexception2)
    {
      WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", getViewerLocale()), toomanylistenersexception2);
    }
    try
    {
      if (beforerendercontenteventlistener != null)
        toolbarrenderer.addBeforeRenderContentEventListener(beforerendercontenteventlistener);
    }
    catch (TooManyListenersException toomanylistenersexception3)
    {
      WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", getViewerLocale()), toomanylistenersexception3);
    }
    try
    {
      if (beforerenderdrilldowneventlistener != null)
        toolbarrenderer.addBeforeRenderDrilldownEventListener(beforerenderdrilldowneventlistener);
    }
    catch (TooManyListenersException toomanylistenersexception4)
    {
      WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_DrillEvent", getViewerLocale()), toomanylistenersexception4);
    }
    try
    {
      if (beforerendereventlistener != null)
        toolbarrenderer.addBeforeRenderEventListener(beforerendereventlistener);
    }
    catch (TooManyListenersException toomanylistenersexception5)
    {
      WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", getViewerLocale()), toomanylistenersexception5);
    }
    try
    {
      if (beforerenderobjecteventlistener != null)
        toolbarrenderer.addBeforeRenderObjectEventListener(beforerenderobjecteventlistener);
    }
    catch (TooManyListenersException toomanylistenersexception6)
    {
      WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", getViewerLocale()), toomanylistenersexception6);
    }
    try
    {
      if (onrenderstyleeventlistener != null)
        toolbarrenderer.addOnRenderStyleEventListener(onrenderstyleeventlistener);
    }
    catch (TooManyListenersException toomanylistenersexception7)
    {
      WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", getViewerLocale()), toomanylistenersexception7);
    }
    try
    {
      if (onrenderscripteventlistener != null)
        toolbarrenderer.addOnRenderScriptEventListener(onrenderscripteventlistener);
    }
    catch (TooManyListenersException toomanylistenersexception8)
    {
      WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", getViewerLocale()), toomanylistenersexception8);
    }
    // After rendering, the listeners are detached again, and the after-view-item listener, if any,
    // receives the same toolbar with type "Toolbar".
    toolbarrenderer.render(getToolbar(), writer);
    if (afterrendercontenteventlistener != null)
      toolbarrenderer.removeAfterRenderContentEventListener();
    if (afterrendereventlistener != null)
      toolbarrenderer.removeAfterRenderEventListener();
    if (afterrenderobjecteventlistener != null)
      toolbarrenderer.removeAfterRenderObjectEventListener();
    if (beforerendercontenteventlistener != null)
      toolbarrenderer.removeBeforeRenderContentEventListener();
    if (beforerenderdrilldowneventlistener != null)
      toolbarrenderer.removeBeforeRenderDrilldownEventListener();
    if (beforerendereventlistener != null)
      toolbarrenderer.removeBeforeRenderEventListener();
    if (beforerenderobjecteventlistener != null)
      toolbarrenderer.removeBeforeRenderObjectEventListener();
    if (onrenderstyleeventlistener != null)
      toolbarrenderer.removeOnRenderStyleEventListener();
    if (onrenderscripteventlistener != null)
      toolbarrenderer.removeOnRenderScriptEventListener();
    IAfterRenderViewItemEventListener iafterrenderviewitemeventlistener = (IAfterRenderViewItemEventListener)getEventListeners().get(IAfterRenderViewItemEventListener.class);
    if (iafterrenderviewitemeventlistener != null)
    {
      AfterRenderViewItemEvent afterrenderviewitemevent = new AfterRenderViewItemEvent(getToolbar());
      afterrenderviewitemevent.setType("Toolbar");
      iafterrenderviewitemeventlistener.afterRenderViewItem(afterrenderviewitemevent);
    }
  }

  /**
   * Resets the list to the single main-report entry, named by mainReportName with an empty path
   * and page "1", and selects it.
   */
  protected void resetViews ()
  {
    if (views == null)
      views = new Hashtable();
    else
      views.clear();
    Hashtable hashtable = new Hashtable();
    hashtable.put("Nam", mainReportName);
    hashtable.put("Pat", "");
    hashtable.put("pagenumber", "1");
    views.put("View0", hashtable);
    selectedViewIndex = 0;
  }

  /**
   * Saves only values that differ from their defaults, matching what loadViewState reads: a hidden
   * tree, a non-empty display path, a zoom other than 100, a custom zoom, the views table, a
   * non-zero selected view and non-empty search text. View strings and the search text are encoded
   * with viewStateArgEncode, and null view values are dropped. Any failure is rethrown as an SDK
   * exception.
   */
  protected Object saveViewState ()
      throws ReportSDKExceptionBase
  {
    Hashtable hashtable = null;
    try
    {
      hashtable = (Hashtable)super.saveViewState();
      if (!isShowGroupTree())
        hashtable.put("ShwGT", new Boolean(isShowGroupTree()));
      if (getDisplayGroupPath() != null && !getDisplayGroupPath().equals(""))
        hashtable.put("DsplyGpP", getDisplayGroupPath());
      if (getZoomFactor() != 100)
        hashtable.put("PZmFtr", new Integer(getZoomFactor()));
      if (customZoomFactor != -1)
        hashtable.put("CtmZmFtr", new Integer(customZoomFactor));
      if (views != null && views.size() != 0)
      {
        Hashtable hashtable1 = new Hashtable(views.size());
        for (int i = 0; i < views.size(); i++)
        {
          Hashtable hashtable2 = (Hashtable)views.get("View" + i);
          if (hashtable2 != null)
          {
            Hashtable hashtable3 = new Hashtable(hashtable2.size());
            Enumeration enumeration = hashtable2.keys();
            do
            {
              if (!enumeration.hasMoreElements())
                break;
              Object obj = enumeration.nextElement();
              String s = (String)hashtable2.get(obj);
              if (s != null)
                hashtable3.put(obj, URLUtility.viewStateArgEncode(s));
            } while (true);
            hashtable1.put("View" + i, hashtable3);
          }
        }

        hashtable.put("VT", hashtable1);
      }
      if (selectedViewIndex != 0)
        hashtable.put("CntSltdVI", new Integer(selectedViewIndex));
      if (currentSearchText != null && !currentSearchText.equals(""))
        hashtable.put("STxt", URLUtility.viewStateArgEncode(currentSearchText));
    }
    catch (Exception exception)
    {
      ReportSDKException.throwReportSDKException(0, CrystalReportViewerResourceManager.getString("Error_SaveViewState", getViewerLocale()), exception);
    }
    return hashtable;
  }

  /**
   * Queues a search; processActions later calls findText with this text and direction.
   */
  public void searchText (String s, int i)
  {
    Hashtable hashtable = new Hashtable();
    hashtable.put("text", s);
    hashtable.put("TextSearchDirection", new Integer(i));
    addAction("search", hashtable);
  }

  /**
   * Searches from the page after the current one: on page 3, the agent is asked to start at 4.
   * Empty text returns true at once without searching. When the agent returns false, the text is
   * set as highlight content.
   */
  protected boolean findText (String s, int i)
      throws ReportSDKExceptionBase
  {
    if (s.equals(""))
      return true;
    int j = getReportAgent().getPageRequestContext().getPageNumber() + 1;
    boolean flag = getReportAgent().searchText(j, s, i);
    if (!flag)
    {
      HighLightContent highlightcontent = new HighLightContent();
      highlightcontent.setHighlightText(s);
      getReportAgentBase().setHighLightContent(highlightcontent);
    }
    return flag;
  }

  public void setBestFitPage (boolean flag)
  {
    bestFitPage = flag;
  }

  /**
   * Any zoom other than the nine list steps becomes the custom zoom, for example 110. A step value
   * resets it to -1, so buildZoomList adds no extra entry.
   */
  private void setCustomZoomFactor (int i)
  {
    switch (i)
    {
      default:
        customZoomFactor = i;
        break;

      case 25:
      case 50:
      case 75:
      case 100:
      case 125:
      case 150:
      case 200:
      case 300:
      case 400:
        customZoomFactor = -1;
        break;
    }
  }

  private void setDisplayGroupPath (String s)
  {
    displayGroupPath = s;
  }

  public void setDisplayGroupTree (boolean flag)
  {
    displayGroupTree = flag;
  }

  public void setDisplayPage (boolean flag)
  {
    displayPage = flag;
  }

  public void setDisplayToolbar (boolean flag)
  {
    displayToolbar = flag;
  }

  public void setEnableDrillDown (boolean flag)
  {
    getReportAgent().setDrilldownEnabled(flag);
  }

  public void setHasExportButton (boolean flag)
  {
    exportButtonEnabled = flag;
  }

  public void setHasGotoPageButton (boolean flag)
  {
    gotoPageButtonEnabled = flag;
  }

  public void setHasLogo (boolean flag)
  {
    logoEnabled = flag;
  }

  public void setHasPageNavigationButtons (boolean flag)
  {
    pageNavigationButtonsEnabled = flag;
  }

  public void setHasPrintButton (boolean flag)
  {
    printButtonEnabled = flag;
  }

  public void setHasRefreshButton (boolean flag)
  {
    refreshButtonEnabled = flag;
  }

  public void setHasSearchButton (boolean flag)
  {
    searchButtonEnabled = flag;
  }

  public void setHasToggleGroupTreeButton (boolean flag)
  {
    toggleGroupTreeButtonEnabled = flag;
  }

  public void setHasViewList (boolean flag)
  {
    viewListEnabled = flag;
  }

  public void setHasZoomFactorList (boolean flag)
  {
    zoomFactorListEnabled = flag;
  }

  /**
   * A ratio of zero or less falls back to 3. Other values are truncated to two decimals, so 2.567
   * becomes 2.56. The ratio is page width to tree width and is read by renderGroupTree,
   * renderTableLayout and adjustViewerSize.
   */
  public void setPageToTreeRatio (double d)
  {
    if (d <= 0.0D)
      pageToTreeRatio = 3D;
    else
      pageToTreeRatio = (int)(d * 100D) / 100D;
  }

  public void setRenderAsHTML32 (boolean flag)
  {
    renderAsHTML32 = flag;
  }

  public void setSeparatePages (boolean flag)
  {
    separatePages = flag;
  }

  public void setShowAllPageIds (boolean flag)
  {
    showAllPageIds = flag;
  }

  protected void setShowGroupTree (boolean flag)
  {
    showGroupTree = flag;
  }

  /**
   * Sets the control's name, which findToolbarControl looks up, its action string, and its width
   * and height with their units. A null control is ignored.
   */
  protected void configureControl (ToolbarControlBase toolbarcontrolbase, String s, String s1, double d, String s2, double d1,
                    String s3)
  {
    if (toolbarcontrolbase != null)
    {
      toolbarcontrolbase.setName(s);
      toolbarcontrolbase.setAction(s1);
      toolbarcontrolbase.setWidth(d, s2);
      toolbarcontrolbase.setHeight(d1, s3);
    }
  }

  /**
   * Only stores the value as the PZmFtr property. applyZoomFromState clamps it and applies it to
   * zoomFactor in the next processLoadedState, although getZoomFactor returns it right away.
   */
  public void setZoomFactor (int i)
  {
    setProperty("PZmFtr", new Integer(i));
  }

  /**
   * Clamps to 10-400 before recording, so 5 becomes 10 and 500 becomes 400. setCustomZoomFactor
   * then decides whether the value needs its own list entry.
   */
  protected void applyZoomFactor (int i)
  {
    if (i < 10)
      i = 10;
    if (i > 400)
      i = 400;
    setCustomZoomFactor(i);
    zoomFactor = i;
  }

  /**
   * The public show* methods queue actions that processActions replays later, while the navigate*
   * methods change the page at once.
   */
  public void showFirstPage ()
  {
    addAction("first", new Object());
  }

  protected void navigateFirst ()
  {
    navigateToPage(1);
  }

  public void showLastPage ()
  {
    addAction("last", new Object());
  }

  protected void navigateLast ()
      throws ReportSDKExceptionBase
  {
    navigateToPage(getReportAgent().getLastPageNumber());
  }

  public void showNextPage ()
  {
    addAction("next", new Object());
  }

  /**
   * There is no upper bound here; updateNavigationButtons disables next once the known last page
   * is reached.
   */
  protected void navigateNext ()
  {
    int i = getReportAgent().getPageRequestContext().getPageNumber();
    i++;
    navigateToPage(i);
  }

  public void showNthPage (int i)
  {
    addAction("gotopage", new Integer(i));
  }

  /**
   * Negative numbers are ignored, and zero passes the check. The navigate listener sees the page
   * first and can mark the event handled, which leaves the page unchanged.
   */
  protected void navigateToPage (int i)
  {
    if (i >= 0)
    {
      NavigateEventArgs navigateeventargs = new NavigateEventArgs(this, i);
      fireNavigate(navigateeventargs);
      if (!navigateeventargs.isHandled())
        getReportAgent().getPageRequestContext().setPageNumber(i);
    }
  }

  public void showPreviousPage ()
  {
    addAction("prev", new Object());
  }

  /**
   * On page 1 the target stays 1, yet navigateToPage still fires the navigate event.
   */
  protected void navigatePrevious ()
  {
    int i = getReportAgent().getPageRequestContext().getPageNumber();
    if (i > 1)
      i--;
    navigateToPage(i);
  }

  /**
   * Disables first and prev on page 1 or below, and next and last once the last page is known and
   * reached, swapping in the disabled images. Buttons missing from the toolbar are skipped. The
   * go-to box is emptied so each render starts with it blank.
   */
  protected void updateNavigationButtons ()
      throws ReportSDKExceptionBase
  {
    if (hasPageNavigationButtons() && isSeparatePages())
    {
      if (getReportAgent().getPageRequestContext().getPageNumber() <= 1)
      {
        ToolbarButton toolbarbutton = (ToolbarButton)findToolbarControl("first");
        if (toolbarbutton != null)
        {
          toolbarbutton.setImageName("firstd.gif");
          toolbarbutton.setEnable(false);
        }
        toolbarbutton = (ToolbarButton)findToolbarControl("prev");
        if (toolbarbutton != null)
        {
          toolbarbutton.setImageName("prevd.gif");
          toolbarbutton.setEnable(false);
        }
      }
      if (getReportAgent().isLastPageNumberKnown() && getReportAgent().getPageRequestContext().getPageNumber() >= getReportAgent().getLastPageNumber())
      {
        ToolbarButton toolbarbutton1 = (ToolbarButton)findToolbarControl("next");
        if (toolbarbutton1 != null)
        {
          toolbarbutton1.setImageName("nextd.gif");
          toolbarbutton1.setEnable(false);
        }
        toolbarbutton1 = (ToolbarButton)findToolbarControl("last");
        if (toolbarbutton1 != null)
        {
          toolbarbutton1.setImageName("lastd.gif");
          toolbarbutton1.setEnable(false);
        }
      }
    }
    if (hasGotoPageButton() && isSeparatePages() && getDevice().getBrowserType() != 0)
    {
      ToolbarTextBox toolbartextbox = (ToolbarTextBox)findToolbarControl("gototext");
      if (toolbartextbox != null)
        toolbartextbox.setText("");
    }
  }

  /**
   * Stores the current page in the selected view, so showView can return to it. The views table is
   * refilled first if it is empty.
   */
  protected void updateViewPageNumber ()
  {
    if (views == null || views.size() == 0)
      resetViews();
    Hashtable hashtable = (Hashtable)views.get("View" + selectedViewIndex);
    if (getReportAgent() != null && hashtable != null && getReportAgent().getPageRequestContext() != null)
      hashtable.put("pagenumber", String.valueOf(getReportAgent().getPageRequestContext().getPageNumber()));
  }

  /**
   * Down-level devices get 0 by 0, and without a report source an unset or best-fit size becomes
   * 350 by 50. Otherwise, when the width is unset or best fit applies, it becomes 125 for a tree
   * without pages (not HTML 3.2), maxPageWidth × (1 + 1/r) for tree plus pages, or maxPageWidth
   * for pages alone; other combinations keep the width. Example: 600 × (1 + 1/3) = 800, which
   * renderGroupTree splits back into 200 and 600. Height is the tallest page, plus 60 when the
   * toolbar is shown.
   */
  protected void adjustViewerSize ()
  {
    if (!getDevice().isHtmlUpLevel())
    {
      setWidth(0);
      setHeight(0);
      return;
    }
    if (!getReportAgentBase().hasReportSource())
    {
      if (getWidth() == 0 || isBestFitPage())
        setWidth(defaultViewerWidth);
      if (getHeight() == 0 || isBestFitPage())
        setHeight(defaultViewerHeight);
      return;
    }
    if (getWidth() == 0 || isBestFitPage())
    {
      int i = ((ReportAgent)getReportAgentBase()).getMaxPageWidth();
      if (isDisplayGroupTree() && isShowGroupTree() && !isRenderAsHTML32() && !isDisplayPage())
        setWidth(groupTreeWidth);
      else if (isDisplayGroupTree() && isShowGroupTree() || !isDisplayPage())
      {
        if (isDisplayGroupTree() && isShowGroupTree() && isDisplayPage())
          setWidth((int)(i * (1.0F + 1.0F / (float)getPageToTreeRatio())));
      }
      else
      {
        setWidth(i);
      }
    }
    if (getHeight() == 0 || isBestFitPage())
      if (isDisplayToolbar())
        setHeight((int)(((ReportAgent)getReportAgentBase()).getMaxPageHeight() + toolbarHeight));
      else
        setHeight(((ReportAgent)getReportAgentBase()).getMaxPageHeight());
  }

  /**
   * Writes the group from the event args into the page context, creating the drill id if it is
   * missing, then restarts at page 1 with last-page info reset.
   */
  private void applyDrillResult (DrillEventArgs drilleventargs)
  {
    if (!drilleventargs.isHandled())
    {
      if (((RequestContext)getReportAgent().getPageRequestContext()).getTotallerNodeID() == null)
        ((RequestContext)getReportAgent().getPageRequestContext()).setTotallerNodeID(new TotallerNodeID());
      ((RequestContext)getReportAgent().getPageRequestContext()).getTotallerNodeID().setGroupName(drilleventargs.getGroupName());
      ((RequestContext)getReportAgent().getPageRequestContext()).getTotallerNodeID().setGroupPath(drilleventargs.getGroupPath());
      ((RequestContext)getReportAgent().getPageRequestContext()).getTotallerNodeID().setGroupNamePath(drilleventargs.getGroupNamePath());
      getReportAgent().getPageRequestContext().setPageNumber(1);
      getReportAgent().resetLastPageInfo();
    }
  }

  protected void addViewForContext(RequestContext requestcontext){
      // Adds a view named from the context itself.
      addViewEntry(requestcontext, null);
  }

  // helper method for adding views to the views list
  // totallerNodeId and SubReportRequest context can be null
  protected void addViewEntry (RequestContext requestcontext,String s){
    // Adds or selects a view for a drill or subreport context, and does nothing when the context
    // has neither. A view whose "Nam" equals the name is selected as it is, without updating it.
    // Otherwise a new entry takes the next index and is selected. Example: with View0 and View1
    // present, a new "Orders.East" is stored as View2 and selectedViewIndex becomes 2. The next
    // key comes from the table size, so keys must run without gaps from 0.
    TotallerNodeID totallernodeid = (TotallerNodeID)requestcontext.getTotallerNodeID();
    ISubreportRequestContext subreportrequestcontext = requestcontext.getSubreportRequestContext();
    if (totallernodeid == null && subreportrequestcontext == null)
      return;
    String s1 = s;
    if (s1 == null || s1.equals(""))
      s1 = getContextName(requestcontext);
    boolean flag = false;
    // Recreates the main-report entry as View0 when the table is empty, so new entries start at
    // View1.
    if(views.size() == 0){
        Hashtable hashtable = new Hashtable();
        hashtable.put("Nam", mainReportName);
        hashtable.put("Pat", "");
        hashtable.put("pagenumber", "1");
        views.put("View0", hashtable);
    }
    for (int i = 0; i < views.size(); i++)
    {
      Hashtable hashtable1 = (Hashtable)views.get("View" + i);
      if (((String)hashtable1.get("Nam")).equals(s1))
      {
        flag = true;
        selectedViewIndex = i;
        break;
      }
    }

    if (!flag)
    {
      Hashtable hashtable2 = new Hashtable();
      hashtable2.put("Nam", s1);
      if (totallernodeid != null && totallernodeid.getGroupPath() != null)
        hashtable2.put("Pat", totallernodeid.getGroupPath().toString());
      if (subreportrequestcontext != null)
      {
        // Subreport values are stored as strings because saveViewState casts every view value to
        // String; showView parses them back.
        hashtable2.put("SrptNm", String.valueOf(subreportrequestcontext.getSubreportName()));
        hashtable2.put("sX", String.valueOf(subreportrequestcontext.getXOffset()));
        hashtable2.put("sY", String.valueOf(subreportrequestcontext.getYOffset()));
        hashtable2.put("SPN", String.valueOf(subreportrequestcontext.getPageNumber()));
        ITotallerNodeID itotallernodeid = subreportrequestcontext.getTotallerNodeID();
        if (itotallernodeid != null)
        {
          if (itotallernodeid.getGroupName() != null)
            hashtable2.put("SubGN", itotallernodeid.getGroupName());
          if (itotallernodeid.getGroupNamePath() != null)
            hashtable2.put("SGNP", itotallernodeid.getGroupNamePath());
          if (itotallernodeid.getGroupPath() != null)
            hashtable2.put("SGP", itotallernodeid.getGroupPath().toString());
        }
      }
      selectedViewIndex = views.size();
      views.put("View" + views.size(), hashtable2);
    }
  }

  protected void processLoadedState ()
      throws ReportSDKExceptionBase
  {
    // The zoom from properties is applied before the queued actions, and both run before the base
    // processing.
    applyZoomFromState();
    processActions();
    super.processLoadedState();
  }

  protected void showView (String s)
  {
    // Rebuilds the page context from a stored view. The subreport context comes from SrptNm, sX,
    // sY and SPN, with a subreport drill id only when SubGN, SGNP or SGP is stored. The main drill
    // id comes from a non-empty "Pat", named by "Nam". The drill listener sees that id first; if
    // the event is unhandled, an empty group path in the event means no drill, as for View0, and a
    // view without SrptNm clears the subreport context.
    Hashtable hashtable = (Hashtable)views.get(s);
    String s1 = (String)hashtable.get("Nam");
    String s2 = (String)hashtable.get("Pat");
    int i = Integer.parseInt((String)hashtable.get("pagenumber"));
    SubreportRequestContext subreportrequestcontext = null;
    if (hashtable.containsKey("SrptNm"))
    {
      subreportrequestcontext = new SubreportRequestContext();
      subreportrequestcontext.setSubreportName((String)hashtable.get("SrptNm"));
      subreportrequestcontext.setXOffset(Integer.parseInt((String)hashtable.get("sX")));
      subreportrequestcontext.setYOffset(Integer.parseInt((String)hashtable.get("sY")));
      subreportrequestcontext.setPageNumber(Integer.parseInt((String)hashtable.get("SPN")));
      if (!hashtable.containsKey("SubGN") && !hashtable.containsKey("SGNP") && !hashtable.containsKey("SGP"))
      {
        subreportrequestcontext.setTotallerNodeID(null);
      }
      else
      {
        TotallerNodeID totallernodeid1 = new TotallerNodeID();
        if (hashtable.containsKey("SubGN"))
          totallernodeid1.setGroupName((String)hashtable.get("SubGN"));
        if (hashtable.containsKey("SGNP"))
          totallernodeid1.setGroupNamePath((String)hashtable.get("SGNP"));
        if (hashtable.containsKey("SGP"))
        {
          GroupPath grouppath1 = new GroupPath();
          grouppath1.fromString((String)hashtable.get("SGP"));
          totallernodeid1.setGroupPath(grouppath1);
        }
        subreportrequestcontext.setTotallerNodeID(totallernodeid1);
      }
    }
    TotallerNodeID totallernodeid = null;
    if (s2 != null && s2.length() > 0)
    {
      totallernodeid = new TotallerNodeID();
      GroupPath grouppath = new GroupPath();
      grouppath.fromString(s2);
      totallernodeid.setGroupPath(grouppath);
      totallernodeid.setGroupName(s1);
    }
    DrillEventArgs drilleventargs = new DrillEventArgs(this, totallernodeid);
    fireDrill(drilleventargs);
    if (!drilleventargs.isHandled())
    {
      TotallerNodeID totallernodeid1 = null;
      if (drilleventargs.getGroupPath() != null && !((ArrayList)drilleventargs.getGroupPath()).isEmpty())
      {
        totallernodeid1 = new TotallerNodeID();
        totallernodeid1.setGroupName(drilleventargs.getGroupName());
        totallernodeid1.setGroupPath(drilleventargs.getGroupPath());
        totallernodeid1.setGroupNamePath(drilleventargs.getGroupNamePath());
      }
      ((RequestContext)getReportAgent().getPageRequestContext()).setTotallerNodeID(totallernodeid1);
      getReportAgent().getPageRequestContext().setPageNumber(i);
      ((RequestContext)getReportAgent().getPageRequestContext()).setSubreportRequestContext(subreportrequestcontext);
      getReportAgent().resetLastPageInfo();
      setDisplayGroupPath("");
    }
  }

  /**
   * Copies the export stream to the response in chunks of exportBufferSize (2048) bytes, flushing
   * after each chunk, then closes both streams. exportStream must already have been set by the
   * export code.
   */
  protected void writeExportStream()
      throws IOException
    {
      OutputStream outputstream = getResponse().getOutputStream();
      byte abyte0[] = new byte[exportBufferSize];
      for (int i = 0; (i = exportStream.read(abyte0)) != -1;)
      {
        outputstream.write(abyte0, 0, i);
        getResponse().flushBuffer();
      }

      exportStream.close();
      outputstream.close();
    }

  protected void renderFooter (Writer writer, DeviceAdaptor deviceadaptor)
      throws IOException
    {
      deviceadaptor.writeViewerFooter(writer, getDevice());
    }

  protected void renderHeader(Writer writer, DeviceAdaptor deviceadaptor)
      throws IOException
    {
      deviceadaptor.writeViewerHeader(writer, getDevice(), getHeight(), getWidth());
    }

   // constants

  public static final String TOOLBAR_TYPE = "Toolbar";
  /**
   * View-item type names; renderToolbar passes the literal "Toolbar", the value of TOOLBAR_TYPE.
   */
  public static final String TREE_TYPE = "Tree";
  public static final String PAGE_TYPE = "Page";


  /**
   * Fallback size that adjustViewerSize uses when there is no report source.
   */
  private static final int defaultViewerWidth = 350;
  private static final int defaultViewerHeight = 50;
  /**
   * Width given to a group tree shown without pages.
   */
  private static final int groupTreeWidth = 125;
  /**
   * Same value as the default of pageToTreeRatio and the fallback in setPageToTreeRatio.
   */
  private static final double defaultPageToTreeRatio = 3D;
  private static final int defaultZoomFactor = 100;

  protected static final int zoomPercentBase = 100;
  protected static final int unusedHeightPx = 108;
  protected static final int unusedSpacingPx = 30;
  private static final double toolbarLeft = 0D;
  private static final double toolbarTop = 0D;
  private static final double toolbarWidth = 800D;
  /**
   * Added to the viewer height and to top in both layouts, in pixels.
   */
  private static final double toolbarHeight = 60D;
  protected static final double buttonSize = 24D;
  protected static final double iconButtonSize = 24D;

  protected static final double listWidth = 95D;
  protected static final double controlHeight = 23D;
  protected static final double gotoTextBoxWidth = 40D;
  protected static final double labelHeight = 23D;
  protected static final double labelLeft = 10D;
  protected static final double searchBoxHeight = 23D;
  private static final double searchBoxWidth = 95D;
  private static final double listHeightPx = 23D;
  private static final double logoWidth = 80D;
  protected static final double separatorSize = 2D;
  protected static final String pixelUnit = "px";
  protected static final String percentUnit = "%";
  protected static final String groupTreeImage = "grouptree.gif";
  protected static final String printImage = "print.gif";
  protected static final String exportImage = "export.gif";
  protected static final String logoImage = "crlogo.gif";
  protected static final String nextImage = "next.gif";
  protected static final String nextDisabledImage = "nextd.gif";
  protected static final String firstImage = "first.gif";
  protected static final String firstDisabledImage = "firstd.gif";
  protected static final String prevImage = "prev.gif";
  protected static final String prevDisabledImage = "prevd.gif";
  protected static final String lastImage = "last.gif";
  protected static final String lastDisabledImage = "lastd.gif";
  protected static final String searchImage = "search.gif";
  protected static final String refreshImage = "refresh.gif";
  protected static final String refreshDisabledImage = "refreshd.gif";
  protected static final String closeImage = "close.gif";
  protected static final String closedImage = "closed.gif";
  protected static final String gotoPageImage = "gotopage.gif";
  protected static final String upImage = "up.gif";
  protected static final String upDisabledImage = "upd.gif";
  protected static final String exportPageName = "export.html";
  protected static final String printPageName = "print.html";
  /**
   * Keys of each entry in the views table; resetViews, addViewEntry and showView use the same
   * strings as literals.
   */
  protected static final String NAME_KEY = "Nam";
  protected static final String PATH_KEY = "Pat";
  protected static final String VIEW_PREFIX = "View";
  protected static final String X_OFFSET_KEY = "sX";
  protected static final String Y_OFFSET_KEY = "sY";
  protected static final String SUBREPORT_PAGE_KEY = "SPN";
  protected static final String SUBREPORT_GROUP_NAME_KEY = "SubGN";
  protected static final String SUBREPORT_GROUP_NAME_PATH_KEY = "SGNP";
  protected static final String SUBREPORT_GROUP_PATH_KEY = "SGP";
  /**
   * View-state keys written by saveViewState and read by loadViewState.
   */
  private static final String ZOOM_FACTOR_KEY = "PZmFtr";
  private static final String SHOW_GROUP_TREE_KEY = "ShwGT";
  private static final String DISPLAY_GROUP_PATH_KEY = "DsplyGpP";
  private static final String CUSTOM_ZOOM_KEY = "CtmZmFtr";
  private static final String VIEWS_KEY = "VT";
  private static final String SELECTED_VIEW_KEY = "CntSltdVI";
  private static final String SEARCH_TEXT_KEY = "STxt";
  private static final String ACTION_DRILLDOWN_KEY = "ActionDrilldown";
  private static final String TEXT_SEARCH_DIRECTION_KEY = "TextSearchDirection";

  /**
   * Localized by loadResourceStrings; null before it runs.
   */
  protected String firstTooltip = null;
  protected String prevTooltip = null;
  protected String nextTooltip = null;
  protected String lastTooltip = null;
  protected String gotoPageTooltip = null;
  protected String searchTooltip = null;
  protected String refreshTooltip = null;
  protected String exportTooltip = null;
  protected String printTooltip = null;
  protected String showHideTreeTooltip = null;
  private String poweredByTooltip = null;
  protected String mainReportName = null;
  protected String pageOfText = null;

  /**
   * Ratio of page width to tree width; 3 gives the tree a quarter of the total width.
   */
  private double pageToTreeRatio = 3.0;
  private boolean displayGroupTree = true;
  private boolean showGroupTree = true;
  private boolean displayPage = true;
  private boolean displayToolbar = true;
  /**
   * Created lazily by getToolbar or buildToolbar and dropped by resetState.
   */
  private Toolbar toolbar = null;
  private boolean separatePages = true;
  private boolean bestFitPage = true;
  /**
   * Applied zoom in percent, held within 10 to 400 by applyZoomFactor.
   */
  private int zoomFactor = 100;
  /**
   * -1 means no custom zoom; otherwise a percent between 10 and 400 that is not a list step.
   */
  private int customZoomFactor = -1;
  private boolean showAllPageIds = false;
  /**
   * Tree path posted with "grow"; cleared by drills, showView, clearViewState and resetState.
   */
  private String displayGroupPath = "";
  private boolean pageNavigationButtonsEnabled = true;
  private boolean gotoPageButtonEnabled = true;
  private boolean searchButtonEnabled = true;
  private boolean refreshButtonEnabled = false;
  private boolean zoomFactorListEnabled = true;
  private boolean exportButtonEnabled = true;
  private boolean toggleGroupTreeButtonEnabled = true;
  private boolean viewListEnabled = true;
  private boolean printButtonEnabled = true;
  private boolean logoEnabled = true;
  /**
   * Maps "View0", "View1", ... to tables with Nam, Pat, pagenumber and optional subreport keys;
   * resetViews and addViewEntry put the main report at View0.
   */
  private Hashtable views = new Hashtable();
  /**
   * Index into views of the view currently shown.
   */
  private int selectedViewIndex = 0;
  /**
   * Text shown in the search box: the text last searched for, or the search-end message.
   */
  private String currentSearchText = null;
  /**
   * Export data waiting for writeExportStream; resetState sets it back to null.
   */
  private BufferedInputStream exportStream = null;
  private boolean renderAsHTML32 = false;
  /**
   * Chunk size, in bytes, for writeExportStream.
   */
  private static int exportBufferSize = 2048;

}
