/*
 * A JSF component that shows a report viewer by delegating almost everything to a ViewerContainer
 * whose layout is set to page mode and whose ViewerState holds every display option. Both
 * restoreState and decode lead to processRequestWithRetry. That method creates an event queue and
 * broadcaster and runs a one-time initialization guarded by m_request: value bindings, locale, URI
 * and report source setup in prepareRender, then listener registration, JSON view-state restore
 * and request reading. It then processes events. saveState and restoreState carry the options
 * across requests as a two-element array of the base component state and a string-keyed map.
 * broadcast routes events to the logon or parameter component when one needs rendering and
 * otherwise to ordinary JSF listeners. Failures are turned into an error string by
 * handleException, with one retry for a specific server error code.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.a.g;
import com.torvevia.report.web.a.r;
import com.torvevia.report.web.component.CrViewerLayoutEnum;
import com.torvevia.report.web.component.LogonComponentBase;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.EventQueue;
import com.torvevia.report.web.event.IBroadcaster;
import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.ViewerBroadcaster;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.RelativeURIUtility;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.CrDocumentViewTypeEnum;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.faces.component.UIComponentBase;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class UIReportPageViewer extends UIComponentBase
{

    /**
     * Builds its own container whose event queue adapter refers back to this component, then runs
     * initViewer so the page layout and the state's link to this component are in place before any
     * setter is called.
     */
    public UIReportPageViewer()
    {
        m_viewerModel = null;
        m_request = null;
        m_errorString = null;
        m_viewerModel = new ViewerContainer(new EventQueueAdapter(this));
        initViewer();
    }

    /**
     * Accepts a container from code in the same package instead of creating one, and applies the
     * same initViewer setup to it.
     */
    UIReportPageViewer(ViewerContainer viewerModel)
    {
        m_viewerModel = null;
        m_request = null;
        m_errorString = null;
        m_viewerModel = viewerModel;
        initViewer();
    }

    /**
     * Must run each time m_viewerModel is replaced (both constructors and resetViewer), because
     * the layout and the state's public-container link belong to the container instance. If the
     * container has no state object yet, only the layout is set.
     */
    private void initViewer()
    {
        m_viewerModel.setLayout(CrViewerLayoutEnum.PAGE);
        if(m_viewerModel.getStateObject() != null)
            m_viewerModel.getStateObject().setPublicContainer(this);
    }

    /**
     * Copies each JSF value binding that exists and holds a value of the expected type into the
     * state through the public setters. Missing bindings, null values and values of another type
     * are skipped and leave the current setting unchanged. Runs inside prepareRender on every
     * initialization, so bound values override anything restoreState put back from the saved map.
     */
    private void applyValueBindings()
    {
        ValueBinding binding = getValueBinding("reportSource");
        if(binding != null)
        {
            Object obj = binding.getValue(getFacesContext());
            if(obj instanceof IReportSource)
                setReportSource((IReportSource)obj);
        }
        binding = getValueBinding("databaseLogonInfos");
        if(binding != null)
        {
            Object obj = binding.getValue(getFacesContext());
            if(obj instanceof ConnectionInfos)
                setDatabaseLogonInfos((ConnectionInfos)obj);
        }
        binding = getValueBinding("parameterFields");
        if(binding != null)
        {
            Object obj = binding.getValue(getFacesContext());
            if(obj instanceof Fields)
                setParameterFields((Fields)obj);
        }
        binding = getValueBinding("toolpanelwidthunit");
        if(binding != null)
        {
            Object obj = binding.getValue(getFacesContext());
            if(obj instanceof CrHtmlUnitEnum)
                setToolPanelWidthUnit((CrHtmlUnitEnum)obj);
        }
        binding = getValueBinding("productlocale");
        if(binding != null)
        {
            Object obj = binding.getValue(getFacesContext());
            if(obj instanceof Locale)
                setProductLocale((Locale)obj);
        }
        binding = getValueBinding("printmode");
        if(binding != null)
        {
            Object obj = binding.getValue(getFacesContext());
            if(obj instanceof CrPrintMode)
                setPrintMode((CrPrintMode)obj);
        }
        // Integer values still pass the setters' own guards. For example, a bound zoom or height
        // of 0 is dropped and the previous value stays, while left and top accept 0.
        Integer integer = getIntegerBinding("zoomPercentage");
        if(integer != null)
            setZoomPercentage(integer.intValue());
        integer = getIntegerBinding("toolPanelWidth");
        if(integer != null)
            setToolPanelWidth(integer.intValue());
        integer = getIntegerBinding("crystalheight");
        if(integer != null)
            setHeight(integer.intValue());
        integer = getIntegerBinding("crystalleft");
        if(integer != null)
            setLeft(integer.intValue());
        integer = getIntegerBinding("crystaltop");
        if(integer != null)
            setTop(integer.intValue());
        integer = getIntegerBinding("crystalwidth");
        if(integer != null)
            setWidth(integer.intValue());
        Boolean boolean1 = getBooleanBinding("allowdatabaselogonprompting");
        if(boolean1 != null)
            setAllowDatabaseLogonPrompting(boolean1.booleanValue());
        boolean1 = getBooleanBinding("allowdrilldown");
        if(boolean1 != null)
            setAllowDrillDown(boolean1.booleanValue());
        boolean1 = getBooleanBinding("allowparameterprompting");
        if(boolean1 != null)
            setAllowParameterPrompting(boolean1.booleanValue());
        // The string is turned into an enum with fromString. If that yields null,
        // setToolPanelViewType ignores it and keeps the current panel type.
        String string = getStringBinding("toolpanelviewtype");
        if(string != null)
            setToolPanelViewType(CrToolPanelViewTypeEnum.fromString(string));
        boolean1 = getBooleanBinding("displaypage");
        if(boolean1 != null)
            setDisplayPage(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displaytoolbar");
        if(boolean1 != null)
            setDisplayToolbar(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displayexportbutton");
        if(boolean1 != null)
            setDisplayToolbarExportButton(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displayfindbutton");
        if(boolean1 != null)
            setDisplayToolbarFindButton(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displayfindpagebutton");
        if(boolean1 != null)
            setDisplayToolbarFindPageButton(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displaylogo");
        if(boolean1 != null)
            setDisplayToolbarLogo(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displaypagenavigationbuttons");
        if(boolean1 != null)
            setDisplayToolbarPageNavigationButtons(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displayprintbutton");
        if(boolean1 != null)
            setDisplayToolbarPrintButton(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displayrefreshbutton");
        if(boolean1 != null)
            setDisplayToolbarRefreshButton(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displaytoggletreebutton");
        if(boolean1 != null)
            setDisplayToolbarToggleTreeButton(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displaytoggleparameterbutton");
        if(boolean1 != null)
            setDisplayToolbarToggleParameterPanelButton(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displaydrilldowntabs");
        if(boolean1 != null)
            setDisplayDrilldownTabs(boolean1.booleanValue());
        boolean1 = getBooleanBinding("displayzoomlist");
        if(boolean1 != null)
            setDisplayToolbarZoomList(boolean1.booleanValue());
        boolean1 = getBooleanBinding("enablepagetogrow");
        if(boolean1 != null)
            setEnablePageToGrow(boolean1.booleanValue());
        string = getStringBinding("crystalstylesheet");
        if(string != null)
            setStyleSheet(string);
        string = getStringBinding("hyperlinktarget");
        if(string != null)
            setHyperlinkTarget(string);
        // The viewer name is set here, before restoreViewState runs in initialize, so a bound name
        // decides which entry of the posted JSON view state is used.
        string = getStringBinding("viewername");
        if(string != null)
            setViewerName(string);
    }

    /**
     * Returns null when there is no binding or the bound value is not exactly an Integer. A Long
     * or a numeric String is not converted, so applyValueBindings treats it as absent.
     */
    private Integer getIntegerBinding(String str)
    {
        Integer integer = null;
        ValueBinding binding = getValueBinding(str);
        if(binding != null)
        {
            Object obj = binding.getValue(getFacesContext());
            if(obj instanceof Integer)
                integer = (Integer)obj;
        }
        return integer;
    }

    /**
     * Same contract as getIntegerBinding: null unless a binding exists and its value is a Boolean,
     * so a String such as "true" is ignored.
     */
    private Boolean getBooleanBinding(String str)
    {
        Boolean boolean1 = null;
        ValueBinding binding = getValueBinding(str);
        if(binding != null)
        {
            Object obj = binding.getValue(getFacesContext());
            if(obj instanceof Boolean)
                boolean1 = (Boolean)obj;
        }
        return boolean1;
    }

    /**
     * Same contract for String values: any other type, or no binding, gives null.
     */
    private String getStringBinding(String str)
    {
        String string = null;
        ValueBinding binding = getValueBinding(str);
        if(binding != null)
        {
            Object obj = binding.getValue(getFacesContext());
            if(obj instanceof String)
                string = (String)obj;
        }
        return string;
    }

    /**
     * Takes the part of the client ID before the first ':'. For example, "form1:viewer" gives
     * "form1", and an ID without a colon is returned whole. A null ID, or an empty one (no
     * tokens), gives null.
     */
    private String getClientIdPrefix(FacesContext facescontext)
    {
        String clientId = getClientId(facescontext);
        String prefix = null;
        if(clientId != null)
        {
            StringTokenizer stringtokenizer = new StringTokenizer(clientId, ":");
            if(stringtokenizer.hasMoreTokens())
                prefix = stringtokenizer.nextToken();
        }
        return prefix;
    }

    /**
     * Per-request setup, run once from initialize. It stores the relative request URI in the state
     * and marks the page as not owned by the viewer. It picks the browser locale from the servlet
     * request, or else from the view root. It then applies bindings, runs container setup and
     * builds any bookmarked report source. The URI step casts the request to HttpServletRequest,
     * so it expects a servlet environment whenever a state object exists.
     */
    protected void prepareRender(FacesContext facescontext, RequestInfo request)
    {
        DeviceInfo deviceinfo = getDeviceInfo(facescontext);
        if(m_viewerModel != null && m_viewerModel.getStateObject() != null)
        {
            String string = RelativeURIUtility.getRelativeRequestURI((HttpServletRequest)facescontext.getExternalContext().getRequest());
            m_viewerModel.getStateObject().setURI(string);
            m_viewerModel.getStateObject().setOwnPage(false);
        }
        Locale locale = null;
        if(facescontext.getExternalContext() != null && facescontext.getExternalContext().getRequest() instanceof ServletRequest)
            locale = ((ServletRequest)facescontext.getExternalContext().getRequest()).getLocale();
        else if(facescontext.getViewRoot() != null)
            locale = facescontext.getViewRoot().getLocale();
        // Bindings are applied after the URI is set and before doViewerSetup, so setup sees the
        // bound options. Unlike the check above, the lines below assume the state object exists.
        applyValueBindings();
        m_viewerModel.getStateObject().setBrowserLocale(locale);
        // The client-ID prefix lets the container tell this viewer's request data from that of
        // other components in the same form.
        m_viewerModel.doViewerSetup(request, deviceinfo, null, getClientIdPrefix(facescontext));
        // Runs last so the new report source is created with the product locale that the bindings
        // may just have set.
        createReportSource();
    }

    /**
     * When the state carries a non-empty bookmark report-source string, asks the current report
     * source to create a new one from that string and the product locale, and installs it. A null
     * state or an empty string does nothing. An SDK failure is rethrown as a RuntimeException
     * carrying only the message, so it is not seen by the retry in processRequestWithRetry.
     */
    private void createReportSource()
    {
        ViewerState state = m_viewerModel.getStateObject();
        if(state != null)
        {
            String string = state.getBookmarkReportSourceString();
            if(string != null && string.length() > 0)
            {
                Object obj = null;
                try
                {
                    obj = state.getReportSource().newReportSource(string, state.getProductLocale());
                }
                catch(ReportSDKExceptionBase reportsdkexceptionbase)
                {
                    throw new RuntimeException(reportsdkexceptionbase.getMessage());
                }
                if(obj != null && (obj instanceof IReportSource))
                {
                    state.setReportSource((IReportSource)obj);
                    // Writing the string back after setReportSource keeps the bookmark in the
                    // state whatever the setter does to it.
                    state.setBookmarkReportSourceString(string);
                }
            }
        }
    }

    /**
     * The JSF decode phase runs full request processing. If restoreState already ran it for this
     * instance, m_request is set, so initialize is skipped and only processEvents runs again, with
     * a new broadcaster that initialize did not register listeners on.
     */
    public void decode(FacesContext facescontext)
    {
        processRequestWithRetry(facescontext);
    }

    /**
     * Builds device information from the User-Agent and Accept headers. Either value is null when
     * the header is absent or there is no external context.
     */
    private DeviceInfo getDeviceInfo(FacesContext facescontext)
    {
        String userAgent = null;
        String accept = null;
        ExternalContext externalcontext = facescontext.getExternalContext();
        if(externalcontext != null)
        {
            Map map = externalcontext.getRequestHeaderMap();
            if(map != null)
            {
                userAgent = (String)map.get("User-Agent");
                accept = (String)map.get("Accept");
            }
        }
        return new DeviceInfo(userAgent, accept);
    }

    /**
     * Returns without processing the request when the container, context, saved object or state
     * object is null. It expects the Object[] from saveState: an array of any other length skips
     * both the base restore and the map but still processes the request, and a non-array object
     * throws ClassCastException.
     */
    public void restoreState(FacesContext facescontext, Object obj)
    {
        if(m_viewerModel == null || facescontext == null || obj == null)
            return;
        if(m_viewerModel.getStateObject() == null)
            return;
        Object aobj[] = (Object[])obj;
        if(aobj.length == 2)
        {
            super.restoreState(facescontext, aobj[0]);
            if(aobj[1] instanceof Map)
                restoreStateMap((Map)aobj[1]);
        }
        // Processing the request during view restoration means initialization has already happened
        // by the time decode runs.
        processRequestWithRetry(facescontext);
    }

    /**
     * Reads the CRVCompositeViewState parameter, parses it as JSON and takes the entry keyed by
     * this viewer's name. For example, {"viewerA":{...}} with name viewerA yields the inner
     * object. If the parameter is missing, is not an object, has no such key, or the entry is not
     * an object, the container's restoreState is called with null. Encoding and SDK errors become
     * RuntimeExceptions.
     */
    private void restoreViewState(RequestInfo request)
    {
        JSONObject jsonobject = null;
        Object obj = null;
        String viewState;
        try
        {
            viewState = request.getParameterFromRequest("CRVCompositeViewState");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            throw new RuntimeException(unsupportedencodingexception);
        }
        if(viewState != null)
        {
            Object parsed = JSONObject.parse(viewState);
            if(parsed instanceof JSONObject)
            {
                String viewerName = m_viewerModel.getStateObject().getName();
                if(viewerName != null && ((JSONObject)parsed).containsKey(viewerName))
                {
                    Object viewerEntry = ((JSONObject)parsed).get(viewerName);
                    if(viewerEntry instanceof JSONObject)
                        jsonobject = (JSONObject)viewerEntry;
                }
            }
        }
        try
        {
            m_viewerModel.restoreState(jsonobject, request);
        }
        catch(ReportSDKExceptionBase reportsdkexceptionbase)
        {
            throw new RuntimeException(reportsdkexceptionbase);
        }
    }

    /**
     * Slot 0 holds the base UIComponentBase state and slot 1 holds the property map. restoreState
     * depends on this exact two-element shape.
     */
    public Object saveState(FacesContext facescontext)
    {
        Object aobj[] = new Object[2];
        aobj[0] = super.saveState(facescontext);
        aobj[1] = buildStateMap();
        return aobj;
    }

    /**
     * Prefers m_stateToSave, which only resetViewer sets, over the container's current state, so a
     * reset can copy the old container's options. Booleans and ints are boxed, enums and the
     * locale are stored by toString, and the report source is stored as the object itself. With no
     * state the map is empty. If any getter throws an SDK exception, the exception is swallowed
     * and only the keys added before it are returned.
     */
    private Map buildStateMap()
    {
        Map map = new HashMap();
        ViewerState state = getViewerStateForSaving();
        if(state == null && m_viewerModel != null)
            state = m_viewerModel.getStateObject();
        if(state == null)
            return map;
        try
        {
            map.put("AllowDatabaseLogonPrompting", new Boolean(state.isEnableLogonPrompt()));
            map.put("AllowDrillDown", new Boolean(state.isEnableDrillDown()));
            map.put("AllowParameterPrompting", new Boolean(state.isEnableParameterPrompt()));
            map.put("DisplayDrilldownTabs", new Boolean(state.hasDrilldownTabs()));
            map.put("DisplayPage", new Boolean(state.isDisplayPage()));
            map.put("DisplayToolbar", new Boolean(state.isDisplayToolbar()));
            map.put("DisplayToolbarExportButton", new Boolean(state.hasExportButton()));
            map.put("DisplayToolbarFindButton", new Boolean(state.hasToggleSearchButton()));
            map.put("DisplayToolbarFindPageButton", new Boolean(state.hasGotoPageButton()));
            map.put("DisplayToolbarLogo", new Boolean(state.hasLogo()));
            map.put("DisplayToolbarPageNavigationButtons", new Boolean(state.hasPageNavigationButtons()));
            map.put("DisplayToolbarPrintButton", new Boolean(state.hasPrintButton()));
            map.put("DisplayToolbarRefreshButton", new Boolean(state.hasRefreshButton()));
            map.put("DisplayToolbarToggleParameterPanelButton", new Boolean(state.hasToggleParameterPanelButton()));
            map.put("DisplayToolbarToggleTreeButton", new Boolean(state.hasToggleGroupTreeButton()));
            map.put("DisplayToolbarZoomList", new Boolean(state.hasZoomButton()));
            map.put("EnablePageToGrow", new Boolean(state.allowOverflow()));
            map.put("Height", new Integer(state.getHeight()));
            map.put("HyperlinkTarget", state.getHyperlinkTarget());
            map.put("Left", new Integer(state.getLeft()));
            // Null enums and a null locale are left out, so restore keeps the defaults. By
            // contrast, null strings such as the hyperlink target are stored as null and then fail
            // the instanceof check on restore.
            if(state.getPrintMode() != null)
                map.put("PrintMode", state.getPrintMode().toString());
            if(state.getProductLocale() != null)
                map.put("ProductLocale", state.getProductLocale().toString());
            map.put("ReportSource", state.getReportSource());
            map.put("StyleSheet", state.getStyleSheetFileName());
            if(state.getToolPanelType() != null)
                map.put("ToolPanelViewType", state.getToolPanelType().toString());
            map.put("ToolPanelWidth", new Integer(state.getToolPanelWidth()));
            if(state.getToolPanelWidthUnit() != null)
                map.put("ToolPanelWidthUnit", state.getToolPanelWidthUnit().toString());
            map.put("Top", new Integer(state.getTop()));
            map.put("ViewerName", state.getName());
            map.put("Width", new Integer(state.getWidth()));
            map.put("ZoomPercentage", new Integer(state.getZoomFactor()));
        }
        catch(ReportSDKExceptionBase reportsdkexceptionbase) { }
        return map;
    }

    /**
     * Mirror of buildStateMap: each key is applied only when its value has the type buildStateMap
     * writes, so missing, null or retyped entries are silently skipped. Values go through the
     * public setters, so their guards still apply, for example a saved height of 0 is ignored.
     * Database logon infos and parameter fields are not in the map and come back only through
     * value bindings.
     */
    private void restoreStateMap(Map map)
    {
        Object obj = null;
        obj = map.get("AllowDatabaseLogonPrompting");
        if(obj instanceof Boolean)
            setAllowDatabaseLogonPrompting(((Boolean)obj).booleanValue());
        obj = map.get("AllowDrillDown");
        if(obj instanceof Boolean)
            setAllowDrillDown(((Boolean)obj).booleanValue());
        obj = map.get("AllowParameterPrompting");
        if(obj instanceof Boolean)
            setAllowParameterPrompting(((Boolean)obj).booleanValue());
        obj = map.get("DisplayDrilldownTabs");
        if(obj instanceof Boolean)
            setDisplayDrilldownTabs(((Boolean)obj).booleanValue());
        obj = map.get("DisplayPage");
        if(obj instanceof Boolean)
            setDisplayPage(((Boolean)obj).booleanValue());
        obj = map.get("DisplayToolbar");
        if(obj instanceof Boolean)
            setDisplayToolbar(((Boolean)obj).booleanValue());
        obj = map.get("DisplayToolbarExportButton");
        if(obj instanceof Boolean)
            setDisplayToolbarExportButton(((Boolean)obj).booleanValue());
        obj = map.get("DisplayToolbarFindButton");
        if(obj instanceof Boolean)
            setDisplayToolbarFindButton(((Boolean)obj).booleanValue());
        obj = map.get("DisplayToolbarFindPageButton");
        if(obj instanceof Boolean)
            setDisplayToolbarFindPageButton(((Boolean)obj).booleanValue());
        obj = map.get("DisplayToolbarLogo");
        if(obj instanceof Boolean)
            setDisplayToolbarLogo(((Boolean)obj).booleanValue());
        obj = map.get("DisplayToolbarPageNavigationButtons");
        if(obj instanceof Boolean)
            setDisplayToolbarPageNavigationButtons(((Boolean)obj).booleanValue());
        obj = map.get("DisplayToolbarPrintButton");
        if(obj instanceof Boolean)
            setDisplayToolbarPrintButton(((Boolean)obj).booleanValue());
        obj = map.get("DisplayToolbarRefreshButton");
        if(obj instanceof Boolean)
            setDisplayToolbarRefreshButton(((Boolean)obj).booleanValue());
        obj = map.get("DisplayToolbarToggleParameterPanelButton");
        if(obj instanceof Boolean)
            setDisplayToolbarToggleParameterPanelButton(((Boolean)obj).booleanValue());
        obj = map.get("DisplayToolbarToggleTreeButton");
        if(obj instanceof Boolean)
            setDisplayToolbarToggleTreeButton(((Boolean)obj).booleanValue());
        obj = map.get("DisplayToolbarZoomList");
        if(obj instanceof Boolean)
            setDisplayToolbarZoomList(((Boolean)obj).booleanValue());
        obj = map.get("EnablePageToGrow");
        if(obj instanceof Boolean)
            setEnablePageToGrow(((Boolean)obj).booleanValue());
        obj = map.get("Height");
        if(obj instanceof Integer)
            setHeight(((Integer)obj).intValue());
        obj = map.get("HyperlinkTarget");
        if(obj instanceof String)
            setHyperlinkTarget((String)obj);
        obj = map.get("Left");
        if(obj instanceof Integer)
            setLeft(((Integer)obj).intValue());
        obj = map.get("PrintMode");
        if(obj instanceof String)
            setPrintMode(CrPrintMode.fromString((String)obj));
        obj = map.get("ProductLocale");
        // Locale.toString output such as "en_US" is turned back into a Locale by the tag class's
        // parser.
        if(obj instanceof String)
            setProductLocale(JSFViewerTag.parseLocaleFromString((String)obj));
        obj = map.get("ReportSource");
        if(obj instanceof IReportSource)
            setReportSource((IReportSource)obj);
        obj = map.get("StyleSheet");
        if(obj instanceof String)
            setStyleSheet((String)obj);
        obj = map.get("ToolPanelViewType");
        // Enum names written with toString in buildStateMap are read back with the matching
        // fromString; a name it does not accept is passed on to the setter as whatever fromString
        // returns.
        if(obj instanceof String)
            setToolPanelViewType(CrToolPanelViewTypeEnum.fromString((String)obj));
        obj = map.get("ToolPanelWidth");
        if(obj instanceof Integer)
            setToolPanelWidth(((Integer)obj).intValue());
        obj = map.get("ToolPanelWidthUnit");
        if(obj instanceof String)
            setToolPanelWidthUnit(CrHtmlUnitEnum.fromString((String)obj));
        obj = map.get("Top");
        if(obj instanceof Integer)
            setTop(((Integer)obj).intValue());
        obj = map.get("ViewerName");
        if(obj instanceof String)
            setViewerName((String)obj);
        obj = map.get("Width");
        if(obj instanceof Integer)
            setWidth(((Integer)obj).intValue());
        obj = map.get("ZoomPercentage");
        if(obj instanceof Integer)
            setZoomPercentage(((Integer)obj).intValue());
    }

    /**
     * Routes each event by priority. When the logon component needs rendering, it gets only
     * ViewerFacesEvents that wrap a broadcast event, passed as their string form, and normal
     * listeners receive nothing. Otherwise the parameter component gets the same treatment.
     * Otherwise the event goes to the standard JSF listeners, unless the response is already
     * complete.
     */
    public void broadcast(FacesEvent facesevent)
        throws AbortProcessingException
    {
        LogonComponentBase logonComponent = m_viewerModel.getLogonComponent();
        g paramComponent = m_viewerModel.getParamComponent();
        if(logonComponent != null && logonComponent.needsRendering())
        {
            if((facesevent instanceof ViewerFacesEvent) && ((ViewerFacesEvent)facesevent).wrapsBroadcastEvent())
                logonComponent.byte_(facesevent.toString());
        } else
        if(paramComponent != null && ((r)paramComponent).needsRendering())
        {
            if((facesevent instanceof ViewerFacesEvent) && ((ViewerFacesEvent)facesevent).wrapsBroadcastEvent())
                ((r)paramComponent).byte_(facesevent.toString());
        } else
        if(!getFacesContext().getResponseComplete())
            super.broadcast(facesevent);
        // When the container has written the response itself, JSF is told the response is complete
        // so no page is rendered over it. The flag is then cleared so the completion is signalled
        // once per rendered response.
        if(m_viewerModel.responseRendered())
        {
            getFacesContext().responseComplete();
            m_viewerModel.setResponseRendered(false);
        }
    }

    ViewerContainer getViewerModel()
    {
        return m_viewerModel;
    }

    /**
     * Null until initialize runs, and null again after a retry or resetViewer.
     */
    RequestInfo getRequest()
    {
        return m_request;
    }

    /**
     * Registers through the standard faces-listener list, so super.broadcast in broadcast delivers
     * events to it.
     */
    public void addViewerListener(JSFFacesListener jsffaceslistener)
    {
        super.addFacesListener(jsffaceslistener);
    }

    public String getFamily()
    {
        // Returns the same string as COMPONENT_FAMILY.
        return "CrystalReports.DHTMLViewer";
    }

    public void setEnablePageToGrow(boolean flag)
    {
        m_viewerModel.getStateObject().setAllowOverflow(flag);
    }

    /**
     * Height and width ignore values of 0 or below, while left and top (below) accept 0 and ignore
     * only negatives.
     */
    public void setHeight(int i)
    {
        if(i > 0)
            m_viewerModel.getStateObject().setHeight(i);
    }

    public void setWidth(int i)
    {
        if(i > 0)
            m_viewerModel.getStateObject().setWidth(i);
    }

    public void setLeft(int i)
    {
        if(i >= 0)
            m_viewerModel.getStateObject().setLeft(i);
    }

    public void setTop(int i)
    {
        if(i >= 0)
            m_viewerModel.getStateObject().setTop(i);
    }

    /**
     * true selects the group tree panel and false selects no panel; there is no separate flag for
     * this.
     */
    public void setDisplayGroupTree(boolean flag)
    {
        if(flag)
            setToolPanelViewType(CrToolPanelViewTypeEnum.groupTree);
        else
            setToolPanelViewType(CrToolPanelViewTypeEnum.none);
    }

    /**
     * A null type is ignored, leaving the current panel type in place.
     */
    public void setToolPanelViewType(CrToolPanelViewTypeEnum crtoolpanelviewtypeenum)
    {
        if(crtoolpanelviewtypeenum != null)
            m_viewerModel.getStateObject().setToolPanelType(crtoolpanelviewtypeenum);
    }

    /**
     * Not covered by value bindings or the saved state map, so this setting is not carried across
     * saveState/restoreState or resetViewer.
     */
    public void setDocumentViewType(CrDocumentViewTypeEnum crdocumentviewtypeenum)
    {
        m_viewerModel.getStateObject().setDocumentView(crdocumentviewtypeenum);
    }

    public void setDisplayPage(boolean flag)
    {
        m_viewerModel.getStateObject().setDisplayPage(flag);
    }

    public void setDisplayToolbar(boolean flag)
    {
        m_viewerModel.getStateObject().setDisplayToolbar(flag);
    }

    /**
     * Alias kept alongside setToolPanelWidth. Unlike height, the width is stored without a range
     * check.
     */
    public void setGroupTreeWidth(int i)
    {
        setToolPanelWidth(i);
    }

    public void setToolPanelWidth(int i)
    {
        m_viewerModel.getStateObject().setToolPanelWidth(i);
    }

    public void setGroupTreeWidthUnit(CrHtmlUnitEnum crhtmlunitenum)
    {
        setToolPanelWidthUnit(crhtmlunitenum);
    }

    public void setToolPanelWidthUnit(CrHtmlUnitEnum crhtmlunitenum)
    {
        m_viewerModel.getStateObject().setToolPanelWidthUnit(crhtmlunitenum);
    }

    /**
     * A zoom of 0 or below is ignored.
     */
    public void setZoomPercentage(int i)
    {
        if(i > 0)
            m_viewerModel.getStateObject().setZoomFactor(i, false);
    }

    public void setStyleSheet(String s)
    {
        m_viewerModel.getStateObject().setStyleSheetFileName(s);
    }

    public void setPrintMode(CrPrintMode crprintmode)
    {
        m_viewerModel.getStateObject().setPrintMode(crprintmode);
    }

    public void setAllowDatabaseLogonPrompting(boolean flag)
    {
        m_viewerModel.getStateObject().setEnableLogonPrompt(flag);
    }

    public void setAllowDrillDown(boolean flag)
    {
        m_viewerModel.getStateObject().setEnableDrillDown(flag);
    }

    public void setAllowParameterPrompting(boolean flag)
    {
        m_viewerModel.getStateObject().setEnableParameterPrompt(flag);
    }

    public void setHyperlinkTarget(String s)
    {
        // A null target is ignored, so the state keeps its previous target.
        if(s != null)
            m_viewerModel.getStateObject().setHyperlinkTarget(s);
    }

    /**
     * Alias that sets the drill-down tabs flag.
     */
    public void setDisplayToolbarViewList(boolean flag)
    {
        setDisplayDrilldownTabs(flag);
    }

    public void setDisplayDrilldownTabs(boolean flag)
    {
        m_viewerModel.getStateObject().setHasDrilldownTabs(flag);
    }

    public void setDisplayToolbarExportButton(boolean flag)
    {
        m_viewerModel.getStateObject().setHasExportButton(flag);
    }

    /**
     * The find-page option maps to the state's go-to-page button, and the find option (below) maps
     * to the toggle-search button; the saved map uses the same pairings.
     */
    public void setDisplayToolbarFindPageButton(boolean flag)
    {
        m_viewerModel.getStateObject().setHasGotoPageButton(flag);
    }

    public void setDisplayToolbarPageNavigationButtons(boolean flag)
    {
        m_viewerModel.getStateObject().setHasPageNavigationButtons(flag);
    }

    public void setDisplayToolbarPrintButton(boolean flag)
    {
        m_viewerModel.getStateObject().setHasPrintButton(flag);
    }

    public void setDisplayToolbarRefreshButton(boolean flag)
    {
        m_viewerModel.getStateObject().setHasRefreshButton(flag);
    }

    public void setDisplayToolbarFindButton(boolean flag)
    {
        m_viewerModel.getStateObject().setHasToggleSearchButton(flag);
    }

    public void setDisplayToolbarToggleTreeButton(boolean flag)
    {
        m_viewerModel.getStateObject().setHasToggleGroupTreeButton(flag);
    }

    public void setDisplayToolbarToggleParameterPanelButton(boolean flag)
    {
        m_viewerModel.getStateObject().setHasToggleParameterPanelButton(flag);
    }

    public void setDisplayToolbarZoomList(boolean flag)
    {
        m_viewerModel.getStateObject().setHasZoomButton(flag);
    }

    public void setDisplayToolbarLogo(boolean flag)
    {
        m_viewerModel.getStateObject().setHasLogo(flag);
    }

    /**
     * No null check, so passing null stores null as the report source.
     */
    public void setReportSource(IReportSource ireportsource)
    {
        m_viewerModel.getStateObject().setReportSource(ireportsource);
    }

    public void setViewerName(String s)
    {
        // A null name is ignored, keeping the lookup key used by restoreViewState.
        if(s != null)
            m_viewerModel.getStateObject().setName(s);
    }

    /**
     * Stored on the container instead of the state, so neither this value nor the parameter fields
     * below are written by buildStateMap.
     */
    public void setDatabaseLogonInfos(ConnectionInfos connectioninfos)
    {
        m_viewerModel.g().a(connectioninfos);
    }

    public void setParameterFields(Fields fields)
    {
        m_viewerModel.g().a(fields);
    }

    public void setProductLocale(Locale locale)
    {
        m_viewerModel.getStateObject().setProductLocale(locale);
    }

    String getErrorString()
    {
        return m_errorString;
    }

    void setErrorString(String s)
    {
        // Receives the message produced by the container's handleException.
        m_errorString = s;
    }

    /**
     * Swaps the container without calling initViewer, unlike the constructors and resetViewer.
     */
    void setViewerModel(ViewerContainer viewermodel)
    {
        m_viewerModel = viewermodel;
    }

    boolean isViewerModel(ViewerContainer viewermodel)
    {
        // Identity comparison: true only for the very same container instance.
        return viewermodel == m_viewerModel;
    }

    /**
     * Runs only while m_request is null, so at most once per request unless a retry or reset
     * clears it. The event queue is set before prepareRender, and listeners are registered before
     * the view state is restored and the request is read. Container setup therefore sees the
     * queue, and readRequest can raise events to registered listeners. restoreViewState also
     * depends on the viewer name that prepareRender may have bound.
     */
    private void initialize(FacesContext facescontext, IEventQueue ieventqueue, IBroadcaster ibroadcaster)
    {
        if(m_request == null)
        {
            m_request = new RequestInfo(facescontext);
            ResponseAdapter response = new ResponseAdapter(facescontext);
            m_viewerModel.setEventQueue(ieventqueue);
            prepareRender(facescontext, m_request);
            m_viewerModel.registerListeners(ibroadcaster);
            try
            {
                restoreViewState(m_request);
                m_viewerModel.readRequest(m_request, response);
            }
            catch(ReportSDKExceptionBase reportsdkexceptionbase)
            {
                // Turning SDK failures into RuntimeException here means only exceptions from
                // processEvents reach the retry logic in processRequestWithRetry.
                throw new RuntimeException(reportsdkexceptionbase.getLocalizedMessage());
            }
        }
    }

    /**
     * Each call creates a fresh queue and broadcaster. Listeners are attached to the broadcaster
     * only when initialize actually runs, and processEvents is then given that same broadcaster.
     */
    protected void processRequest(FacesContext facescontext)
        throws ReportSDKExceptionBase
    {
        EventQueue eventQueue = new EventQueue();
        ViewerBroadcaster broadcaster = new ViewerBroadcaster();
        initialize(facescontext, eventQueue, broadcaster);
        if(m_viewerModel != null)
            m_viewerModel.processEvents(broadcaster);
    }

    /**
     * Lets the container turn the exception into an error string. If that step itself throws, the
     * original exception's localized message is rethrown as a RuntimeException.
     */
    void handleException(Exception exception)
    {
        try
        {
            setErrorString(m_viewerModel.handleException(exception));
        }
        catch(ReportSDKExceptionBase reportsdkexceptionbase)
        {
            throw new RuntimeException(exception.getLocalizedMessage());
        }
    }

    /**
     * Only a ReportSDKServerException with this one error code is retried, and only once. Any
     * failure in the retry goes to handleException instead of retrying again. Every other SDK
     * exception goes straight to handleException.
     */
    protected void processRequestWithRetry(FacesContext facescontext)
    {
        try
        {
            processRequest(facescontext);
        }
        catch(ReportSDKExceptionBase reportsdkexceptionbase)
        {
            if(reportsdkexceptionbase instanceof ReportSDKServerException)
            {
                // On this server error, clear the image prefix and the request and try once more
                if(((ReportSDKServerException)reportsdkexceptionbase).errorCode() == -2147217380)
                {
                    try
                    {
                        ViewerState state = m_viewerModel.getStateObject();
                        if(state != null)
                            state.setImagePrefix(null);
                        // Without clearing the request, initialize would be skipped and the retry
                        // would only repeat processEvents on the old setup.
                        m_request = null;
                        processRequest(facescontext);
                    }
                    catch(Exception exception)
                    {
                        handleException(exception);
                    }
                } else
                {
                    handleException(reportsdkexceptionbase);
                }
            } else
            {
                handleException(reportsdkexceptionbase);
            }
        }
    }

    /**
     * Replaces the container while keeping the persisted options. The old state is parked in
     * m_stateToSave so buildStateMap reads it instead of the new container's fresh state. The
     * resulting map is applied to the new container through the setters, and the parked state is
     * then cleared so later saveState calls read the current container. m_request is cleared so
     * the next processRequest initializes again. Document view type, logon infos and parameter
     * fields are not in the map and are not carried over.
     */
    protected void resetViewer()
        throws ReportSDKExceptionBase
    {
        m_request = null;
        setViewerStateForSaving(m_viewerModel.getStateObject());
        m_viewerModel = new ViewerContainer(new EventQueueAdapter(this));
        initViewer();
        restoreStateMap(buildStateMap());
        setViewerStateForSaving(null);
    }

    /**
     * Non-null only between the two calls inside resetViewer.
     */
    private void setViewerStateForSaving(ViewerState state)
    {
        m_stateToSave = state;
    }

    private ViewerState getViewerStateForSaving()
    {
        return m_stateToSave;
    }

    /**
     * Component type and family share the same string.
     */
    public static final String COMPONENT_TYPE = "CrystalReports.DHTMLViewer";
    public static final String COMPONENT_FAMILY = "CrystalReports.DHTMLViewer";
    /**
     * Container that every property setter writes through via its state object.
     */
    private ViewerContainer m_viewerModel;
    /**
     * Null means initialize still has to run for the current request.
     */
    private RequestInfo m_request;
    /**
     * Error message for the current request, set only through setErrorString.
     */
    private String m_errorString;
    /**
     * These strings equal the literal keys written by buildStateMap and read by restoreStateMap. A
     * key must be identical on both sides, or its value is silently skipped on restore.
     */
    private static final String STYLE_SHEET = "StyleSheet";
    private static final String REPORT_SOURCE = "ReportSource";
    private static final String VIEWER_NAME = "ViewerName";
    private static final String PRODUCT_LOCALE = "ProductLocale";
    private static final String HYPERLINK_TARGET = "HyperlinkTarget";
    private static final String PRINT_MODE = "PrintMode";
    private static final String HEIGHT = "Height";
    private static final String WIDTH = "Width";
    private static final String ZOOM_PERCENTAGE = "ZoomPercentage";
    private static final String TOOL_PANEL_VIEW_TYPE = "ToolPanelViewType";
    private static final String TOOL_PANEL_WIDTH = "ToolPanelWidth";
    private static final String TOOL_PANEL_WIDTH_UNIT = "ToolPanelWidthUnit";
    private static final String DISPLAY_PAGE = "DisplayPage";
    private static final String DISPLAY_TOOLBAR = "DisplayToolbar";
    private static final String DISPLAY_TOOLBAR_FIND_BUTTON = "DisplayToolbarFindButton";
    private static final String DISPLAY_TOOLBAR_EXPORT_BUTTON = "DisplayToolbarExportButton";
    private static final String DISPLAY_TOOLBAR_FIND_PAGE_BUTTON = "DisplayToolbarFindPageButton";
    private static final String DISPLAY_TOOLBAR_PRINT_BUTTON = "DisplayToolbarPrintButton";
    private static final String DISPLAY_TOOLBAR_PAGE_NAVIGATION_BUTTONS = "DisplayToolbarPageNavigationButtons";
    private static final String DISPLAY_TOOLBAR_REFRESH_BUTTON = "DisplayToolbarRefreshButton";
    private static final String DISPLAY_TOOLBAR_TOGGLE_TREE_BUTTON = "DisplayToolbarToggleTreeButton";
    private static final String DISPLAY_TOOLBAR_TOGGLE_PARAMETER_PANEL_BUTTON = "DisplayToolbarToggleParameterPanelButton";
    private static final String DISPLAY_TOOLBAR_ZOOM_LIST = "DisplayToolbarZoomList";
    private static final String DISPLAY_TOOLBAR_LOGO = "DisplayToolbarLogo";
    private static final String DISPLAY_DRILLDOWN_TABS = "DisplayDrilldownTabs";
    private static final String ENABLE_PAGE_TO_GROW = "EnablePageToGrow";
    private static final String ALLOW_DATABASE_LOGON_PROMPTING = "AllowDatabaseLogonPrompting";
    private static final String ALLOW_PARAMETER_PROMPTING = "AllowParameterPrompting";
    private static final String ALLOW_DRILL_DOWN = "AllowDrillDown";
    private static final String LEFT = "Left";
    private static final String TOP = "Top";
    /**
     * Old state read by buildStateMap during resetViewer instead of the container's state.
     */
    private ViewerState m_stateToSave;
}
