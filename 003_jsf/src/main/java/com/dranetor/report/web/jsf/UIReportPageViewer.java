package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.CrViewerLayoutEnum;
import com.torvevia.report.web.component.LogonComponentBase;
import com.torvevia.report.web.component.ParamComponentBase;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.EventQueue;
import com.torvevia.report.web.event.IBroadcaster;
import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.ViewerBroadcaster;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.RelativeURIUtility;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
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

/**
 * <p>
 * This class is used in the web page to invoke Crystal Reports Viewer. Use this class in your
 * <code>faces-config.xml</code> file.
 * </p>
 */
public class UIReportPageViewer extends UIComponentBase
{

    /**
     * This is the Family this component belongs to.
     */
    public static final String COMPONENT_FAMILY = "CrystalReports.DHTMLViewer";

    /**
     * This is the type of this component.
     */
    public static final String COMPONENT_TYPE = "CrystalReports.DHTMLViewer";

    private ViewerContainer     m_internal      = null;

    private JSFViewerRequest    m_request       = null;

    private String              m_errorString   = null;

    private static final String AllowDatabaseLogonPrompting =
                                      "AllowDatabaseLogonPrompting";

    private static final String AllowDrillDown = "AllowDrillDown";

    private static final String AllowParameterPrompting = "AllowParameterPrompting";

    private static final String DisplayDrilldownTabs = "DisplayDrilldownTabs";

    private static final String DisplayPage = "DisplayPage";

    private static final String DisplayToolbar = "DisplayToolbar";

    private static final String DisplayStatusbar = "DisplayStatusbar";

    private static final String DisplayToolbarExportButton =
                                      "DisplayToolbarExportButton";

    private static final String DisplayToolbarFindButton = "DisplayToolbarFindButton";

    private static final String DisplayToolbarFindPageButton =
                                      "DisplayToolbarFindPageButton";

    private static final String DisplayToolbarLogo = "DisplayToolbarLogo";

    private static final String DisplayToolbarPageNavigationButtons =
                                      "DisplayToolbarPageNavigationButtons";

    private static final String DisplayToolbarPrintButton =
                                      "DisplayToolbarPrintButton";

    private static final String DisplayToolbarRefreshButton =
                                      "DisplayToolbarRefreshButton";

    private static final String DisplayToolbarToggleParameterPanelButton =
                                      "DisplayToolbarToggleParameterPanelButton";

    private static final String DisplayToolbarToggleTreeButton =
                                      "DisplayToolbarToggleTreeButton";

    private static final String DisplayToolbarZoomList = "DisplayToolbarZoomList";

    private static final String EnablePageToGrow = "EnablePageToGrow";

    private static final String Height = "Height";

    private static final String HyperlinkTarget = "HyperlinkTarget";

    private static final String Left = "Left";

    private static final String PrintMode = "PrintMode";

    private static final String ProductLocale = "ProductLocale";

    private static final String ReportSource = "ReportSource";

    private static final String StyleSheet = "StyleSheet";

    private static final String ToolPanelViewType = "ToolPanelViewType";

    private static final String ToolPanelWidth = "ToolPanelWidth";

    private static final String ToolPanelWidthUnit = "ToolPanelWidthUnit";

    private static final String Top = "Top";

    private static final String ViewerName = "ViewerName";

    private static final String Width = "Width";

    private static final String ZoomPercentage = "ZoomPercentage";

    private ViewerState                 stateToSave                 = null;

    private static final WebReportLogger logger                     = new WebReportLogger(
                                                                            UIReportPageViewer.class);

    /**
     * Constructs an instance of {@link UIReportPageViewer}
     */
    public UIReportPageViewer()
    {
        // internally, we map to viewer container
        m_internal = new ViewerContainer(new JSFEventQueue(this));
        init();
    }

    /**
     * Constructs an instance of {@link UIReportPageViewer}
     * 
     * @param container is the container component
     */
    /* package */UIReportPageViewer(ViewerContainer container)
    {
        m_internal = container;
        init();
    }

    /**
     * Internal initialisation
     */
    private void init()
    {
        // The layout is fixed to PAGE for every instance, including ones built around a container
        // passed in from outside.
        m_internal.setLayout(CrViewerLayoutEnum.PAGE);
        // set state's public container so Javascript generated code for event callbacks is valid
        if (m_internal.getStateObject() != null)
            m_internal.getStateObject().setPublicContainer(this);
    }

