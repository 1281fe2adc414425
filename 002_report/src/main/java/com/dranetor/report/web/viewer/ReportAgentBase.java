/*
 * Holds the state of one viewed report. A source object is turned into an IReportSource by a
 * factory on first use, and a request context's report state info carries parameter fields,
 * database logons and two selection formulas. The getters read these values from the state info
 * first and ask the report source only when a value is absent, then store the answer. The setters
 * build a fresh PageRequestContext, copy the unchanged values from the old one and hand it to
 * saveRequestContext. saveViewState and restoreViewState turn this state into a Hashtable of
 * encoded strings and back, and the class also forwards render script and style events and marks
 * highlight targets on a page.
 */
package com.dranetor.report.web.viewer;

import com.torvevia.report.htmlrender.BeforeRenderDrilldownEvent;
import com.torvevia.report.htmlrender.HighLightContent;
import com.torvevia.report.htmlrender.HtmlContent;
import com.torvevia.report.htmlrender.OnRenderScriptEvent;
import com.torvevia.report.htmlrender.OnRenderScriptEventListener;
import com.torvevia.report.htmlrender.OnRenderStyleEvent;
import com.torvevia.report.htmlrender.OnRenderStyleEventListener;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.SerializationUtility;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.URLUtility;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import org.xml.sax.SAXException;

/**
 * Listens for render script and style events: each event goes first to the optional delegate
 * listener, and its text is appended to htmlContent only if the delegate left it unhandled.
 */
class ReportAgentBase implements OnRenderScriptEventListener, OnRenderStyleEventListener {
	
  /**
   * Used for error message lookup and passed to the factory when the source is created; setLocale
   * drops a created source so that it is rebuilt with the new value.
   */
  private Locale locale = Locale.getDefault();
  
  /**
   * Replaced each time createRequestContext runs; several methods dereference it without a null
   * check, so createRequestContext or setReportSource must run before them.
   */
  private RequestContextBase requestContext = null;
  /**
   * Passed to the factory together with the source object; when non-null, saveViewState also
   * writes the source object string.
   */
  private Object attachedData = null;
  
  // sursa raportului: obiectul initial sau IReportSource-ul creat din el
  private Object reportSource = null;
  // obiectul initial din care s-a creat IReportSource-ul
  private Object reportTarget = null;
  
  /**
   * Receives appended script and style text; it must be set before a render event reaches this
   * listener, because onRenderScript and onRenderStyle dereference it.
   */
  protected HtmlContent htmlContent = null;
  
  /**
   * Loaded by reflection in getReportSourceFactory only when no factory is cached, so changing it
   * after the factory was created has no effect.
   */
  private String reportSourceFactoryClass = "com.dranetor.sdk.occa.report.application.reportsourcefactory.RasReportSourceFactory";
  private IReportSourceFactory reportSourceFactory;
  
  /**
   * Raw request query string, searched by extractRequestTracing only when requestTracing is on.
   */
  private String queryString = null;
  
  /**
   * Keys of the view state Hashtable: REPORT_URI_KEY, PROMPT_REQUEST_CONTEXT_KEY and
   * REPORT_SOURCE_STATE_KEY sit at the top level, and the other keys that saveViewState writes sit
   * inside the nested prompt request context table.
   */
  static final String LOG_ON_INFO_KEY = "LogOnInfo";
  static final String PARAMETER_FIELD_INFO_KEY = "ParameterFieldInfo";
  static final String SELECTION_FORMULA_KEY = "SlnFmla";
  static final String VIEW_TIME_SELECTION_FORMULA_KEY = "VtSlnFmla";
  static final String REPORT_URI_KEY = "RptURI";
  static final String PROMPT_REQUEST_CONTEXT_KEY = "PRqtCtxt";
  static final String PPTG_INFO_KEY = "PptgInfo";
  static final String SUBREPORT_NAME_KEY = "SrptNm";
  static final String PAGE_NUMBER_KEY = "PgNum";
  static final String ENP_LOGON_KEY = "EnpLgn";
  static final String UNSURE_CONNECTIONS_KEY = "UnsureConnsNum";
  static final String REPORT_SOURCE_STATE_KEY = "RptSrcState";
  
  private boolean highlightEnabled = false;
  private HighLightContent highLightContent = null;
  
  /**
   * Optional delegates that see each render event before this class does; if a delegate marks the
   * event handled, the default append is skipped.
   */
  protected OnRenderScriptEventListener scriptListener = null;
  protected OnRenderStyleEventListener styleListener = null;  
  
  /**
   * Number of connections returned by the last logon prompt; while it is non-zero,
   * getLogOnInfos(true) reads the stored logons instead of prompting again.
   */
  private int unsureConnectionCount = 0;
  
