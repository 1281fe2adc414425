/*
 * Adapts a report viewer to the JSF component lifecycle by forwarding every setting and request to
 * a ViewerBridge, whose ViewerState holds the actual viewer properties. During restoreState or
 * decode, decodeWithRetry runs processEvents, which initializes the viewer once per request
 * through initViewer. That initialization applies EL value bindings and request data in
 * processRequest, resolves a named report source, restores the posted JSON view state and has the
 * bridge process the request before queued events are broadcast. saveState packs the superclass
 * state with a map of viewer properties, and restoreState replays that map through the same
 * setters used by tags and bindings. requestContext marks whether the current request has been
 * initialized, and resetViewer clears it and swaps in a fresh bridge that inherits the previous
 * settings.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.bridge.EventStore;
import com.torvevia.report.web.bridge.ParameterPromptHandler;
import com.torvevia.report.web.bridge.LogonPromptHandler;
import com.torvevia.report.web.bridge.PromptHandler;
import com.torvevia.report.web.bridge.ViewerBridge;
import com.torvevia.report.web.event.IBroadcaster;
import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.DefaultEventQueue;
import com.torvevia.report.web.event.DefaultBroadcaster;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.RelativeURIUtility;
import com.dranetor.report.web.viewer.CrDocumentViewTypeEnum;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.faces.component.UIComponentBase;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;

/**
 * The <code>UIReportPageViewer</code> is the JSF component that renders the report viewer.
 * It extends the <code>UIComponentBase</code> class.
 */
public class UIReportPageViewer extends UIComponentBase 
{

   /**
	* Component family constant
	* 
    */
   static public final String COMPONENT_FAMILY = "CrystalReports.DHTMLViewer";
   
   /**
    * Component type constant
    */
   public static final String COMPONENT_TYPE = "CrystalReports.DHTMLViewer"; 
   
   /**
    * The <code>UIReportPageViewer</code> uses <code>ViewerBridge</code> as a viewer bridge.
    * <code>viewerBridge</code> processes all the viewer actions and events.
    */
   private ViewerBridge viewerBridge = null;
   
   /**
    * Stores the information about the current request.
    */
   private RequestInfo requestContext = null;
   
   /**
    * Stores the viewer ID.
    */
   private String viewerId = null;

   /**
    * These are the keys of the map built by collectViewerState and read back by applyViewerState.
    * Both methods must use the same constant for a property, or a saved value is not restored
    * after a save and restore round trip.
    */
   private static final String ALLOW_DATABASE_LOGON_PROMPTING = "AllowDatabaseLogonPrompting";
   private static final String ALLOW_DRILL_DOWN = "AllowDrillDown";
   private static final String ALLOW_PARAMETER_PROMPTING = "AllowParameterPrompting";
   private static final String DISPLAY_DRILLDOWN_TABS = "DisplayDrilldownTabs";
   private static final String DISPLAY_PAGE = "DisplayPage";
   private static final String DISPLAY_TOOLBAR = "DisplayToolbar";
   private static final String DISPLAY_TOOLBAR_EXPORT_BUTTON = "DisplayToolbarExportButton";
   private static final String DISPLAY_TOOLBAR_FIND_BUTTON = "DisplayToolbarFindButton";
   private static final String DISPLAY_TOOLBAR_FIND_PAGE_BUTTON = "DisplayToolbarFindPageButton";
   private static final String DISPLAY_TOOLBAR_LOGO = "DisplayToolbarLogo";
   private static final String DISPLAY_TOOLBAR_PAGE_NAVIGATION_BUTTONS = "DisplayToolbarPageNavigationButtons";
   private static final String DISPLAY_TOOLBAR_PRINT_BUTTON = "DisplayToolbarPrintButton";
   private static final String DISPLAY_TOOLBAR_REFRESH_BUTTON = "DisplayToolbarRefreshButton";
   private static final String DISPLAY_TOOLBAR_TOGGLE_PARAMETER_PANEL_BUTTON = "DisplayToolbarToggleParameterPanelButton";
   private static final String DISPLAY_TOOLBAR_TOGGLE_TREE_BUTTON = "DisplayToolbarToggleTreeButton";
   private static final String DISPLAY_TOOLBAR_ZOOM_LIST = "DisplayToolbarZoomList";
   private static final String ENABLE_PAGE_TO_GROW = "EnablePageToGrow";
   private static final String HEIGHT = "Height";
   private static final String HYPERLINK_TARGET = "HyperlinkTarget";
   private static final String LEFT = "Left";
   private static final String PRINT_MODE = "PrintMode";
   private static final String PRODUCT_LOCALE = "ProductLocale";
   private static final String REPORT_SOURCE = "ReportSource";
   private static final String STYLE_SHEET = "StyleSheet";
   private static final String TOOL_PANEL_VIEW_TYPE = "ToolPanelViewType";
   private static final String TOOL_PANEL_WIDTH = "ToolPanelWidth";
   private static final String TOOL_PANEL_WIDTH_UNIT = "ToolPanelWidthUnit";
   private static final String TOP = "Top";
   private static final String VIEWER_NAME = "ViewerName";
   private static final String WIDTH = "Width";
   private static final String ZOOM_PERCENTAGE = "ZoomPercentage";
   /**
    * Holds the previous bridge's ViewerState and is set only by resetViewer. collectViewerState
    * reads from it, so until resetViewer has run, saveState stores an empty viewer-state map and
    * only the superclass state is saved.
    */
   private com.torvevia.report.web.state.ViewerState reportState	= null;

   /**
    * Constructs the <code>UIReportPageViewer</code>.  
    * <br><br>
    * This constructor 
    * <ul>
    * <li>Initializes the viewer bridge.</li>
    * <li>Calls the <code>initialize</code> method.</li>
    * </ul>
    */
   public UIReportPageViewer()
   {
      // Passes this component to the bridge's event queue. The bridge must exist before initialize
      // runs, because initialize dereferences it at once.
      viewerBridge = new ViewerBridge(new ViewerEventQueue(this));
      initialize();
   }
   
   /**
    * Constructs the <code>UIReportPageViewer</code>.
    *
    * @param viewerBridge1 - the viewerBridge
    */
   UIReportPageViewer(final ViewerBridge viewerBridge1)
   {
      // Injects an existing bridge instead of creating one. The bridge must be non-null, because
      // initialize calls setMode on it straight away.
      viewerBridge = viewerBridge1;
      initialize();
   }


   /**
    * Performs the component's initialization.
    * <br><br>
    * <ul>
    * <li>Sets the mode of the viewer bridge.</li>
    * <li>Registers this component with the viewer state.</li>
    * </ul>
    */
   private void initialize()
   {
      // The mode is always set, but registration only happens when a ViewerState exists. Every
      // setter below goes through getViewerState(), so they all rely on the bridge supplying one.
      viewerBridge.setMode(
         com.torvevia.report.web.bridge.BridgeMode.DEFAULT);
         
	  if(viewerBridge.getViewerState() != null)
	  {
		 viewerBridge.getViewerState().setViewer(this);
      }
   }