    /**
     * Initializes the viewer settings using Value Bindings if set.
     */
    private void initValueBindings()
    {
        // get value of reportSource
        ValueBinding vb = getValueBinding("reportSource");
        if (vb != null)
        {
            Object oReportSource = vb.getValue(getFacesContext());
            if (oReportSource instanceof IReportSource)
            {
                this.setReportSource((IReportSource) oReportSource);
            }
        }
        // get value of databaseLogonInfos
        vb = getValueBinding("databaseLogonInfos");
        if (vb != null)
        {
            Object oLogons = vb.getValue(getFacesContext());
            if (oLogons instanceof ConnectionInfos)
            {
                this.setDatabaseLogonInfos((ConnectionInfos) oLogons);
            }
        }
        // get value of parameterFields
        vb = getValueBinding("parameterFields");
        if (vb != null)
        {
            Object oParams = vb.getValue(getFacesContext());
            if (oParams instanceof Fields)
            {
                this.setParameterFields((Fields) oParams);
            }
        }
        // get value or toolPanelWidthUnit
        vb = getValueBinding("toolpanelwidthunit");
        if (vb != null)
        {
            Object oUnit = vb.getValue(getFacesContext());
            if (oUnit instanceof CrHtmlUnitEnum)
            {
                this.setToolPanelWidthUnit((CrHtmlUnitEnum) oUnit);
            }
        }
        // get value of product locale
        vb = getValueBinding("productlocale");
        if (vb != null)
        {
            Object oLocale = vb.getValue(getFacesContext());
            if (oLocale instanceof Locale)
            {
                this.setProductLocale((Locale) oLocale);
            }
        }
        // get value of print mode
        vb = getValueBinding("printmode");
        if (vb != null)
        {
            Object oPrintMode = vb.getValue(getFacesContext());
            if (oPrintMode instanceof CrPrintMode)
            {
                this.setPrintMode((CrPrintMode) oPrintMode);
            }
        }
        // get value of zoom percentage
        Integer zoom = getIntegerValueBinding("zoomPercentage");
        if (zoom != null)
        {
            this.setZoomPercentage(zoom.intValue());
        }
        // get value of tool panel width
        Integer toolPanelWidth = getIntegerValueBinding("toolPanelWidth");
        if (toolPanelWidth != null)
        {
            this.setToolPanelWidth(toolPanelWidth.intValue());
        }
        // get value of crystal height
        Integer height = getIntegerValueBinding("crystalheight");
        if (height != null)
        {
            this.setHeight(height.intValue());
        }
        // get value of crystal left
        Integer left = getIntegerValueBinding("crystalleft");
        if (left != null)
        {
            this.setLeft(left.intValue());
        }
        // get value of crystal top
        Integer top = getIntegerValueBinding("crystaltop");
        if (top != null)
        {
            this.setTop(top.intValue());
        }
        // get value of crystal width
        Integer width = getIntegerValueBinding("crystalwidth");
        if (width != null)
        {
            this.setWidth(width.intValue());
        }
        // get value of allowDatabaseLogonPrompting
        Boolean allowDB = getBooleanValueBinding("allowdatabaselogonprompting");
        if (allowDB != null)
        {
            this.setAllowDatabaseLogonPrompting(allowDB.booleanValue());
        }
        // get value of allowDrillDown
        Boolean allowDrillDown = getBooleanValueBinding("allowdrilldown");
        if (allowDrillDown != null)
        {
            this.setAllowDrillDown(allowDrillDown.booleanValue());
        }
        // get value of allow parameter prompting
        Boolean allowParameter = getBooleanValueBinding("allowparameterprompting");
        if (allowParameter != null)
        {
            this.setAllowParameterPrompting(allowParameter.booleanValue());
        }
        // get value of toolpanelviewtype
        String toolPanelType = getStringValueBinding("toolpanelviewtype");
        if (toolPanelType != null)
        {
            // An unrecognized string is passed to fromString as is. setToolPanelViewType ignores a
            // null result.
            this.setToolPanelViewType(CrToolPanelViewTypeEnum
                    .fromString(toolPanelType));
        }
        // get value of display page
        Boolean displayPage = getBooleanValueBinding("displaypage");
        if (displayPage != null)
        {
            this.setDisplayPage(displayPage.booleanValue());
        }
        // get value of display toolbar
        Boolean displayToolbar = getBooleanValueBinding("displaytoolbar");
        if (displayToolbar != null)
        {
            this.setDisplayToolbar(displayToolbar.booleanValue());
        }
        // get value of display status bar
        Boolean displayStatusbar = getBooleanValueBinding("displayStatusbar");
        if (displayStatusbar != null)
        {
            this.setDisplayStatusbar(displayStatusbar.booleanValue());
        }
        // get value of display export button
        Boolean displayExportButton = getBooleanValueBinding("displayexportbutton");
        if (displayExportButton != null)
        {
            this.setDisplayToolbarExportButton(displayExportButton.booleanValue());
        }
        // get value of display find button
        Boolean displayFindButton = getBooleanValueBinding("displayfindbutton");
        if (displayFindButton != null)
        {
            this.setDisplayToolbarFindButton(displayFindButton.booleanValue());
        }
        // get value of display find page button
        Boolean displayFindPageButton = getBooleanValueBinding("displayfindpagebutton");
        if (displayFindPageButton != null)
        {
            this.setDisplayToolbarFindPageButton(displayFindPageButton.booleanValue());
        }
        // get value of display logo
        Boolean displayLogo = getBooleanValueBinding("displaylogo");
        if (displayLogo != null)
        {
            this.setDisplayToolbarLogo(displayLogo.booleanValue());
        }
        // get value of display page navigation button
        Boolean displayPageNav = getBooleanValueBinding("displaypagenavigationbuttons");
        if (displayPageNav != null)
        {
            this.setDisplayToolbarPageNavigationButtons(displayPageNav.booleanValue());
        }
        // get value of display print button
        Boolean displayPrintButton = getBooleanValueBinding("displayprintbutton");
        if (displayPrintButton != null)
        {
            this.setDisplayToolbarPrintButton(displayPrintButton.booleanValue());
        }
        // get value of display refresh button
        Boolean displayRefreshButton = getBooleanValueBinding("displayrefreshbutton");
        if (displayRefreshButton != null)
        {
            this.setDisplayToolbarRefreshButton(displayRefreshButton.booleanValue());
        }
        // get value of display toggle tree button
        Boolean displayToggleTreeButton = getBooleanValueBinding("displaytoggletreebutton");
        if (displayToggleTreeButton != null)
        {
            this.setDisplayToolbarToggleTreeButton(displayToggleTreeButton
                    .booleanValue());
        }
        // get value of display toggle parameter panel button
        Boolean displayToggleParameterPanelButton = getBooleanValueBinding("displaytoggleparameterbutton");
        if (displayToggleParameterPanelButton != null)
        {
            this.setDisplayToolbarToggleParameterPanelButton(displayToggleParameterPanelButton
                    .booleanValue());
        }
        // get value of display drill down tabs
        Boolean displayDrilldownTabs = getBooleanValueBinding("displaydrilldowntabs");
        if (displayDrilldownTabs != null)
        {
            this.setDisplayDrilldownTabs(displayDrilldownTabs.booleanValue());
        }
        // get value of display zoom list
        Boolean displayZoomList = getBooleanValueBinding("displayzoomlist");
        if (displayZoomList != null)
        {
            this.setDisplayToolbarZoomList(displayZoomList.booleanValue());
        }

        // get value of enable page to grow
        Boolean enablePageGrow = getBooleanValueBinding("enablepagetogrow");
        if (enablePageGrow != null)
        {
            this.setEnablePageToGrow(enablePageGrow.booleanValue());
        }
        // get value of stylesheet
        String styleSheet = getStringValueBinding("crystalstylesheet");
        if (styleSheet != null)
        {
            this.setStyleSheet(styleSheet);
        }
        // get value of hyperlink target
        String hyperlinkTarget = getStringValueBinding("hyperlinktarget");
        if (hyperlinkTarget != null)
        {
            this.setHyperlinkTarget(hyperlinkTarget);
        }
        // get value of viewer name
        String viewerName = getStringValueBinding("viewername");
        if (viewerName != null)
        {
            this.setViewerName(viewerName);
        }
    }

