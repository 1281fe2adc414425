package com.torvevia.report.web.state;

import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.event.SubreportRequestContext;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONFormatOptions;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.json.JSONReportStateInfo;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.IInternalReportSourceFactory;
import com.torvevia.report.web.shared.ParametersHelper;
import com.torvevia.report.web.shared.ReportingDebugInformation;
import com.torvevia.report.web.shared.SerializationUtility;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.report.web.viewer.CrDocumentViewTypeEnum;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.report.web.viewer.ReportSourceChangeEventListener;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportEngineType;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptionsList;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.ETFTotallerTreeFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PrinterInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.RequestTracer;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TimeZone;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.xml.sax.SAXException;

/**
 * <p>
 * The <code>ViewerState</code> retains the view state of the report.
 * </p>
 */
public class ViewerState
{
    public static final int DEBUG_TRISTATE_UNKNOWN = -1;
    public static final int DEBUG_TRISTATE_OFF = 0;
    public static final int DEBUG_TRISTATE_ON = 1;
    public static final int DEF_ZOOM_FACTOR = 100;
    public static final int DEF_MAX_HISTORY = 50;

    static final String DEFAULT_HYPERLINK_TARGET = "_self"; //$NON-NLS-1$

    private boolean m_isOwnPage = false;    // Title and taskbar update support
    private boolean m_isRenderContentInIFrame = false;    
    private boolean m_isRenderTakeAction = false; //Indicate that the page is the action taken page after change group and sort
    private String m_sEncodeHTMLForSingleLineFields = null;
    private String m_sImageAntiAlias = null;
    private boolean m_bSeparatePages = true;
    private boolean m_bRenderCrosstabAsTable = false;
    private boolean m_bEnableTextClipping = false;
    private Locale m_productLocale = null;
    private Locale m_contentLocale = null;
    private Locale m_browserLocale = null;
    private RequestContext m_requestContext = null;
    private boolean isBatchExecuteEvents = false;

    private PrinterInfo m_printerInfo = null;

    private IReportSource m_reportSource = null;
    private String 
    m_reportSourceClassFactoryName = "com.dranetor.sdk.occa.report.application.reportsourcefactory.RasReportSourceFactory"; //$NON-NLS-1$
    private String m_reportSourceString = null;
    private ReportClientDocument m_clientDocument = null;
    private int m_debugTristate = DEBUG_TRISTATE_UNKNOWN;
    private int m_height = 0;
    private int m_width = 0;
    private int m_top = 0;
    private int m_left = 0;
    private boolean m_isAjaxEnabled = true;
    private boolean m_canFetchGroupTreeForBreadCrumb = true;
    private boolean m_canUseServerSideRendering = true;

    private ServletContext m_context;
    private String m_promptingType = null;
    private boolean m_isMainReportViewSelected;
    private int m_screenResolution = 0;
    private int m_zoomFactor = DEF_ZOOM_FACTOR;
    private boolean m_zoomFactorWasSetFromUI = false;

    private String m_name = "CrystalViewer";  //$NON-NLS-1$
    private String m_formName = null;
    private String m_styleSheetFileName = null;
    private String m_resourcePrefix = null;
    private String m_imagePrefix;
    private String m_imageDir;

    private boolean m_ajaxInitRequest = false;
    private boolean m_isAllowPostBackRequest = true;
    private boolean isRepeatRequest = false;
    
    private String m_reportSourceSessionID = null;
    private String m_oldReportSourceSessionID = null;
    private boolean m_allowOverflow = true;
    private boolean m_enableDrillDown = true;
    private ArrayList m_removedExportFormats = null;
    private String m_uri ="";    //$NON-NLS-1$
    private String m_servletUri ="";    //$NON-NLS-1$
    private CrDocumentViewTypeEnum m_documentView = CrDocumentViewTypeEnum.printLayout;
    private boolean m_documentViewSetByAPI = false;
    private ICrystalCommandBuilder m_commandBuilder = null;
    private CrPrintMode m_printMode = null;

    private ImageFormat m_imageFormat;
    private DeviceInfo m_device = null;
    private int m_pageNumber = 1;
    private int m_lastPageNumber = 1;
    private boolean m_bLastPageNumberKnown = false;
    /**
     * determines whether hyperlinks should jump to another window or not
     */
    private String m_sHyperlinkTarget = DEFAULT_HYPERLINK_TARGET;
    private String m_bookmarkReportSourceString = null;
    private HashMap m_listeners = null;
    private ReportingDebugInformation reportingDebugInfo;

    private static final WebReportLogger m_logger =
    new WebReportLogger(ViewerState.class);

    private int m_NewSearchPageNumber = -1;
    private boolean m_HasWrappedSearch = false;
    private boolean m_isDelayLoadReportContent = true;
    private boolean enableParameterPrompt = false;
    private boolean m_interactButtonDisabled = false;
    private boolean m_enableBooleanSearch = true;
    private int m_processingIndicatorDelay = -1;
    private String m_processingIndicatorMessage = null;
    private int m_maxNumParameterDefaultValues = 200;
    private String m_searchText;
    private boolean m_hasSearchedForText = false;
    
    private String curViewId = "1"; //$NON-NLS-1$
    private JSONObject stateMap = null;
    private boolean responseNeedsState = true;
    private Fields parameterFields = null;
    private Fields userDefinedParameters = null;
    private ConnectionInfos userDefinedLogonInfos = null;
    private boolean reuseParameterValuesOnRefresh;
    private int m_lastClickedSortGroupNumber = -1;
    private String m_lastClickedSortFieldFormulaName = null;
    private boolean m_isAjaxRequest = false;
    private boolean m_canPersistReportSource = false;
    private boolean m_useContinuousScrolling = true;
    private boolean m_displayPage = true;

    private GroupTree gpTree = null;
    private HashMap gpTree_CurrentExpandedPaths = new HashMap();
    private String gpTree_SelectedPath = null;
    private boolean enableLogonPrompt = false;
    private ArrayList pendingEvents = null;
    private boolean displayToolbar = true;
    private boolean displayLeftPanel = true;    
    private boolean displayStatusbar = true;

    private boolean displayBreadcrumb = true;

    private boolean hasExportButton = true;

    private boolean hasHistoryNavigationButtons = true;
    private boolean hasPageNavigationButtons = true;
    private boolean hasGotoPageButton = true;
    private boolean hasRefreshButton = false;
    private boolean hasZoomButton = true;
    private boolean hasToggleGroupTreeButton = true;
    private boolean hasToggleParameterPanelButton = true;
    private boolean hasToggleSearchButton = true;
    private boolean hasPrintButton = true;
    private boolean hasLogo = true;
    private String logoURI = null;
    private String logoLink = null;
    private String logoToolTip = null;
    private boolean isInSubreport = false;
    private int toolPanelWidth = 200;
    private CrHtmlUnitEnum toolPanelWidthUnit = CrHtmlUnitEnum.crHtmlUnitPixel;
    private CrToolPanelViewTypeEnum toolPanelType = CrToolPanelViewTypeEnum.groupTree;
    private JSONArray reportAlbumTabOrder = null;
    // Store the last page number of each main Report part
    private JSONObject lastPageNumbers = null;
    private JSONObject lastPageNumberKnowns = null;
    private String reportViewLabel = null;
    private ReportPartIDs reportPartIDs = null;

    // bookmarks for moving to neighboring report parts
    private String partsUpBookmark = null;
    private String partsDownBookmark = null;

    // tabbed drilldown - enable flag
    private boolean hasDrilldownTabs = false;
    private JSONFormatOptions paramOpts = null;
    private TimeZone timeZone = null;

    private int userRights = 0;

    /**
     * The container ID.
     */
    private String containerID = null;

    /**
     * Previous view context
     */
    private JSONObject prevViewContext = null;

    /**
     * Previous subreport view context
     */
    private JSONObject  prevSubContext = null;

    /**
     * History stacks
     */
    private Stack<JSONObject> m_backwardHistory = null;
    private Stack<JSONObject> m_forwardHistory = null;

    /**
     * Path of the highlighted group node
     */
    private String highlightedGroupPath = null;
    private String highlightedGroupNodeName = null;
    /**
     * Path of the highlighted search node
     */    
    private String highlightedSearchPath = null;
    
    /**
     * The public container.
     */    
    private Object publicContainer = null;

    // Keys to reference the expanded paths when saved in the JSONObject 
    static final String GROUPTREE_LAST_EXPANDED_PATH = "gpTreeLastExpandedPath"; //$NON-NLS-1$
    static final String GROUPTREE_CURRENT_EXPANDED_PATHS = "gpTreeCurrentExpandedPaths"; //$NON-NLS-1$
    static final String GROUPTREE_SELECTED_PATH = "gpTreeSelectedPath"; //$NON-NLS-1$
    
    static final String PENDING_EVENTS = "pendingEvents"; //$NON-NLS-1$
    static final String TOOL_PANEL_WIDTH = "toolPanelWidth"; // int //$NON-NLS-1$
    static final String TOOL_PANEL_WIDTH_UNIT = "toolPanelWidthUnit"; // CrHtmlUnitEnum //$NON-NLS-1$
    static final String TOOL_PANEL_TYPE = "toolPanelType"; // CrToolPanelViewTypeEnum //$NON-NLS-1$
    static final String COMMON_STATE = "common"; //$NON-NLS-1$
    static final String CURRENT_VIEW_ID = "curViewId"; //$NON-NLS-1$
    
    static final String PAGE_NUMBER = "pageNum"; // Page Number //$NON-NLS-1$
    static final String SCREEN_RESOLUTION = "screenResolution"; //$NON-NLS-1$
    static final String ZOOM = "zoom"; // name of viewstate zoom //$NON-NLS-1$
    static final String ZOOM_FROM_UI = "zoomFromUI"; // name of 'zoom was set from UI' indicator //$NON-NLS-1$
    static final String REPORT_VIEW_LABEL = "rptViewLabel"; // reportViewLabel //$NON-NLS-1$
    static final String REPORT_ALBUM_TAB_ORDER = "rptAlbumOrder"; //report album tab order //$NON-NLS-1$
    static final String PROMPTING_TYPE = "promptingType"; //$NON-NLS-1$
    
    static final String REQUEST_CONTEXT = "reqCtx"; //$NON-NLS-1$
    static final String PAGE_REQUEST_CONTEXT = "pgReqCtx";  // page request context //$NON-NLS-1$

    static final String LAST_CLICKED_SORT_GROUP_NUMBER = "lstSortGrpNumber"; // int //$NON-NLS-1$
    static final String LAST_CLICKED_SORT_FIELD_NAME = "lstSortFldName"; // String //$NON-NLS-1$
    static final String GROUP_NAME = "gpNme"; //$NON-NLS-1$
    static final String GROUP_PATH = "gpPath"; //$NON-NLS-1$
    static final String GROUP_NAME_PATH = "gpNamePath"; //$NON-NLS-1$
    /**
     * Path of the highlighted group node
     */
    static final String HIGHLIGHTED_GROUP_PATH = "hlGpPath";	//save currently activate group's path //$NON-NLS-1$
    static final String HIGHLIGHTED_GROUP_NODE_NAME = "hlGpName"; //save currently activate group's name //$NON-NLS-1$    
    static final String HIGHLIGHTED_SEARCH_PATH = "hlSearchPath"; //$NON-NLS-1$
    
    static final String VIEW_CONTEXT = "vCtxt"; //$NON-NLS-1$
    static final String VIEW_CONTEXT_CHANGED = "vCtxtChanged";//Record the flag for Table Of Content Page navigation. //$NON-NLS-1$
    static final String SUBREPORT_NAME = "srptNm"; //$NON-NLS-1$
    static final String SUBREPORT_TAB_TEXT = "srptTbTxt"; //$NON-NLS-1$
    static final String SUBREPORT_REQUEST_CONTEXT = "srptRqtCtxt"; //$NON-NLS-1$
    static final String SUBREPORT_REQUEST_CONTEXT_CHANGED = "srptRqtCtxtChanged";//Record the flag for Table Of Content Page navigation. //$NON-NLS-1$
    static final String TOTALLER_NODE_ID = "tlrNdID"; //$NON-NLS-1$
    static final String POSITION_X = "pX"; //$NON-NLS-1$
    static final String POSITION_Y = "pY"; //$NON-NLS-1$

    static final String NEW_SRCH_PAGE_NUM = "newSrchPgNm"; //$NON-NLS-1$
    static final String HAS_WRAP_SEARCH = "srchWrp"; //$NON-NLS-1$
    static final String PREV_SEARCH_TEXT = "prevSearchText"; //$NON-NLS-1$
    
    static final String LAST_PAGE_NUMBER = "lstPgNum"; //$NON-NLS-1$
    static final String IS_LAST_PAGE_NUMBER_KNOWN = "isLstPgNumKn"; //$NON-NLS-1$
    static final String ENABLE_DRILL_DOWN = "enblDrllDwn"; //$NON-NLS-1$
    
    static final String SEPARATE_PAGES = "separatePages"; //$NON-NLS-1$
    static final String DISPLAY_PAGE = "displayPage"; //$NON-NLS-1$
    static final String RENDER_CROSSTAB_AS_TABLE = "renderCrssTabAsTbl"; //$NON-NLS-1$
    static final String VIEWER_HEIGHT ="height"; //$NON-NLS-1$
    static final String VIEWER_WIDTH = "width"; //$NON-NLS-1$    
    static final String VIEWER_TOP =  "top"; //$NON-NLS-1$
    static final String VIEWER_LEFT = "left"; //$NON-NLS-1$    
    static final String ALLOW_OVERFLOW = "allowOverflow"; //$NON-NLS-1$
    static final String REPORT_SOURCE_FACTORY_NAME = "RptSrcFacName"; //$NON-NLS-1$
    static final String REPORT_SOURCE_SERIALIZED = "RptSrcSerialized"; //$NON-NLS-1$
    static final String INTERACTIVE_PARAMS = "iactParams"; //$NON-NLS-1$
    static final String PARAM_OPTIONS = "paramOpts"; //$NON-NLS-1$

    static final String REPORT_PART_IDS = "rptPartIDs"; // PSS //$NON-NLS-1$
    static final String PARTS_UP_BOOKMARK = "partsUpBookmark"; // PSS //$NON-NLS-1$
    static final String PARTS_DOWN_BOOKMARK = "partsDownBookmark"; // PSS //$NON-NLS-1$

    static final String RESOURCE_PREFIX = "resourcePrefix"; // String: resource prefix path //$NON-NLS-1$

    static final String PRODUCT_LOCALE = "productLocale"; // String //$NON-NLS-1$
    static final String SERVLET_URI = "servletUri"; //$NON-NLS-1$
    static final String BOOKMARK_REPORT_SOURCE_STRING = "bookmarkRptSrcStr"; //$NON-NLS-1$
    static final String REPORT_SOURCE_SESSION_ID = "reportSourceSessionID"; //$NON-NLS-1$
    static final String REPORT_SOURCE_FACTORY_SESSION_ID = "reportSourceFactorySessionID"; //$NON-NLS-1$
    static final String PARAMETER_FIELDS = "parameterFields"; //$NON-NLS-1$
    static final String USER_DEFINED_PARAMETER_FIELDS = "userdefinedparameterFields"; //$NON-NLS-1$
    static final String HYPERLINK_TARGET = "hyperlinkTarget"; //$NON-NLS-1$
    static final String HAS_REFRESH_BUTTON = "hasRefreshButton"; //$NON-NLS-1$
    static final String USER_DEFINED_LOGON_INFOS = "userDefinedLogonInfos"; //$NON-NLS-1$
    static final String REUSE_PARAMETER_VALUES_ONREFRESH = "reuseParameterValuesOnRefresh"; //$NON-NLS-1$
    static final String PDF_ONECLICK_PRINT = "pdfOCP"; //$NON-NLS-1$
    static final String REMOVED_EXPORT_FORMATS = "removedFormats"; //$NON-NLS-1$
    static final String TIME_ZONE = "tz"; //$NON-NLS-1$
    static final String USER_RIGHTS = "userRights"; //$NON-NLS-1$
    static final String HAS_TOGGLE_GROUPTREE_BUTTON = "hasToggleGrpTreeBtn"; //$NON-NLS-1$
    static final String HAS_TOGGLE_PARAMPANEL_BUTTON = "hasToggleParamPanelBtn"; //$NON-NLS-1$
    static final String HAS_TOGGLE_SEARCH_BUTTON = "hasToggleSearchBtn"; //$NON-NLS-1$
    static final String DOCUMENT_VIEW = "documentView"; //$NON-NLS-1$
    static final String USE_ASYNC_FOR_REFRESH = "useAsyncForRefresh"; //$NON-NLS-1$
    static final String IS_ENABLE_LOGON_PROMPT = "isLogonPromptEnabled"; //$NON-NLS-1$
    static final String IS_ENABLE_PARAMETER_PROMPT = "isParamPromptEnabled"; //$NON-NLS-1$

    static final String HAS_HISTORY_NAVIGATION_BUTTONS = "hasHistNavButtons"; //$NON-NLS-1$
    static final String BACKWARD_HISTORY = "backHist"; //$NON-NLS-1$
    static final String FORWARD_HISTORY = "fwdHist"; //$NON-NLS-1$
    static final String USE_CONTINUOUS_SCROLLING = "useCS"; //$NON-NLS-1$
    static final String USE_TAB_NAVIGATION = "useTabNavigation"; //$NON-NLS-1$
    static final String LAST_PAGE_NUMBERS = "lastPageNumbers"; //$NON-NLS-1$
    static final String LAST_PAGE_NUMBER_KNOWNS = "lastPageNumberKnowns"; //$NON-NLS-1$

    static final String CONTAINER_ID = "containerID"; //$NON-NLS-1$
    static final String IS_DISPLAY_TOOLBAR = "isDisplayToolbar"; //$NON-NLS-1$
    static final String IS_DISPLAY_LEFTPANEL = "isDisplayLeftPanel"; //$NON-NLS-1$
    static final String IS_DISPLAY_STATUSBAR = "isDisplayStatusBar";	//display or hide statusbar //$NON-NLS-1$
    static final String IS_DISPLAY_BREADCRUMB = "isDisplayBreadCrumb"; //display or hide Bread Crumb //$NON-NLS-1$
    static final String IS_ALLOW_POSTBACK_REQUEST = "isAllowPostBackReq"; //$NON-NLS-1$
    static final String HAS_LOGO = "hasLogo"; //display logo image or not //$NON-NLS-1$
    static final String LOGO_URI = "logoURI"; //URI of Logo image //$NON-NLS-1$
    static final String LOGO_LINK = "logoLink"; //The site URL when logo is clicked //$NON-NLS-1$
    static final String LOGO_TOOLTIP = "logoToolTip"; //Tool tip of Logo //$NON-NLS-1$
    static final String STYLE_SHEET_FILENAME = "stylesheetfilename"; // name of viewstate stylesheet filename //$NON-NLS-1$
    