   /**
    * Applies the value for the ValueBinding attribute.
    */
   private void applyValueBindings()
   {
      // Each binding is evaluated against the current FacesContext and applied only when it yields
      // the expected type. A missing binding, a null result or a value of another type (for
      // example a String bound to reportSource) leaves the current ViewerState untouched.
      // processRequest calls this after restoreState has replayed the saved map, so a bound value
      // overrides the value restored from the previous request.
      ValueBinding vbReportSource = getValueBinding("reportSource");
      if(vbReportSource != null)
      {
         Object v = vbReportSource.getValue(getFacesContext());		 
         if(v instanceof IReportSource)
            setReportSource((IReportSource)v);
      }
      
      // Logon infos go to the logon prompt handler rather than to ViewerState. They are therefore
      // not part of the saved state map and are only reapplied from the binding on each request.
      ValueBinding vbDatabaseLogonInfos = getValueBinding("databaseLogonInfos");
      if(vbDatabaseLogonInfos != null)
      {
         Object v = vbDatabaseLogonInfos.getValue(getFacesContext());		 
         if(v instanceof ConnectionInfos)
            setDatabaseLogonInfos((ConnectionInfos)v);
      }
      
      // Parameter fields are handed to the parameter prompt handler, so like logon infos they are
      // absent from the saved state map.
      ValueBinding vbParameterFields = getValueBinding("parameterFields");
      if(vbParameterFields != null)
      {
         Object v = vbParameterFields.getValue(getFacesContext());		 
         if(v instanceof Fields)
            setParameterFields((Fields)v);
      }
      
      // The attribute names looked up here differ in case and form from the setter names
      // (toolpanelwidthunit, crystalheight, zoomPercentage). A binding is applied only if it is
      // registered under exactly the string used here.
      ValueBinding vbToolPanelWidthUnit = getValueBinding("toolpanelwidthunit");
      if(vbToolPanelWidthUnit != null)
      {
         Object v = vbToolPanelWidthUnit.getValue(getFacesContext());		 
         if(v instanceof CrHtmlUnitEnum)
            setToolPanelWidthUnit((CrHtmlUnitEnum)v);
      }
      
      ValueBinding vbProductLocale = getValueBinding("productlocale");
      if(vbProductLocale != null)
      {
         Object v = vbProductLocale.getValue(getFacesContext());		 
         if(v instanceof Locale)
            setProductLocale((Locale)v);
      }
      
      ValueBinding vbPrintMode = getValueBinding("printmode");
      if(vbPrintMode != null)
      {
			Object v = vbPrintMode.getValue(getFacesContext());
			if (v instanceof CrPrintMode)
				setPrintMode((CrPrintMode) v);
      }
   
      // Integer bindings must evaluate to java.lang.Integer. A Long, or a String such as "150",
      // makes getIntegerBinding return null and the setter is skipped. The setters then apply
      // their own ranges: a bound zoomPercentage of 0, for example, is ignored by
      // setZoomPercentage.
      Integer I = getIntegerBinding("zoomPercentage");
      if(I != null)
            setZoomPercentage(I.intValue());
      
	  I = getIntegerBinding("toolPanelWidth");
      if(I != null)
            setToolPanelWidth(I.intValue());
      
	  I = getIntegerBinding("crystalheight");
      if(I != null)
            setHeight(I.intValue());
	
	  I = getIntegerBinding("crystalleft");
      if(I != null)
            setLeft(I.intValue());
      
	  I = getIntegerBinding("crystaltop");
      if(I != null)
            setTop(I.intValue());
      
	  I = getIntegerBinding("crystalwidth");
      if(I != null)
            setWidth(I.intValue());
      
	  // Boolean bindings need a java.lang.Boolean result. A String "true" is not converted and is
	  // ignored.
	  Boolean B = getBooleanBinding("allowdatabaselogonprompting");
      if(B != null)
            setAllowDatabaseLogonPrompting(B.booleanValue());
	
	B = getBooleanBinding("allowdrilldown");
      if(B != null)
            setAllowDrillDown(B.booleanValue());
	 
	B = getBooleanBinding("allowparameterprompting");
      if(B != null)
            setAllowParameterPrompting(B.booleanValue());
	 
	// The view type string is converted with CrToolPanelViewTypeEnum.fromString, and
	// setToolPanelViewType ignores a null enum, so only a non-null conversion result changes the
	// panel.
	String S = getStringBinding("toolpanelviewtype");
      if(S != null)
            setToolPanelViewType(CrToolPanelViewTypeEnum.fromString(S));

	B = getBooleanBinding("displaypage");
      if(B != null)
            setDisplayPage(B.booleanValue());
	 
	B = getBooleanBinding("displaytoolbar");
      if(B != null)
            setDisplayToolbar(B.booleanValue());
	
	B = getBooleanBinding("displayexportbutton");
      if(B != null)
            setDisplayToolbarExportButton(B.booleanValue());	 
	 
	B = getBooleanBinding("displayfindbutton");
      if(B != null)
            setDisplayToolbarFindButton(B.booleanValue());
	 
	B = getBooleanBinding("displayfindpagebutton");
      if(B != null)
            setDisplayToolbarFindPageButton(B.booleanValue());
	 
	B = getBooleanBinding("displaylogo");
      if(B != null)
            setDisplayToolbarLogo(B.booleanValue());
	 
	B = getBooleanBinding("displaypagenavigationbuttons");
      if(B != null)
            setDisplayToolbarPageNavigationButtons(B.booleanValue());
	 
	B = getBooleanBinding("displayprintbutton");
      if(B != null)
            setDisplayToolbarPrintButton(B.booleanValue());
	 
	B = getBooleanBinding("displayrefreshbutton");
      if(B != null)
            setDisplayToolbarRefreshButton(B.booleanValue());
	
	B = getBooleanBinding("displaytoggletreebutton");
      if(B != null)
            setDisplayToolbarToggleTreeButton(B.booleanValue());
	 
	B = getBooleanBinding("displaytoggleparameterbutton");
      if(B != null)
            setDisplayToolbarToggleParameterPanelButton(B.booleanValue());
	 
	B = getBooleanBinding("displaydrilldowntabs");
      if(B != null)
            setDisplayDrilldownTabs(B.booleanValue());
         
	B = getBooleanBinding("displayzoomlist");
      if(B != null)
            setDisplayToolbarZoomList(B.booleanValue());
	 
	B = getBooleanBinding("enablepagetogrow");
      if(B != null)
            setEnablePageToGrow(B.booleanValue());
	 
	// The style sheet, hyperlink target and viewer name String bindings are applied last. The
	// viewer name matters afterwards, because restoreJsonState uses it to pick this viewer's entry
	// in the posted composite state.
	S = getStringBinding("crystalstylesheet");
      if(S != null)
            setStyleSheet(S);
	 
	S = getStringBinding("hyperlinktarget");
      if(S != null)
            setHyperlinkTarget(S);
	 
	S = getStringBinding("viewername");
      if(S != null)
            setViewerName(S);
   }

   /**
    * Returns the bound value when the binding exists and evaluates to an Integer, otherwise null.
    * Callers can then tell an absent or mistyped binding from a real value and keep the current
    * setting.
    */
   private Integer getIntegerBinding(final String attribute)
   {
      Integer I = null;
      ValueBinding vb = getValueBinding(attribute);
      if(vb != null)
      {
         Object v = vb.getValue(getFacesContext());		 
         if(v instanceof Integer)
            I = (Integer)v;
      }
      return I;
   }
   