  private String target = "_self";
  /**
   * Source state passed to the factory when the source is created; restoreViewState sets it from
   * the saved view state.
   */
  private String reportSourceState = "";
  
  /**
   * When true, the tracing query parameter value is appended after a colon to the source state
   * given to the factory.
   */
  private boolean requestTracing = false;
  
// adauga informatiile de conectare in starea raportului din request context
private ConnectionInfos storeLogOnInfos(ConnectionInfos in_ConnectionInfos) throws ReportSDKExceptionBase {
    // The count is taken from the newly prompted set before merging, so it reflects the last
    // prompt and not the merged total.
    unsureConnectionCount = in_ConnectionInfos.size();
    // A state info is created when absent and always set back on the context at the end, since it
    // may be a new object.
    IReportStateInfo i_state = getRequestContext().getReportStateInfo();
    if (i_state == null)
      i_state = new ReportStateInfo();
    // When logons are already stored, the new ones are appended with addAll, so duplicates are not
    // filtered here.
    if (i_state.getDatabaseLogOnInfos() == null)
      i_state.setDatabaseLogOnInfos(in_ConnectionInfos);
    else
      i_state.getDatabaseLogOnInfos().addAll(in_ConnectionInfos);
    getRequestContext().setReportStateInfo(i_state);
    return i_state.getDatabaseLogOnInfos();
  }
  
// numerele despartite prin "-"
  static String intArrayToString(int[] in_IntArray) {
    String ret = new String();
    
    // The last element is added after the loop so that no trailing dash appears; for example {3,
    // 0, 12} gives "3-0-12", while null or empty input gives the empty string.
    if (in_IntArray != null && in_IntArray.length > 0) {
      for (int k1 = 0; k1 < in_IntArray.length - 1; k1++) {
        ret = ret + Integer.toString(in_IntArray[k1]);
        ret = ret + "-";
      }
      ret = ret + Integer.toString(in_IntArray[in_IntArray.length - 1]);
    }
    
    return ret;
  }
  
  /**
   * Reverses intArrayToString: "3-0-12" gives {3, 0, 12}. Null or empty input gives null rather
   * than an empty array, and a non-numeric token throws NumberFormatException. StringTokenizer
   * skips empty tokens, so the array length is the count of non-empty tokens.
   */
  static int[] parseIntArray(String in_String) {
    int[] ret = null;
    
    if (in_String != null && in_String.length() > 0) {
      StringTokenizer tokens = new StringTokenizer(in_String, "-");
      ret = new int[tokens.countTokens()];
      
      int k1 = 0;
      while (tokens.hasMoreTokens()) {
        ret[k1++] = Integer.parseInt(tokens.nextToken());
      }
    }
    
    return ret;
  }
  
  // creeaza un nou request context, de tip PageRequestContext
  RequestContextBase createRequestContext() {
    // Every setter that changes state info calls this, so the previous context survives only in
    // the caller's local copy taken beforehand.
    this.requestContext = new PageRequestContext();
      return this.requestContext;
    }

  /**
   * Disposes a created IReportSource and clears the field; a raw source object is simply dropped,
   * and reportTarget is kept so setLocale can restore it.
   */
  void disposeReportSource_() {
    if (reportSource != null)
      if (reportSource instanceof IReportSource)
        ((IReportSource)reportSource).dispose();
    reportSource = null;
  }
    
// apostrofurile se prefixeaza cu backslash
  static String escapeQuotes_(String in_String) {
      // Copies every character except the two quote forms unchanged; for example it's becomes
      // it\'s. The argument must not be null.
      StringBuffer buffer_ = new StringBuffer();
      for (int iChar = 0; iChar < in_String.length(); ++iChar) {
          char currentChar = in_String.charAt(iChar);
          String escapedString = "";
          if (currentChar == '\'')
              escapedString = "\\'";
          else if (currentChar == '’')
              escapedString = "\\’";
          else
              escapedString = in_String.substring(iChar, iChar+1);
          buffer_.append(escapedString);
      }
      return buffer_.toString();
  }
  
    /**
     * Default path: stored logons first, with a prompt only when none are stored.
     */
    ConnectionInfos getLogOnInfos() throws ReportSDKExceptionBase {
    return getLogOnInfos(false);
  }
    