    // For retrieving report source factory object from session
    private String m_reportSourceFactorySessionID = null;
    private IInternalReportSourceFactory m_reportSourceFactory = null;

    private boolean pdfOneClickPrint = true;
    private boolean useAsyncForRefresh = true;
    private boolean useTabNavigation = false;

    public void setBatchExecuteEvents(boolean isBatching)
    {
        isBatchExecuteEvents = isBatching;
    }

    public boolean isBatchExecuteEvents()
    {
        return isBatchExecuteEvents;
    }

    
    public static final ReportExportFormat[] VIEWER_ALLOWED_EXPORT_FORMATS = { 
        ReportExportFormat.crystalReports,
        ReportExportFormat.RPTR,
        ReportExportFormat.PDF, 
        ReportExportFormat.MSExcel,
        ReportExportFormat.recordToMSExcel, 
        ReportExportFormat.recordToMSExcel2007,
        ReportExportFormat.MSWord, 
        ReportExportFormat.editableRTF, 
        ReportExportFormat.RTF,
        ReportExportFormat.characterSeparatedValues, 
        ReportExportFormat.XML };
    
    /**
     * Creates a new instance of <code>ViewerState</code>.
     */
    public ViewerState()
    {
        m_requestContext = new RequestContext();
        m_listeners = new HashMap();
        m_removedExportFormats = new ArrayList();
        reportAlbumTabOrder = new JSONArray();
        lastPageNumbers = new JSONObject();
        lastPageNumberKnowns = new JSONObject();
        // Default maintree report name to 1
        reportAlbumTabOrder.add("1");	//$NON-NLS-1$
        
        // Initialize navigation history
        m_backwardHistory = new Stack<JSONObject>();
        m_forwardHistory = new Stack<JSONObject>();
    }

	public void setSearchText(String text)
	{
		m_searchText = text;
	}

    public String getSearchText()
    {
    	return m_searchText;
    }
    
    public void setHasSearchedForText(boolean b)
    {
    	m_hasSearchedForText = b;
    }
    
    public boolean hasSearchedForText()
    {
    	return m_hasSearchedForText;
    }

    public boolean isAjaxInitRequest()
    {
        return m_ajaxInitRequest;
    }

    public void setAjaxInitRequest(boolean value)
    {
        m_ajaxInitRequest = value;
    }

    public boolean isReuseParameterValuesOnRefresh()
    {
        return reuseParameterValuesOnRefresh;
    }

    public void setReuseParameterValuesOnRefresh(
            boolean reuseParameterValuesOnRefresh)
    {
        this.reuseParameterValuesOnRefresh = reuseParameterValuesOnRefresh;
    }
    
    // Title and taskbar update support
    public boolean isOwnPage()
    {
        return m_isOwnPage;
    }
    
    public void setOwnPage(boolean isOwnPage)
    {
        m_isOwnPage = isOwnPage;
    }

    /**
     * @param value The isRenderContentInIFrame to set.
     */
    public void setRenderContentInIframe(boolean value)
    {
        this.m_isRenderContentInIFrame = value;
    }
    
    /**
     * @return Returns the isRenderContentInIFrame.
     */
    public boolean isRenderContentInIFrame()
    {
        return m_isRenderContentInIFrame;
    }
    
    /**
     * A flag to indicate if the report page is in post back request 
     * after change group and sort. 
     */
    public void setRenderTakeAction(boolean value)
    {
        this.m_isRenderTakeAction = value;
    }
    
    /**
     * @return Returns the m_isRenderTakeAction.
     */
    public boolean isRenderTakeAction()
    {
        return m_isRenderTakeAction;
    }
    
    /**
     * Returns the container name in the request.
     */
    public String getContainerID()
    {
        return containerID;
    }
    
    public void setAllowPostBackRequest(boolean isAllow)
    {
        this.m_isAllowPostBackRequest = isAllow;
    }

    /**
     * @return Returns the m_isAllowPostBackRequest.
     */
    public boolean isAllowPostBackRequest()
    {
        return m_isAllowPostBackRequest;
    }
    
    public boolean isRepeatRequest()
    {
        return isRepeatRequest;
    }

    /**
     * Set flag of the same request
     */
    public void setIsRepeatRequest(boolean isRepeat)
    {
        isRepeatRequest = isRepeat;
    }

    public void setContainerID(String containerID)
    {
        this.containerID = containerID;
    }
    /**
     * Sets whether text is clipped or not to the specified value.  A value of
     * true indicates that text is clipped, false indicates text is not clipped (overflows).
     *
     * @param isClip true/false.
     */
    public void setEnableTextClipping(boolean isClip)
    {
        m_bEnableTextClipping = isClip;
    }

    /**
     * Returns whether text clipping is enabled
     */
    public boolean isEnableTextClipping()
    {
        return m_bEnableTextClipping;
    }

   /**
     * <p>
     * Sets the render mode for crosstab.
     * </p><p>
     * true indicates that crosstab renders as a normal table.
     * </p>
     *
     * @param bDebugMode the new setting for the render crosstab mode.
     */
    public void setRenderCrosstabAsTable(boolean bDebugMode)
    {
        m_bRenderCrosstabAsTable = bDebugMode;
    }

    /**
     * <p>
     * Queries whether render crosstab as a normal table.
     * </p><p>
     * true indicates that crosstab renders as a normal table.
     * </p>
     * @return ViewerState.m_bRenderCrosstabAsTable as boolean
     */
    public boolean isRenderCrosstabAsTable()
    {
        return m_bRenderCrosstabAsTable;
    }

    /**
     * <p>
     * Returns whether to encode html for single line string object.
     * </p>
     * @return ViewerState.m_sEncodeHTMLForSingleLineFields as string
     */
    public String getEncodeHTMLFieldsString()
    {
        return m_sEncodeHTMLForSingleLineFields;
    }

    /**
     * <p>
     * Sets whether to encode html for single line string object.
     * </p>
     *
     * @param string the new setting for the encode html mode.
     */
    public void setEncodeHTMLFieldsString(String string )
    {
        if(string != null && string.equalsIgnoreCase("no")) //$NON-NLS-1$
		{
            m_sEncodeHTMLForSingleLineFields = "no"; //$NON-NLS-1$
		}
		else
		{
            m_sEncodeHTMLForSingleLineFields = "yes"; //$NON-NLS-1$
		}
    }
    /**
     * <p>
     * Verifies whether to encode html for single line string object.
     * </p>
     * @return true if ViewerState.m_sEncodeHTMLForSingleLineFields is null or "yes",
     *         otherwise false.
     */
    public boolean isEncodeHTMLForSingleLineFields()
    {
        return (m_sEncodeHTMLForSingleLineFields == null ||
            m_sEncodeHTMLForSingleLineFields.equals("yes")); //$NON-NLS-1$
    }

    /**
     * <p>
     * Verifies whether to enable anti-aliasing for image.
     * </p>
     * @return string of whether to enable anti-aliasing for image.
     */
    public String getImageAntiAliasString()
    {
        return m_sImageAntiAlias;
    }

    /**
     * <p>
     * Sets whether to enable anti-aliasing for image.
     * </p>
     *
     * @param string the new setting for the image anti-aliasing.
     */
    public void setImageAntiAliasString(String string)
    {
        if (string != null && string.equalsIgnoreCase("on")) //$NON-NLS-1$
        {
            m_sImageAntiAlias = "on"; //$NON-NLS-1$
        }
        else
        {
            m_sImageAntiAlias = "off"; //$NON-NLS-1$
        }
    }

    /**
     * <p>
     * Verifies whether to enable anti-aliasing for image.
     * </p>
     * @return true if anti-aliasing for image is on.
     */
    public boolean isImageAntiAliasOn()
    {
        return m_sImageAntiAlias != null && m_sImageAntiAlias.equals("on"); //$NON-NLS-1$
    }

    public int getWidth()
    {
        return m_width;
    }

    public void setWidth(int width)
    {
        if(width >= 0)
        {
            m_width = width;
        }
    }

    public int getHeight()
    {
        return m_height;
    }

    public void setHeight(int height)
    {
        if(height >= 0)
        {
            m_height = height;
        }
    }

    public int getTop()
    {
        return m_top;
    }

    public void setTop(int top)
    {
        m_top = top;
    }

    public int getLeft()
    {
        return m_left;
    }

    public void setLeft(int left)
    {
        m_left = left;
    }

    public boolean allowOverflow()
    {
        return m_allowOverflow;
    }
    
    public void setAllowOverflow(boolean allowOverflow)
    {
        m_allowOverflow = allowOverflow;
    }

    /**
     * If a viewer name is not supplied, the default name CrystalViewer will be used.
     * To ensure a valid HTML id, strip out non identifiers characters
     * to create a valid HTML id.
     * If the first remaining character is numeric, prefix the id with cr.
     *
     */
    public String getName()
    {
        return m_name;
    }

    public void setName(String aName)
    {
        String cleanName = StaticStrings.removeSpecialCharacters(aName);
        if (cleanName == null || cleanName.length() == 0)
        {
            cleanName = "CrystalViewer"; //$NON-NLS-1$
        }
        else
        {
            char firstChar = cleanName.charAt(0);
            if (firstChar >= '0' && firstChar <= '9')
            {
                cleanName = "cr" + cleanName; //$NON-NLS-1$
            }
        }
        m_name = cleanName;
    }

    public String getStyleSheetFileName()
    {
        return m_styleSheetFileName;
    }

    /**
     * Sets the style sheet file name.
     *
     */
    public void setStyleSheetFileName(String aName)
    {
        m_styleSheetFileName = aName;
    }

    public String getImagePrefix()
    {
        return m_imagePrefix;
    }

    public void setImagePrefix(String str)
    {
        m_imagePrefix = str;
    }

    public String getImageDir()
    {
        return m_imageDir;
    }

    public void setImageDir(String str)
    {
        m_imageDir = str;
    }

    /**
     * Returns the viewer locale. The default returns the one from the browser.
     */
    public Locale getProductLocale()
    {
        if (m_productLocale == null)
        {
            // Try to get from the browser
            return getBrowserLocale();
        }
        return m_productLocale;
    }

    public void setPromptingType(String type)
    {
        m_promptingType = type;
    }

    public String getPromptingType()
    {
        return m_promptingType;
    }

    /**
     * Sets the viewer locale.
     * If the caller wants to restore back to the default of the request locale,
     * set it to null.
     */
    public void setProductLocale(Locale locale)
    {
        m_productLocale = locale;
    }

    /**
     * Returns the content locale. The default returns the preferred viewing
     * locale, falling back to the browser locale.
     */
    public Locale getContentLocale()
    {
        if (m_contentLocale == null)
        {
            // Try to get the preferred viewing locale
            try
            {
                if (getReportSource() != null)
                    m_contentLocale = getReportSource().getPreferredViewingLocale();
            }
            catch (ReportSDKExceptionBase e)
            {
                m_logger.error("Unable to get preferred viewing locale from report source", e); //$NON-NLS-1$
            }
            if (m_contentLocale == null)
            {
                // If the preferred viewing locale is not set, use the browser
                // locale
                return getBrowserLocale();
            }
            else
            {
                // Check for the case where the country code is not set
                // for the Slovak locale.
                final Locale slovak = new Locale("sk", "sk");    //$NON-NLS-1$  //$NON-NLS-2$
                if(m_contentLocale.getLanguage().equals(slovak.getLanguage())
                    && (m_contentLocale.getCountry() == null || m_contentLocale.getCountry().length() == 0))
                {
                    m_contentLocale = slovak;
                }
            }
        }
        return m_contentLocale;
    }

    /**
     * Returns the locale set from the request.
     */
    private Locale getBrowserLocale()
    {
        return m_browserLocale;
    }

    /**
     * Sets the browser locale. You should not use this unless you are
     * initializing from the request.
     */
    public void setBrowserLocale(Locale locale)
    {
        m_browserLocale = locale;
    }

    public int getScreenResolution()
    {
        return m_screenResolution;
    }

    public void setScreenResolution(int screenResolution)
    {
        m_screenResolution = screenResolution;
    }

    public boolean isSeparatePages()
    {
        return m_bSeparatePages;
    }

    public void setSeparatePages(boolean separatePages)
    {
        m_bSeparatePages = separatePages;
    }

    public ICrystalCommandBuilder getCommandBuilder()
    {
        return m_commandBuilder;
    }

    public void setCommandBuilder(
        com.torvevia.report.web.ICrystalCommandBuilder commandBuilder)
    {
        m_commandBuilder = commandBuilder;
    }
    
    /**
     * Sets the parameter options
     */
    public void setParamOptions(JSONFormatOptions paramOpts)
    {
        this.paramOpts = paramOpts;
    }
        
    /**
     * Gets the parameter options
     */
    public JSONFormatOptions getParamOptions()
    {
       return paramOpts;
    }

    /**
     * Returns the viewer resource prefix (e.g. image or servlet path name)
     * prepended to the resource name in order to get to it.
     *
     */
    public String getResourcePrefix()
    {
        return m_resourcePrefix;
    }

    /**
     * Sets the resource prefix
     *
     */
    public void setResourcePrefix(String str)
    {
        m_resourcePrefix = str;
    }

    /**
     * Gets the uri from which this viewer was 'spawned'.
     */
    public String getURI()
    {
        return m_uri;
    }
    
    /**
     * Sets the user defined logon infos
     */
    public void setUserDefinedLogonInfos(ConnectionInfos infos)
    {
        userDefinedLogonInfos = infos;
    }
    
    /**
     * For applying user defined parameter values to the report source
     */
    public void setUserDefinedParameters(Fields fields)
    {
        userDefinedParameters = fields;
    }
    
    public ConnectionInfos getUserDefinedLogonInfos()
    {
        return userDefinedLogonInfos;
    }

    /**
     * @param str the new uri from which this viewer was 'spawned'.
     */
    public void setURI(String str)
    {
        m_uri = str;
    }

    /**
     * Returns the print mode for this report.
     *
     */
    public CrPrintMode getPrintMode()
    {
        return m_printMode;
    }

    /**
     * Sets the print mode for this report.
     *
     */
    public void setPrintMode(CrPrintMode value)
    {
        m_printMode = value;
    }

    /**
     * Returns the image format.
     *
     */
    public ImageFormat getImageFormat()
    {
        return m_imageFormat;
    }

    /**
     * Sets the image format.
     *
     */
    public void setImageFormat(ImageFormat value)
    {
        m_imageFormat = value;
    }

    /**
     * 
     * Returns the tristate value for the viewer.
     *
     */
    public int getDebugState()
    {
        return m_debugTristate;
    }

    /**
     * Sets the tristate value for the viewer.
     *
     */
    public void setDebugState(int value)
    {
        m_debugTristate = value;
    }

    /**
     * Get debug information
     *
     */
    public boolean isDebugEnabled()
    {
        return (m_debugTristate == DEBUG_TRISTATE_ON);
    }

    /**
     *
     * returns the report source
     */
    public IReportSource getReportSource() throws ReportSDKExceptionBase
    {
        if ((m_reportSource == null) && (m_reportSourceString != null))
        {
        	setReportSource((IReportSource) getReportSourceClassFactory().createReportSource(m_reportSourceString, getBrowserLocale()));
        }

        return m_reportSource;
    }

    /**
     * Sets the report source. This can be any object that implements
     * <CODE>IReportSource</CODE>.
     * @param reportSource
     * @see #setReportSource(IReportSource, boolean)
     */
    public void setReportSource(IReportSource reportSource)
    {
        setReportSource(reportSource,false);
    }

    /**
     * Sets the report source. This can be any object that implements
     * <CODE>IReportSource</CODE>.
     * @param reportSource The new report source
     * @param isClearStateOnChange true if the page state info needs to be cleared
     * after the new report source is set.
     */
    public void setReportSource(IReportSource reportSource, boolean isClearStateOnChange)
    {
        if(isClearStateOnChange && m_reportSource != reportSource)
        {
            parameterFields = null;	//clear the params field
            setRequestContext(new RequestContext());
            resetViewState();
            setPageNumber(1);
            // Do not change the current sessionID now because it is needed for the
            // current request. It will be changed before the response is sent out.
            m_oldReportSourceSessionID = getReportSourceSessionID();
            m_reportSourceSessionID = null;
            if (m_reportSource != null)
            {
                //Clean up the existing ReportSource
                m_reportSource.dispose();
            }
        }
        m_reportSource = reportSource;
        m_reportSourceString = null;

        ReportSourceChangeEventListener rsListener =
            (ReportSourceChangeEventListener)m_listeners.
            get(ReportSourceChangeEventListener.class);
        if (rsListener != null)
        {
            rsListener.reportSourceChange(new EventObject(this));
        }
    }

    IReportSourceFactory2 getReportSourceClassFactory() throws ReportSDKExceptionBase
    {
        IReportSourceFactory2 factory = null;
        try
        {
            Class newClass = Class.forName(m_reportSourceClassFactoryName);
            Object newObject = newClass.newInstance();
            factory = (IReportSourceFactory2)newObject;
        }
        catch (Exception ex)
        {
            m_logger.error("Unable to get report source class factory", ex); //$NON-NLS-1$
            WebReportingException.throwWebReportingException(
                "CRSDK00000993", //$NON-NLS-1$
                0,
                CrystalReportViewerResourceManager.getString(
                    "Error_CreateReportSourceFactoryFailed", getProductLocale())//$NON-NLS-1$
                    , ex);
        }

        return factory;
    }

    public void setReportSourceClassFactoryName(String newReportSourceClassFactoryName)
    {
        m_reportSourceClassFactoryName = newReportSourceClassFactoryName;
    }
    
    public String getReportSourceClassFactoryName()
    {
        return m_reportSourceClassFactoryName;
    }

    /**
     *
     * sets the uri to a report source
     */
    public void setReportSourceString(String reportSourceString)
    {
        //Check to see if it has changed or not
        if((reportSourceString != null) && (!reportSourceString.equals(m_reportSourceString)))
        {
            m_reportSourceString = reportSourceString;
            //Clear out the existing report source object as it's now not correct.
            //When the application gets the report source object,
            //it will get created based on this string.
            m_reportSource = null;
        }
    }