   /**
    * Follows the same pattern as getIntegerBinding for Boolean values. Null means no binding, a
    * null result or a non-Boolean result.
    */
   private Boolean getBooleanBinding(final String attribute)
   {
      Boolean B = null;
      ValueBinding vb = getValueBinding(attribute);
      if(vb != null)
      {
         Object v = vb.getValue(getFacesContext());		 
         if(v instanceof Boolean)
            B = (Boolean)v;
      }
      
      return B;
   }
   
   /**
    * Follows the same pattern for String values. Only a null or non-String result becomes null;
    * any String is returned unchanged.
    */
   private String getStringBinding(final String attribute)
   {
      String s = null;
      ValueBinding vb = getValueBinding(attribute);
      if(vb != null)
      {
         Object v = vb.getValue(getFacesContext());		 
         if(v instanceof String)
            s = (String)v;
      }
      return s;
   }

   
   /**
    * Returns the first colon-separated segment of the component's client id, which is passed to
    * the bridge in applyRequest. For the client id "form1:viewer" the tokenizer yields "form1".
    * For "viewer", which has no colon, the whole id is returned. A null id, or one made only of
    * colons, gives null.
    */
   private String getClientIdPrefix(final FacesContext context)
   {
      String clientId = getClientId(context);
      
      String prefix = null;
      if(null != clientId)
      {
         java.util.StringTokenizer x =
            new java.util.StringTokenizer(clientId, ":");
		 if(x.hasMoreTokens())
         {
            prefix = x.nextToken();
		 }
      }
      
      return prefix;
   }

   /**
    * Processes the viewer request data.
    */
   protected void processRequest(final FacesContext context, final RequestInfo requestInfo)
   { 
      // Device info is built from the request headers before any state changes, then passed to the
      // bridge together with the request below.
      DeviceInfo deviceInfo = buildDeviceInfo(context);
	   
      // Store the relative request URI
      if(this.viewerBridge != null && this.viewerBridge.getViewerState() != null) {
         // The relative URI is stored on the viewer state for this request, and the started flag
         // is reset so each request begins unstarted. Both steps are skipped when the bridge or
         // its viewer state is missing.
         String longURI = RelativeURIUtility.getRelativeRequestURI((javax.servlet.http.HttpServletRequest)context.getExternalContext().getRequest());
         this.viewerBridge.getViewerState().setRequestURI(longURI);
         // Reset the started flag for this request
         this.viewerBridge.getViewerState().setStarted(false);
      }

		// The locale comes from the servlet request when the external request is a ServletRequest,
		// otherwise from the view root. If neither is available it stays null, and null is passed
		// to applyRequest.
		Locale requestLocale =  null;
		
		if (context.getExternalContext() != null && 
			context.getExternalContext().getRequest() instanceof javax.servlet.ServletRequest)
		{
			javax.servlet.ServletRequest request = (javax.servlet.ServletRequest)
				context.getExternalContext().getRequest();
			requestLocale = request.getLocale();
		}
		else if (context.getViewRoot() != null)
			requestLocale = context.getViewRoot().getLocale();

      // Value bindings are applied before applyRequest, so the bridge sees the bound settings,
      // including a bound report source, when it reads the request.
      applyValueBindings();
   
      viewerBridge.applyRequest(requestInfo, deviceInfo, null, getClientIdPrefix(context), requestLocale);
      
      // Runs last, so a report source name present in the viewer state after applyRequest is
      // resolved into a report source before initViewer has the bridge process the request.
      loadReportSource();
   }
   
   /**
    * Resolves the viewer state's report source name into an IReportSource by asking the current
    * report source to create one for that name and the product locale. A null or empty name does
    * nothing. An SDK failure becomes a RuntimeException carrying only the message, with no cause
    * attached. A result that is not an IReportSource is dropped, and the loaded name is then not
    * recorded.
    */
   private void loadReportSource() {
      com.torvevia.report.web.state.ViewerState viewerState = this.viewerBridge.getViewerState();
      if (viewerState != null) {
         String reportSourceName = viewerState.getReportSourceName();
         if(reportSourceName != null && reportSourceName.length() > 0)  {
            // Resolve ReportSourceName into ReportSource
            Object objRptSource = null;
            try {
               // The existing report source acts as the factory, so getReportSource() must be
               // non-null whenever a name is set.
               objRptSource = viewerState.getReportSource().newReportSource(
                  reportSourceName, 
                  viewerState.getProductLocale());
            } 
            catch(ReportSDKExceptionBase e) {
               throw new RuntimeException(e.getMessage());
            }

            // The name is recorded together with the source, so the state holds which name the
            // current source was loaded from.
            if (objRptSource != null && objRptSource instanceof IReportSource) {
               viewerState.setReportSource((IReportSource)objRptSource);
               viewerState.setLoadedReportSourceName(reportSourceName);
            }
         }
      }
   }
   
   /**
    * Decodes the request.
    */
   public void decode(final FacesContext context)
   {   	
      // All decoding goes through decodeWithRetry. restoreState also calls it, so initViewer's
      // requestContext check keeps initialization from running twice in one request, while events
      // are broadcast on each call.
      decodeWithRetry(context);
   } 

   /**
    * Returns a <code>DeviceInfo</code> with user-agent and accept info.
    * The user-agent and accept info are from the request headers.
    *
    * @param context a FacesContext object
    * @return a DeviceInfo object which has User-Agent and Accept info.
    */
   private DeviceInfo buildDeviceInfo(FacesContext context)
   {
      String strUserAgent = null;
      String strAccept = null;
      // Headers are read from the request header map. A missing external context, map or header
      // leaves that value null, and DeviceInfo is built from whatever was found.
      ExternalContext externalContext = context.getExternalContext();
      if (externalContext != null)
      {
         java.util.Map headers = externalContext.getRequestHeaderMap();
         if (headers != null)
         {
            strUserAgent = (String) headers.get("User-Agent");
            strAccept = (String) headers.get("Accept");
         }
      }
      DeviceInfo deviceInfo = new DeviceInfo(strUserAgent, strAccept);
      return deviceInfo;
   }
   
   /**
    * Restores the UIReportPageViewer's previously saved state.
    */
   public void restoreState(final FacesContext context, final Object state)
   {

      // Nothing is restored, and no decoding happens, if the context, saved state, bridge or its
      // viewer state is missing.
      if ((viewerBridge == null) || (context == null) || (state == null) || (viewerBridge.getViewerState() == null))
      {
         return;
      }

      // The saved state is expected to be the two-element array produced by saveState. An array of
      // another length skips both the superclass and the viewer restore but still falls through to
      // decoding.
      Object[] arrayState = (Object[]) state;

      if (arrayState.length == 2)
      {
         Object uiComponentState = arrayState[0];

         // Superclass state is restored first, then the viewer map is replayed through the public
         // setters. Each setter's range checks therefore apply again; a saved Height of 0, for
         // example, is ignored.
         super.restoreState(context, uiComponentState);

         if (arrayState[1] instanceof Map)
         {
            Map viewerState = (Map) arrayState[1];
            applyViewerState(viewerState);
         }
      }

      // Decoding starts here as well as in decode, so the viewer is processed with the restored
      // settings.
      decodeWithRetry(context);
   }