    /**
     * With false, stored logons win and the main report is prompted only when none are stored.
     * With true, the current subreport, including on-demand ones, is prompted only while
     * unsureConnectionCount is 0; otherwise the stored logons are returned. Either prompt result
     * is merged into state by storeLogOnInfos.
     */
    ConnectionInfos getLogOnInfos(boolean promptForLogOnInfos) throws ReportSDKExceptionBase {
    ConnectionInfos ret = null;
    if (!promptForLogOnInfos) {
      // mai intai se cauta in state
      ret = getStoredLogOnInfos();
      // An empty stored list counts the same as a missing one.
      if ((ret  == null)||(ret.size() <= 0))
        // cerere prompt
        ret = storeLogOnInfos(promptForLogOnInfos(null ));
    }
    else if (unsureConnectionCount == 0)
          // cerere prompt on-demand pt subraport
          ret = storeLogOnInfos(promptForLogOnInfos(getSubreportName2()));
        else
          // se incearca sa se obt din state
          ret = getStoredLogOnInfos();
    return ret;
    }

    Object getAttachedData() {
    return this.attachedData;
  }

  HighLightContent getHighLightContent() {
    return this.highLightContent;
  }

  String getTarget() {
    return this.target;
  }

  Locale getLocale() {
    return this.locale;
  }

  /**
   * Returns null when the context has no state info; a request context must exist.
   */
  private ConnectionInfos getStoredLogOnInfos() throws ReportSDKExceptionBase {
    ConnectionInfos ret = null;
    if (getRequestContext().getReportStateInfo() != null) 
      ret = getRequestContext().getReportStateInfo().getDatabaseLogOnInfos();
    return ret;
  }
    
// cere sursei informatiile de conectare; cu nume de subraport se includ si subrapoartele on-demand
  private ConnectionInfos promptForLogOnInfos(String name) throws ReportSDKExceptionBase {
    ConnectionInfos ret = null;

    if (getReportSource() != null) {
      // set the IPrompingRequestInfo
      IPromptingRequestInfo promptinfo = new PromptingRequestInfo();
      // A null or empty name asks for all logons without on-demand subreports; a name restricts
      // the prompt to that report and includes on-demand subreports.
      if ((name == null) || (name.length() == 0)) {
        promptinfo.setAll(true);
        promptinfo.setIncludeOndemandSubreport(false);
      }
      else {
        promptinfo.setAll(true);
        promptinfo.setReportName(name);
        promptinfo.setIncludeOndemandSubreport(true);
      }
      ret = getReportSource().getPromptDatabaseLogOnInfos(promptinfo);
    }
    return ret;
  }

  int getUnsureConnectionCount() {
    return this.unsureConnectionCount;
  }

  /**
   * Returns the cached fields when there is at least one. Otherwise it asks the source for every
   * parameter, including on-demand subreports, and caches the result in state even when that
   * result is empty.
   */
  Fields getParameterFields2() throws ReportSDKExceptionBase {
    Fields allparams = null;
    if (getRequestContext().getReportStateInfo() != null) {
      allparams = getRequestContext().getReportStateInfo().getParameterFields();
      if ((allparams != null) && (allparams.size() > 0))
          return allparams;
      }
    if (getReportSource() != null) {
      IPromptingRequestInfo inputparamsinfo = new PromptingRequestInfo();
      // here retrun all paras, incl on-demand subrpt.
      inputparamsinfo.setAll(true);
      inputparamsinfo.setIncludeOndemandSubreport(true);
      allparams = getReportSource().getPromptParameterFields(inputparamsinfo);
      // Save the parameter fields into state info
      IReportStateInfo state = getRequestContext().getReportStateInfo();
      if (state == null)
        state = new ReportStateInfo();
      state.setParameterFields(allparams);
      getRequestContext().setReportStateInfo(state);
    }
    return allparams;
  }
  
// creates the IReportSource from the stored source object through the factory, once
  IReportSource getReportSource() throws ReportSDKExceptionBase {
    // Once the IReportSource is created, it is returned directly; the first call records the raw
    // object in reportTarget for later use by saveViewState and setLocale.
    if (reportSource instanceof IReportSource)
      return (IReportSource) reportSource;
    reportTarget = reportSource;
    // Example: state "abc", with tracing on and query "x=1&VanqaRequestTracing=on&y=2", gives
    // "abc:on".
    String sourcestate = getSourceState();;
    if (requestTracing) {
        String requestTracingValue = extractRequestTracing();
        if (requestTracingValue != null)
           sourcestate = sourcestate + ":" + requestTracingValue;
    }

    // The factory receives the raw object, the attached data, the state and the locale, and its
    // result replaces the raw object in reportSource.
    IReportSource ret = getReportSourceFactory().createReportSource(reportSource, getAttachedData(), sourcestate, getLocale());

    reportSource = ret;
    return (IReportSource) reportSource;
  }
  
// the factory is instantiated lazily from its class name
  IReportSourceFactory getReportSourceFactory() throws ReportSDKExceptionBase {
    // Created on first use through a no-argument constructor; any failure to load, create or cast
    // it is passed to throwWebReportingException with the load view state error message.
    if (reportSourceFactory  == null)
      try {
        reportSourceFactory  = (IReportSourceFactory) Class.forName(reportSourceFactoryClass).newInstance();
      }
    catch (Exception exception) {
      com.torvevia.report.web.shared.WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", this.locale), exception);
    }
  return reportSourceFactory;
  }