    /**
     *
     * returns the report source string.
     */
    public String getReportSourceString()
    {
        return m_reportSourceString;
    }

    /**
     *
     * returns the request context, making sure it has a report state info
     * that supports client caching
     */
    public RequestContext getRequestContext()
    {
        if (m_requestContext != null)
        {
        	IReportStateInfo stateInfo = m_requestContext.getReportStateInfo();
        	if (stateInfo == null)
        	{
        		stateInfo = new ReportStateInfo();
        		m_requestContext.setReportStateInfo(stateInfo);
        	}
        	stateInfo.setClientSupportsCaching(true);
        }
        return m_requestContext;
    }
    /**
     *
     * sets the request context
     */
    public void setRequestContext(RequestContext context)
    {
        if (context != null)
        {
            m_requestContext = context;
        }
    }
    /**
     *
     * returns the current report info
     */
    public IReportInfo getReportInfo() throws ReportSDKExceptionBase
    {
        IReportSource reportSource = getReportSource();
        if (reportSource == null)
        {
            return null;
        }

        // Don't fetch from the server while getting the report info
        IReportInfo rptInfo = null;
        IRequestContextBase requestContext = getRequestContext();
        try
        {
            requestContext.setFetchFromServer(false);
            rptInfo = reportSource.getReportInfo(requestContext);
        }
        finally
        {
            requestContext.setFetchFromServer(true);
        }
        return rptInfo;
    }

    /**
     *
     * returns the information about the device
     */
    public DeviceInfo getDevice()
    {
        return m_device;
    }

    /**
     * Set the device information for this viewer
     */
    public void setDevice(DeviceInfo device)
    {
        m_device = device;
    }
    
    /**
     * Returns the list of viewer event listeners.
     */
    public HashMap getViewerEventListeners()
    {
        return m_listeners;
    }

    /**
     * Adds a viewer event listener.
     * @param listener
     */
    public void addViewerEventListener(String listenerType, EventListener listener)
    {
      m_listeners.put(listenerType, listener);
    }
    
    /**
     * Is drill down available.
     */
    public boolean isEnableDrillDown()
    {
        return m_enableDrillDown;
    }
    
    /**
     * Sets the drill down enablement.
     * @param enableDrillDown
     */
    public void setEnableDrillDown(boolean enableDrillDown)
    {
        m_enableDrillDown = enableDrillDown;
    }

    /**
     * Removes the export format
     */
    public void removeExportFormat(ReportExportFormat format)
    {
        m_removedExportFormats.add(format.toString());
    }

    /**
     * Does the state have a report source?
     */
    public boolean hasReportSource()
    {
    	return (m_reportSource != null) || (m_reportSourceString != null);
     }

    /**
     * Returns the current selection criteria formula of this report.
     * The formula in the request context is used if present; otherwise
     * it is taken from the report info and cached in the request context.
     *
     * @return
     * @throws ReportSDKExceptionBase
     */
    public String getSelectionFormula() throws ReportSDKExceptionBase
    {
        // get the request context
        IRequestContextBase requestContext = getRequestContext();
        IReportStateInfo info = requestContext.getReportStateInfo();
        String selectionFormula = null;
        if (info != null)
        {
            selectionFormula = info.getSelectionFormula();
            // return it if not null
            if (selectionFormula != null
                && selectionFormula.length() > 0)
            {
                return selectionFormula;
            }
        }

        // Request context has no record selection formula.
        // Get it from the report info and cache it in the request context.
        IReportInfo reportInfo = getReportInfo();
        if (reportInfo != null)
        {
            selectionFormula = reportInfo.getReportStateInfo().getSelectionFormula();
            if (info == null)
            {
                info = new ReportStateInfo();
            }
            info.setSelectionFormula(selectionFormula);
            requestContext.setReportStateInfo(info);
        }
        return selectionFormula;
    }

    /**
     * Sets the current selection formula for this report.
     *
     * @param formula
     */
    public void setSelectionFormula(String formula)
    {
        // Check if the current formula is the same
        if (getRequestContext() != null
            && getRequestContext().getReportStateInfo() != null
            && getRequestContext().getReportStateInfo().getSelectionFormula() != null
            && getRequestContext().getReportStateInfo().getSelectionFormula().equals(formula))
        {
            return;
        }

        //get the current info, so that items such as the interactive sort
        // are not set to null.
        RequestContext context = new RequestContext();
        if (context.getReportStateInfo() == null)
            context.setReportStateInfo(new ReportStateInfo());
        context.getReportStateInfo().setSelectionFormula(formula);

        // Preserve the existing state values from the current request context.
        if (getRequestContext().getReportStateInfo() != null)
        {
            context.getReportStateInfo().setParameterFields(getRequestContext().getReportStateInfo().getParameterFields());
            context.getReportStateInfo().setDatabaseLogOnInfos(getRequestContext().getReportStateInfo().getDatabaseLogOnInfos());
            context.getReportStateInfo().setViewTimeSelectionFormula(getRequestContext().getReportStateInfo().getViewTimeSelectionFormula());
            context.getReportStateInfo().setInteractiveSortInfos(getRequestContext().getReportStateInfo().getInteractiveSortInfos());
        }
        setRequestContext(context);
    }
        
    /**
     * Returns the current view time selection formula for this report.
     *
     * @return view time selection formula
     */
    public String getViewTimeSelectionFormula()
    {
        String viewTimeSelectionFormula = null;

        if(getRequestContext().getReportStateInfo() != null)
        {
            viewTimeSelectionFormula = getRequestContext().getReportStateInfo().getViewTimeSelectionFormula();

            if(viewTimeSelectionFormula != null && viewTimeSelectionFormula.length() > 0)
            {
                return viewTimeSelectionFormula;
            }
        }

        return viewTimeSelectionFormula;
    }
    
    /**
     * Sets the current view time selection formula for this report.
     *
     * @param formula
     */
    public void setViewTimeSelectionFormula(String formula)
    {
        // Check if the current formula is the same
        if (getRequestContext() != null
            && getRequestContext().getReportStateInfo() != null
            && getRequestContext().getReportStateInfo().getViewTimeSelectionFormula() != null
            && getRequestContext().getReportStateInfo().getViewTimeSelectionFormula().equals(formula))
        {
            return;
        }

        //get the current info, so that items such as the interactive sort
        // are not set to null.
        RequestContext context = new RequestContext();
        if (context.getReportStateInfo() == null)
            context.setReportStateInfo(new ReportStateInfo());
        context.getReportStateInfo().setViewTimeSelectionFormula(formula);

        // Preserve the existing state values from the current request context.
        if (getRequestContext().getReportStateInfo() != null)
        {
            context.getReportStateInfo().setParameterFields(getRequestContext().getReportStateInfo().getParameterFields());
            context.getReportStateInfo().setDatabaseLogOnInfos(getRequestContext().getReportStateInfo().getDatabaseLogOnInfos());
            context.getReportStateInfo().setSelectionFormula(getRequestContext().getReportStateInfo().getSelectionFormula());
            context.getReportStateInfo().setInteractiveSortInfos(getRequestContext().getReportStateInfo().getInteractiveSortInfos());
        }
        setRequestContext(context);
    }

    /**
     * Sets the database log on info
     *
     * @param databaseLogOnInfos
     */
    public void setDatabaseLogOnInfos(ConnectionInfos databaseLogOnInfos)
    {
        // Check if the current logon infos are the same
        if (getRequestContext() != null
            && getRequestContext().getReportStateInfo() != null
            && getRequestContext().getReportStateInfo().getDatabaseLogOnInfos() != null
            && getRequestContext().getReportStateInfo().getDatabaseLogOnInfos().equals(databaseLogOnInfos))
        {
            return;
        }

        //get the current info, so that items such as the interactive sort
        // are not set to null.
        RequestContext context = new RequestContext();
        if (context.getReportStateInfo() == null)
        {
            context.setReportStateInfo(new ReportStateInfo());
        }
        context.getReportStateInfo().setDatabaseLogOnInfos(databaseLogOnInfos);

        // Preserve the existing state values from the current request context.
        if (getRequestContext().getReportStateInfo() != null)
        {
            context.getReportStateInfo().setParameterFields(getRequestContext().getReportStateInfo().getParameterFields());
            context.getReportStateInfo().setSelectionFormula(getRequestContext().getReportStateInfo().getSelectionFormula());
            context.getReportStateInfo().setViewTimeSelectionFormula(getRequestContext().getReportStateInfo().getViewTimeSelectionFormula());
            context.getReportStateInfo().setInteractiveSortInfos(getRequestContext().getReportStateInfo().getInteractiveSortInfos());
        }
        setRequestContext(context);
    }

    /**
     * Returns the interactive sort infos of the report
     *
     * @return Returns the interactive sort info,
     * or null if there is no report state info.
     */
    public SortInfos getInteractiveSortInfos()
    {
        if (getRequestContext() != null
            && getRequestContext().getReportStateInfo() != null)
        {
            return getRequestContext().getReportStateInfo().getInteractiveSortInfos();
        }
        return null;
    }

    /**
     * Gets the group number of the last clicked group to sort.
     *
     */
     public int getLastClickedSortGroupNumber()
     {
         return m_lastClickedSortGroupNumber;
     }

    public String getLastClickedSortFieldFormulaName()
    {
		return m_lastClickedSortFieldFormulaName;
    }

    /**
     * Sets the interactive sort fields.
     *
     * @param sortInfos the sort info.
     */
    public void setInteractiveSortInfos(SortInfos sortInfos)
    {
        // Check if the current sort infos are the same
        if (getRequestContext() != null
            && getRequestContext().getReportStateInfo() != null
            && getRequestContext().getReportStateInfo().getInteractiveSortInfos() != null
            && getRequestContext().getReportStateInfo().getInteractiveSortInfos().equals(sortInfos))
        {
            return;
        }

        RequestContext context = new RequestContext();
        if (context.getReportStateInfo() == null)
        {
            context.setReportStateInfo(new ReportStateInfo());
        }
        context.getReportStateInfo().setInteractiveSortInfos(sortInfos);

        // Preserve the existing state values from the current request context.
        if (getRequestContext().getReportStateInfo() != null)
        {
            context.getReportStateInfo().setParameterFields(getRequestContext().getReportStateInfo().getParameterFields());
            context.getReportStateInfo().setDatabaseLogOnInfos(getRequestContext().getReportStateInfo().getDatabaseLogOnInfos());
            context.getReportStateInfo().setSelectionFormula(getRequestContext().getReportStateInfo().getSelectionFormula());
            context.getReportStateInfo().setViewTimeSelectionFormula(getRequestContext().getReportStateInfo().getViewTimeSelectionFormula());
        }
        setRequestContext(context);
    }

    /**
     * Sets the last group that was clicked on to be sorted.
     */
    public void setLastClickedSortGroupNumber(int lastClickedSortGroupNumber)
    {
        m_lastClickedSortGroupNumber = lastClickedSortGroupNumber;
    }

    public void setLastClickedSortFieldFormulaName(String lastClickedSortFieldFormulaName)
    {
        m_lastClickedSortFieldFormulaName = lastClickedSortFieldFormulaName;
    }

    /**
     * Sets the page number; values below 1 are ignored.
     */
    public void setPageNumber(int pageNumber)
    {
        if ( pageNumber > 0 )
        {
            m_pageNumber = pageNumber;
        }
    }

    public int getPageNumber()
    {
        return m_pageNumber;
    }

    /**
     * Gets the current zoom factor
     *
     */
    public int getZoomFactor()
    {
        return m_zoomFactor;
    }

    /**
     * Returns a flag indicating whether the current zoom factor was set
     * from the UI.
     *
     */
    public boolean wasZoomFactorSetFromUI()
    {
        return m_zoomFactorWasSetFromUI;
    }

    /**
     * sets the current zoom factor, clamped to 10..400.
     * Once the zoom was set from the UI, only further UI settings apply.
     *
     */
    public void setZoomFactor(int zoomFactor, boolean fromUI)
    {
        if (fromUI || !m_zoomFactorWasSetFromUI)
        {
            if (zoomFactor < 10)
            {
                zoomFactor = 10;
            }
            if (zoomFactor > 400)
            {
                zoomFactor = 400;
            }
            m_zoomFactor = zoomFactor;
            m_zoomFactorWasSetFromUI = fromUI;
        }
    }

    /**
     * Gets the page number of the last page in the report. The value is retrieved
     * from the report source if it is not yet known.
     *
     */
    public int getLastPageNumber() throws ReportSDKExceptionBase
    {
        if (!isLastPageNumberKnown()
            && (getReportSource() != null))
        {
            m_lastPageNumber = getReportSource().getLastPageNumber(m_requestContext);
            setLastPageNumberKnown(true);
        }
        return m_lastPageNumber;
    }

    public int getMaxLastPageNumberKnown()
    {
        return m_lastPageNumber;
    }

    /**
     * Sets the last page number; negative values are ignored.
     */
    public void setLastPageNumber(int pageNumber)
    {
        if ( pageNumber >= 0 )
        {
            m_lastPageNumber = pageNumber;
        }
    }

    public boolean isLastPageNumberKnown()
    {
        return m_bLastPageNumberKnown;
    }

    public void setLastPageNumberKnown(boolean pageNumberKnown)
    {
        m_bLastPageNumberKnown = pageNumberKnown;
    }

    /**
     * Resets the last page number to the default value.
     *
     */
    public void resetLastPageNumber()
    {
        setLastPageNumberKnown(false);
        setLastPageNumber(0);
    }

    /**
     * Returns The HTML formname that this viewer is to be located on.
     *
     */
    public String getFormName()
    {
        return m_formName;
    }

    /**
     * Sets the HTML formname that this viewer is to be located on.
     *
     */
    public void setFormName(String formName)
    {
        if (formName != null && formName.length() > 0)
        {
            m_formName = formName;
        }
    }
 
    /**
     * Returns the allowed export formats
     * @return
     */
    public ArrayList getAllowedExportFormats()
    {

        // We're going to return only export formats the viewer supports
        ExportOptionsList availableFormats = getAvailableExportFormats();

        // This is what we're going to allow to show
        ArrayList result = new ArrayList();

        // Can have a list of suppressed formats
        if (availableFormats != null)
        {
            // Remove format types on the removed list
            for (int i = 0; i < m_removedExportFormats.size(); i++)
            {
                ReportExportFormat format = ReportExportFormat.from_string((String)m_removedExportFormats.get(i));
                availableFormats.removeExportOptionsByExportFormatType(format);
            }
        	
            // For each format the viewer allows...
            for (int i = 0; i < VIEWER_ALLOWED_EXPORT_FORMATS.length; i++)
            {
                //  Is the viewer allowed export format in the list of available formats?
                ReportExportFormat format = VIEWER_ALLOWED_EXPORT_FORMATS[i];
                if (availableFormats.isContainedExportFormatType(format))
                {
                    result.add(format);
                }
            }
        }
        return result;
    }

    /**
     * <p>
     * Get the available formats for export of the current report.
     * </p>
     */
    private ExportOptionsList getAvailableExportFormats()
    {
        ExportOptionsList exportFormats =
            ExportOptionsList.createSupportedExportFormats();

        boolean isRPTR = false;
       
        try 
        {
            IReportSource reportSource = getReportSource();
            if (reportSource != null)            
            	isRPTR = reportSource.getIsRPTR();		                        
        }
        catch (ReportSDKExceptionBase e) 
        {
        	m_logger.error(e.getMessage());
        }                
        
        if (getRequestContext().getSubreportRequestContext() != null)
        {
            // No report format export while in subreports
            exportFormats.removeExportOptionsByExportFormatType(
                ReportExportFormat.crystalReports);
            exportFormats.removeExportOptionsByExportFormatType(ReportExportFormat.RPTR);
        }

        if(isRPTR)
        {
            // exporting RPTR report to RPT is not supported
            exportFormats.removeExportOptionsByExportFormatType(
                ReportExportFormat.crystalReports);
        }
        else
        {
            // exporting *.rpt to *.rptr is not supported
            exportFormats.removeExportOptionsByExportFormatType(ReportExportFormat.RPTR);
        }
        
        return exportFormats;
    }

    /**
     * <p>
     * Gets the bookmark reportsource uri.
     * </p><p>
     * This is the report source URI of the last bookmark navigation.
     * If empty, we're self.
     * </p>
     *
     */
    public String getBookmarkReportSourceString()
    {
        return m_bookmarkReportSourceString;
    }

    /**
     * <p>
     * Sets the bookmark reportsource uri.
     * </p><p>
     *
     * This is used to track which report source was used for the
     * last navigation request. If empty, we're self.
     * </p>
     */
    public void setBookmarkReportSourceString(String bkmkReportSourceString)
    {
        m_bookmarkReportSourceString = bkmkReportSourceString;
    }

    /**
     * <p>
     * Reports whether the last bookmark navigation
     * changed the report source.
     * </p>
     */
    public boolean wasReportSourceChangedByNavigation()
    {
        return (m_bookmarkReportSourceString != null) && (m_bookmarkReportSourceString.length() > 0);
    }

    /**
     * Gets the client document.  A client document is available only if the
     * report source is an advanced report source.
     * @return a Report client document
     * @throws ReportSDKExceptionBase
     */
    public ReportClientDocument getClientDocument() throws
        ReportSDKExceptionBase
    {
        if (m_clientDocument == null)
        {
            IReportSource reportSource = getReportSource();
            if (reportSource instanceof IAdvancedReportSource)
            {
            	try
            	{
                    IAdvancedReportSource advRptSrc = (IAdvancedReportSource) reportSource;
                    m_clientDocument = (ReportClientDocument) advRptSrc.getDocument(); // IReportClientDocument
                }
            	catch(UnsupportedOperationException uoe)
            	{
            	    //Not all advanced report sources support getting a client document            	    
            	    m_logger.error("Unable to get client document from report source", uoe);
            	}
            }
        }

        return m_clientDocument;
    }

    /**
     * Gets either a valid printer info construct, or null if not defined
     * @return PrinterInfo
     */
    public PrinterInfo getPrinterInfo()
    {
    	return m_printerInfo;
    }

    /**
     * Sets the printerinfo
     * @param info
     */
    public void setPrinterInfo(PrinterInfo info)
    {
		m_printerInfo = info;
    }
    
    /**
     * <p>
     * Sets the client document.
     * </p>
     */
    public void setClientDocument(ReportClientDocument clientDoc)
    {
        m_clientDocument = clientDoc;
    }