   /**
    * Restores a JSON state object (see {@link JSONObject}), if available
    */
   private void restoreJsonState(final RequestInfo requestInfo)
   {
      // Reads the CRVCompositeViewState request parameter, parses it as JSON and keeps only the
      // entry stored under this viewer's name. For a posted value {"viewer1":{...}} and a viewer
      // named viewer1, the inner object is passed on. If the parameter is absent, is not an
      // object, has no matching key, or the entry is not an object, null is passed to the bridge
      // instead.
      JSONObject jsonCompositeViewState = null;
      String strViewerState = null;

      // Get the composite viewer state
      try
      {
         strViewerState = requestInfo.getParameterFromRequest("CRVCompositeViewState");
      }
      catch (java.io.UnsupportedEncodingException e)
      {
         // An unsupported encoding is wrapped in an unchecked exception. decodeWithRetry catches
         // only ReportSDKExceptionBase, so this propagates past it rather than reaching
         // handleException.
         throw new RuntimeException(e);
      }
      if (strViewerState != null)
      {
         Object objCompositeViewState = JSONObject.parse(strViewerState);         

         if (objCompositeViewState instanceof JSONObject)
         {
            // fetch the state of this viewer
            String viewerName = this.viewerBridge.getViewerState().getViewerName();
            // The viewer name is read from the viewer state without a null check on that state. A
            // viewer with no name never matches a key, so its view state is always null.
            if ((viewerName != null) && ((JSONObject)objCompositeViewState).containsKey(viewerName))
            {
               Object stateTemp = ((JSONObject)objCompositeViewState).get(viewerName);

               if (stateTemp instanceof JSONObject)
               {
                  jsonCompositeViewState = (JSONObject)stateTemp;
               }
            }
         }

      }

      try
      {
         // SDK failures are wrapped in a RuntimeException with the original as cause. As unchecked
         // exceptions they bypass the retry in decodeWithRetry.
         this.viewerBridge.restoreState(jsonCompositeViewState, requestInfo);
      }
      catch (ReportSDKExceptionBase e)
      {
         throw new RuntimeException(e);
      }
   }

   /**
    * Saves the component state and the viewer state.
    */
   public Object saveState(FacesContext context)
   {
      // The layout is fixed: index 0 holds the superclass state and index 1 the viewer map.
      // restoreState checks for this length and reads these indexes.
      Object values[] = new Object[2];

      values[0] = super.saveState(context);
      values[1] = collectViewerState();

      return values;
   }

   /**
    * Collects the viewer state in a map
    * @return java.util.Map
    */
   private Map collectViewerState()
   {
      // Builds the map of viewer properties from reportState. Enums and the locale are stored as
      // their toString text and integers are boxed; applyViewerState converts them back with
      // fromString and JSFViewerTag.parseLocale. The report source is stored as the object itself.
      // If reportState is null, an empty map is returned.
      Map state = new HashMap();

      com.torvevia.report.web.state.ViewerState viewerState = getReportState();

      if (viewerState == null)
      {
         return state;
      }

      try
      {
         // Entries are added one at a time, so a getter that throws leaves the map holding only
         // the keys put before it.
         state.put(ALLOW_DATABASE_LOGON_PROMPTING, viewerState.getAllowDatabaseLogonPrompting());
         state.put(ALLOW_DRILL_DOWN, viewerState.getAllowDrillDown());
         state.put(ALLOW_PARAMETER_PROMPTING, viewerState.getAllowParameterPrompting());
         state.put(DISPLAY_DRILLDOWN_TABS, viewerState.getDisplayDrilldownTabs());
         state.put(DISPLAY_PAGE, viewerState.getDisplayPage());
         state.put(DISPLAY_TOOLBAR, viewerState.getDisplayToolbar());
         state.put(DISPLAY_TOOLBAR_EXPORT_BUTTON, viewerState.getDisplayToolbarExportButton());
         state.put(DISPLAY_TOOLBAR_FIND_BUTTON, viewerState.getDisplayToolbarFindButton());
         state.put(DISPLAY_TOOLBAR_FIND_PAGE_BUTTON, viewerState.getDisplayToolbarFindPageButton());
         state.put(DISPLAY_TOOLBAR_LOGO, viewerState.getDisplayToolbarLogo());
         state.put(DISPLAY_TOOLBAR_PAGE_NAVIGATION_BUTTONS, viewerState.getDisplayToolbarPageNavigationButtons());
         state.put(DISPLAY_TOOLBAR_PRINT_BUTTON, viewerState.getDisplayToolbarPrintButton());
         state.put(DISPLAY_TOOLBAR_REFRESH_BUTTON, viewerState.getDisplayToolbarRefreshButton());
         state.put(DISPLAY_TOOLBAR_TOGGLE_PARAMETER_PANEL_BUTTON, viewerState.getDisplayToolbarToggleParameterPanelButton());
         state.put(DISPLAY_TOOLBAR_TOGGLE_TREE_BUTTON, viewerState.getDisplayToolbarToggleTreeButton());
         state.put(DISPLAY_TOOLBAR_ZOOM_LIST, viewerState.getDisplayToolbarZoomList());
         state.put(ENABLE_PAGE_TO_GROW, viewerState.getEnablePageToGrow());
         // Numeric properties are boxed as Integer because applyViewerState accepts only Integer
         // for these keys.
         state.put(HEIGHT, new Integer(viewerState.getHeight()));
         state.put(HYPERLINK_TARGET, viewerState.getHyperlinkTarget());
         state.put(LEFT, new Integer(viewerState.getLeft()));
         
         // Null enums and a null locale are left out rather than stored as null, so on restore the
         // current value is kept for those keys.
         if (viewerState.getPrintMode() != null)
            state.put(PRINT_MODE, viewerState.getPrintMode().toString());
         
         if (viewerState.getProductLocale() != null)
	         state.put(PRODUCT_LOCALE, viewerState.getProductLocale().toString());
         
         // The report source is stored by reference rather than as text. On restore it is applied
         // only if it is still an IReportSource.
         Object reportSource = viewerState.getReportSource();
         state.put(REPORT_SOURCE, reportSource);
         state.put(STYLE_SHEET, viewerState.getStyleSheet());
         if (viewerState.getToolPanelViewType() != null)
	         state.put(TOOL_PANEL_VIEW_TYPE, viewerState.getToolPanelViewType().toString());
         state.put(TOOL_PANEL_WIDTH, new Integer(viewerState.getToolPanelWidth()));
         if (viewerState.getToolPanelWidthUnit() != null)
	         state.put(TOOL_PANEL_WIDTH_UNIT, viewerState.getToolPanelWidthUnit().toString());
         state.put(TOP, new Integer(viewerState.getTop()));
         state.put(VIEWER_NAME, viewerState.getViewerName());
         state.put(WIDTH, new Integer(viewerState.getWidth()));
         state.put(ZOOM_PERCENTAGE, new Integer(viewerState.getZoomPercentage()));
      }
      catch (ReportSDKExceptionBase e)
      {
         // there is not much to handle/throw
         // we would loose the viewer state but at least we still have 
         // the UIComponent state
      }

      return state;
   }