  String getReportSourceFactoryClassName() {
    return this.reportSourceFactoryClass;
  }

  private String getSourceState() {
  return this.reportSourceState;
  }

  /**
   * Null until createRequestContext has run.
   */
  RequestContextBase getRequestContext() {
    return this.requestContext;
  }
    
// returns the value of the vanqarequesttracing query parameter, or null
  private String extractRequestTracing() {
	String ret = null;
	if (queryString != null && queryString.length() > 0) {
		String lowercasedQueryString = queryString.toLowerCase();
		String requestTracingParameterString = "vanqarequesttracing=";
		// The name is matched case-insensitively, but the value is cut from the original string,
		// so it keeps its case and runs to the next & or to the end.
		int index = lowercasedQueryString.indexOf(requestTracingParameterString);
		if (index != -1) {
			String temp = queryString.substring(index + requestTracingParameterString.length());
			int temp2 = temp.indexOf("&");
			if (temp2 != -1)
				temp = temp.substring(0, temp2);
			ret = temp;
		}
	}
	return ret;
  }
    
  // obtine formula de selectie din state sau, daca lipseste, de la sursa
  String getSelectionFormula2() throws ReportSDKExceptionBase {
    String formula = null;
    if (getRequestContext().getReportStateInfo() != null) {
      formula = getRequestContext().getReportStateInfo().getSelectionFormula();
      if ((formula != null) && (formula.length() > 0))
          return formula;
      }
    // When no formula is stored, the source's report info is fetched for the current context and
    // its selection formula is cached in state; an empty cached formula makes later calls ask the
    // source again.
    if (getReportSource() != null) {
      IReportStateInfo stateInfo = getRequestContext().getReportStateInfo();
      IReportInfo info = getReportSource().getReportInfo(getRequestContext());
      if (stateInfo == null)
        stateInfo = new ReportStateInfo();
      formula = info.getReportStateInfo().getSelectionFormula();
      stateInfo.setSelectionFormula(formula);
      getRequestContext().setReportStateInfo(stateInfo);
    }
    return formula;
  }
  
// numele subraportului din request context, sau null
  private String getSubreportName2() {
    String subreportName = null;
    SubreportRequestContext context = null;
    // The subreport context is read only when the context is a RequestContext; otherwise the name
    // stays null.
    if (getRequestContext() instanceof RequestContext)
      context = (SubreportRequestContext) ((RequestContext)getRequestContext()).getSubreportRequestContext();
    if (context != null)
      subreportName = context.getSubreportName();
    return subreportName;
  }
    
  String getViewTimeSelectionFormula2()  {
    // Unlike the other getters, this one reads only the stored state and never asks the source, so
    // it can return null or an empty string.
    String formula = null;
    if (getRequestContext().getReportStateInfo() != null) {
      formula = getRequestContext().getReportStateInfo().getViewTimeSelectionFormula();
      if ((formula != null) && (formula.length() > 0))
        return formula; 
    }
    return formula;
  }
    
// does nothing here
  void setAutoRefresh(boolean autoRefresh) {
  }

  boolean hasReportSource() {
    // True for either a raw source object or a created IReportSource; it does not create one.
    return (reportSource != null);
  }