    /**
     *<p>
     * Gets the hyperlink target.
     * </p><p>
     *
     * The hyperlink target determines if clicking a hyperlink
     * will open a new window.  The default is "_self".
     * </p>
     */
     public String getHyperlinkTarget()
     {
        return m_sHyperlinkTarget;
      }

    /**
     * <p>
     * Sets the hyperlink target.
     * </p><p>
     *
     * The hyperlink target determines if clicking a hyperlink
     * will open a new window.
     * </p>
     */
     public void setHyperlinkTarget(String string )
     {
         m_sHyperlinkTarget = string;
       }

    public ReportingDebugInformation getReportingDebugInfo()
    {
        return reportingDebugInfo;
    }

    /**
     * Sets the reporting debug diagnostic information.
     *
     */
    public void setReportingDebugInfo(ReportingDebugInformation debugInfo)
    {
        reportingDebugInfo = debugInfo;
    }

    /**
     * Are any errors from loading the main report content delayed
     * until the reports are rendered.
     *
     */
    public boolean isDelayLoadReportContent()
    {
        return m_isDelayLoadReportContent;
    }

    /**
     * Indicates if any errors from loading the main report content should be
     * delayed until the reports are rendered.
     *
     */
    public void setDelayLoadReportContent(boolean isDelayLoad)
    {
        m_isDelayLoadReportContent = isDelayLoad;
    }
    
    public int getNewSearchPageNumber()
    {
        return m_NewSearchPageNumber;	
    }

    public void setNewSearchPageNumber(int newSearchPageNumber)
    {
        m_NewSearchPageNumber = newSearchPageNumber;
    }
    
    public boolean hasWrappedSearch()
    {
        return m_HasWrappedSearch;
    }
    
    public void setHasWrappedSearch(boolean hasWrappedSearch)
    {
        m_HasWrappedSearch = hasWrappedSearch;
    }
    
    public boolean isEnableParameterPrompt()
    {
        return enableParameterPrompt;
    }

    public void setEnableParameterPrompt(boolean b)
    {
        enableParameterPrompt = b;
    }

    public boolean isInteractButtonDisabled() 
    {
        return m_interactButtonDisabled;
    }

    public void setInteractButtonDisabled(boolean disabled)
    {
        m_interactButtonDisabled = disabled;
    }

    public boolean isEnableBooleanSearch()
    {
        return m_enableBooleanSearch;
    }

    public void setEnableBooleanSearch(boolean isEnabled)
    {
        m_enableBooleanSearch = isEnabled;
    }

    public void setProcessingIndicatorMessage(String message) 
    {
        m_processingIndicatorMessage = message;
    }

    public String getProcessingIndicatorMessage() 
    {
        return m_processingIndicatorMessage;
    }

    /**
     * Sets the delay between initial page request and the display of the processing indicator
     *
     */
    public void setProcessingIndicatorDelay(int delay)
    {
        m_processingIndicatorDelay = delay;
    }

    /**
     * return the value set for the delay between initial page request and the display of the
     * processing indicator
     *
     */
    public int getProcessingIndicatorDelay()
    {
        return m_processingIndicatorDelay;
    }

    /**
     * Sets the maximum number of parameter values or ranges we will bring back from the back end for a single parameter
     */
    public void setMaxParameterDefaultValues(int maxNum)
    {                
        m_maxNumParameterDefaultValues = maxNum;        
    }
    
    /**
     * Return the value set for the maximum number of parameter values or ranges we will bring back from the back end for a single parameter
     *
     */    
    public int getMaxParameterDefaultValues()
    {
        return m_maxNumParameterDefaultValues;
    }    

    public boolean isDisplayPage()
    {
        return m_displayPage;
    }
    
    public void setDisplayPage(boolean displayPage)
    {
       m_displayPage = displayPage;
    }

    /**
     * Returns the group tree of the main report.
     *
     */
    public GroupTree getMainReportGroupTree() throws ReportSDKExceptionBase
    {
        // Get the totaller for the report, even though a subreport is selected.
        return fetchGroupTree(32, true /* To retrieve the group tree of main report */);
    }

    /**
     *
     * Returns the group tree. It is fetched from the report source on
     * the first call and cached afterwards.
     *
     */
    public GroupTree getGroupTree(int levelsPastRoot) throws ReportSDKExceptionBase
    {
        if (gpTree == null) 
        {
            gpTree = fetchGroupTree(levelsPastRoot, false /* To retrieve the group tree of current subreport */);
        }
        return gpTree;
    }