    /**
     * Applies the viewer state from a Map to this UIReportPageViewer
     * @param state java.util.Map
     */     
    private void applyViewerState(final Map state) {
      
      // Replays a state map through the public setters. Each key is applied only when its value
      // has the type collectViewerState stores, so a missing key or a value of another type leaves
      // that property unchanged. The setters keep their own rules: a saved Height of 0 or a Left
      // of -1 does not change the viewer.
      Object element;

      element = state.get(ALLOW_DATABASE_LOGON_PROMPTING);
      if (element instanceof Boolean)
         setAllowDatabaseLogonPrompting(((Boolean)element).booleanValue());

      element = state.get(ALLOW_DRILL_DOWN);
      if (element instanceof Boolean)
         setAllowDrillDown(((Boolean)element).booleanValue());

      element = state.get(ALLOW_PARAMETER_PROMPTING);
      if (element instanceof Boolean)
         setAllowParameterPrompting(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_DRILLDOWN_TABS);
      if (element instanceof Boolean)
         setDisplayDrilldownTabs(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_PAGE);
      if (element instanceof Boolean)
         setDisplayPage(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_TOOLBAR);
      if (element instanceof Boolean)
         setDisplayToolbar(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_TOOLBAR_EXPORT_BUTTON);
      if (element instanceof Boolean)
         setDisplayToolbarExportButton(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_TOOLBAR_FIND_BUTTON);
      if (element instanceof Boolean)
         setDisplayToolbarFindButton(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_TOOLBAR_FIND_PAGE_BUTTON);
      if (element instanceof Boolean)
         setDisplayToolbarFindPageButton(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_TOOLBAR_LOGO);
      if (element instanceof Boolean)
         setDisplayToolbarLogo(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_TOOLBAR_PAGE_NAVIGATION_BUTTONS);
      if (element instanceof Boolean)
         setDisplayToolbarPageNavigationButtons(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_TOOLBAR_PRINT_BUTTON);
      if (element instanceof Boolean)
         setDisplayToolbarPrintButton(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_TOOLBAR_REFRESH_BUTTON);
      if (element instanceof Boolean)
         setDisplayToolbarRefreshButton(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_TOOLBAR_TOGGLE_PARAMETER_PANEL_BUTTON);
      if (element instanceof Boolean)
         setDisplayToolbarToggleParameterPanelButton(((Boolean)element).booleanValue());
         
      element = state.get(DISPLAY_TOOLBAR_TOGGLE_TREE_BUTTON);
      if (element instanceof Boolean)
         setDisplayToolbarToggleTreeButton(((Boolean)element).booleanValue());

      element = state.get(DISPLAY_TOOLBAR_ZOOM_LIST);
      if (element instanceof Boolean)
         setDisplayToolbarZoomList(((Boolean)element).booleanValue());
         
      element = state.get(ENABLE_PAGE_TO_GROW);
      if (element instanceof Boolean)
         setEnablePageToGrow(((Boolean)element).booleanValue());

      element = state.get(HEIGHT);
      if (element instanceof Integer)
         setHeight(((Integer)element).intValue());
         
      element = state.get(HYPERLINK_TARGET);
      if (element instanceof String)
         setHyperlinkTarget((String)element);

      element = state.get(LEFT);
      if (element instanceof Integer)
         setLeft(((Integer)element).intValue());
         
      // Print mode, tool-panel view type and width unit are rebuilt from their stored text through
      // the enums' fromString methods.
      element = state.get(PRINT_MODE);
      if (element instanceof String)
         setPrintMode(CrPrintMode.fromString((String)element));
         
      // The locale text, for example en_US as produced by Locale.toString, is turned back into a
      // Locale by JSFViewerTag.parseLocale.
      element = state.get(PRODUCT_LOCALE);
      if (element instanceof String)
         setProductLocale(JSFViewerTag.parseLocale((String)element));

      // setReportSource has no null check of its own, but only an IReportSource can reach it here.
      element = state.get(REPORT_SOURCE);      
      if (element instanceof IReportSource)
         setReportSource((IReportSource)element);     
      
      element = state.get(STYLE_SHEET);
      if (element instanceof String)
         setStyleSheet((String)element);
         
      element = state.get(TOOL_PANEL_VIEW_TYPE);
      if (element instanceof String)
         setToolPanelViewType(CrToolPanelViewTypeEnum.fromString((String)element));
         
      element = state.get(TOOL_PANEL_WIDTH);
      if (element instanceof Integer)
         setToolPanelWidth(((Integer)element).intValue());
         
      element = state.get(TOOL_PANEL_WIDTH_UNIT);
      if (element instanceof String)
         setToolPanelWidthUnit(CrHtmlUnitEnum.fromString((String)element));
         
      element = state.get(TOP);
      if (element instanceof Integer)
         setTop(((Integer)element).intValue());   
      
      // Restoring the viewer name lets restoreJsonState find this viewer's entry in the next
      // posted composite state.
      element = state.get(VIEWER_NAME);
      if (element instanceof String)
         setViewerName((String)element);
      
      element = state.get(WIDTH);
      if (element instanceof Integer)
         setWidth(((Integer)element).intValue());
         
      element = state.get(ZOOM_PERCENTAGE);
      if (element instanceof Integer)
         setZoomPercentage(((Integer)element).intValue());      
   }
   
   /**
    * Broadcasts the event. While a logon or parameter prompt is active,
    * broadcast viewer events are stored by that prompt handler instead.
    */
   public void broadcast(final FacesEvent event) throws AbortProcessingException
   {        
      // These locals are the bridge's logon and parameter prompt
      // handlers. The logon handler is checked first. While it is active, only ViewerEvents
      // flagged as broadcast events are stored, as their toString text, and every other event is
      // dropped without reaching listeners. Both handlers are cast to PromptHandler and
      // EventStore, so they must implement those types.
      LogonPromptHandler logonHandler = viewerBridge.getLogonPromptHandler();
      ParameterPromptHandler paramHandler = viewerBridge.getParameterPromptHandler();
      if (logonHandler != null && ((PromptHandler)logonHandler).isActive()) 
      {
         if (event instanceof ViewerEvent)
            if (((ViewerEvent)event).isBroadcastEvent())
               ((EventStore)logonHandler).storeEvent(event.toString());
      } 
      else if (paramHandler != null && ((PromptHandler)paramHandler).isActive()) 
      {
         // The parameter handler only takes events when there is no active logon prompt.
         if (event instanceof ViewerEvent)
            if (((ViewerEvent)event).isBroadcastEvent()) 
               ((EventStore)paramHandler).storeEvent(event.toString());
      } 
      else if(!(this.getFacesContext()).getResponseComplete()) 
      {
         // Events are dispatched to registered listeners only when no prompt is active and the
         // response is not yet complete.
         super.broadcast(event); 
      }
      // Runs for every event, whether or not a prompt is active. A completed response signalled by
      // the bridge is passed on to the FacesContext, and the bridge flag is cleared so the next
      // broadcast does not signal it again.
      if (this.viewerBridge.isResponseComplete())
      {
         this.getFacesContext().responseComplete();
         this.viewerBridge.setResponseComplete(false);
      }
   }