  // whether the report source can give its pages: no parameter value and no database logon is missing
  boolean isReportReady() throws ReportSDKExceptionBase {
    if (getReportSource() == null)
      return false;
    // The current state info is passed along so the source can compare against values already
    // supplied; logons are checked only when no parameter is reported.
    IPromptingRequestInfo info = new PromptingRequestInfo();
    info.setReportStateInfo(getRequestContext().getReportStateInfo());
    info.setAll(false);
    Fields missingValues = getReportSource().getPromptParameterFields(info);
    if (missingValues != null && missingValues.size() > 0)
      return false;
    ConnectionInfos missingLogons = getReportSource().getPromptDatabaseLogOnInfos(info);
    return missingLogons == null || missingLogons.size() == 0;
  }
  
// marcheaza sectiunea ceruta si primul obiect vizibil care se potriveste dupa nume sau text
  void highlightPage(Page page, HighLightContent content) {
    if ((content == null || page == null))
        return;
    // Matching ignores case: the search value is lowercased once here, and each object's text is
    // lowercased when it is compared.
    String text = content.getValue();
    if (text != null)
      text = text.toLowerCase();
    String groupPath = content.getDataContext();
    Sections sections = page.getSections();
    // A non-negative section number restricts the loop to that section, highlights the section and
    // skips the group path check. A negative one scans every section whose group info text equals
    // the group path, or every section when the path is empty.
    int targetIndex = content.getSectionNumber();
    int size = sections.getCount();
    for (int i = 0; i < size; i++) {
        if (!(targetIndex < 0) && targetIndex != i)
            continue;
        Section section = sections.getSection(i);
        if (targetIndex >= 0)
          section.setHighLight(true);
        
        if ((groupPath == null || groupPath.equals("") || targetIndex >= 0) 
            || (section.getGroupInfo() != null && section.getGroupInfo().toString().equals(groupPath ))) {
            ReportObjects rptObjects =  section.getReportObjects();
            for (int j = 0; j < rptObjects.getCount(); j++) {
                ReportObject obj = rptObjects.getReportObject(j);
                // Hidden objects are never highlighted.
                if (!obj.isVisible())
                  continue;
                String name = obj.getName();
                // A name match is tried before text, and the first hit ends the whole search, so
                // at most one object is highlighted. Example: value "total" matches an object
                // whose text is "Grand Total" if no earlier visible object matched.
                if (name != null && name.equalsIgnoreCase(content.getName())) {
                  obj.setHighLight(true);
                  return;
                }
                if (text != null && text.length() > 0) {
                  String textObj = obj.toString();
                  if (textObj != null  && textObj.toLowerCase().indexOf(text) != -1) {
                      obj.setHighLight(true);
                      return;
                  }
                }
            }
        }
       }
  }

  boolean isHighlightEnabled() {
    return this.highlightEnabled;
  }

  void restoreViewState(Object viewState) throws ReportSDKExceptionBase {
    if (viewState != null) {
      // The argument must be a Hashtable like the one saveViewState builds; any other type throws
      // ClassCastException.
      Hashtable savedState = (Hashtable) viewState ;
      try {
        String reportSourceObjectString = (String) savedState.get(REPORT_URI_KEY);
        if (reportSourceObjectString!= null) {
          // The string is decoded, turned back into the raw object by the factory and installed
          // through setReportSource, which also creates the new request context that the steps
          // below fill in.
          Object reportSourceObject = getReportSourceFactory().stringToObject(URLUtility.viewStateArgDecode(reportSourceObjectString));
          setReportSource(reportSourceObject);
        }

        // The nested table is read without a null check, so it must be present; saveViewState
        // writes it whenever a request context exists.
        Hashtable promptRequestContext = (Hashtable) savedState.get(PROMPT_REQUEST_CONTEXT_KEY);
        if (getRequestContext().getReportStateInfo() == null)
            getRequestContext().setReportStateInfo(new ReportStateInfo());
        if (promptRequestContext.containsKey(SELECTION_FORMULA_KEY))
            getRequestContext().getReportStateInfo().setSelectionFormula(URLUtility.viewStateArgDecode((String) promptRequestContext.get(SELECTION_FORMULA_KEY)));
        if (promptRequestContext.containsKey(VIEW_TIME_SELECTION_FORMULA_KEY))
            getRequestContext().getReportStateInfo().setViewTimeSelectionFormula(URLUtility.viewStateArgDecode((String) promptRequestContext.get(VIEW_TIME_SELECTION_FORMULA_KEY)));
        // A missing count means it was 0, because saveViewState omits a zero count.
        if (promptRequestContext.containsKey(UNSURE_CONNECTIONS_KEY))
            unsureConnectionCount = ((Integer) promptRequestContext.get(UNSURE_CONNECTIONS_KEY)).intValue();
        else
            unsureConnectionCount = 0;
        Object logOnInfo = promptRequestContext.get(LOG_ON_INFO_KEY);
        if (logOnInfo != null) {
            try {
                // Logons saved with serializeAndEncryptObject are read back with the matching
                // decrypt call; read and parse failures go to throwWebReportingException.
                Object obj = SerializationUtility.deserializeAndDecryptObject(URLUtility.viewStateArgDecode((String) logOnInfo));
                if (obj != null)
                    getRequestContext().getReportStateInfo().setDatabaseLogOnInfos((ConnectionInfos) obj);
            } catch (IOException ex) {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", this.locale), ex);
            } catch (SAXException ex) {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", this.locale), ex);
            }
        }
        Object pptgInfo = promptRequestContext.get(PPTG_INFO_KEY);
        if (pptgInfo != null) {
            try {
                // Parameter fields are read back from the XML that getXMLFromObject produced in
                // saveViewState.
                Object obj = SerializationUtility.getObjectFromXML(URLUtility.viewStateArgDecode((String) pptgInfo));
                if (obj != null)
                    getRequestContext().getReportStateInfo().setParameterFields((Fields) obj);
            } catch (IOException ex) {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", this.locale), ex);
            } catch (SAXException ex) {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", this.locale), ex);
            }
        }
        // restore the report source state
	if(savedState.containsKey(REPORT_SOURCE_STATE_KEY)) {
            String _sourceState = (String)savedState.get(REPORT_SOURCE_STATE_KEY);
            if(_sourceState != null && _sourceState.length() > 0) {
            	setSourceState(_sourceState);
                if(getReportSource() instanceof IAdvancedReportSource)
                      ((IAdvancedReportSource)getReportSource()).loadState(_sourceState);
            	}
	}
      }
      catch (UnsupportedEncodingException ex) {
        // An unsupported encoding is only printed, so whatever was restored before it stays in
        // place.
        ex.printStackTrace();
      }
    }
  }