    /**
     * @param valueBindingName
     * @return an integer from a value binding
     */
    private Integer getIntegerValueBinding(String valueBindingName)
    {
        // This returns null when there is no binding or when the bound value is not an Integer.
        // Callers treat null as "leave the setting unchanged". The Boolean and String helpers
        // below follow the same rule.
        Integer value = null;
        ValueBinding vb = getValueBinding(valueBindingName);
        if (vb != null)
        {
            Object oInt = vb.getValue(getFacesContext());
            if (oInt instanceof Integer)
            {
                value = (Integer) oInt;
            }
        }
        return value;
    }

    /**
     * @param valueBindingName
     * @return a boolean value from the valueBinding
     */
    private Boolean getBooleanValueBinding(String valueBindingName)
    {
        Boolean value = null;
        ValueBinding vb = getValueBinding(valueBindingName);
        if (vb != null)
        {
            Object oBool = vb.getValue(getFacesContext());
            if (oBool instanceof Boolean)
            {
                value = (Boolean) oBool;
            }
        }
        return value;
    }

    /**
     * @param valueBindingName
     * @return a String value from a valueBinding
     */
    private String getStringValueBinding(String valueBindingName)
    {
        String value = null;
        ValueBinding vb = getValueBinding(valueBindingName);
        if (vb != null)
        {
            Object oString = vb.getValue(getFacesContext());
            if (oString instanceof String)
            {
                value = (String) oString;
            }
        }
        return value;
    }

    /**
     * @return the first segment of the client id, used as the form name
     */
    private String getFormName(FacesContext context)
    {
        String clientID = getClientId(context);
        String formName = null;
        if (clientID != null)
        {
            // The client id is split on ':' and only the first segment is kept, for example
            // "form1:viewer" gives "form1". A null id returns null. An id without ':' is returned
            // whole.
            StringTokenizer tokens = new StringTokenizer(clientID, ":");
            if (tokens.hasMoreTokens())
            {
                formName = tokens.nextToken();
            }
        }
        return formName;
    }

    protected void doViewerSetup(FacesContext context, JSFViewerRequest request)
        throws WebReportingException
    {
        DeviceInfo device = createDevice(context);
        if (m_internal != null && m_internal.getStateObject() != null)
        {
            // The request is cast to HttpServletRequest without a check, so this path needs a
            // servlet environment.
            String relURI =
                RelativeURIUtility.getRelativeRequestURI((HttpServletRequest) context
                        .getExternalContext().getRequest());
            m_internal.getStateObject().setURI(relURI);
            // setOwnPage(false) marks that the viewer is embedded in a page it does not own.
            m_internal.getStateObject().setOwnPage(false);
        }

        // Use the servlet request's locale as the browser locale if available,
        // otherwise fall back to the ViewRoot's locale.
        Locale locale = null;
        if (context.getExternalContext() != null
            && context.getExternalContext().getRequest() instanceof ServletRequest)
        {
            locale = ((ServletRequest) context.getExternalContext().getRequest()).getLocale();

        }
        else if (context.getViewRoot() != null)
        {
            locale = context.getViewRoot().getLocale();
        }
        // must init viewer settings from value bindings
        // before doViewerSetup because viewerSetup initializes
        // sub components
        this.initValueBindings();
        m_internal.getStateObject().setBrowserLocale(locale);
        m_internal.doViewerSetup(request, device, null, getFormName(context));
        // This runs after the setup, so a report source set from a binding or from saved
        // properties is replaced by the bookmark's report source when a bookmark string is
        // present.
        restoreBookmarkReportSource();
    }