   /**
    * The bridge returned here changes whenever resetViewer or setViewerBridge runs, so callers
    * should not cache it.
    */
   ViewerBridge getViewerBridge()
   {
      return viewerBridge;
   }


   /**
    * Null until initViewer runs for the current request, and null again after resetViewer or the
    * retry in decodeWithRetry.
    */
   RequestInfo getRequestContext()
   {
      return requestContext;
   }
   
   /**
    * Registers viewer events and viewer client action listeners for this
    * component. This convenience method is equivalent to calling 
    * addFacesListener.

    * @param listener - new JSFFacesListener to be registered 
    */
   public void addViewerListener(final JSFFacesListener listener)
   {
      // Listeners are stored with the superclass's faces listeners, so they receive events through
      // the normal path in broadcast.
      super.addFacesListener(listener);   
   }
   
   /**
    * Gets the component family. 

    * @return COMPONENT_FAMILY
    */
   public String getFamily()
   {
      return COMPONENT_FAMILY;
   }
   
   /**
    * Sets the "EnablePageToGrow" property of the viewer.
    * 
    * @param bEnablePageToGrow 
    */
   public void setEnablePageToGrow(final boolean bEnablePageToGrow)
   {
      // Like most setters here, it writes straight to the current bridge's ViewerState. After
      // resetViewer, the value survives only through the state copy that resetViewer makes.
      viewerBridge.getViewerState().setEnablePageToGrow(bEnablePageToGrow);
   }
   
   /**
    * Sets the height of the viewer in pixels.
    * 
    * @param height - ignored unless positive.
    */
    public void setHeight(final int height)
	{
	   // Zero and negative heights are ignored, so setHeight(0) keeps the previous height rather
	   // than clearing it. The same rule applies in setWidth.
	   if (height > 0)
         this.viewerBridge.getViewerState().setHeight(height);
	}
	
    /**
     * Sets the width of the viewer in pixels.
     * 
     * @param width - ignored unless positive.
     */
    public void setWidth(final int width)
	{
	   if (width > 0)
         this.viewerBridge.getViewerState().setWidth(width);
	}
	
    /**
     * Sets the position of the viewer relative to the left side of the page 
     * in pixels. 
     * 
     * @param left - ignored if negative
     */
    public void setLeft(final int left)
	{
		// Unlike sizes, positions accept zero: setLeft(0) stores 0, while setLeft(-1) is ignored.
		// setTop follows the same rule.
		if (left >= 0) 
         this.viewerBridge.getViewerState().setLeft(left);
	}
	
    /**
     * Sets the position of the viewer relative to the top of the page 
     * in pixels. 
     * 
     * @param top - ignored if negative
     */
    public void setTop(final int top)
	{
	   if (top >= 0)
         this.viewerBridge.getViewerState().setTop(top);
	}
	
    /**
     * Sets whether the viewer displays the group tree, by setting the
     * tool-panel view-type to the group tree or to none.
     * 
     * @param bDisplayGroupTree - Specifies whether the Group Tree should be displayed.
     */
    public void setDisplayGroupTree(final boolean bDisplayGroupTree)
	{
	   // There is no separate group-tree flag. True selects the groupTree panel and false selects
	   // none, replacing any other panel type set earlier.
	   if (bDisplayGroupTree)
		{
         setToolPanelViewType(CrToolPanelViewTypeEnum.groupTree);
		}
		else
		{
         setToolPanelViewType(CrToolPanelViewTypeEnum.none);
		}
	}
	
    /**
     * Sets the tool-panel view-type; null is ignored. 
     * 
     * @param toolPanelViewType
     */
    public void setToolPanelViewType(CrToolPanelViewTypeEnum toolPanelViewType)
	{
	   // A null type is ignored, which also covers a fromString conversion in applyValueBindings
	   // or applyViewerState that yields null.
	   if (toolPanelViewType != null)
         this.viewerBridge.getViewerState().setToolPanelViewType(toolPanelViewType);
	}
	
    /**
     * Sets the document view type
     * 
     * @param docViewType
     */  
    public void setDocumentViewType(CrDocumentViewTypeEnum docViewType)
	{
      // There is no null check here, and the document view type is not part of the saved state
      // map, so restoreState does not reapply it.
      this.viewerBridge.getViewerState().setDocumentViewType(docViewType);
	}
	
    /**
     * Sets a value indicating whether the report page is displayed.
     * 
     * @param displayPage boolean
     */    
    public void setDisplayPage(final boolean displayPage)
	{
       this.viewerBridge.getViewerState().setDisplayPage(displayPage);
	}
	
    /**
     * Sets a value indicating whether to display the toolbar of the viewer.
     * 
     * @param displayToolbar boolean
     */      
    public void setDisplayToolbar(final boolean displayToolbar)
	{
       this.viewerBridge.getViewerState().setDisplayToolbar(displayToolbar);
	}
	
    /**
     * Sets the tool-panel width of the viewer. For example:
     * &lt;crystal:viewer reportSource="&#35;{Report}" displayGroupTree="true" 
     * toolPanelWidth="150" /&gt;
     * 
     * @param groupTreeWidth
     */
    public void setGroupTreeWidth(final int groupTreeWidth)
	{
		// Forwards unchanged to setToolPanelWidth, which has no range check, so zero or negative
		// widths are passed through.
		setToolPanelWidth(groupTreeWidth);
	}
	
	/**
	 * Sets the width of the tool-panel. For example:
     * &lt;crystal:viewer reportSource="&#35;{Report}" displayGroupTree="true" 
     * toolPanelWidth="150" /&gt;
	 * 
	 * @param toolPanelWidth
	 */
	public void setToolPanelWidth(final int toolPanelWidth)
	{
	   // Unlike setWidth, there is no range check here; any int reaches the viewer state and the
	   // saved map.
	   this.viewerBridge.getViewerState().setToolPanelWidth(toolPanelWidth);
	}
	
	/**
	 * Sets the tool panel width unit.
	 * 
     * @param groupTreeWidthUnit - see {@link CrHtmlUnitEnum} for possible
     * values
     */
    public void setGroupTreeWidthUnit(CrHtmlUnitEnum groupTreeWidthUnit)
	{
      // Forwards unchanged to setToolPanelWidthUnit.
      setToolPanelWidthUnit(groupTreeWidthUnit);
	}
	
	/**
	 * Sets the tool panel width unit. For value bindings, the attribute 
	 * "toolpanelwidthunit" is used.
	 * 
     * @param toolPanelWidthUnit - see {@link CrHtmlUnitEnum} for possible
     * values
     */
    public void setToolPanelWidthUnit(CrHtmlUnitEnum toolPanelWidthUnit)
	{
      // There is no null check. A null unit is handed to the viewer state, and collectViewerState
      // then leaves the unit key out of the saved map.
      this.viewerBridge.getViewerState().setToolPanelWidthUnit(toolPanelWidthUnit);
	}
	
	/**
	 * Sets the zoom percentage of the viewer.
	 * 
     * @param zoomPercentage - ignored unless positive
     */
    public void setZoomPercentage(final int zoomPercentage)
	{
		if (zoomPercentage > 0)
		{
         // Values at or below zero never reach the viewer state. When a value is set, false is
         // always passed as the second argument.
         this.viewerBridge.getViewerState().setZoomPercentage(zoomPercentage, false);
		}
	}
	