  void encodeDrilldownValue(Object sender, BeforeRenderDrilldownEvent event) {
    // Replaces the event value with its escapeQuotes_ form; the value must not be null.
    event.setValue(escapeQuotes_(event.getValue()));
  }
    
// reinitializeaza starea interna pentru o noua cerere
  void reset() {
    // Clears only render and highlight state; the source, factory, request context, locale and
    // target are kept for the next request.
    htmlContent = null;
    highlightEnabled = false;
    highLightContent = null;
    unsureConnectionCount = 0;
  }

  public void onRenderScript(OnRenderScriptEvent event) {
      if (scriptListener != null)
          scriptListener.onRenderScript(event);
      // If the delegate marked the event handled, it takes over; otherwise the script is appended
      // to htmlContent and the event is marked handled.
      if (!event.getHandled()) {
          htmlContent.setScript(htmlContent.getScript() + event.getScript());
          event.setHandled(true);
      }
  }

  public void onRenderStyle(OnRenderStyleEvent event) {
      if (styleListener != null)
          styleListener.onRenderStyle(event);
      // Applies the same delegation rule as onRenderScript to style text.
      if (!event.getHandled()) {
          // add style to the html content
          htmlContent.setStyle(htmlContent.getStyle() + event.getStyle());
          event.setHandled(true);
      }

  }

  void refreshReport() throws ReportSDKExceptionBase {
    // Creates the source first if needed, then asks it to refresh.
    getReportSource().refresh();
  }

  Object saveViewState() throws ReportSDKExceptionBase {
    Hashtable hash = new Hashtable();

    // With no request context, an empty Hashtable is returned and neither the source state nor the
    // source object is saved.
    if (getRequestContext() != null) {
      Hashtable promptRequestContext = new Hashtable();
      IReportStateInfo reportState = getRequestContext().getReportStateInfo();
      if (reportState != null) {
        ReportSDKVector field = reportState.getParameterFields();
        if (field != null) {
          Fields params = (Fields)field.clone(true);
          int count = params.size();
          for (int iParmIdx = 0; iParmIdx < count; ++iParmIdx) {
            // Each parameter in the list returned by clone(true) loses its browse field before it
            // is serialized.
            ParameterField param = (ParameterField) params.getField(iParmIdx);
            param.setBrowseField(null);
            // with current values set, the default values are not saved
            if (param.getCurrentValues() != null && param.getCurrentValues().size() > 0) {
                param.setDefaultValues(null);
            }
            // otherwise keep at most 50 default values
            else if (param.getDefaultValues() != null) {
                ArrayList dftValues = param.getDefaultValues();

                // Example: with 53 default values, indices 52, 51 and 50 are removed, leaving the
                // first 50.
                for (int iDftIdx = dftValues.size(); iDftIdx > 50; --iDftIdx)
                    dftValues.remove(iDftIdx - 1);
            }
          }
          try {
            String fieldDef = SerializationUtility.getXMLFromObject(params);
            // An empty serialization is not stored, so on restore the key is absent and the
            // parameter fields are left as they are.
            if (fieldDef != null && !fieldDef.equals("")) {
                promptRequestContext.put(PPTG_INFO_KEY, URLUtility.viewStateArgEncode(fieldDef));
            }
          }
          catch (IOException exception) {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_SaveViewState", this.locale), exception);
          }
        }
        if (reportState.getDatabaseLogOnInfos() != null) {
          try {

            String LogOnInfoDef = SerializationUtility.serializeAndEncryptObject(reportState.getDatabaseLogOnInfos());
            if (LogOnInfoDef != null && !LogOnInfoDef.equals("")) {
                promptRequestContext.put(LOG_ON_INFO_KEY, URLUtility.viewStateArgEncode(LogOnInfoDef));
            }
          }
          catch (IOException exception) {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_SaveViewState", this.locale), exception);
          }
        }
        // A zero count is omitted; restoreViewState treats a missing key as 0.
        if (this.unsureConnectionCount != 0)
            promptRequestContext.put(UNSURE_CONNECTIONS_KEY, new Integer(this.unsureConnectionCount));
        String selectionFormula = reportState.getSelectionFormula();
        if (selectionFormula != null && !selectionFormula.equals(""))
            promptRequestContext.put(SELECTION_FORMULA_KEY, URLUtility.viewStateArgEncode(selectionFormula));
        String viewTimeSelectionFormula = reportState.getViewTimeSelectionFormula();
        if (viewTimeSelectionFormula != null && !viewTimeSelectionFormula.equals(""))
            promptRequestContext.put(VIEW_TIME_SELECTION_FORMULA_KEY, URLUtility.viewStateArgEncode(viewTimeSelectionFormula));
      }
      hash.put(PROMPT_REQUEST_CONTEXT_KEY, promptRequestContext);
      // This call creates the IReportSource if only the raw object was set, so saving can run the
      // factory.
      if(getReportSource() instanceof IAdvancedReportSource) {
            String sourceState = ((IAdvancedReportSource)getReportSource()).saveState();
            if(sourceState != null)
                hash.put(REPORT_SOURCE_STATE_KEY, sourceState);
      }
      // reportTarget, the raw object recorded when the source was created, is saved rather than
      // the IReportSource; the factory's string form is what restoreViewState passes to
      // stringToObject.
      if (getAttachedData() != null || reportTarget != null)
      {
        String fieldsFromSource= getReportSourceFactory().objectToString(reportTarget);
        if (fieldsFromSource != null && fieldsFromSource.length() > 0)
            hash.put(REPORT_URI_KEY, URLUtility.viewStateArgEncode(fieldsFromSource));
      }
    }
    return hash;
  }