    private void restoreBookmarkReportSource()
    {
        ViewerState state = m_internal.getStateObject();
        if (state != null)
        {
            String bookmarkUri = state.getBookmarkReportSourceString();
            // An empty or null bookmark string means there is no bookmark to navigate to.
            if (bookmarkUri != null && bookmarkUri.length() > 0)
            {
                Object navigateReportSource = null;
                try
                {
                    navigateReportSource =
                        state.getReportSource().newReportSource(bookmarkUri,
                                state.getProductLocale());
                }
                catch (ReportSDKExceptionBase ex)
                {
                    logger.error("Unable to get navigate Report Source", ex);
                    // SDK errors are rethrown unchecked with only the message, so callers see a
                    // plain RuntimeException.
                    RuntimeException runtime = new RuntimeException(ex.getMessage());
                    throw runtime;
                }
                // Only an IReportSource result replaces the current source. A null result or a
                // result of any other type keeps the current source.
                if (navigateReportSource != null
                    && navigateReportSource instanceof IReportSource)
                {
                    state.setReportSource((IReportSource) navigateReportSource);
                    // make sure we keep the uri
                    state.setBookmarkReportSourceString(bookmarkUri);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#decode(javax.faces.context.FacesContext)
     */
    public void decode(FacesContext context)
    {
        initFacesRequest(context);
    }

    /**
     * creates a DeviceInfo instance based on request headers
     */
    private DeviceInfo createDevice(FacesContext context)
    {
        String userAgent = null;
        String acceptHeader = null;
        ExternalContext externalCtx = context.getExternalContext();
        if (externalCtx != null)
        {
            Map headers = externalCtx.getRequestHeaderMap();
            if (headers != null)
            {
                userAgent = (String) headers.get("User-Agent");
                acceptHeader = (String) headers.get("Accept");
            }
        }
        DeviceInfo device =
            new com.torvevia.report.web.shared.DeviceInfo(userAgent, acceptHeader);
        return device;
    }

    public void restoreState(FacesContext context, Object state)
    {
        if (m_internal != null && context != null && state != null)
        {

            // Let the container component restore it's own state
            ViewerState viewerState = m_internal.getStateObject();
            // With no state object there is nothing to restore into, so restoreState returns early
            // and the request is not handled again here.
            if (viewerState == null) return;

            // get upper tree state information
            Object[] values = (Object[]) state;
            // Only an array of exactly 2 entries, as produced by saveState, is restored. Any other
            // length skips both the superclass restore and the property restore, but the request
            // is still handled below.
            if (values.length == 2)
            {
                super.restoreState(context, values[0]);
                // get the ViewerContainers state Map and restore it
                if (values[1] instanceof Map)
                {
                    restoreProperties((Map) values[1]);
                }
            }

            // re handle the request!
            initFacesRequest(context);
        }
    }

    /**
     * Restores the container's state from the composite view state request parameter.
     * 
     * @param request
     */
    private void restoreInternalState(JSFViewerRequest request)
    {
        JSONObject viewState = null;
        String stateParam = null;
        try
        {
            stateParam =
                request
                        .getParameterFromRequest("CRVCompositeViewState");
        }
        catch (UnsupportedEncodingException ex)
        {
            logger.error("Unable to get parameter from request", ex);
            throw new RuntimeException(ex);
        }
        if (stateParam != null)
        {
            Object allJsonStates = JSONObject.parse(stateParam);
            // The parameter holds one JSON object keyed by viewer name. Only this viewer's entry
            // is used. A missing parameter, an unparsable value, or a missing entry leaves
            // viewState null, and m_internal.restoreState still runs with null.
            if (allJsonStates instanceof JSONObject)
            {
                String name = m_internal.getStateObject().getName();
                if (name != null
                    && ((JSONObject) allJsonStates).containsKey(name))
                {
                    Object controlState = ((JSONObject) allJsonStates).get(name);
                    if (controlState instanceof JSONObject)
                    {
                        viewState = (JSONObject) controlState;
                    }
                }
            }
        }
        try
        {
            m_internal.restoreState(viewState, request);
        }
        catch (ReportSDKExceptionBase ex)
        {
            logger.error("Unable to restore state", ex);
            throw new RuntimeException(ex);
        }
    }

    public Object saveState(FacesContext context)
    {
        Object[] values = new Object[2];
        values[0] = super.saveState(context);
        values[1] = storeProperties();
        return values;
    }

    private Map storeProperties()
    {
        Map map = new HashMap();
        ViewerState state = getViewerStateForSaving();
        // With no state saved, which happens before endRequest has run, an empty map is returned.
        // restoreProperties then changes nothing.
        if (state == null) return map;
        try
        {

            map.put(AllowDatabaseLogonPrompting, Boolean.valueOf(state
                    .isEnableLogonPrompt()));
            map.put(AllowDrillDown, Boolean.valueOf(state.isEnableDrillDown()));
            map.put(AllowParameterPrompting, Boolean.valueOf(state
                    .isEnableParameterPrompt()));
            map.put(DisplayDrilldownTabs, Boolean.valueOf(state
                    .hasDrilldownTabs()));
            map.put(DisplayPage, Boolean.valueOf(state.isDisplayPage()));
            map.put(DisplayToolbar, Boolean.valueOf(state.isDisplayToolbar()));
            map.put(DisplayStatusbar, Boolean.valueOf(state.isDisplayStatusbar()));
            map
                    .put(DisplayToolbarExportButton, Boolean.valueOf(state
                            .hasExportButton()));
            map.put(DisplayToolbarFindButton, Boolean.valueOf(state
                    .hasToggleSearchButton()));
            map.put(DisplayToolbarFindPageButton, Boolean.valueOf(state
                    .hasGotoPageButton()));
            map.put(DisplayToolbarLogo, Boolean.valueOf(state.hasLogo()));
            map.put(DisplayToolbarPageNavigationButtons, Boolean.valueOf(state
                    .hasPageNavigationButtons()));
            map.put(DisplayToolbarPrintButton, Boolean.valueOf(state
                    .hasPrintButton()));
            map.put(DisplayToolbarRefreshButton, Boolean
                    .valueOf(state.hasRefreshButton()));
            map.put(DisplayToolbarToggleParameterPanelButton, Boolean
                    .valueOf(state.hasToggleParameterPanelButton()));
            map.put(DisplayToolbarToggleTreeButton, Boolean.valueOf(state
                    .hasToggleGroupTreeButton()));
            map.put(DisplayToolbarZoomList, Boolean.valueOf(state
                    .hasZoomButton()));
            map.put(EnablePageToGrow, Boolean.valueOf(state.allowOverflow()));
            map.put(Height, new java.lang.Integer(state.getHeight()));
            map.put(HyperlinkTarget, state.getHyperlinkTarget());
            map.put(Left, new java.lang.Integer(state.getLeft()));
            // Enum-like values are stored as strings and are left out when null. restoreProperties
            // converts them back with fromString.
            if (state.getPrintMode() != null)
                map.put(PrintMode, state.getPrintMode().toString());
            if (state.getProductLocale() != null)
                map.put(ProductLocale, state.getProductLocale().toString());

            map.put(StyleSheet, state.getStyleSheetFileName());
            if (state.getToolPanelType() != null)
                map.put(ToolPanelViewType, state.getToolPanelType().toString());
            map.put(ToolPanelWidth, new java.lang.Integer(state
                    .getToolPanelWidth()));
            if (state.getToolPanelWidthUnit() != null)
                map.put(ToolPanelWidthUnit, state.getToolPanelWidthUnit()
                        .toString());
            map.put(Top, new java.lang.Integer(state.getTop()));
            map.put(ViewerName, state.getName());
            map.put(Width, new java.lang.Integer(state.getWidth()));
            map.put(ZoomPercentage, new java.lang.Integer(state.getZoomFactor()));
            // The report source object itself is stored in the map, not a string.
            map.put(ReportSource, state.getReportSource());
        }
        catch (ReportSDKExceptionBase ex)
        {
            logger.error("Unable to get report source", ex);
        }
        return map;
    }

    private void restoreProperties(Map map)
    {
        // Every entry is checked by type. A missing key, or a value of the wrong type, leaves the
        // matching setting as it is.
        Object value = null;
        value = map.get(AllowDatabaseLogonPrompting);
        if (value instanceof Boolean)
        {
            setAllowDatabaseLogonPrompting(((Boolean) value).booleanValue());
        }
        value = map.get(AllowDrillDown);
        if (value instanceof Boolean)
        {
            setAllowDrillDown(((Boolean) value).booleanValue());
        }
        value = map.get(AllowParameterPrompting);
        if (value instanceof Boolean)
        {
            setAllowParameterPrompting(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayDrilldownTabs);
        if (value instanceof Boolean)
        {
            setDisplayDrilldownTabs(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayPage);
        if (value instanceof Boolean)
        {
            setDisplayPage(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayToolbar);
        if (value instanceof Boolean)
        {
            setDisplayToolbar(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayStatusbar);
        if (value instanceof Boolean)
        {
            setDisplayStatusbar(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayToolbarExportButton);
        if (value instanceof Boolean)
        {
            setDisplayToolbarExportButton(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayToolbarFindButton);
        if (value instanceof Boolean)
        {
            setDisplayToolbarFindButton(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayToolbarFindPageButton);
        if (value instanceof Boolean)
        {
            setDisplayToolbarFindPageButton(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayToolbarLogo);
        if (value instanceof Boolean)
        {
            setDisplayToolbarLogo(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayToolbarPageNavigationButtons);
        if (value instanceof Boolean)
        {
            setDisplayToolbarPageNavigationButtons(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayToolbarPrintButton);
        if (value instanceof Boolean)
        {
            setDisplayToolbarPrintButton(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayToolbarRefreshButton);
        if (value instanceof Boolean)
        {
            setDisplayToolbarRefreshButton(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayToolbarToggleParameterPanelButton);
        if (value instanceof Boolean)
        {
            setDisplayToolbarToggleParameterPanelButton(((Boolean) value)
                    .booleanValue());
        }
        value = map.get(DisplayToolbarToggleTreeButton);
        if (value instanceof Boolean)
        {
            setDisplayToolbarToggleTreeButton(((Boolean) value).booleanValue());
        }
        value = map.get(DisplayToolbarZoomList);
        if (value instanceof Boolean)
        {
            setDisplayToolbarZoomList(((Boolean) value).booleanValue());
        }
        value = map.get(EnablePageToGrow);
        if (value instanceof Boolean)
        {
            setEnablePageToGrow(((Boolean) value).booleanValue());
        }
        value = map.get(Height);
        if (value instanceof Integer)
        {
            setHeight(((Integer) value).intValue());
        }
        value = map.get(HyperlinkTarget);
        if (value instanceof String)
        {
            setHyperlinkTarget((String) value);
        }
        value = map.get(Left);
        if (value instanceof Integer)
        {
            setLeft(((Integer) value).intValue());
        }
        value = map.get(PrintMode);
        if (value instanceof String)
        {
            setPrintMode(CrPrintMode.fromString((String) value));
        }
        value = map.get(ProductLocale);
        if (value instanceof String)
        {
            // The locale was saved with Locale.toString, so it is parsed back from that string
            // form.
            setProductLocale(JSFViewerTag.parseLocaleFromString((String) value));
        }
        value = map.get(ReportSource);
        if (value instanceof IReportSource)
        {
            setReportSource((IReportSource) value);
        }
        value = map.get(StyleSheet);
        if (value instanceof String)
        {
            setStyleSheet((String) value);
        }
        value = map.get(ToolPanelViewType);
        if (value instanceof String)
        {
            setToolPanelViewType(CrToolPanelViewTypeEnum
                    .fromString((String) value));
        }
        value = map.get(ToolPanelWidth);
        if (value instanceof Integer)
        {
            setToolPanelWidth(((Integer) value).intValue());
        }
        value = map.get(ToolPanelWidthUnit);
        if (value instanceof String)
        {
            setToolPanelWidthUnit(CrHtmlUnitEnum.fromString((String) value));
        }
        value = map.get(Top);
        if (value instanceof Integer)
        {
            setTop(((Integer) value).intValue());
        }
        value = map.get(ViewerName);
        if (value instanceof String)
        {
            setViewerName((String) value);
        }
        value = map.get(Width);
        if (value instanceof Integer)
        {
            setWidth(((Integer) value).intValue());
        }
        value = map.get(ZoomPercentage);
        if (value instanceof Integer)
        {
            setZoomPercentage(((Integer) value).intValue());
        }
    }

    public void broadcast(FacesEvent event) throws AbortProcessingException
    {
        LogonComponentBase logonComp = m_internal.getLogonComponent();
        ParamComponentBase paramComp = m_internal.getParamComponent();

        // While the logon or parameter dialog is still showing, viewer action events are stored as
        // strings in the state instead of being broadcast. Events that are not viewer actions are
        // dropped in these branches.
        if (logonComp != null && logonComp.needsRendering() == true)
        {
            // Logon UI is still up
            // So don't broadcast / relay actions to the application. Save
            // them in the state so they are broadcast later once the logon
            // dialog disappears.
            if (event instanceof JSFViewerEvent
                && ((JSFViewerEvent) event).isViewerActionEvent())
            {
                m_internal.getStateObject().addPendingEvents(event.toString());
            }
        }
        else if (paramComp != null && paramComp.needsRendering() == true)
        {
            // Input Param UI is still up
            // So don't broadcast / relay actions to the application. Save
            // them in the state so they are broadcast later once the param
            // dialog disappears.
            if (event instanceof JSFViewerEvent
                && ((JSFViewerEvent) event).isViewerActionEvent())
            {
                m_internal.getStateObject().addPendingEvents(event.toString());
            }
        }
        else if (!getFacesContext().getResponseComplete())
        {
            super.broadcast(event);
        }

        // This check runs whatever branch was taken above. When the container has already written
        // the response, JSF is told the response is complete so the rest of the lifecycle is
        // skipped. The flag is reset so it does not carry over.
        if (m_internal.responseRendered()) // need to abort response
        {
            // must tell JSF response is already rendered so the rest
            // of the Life cycle is skipped
            getFacesContext().responseComplete();
            m_internal.setResponseRendered(false);
        }
    }

    /**
     * @return the internal viewer container
     */
    /* package */ViewerContainer getInternalContainer()
    {
        return m_internal;
    }

    /**
     * @return The JSFViewerRequest created during the Request Processing Life-Cycle.
     */
    /* package */JSFViewerRequest getRequest()
    {
        return m_request;
    }

    public void addViewerListener(JSFFacesListener facesListener)
    {
        super.addFacesListener(facesListener);
    }

    public String getFamily()
    {
        return UIReportPageViewer.COMPONENT_FAMILY;
    }

    /**
     * Whether to allow the page to grow when it continues past one page
     * 
     * @param canGrow
     */
    public void setEnablePageToGrow(boolean canGrow)
    {
        m_internal.getStateObject().setAllowOverflow(canGrow);
    }

    /**
     * @param h
     */
    public void setHeight(int h)
    {
        // Values of 0 or below are ignored, so a height or width of 0 keeps the current size.
        if (h > 0) m_internal.getStateObject().setHeight(h);
    }

    /**
     * @param w
     */
    public void setWidth(int w)
    {
        if (w > 0) m_internal.getStateObject().setWidth(w);
    }

    /**
     * @param l
     */
    public void setLeft(int l)
    {
        // Left and top accept 0 and ignore negative values.
        if (l >= 0) m_internal.getStateObject().setLeft(l);
    }

    /**
     * @param t
     */
    public void setTop(int t)
    {
        if (t >= 0) m_internal.getStateObject().setTop(t);
    }

    /**
     * Shows the group tree in the tool panel, or hides the tool panel.
     * 
     * @param displayTree
     */
    public void setDisplayGroupTree(boolean displayTree)
    {
        if (displayTree == true)
        {
            setToolPanelViewType(CrToolPanelViewTypeEnum.groupTree);
        }
        else
        {
            setToolPanelViewType(CrToolPanelViewTypeEnum.none);
        }
    }

    /**
     * Sets the view type for the Tool Panel.
     * <ul>
     * <li><code>none</code>- Hidden</li>
     * <li><code>groupTree</code>- group tree</li>
     * <li><code>parameterPanel</code>- parameter panel</li>
     * </ul>
     * 
     * @param type
     */
    public void setToolPanelViewType(CrToolPanelViewTypeEnum type)
    {
        if (type != null) m_internal.getStateObject().setToolPanelType(type);
    }

    /**
     * Sets the View type.
     * 
     * @param documentViewType
     */
    public void setDocumentViewType(CrDocumentViewTypeEnum documentViewType)
    {
        m_internal.getStateObject().setDocumentView(documentViewType);
    }

    /**
     * Sets whether the page is displayed.
     * 
     * @param displayPage
     */
    public void setDisplayPage(boolean displayPage)
    {
        m_internal.getStateObject().setDisplayPage(displayPage);
    }

    /**
     * Sets the toolbar visible on the viewer.
     * 
     * @param displayToolbar
     */
    public void setDisplayToolbar(boolean displayToolbar)
    {
        m_internal.getStateObject().setDisplayToolbar(displayToolbar);
    }

    /**
     * Sets the status bar visible on the viewer
     * 
     * @param displayStatusbar
     */
    public void setDisplayStatusbar(boolean displayStatusbar)
    {
        m_internal.getStateObject().setDisplayStatusbar(displayStatusbar);
    }

    /**
     * Same as <code>setToolPanelWidth</code>.
     * 
     * @param w
     */
    public void setGroupTreeWidth(int w)
    {
        this.setToolPanelWidth(w);
    }

    /**
     * Sets the width of the Tool Panel.
     * 
     * @param w
     */
    public void setToolPanelWidth(int w)
    {
        m_internal.getStateObject().setToolPanelWidth(w);
    }

    /**
     * Same as <code>setToolPanelWidthUnit</code>.
     * 
     * @param unit
     */
    public void setGroupTreeWidthUnit(CrHtmlUnitEnum unit)
    {
        this.setToolPanelWidthUnit(unit);
    }

    /**
     * @param unit
     */
    public void setToolPanelWidthUnit(CrHtmlUnitEnum unit)
    {
        m_internal.getStateObject().setToolPanelWidthUnit(unit);
    }

    /**
     * Sets the zoom percentage.
     */
    public void setZoomPercentage(int zoom)
    {
        // A zoom of 0 or below is ignored. The false flag is passed through to setZoomFactor as
        // is.
        if (zoom > 0)
            m_internal.getStateObject().setZoomFactor(zoom, false);
    }

    /**
     * Sets the file name of an external style sheet.
     * 
     * @param cssFileName
     */
    public void setStyleSheet(String cssFileName)
    {
        m_internal.getStateObject().setStyleSheetFileName(cssFileName);
    }

    /**
     * Sets the mode to print the report.
     * 
     * @param printMode
     */
    public void setPrintMode(CrPrintMode printMode)
    {
        m_internal.getStateObject().setPrintMode(printMode);
    }

    /**
     * Sets whether to allow a user to enter database log on information when required.
     * 
     * @param canPrompt
     */
    public void setAllowDatabaseLogonPrompting(boolean canPrompt)
    {
        m_internal.getStateObject().setEnableLogonPrompt(canPrompt);
    }

    /**
     * Sets whether drilling down into groups is enabled.
     * 
     * @param canDrill
     */
    public void setAllowDrillDown(boolean canDrill)
    {
        m_internal.getStateObject().setEnableDrillDown(canDrill);
    }

    /**
     * Sets whether to allow the user to enter parameter values when they are required at run time.
     * 
     * @param canPrompt
     */
    public void setAllowParameterPrompting(boolean canPrompt)
    {
        m_internal.getStateObject().setEnableParameterPrompt(canPrompt);
    }

    /**
     * Sets the target for hyperlinks.
     * 
     * @param target
     */
    public void setHyperlinkTarget(String target)
    {
        if (target != null)
            m_internal.getStateObject().setHyperlinkTarget(target);
    }

    /**
     * Sets the visibility of the View list (tabs for drilldown).
     * 
     * @param displayToolbarViewList set to true the tabs are visible
     */
    public void setDisplayToolbarViewList(boolean displayToolbarViewList)
    {
        this.setDisplayDrilldownTabs(displayToolbarViewList);
    }

    /**
     * This property sets the visibility of the View list (tabs for drilldown).
     * 
     * @param displayDrilldownTabs true if tabs are visible, false otherwise.
     */
    public void setDisplayDrilldownTabs(boolean displayDrilldownTabs)
    {
        m_internal.getStateObject().setHasDrilldownTabs(displayDrilldownTabs);
    }

    /**
     * Enables/Disables the Export button.
     * 
     * @param displayToolbarExportButton
     */
    public void setDisplayToolbarExportButton(boolean displayToolbarExportButton)
    {
        m_internal.getStateObject().setHasExportButton(displayToolbarExportButton);
    }

    /**
     * Enables/Disables the Go to page button.
     * 
     * @param displayToolbarFindPageButton
     */
    public void setDisplayToolbarFindPageButton(boolean displayToolbarFindPageButton)
    {
        m_internal.getStateObject().setHasGotoPageButton(displayToolbarFindPageButton);
    }

    /**
     * Sets visibility of other page navigation buttons(First Page, Previous Page, Next Page, Last
     * Page)
     * 
     * @param displayToolbarPageNavigationButtons
     */
    public void setDisplayToolbarPageNavigationButtons(
        boolean displayToolbarPageNavigationButtons)
    {
        m_internal.getStateObject().setHasPageNavigationButtons(
                displayToolbarPageNavigationButtons);
    }

    /**
     * Enables/Disables the Print button.
     * 
     * @param displayToolbarPrintButton
     */
    public void setDisplayToolbarPrintButton(boolean displayToolbarPrintButton)
    {
        m_internal.getStateObject().setHasPrintButton(displayToolbarPrintButton);
    }

    /**
     * Enables/Disables the Refresh button.
     * 
     * @param displayToolbarRefreshButton
     */
    public void setDisplayToolbarRefreshButton(boolean displayToolbarRefreshButton)
    {
        m_internal.getStateObject().setHasRefreshButton(displayToolbarRefreshButton);
    }

    /**
     * Toggles search feedback
     * 
     * @param displayToolbarFindButton
     */
    public void setDisplayToolbarFindButton(boolean displayToolbarFindButton)
    {
        m_internal.getStateObject()
                .setHasToggleSearchButton(displayToolbarFindButton);
    }

    /**
     * Toggles hide/show group tree
     * 
     * @param displayToolbarToggleTreeButton
     */
    public void setDisplayToolbarToggleTreeButton(boolean displayToolbarToggleTreeButton)
    {
        m_internal.getStateObject().setHasToggleGroupTreeButton(
                displayToolbarToggleTreeButton);
    }

    /**
     * Toggles hide/show prompting feedback UI
     * 
     * @param displayToolbarToggleParameterButton
     */
    public void setDisplayToolbarToggleParameterPanelButton(
        boolean displayToolbarToggleParameterButton)
    {
        m_internal.getStateObject().setHasToggleParameterPanelButton(
                displayToolbarToggleParameterButton);
    }

    /**
     * Toggles display of Zoom list
     * 
     * @param displayToolbarZoomList true to display, false otherwise
     */
    public void setDisplayToolbarZoomList(boolean displayToolbarZoomList)
    {
        m_internal.getStateObject().setHasZoomButton(displayToolbarZoomList);
    }

    /**
     * Toggles display of Viewer Logo
     * 
     * @param displayToolbarLogo true to display, false otherwise
     */
    public void setDisplayToolbarLogo(boolean displayToolbarLogo)
    {
        m_internal.getStateObject().setHasLogo(displayToolbarLogo);
    }

    /**
     * sets the reportSource for the viewer
     * 
     * @param reportSource
     */
    public void setReportSource(IReportSource reportSource)
    {
        m_internal.getStateObject().setReportSource(reportSource);
    }

    /**
     * Sets the Viewer's name
     * 
     * @param name
     */
    public void setViewerName(String name)
    {
        if (name != null) m_internal.getStateObject().setName(name);
    }

    /**
     * Sets the Tables Logon Info
     * 
     * @param newDatabaseLogonInfos
     */
    public void setDatabaseLogonInfos(ConnectionInfos newDatabaseLogonInfos)
    {
        m_internal.getStateObject().setUserDefinedLogonInfos(newDatabaseLogonInfos);
    }

    /**
     * Sets the Report Parameter fields
     * 
     * @param newParameterFields
     */
    public void setParameterFields(Fields newParameterFields)
    {
        m_internal.getStateObject().setUserDefinedParameters(newParameterFields);
    }

    /**
     * @param newLocale
     */
    public void setProductLocale(Locale newLocale)
    {
        m_internal.getStateObject().setProductLocale(newLocale);
    }

    /**
     * @return String The errorString to render
     */
    String getErrorString()
    {
        return this.m_errorString;
    }

    /**
     * set the errorString to render
     * 
     * @param errorString string to display
     */
    void setErrorString(String errorString)
    {
        this.m_errorString = errorString;
    }

    void setInternalComponent(ViewerContainer internal)
    {
        this.m_internal = internal;
    }

    boolean isSameContainer(ViewerContainer test)
    {
        // This compares by reference, not by equals.
        return (test == m_internal);
    }

    private void initRequest(FacesContext context, IEventQueue queue,
            IBroadcaster broadcaster) throws WebReportingException
    {
        // The setup runs only once per request. decode and restoreState both call
        // initFacesRequest, and this guard keeps the second call from running the setup or the
        // request reading again. Clearing m_request forces a fresh run.
        if (m_request == null)
        {
            m_request = new JSFViewerRequest(context);
            JSFViewerResponse response = new JSFViewerResponse(context);
            // The steps run in a fixed order: event queue, then viewer setup, then listeners, then
            // restoring client state, then reading the request. readRequest depends on the state
            // restored from the composite view state parameter.
            m_internal.setEventQueue(queue);
            doViewerSetup(context, m_request);
            m_internal.registerListeners(broadcaster);
            try
            {
                restoreInternalState(m_request);
                m_internal.readRequest(m_request, response);
            }
            catch (ReportSDKExceptionBase ex)
            {
                logger.error("Unable to read request", ex);
                RuntimeException runtime = new RuntimeException(ex
                        .getLocalizedMessage());
                throw runtime;
            }
        }
    }

    /**
     * performs the processing necessary for all requests
     */
    protected void initNonFacesRequest(FacesContext context)
            throws ReportSDKExceptionBase, WebReportingException
    {
        EventQueue queue = new EventQueue();
        ViewerBroadcaster broadcaster = new ViewerBroadcaster();
        initRequest(context, queue, broadcaster);
        // The events are processed after initRequest, on the same broadcaster that the listeners
        // were registered with.
        if (m_internal != null) m_internal.processEvents(broadcaster);
    }

    /**
     * Handle exception and render error message..
     * 
     */
    void handleException(Exception ex)
    {
        try
        {
            // The container turns the exception into the error string stored for rendering.
            String errorString = m_internal.handleException(ex);
            setErrorString(errorString);
        }
        catch (ReportSDKExceptionBase ex3)
        {
            logger.error("Unable to handle exception", ex3);
            // The message rethrown here comes from the original exception, not from ex3.
            RuntimeException runtime = new RuntimeException(ex.getLocalizedMessage());
            throw runtime;
        }
    }

    /**
     * performs the processing necessary to handle a JSF request
     */
    protected void initFacesRequest(FacesContext context)
    {
        try
        {
            initNonFacesRequest(context);
        }
        catch (ReportSDKExceptionBase ex)
        {
            logger.error("Unable to init non faces request", ex);
            // Only this one server error code gets a single retry, with the image prefix cleared.
            // Any failure on the retry is passed to handleException. Every other error goes to
            // handleException directly.
            if (ex instanceof ReportSDKServerException
                && ((ReportSDKServerException) ex).errorCode() == -2147217380)
            {
                // Try (one more time) to process the request without the
                // image prefix. If an error happens again, it's a real error
                // and we display the message. The image prefix is cleared and
                // m_request is set to null, forcing a new initRequest.
                try
                {
                    ViewerState viewerState = m_internal.getStateObject();
                    if (viewerState != null)
                    {
                        viewerState.setImagePrefix(null);
                    }
                    // Clearing m_request is what lets initRequest run its setup again. Without it
                    // the guard at the top of initRequest would skip the retry.
                    m_request = null;
                    initNonFacesRequest(context);
                }
                catch (Exception ex2)
                {
                    logger.error("Unable to init non faces request", ex2);
                    // hand exception handling back to the viewer
                    handleException(ex2);
                }
            }
            else
            {
                handleException(ex);
            }
        }
    }

    /**
     * end any request after processing is done.
     * 
     * @throws ReportSDKExceptionBase
     */
    protected void endRequest() throws ReportSDKExceptionBase
    {
        // The request is cleared and the container swapped for a fresh one so the next request
        // starts clean. The old state is kept aside first because storeProperties reads from the
        // saved state, not the live container. Copying it through a map and back re-applies the
        // public settings to the new container, so the settings survive the swap while the
        // per-request data does not.
        m_request = null;
        this.setViewerStateForSaving(m_internal.getStateObject());
        // This must come after setViewerStateForSaving. Once the container is replaced,
        // m_internal.getStateObject() no longer returns the state that was just used.
        m_internal = new ViewerContainer(new JSFEventQueue(this));
        init();
        Map map = storeProperties();
        restoreProperties(map);

    }

    private void setViewerStateForSaving(ViewerState state)
    {
        stateToSave = state;
    }

    private ViewerState getViewerStateForSaving()
    {
        return stateToSave;
    }

}