   /**
    * Sets the style sheet used to style the viewer.
    * 
    * @param styleSheet
    */
   public void setStyleSheet(final String styleSheet)
   {
      // A null style sheet is stored as given. It is then saved as a null map value, which
      // applyViewerState skips.
      this.viewerBridge.getViewerState().setStyleSheet(styleSheet);
   }
   
    /**
     * Sets the print mode
     * 
     * @param printMode - Specifies the print mode, which must be 
     * {@link CrPrintMode} enumerator
     */
    public void setPrintMode(CrPrintMode printMode)
    {
      // A null mode is passed through. collectViewerState omits PRINT_MODE when the mode is null.
      viewerBridge.getViewerState().setPrintMode(printMode);
    }
	
	/**
	 * Disables/enables database logon prompts
     * 
     * @param allowDatabaseLogonPrompting
     */
    public void setAllowDatabaseLogonPrompting(final boolean allowDatabaseLogonPrompting)
	{
       this.viewerBridge.getViewerState().setAllowDatabaseLogonPrompting(allowDatabaseLogonPrompting);
	}
	
    /**
     * Enables/disables the drill down capability in the viewer.
     * 
    * @param allowDrillDown 
    */
    public void setAllowDrillDown(final boolean allowDrillDown)
	{
      this.viewerBridge.getViewerState().setAllowDrillDown(allowDrillDown);
	}
	
	/**
	 * Enables/disables prompting for the parameter values.
	 * 
	 * @param allowParameterPrompting
	 */
	public void setAllowParameterPrompting(final boolean allowParameterPrompting)
	{
	   this.viewerBridge.getViewerState().setAllowParameterPrompting(allowParameterPrompting);
	}
	
	/**
	 * Sets the target where hyperlinks are opened; null is ignored.
	 * 
     * @param hyperlinkTarget - The hyperlink destination. 
	 */
	public void setHyperlinkTarget(final String hyperlinkTarget)
	{
      // A null target is ignored, so a missing binding or saved value cannot clear the current
      // target.
      if (hyperlinkTarget != null)
         this.viewerBridge.getViewerState().setHyperlinkTarget(hyperlinkTarget);
	}
	
	/**
	 * Forwards to setDisplayDrilldownTabs, so both names set the same drilldown-tabs flag.
	 */
	public void setDisplayToolbarViewList(final boolean displayDrilldownTabs)
   {
      setDisplayDrilldownTabs(displayDrilldownTabs);
   }
	
	/**
	 * Sets whether the drilldown tabs are displayed.
	 * 
     * @param displayDrilldownTabs - If True the drilldown tabs are displayed 
     * otherwise hidden.
     */
    public void setDisplayDrilldownTabs(final boolean displayDrilldownTabs)
	{
	   this.viewerBridge.getViewerState().setDisplayDrilldownTabs(displayDrilldownTabs);
    }
    
	/**
	 * DisplayExportButton - Specifies whether the toolbar's export button is visible. 
	 * 
     * @param displayExportButton - if True the export button is displayed otherwise hidden.
     */
    public void setDisplayToolbarExportButton(final boolean displayExportButton)
	{
	   // Each toolbar flag setter writes one ViewerState flag directly, with no guard. Each flag
	   // has a matching key in the saved state map and a matching Boolean binding in
	   // applyValueBindings.
	   this.viewerBridge.getViewerState().setDisplayToolbarExportButton(displayExportButton);
	}
	
    /**
     * DisplayFindPageButton - Specifies whether the toolbar's FindPage button is visible. 
     * 
     * @param displayFindPageButton - if True the FindPage button is displayed otherwise hidden. 
     */
    public void setDisplayToolbarFindPageButton(final boolean displayFindPageButton)
    {
       this.viewerBridge.getViewerState().setDisplayToolbarFindPageButton(displayFindPageButton);
    }
    
	/**
	 * DisplayToolbarPageNavigationButtons - Specifies whether the page navigation 
	 * buttons are visible or not.
	 * 
     * @param displayNavigationButtons - if True the Page Navigation buttons are 
     * displayed otherwise hidden.
     */
    public void setDisplayToolbarPageNavigationButtons(final boolean displayNavigationButtons)
	{
	   this.viewerBridge.getViewerState().setDisplayToolbarPageNavigationButtons(displayNavigationButtons);
	}
	
	/**
	 * DisplayToolbarPrintButton - Specifies whether the Print button is visible in the toolbar. 
	 * 
     * @param displayPrintButton - if True the Print button is displayed otherwise hidden. 
     */
    public void setDisplayToolbarPrintButton(final boolean displayPrintButton)
	{
	   this.viewerBridge.getViewerState().setDisplayToolbarPrintButton(displayPrintButton);
	}
	
	/**
	 * DisplayRefreshButton - Specifies whether the Refresh button is displayed in the toolbar.
	 * 
     * @param displayRefreshButton - if True the Refresh button is displayed otherwise hidden. 
     */  
    public void setDisplayToolbarRefreshButton(final boolean displayRefreshButton)
	{
	   this.viewerBridge.getViewerState().setDisplayToolbarRefreshButton(displayRefreshButton);
	}

	
	/**
	 * DisplayToolbarFindButton - Specifies whether the toolbar's find button is visible. 
	 * 
     * @param displayFindButton - if True the Find button is displayed otherwise hidden. 
     */  
    public void setDisplayToolbarFindButton(final boolean displayFindButton)
	{
	   this.viewerBridge.getViewerState().setDisplayToolbarFindButton(displayFindButton);
	}
	
	/**
	 * DisplayToggleTreeButton - Specifies whether the 
	 * show/hide group tree button is displayed in the toolbar.
	 * 
     * @param displayToggleTreeButton
     */ 
    public void setDisplayToolbarToggleTreeButton(final boolean displayToggleTreeButton)
	{
	   this.viewerBridge.getViewerState().setDisplayToolbarToggleTreeButton(displayToggleTreeButton);
	}
	
	/**
	 * DisplayToggleParameterButton - Specifies whether the show/hide 
	 * parameter panel button is displayed in the toolbar.
	 * 
     * @param displayToggleParameterPanelButton
     */ 
    public void setDisplayToolbarToggleParameterPanelButton(final boolean displayToggleParameterPanelButton)
	{
	   this.viewerBridge.getViewerState().setDisplayToolbarToggleParameterPanelButton(displayToggleParameterPanelButton);
	}
	
	/**
	 * DisplayZoomList - Specifies whether the zoom list is displayed in the viewer toolbar.
	 */
	public void setDisplayToolbarZoomList(final boolean displayZoomList)
	{
	   this.viewerBridge.getViewerState().setDisplayToolbarZoomList(displayZoomList);
	}
	
	/**
	 * DisplayLogo - Specifies whether the logo is displayed in the viewer's toolbar.
	 */
	public void setDisplayToolbarLogo(final boolean displayLogo)
	{
	   this.viewerBridge.getViewerState().setDisplayToolbarLogo(displayLogo);
	}
	
	/**
	 * Specifies the report source to be rendered.
	 * 
	 * @param reportSource
	 */
	public void setReportSource(IReportSource reportSource)
    {
       // There is no null check. loadReportSource may replace this source during processRequest
       // when the viewer state carries a report source name.
       this.viewerBridge.getViewerState().setReportSource(reportSource);
    }
    