  void setHighlightEnabled(boolean in_Enabled) {
    this.highlightEnabled = in_Enabled;
  }

  void setLogOnInfos(ConnectionInfos in_LogOnInfos) {
    // An equal logon list already in state makes this a no-op; otherwise a new context gets the
    // logons plus the old parameters and both formulas.
    if ((getRequestContext() != null) && (getRequestContext().getReportStateInfo() != null) && 
        (getRequestContext().getReportStateInfo().getDatabaseLogOnInfos() != null)
        ) {
        if (getRequestContext().getReportStateInfo().getDatabaseLogOnInfos().equals(in_LogOnInfos)){
            return;
      }
    }
    // The old context must be captured before createRequestContext replaces the field, or the
    // values copied below would be lost.
    RequestContextBase oldContext = getRequestContext();
    RequestContextBase reqcontext = createRequestContext();
    if (reqcontext.getReportStateInfo() == null)
        reqcontext.setReportStateInfo(new ReportStateInfo());
    reqcontext.getReportStateInfo().setDatabaseLogOnInfos(in_LogOnInfos);
    // copy the remaining state info
    if (oldContext != null && oldContext.getReportStateInfo() != null) {
        reqcontext.getReportStateInfo().setParameterFields(oldContext.getReportStateInfo().getParameterFields());
        reqcontext.getReportStateInfo().setSelectionFormula(oldContext.getReportStateInfo().getSelectionFormula());
        reqcontext.getReportStateInfo().setViewTimeSelectionFormula(
            oldContext.getReportStateInfo().getViewTimeSelectionFormula());
      }
    saveRequestContext(reqcontext);
  }

  void setRequestTracing(boolean value) {
    // Must be set before the source is created to affect the state passed to the factory.
    requestTracing = value;
  }
    
  void setAttachedData(Object data) {
    this.attachedData = data;
  }

  void setHighLightContent(HighLightContent content) {
    this.highLightContent = content;
  }

  void setTarget(String target) {
    this.target = target;
  }
    
  // la schimbarea locale-ului sursa se recreeaza din obiectul initial
  void setLocale(Locale in_Locale) {
    // An equal locale changes nothing. Otherwise, when a created source has a recorded raw object,
    // the source is disposed and reportSource reverts to that object, so the next getReportSource
    // builds it again with the new locale.
    if (!locale.equals(in_Locale)) {
     locale = in_Locale;
      if ((reportSource instanceof IReportSource) && reportTarget != null) {
          disposeReportSource_();
          reportSource = reportTarget;
      }
    }
  }
  
  void setUnsureConnectionCount(int value) {
    this.unsureConnectionCount = value;

  }
  