    private GroupTree fetchGroupTree(int levelsPastRoot, boolean isDiscardContext) throws ReportSDKExceptionBase
    {
    	// Make sure the report source exists
        if (!hasReportSource())
        {
            WebReportingException.throwWebReportingException(
                "CRSDK00000957", //$NON-NLS-1$
                0,
                CrystalReportViewerResourceManager.getString(
                    "Error_NoReportSource", getProductLocale())); //$NON-NLS-1$
        }

        RequestContext requestContext = getRequestContext();
        TotallerRequestContext totallerRequestContext = new TotallerRequestContext(requestContext);
        
        // If it is to retrieve the group tree of main report, drop the subreport
        // and totaller context so that we're totalling on the main report only
        if (isDiscardContext)
        {
            totallerRequestContext.setSubreportRequestContext(null);
            totallerRequestContext.setTotallerNodeID(null);
            totallerRequestContext.setRootGroupPath(null);
        }
        // For tabbed drill down, start the totaller from the discovery path
        else if (requestContext != null && requestContext.getTotallerNodeID()!= null && requestContext.getTotallerNodeID().getGroupPath() != null && useTabNavigation)
        {
            // Discovery path 
            IGroupPath drilldownPath = requestContext.getTotallerNodeID().getGroupPath(); 
            // Default start level for totaller will be from the discovery path
            totallerRequestContext.setRootGroupPath(drilldownPath);     
        }
        
        totallerRequestContext.setNumberLevelsPastRoot(levelsPastRoot);
		
        InputStream stream = null;
        try
        {
            RequestTracer.beginTrace(this.getClass(), "reportSource.getTotaller", null); //$NON-NLS-1$
            stream =  getReportSource().getTotaller(totallerRequestContext);
        }
        finally
        {
            RequestTracer.endTrace(this.getClass(), "reportSource.getTotaller", null); //$NON-NLS-1$
        }
        try
        {
            DataInputStream etfStream = new DataInputStream(stream);
    	    ETFTotallerTreeFactory treeFactory = new ETFTotallerTreeFactory();
            GroupTree groupTree = treeFactory.getGroupTree(etfStream);
            return groupTree;            
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException ex)
                {
                    m_logger.error("Unable to close totaller stream", ex); //$NON-NLS-1$
                }
            }
        }
    }

    /**
     * 
     * Forward history
     */
    public boolean hasForwardHistory()
    {
        return m_forwardHistory.size() > 0;
    }

    /**
     * 
     * Backward history
     */
    public boolean hasBackwardHistory()
    {
        return m_backwardHistory.size() > 0;
    }

    //
    // groupNode methods
    //
    public HashMap getGroupTreeCurrentExpandedPaths()
    {
    	return gpTree_CurrentExpandedPaths;
    }
    
    public void setGroupTreeCurrentExpandedPaths(HashMap expandedPaths)
    {
        this.gpTree_CurrentExpandedPaths = expandedPaths;
    }
    
    /**
     * Returns the highLightedGroupPath 
     *
     */    
    public String getHighlightedGroupPath()
    {
        return highlightedGroupPath;
    }
    /**
     * Set the highLightedGroupPath.
     *
     */    
    public void setHighlightedGroupPath(String highlightedPath)
    {
        this.highlightedGroupPath = highlightedPath;
    }

    /**
     * Returns the gpTree_SelectedPath 
     *
     */    
    public String getGroupTreeSelectedPath()
    {
        return gpTree_SelectedPath;
    }

    public void setGroupTreeSelectedPath(String selectedGroupPath)
    {
        gpTree_SelectedPath = selectedGroupPath;
    }    

    /**
     * Returns the nodeName of the highlighted node.
     *
     */    
    public String getHighlightedGroupNodeName()
    {
        return highlightedGroupNodeName;
    }
    /**
     * Sets the nodeName of the highlighted node.
     *
     */    
    public void setHighlightedGroupNodeName(String nodeName)
    {
        this.highlightedGroupNodeName = nodeName;
    }

    /**
     * Path of the highlighted search node
     */	
	public String getHighlightedSearchPath()
	{
		return highlightedSearchPath;
	}

    /**
     * Path of the highlighted search node
     */
	public void setHighlightedSearchPath(String searchPath)
	{
		highlightedSearchPath = searchPath;
	}

    public boolean isEnableLogonPrompt()
    {
        return enableLogonPrompt;
    }

    public void setEnableLogonPrompt(boolean enableLogonPrompt)
    {
        this.enableLogonPrompt = enableLogonPrompt;
    }

    public ArrayList getPendingEvents()
    {
        return pendingEvents;
    }
    
    public void clearPendingEvents()
    {
        pendingEvents = null;
    }
    
    /**
     * Adds the event string to the pending event list.
     */
    public void addPendingEvents(String eventString)
    {
        if (pendingEvents == null)
        {
            pendingEvents = new ArrayList();
        }
        try
        {
        	// convert special utf8 Latin character string into ISO-8859-1 before serialized into stream 
        	pendingEvents.add(new String(eventString.getBytes("UTF-8"),"ISO-8859-1")); //$NON-NLS-1$ //$NON-NLS-2$
        } 
        catch (UnsupportedEncodingException ex)
        {
        	m_logger.error("Unable to add pending event", ex); //$NON-NLS-1$
        }
    }

    /**
     * Flag to indicate displaying left panel
     *
     */    
    public void setDisplayLeftPanel(boolean isDisplay)
    {
    	displayLeftPanel = isDisplay;	
    }
    
    /**
     * Flag to indicate displaying left panel
     *
     */    
    public boolean isDisplayLeftPanel()
    {
        return displayLeftPanel;
    }
    
	/**
	 * Returns the displayToolbar flag 
	 */
    public boolean isDisplayToolbar()
    {
        return displayToolbar;
    }

	/**
	 * set display toolbar flag
	 */
    public void setDisplayToolbar(boolean displayToolbar)
    {
        this.displayToolbar = displayToolbar;
    }
    
    /**
     * Is status bar allowed to display??
     *
     * @return boolean
     */
    public boolean isDisplayStatusbar()
    {
        return displayStatusbar;
    }

    /**
     * Sets whether the status bar is displayed
     *
     * @param displayStatusbar use to receive data
     */    
    public void setDisplayStatusbar(boolean displayStatusbar)
    {
        this.displayStatusbar = displayStatusbar;
    }
      
    /**
     * Returns whether the breadcrumb bar is displayed
     */
    public boolean isDisplayBreadcrumb()
    {
        return displayBreadcrumb;
    }

    /**
     * Sets whether the breadcrumb bar is displayed
     */
    public void setDisplayBreadcrumb(boolean display)
    {
        displayBreadcrumb = display;
    }
    
    
    public boolean hasExportButton()
    {
    	return hasExportButton;
    }
    
    public void setHasExportButton(boolean hasExportButton)
    {
        this.hasExportButton = hasExportButton;
    }
    
    public boolean hasHistoryNavigationButtons()
    {
    	return hasHistoryNavigationButtons;
    }
    
    public void setHasHistoryNavigationButtons(boolean hasHistoryNavigationButtons)
    {   
        // No history navigation buttons when using tabs
    	this.hasHistoryNavigationButtons = useTabNavigation ? false : hasHistoryNavigationButtons;
    }
    
    public boolean hasPageNavigationButtons()
    {
        return hasPageNavigationButtons;
    }
    
    public void setHasPageNavigationButtons(boolean hasPageNavigationButtons)
    {
        this.hasPageNavigationButtons = hasPageNavigationButtons;
    }
    
    public boolean hasGotoPageButton()
    {
    	return hasGotoPageButton;
    }
    
    public void setHasGotoPageButton(boolean hasGotoPageButton)
    {
        this.hasGotoPageButton = hasGotoPageButton;
    }
    
    public boolean hasRefreshButton()
    {
    	return hasRefreshButton;
    }
    
    public void setHasRefreshButton(boolean hasRefreshButton)
    {
        this.hasRefreshButton = hasRefreshButton;
    }
    
    public boolean hasZoomButton()
    {
    	return hasZoomButton;
    }
    
    public void setHasZoomButton(boolean hasZoomButton )
    {
        this.hasZoomButton = hasZoomButton;
    }
    
    public boolean hasToggleGroupTreeButton()
    {
        return hasToggleGroupTreeButton;
    }
    
    public void setHasToggleGroupTreeButton(boolean hasToggleGroupTreeButton)
    {
        this.hasToggleGroupTreeButton = hasToggleGroupTreeButton;
    }
    
    public boolean hasToggleParameterPanelButton()
    {
    	return hasToggleParameterPanelButton;
    }
    
    public void setHasToggleParameterPanelButton(boolean hasToggleParameterPanelButton)
    {
        this.hasToggleParameterPanelButton = hasToggleParameterPanelButton;
    }
    
    public boolean hasToggleSearchButton()
    {
    	return hasToggleSearchButton;
    }
    
    public void setHasToggleSearchButton(boolean hasToggleSearchButton)
    {
        this.hasToggleSearchButton = hasToggleSearchButton;
    }
    
    public boolean hasPrintButton()
    {
    	return hasPrintButton;
    }
    
    public void setHasPrintButton(boolean hasPrintButton)
    {
        this.hasPrintButton = hasPrintButton;
    }
    
    public boolean hasLogo()
    {
    	return hasLogo;
    }
    
    public void setHasLogo(boolean hasLogo)
    {
        this.hasLogo = hasLogo;
    }
    
    /**
     * Get the URI of the Logo image
     * 
     * @return The URI of the Logo image
     */
    public String getLogoURI()
    {
        return logoURI;
    }
    
    /**
     * Set the URI of the Logo image
     * 
     * @param logoURI The URI of the Logo image
     */
    public void setLogoURI(String logoURI)
    {
        this.logoURI = logoURI;
    }
    
    /**
     * Get the link of the Logo image
     * 
     * @return Link of Logo image
     *         Default is null	
     */
    public String getLogoLink()
    {
        return logoLink;
    }
    
    /**
     * Set the link of the Logo image
     * 
     * @param logoLink URL of the link
     */
    public void setLogoLink(String logoLink)
    {
        this.logoLink = logoLink;
    }
    
    /**
     * Get tool tip of the Logo image
     * 
     * @return Tool tip of Logo image
     *         Default is null
     */
    public String getLogoToolTip() 
    {
	    return logoToolTip;
	}
		
    /**
     * Set tool tip of the Logo image
     * 
     * @param toolTip The tool tip
     */
	public void setLogoToolTip(String toolTip)
	{
	    this.logoToolTip = toolTip;
	}
    
    public int getToolPanelWidth()
    {
    	return toolPanelWidth;
    }
    public void setToolPanelWidth(int toolPanelWidth)
    {
        this.toolPanelWidth = toolPanelWidth;
    }
    
    public CrHtmlUnitEnum getToolPanelWidthUnit()
    {
    	return toolPanelWidthUnit;
    }
    public void setToolPanelWidthUnit(CrHtmlUnitEnum toolPanelWidthUnit)
    {
        this.toolPanelWidthUnit = toolPanelWidthUnit;
    }
    
    public CrToolPanelViewTypeEnum getToolPanelType()
    {
        return toolPanelType;
    }
    public void setToolPanelType(CrToolPanelViewTypeEnum toolPanelType)
    {
        this.toolPanelType = toolPanelType;
    }
    
    public String getCurViewId()
    {
        return curViewId;
    }
    
    /**
     * Update the key ID of view state
     */
	public void updateViewStateId(Integer oldID, Integer newID)
	{
		// Remove the old entry in the map with the old key
		if (stateMap != null)
		{
			JSONObject viewState = null;
			if (oldID != null)
			{
				viewState = (JSONObject)stateMap.get(oldID.toString());
				stateMap.remove(oldID.toString());
			}
			// Add the entry to the map with the new key
			if (newID != null && viewState != null)
				stateMap.put(newID.toString(), viewState);
		}		
	}    
    
    /**
     * Add the view state to the map with the key "id"
     */
	public void saveView(Integer id) throws ReportSDKExceptionBase
	{
		// Create a new stateMap if it does not exist 
        if (stateMap == null)
        	stateMap = new JSONObject();
		
		// Add this state to state map
		if (id != null)
			stateMap.put(id.toString(), saveViewState());
	}
	
    /**
     * Makes the view saved under the given id the current view.
     */
    public void restoreView(String id) throws WebReportingException
    {
        Object view = stateMap != null ? stateMap.get(id) : null;
        if (view instanceof JSONObject)
        {
            curViewId = id;
            restoreViewState((JSONObject)view);
        }
    }

    public void setCurViewId(String curViewId)
    {
        this.curViewId = curViewId;
    }
    
	public void setReportViewLabel(String reportViewLabel)
	{
	    this.reportViewLabel = reportViewLabel;
	}
	    
	public String getReportViewLabel()
	{
	    return reportViewLabel;
	}

	public String getReportViewLabel(String viewId)
	{
		// If the current view id's match return the viewlabel in this state
		if (viewId != null && viewId.equals(curViewId))
			return getReportViewLabel();
		
		// Else return the view label of the given id
		if (stateMap != null && stateMap.containsKey(viewId))
		{
			JSONObject viewState = (JSONObject)stateMap.get(viewId);
			if (viewState != null)
				return (String)viewState.get(REPORT_VIEW_LABEL);
		}
		return null;
	}

    // Get the subreport name + group + page info
    public String getHistoryLabelFromViewState(JSONObject viewState)
    {
        String label = new String();

        // Get Subreport label or main report label
        Object obj = viewState.get(SUBREPORT_REQUEST_CONTEXT);
        if (obj instanceof JSONObject)
        {
            JSONObject subCtx = (JSONObject)obj;
            if (subCtx.containsKey(ViewerState.SUBREPORT_NAME))
                label += (String)subCtx.get(ViewerState.SUBREPORT_NAME);
        }
        else
            label += CrystalReportViewerResourceManager.getString("Str_MainReport", getProductLocale()); //main report
        
        // Get Group
        obj = viewState.get(VIEW_CONTEXT);
        if (obj instanceof JSONObject)
        {
            JSONObject viewCtx = (JSONObject)obj;
            if (viewCtx.containsKey(GROUP_NAME))
                label += " - " + (String)viewCtx.get(GROUP_NAME);
        }

        // Get page number
        obj = viewState.get(PAGE_NUMBER);
        if (obj instanceof Number)
        {
            Object[] pageNumber = new Object[1];
            pageNumber[0] = new Integer(((Number)obj).intValue());
            String pageNumberInfo = CrystalReportViewerResourceManager.getStringWithParams("Str_Page", getProductLocale(), pageNumber); //$NON-NLS-1$
            label += " - " + pageNumberInfo;
        }
        return label;
    }
 
    public String getHistoryLabelFromCurrentViewState() throws ReportSDKExceptionBase
    {
        return getHistoryLabelFromViewState(saveViewState());
    }
    
    /**
     * Get report BackwardHistory Stack
     */    
	public Stack<JSONObject> getBackwardHistory()
	{    	
		return m_backwardHistory;
	}

	/**
     * Get report ForwardHistory Stack
     */    
	public Stack<JSONObject> getForwardHistory()
	{    	
		return m_forwardHistory;
	}
	
	public JSONArray getReportAlbumTabOrder()
	{
	    return reportAlbumTabOrder;
	}
	
	public void setReportAlbumTabOrder(JSONArray reportAlbumTabOrder)
	{
	    this.reportAlbumTabOrder = reportAlbumTabOrder;
	}
	
	
	public JSONObject getLastPageNumbers()
	{
	    return lastPageNumbers;
	}
	public void setLastPageNumbers(JSONObject lastPageNumbers)
	{
	    this.lastPageNumbers = lastPageNumbers;
	}
	
	public JSONObject getLastPageNumberKnowns()
	{
	    return lastPageNumberKnowns;
	}
	
	public void setLastPageNumberKnowns(JSONObject lastPageNumberKnowns)
	{
	    this.lastPageNumberKnowns = lastPageNumberKnowns;
	}
	
	public boolean getIsInSubreport()
	{
	    return isInSubreport;
	}
	
	public void setIsInSubreport(boolean isInSubreport)
	{
	    this.isInSubreport = isInSubreport;
	}
	
	// tabbed drilldown - enable flag
	public boolean hasDrilldownTabs()
	{
	    return hasDrilldownTabs;
	}
	
	public void setHasDrilldownTabs(boolean hasDrilldownTabs)
	{
	    this.hasDrilldownTabs = useTabNavigation && hasDrilldownTabs;
	}
	
    /**
     * Saves the viewer state and returns it as a JSONObject
     */
	public JSONObject save(HttpSession session) throws ReportSDKExceptionBase
	{
	    // create stateMap if it does not exist
        if (null == stateMap)
        {
        	stateMap = new JSONObject();
        }

        // Add common part of state - session info, etc.
        stateMap.put(COMMON_STATE, saveCommonState(session));

        // save the current view state
        if (null != curViewId)
        {
        	// Current state id 
           	stateMap.put(ViewerState.CURRENT_VIEW_ID , curViewId);
           	// state data 
        	stateMap.put(curViewId, saveViewState());
         }

        return stateMap;
	}
	
    public void resetViewState()
    {
        setLastPageNumber(1);
        setLastPageNumberKnown(false);
        clearHistory();

        if (getRequestContext()!=null)
        {
        	IReportStateInfo rptStateInfo = getRequestContext().getReportStateInfo();
        	PropertyBag clientCapability = getRequestContext().getClientCapability();

        	RequestContext newRequestContext = new RequestContext();
        	newRequestContext.setReportStateInfo(rptStateInfo);
        	newRequestContext.setClientCapability(clientCapability);
        	setRequestContext(newRequestContext);        	
        }
        
        stateMap = null;
    }
    
    /**
     * If a session is available, the report source is saved in the
     * <code>HttpSession</code> and its key is put into the state.
     * Otherwise, a serializable report source is serialized into the state.
     */
    private void saveReportSource(JSONObject commonState, HttpSession session) throws ReportSDKExceptionBase
    {
        if ((commonState != null) && canPersistReportSource())
        {
            if (session != null && getReportSource() != null)
            {
                // remove the old report source if it exists
                if (m_oldReportSourceSessionID != null)
                {
                    session.setAttribute(m_oldReportSourceSessionID,null);
                }
                // Save the report source in the session under a unique key
                if (getReportSourceSessionID() == null)
                {
                    setReportSourceSessionID("com.dranetor.report.web.viewer.RPT_SRC:" + this.getName() + getReportSource().hashCode()); //$NON-NLS-1$
                }
                session.setAttribute(getReportSourceSessionID(), getReportSource());
                commonState.put(REPORT_SOURCE_SESSION_ID, getReportSourceSessionID());
            }
            else if (getReportSource() instanceof IXMLSerializable)
            {
                // serialize the report source and put it into the state
                commonState.put(REPORT_SOURCE_SERIALIZED, serializeAndEncryptObject((IXMLSerializable)getReportSource()));
            }
        }
    }
    
    private void saveReportSourceFactory(JSONObject commonState, HttpSession session) throws ReportSDKExceptionBase
    {
        // Save the report source factory in the session
        if(commonState == null)
        {
            return;
        }
        
        if (session != null && getReportSourceFactory() != null)
        {        	
            session.setAttribute(getReportSourceFactorySessionID(), getReportSourceFactory());
            commonState.put(REPORT_SOURCE_FACTORY_SESSION_ID, getReportSourceFactorySessionID());
        }
    }     
    
    private JSONObject saveCommonState(HttpSession session) throws ReportSDKExceptionBase
    {
    	JSONObject commonState = new JSONObject();
        
        saveReportSource(commonState, session);
        
        // save the report source factory in the session
        saveReportSourceFactory(commonState, session);

        if (parameterFields != null)
        {
            //Store the parameter in array format
        	JSONArray jsonFields = ParametersHelper.fieldsToJSON(parameterFields, getMaxParameterDefaultValues());
        	commonState.put(PARAMETER_FIELDS, jsonFields);
        }

        if (userDefinedParameters != null)
        {
            //Store the parameter in array format
        	JSONArray jsonFields = ParametersHelper.fieldsToJSON(userDefinedParameters, getMaxParameterDefaultValues());
        	commonState.put(USER_DEFINED_PARAMETER_FIELDS, jsonFields);
        }
                
        if (userDefinedLogonInfos != null)
        {
            try
            {
                //Store the logonInfos in XML format, encrypted
                String sUserDefinedLogonInfos = SerializationUtility.serializeAndEncryptObject(userDefinedLogonInfos);
                if (sUserDefinedLogonInfos != null && !sUserDefinedLogonInfos.equals("")) //$NON-NLS-1$
                	commonState.put(USER_DEFINED_LOGON_INFOS, sUserDefinedLogonInfos);
            }
            catch (IOException ex)
            {
                m_logger.error("Unable to get XML from user defined logon infos", ex); //$NON-NLS-1$
                WebReportingException.throwWebReportingException(
                    "CRSDK00001153", //$NON-NLS-1$
                    0,
                    CrystalReportViewerResourceManager.getString(
                        "Error_LoadViewState", getProductLocale()),//$NON-NLS-1$
                    ex);
            }
        }

        if(isReuseParameterValuesOnRefresh())
        {
            commonState.put(REUSE_PARAMETER_VALUES_ONREFRESH, new Boolean(isReuseParameterValuesOnRefresh()));
        }
        
        if (m_removedExportFormats != null && m_removedExportFormats.size() > 0)
        {
            JSONArray array = new JSONArray(m_removedExportFormats);
			commonState.put(REMOVED_EXPORT_FORMATS, array);
        }
        
        if(m_promptingType != null)
        {
            commonState.put(PROMPTING_TYPE, m_promptingType);
        }
        
        // Add stylesheet to the state
        if (m_styleSheetFileName != null)
        {
        	commonState.put(STYLE_SHEET_FILENAME, m_styleSheetFileName);
        }
        if (reportAlbumTabOrder != null)
        {
        	commonState.put(REPORT_ALBUM_TAB_ORDER, reportAlbumTabOrder);
        }
    
        if (!isEnableDrillDown())
        {
        	commonState.put(ENABLE_DRILL_DOWN, new Boolean(isEnableDrillDown()));
        }
        if (getContainerID() != null)
        {
            commonState.put(CONTAINER_ID, getContainerID());
        }
        
        if (!isAllowPostBackRequest())
        {
            commonState.put(IS_ALLOW_POSTBACK_REQUEST, isAllowPostBackRequest());
        }
        if (!isEnableLogonPrompt())
        {
        	commonState.put(IS_ENABLE_LOGON_PROMPT, new Boolean(isEnableLogonPrompt()));
        }
        if (!isEnableParameterPrompt())
        {
        	commonState.put(IS_ENABLE_PARAMETER_PROMPT, new Boolean(isEnableParameterPrompt()));
        }
        if (!isSeparatePages())
        {
            commonState.put(SEPARATE_PAGES, new Boolean(isSeparatePages()));
        }
        if (hasRefreshButton())
        {
            commonState.put(HAS_REFRESH_BUTTON, new Boolean(hasRefreshButton()));
        }
        if (!isDisplayPage())    
        {
            commonState.put(DISPLAY_PAGE, new Boolean(isDisplayPage()));
        }
        if (isRenderCrosstabAsTable())
        {
            commonState.put(RENDER_CROSSTAB_AS_TABLE, new Boolean(isRenderCrosstabAsTable()));
        }        
        if (!isDisplayToolbar())
        {
            commonState.put(IS_DISPLAY_TOOLBAR, new Boolean(isDisplayToolbar()));
        }
        if (!isDisplayLeftPanel())    	
        {
            commonState.put(IS_DISPLAY_LEFTPANEL, new Boolean(isDisplayLeftPanel()));
        }
        if (!isDisplayStatusbar())
        {
            commonState.put(IS_DISPLAY_STATUSBAR, new Boolean(isDisplayStatusbar()));	
        }
        if (!isDisplayBreadcrumb())
        {
            commonState.put(IS_DISPLAY_BREADCRUMB, new Boolean(isDisplayBreadcrumb()));    	
        }
        if (!hasLogo())
        {
        	commonState.put(HAS_LOGO, hasLogo);
        }
        if (getLogoURI() != null)
        {
        	commonState.put(LOGO_URI, getLogoURI());
        }
        if (getLogoLink() != null)
        {
        	commonState.put(LOGO_LINK, getLogoLink());
        }
        if (getLogoToolTip() != null)
        {
        	commonState.put(LOGO_TOOLTIP, getLogoToolTip());
        }
        if (getHeight() != 0)
        {
        	commonState.put(VIEWER_HEIGHT, new Integer(getHeight()));
        }
        if (getWidth() != 0)
        {
        	commonState.put(VIEWER_WIDTH, new Integer(getWidth()));
        }
        if (getTop() != 0)
        {
        	commonState.put(VIEWER_TOP, new Integer(getTop()));
        }
        if (getLeft() != 0)
        {
        	commonState.put(VIEWER_LEFT, new Integer(getLeft()));
        }        
        if (!allowOverflow())
        {
        	commonState.put(ALLOW_OVERFLOW, new Boolean(allowOverflow()));
        }
        if ( getReportSourceClassFactoryName() != null )
        {
        	commonState.put(REPORT_SOURCE_FACTORY_NAME, getReportSourceClassFactoryName());	
        }
        if (getLastClickedSortFieldFormulaName() != null)
        {
            commonState.put(LAST_CLICKED_SORT_FIELD_NAME, getLastClickedSortFieldFormulaName());
            commonState.put(LAST_CLICKED_SORT_GROUP_NUMBER, new Integer(getLastClickedSortGroupNumber()));
        }
        if (getParamOptions() != null)
        {
            commonState.put(PARAM_OPTIONS, getParamOptions());
        }
    
        commonState.put(TOOL_PANEL_WIDTH, new Integer(getToolPanelWidth()));
        if (getToolPanelWidthUnit() != null)
        	commonState.put(TOOL_PANEL_WIDTH_UNIT, getToolPanelWidthUnit().toCssString());
        if (getToolPanelType() != null)
        	commonState.put(TOOL_PANEL_TYPE, getToolPanelType().toString());

        if (getDocumentView() != null)
            commonState.put(DOCUMENT_VIEW, getDocumentView().toString());
        		
        commonState.put(USE_CONTINUOUS_SCROLLING, Boolean.valueOf(m_useContinuousScrolling));
        commonState.put(SCREEN_RESOLUTION, new Integer(getScreenResolution()));
        // Save zoom data
        commonState.put(ZOOM, new Integer(getZoomFactor()));
        if (wasZoomFactorSetFromUI())
        {
        	commonState.put(ZOOM_FROM_UI, new Boolean(wasZoomFactorSetFromUI()));
        }
        if (getResourcePrefix() != null)
        {
            commonState.put(RESOURCE_PREFIX, getResourcePrefix());
        }
        if (getServletURI() != null)
        {
            commonState.put(SERVLET_URI, getServletURI());
        }
        // Save the other request context data from reportstateinfo
        JSONObject reqCtx = saveRequestContext();
        if (reqCtx.size() > 0)
        {
        	commonState.put(REQUEST_CONTEXT, reqCtx);
        }
        // Save the product locale
        if (getProductLocale() != null)
        {
            commonState.put(PRODUCT_LOCALE, getProductLocale().toString());
        }
        if (getBookmarkReportSourceString() != null)
        {
        	commonState.put(BOOKMARK_REPORT_SOURCE_STRING, getBookmarkReportSourceString());
        }
        String hyperlinkTarget = getHyperlinkTarget();
        if (hyperlinkTarget != null && !hyperlinkTarget.equals( DEFAULT_HYPERLINK_TARGET ) )
        {
        	commonState.put(HYPERLINK_TARGET, hyperlinkTarget);
        }

        // Save pending events
        JSONObject events = savePendingEvents();
        if (events.size() > 0)
        {
        	commonState.put(PENDING_EVENTS, events);
        }
        
        // Always save the pdf oneclick print flag.
        commonState.put(PDF_ONECLICK_PRINT, new Boolean(pdfOneClickPrint));
        if (timeZone != null)
        {
            commonState.put(TIME_ZONE, timeZone.getID());
        }
        if (userRights > 0)
        {
            commonState.put(USER_RIGHTS, Integer.valueOf(userRights));
        }
        if (!hasToggleGroupTreeButton())
        {
        	commonState.put(HAS_TOGGLE_GROUPTREE_BUTTON, hasToggleGroupTreeButton());
        }
        if (!hasToggleParameterPanelButton())
        {
        	commonState.put(HAS_TOGGLE_PARAMPANEL_BUTTON, hasToggleParameterPanelButton());
        }
        if (!hasToggleSearchButton())
        {
        	commonState.put(HAS_TOGGLE_SEARCH_BUTTON, hasToggleSearchButton());
        }
        commonState.put(USE_ASYNC_FOR_REFRESH, Boolean.valueOf(useAsyncForRefresh));

        commonState.put(HAS_HISTORY_NAVIGATION_BUTTONS, new Boolean(hasHistoryNavigationButtons()));             
        int historySize = m_backwardHistory.size(); 
        if (historySize > 0)
        {
            checkBackwardHistory();
            JSONArray backwardHistory = new JSONArray();
            for (int i= 0 ; i < m_backwardHistory.size(); i++)
                backwardHistory.add(m_backwardHistory.elementAt(i));                
            
            commonState.put(BACKWARD_HISTORY, backwardHistory);
        }
        historySize = m_forwardHistory.size();
        if (historySize > 0)
        {
            JSONArray forwardHistory = new JSONArray();
            for (int i= 0 ; i < m_forwardHistory.size(); i++)
                forwardHistory.add(m_forwardHistory.elementAt(i));                
            
            commonState.put(FORWARD_HISTORY, forwardHistory);
        }
        if (useTabNavigation())
        {
        	commonState.put(USE_TAB_NAVIGATION, new Boolean(useTabNavigation()));        
        }
        if (getLastPageNumbers() != null)
        {
            commonState.put(LAST_PAGE_NUMBERS, getLastPageNumbers());        
        }
        if (getLastPageNumberKnowns() != null)
        {
            commonState.put(LAST_PAGE_NUMBER_KNOWNS, getLastPageNumberKnowns());        
        }
        
        return commonState;
    }

    private JSONObject saveViewState() throws WebReportingException
    {
        JSONObject viewState = new JSONObject();
        // Save the page number
        viewState.put(PAGE_NUMBER, new Integer(getPageNumber()));
        viewState.put(GROUPTREE_CURRENT_EXPANDED_PATHS, getExpandedPathsJson(getGroupTreeCurrentExpandedPaths())); 
        //view label of current report view
        viewState.put(REPORT_VIEW_LABEL, getReportViewLabel());
        // Add the search data
        if (hasSearchedForText())
        {
        	viewState.put(NEW_SRCH_PAGE_NUM, new Integer(getNewSearchPageNumber()));
        	viewState.put(HAS_WRAP_SEARCH, new Boolean(hasWrappedSearch()));
        	viewState.put(PREV_SEARCH_TEXT, getSearchText());
        }

        // Save the view context information from totaller node id
        JSONObject viewCtx = saveViewContext();
        if (viewCtx.size() > 0)
        {
            viewState.put(VIEW_CONTEXT, viewCtx);
        }
        viewState.put(VIEW_CONTEXT_CHANGED, hasViewContextChanged());
        // Save the subreport request context information if it exists
        JSONObject subCtx = saveSubreportRequestContext();
        if (subCtx.size() > 0)
        {
        	viewState.put(SUBREPORT_REQUEST_CONTEXT, subCtx);
        }
        viewState.put(SUBREPORT_REQUEST_CONTEXT_CHANGED, hasSubreportContextChanged());
        viewState.put(IS_LAST_PAGE_NUMBER_KNOWN, new Boolean(isLastPageNumberKnown()));
        viewState.put(LAST_PAGE_NUMBER, new Integer(getMaxLastPageNumberKnown()));
        // Store the reportPartIDs of main report tree
        String serRptPartIds = saveReportPartIDs();
        if( serRptPartIds != null )
        	viewState.put(REPORT_PART_IDS, serRptPartIds);
        if (partsUpBookmark != null)
        	viewState.put(PARTS_UP_BOOKMARK, partsUpBookmark);
        if (partsDownBookmark != null)
        	viewState.put(PARTS_DOWN_BOOKMARK, partsDownBookmark);
        // Store the selected node of groupTree
        if ((gpTree_SelectedPath != null) && (gpTree_SelectedPath.length() > 0))
        	viewState.put(GROUPTREE_SELECTED_PATH, gpTree_SelectedPath);        
        // Store the highlighted of groupTree
        if (highlightedGroupPath != null && highlightedGroupPath.length() > 0)
        	viewState.put(HIGHLIGHTED_GROUP_PATH, highlightedGroupPath);        
        if (highlightedGroupNodeName != null && highlightedGroupNodeName.length() > 0)        
        	viewState.put(HIGHLIGHTED_GROUP_NODE_NAME, highlightedGroupNodeName);
        if (highlightedSearchPath != null && highlightedSearchPath.length() > 0)
        	viewState.put(HIGHLIGHTED_SEARCH_PATH, highlightedSearchPath);
        return viewState;
    }

    public void restore(JSONObject map, HttpSession session) throws WebReportingException 
    {
        if (map == null)
        {
            return;
        }
        else
        	stateMap = map;
        
        // Load the common state first - report source, etc.
        Object commonStateObj = map.get(COMMON_STATE);
        if (commonStateObj instanceof JSONObject)
        	restoreCommonState((JSONObject)commonStateObj, session);
        
        // load the current view state
        Object curStateName = map.get(CURRENT_VIEW_ID);
        
        if (!(curStateName instanceof String))
            return;

        // Store the current view ID
        curViewId = (String)curStateName;
        
        // get the current view state based on view id
        Object curStateObj = map.get((String)curStateName);
        if (curStateObj instanceof JSONObject)
        	restoreViewState((JSONObject)curStateObj);
    }
    
    /**
     *
     * Restores the report source from the view state information.
     * It is taken from the <code>HttpSession</code> if it was saved there;
     * otherwise the serialized report source is deserialized.
     */    
    private void restoreReportSource(JSONObject map, HttpSession session) throws WebReportingException
    {
        if (map == null)
        {
            return;
        }

        // If the report source was saved in the session, we need to reload
        // it from there.
        Object reportSourceSessionID = map.get(REPORT_SOURCE_SESSION_ID);
        if (reportSourceSessionID instanceof String)
        {
            setReportSourceSessionID((String)reportSourceSessionID);
        }
        
        try
        {
            // Only get the report source from the session if we need to
            if (getReportSource() == null && session != null && (getReportSourceSessionID() != null))
            {
                Object rptSrc = session.getAttribute(getReportSourceSessionID());
                if (rptSrc instanceof IReportSource)
                {
                    setReportSource((IReportSource)rptSrc);
                }
            }
        }
        catch (ReportSDKExceptionBase sdke)
        {
            m_logger.error("Unable to get report source for restore", sdke); //$NON-NLS-1$
        }    
        
        // And if it wasn't in the session, get it from the serialized object.
        if (!hasReportSource())
        {
            Object serializedReportSource = map.get(REPORT_SOURCE_SERIALIZED);
            if (serializedReportSource instanceof String)
            {
                setReportSource( (IReportSource)deserializeAndDecryptObject((String)serializedReportSource));
            }
        }
    }

    private void restoreReportSourceFactory(JSONObject map, HttpSession session) throws WebReportingException
    {
        // Restore the report source factory from the session
        if (map == null)
        {
            return;
        }
        
        // If the report source factory was saved in the session, we need to reload
        // it from there.
        Object reportSourceFactorySessionID = map.get(REPORT_SOURCE_FACTORY_SESSION_ID);
        if (reportSourceFactorySessionID instanceof String)
        {
            setReportSourceFactorySessionID((String)reportSourceFactorySessionID);
        }
        
        // Only get the report source factory from the session if we need to
        if (getReportSourceFactory() == null && session != null && (getReportSourceFactorySessionID() != null))
        {
            Object rptSrcFactory = session.getAttribute(getReportSourceFactorySessionID());
            if (rptSrcFactory instanceof IInternalReportSourceFactory)
            {
                setReportSourceFactory((IInternalReportSourceFactory)rptSrcFactory);
            }
        }        
    }
    /**
     *
     * Restores the component back into this viewer from the
     * view state information
     */
    private void restoreCommonState(JSONObject map, HttpSession session) throws WebReportingException
    {
        restoreReportSource(map, session);
        
        // restore the report source factory from the session
        restoreReportSourceFactory(map, session);

		 // Restore the viewer parameter fields
		Object oParams = map.get(PARAMETER_FIELDS);
		if (oParams instanceof JSONArray)
		{
		    try
		    {
		    	parameterFields = ParametersHelper.jsonToFields((JSONArray)oParams);
		    }
		    catch (ReportSDKParameterFieldException ex)
		    {
				m_logger.error("Unable to convert JSONArray to Fields", ex); //$NON-NLS-1$
				parameterFields = null;
		    }
		}

        // Restore user defined parameter
        Object oUserDefinedParams = map.get(USER_DEFINED_PARAMETER_FIELDS);
        if (oUserDefinedParams instanceof JSONArray)
        {
            try
            {
            	userDefinedParameters =  ParametersHelper.jsonToFields((JSONArray)oUserDefinedParams);
            }
            catch (ReportSDKParameterFieldException ex)
            {
            	m_logger.error("Unable to convert JSONArray to Fields", ex); //$NON-NLS-1$
            	userDefinedParameters = null;
            }
        }        
        
		// Restore user defined logon info
		Object oUserDefinedLogonInfos = map.get(USER_DEFINED_LOGON_INFOS);
		if (oUserDefinedLogonInfos instanceof String)
		{
		    try
			{
		        userDefinedLogonInfos = (ConnectionInfos)
		       		SerializationUtility.deserializeAndDecryptObject( (String)oUserDefinedLogonInfos);
		    }
		    catch (Exception ex)
		    {
				m_logger.error("Unable to get XML from user defined logon infos", ex); //$NON-NLS-1$
		        WebReportingException.throwWebReportingException(
							"CRSDK00001155", //$NON-NLS-1$
							0,
							CrystalReportViewerResourceManager.getString(
		        	                                "Error_LoadViewState", getProductLocale())//$NON-NLS-1$
							,ex);
		    }
		}
 		
		
		Object removedExportFormats = map.get(REMOVED_EXPORT_FORMATS);
		if (removedExportFormats instanceof JSONArray)
		{
			JSONArray array = (JSONArray)removedExportFormats;
			for (int i = 0; i < array.size(); i++)
			{
			    try
                {
		        m_removedExportFormats.add(array.getString(i));
                }
                catch (Exception e)
                {
		            m_logger.error(e.getMessage());
                }
			}
		}
		
		// Restore the report album tab order
		Object tabOrder = map.get(REPORT_ALBUM_TAB_ORDER);
		if (tabOrder instanceof JSONArray)
			setReportAlbumTabOrder((JSONArray)tabOrder);


		Object ctnID = map.get(CONTAINER_ID);
		if (ctnID instanceof String)
		{
            setContainerID((String)ctnID);
		}
		Object enableDrillDown = map.get(ENABLE_DRILL_DOWN);
		if (enableDrillDown instanceof Boolean)
		{
		    setEnableDrillDown(((Boolean)enableDrillDown).booleanValue());
		}		
		Object isDisplayToolbarO = map.get(IS_DISPLAY_TOOLBAR);
		if (isDisplayToolbarO instanceof Boolean)
		{
			setDisplayToolbar(((Boolean)isDisplayToolbarO).booleanValue());
		}			
		Object isDisplayLeftPanelO = map.get(IS_DISPLAY_LEFTPANEL);
		if (isDisplayLeftPanelO instanceof Boolean)
		{
		    setDisplayLeftPanel(((Boolean)isDisplayLeftPanelO).booleanValue());
		}
		Object isDisplayStatusbarO = map.get(IS_DISPLAY_STATUSBAR);
		if (isDisplayStatusbarO instanceof Boolean)
		{
			setDisplayStatusbar(((Boolean)isDisplayStatusbarO).booleanValue());			
		}
		Object isDisplayBreadcrumbO = map.get(IS_DISPLAY_BREADCRUMB);
		if (isDisplayBreadcrumbO instanceof Boolean)
		{
			setDisplayBreadcrumb(((Boolean)isDisplayBreadcrumbO).booleanValue());						    
		}

		Object hasLogoO = map.get(HAS_LOGO);
		if (hasLogoO instanceof Boolean)
		{
			setHasLogo(((Boolean)hasLogoO).booleanValue());						    		    
		}

		Object logoURIO = map.get(LOGO_URI);
		if (logoURIO instanceof String)
		{
			setLogoURI((String)logoURIO);						    		    		    
		}

		Object logoLinkO = map.get(LOGO_LINK);
		if (logoLinkO instanceof String)
		{
			setLogoLink((String)logoLinkO);						    		    
		}

		Object logoToolTipO = map.get(LOGO_TOOLTIP);
		if (logoToolTipO instanceof String)
		{
			setLogoToolTip((String)logoToolTipO);						    		    		    
		}

	    Object isAllowPostBackRequestO = map.get(IS_ALLOW_POSTBACK_REQUEST);
		if (isAllowPostBackRequestO instanceof Boolean)
		{
		    setAllowPostBackRequest(((Boolean)isAllowPostBackRequestO).booleanValue());			
		}	
		
		Object isEnableLogonPrompt = map.get(IS_ENABLE_LOGON_PROMPT);
		if (isEnableLogonPrompt instanceof Boolean)
		{
		    setEnableLogonPrompt(((Boolean)isEnableLogonPrompt).booleanValue());			
		}
		Object isEnableParamPrompt = map.get(IS_ENABLE_PARAMETER_PROMPT);
		if (isEnableParamPrompt instanceof Boolean)
		{
		    setEnableParameterPrompt(((Boolean)isEnableParamPrompt).booleanValue());			
		}
		
		Object height = map.get(VIEWER_HEIGHT);
		if (height instanceof Number)
		{
			setHeight(((Number)height).intValue());
		}			
		Object width = map.get(VIEWER_WIDTH);
		if (width instanceof Number)
		{
			setWidth(((Number)width).intValue());			
		}
		Object events = map.get(PENDING_EVENTS);
		if (events instanceof JSONObject)
		{
		    loadPendingEvents((JSONObject)events);
		}
		Object top = map.get(VIEWER_TOP);
		if (top instanceof Number)
		{
			setTop(((Number)top).intValue());	
		}		
		Object left = map.get(VIEWER_LEFT);
		if (left instanceof Number)
		{
			setLeft(((Number)left).intValue());			
		}
		Object separatePages = map.get(SEPARATE_PAGES);
		if(separatePages instanceof Boolean)
		{
		    setSeparatePages(((Boolean)separatePages).booleanValue());  				
		}		
		Object displayPage = map.get(DISPLAY_PAGE);
		if(displayPage instanceof Boolean)
		{
		    setDisplayPage(((Boolean)displayPage).booleanValue());  				
		}		
		Object hasRefresh = map.get(HAS_REFRESH_BUTTON);
		if(hasRefresh instanceof Boolean)
		{
		    setHasRefreshButton(((Boolean)hasRefresh).booleanValue());				
		}	
		Object reuseValues = map.get(REUSE_PARAMETER_VALUES_ONREFRESH);
		if(reuseValues instanceof Boolean)
		{
		    setReuseParameterValuesOnRefresh(((Boolean)reuseValues).booleanValue());				
		}	
		Object renderCrosstabAsTable = map.get(RENDER_CROSSTAB_AS_TABLE);
		if(renderCrosstabAsTable instanceof Boolean)
		{
		    setRenderCrosstabAsTable(((Boolean)renderCrosstabAsTable).booleanValue());				
		}
		Object oflow = map.get(ALLOW_OVERFLOW);
		if (oflow instanceof Boolean)
		{
		    setAllowOverflow(((Boolean)oflow).booleanValue());					
		}			
		
        Object rptSrceFactoryName = map.get(REPORT_SOURCE_FACTORY_NAME);
		if (rptSrceFactoryName instanceof String)
		{
		    setReportSourceClassFactoryName((String)rptSrceFactoryName);
		}		
        Object lastClickedSortGroupNumber = map.get(LAST_CLICKED_SORT_GROUP_NUMBER);
		if (lastClickedSortGroupNumber instanceof Number)
		{
		    setLastClickedSortGroupNumber(((Number)lastClickedSortGroupNumber).intValue());
		}		
        Object lastClickedSortFieldFormulaName = map.get(LAST_CLICKED_SORT_FIELD_NAME);
		if (lastClickedSortFieldFormulaName instanceof String)
		{
		    setLastClickedSortFieldFormulaName((String)lastClickedSortFieldFormulaName);
		}		

        Object panelWidth = map.get(TOOL_PANEL_WIDTH);
		if (panelWidth instanceof Number)
		{
		    setToolPanelWidth(((Number)panelWidth).intValue());
		}	
        Object panelWidthUnit = map.get(TOOL_PANEL_WIDTH_UNIT);
		if (panelWidthUnit instanceof String)
		{
		    setToolPanelWidthUnit(CrHtmlUnitEnum.fromCssString((String)panelWidthUnit));
		}
        Object toolPanelTypeObj = map.get(TOOL_PANEL_TYPE);
		if (toolPanelTypeObj instanceof String)
		{
		    setToolPanelType(CrToolPanelViewTypeEnum.fromString((String)toolPanelTypeObj));
		}
        Object documentViewObj = map.get(DOCUMENT_VIEW);
        if (documentViewObj instanceof String)
        {
            setDocumentView(CrDocumentViewTypeEnum.fromString((String)documentViewObj));
        }
	   Object useCS = map.get(USE_CONTINUOUS_SCROLLING);
	    if (useCS instanceof Boolean)
	    {
	    	setUseContinuousScrolling( ((Boolean)useCS).booleanValue() );
	    }

		Object resourcePrefix = map.get(RESOURCE_PREFIX);
    	if (resourcePrefix instanceof String)
        {
            setResourcePrefix((String)resourcePrefix);
        }      
		Object servletUri = map.get(SERVLET_URI);
    	if (servletUri instanceof String)
        {
            setServletURI((String)servletUri);
        }

        // Restore the screen resolution
        Object screenResolutionObj = map.get(SCREEN_RESOLUTION);
        if (screenResolutionObj instanceof Number)
        {
        	int screenResolution = ((Number)screenResolutionObj).intValue();
        	setScreenResolution(screenResolution);
        }

        // Restore the zoom
        Object zoomFactorObj = map.get(ZOOM);
        if (zoomFactorObj instanceof Number)
        {
        	int zoomFactor = ((Number)zoomFactorObj).intValue();
        	boolean fromUI = false;
        	Object fromUIObj = map.get(ZOOM_FROM_UI);
        	if (fromUIObj instanceof Boolean)
        	{
        		fromUI = ((Boolean)fromUIObj).booleanValue();        		
        	}
        	setZoomFactor(zoomFactor, fromUI);
        }
		
        // Restore request context data
        Object reqCtx = map.get(REQUEST_CONTEXT);
        if (reqCtx instanceof JSONObject)
        {
        	loadRequestContext((JSONObject)reqCtx);
        }

		Object bookmarkReportSource = map.get(BOOKMARK_REPORT_SOURCE_STRING);
		if (bookmarkReportSource instanceof String)
		{
		    setBookmarkReportSourceString((String)bookmarkReportSource);
		    restoreBookmarkReportSource();
		}

        // Restore the product locale
        restoreProductLocale((String)map.get(PRODUCT_LOCALE));
		Object hyperlinkTarget = map.get(HYPERLINK_TARGET);
		if (hyperlinkTarget instanceof String)
		{
		    setHyperlinkTarget((String)hyperlinkTarget);
		}
		
		Object oPdfOneClickPrint = map.get(PDF_ONECLICK_PRINT);
		if (oPdfOneClickPrint instanceof Boolean)
		{
		    setPdfOneClickPrint(((Boolean)oPdfOneClickPrint).booleanValue());
		}

      	Object oTimeZone = map.get(TIME_ZONE);
    	if (oTimeZone instanceof String)
        {
      	    setTimeZone(TimeZone.getTimeZone((String)oTimeZone));
        }
      	
        Object oUserRights = map.get(USER_RIGHTS);
    	if (oUserRights instanceof Integer)
        {
            setUserRights(((Integer)oUserRights).intValue());
        }
    	
        Object hasToggleGroupTree = map.get(HAS_TOGGLE_GROUPTREE_BUTTON);
    	if (hasToggleGroupTree instanceof Boolean)
        {
            setHasToggleGroupTreeButton(((Boolean)hasToggleGroupTree).booleanValue());
        }
    	
        Object hasToggleParamPanel = map.get(HAS_TOGGLE_PARAMPANEL_BUTTON);
    	if (hasToggleParamPanel instanceof Boolean)
        {
            setHasToggleParameterPanelButton(((Boolean)hasToggleParamPanel).booleanValue());
        }
    	
        Object hasToggleSearch = map.get(HAS_TOGGLE_SEARCH_BUTTON);
    	if (hasToggleSearch instanceof Boolean)
        {
            setHasToggleSearchButton(((Boolean)hasToggleSearch).booleanValue());
        }

    	Object oAsync = map.get(USE_ASYNC_FOR_REFRESH);
    	if (oAsync instanceof Boolean)
    	{
    		setUseAsyncForRefresh(((Boolean)oAsync).booleanValue());
    	}
    	
    	Object oUseTabNavigation = map.get(USE_TAB_NAVIGATION);
    	if (oUseTabNavigation instanceof Boolean)
    	{
    		setUseTabNavigation(((Boolean)oUseTabNavigation).booleanValue());
    	}   	
    	
    	Object oLastPageNumbers = map.get(LAST_PAGE_NUMBERS);
    	if (oLastPageNumbers instanceof JSONObject)
    	{
    		setLastPageNumbers((JSONObject)oLastPageNumbers);
    	}
    
    	Object oLastPageNumberKnowns = map.get(LAST_PAGE_NUMBER_KNOWNS);
    	if (oLastPageNumberKnowns instanceof JSONObject)
    	{
    		setLastPageNumberKnowns((JSONObject)oLastPageNumberKnowns);
    	}

        Object hasHistNavButtons = map.get(HAS_HISTORY_NAVIGATION_BUTTONS);
        if (hasHistNavButtons instanceof Boolean)
		{
		    setHasHistoryNavigationButtons(((Boolean)hasHistNavButtons).booleanValue());			
		}
        
        // Restore the stylesheet file name
        Object styleSheet = map.get(STYLE_SHEET_FILENAME);
        if (styleSheet instanceof String)
        {
            setStyleSheetFileName((String)styleSheet);
        }
        
        // Restore history
        Object history = map.get(BACKWARD_HISTORY);
        if (history instanceof JSONArray)
        {
            JSONArray jsonHistory = (JSONArray)history;
            for (int i=0; i < jsonHistory.size(); i++)
            {
                JSONObject viewState = (JSONObject)jsonHistory.get(i);
                m_backwardHistory.push(viewState);
            }
        }
        history = map.get(FORWARD_HISTORY);
        if (history instanceof JSONArray)
        {
        	JSONArray jsonHistory = (JSONArray)history;
        	for (int i=0; i < jsonHistory.size(); i++)
        	{
        	    JSONObject viewState = (JSONObject)jsonHistory.get(i);
        	    m_forwardHistory.push(viewState);
        	}	
        }
    }

    /**
     * Restore Bookmark Report Source if is used.
     */
    private void restoreBookmarkReportSource() throws WebReportingException
    {
        String bookmarkUri = getBookmarkReportSourceString();
        if ( bookmarkUri != null && bookmarkUri.length() > 0)
        {
        	// Initialise report source from bookmarked URI
            try
            {
                Object navigateReportSource = getReportSource().newReportSource(bookmarkUri, getContentLocale());
                if (navigateReportSource instanceof IReportSource)
                {
                    setReportSource((IReportSource)navigateReportSource);
                }
            }
            catch (ReportSDKExceptionBase sdke)
            {
                m_logger.error("Unable to get report source for restore bookmark", sdke); //$NON-NLS-1$
                WebReportingException.throwWebReportingException("CRSDK00000997",0, //$NON-NLS-1$
                    CrystalReportViewerResourceManager.getString(
                    "Error_InvalidBookmarkReportSource", getProductLocale())//$NON-NLS-1$
                    ,sdke);
            }
        }
    }

    /**
     *
     * Checks the production locale specified, and sets it in the view state only
     * if its not already been set
     */
    private void restoreProductLocale(String productLocale)
    {
        if(m_productLocale == null)
        {
            if((productLocale != null) && (productLocale.length() > 0))
            {
                String[] localeArr = productLocale.trim().split("_"); //$NON-NLS-1$
                if(localeArr.length == 1)
                {
                    setProductLocale(new Locale(localeArr[0]));
                }
                else if(localeArr.length == 2)
                {
                    setProductLocale(new Locale(localeArr[0], localeArr[1]));
                }
                else if(localeArr.length == 3)
                {
                    setProductLocale(new Locale(localeArr[0], localeArr[1], localeArr[2]));
                }
            }
        }
    }

    /**
     * <p>Restores the component back into this viewer from the
     * view state information</p>
     */
    private void restoreViewState(JSONObject map) throws WebReportingException
    {
        // Restore the page number
        Object pageNum = map.get(PAGE_NUMBER);
        if (pageNum instanceof Number)
            setPageNumber(((Number)pageNum).intValue());

        Object dispPaths = map.get(GROUPTREE_CURRENT_EXPANDED_PATHS);
	    if (dispPaths instanceof JSONObject)
	    	setGroupTreeCurrentExpandedPaths(getExpandedPathsHashMap((JSONObject)dispPaths));
	            
        //Restore the view label, store in viewerState object             
        Object viewLbl = map.get(REPORT_VIEW_LABEL);
        if (viewLbl instanceof String)
            setReportViewLabel((String)viewLbl);
        
        
        // Restore the search data
        Object wrapSearch = map.get(HAS_WRAP_SEARCH);
        if (wrapSearch instanceof Boolean)
        	setHasWrappedSearch(((Boolean)wrapSearch).booleanValue());
        
        Object newSearchPageNum = map.get(NEW_SRCH_PAGE_NUM);
        if (newSearchPageNum instanceof Number)
        	setNewSearchPageNumber(((Number)newSearchPageNum).intValue());
        
        Object prevSearchText = map.get(PREV_SEARCH_TEXT);
        if (prevSearchText instanceof String)
        	setSearchText((String)prevSearchText);

        // Restore the view context information
        Object viewCtx = map.get(VIEW_CONTEXT);
        if (viewCtx instanceof JSONObject)
        {
            loadViewContext((JSONObject)viewCtx);
        }
        else
        {
            // clear the totaller nodeid.
        	getRequestContext().setTotallerNodeID(null);
        }

        // Restore the subreport request context information
        Object subCtx = map.get(SUBREPORT_REQUEST_CONTEXT);
        if (subCtx instanceof JSONObject)
        {
            loadSubreportRequestContext((JSONObject)subCtx);
            this.setIsInSubreport(true);        
        }
	    else
	    {
	        // clear the subreport request info.
	    	getRequestContext().setSubreportRequestContext(null);
	    }

		Object isLastPgNumKnown = map.get(IS_LAST_PAGE_NUMBER_KNOWN);
		if (isLastPgNumKnown instanceof Boolean)
		    setLastPageNumberKnown(((Boolean)isLastPgNumKnown).booleanValue());

		Object lastPgNum = map.get(LAST_PAGE_NUMBER);
		if (lastPgNum instanceof Number)
		    setLastPageNumber(((Number)lastPgNum).intValue());
		
		// Restore the report part IDs for re-creating the report tree
		Object rptPartIDs = map.get(REPORT_PART_IDS);
		if (rptPartIDs instanceof String)
			loadReportPartIDs((String)rptPartIDs);
		
		// Restore bookmark for moving to neighboring part trees
		Object partsUpBkMk = map.get(PARTS_UP_BOOKMARK);
		if (partsUpBkMk instanceof String)
			setPartsUpBookmark((String)partsUpBkMk);
		
		Object partsDownBkMk = map.get(PARTS_DOWN_BOOKMARK);
		if (partsDownBkMk instanceof String)
			setPartsDownBookmark((String)partsDownBkMk);
		
    	// Restore the selected node for group tree
		Object selectedPath = map.get(GROUPTREE_SELECTED_PATH);
		if (selectedPath == null || selectedPath instanceof String)
			setGroupTreeSelectedPath((String)selectedPath);
		
        // Restore the highlighted of groupTree
        Object highlightedPath = map.get(HIGHLIGHTED_GROUP_PATH);
        if (highlightedPath == null || highlightedPath instanceof String)
	        setHighlightedGroupPath((String)highlightedPath);        
        Object highlightedNodeName = map.get(HIGHLIGHTED_GROUP_NODE_NAME);
        if (highlightedNodeName == null || highlightedNodeName instanceof String)
	        setHighlightedGroupNodeName((String)highlightedNodeName);
        Object highlightedSearch = map.get(HIGHLIGHTED_SEARCH_PATH);
        if (highlightedSearch == null || highlightedSearch instanceof String)
	        setHighlightedSearchPath((String)highlightedSearch);
    }
    
    // Creates the pending events
    private void loadPendingEvents(JSONObject json)
    {
        int numPendingEvents = json.size();
        if (pendingEvents == null)
        {
        	pendingEvents = new ArrayList();
        }
        
        String sIndex;
        for (int i=0; i<numPendingEvents; i++)
        {
        	sIndex = Integer.toString(i);
            if(json.containsKey(sIndex))
            {
            	pendingEvents.add(json.get(sIndex));
            }                	
        }    
    }

    /**
     *
     * Restores the request context from the JSONObject value
     */
    private void loadRequestContext(JSONObject reqCtxMap)
        throws WebReportingException
    {
        try
        {
            // Temporarily create a JSONReportStateInfo object based on the
            // saved JSONObject so that we can get the ReportStateInfo object
            JSONReportStateInfo jsonReportStateInfo = JSONReportStateInfo.Create(reqCtxMap);
            IReportStateInfo reportStateInfo = jsonReportStateInfo.getReportStateInfo();
            IRequestContext requestContext = getRequestContext();
            // Set the restored ReportStateInfo into the request context
            requestContext.setReportStateInfo(reportStateInfo);
        }
        catch (IOException ex)
        {
            m_logger.error("Unable to get report state info from JSONReport", ex); //$NON-NLS-1$
            WebReportingException.throwWebReportingException(
                "CRSDK00000998", //$NON-NLS-1$
                0,
                CrystalReportViewerResourceManager.getString(
                    "Error_LoadViewState", getProductLocale()),//$NON-NLS-1$
                ex);
        }
        catch (SAXException ex)
        {
            m_logger.error("Unable to get report state info from JSONReport", ex); //$NON-NLS-1$
            WebReportingException.throwWebReportingException(
                "CRSDK00000999", //$NON-NLS-1$
                0,
                CrystalReportViewerResourceManager.getString(
                    "Error_LoadViewState", getProductLocale()),//$NON-NLS-1$
                ex);
        }
    }
    
    private JSONObject savePendingEvents() throws WebReportingException
    {
    	JSONObject json = new JSONObject();
        // Save the events
        if (pendingEvents != null && pendingEvents.size() > 0)
        {
            int numPendingEvents = pendingEvents.size();

            // Each event is put in enclosed in quotes, keyed by its index
            for (int i=0; i<numPendingEvents; i++)
            {
            	json.put(Integer.toString(i), "\"" + pendingEvents.get(i) + "\"" );     //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        return json;
    }
    
    /**
     *
     * Save the request context as a JSONObject
     */
    private JSONObject saveRequestContext() throws WebReportingException
    {
        JSONObject reqCtxMap = new JSONObject();
        try 
        {
            IReportStateInfo info = getRequestContext().getReportStateInfo();
            reqCtxMap = JSONReportStateInfo.Create(info);
        }
        catch (IOException ex)
        {
            m_logger.error("Unable to create JSONReportStateInfo", ex); //$NON-NLS-1$
            WebReportingException.throwWebReportingException(
                "CRSDK00001002", //$NON-NLS-1$
                0,
                CrystalReportViewerResourceManager.getString(
                    "Error_SaveViewState", getProductLocale())//$NON-NLS-1$
                ,ex);
        }
        
        return reqCtxMap;
    }

    private void loadReportPartIDs(String serIDs) throws WebReportingException
    {
		try
		{
			if (serIDs != null)
			{
                Object  idsObj = SerializationUtility.getObjectFromXML(serIDs);
                if (idsObj instanceof ReportPartIDs)                
                	setReportPartIDs((ReportPartIDs)idsObj);
			}
		}
		catch (IOException ex)
		{
		    m_logger.error("Unable to get Report Part IDs from XML", ex); //$NON-NLS-1$
		    WebReportingException.throwWebReportingException(
		        "CRSDK00001004", //$NON-NLS-1$
		        0,
		        CrystalReportViewerResourceManager.getString(
		            "Error_SaveViewState", getProductLocale())//$NON-NLS-1$
		        ,ex);
		}
		catch (SAXException ex)
		{
		    m_logger.error("Unable to get Report Part IDs from XML", ex); //$NON-NLS-1$
		    WebReportingException.throwWebReportingException(
		        "CRSDK00001005", //$NON-NLS-1$
		        0,
		        CrystalReportViewerResourceManager.getString(
		            "Error_SaveViewState", getProductLocale())//$NON-NLS-1$
		        ,ex);
		}
    }
    
    private String saveReportPartIDs() throws WebReportingException
    {
        String serIDs = null;
        if ( reportPartIDs != null)
        {
			try
			{
				serIDs = SerializationUtility.getXMLFromObject(reportPartIDs);				
			}
            catch (IOException ex)
            {
                m_logger.error("Unable to get XML from Report Part IDs", ex); //$NON-NLS-1$
                WebReportingException.throwWebReportingException(
                    "CRSDK00001006", //$NON-NLS-1$
                    0,
                    CrystalReportViewerResourceManager.getString(
                        "Error_SaveViewState", getProductLocale())//$NON-NLS-1$
                    ,ex);
            }
        }
        return serIDs;
    }
    
    private JSONObject getExpandedPathsJson(HashMap hashObject)
    {
    	JSONObject jsonObject = null;
    	
    	if (hashObject != null)
    	{
        	jsonObject = new JSONObject();
        	
            Set entrySet = hashObject.entrySet();
            Iterator iterator = entrySet.iterator();
            while (iterator.hasNext()) 
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                HashMap value = (HashMap)entry.getValue();
                String key = (String) entry.getKey();
                jsonObject.put(key, getExpandedPathsJson(value));
            }
    	}
    	return jsonObject;
    }
    
    private HashMap getExpandedPathsHashMap(JSONObject jsonObject)
    {
    	HashMap newHashMap = null;
    	JSONObject jsonValue;
    	
    	if (jsonObject != null)
    	{
    		newHashMap = new HashMap();
        	Iterator iterator = jsonObject.getHashMap().keySet().iterator();        
            
            while (iterator.hasNext()) 
            {
            	Object key = iterator.next();
                jsonValue = (JSONObject)jsonObject.getHashMap().get(key);
                newHashMap.put (key, getExpandedPathsHashMap(jsonValue));
            }
    	}
    	return newHashMap;
    }

    /**
     *
     * Loads view context data from a JSONObject and places the
     * information in the request context
     */
    private void loadViewContext(JSONObject viewContextMap)
    {
        // save away the old view context for future comparison
        prevViewContext = viewContextMap;
        
        loadViewContext(getRequestContext(), viewContextMap);
    }
    
    /**
     *
     * Loads view context data from a JSONObject and places the
     * information in the request context
     */
    public static void loadViewContext(RequestContext requestContext, JSONObject viewContextMap)
    {
    	ITotallerNodeID newNode = new TotallerNodeID();
        requestContext.setTotallerNodeID(newNode);
        
        if (viewContextMap.containsKey(GROUP_NAME))
        	newNode.setGroupName((String)viewContextMap.get(GROUP_NAME));

        if (viewContextMap.containsKey(GROUP_PATH))
        {
            GroupPath gp = new GroupPath();
            gp.fromString((String)viewContextMap.get(GROUP_PATH));
            newNode.setGroupPath(gp);
        }
        if (viewContextMap.containsKey(GROUP_NAME_PATH))
        	newNode.setGroupNamePath((String)viewContextMap.get(GROUP_NAME_PATH));
    }
    
    /**
     *
     * Stores the view context data inside the request context into a
     * JSONObject
     */
    private JSONObject saveViewContext()
    {
        return saveViewContext(getRequestContext());
    }
    
    /**
     *
     * Stores the view context data inside the request context into a
     * JSONObject
     */
    public static JSONObject saveViewContext(RequestContext requestContext)
    {
        JSONObject viewCtxMap = new JSONObject();
        // Store the totaller node id
        if (requestContext != null && requestContext.getTotallerNodeID() != null)
        {
            ITotallerNodeID totallerNodeID = requestContext.getTotallerNodeID();
            String groupName = totallerNodeID.getGroupName();
            if (groupName != null && !groupName.equals("")) //$NON-NLS-1$
            	viewCtxMap.put(GROUP_NAME, groupName);
            GroupPath groupPath = (GroupPath)totallerNodeID.getGroupPath();
            if (groupPath != null && !groupPath.toString().equals("")) //$NON-NLS-1$
            	viewCtxMap.put(GROUP_PATH, groupPath.toString());
            String groupNamePath = totallerNodeID.getGroupNamePath();
            if (groupNamePath != null && !groupNamePath.equals("")) //$NON-NLS-1$
            	viewCtxMap.put(GROUP_NAME_PATH, groupNamePath);
            
        }
        return viewCtxMap;
    }
    
    /**
     *
     * Loads subreport request context data from a JSONObject
     */
    private void loadSubreportRequestContext(JSONObject subreportContextTable)
    {
        // save away the old subreport context for future comparison
        prevSubContext = subreportContextTable;
        
        loadSubreportRequestContext(getRequestContext(), subreportContextTable);
    }
    
    /**
     *
     * Loads subreport request context data from a JSONObject
     * @param requestContext
     * @param subreportContextTable
     */
    public static void loadSubreportRequestContext(RequestContext requestContext, JSONObject subreportContextTable)
    {
    	// Get the subreport request context
        ISubreportRequestContext subreportContext = requestContext.getSubreportRequestContext();
        if (subreportContext == null)
        {
            subreportContext = new SubreportRequestContext();
            requestContext.setSubreportRequestContext(subreportContext);
        }
        // Now add the item to it's respective data
        if (subreportContextTable.containsKey(SUBREPORT_NAME))
        	subreportContext.setSubreportName((String)subreportContextTable.get(SUBREPORT_NAME));
        
        if (subreportContextTable.containsKey(PAGE_NUMBER))
        	subreportContext.setPageNumber(((Number)subreportContextTable.get(PAGE_NUMBER)).intValue());
        
        if (subreportContextTable.containsKey(POSITION_X))
        {
        	int xPos = ((Number)subreportContextTable.get(POSITION_X)).intValue();
            subreportContext.setXOffset(xPos);
        }
        
        if (subreportContextTable.containsKey(POSITION_Y))
        {
        	int yPos = ((Number)subreportContextTable.get(POSITION_Y)).intValue();
            subreportContext.setYOffset(yPos);
        }

        if (subreportContextTable.containsKey(SUBREPORT_TAB_TEXT) && (subreportContext instanceof SubreportRequestContext))        
        	((SubreportRequestContext)subreportContext).setTabText((String)subreportContextTable.get(SUBREPORT_TAB_TEXT));
    
        if (subreportContextTable.containsKey(TOTALLER_NODE_ID))
        {
            JSONObject containingGroupInfoTable = (JSONObject)subreportContextTable.get(TOTALLER_NODE_ID);
            ITotallerNodeID totallerNodeID = subreportContext.getTotallerNodeID();
            if (totallerNodeID == null)
            {
                totallerNodeID = new TotallerNodeID();
                subreportContext.setTotallerNodeID(totallerNodeID);
            }
            
            if (containingGroupInfoTable.containsKey(GROUP_NAME))
            	totallerNodeID.setGroupName((String)containingGroupInfoTable.get(GROUP_NAME));
                
            if (containingGroupInfoTable.containsKey(GROUP_PATH))
            {
                GroupPath gp = new GroupPath();
                gp.fromString((String)containingGroupInfoTable.get(GROUP_PATH));
                totallerNodeID.setGroupPath(gp);
            }
        }
    }
    
    /**
     *
     * Stores the subreport request context data inside the request context into a
     * JSONObject
     */
    private JSONObject saveSubreportRequestContext()
    {
        return saveSubreportRequestContext(getRequestContext());
    }

    /**
     *
     * Stores the subreport request context data inside the request context into a
     * JSONObject
     * @param requestContext
     */
    public static JSONObject saveSubreportRequestContext(RequestContext requestContext)
    {
        JSONObject subCtxMap = new JSONObject();
        // Store the subreport request context
        if (requestContext != null && requestContext.getSubreportRequestContext() != null)
        {
            ISubreportRequestContext subreportRequestContext = requestContext.getSubreportRequestContext();
            // Add the subreport name
            String subreportName = subreportRequestContext.getSubreportName();
            if (subreportName != null && !subreportName.equals("")) //$NON-NLS-1$
            	subCtxMap.put(SUBREPORT_NAME, subreportName);
            
            // Add the page number if the value is not 1
            if (subreportRequestContext.getPageNumber() != 1)
            	subCtxMap.put(PAGE_NUMBER, new Integer(subreportRequestContext.getPageNumber()));
            
            // Add the X offset if the value is not zero
            if (subreportRequestContext.getXOffset() != 0)
            	subCtxMap.put(POSITION_X,new Integer(subreportRequestContext.getXOffset()));
            
            // Add the Y offset if the value is not zero
            if (subreportRequestContext.getYOffset() != 0)
            	subCtxMap.put(POSITION_Y, new Integer(subreportRequestContext.getYOffset()));
            
            // Store the tab text so a friendly name can be displayed.
            if (subreportRequestContext instanceof SubreportRequestContext)
            {
                SubreportRequestContext explicitContext =
                    (SubreportRequestContext)subreportRequestContext;
                String tabText = explicitContext.getTabText();

                if (tabText != null && !tabText.equals("")) //$NON-NLS-1$
                	subCtxMap.put(SUBREPORT_TAB_TEXT, tabText);
            }
            	
            // Save the totaller node ID
            ITotallerNodeID subreportTotallerNodeID = subreportRequestContext.getTotallerNodeID();

            if (subreportTotallerNodeID != null)
            {
                Hashtable containingGroupInfoTable = new Hashtable();
                String groupName = subreportTotallerNodeID.getGroupName();
                // Only add if we have a group name
                if (groupName != null && !groupName.equals("")) //$NON-NLS-1$
                {
                	containingGroupInfoTable.put(GROUP_NAME, groupName);
                }
                GroupPath groupPath = (GroupPath)subreportTotallerNodeID.getGroupPath();
                
                if (groupPath != null && !groupPath.toString().equals("")) //$NON-NLS-1$
                {
                	containingGroupInfoTable.put(GROUP_PATH, groupPath.toString());
                }

                // Add the group info only if we have something to show
                if (containingGroupInfoTable.size() > 0)
                {
                	subCtxMap.put(TOTALLER_NODE_ID, containingGroupInfoTable);
                }
            }
        }
        return subCtxMap;
    }

    /**
     * return true if the view context has changed.  Since the system retains
     * the view context across refreshes we check to see if it has been changed since
     * the last view state load.
     */
    public boolean hasViewContextChanged()
    {
        // get the current view context
        JSONObject viewContext = saveViewContext();
        
        // compare to previous
        if ( prevViewContext != null )
        {        	
        	return !viewContext.toString().equals(prevViewContext.toString());
        }
        
        return (viewContext.size()>0);
    }
    
    /**
     * return true if the subreport context has changed.  Since the system retains
     * the subreport context across refreshes we check to see if it has been changed since
     * the last view state load.
     */
    public boolean hasSubreportContextChanged()
    {
        {
            // get the current subreport context
            JSONObject subContext = saveSubreportRequestContext();
            
            // compare to previous
            if ( prevSubContext != null)
            {
            	return !subContext.toString().equals(prevSubContext.toString());
            }
            
            return ( subContext.size() > 0);
        }
    }

    private boolean isClientLayoutType()
    {
        return isOwnPage() || getContainerID() != null;
    }

    /**
     * returns the size type to the calling JS code. 
     * 
     * Client: The viewer is on own page or in a container. 
     * Viewer should detect container size and adjust accordingly.
     * 
     * Fixed: Allow Overflow is off with height, width 
     * info provided by API. This causes the viewer to strictly 
     * follow the specified height/width.
     * 
     * FitReport: otherwise.
     */
    public String getViewerSizeType()
    {
        if (isClientLayoutType())
        {
            return "client"; //$NON-NLS-1$
        }
        else
        {
            if (!allowOverflow() && getHeight() > 0 && getWidth() > 0)
            {
                return "fixed"; //$NON-NLS-1$
            }
            else
            {
                return "fitReport"; //$NON-NLS-1$
            }
        }
    }

    /**
     * Returns the path of the current servlet
     */
    public String getServletURI()
    {
        return m_servletUri;
    }            
    
    /**
     * Sets the path of the current servlet
     */
    public void setServletURI(String servletUri)
    {
        m_servletUri = servletUri;
    }

    /**
     * Returns the CrDocumentViewTypeEnum
     */
    public CrDocumentViewTypeEnum getDocumentView()
    {
		return m_documentView;  // CrDocumentViewTypeEnum
    }

    /**
     * Sets the CrDocumentViewTypeEnum and marks it as set by API.
     */
    public void setDocumentView(CrDocumentViewTypeEnum view)
    {
        if (view != null)
        {
        	m_documentView = view;
        	m_documentViewSetByAPI = true;
        }
    }

    /**
     * Returns whether CrDocumentViewTypeEnum was set on the viewer by API
     */
    public boolean wasDocumetViewSetByAPI()
    {
    	return m_documentViewSetByAPI;
    }
    
    public boolean isEventListenerAttached()
    {
    	return getViewerEventListeners().size() >0;
    }
    
    public boolean isAjaxEnabled()
    {
    	return m_isAjaxEnabled;
    }
    
    public void disableAjax()
    {
    	m_isAjaxEnabled = false;
    }
    
    public boolean canPersistReportSource()
    {
    	return m_canPersistReportSource;
    }
    
    public void setCanPersistReportSource(boolean value)
    {
    	m_canPersistReportSource = value;
    }
    
    private void setReportSourceFactorySessionID(String reportSourceFactorySessionID)
    {
        m_reportSourceFactorySessionID = reportSourceFactorySessionID;
    }
    
    public String getReportSourceFactorySessionID()
    {
        return m_reportSourceFactorySessionID;
    }
    
    /**
     * Sets the report source factory
     */
    public void setReportSourceFactory(
        IInternalReportSourceFactory reportSourceFactory)
    {
        m_reportSourceFactory = reportSourceFactory;
        if (reportSourceFactory != null)
        {
            String sessionID = "com.dranetor.report.web.viewer.RPT_SRC_FACTORY:" + //$NON-NLS-1$
                getName() + reportSourceFactory.hashCode();
            setReportSourceFactorySessionID(sessionID);
        }
        else
        {
            // Set the factory ID to null.
            setReportSourceFactorySessionID(null);
        }
    }
    
    /**
     * Returns the report source factory.
     */
    public IInternalReportSourceFactory getReportSourceFactory()
    {
        return m_reportSourceFactory;
    }    

    public ReportPartIDs getReportPartIDs()
    {
    	return reportPartIDs;
    }
    public void setReportPartIDs(ReportPartIDs reportPartIDs)
    {
	    this.reportPartIDs = reportPartIDs;
    }

	// bookmark for moving to neighboring Report Part trees
    public String getPartsUpBookmark()
	{
		return partsUpBookmark;
	}      
	public void setPartsUpBookmark(String partsUpBookmark)
	{
		this.partsUpBookmark = partsUpBookmark;
	}

	public String getPartsDownBookmark()
	{
		return partsDownBookmark;
	}        
	public void setPartsDownBookmark(String partsDownBookmark)
	{
		this.partsDownBookmark = partsDownBookmark;
	}
    
    public ServletContext getContext()
    {
    	return m_context;
    }            
    public void setContext(ServletContext context)
    {
    	m_context = context;
    }
    
    /*
     * Serialize and encrypt object and pass in viewstate 
     */
    private String serializeAndEncryptObject(IXMLSerializable serializable) throws WebReportingException
    {
        try
		{
            return SerializationUtility.serializeAndEncryptObject(serializable);
		}
		catch ( IOException ex )
		{
              m_logger.error("Unable to serialize and encrypt object", ex); //$NON-NLS-1$
              Object[] args = new Object[1];
              args[0] = serializable.getClass().getName();
              WebReportingException.throwWebReportingException(
				  "CRSDK00001007", //$NON-NLS-1$
				  0,
				  CrystalReportViewerResourceManager.getStringWithParams(
					  "Error_SerializingObject", getProductLocale(), args), //$NON-NLS-1$
					  ex);
		}
        
        return null;
    }
    
    /*
     * Decrypt and deserialize object from string 
     */
    private Object deserializeAndDecryptObject(String serializedString) throws WebReportingException
    {
		try
		{
            return SerializationUtility.deserializeAndDecryptObject(serializedString);
		}
		catch ( SAXException ex )
		{
            m_logger.error("Unable to deserialize and decrypt object", ex); //$NON-NLS-1$
            WebReportingException.throwWebReportingException(
				"CRSDK00001008", //$NON-NLS-1$
				0,
				CrystalReportViewerResourceManager.getString(
					"Error_DeserializingObject", getProductLocale()), //$NON-NLS-1$
					ex);
		}
		catch(IOException ex )
		{
		    m_logger.error("Unable to deserialize and decrypt object", ex); //$NON-NLS-1$
		    WebReportingException.throwWebReportingException(
		        "CRSDK00001009", //$NON-NLS-1$
		        0,
		        CrystalReportViewerResourceManager.getString(
		            "Error_DeserializingObject", getProductLocale()), //$NON-NLS-1$
		            ex);
		}
        
        return null;
    }
	public boolean isMainReportViewSelected()
	{
		return m_isMainReportViewSelected;
	}
	public void setMainReportViewSelected(boolean isSelected)
	{
    	m_isMainReportViewSelected = isSelected;
	}

	public void setPublicContainer(Object source)
	{
	    publicContainer = source;
	}

	public Object getPublicContainer()
	{
		return publicContainer == null ? this : publicContainer;
	}

	public void updateStateMap() throws ReportSDKExceptionBase
	{
		stateMap = save(null);
	}

    public boolean isAjaxRequest()
    {
        return m_isAjaxRequest;
    }
    
    public void setIsAjaxRequest(boolean b)
    {
    	m_isAjaxRequest = b;
    }

    public void setCanFetchGroupTreeForBreadCrumb(boolean b)
    {
        m_canFetchGroupTreeForBreadCrumb = b;
    }
    
    public boolean canFetchGroupTreeForBreadCrumb()
    {
    	return m_canFetchGroupTreeForBreadCrumb;
    }

    public void setCanUseServerSideRendering(boolean b)
    {
        m_canUseServerSideRendering = b;
    }

    public boolean canUseServerSideRendering()
    {
        return m_canUseServerSideRendering;
    }
    
    public String getReportSourceSessionID()
    {
        return m_reportSourceSessionID;
    }
    
    private void setReportSourceSessionID(String id)
    {
        m_reportSourceSessionID = id;
    }
    
    public void saveViewStateToNavigationHistory() throws ReportSDKExceptionBase 
    {
        // Clear forward history as we are doing a new state change 
        m_forwardHistory.clear();

        //push the latest state to the stack
        m_backwardHistory.push(saveViewState());
        
        // Do not exceed max history allowed
        if (m_backwardHistory.size() > DEF_MAX_HISTORY) 
            m_backwardHistory.removeElementAt(0);
    }         
    
    private void clearHistory()
    {
    	m_backwardHistory.clear();
    	m_forwardHistory.clear();
    }

    // If the previous state equals the current state then
    // remove the duplicate entry from the history
    private void checkBackwardHistory() throws ReportSDKExceptionBase 
    {
        JSONObject currViewState = saveViewState();
        JSONObject prevViewState = m_backwardHistory.size() > 0 ? m_backwardHistory.peek() : null;
        if (prevViewState != null && (currViewState.toString().equals(prevViewState.toString())))
            m_backwardHistory.pop();
    }
    
    public void navigateBackwardHistory(int numBackward) throws WebReportingException
    {
        int numHistory = m_backwardHistory.size();    
        
        //check history size and do backward history navigation
        if (numHistory > 0 && numBackward > 0 && numBackward <= numHistory)  
        {
            // Push the current state to the forward history stack,
            // so that it can be restored if user use view forward action.
            m_forwardHistory.push(saveViewState());
            
            // Pop the history stacks for desired steps  
            for (int i = 0; i < numBackward -1; i++)
            {
                 m_forwardHistory.push(m_backwardHistory.pop());          
            }

            // Reset the view state to the desired step
            restoreViewState(m_backwardHistory.pop());
        }
    }
         
    public void navigateForwardHistory(int numForward) throws WebReportingException
    {
        int numHistory = m_forwardHistory.size();

        //check history size and do forward history navigation
        if (numHistory > 0 && numForward > 0 && numForward <= numHistory)
        {
        	// Push the current state to the backward history stack,
            // so that it can be restored if user use view backward action
            m_backwardHistory.push(saveViewState());
            
            // Pop the history stacks for desired steps
            for (int i = 0; i < numForward -1; i++)
            {
                 m_backwardHistory.push(m_forwardHistory.pop());
            }

            // Reset the view state to the desired step
            restoreViewState(m_forwardHistory.pop());
        }
    }    
    
	public boolean isPdfOneClickPrint()
	{
		return pdfOneClickPrint;
	}

	public void setPdfOneClickPrint(boolean pdfOneClickPrint)
	{
		this.pdfOneClickPrint = pdfOneClickPrint;
	}

	public void setTimeZone(TimeZone timeZone)
	{
		this.timeZone = timeZone;
	}
	
	public TimeZone getTimeZone()
	{
		return timeZone;		
	}

	public int getUserRights()
	{
		return userRights;
	}

	public void setUserRights(int userRights)
	{
		this.userRights = userRights;
	}


	public void setUseAsyncForRefresh(boolean async)
	{
		this.useAsyncForRefresh = async;
	}


    public void setUseTabNavigation(boolean useTab)
	{
	    useTabNavigation = useTab;
        setHasDrilldownTabs(useTabNavigation);      // sync drilldown tabs visibility
        setDisplayBreadcrumb(!useTabNavigation);    // No breadcrumb if using tabs
	    setHasHistoryNavigationButtons(!useTabNavigation);    // No history navigation buttons if using tabs
	}

	public boolean useTabNavigation()
	{
	    return useTabNavigation;
	}

	public boolean isJRCReport() throws ReportSDKExceptionBase
	{
		try
		{
		    return getReportSource().getReportEngineType() == ReportEngineType.jrc;
		}
		catch(ReportSDKExceptionBase e)
		{
	    	m_logger.error("Unable to determine report engine type", e); //$NON-NLS-1$
	    	throw e;
		}
	}
	
	public void setResponseNeedsState(boolean responseNeedsState)
	{
		this.responseNeedsState = responseNeedsState;
	}
	
	public boolean getResponseNeedsState()
	{
		return responseNeedsState;
	}
    
    // indicate if use continuous scrolling or not
    public boolean isUseContinuousScrolling()
    {
        return m_useContinuousScrolling;
    }
    
    public void setUseContinuousScrolling(boolean continuousScrolling)
    {
        m_useContinuousScrolling = continuousScrolling;
    }

	/**
	 * fetch the parameter field information from the report source, if not
	 * cached yet or if a refetch is forced.
	 * Returns the parameter fields in use by the report document.
	 */
	public Fields fetchParameterFields(boolean isForceRefetchFromServer) throws ReportSDKExceptionBase
	{
		if (parameterFields == null || isForceRefetchFromServer)
		{
			IReportSource reportSource = getReportSource();
			IRequestContext requestContext = getRequestContext();
			parameterFields = ParametersHelper.getParameters(reportSource, requestContext, m_maxNumParameterDefaultValues);
			parameterFields = ParametersHelper.findInUseParams(parameterFields);
		}
		return parameterFields;
	}
	
	public Fields fetchParameterFields() throws ReportSDKExceptionBase
	{
	     return fetchParameterFields(false);
	}
	
    /**
     * This gets a cache of the parameters and does NOT
     * contact the report source.
     *
     */
    public Fields getParameterFields()
    {
        return parameterFields;
    }
    
    /**
     * applies back all the
     * parameters to the request context.   All parameters are cloned and applied back.
     *
     */
    public void applyParameterFields()
    {

        IRequestContext requestContext = getRequestContext();
        IReportStateInfo reportStateInfo = requestContext.getReportStateInfo();
        
        // clear the subreport request context because the subreport
        // context is based on the main report.        
        requestContext.setSubreportRequestContext(null);
            
        // clear the old totaller node id information
        requestContext.setTotallerNodeID(null);
        
        if (parameterFields != null)
        {
            Fields clonedFields = new Fields();
            for(int i = 0; i< parameterFields.size(); i++)
            {
               clonedFields.add(parameterFields.getField(i).clone(true /* Force Deep clone */));
            }
            reportStateInfo.setParameterFields(clonedFields);
        }
    }
    
    /**
     * apply back all the user defined
     * parameters to the report source.
     *
     */
    public void applyUserDefinedParameters() throws ReportSDKExceptionBase
    {
        if (userDefinedParameters != null)
        {
	        // fetch the backend version of the parameter fields to sync up with new cascading
	        // values and cascades.
	        fetchParameterFields();
	
	        // now walk through the backend version of the parameters
	        // and - if there is a change - apply it.
	        for (int i = 0; i < userDefinedParameters.size(); i++)
	        {
	            IParameterField sourceField = (IParameterField)userDefinedParameters.getField(i);
	            IParameterField destinationField = ParametersHelper.findFieldInCollection(sourceField, parameterFields);
	            
	            // if both fields exist, it means that this field has remained as a parameter
	            // document.
	            if ( destinationField != null )
	            {
	                // Apply the value back which might have changed.
	                try
	                {
	                    destinationField.setCurrentValues( sourceField.getCurrentValues() );
	                }
	                catch(NumberFormatException nfe)
	                {
	                    //Don't rethrow this exception not break the save/restore of the viewstate
	                    m_logger.error(nfe.getMessage());
	                }
	                catch(IllegalArgumentException ie)
	                {
	                    //Don't rethrow this exception not break the save/restore of the viewstate
	                    m_logger.error(ie.getMessage());
	                }
	            }
	            // if the source but no destination, it means that the parameter
	            // has changed to a linked parameter.
	            // if there is no source but a destination, it means that the parameter
	            // has changed to a prompting parameter.
	            // Do nothing.
	        }
	
	        // and now the new parameters.
	        applyParameterFields();
        }
        
        // Reset it to null so the user defined parameters are applied only once.
        userDefinedParameters = null;
    }
}