    /**
	 * Sets the viewer name property; null is ignored. 
     * 
     * @param viewerName
     */
    public void setViewerName(final String viewerName)
	{
      // A null name is ignored. The name is the key restoreJsonState uses to find this viewer's
      // posted state.
      if (null != viewerName)
         this.viewerBridge.getViewerState().setViewerName(viewerName);
	}
	
	/**
	 * A collection of logon parameters for the databases used by the report. 
	 * 
     * @param connectionInfos - the connection infos
     */
    public void setDatabaseLogonInfos(ConnectionInfos connectionInfos)
	{
	   // Requires the bridge to have a logon prompt handler. The infos are kept there, not in
	   // ViewerState, and are not saved by saveState.
	   this.viewerBridge.getLogonPromptHandler().setConnectionInfos(connectionInfos);
	}
	
	/**
	 * A collection of parameters that are passed into the parameters panel.
	 * 
     * @param parameterFields - the parameter fields
     */
    public void setParameterFields(Fields parameterFields)
	{
	   // Requires the bridge to have a parameter prompt handler. Like logon infos, the fields are
	   // not part of the saved state map.
	   this.viewerBridge.getParameterPromptHandler().setParameterFields(parameterFields);
	}
    
    /**
     * Sets the product locale. This setter is also used to apply the 
     * locale associated to a value binding. 
     * 
     * @param productLocale The locale with which the viewer should display
     *            its content.
     */
    public void setProductLocale(Locale productLocale)
    {
       // The product locale is also the locale passed to newReportSource in loadReportSource. It
       // is saved as its Locale.toString text.
       this.viewerBridge.getViewerState().setProductLocale(productLocale);
    }

   /**
    * Get the viewer ID
    */
   String getViewerId()
   {
      // Set by handleException to the id that renderException returns.
      return viewerId;
   }

   /**
    * Set the viewer ID
    */
   void setViewerId(final String viewerId1)
   {
      this.viewerId = viewerId1;
   }

   /**
    * Set the viewer bridge
    */
   void setViewerBridge(final ViewerBridge newViewerBridge)
   {
      // Replaces the bridge without calling initialize again, so mode setting and viewer
      // registration are not repeated for the new bridge.
      this.viewerBridge = newViewerBridge;
   }

   /**
    * Checks to see if given viewerBridge matches the one that this page
    * viewer instance is using.
    */
   boolean isViewerBridge(final ViewerBridge bridge)
   {
      // Compares by identity, not equals, so only the exact instance in use matches.
      return bridge == this.viewerBridge;
   }

   /**
    * Init the viewer.
    */
   private void initViewer(
      final FacesContext context, 
      final IEventQueue queue,
      final IBroadcaster broadcaster)
   {
      // requestContext serves as a once-per-request flag. It is assigned before any processing, so
      // later calls in the same request return at once even if processing threw. decodeWithRetry
      // and resetViewer set it back to null to force a fresh run.
      if(requestContext == null) {
         requestContext = new RequestInfo(context);
         ResponseAdapter responseAdapter = new ResponseAdapter(context);

         // Set the event queue
         viewerBridge.setEventQueue(queue);
         
         // The queue is installed before processRequest and the broadcaster after it, so
         // processRequest runs with the new queue but not yet with the new broadcaster.
         processRequest(context, requestContext);

         // Set the event broadcaster
         viewerBridge.setBroadcaster(broadcaster);

         // The posted JSON view state is restored before process, so the bridge processes the
         // request against this viewer's restored state. SDK failures here become
         // RuntimeExceptions carrying only the localized message, which decodeWithRetry does not
         // catch.
         try
         {
            // Restore JSON state object
            restoreJsonState(requestContext);

            // Process the request
            viewerBridge.process(requestContext, responseAdapter);
         }
         catch(ReportSDKExceptionBase e)
         {
            throw new RuntimeException(e.getLocalizedMessage());
         }
      }
      
	}

   /**
    * Process the viewer's events.
    */
   protected void processEvents(final FacesContext context)
      throws ReportSDKExceptionBase
   {
      // A fresh queue and broadcaster are created on every call. initViewer installs them on the
      // bridge only on the first call of a request, while broadcastEvents always receives the new
      // broadcaster.
      DefaultEventQueue eventQueue = new DefaultEventQueue();
      DefaultBroadcaster eventBroadcaster = new DefaultBroadcaster();

      initViewer(context, eventQueue, eventBroadcaster);

		if (viewerBridge != null)
     	   viewerBridge.broadcastEvents(eventBroadcaster);
   }
   
   /**
    * Handles the exception.
    */
   void handleException(final Exception e)
   {
      try
      {
         // Asks the bridge to render the exception and keeps the returned id as the viewer id. If
         // rendering itself fails, a RuntimeException is thrown carrying the localized message of
         // the exception being handled.
         setViewerId(viewerBridge.renderException(e));
      }
      catch (ReportSDKExceptionBase ee)
      {
         throw new RuntimeException(e.getLocalizedMessage());
      }
      
   }

   /**
    * Decodes the returning request with retry.
    */
   protected void decodeWithRetry(FacesContext context)
   {
      try
      {
         // On success, returning here skips all retry handling.
         processEvents(context);
         return;
      }
      catch (ReportSDKExceptionBase e)
      {
         // On this server error code, retry once with a cleared session and request context
         if(e instanceof ReportSDKServerException && 
			((ReportSDKServerException)e).errorCode() == -2147217380)
         {
            // Clearing requestContext is what makes initViewer run again; without that, the second
            // processEvents would only broadcast. Only one retry is made, and any exception from
            // it, checked or unchecked, is passed to handleException.
            try
            {
               com.torvevia.report.web.state.ViewerState viewerState =
                  viewerBridge.getViewerState();
               if (viewerState != null)
                  viewerState.setSession(null); 
      
               // Drop the request context so that the viewer is initialized again
               requestContext = null;

               // Now process the events again
               processEvents(context);
            }
            catch (Exception ex)
            {
               handleException(ex);
            }
         }
         else
         {
            // Every other SDK exception is rendered rather than rethrown. Unchecked exceptions
            // from the first attempt are not caught and propagate to the JSF lifecycle.
            handleException(e);
         }
      }
   }


   /**
    * Resets the viewer for the next request.
    */
   protected void resetViewer() throws ReportSDKExceptionBase
   {
      // Order matters here. The old ViewerState is kept in reportState before the bridge is
      // replaced; collectViewerState then reads that snapshot and applyViewerState copies it into
      // the new bridge's state. Without the snapshot, nothing would be collected, because
      // collectViewerState reads only reportState. Logon infos, parameter fields and the document
      // view type are not in the map, so they are not carried over.
      requestContext = null;
      setReportState(viewerBridge.getViewerState());
      viewerBridge = new ViewerBridge(new ViewerEventQueue(this));
      initialize();
      applyViewerState(collectViewerState());
   }
   
   private void setReportState(final com.torvevia.report.web.state.ViewerState newReportState)
   {
      reportState = newReportState;
   }
   
   private com.torvevia.report.web.state.ViewerState getReportState()
   {
      return reportState;
   }
   
  
}