  void setParameterFields2(Fields info) {
    // Follows the same replace-and-copy pattern as setLogOnInfos, with parameter fields as the new
    // value and Fields.equals as the no-op test.
    if ((getRequestContext() != null) && (getRequestContext().getReportStateInfo() != null) && 
        (getRequestContext().getReportStateInfo().getParameterFields() != null)) {
      Fields pra = getRequestContext().getReportStateInfo().getParameterFields();
      if (pra.equals(info))
          return;
    }
    RequestContextBase oldContext = getRequestContext();
    // This local shadows the field of the same name; createRequestContext has already stored the
    // same object in the field.
    RequestContextBase requestContext = createRequestContext();
    if (requestContext.getReportStateInfo() == null)
        requestContext.setReportStateInfo(new ReportStateInfo());
    requestContext.getReportStateInfo().setParameterFields(info);
    //remember all the stateInfo
    if (oldContext != null && oldContext.getReportStateInfo() != null) {
      requestContext.getReportStateInfo().
          setDatabaseLogOnInfos(oldContext.getReportStateInfo().getDatabaseLogOnInfos());
      requestContext.getReportStateInfo().setSelectionFormula(oldContext.getReportStateInfo().getSelectionFormula());
      requestContext.getReportStateInfo().setViewTimeSelectionFormula(oldContext.getReportStateInfo().getViewTimeSelectionFormula());
    }
    saveRequestContext(requestContext);
  }

  void setReportSource(Object inReportSource) throws ReportSDKExceptionBase {
    // The old source is dropped without dispose.
    if (reportSource != null) {
      reportSource = null;
    }
    // let the requestContext be saved first.
    saveRequestContext(createRequestContext());
    reportSource = inReportSource;
  }
  
  void setReportSourceFactory(IReportSourceFactory value) {
    // A factory set here is used as is, and the class name is no longer consulted.
    this.reportSourceFactory  = value;
  }

  void setReportSourceFactoryClassName(String value) {
    this.reportSourceFactoryClass = value;
  }

  private void setSourceState(String state)
  {
    this.reportSourceState = state;
  }

// does nothing here
  void saveRequestContext(RequestContextBase reqcxt) {

  }
  
  void setSelectionFormula2(String in_SelectionFormula) {
    // A null stored formula never matches, so setting null over null still builds a new context.
    if ((getRequestContext() != null) && 
        (getRequestContext().getReportStateInfo() != null) && 
        (getRequestContext().getReportStateInfo().getSelectionFormula() != null)
        ) 
    {
        if (getRequestContext().getReportStateInfo().getSelectionFormula().equals(in_SelectionFormula))
            return;
    }
    RequestContextBase oldContext = getRequestContext();
    RequestContextBase requestContext = createRequestContext();
    if (requestContext.getReportStateInfo() == null)
        requestContext.setReportStateInfo(new ReportStateInfo());
    requestContext.getReportStateInfo().setSelectionFormula(in_SelectionFormula);
    if (oldContext != null && oldContext.getReportStateInfo() != null) {
      requestContext.getReportStateInfo().setParameterFields(oldContext.getReportStateInfo().getParameterFields());
      requestContext.getReportStateInfo().setDatabaseLogOnInfos(oldContext.getReportStateInfo().getDatabaseLogOnInfos());
      requestContext.getReportStateInfo().setViewTimeSelectionFormula(
      oldContext.getReportStateInfo().getViewTimeSelectionFormula());  
      }
    saveRequestContext(requestContext);
  }

  void setQueryString(String value) {
    // Consulted only when requestTracing is on, and only by the getReportSource call that creates
    // the source.
    queryString = value;
  }

  void setViewTimeSelectionFormula2(String in_ViewTimeSelectionFormula) {
    // Follows the same pattern for the view-time formula; getViewTimeSelectionFormula2 reads the
    // value back from the new context's state.
    if ((getRequestContext() != null) && (getRequestContext().getReportStateInfo() != null) && 
        (getRequestContext().getReportStateInfo().getViewTimeSelectionFormula() != null)) {
        if (getRequestContext().getReportStateInfo().getViewTimeSelectionFormula().equals(in_ViewTimeSelectionFormula))
          return;
    }
    RequestContextBase oldContext = getRequestContext();
    RequestContextBase requestContext = createRequestContext();
    if (requestContext.getReportStateInfo() == null)
        requestContext.setReportStateInfo(new ReportStateInfo());
    requestContext.getReportStateInfo().setViewTimeSelectionFormula(in_ViewTimeSelectionFormula);
    if (oldContext != null && oldContext.getReportStateInfo() != null) {
        requestContext.getReportStateInfo().setParameterFields(oldContext.getReportStateInfo().getParameterFields());
        requestContext.getReportStateInfo().setDatabaseLogOnInfos(oldContext.getReportStateInfo().getDatabaseLogOnInfos());
        requestContext.getReportStateInfo().setSelectionFormula(oldContext.getReportStateInfo().getSelectionFormula());
    }
    saveRequestContext(requestContext);
  }

};
