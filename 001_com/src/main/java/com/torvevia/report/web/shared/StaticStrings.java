/*
 * Holds the viewer's shared string constants and a set of static text helpers. The constants fall
 * into groups: request and event parameter names, HTML and script fragments, resource paths,
 * setting keys, and servlet task names. The helpers turn query strings and JSON payloads into maps
 * whose text has been URL-decoded and re-read as UTF-8. They also escape or strip characters for
 * HTML, XML and quoted script, and build the HTML error block the viewer writes out. None of the
 * helpers keep state between calls. The class logger is the only shared object, and it is used
 * only to report decode and parse failures.
 */
package com.torvevia.report.web.shared;

import com.torvevia.report.htmlrender.HttpUtility;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declared final and used only through its static members; all conversion helpers return new
 * strings or containers and leave their inputs untouched.
 */
public final class StaticStrings {
	public static final int           DEF_SCREEN_RESOLUTION = 96;

	/**
	 * The {0} marks where the stylesheet address must be substituted before the tag is written;
	 * the tag is emitted unclosed, as plain HTML allows for link.
	 */
	public static final String ExternalStyleSheet = "<link rel=\"stylesheet\" type=\"text/css\" href=\"{0}\">";

	/**
	 * ClientScriptStart and ClientScriptEnd are written as a pair around inline script: the start
	 * opens the script element and an HTML comment marker, and the end closes the marker with a
	 * script-side // before closing the element, so the two must never be used alone.
	 */
	public static final String ClientScriptStart        = "\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n";
	public static final String ClientScriptEnd          = "\r\n//-->\r\n</script>\r\n";
	/**
	 * ClientScriptIncludeStart and ClientScriptIncludeEnd bracket a script source address, e.g.
	 * start + "js/crviewer/crv.js" + end gives a complete external script element ending in CRLF.
	 */
	public static final String ClientScriptIncludeStart = "<script language=\"JavaScript\" src=\"";
	public static final String ClientScriptIncludeEnd   = "\"></script>\r\n";
	public static final String JscriptPrefix            = "javascript:";

	/**
	 * Names of the client postback function and of the hidden fields that carry the event target,
	 * event argument and view state between page and server.
	 */
	public static final String PostBackFunctionName = "CrystalEvent";
	public static final String PostEventSourceID    = "CRVEventTarget";
	public static final String PostEventArgumentID  = "CRVEventArgument";
	public static final String ViewStateID          = "CrystalViewState";
	public static final String CompositeViewStateID = "CRVCompositeViewState";
	public static final String CACHE_TAG = "cache-control";
	/**
	 * The two cache-control values differ only in the leading no-cache directive; pick the one
	 * that matches whether no-cache may be sent.
	 */
	public static final String CACHE_VALUE_WITHOUT_NO_CACHE =  "no-store, private, must-revalidate, max-age = 0";
	public static final String CACHE_VALUE =  "no-cache, no-store, private, must-revalidate, max-age = 0";
	public static final String EXPIRE_TAG = "expires";
	public static final String EXPIRE_VALUE =  "Wed, 31 Dec 1969 23:59:59 GMT";

	public static final String FormID             = "CrystalForm";
	public static final String PromptDialogFormID = "_promptDlg_form";

	/**
	 * Single-purpose punctuation and operator tokens; NotEqual is the two-character form "<>", not
	 * "!=".
	 */
	public static final String Equal          = "=";
	public static final String Semicolon      = ";";
	public static final String Ampersand      = "&";
	public static final String Dash           = "-";
	public static final String Colon          = ":";
	public static final String BackSlash      = "\\";
	public static final String Slash          = "/";
	public static final String Percent        = "%";
	public static final String Dot            = ".";
	public static final String Plus           = "+";
	public static final String EmptyString    = "";
	public static final String Question       = "?";
	public static final String GreaterThan    = ">";
	public static final String LessThan       = "<";
	public static final String LTEqual        = "<=";
	public static final String GTEqual        = ">=";
	public static final String NotEqual       = "<>";
	public static final String Space          = " ";
	public static final String NBSpaceHTML    = "&nbsp;";

	public static final String DblQuote       = "\"";
	public static final String SglQuote       = "'";
	public static final String Comma          = ",";
	public static final String Underscore     = "_";

	/** client == auto fit page */
	public static final String SIZE_CLIENT = "client";
	/** fixed == specified width and height*/
	public static final String SIZE_FIXED  = "fixed";
	/** fitReport == Fit to page */
	public static final String SIZE_REPORT = "fitReport";

	public static final String HighLightObjectID       = "CrystalHighLighted";
	public static final String PartNavigateNext        = "next";
	public static final String PartNavigatePrev        = "prev";

	public static final String Command                 = "cmd";
	public static final String GetPageActiveX          = "get_pg";
	public static final String GetResource             = "get_res";

	public static final String Finished                = "finished";
	public static final String Page                    = "page";
	public static final String LangCode                = "langcode";

	// The MIME type for pages generated by the viewer.
	public static final String HTML_MIME_TYPE          = "text/html; charset=UTF-8";

	public static final String Logon                   = "logon";
	public static final String Param                   = "param";
	public static final String PromptEngine			   = "pmtEngine";
	public static final String ParamPanel			   = "paramPanel";
	public static final String ParamList			   = "paramList";
	public static final String EditMaskPassword		   = "password";

        // used for flex prompting events
        public static final String FlexPromptingSetValues = "flexPromptingSetValues";
        public static final String FlexPromptingFetchLOV = "flexPromptingFetchLOV";
        public static final String FlexPromptingSearchLOV = "flexPromptingSearchLOV";
        public static final String FlexPromptingFetchLogon = "flexPromptingFetchLogon";
        public static final String FlexPromptingSetLogon = "flexPromptingSetLogon";
        public static final String lovNetworkUUID        = "lovNetworkUUID";
        public static final String PromptUUID            = "promptUUID";
        public static final String PromptUUIDs            = "promptUUIDs";
        public static final String StartIndex            = "startIndex";
        public static final String EndIndex              = "endIndex";
        public static final String PromptValues          = "promptValues";
        public static final String DependentPromptUUIDs  = "dependentPromptUUIDs";
        public static final String DependentPromptValues = "dependentPromptValues";
        public static final String SearchString          = "searchString";
        public static final String DbLogonHiddenUser     = "HiddenUser";
        public static final String DbLogonHiddenPassword = "HiddenPassword";
        public static final String DbLogonVisibleUser    = "VisibleUser";
        public static final String DbLogonVisiblePassword = "VisiblePassword";
        public static final String JSEventPublishFuncName = "bobj.event.publish";
	/**
	 * Event and argument names exchanged with the client script; changing a value here changes the
	 * wire name on the server side only.
	 */
	public static final String Drilldown               = "drilldown";
	public static final String DrilldownGraph          = "drilldownGraph";
	public static final String DrilldownSubreport      = "drilldownSubreport";
	public static final String SwitchView			   = "selectView";
	public static final String Hyperlink               = "hyperlinkClicked";
	public static final String DrillName               = "drillname";
	public static final String Coordinator             = "coord";
	public static final String PageNumber              = "pageNumber";
	public static final String Subreport               = "subrpt";
	public static final String Text                    = "text";
	public static final String Index                   = "index";
	public static final String ZoomFactor              = "factor";
	public static final String NavigateToBookMark      = "navbookmark";
	public static final String Name                    = "name";
	public static final String URI                     = "uri";
	public static final String NextPart                = "nextpart";
	public static final String PartNavigation          = "pnav";

	public static final String GetPage                 = "getPage";
	public static final String GetPageEventType        = "getPageEventType";
        public static final String IsTopPage               = "isTopPage";
        public static final String IsAllowIncompletePageCount    = "isAllowIncompletePageCount";

	public static final String Search                  = "search";
	public static final String SearchTextbox           = "searchtext";
	public static final String SearchDirection         = "searchDir";
	public static final String SearchAll               = "searchAll";
	public static final String SearchCaseSensitive     = "isMatchCase";
        public static final String SearchMatchWholeWord    = "isMatchWholeWordOnly";
        public static final String SearchIsNew             = "isNewSearch";
	public static final String SearchIsFindFirstN		= "isFindFirstN";
	public static final String SelectSearchItem		   = "selectSearchItem";
	public static final String ObjectPath              = "objectPath";
	public static final String GroupPath	           = "groupPath";
	public static final String SearchLastPageNumber    = "lastPageNumber";
	public static final String remainingGroupPaths	   = "remainingGroupPaths";

	public static final String Refresh                  = "refresh";
	public static final String SetReportSource          = "setReportSource";
        public static final String BOELogonString           = "boeLogonString";
        public static final String BOELogonType             = "boeLogonType";
	public static final String SetComponentVisibility   = "setComponentVisibility";
	public static final String SetScreenResolution      = "setResolution";
	public static final String SetPrintMode             = "setPrintMode";
	public static final String SetPdfOneClick           = "setPdfOneClick";
	public static final String IsVisible                = "isVisible";
	public static final String Locale                   = "locale";
	public static final String SetTimeZone              = "setTimeZone";
	public static final String SetHasRefreshButton      = "setHasRefreshButton";
	public static final String SetPromptOnRefresh       = "setPromptOnRefresh";
	public static final String SetReportMode            = "setReportMode";
	public static final String SetHyperlinkTarget       = "setHyperlinkTarget";
	public static final String SetSelectionFormula      = "setSelectionFormula";
	public static final String SetHasLogo               = "setHasLogo";
	public static final String SetLogoURI               = "setLogoURI";
	public static final String SetLogoLink              = "setLogoLink";
	public static final String SetLogoToolTip           = "setLogoToolTip";
	public static final String ReportId                 = "reportId";
    public static final String ReportIdType             = "reportIdType";
	public static final String VALUE_ID                       = "ValueID";
    public static final String CONTEXTHANDLE_ID     = "ContextHandleID";
	public static final String CONTEXT_ID     = "ContextID";
    public static final String FROM_SESSION                   = "fromSession";
    public static final String FROM_BOE                       = "fromBOE";
	public static final String SESSION_ID     				= "sessionID";
	public static final String FACTORY_SESSION_ID   = "factorySessionID";
	public static final String Close                    = "close";
	public static final String Zoom                     = "zoom";
	public static final String SelectHistory			= "selectHistory";
	public static final String ScrollingStartsFromPage	= "scrollingStartPg";
	public static final String HistoryPosition          = "histPos";
	public static final String FirstPage                = "first";
	public static final String PrevPage                 = "prev";
	public static final String NextPage                 = "next";
	public static final String LastPage                 = "last";

	public static final String Export                   = "crexport";
	public static final String PdfPrint                 = "crpdfprint";
	public static final String ExportAsAttachment		= "asAtth";
	public static final String ToggleGroupTree			= "tglgrptree";

	public static final String Toolbar					= "tb";

	public static final String Value                    = "value";
	public static final String Range                    = "range";
	public static final String From                     = "from";
	public static final String To                       = "to";
	public static final String Group                    = "grp";

	public static final String Branch                   = "brch";
	public static final String AjaxInitLoad				= "ajaxInitLoad";
	public static final String FindLastPageNumber       = "findLastPageNumber";
	public static final String IsRepeatRequest          = "isRepeatRequest";
	public static final String Grow = "grow";
	public static final String Prompt                   = "crprompt";
	public static final String PromptDialog             = "promptDlg";
	public static final String IsFullPrompt				= "isFullPrompt";
	public static final String GroupNamePath            = "gnpath";
	public static final String ExportDialog            = "exportdlg";
	public static final String ActivexPrint             = "axprint";
	public static final String Return					= "return";
	public static final String NewSearch				=	"newSearch";
	public static final String Interact                 = "interact";

	public static final String Cancel                   = "cancel";

	public static final String InteractiveSorting		= "sort";
	public static final String SortDirection			= "sortdir";
	public static final String SortField				= "sortfld";
	public static final String SortGroupNumber			= "sortgrp";

	public static final String ForPrinting              = "forprinting";
	public static final String URL                      = "url";
	public static final String Target                   = "target";
	public static final String BreadcrumbNavigate		= "bcn";
	public static final String ResetSubRptReqContext	= "reset";
	public static final String IsSubReport              = "issub";

	public static final String Type = "type";
	public static final String MainReportType = "mainReport";
	public static final String SubReportType = "subReport";
	public static final String GroupType = "group";

	public static final String TakeActionShowMenu           	= "takeaction_showMenuButton";
	public static final String TakeActionHideMenu				= "takeaction_hideMenuButton";
	public static final String TakeActionAccessibleKeyUp    	= "takeaction_accessibleKeyUp";
	public static final String BatchExecuteEvent =		"batchExecuteEvent";
	public static final String SwitchPane				= "swPane";
	public static final String DynamicImage = "dynamicimage";

	/**
	 * These four are plain static fields rather than final constants, so any code can reassign
	 * them at runtime and every later reader sees the new value.
	 */
	public static String SUBREPORT_SEPARATOR	= "_crSUBR_";

	public static String PARAM_EMPTY            = "_crEMPTY_";
	public static String PARAM_MULT_SEPARATOR	= "_crMULT_";

	public static String PROMPTING_TYPE_HTML    = "html";
	public static String PROMPTING_TYPE_FLEX     = "flex";

	public static final String PrintControlCab  = "PrintControl.cab";

	public static final String ErrorMessage     = "errorMessage";
	public static final String DebugMessage     = "debug";
	public static final String ErrorCode        = "code";
	public static final String ErrorRCI         = "RCI";

	/**
	 * Resource paths are relative and end with a slash where they name a directory, so they are
	 * joined by simple concatenation behind ResourcePrefix or a caller-supplied prefix.
	 */
	public static final String ResourcePrefix 		  = "crystalreportviewers/";
	public static final String CSSPrefix              = "css/";
	public static final String ToolbarImagePrefix     = "images/toolbar/";
	public static final String ISortImagePrefix       = "images/isort/";
	public static final String JsPrefix               = "js/";
	public static final String HtmlPrefix             = "html/";
	/**
	 * IncludeJs and IncludeViewerCSS spell out paths under CrvScriptDirectory and
	 * CrvImageDirectory as literals, so renaming one of those directory constants does not update
	 * them.
	 */
	public static final String CrvScriptDirectory     = "js/crviewer/";
	public static final String CrvImageDirectory      = "js/crviewer/images/";
	public static final String AxControlsDirectory	  = "ActiveXControls/";
	public static final String PromptingDirectory     = "prompting";
	public static final String IncludeJs              = "js/crviewer/crv.js";
	public static final String IncludePromptingCSS    = "css/prompting.css";
	public static final String IncludeViewerCSS              = "js/crviewer/images/style.css";
	public static final String CR_TOOLBAR       = "crtoolbar";
	public static final String DRILL_CURSOR     = "drill_cursor";

	/** Drill cursor link */
	public static final String DRILL_CURSOR_LINK = StaticStrings.CrvImageDirectory + "drill_cursor.cur";

	/**
	 * Built from JsPrefix, giving "js/dhtmllib/images/transp.gif".
	 */
	public static final String DHTMLLIB_TRANSPARENT_PIXEL_GIF = JsPrefix + "dhtmllib/images/transp.gif";

	public static final String IdMainToolbar           = "_toptoolbar";
	public static final String IdReportPage            = "cridreportpage";
	public static final String IdStatusbar             = "_statusbar";
	public static final String IdPromptPage            = "cridpromptpage";
	public static final String IdFlexPromptPage        = "cridflexpromptpage";
        public static final String IdBreadbrumb			   = "rptbreadcrumb";

	public static final String CrystalImageDirectory = "crystal_image_dir";
	public static final String CrystalImageURI       = "crystal_image_uri";
	public static final String CrystalImageUseRelative	= "crystal_image_use_relative";
	public static final String CrystalAsynchronousRequest = "crystal_use_asynchronous_requests";
	public static final String CrystalRenderCrossTabAsTable = "crystal_render_crosstab_as_table";
	public static final String CrystalImageNoDelete  = "crystal_image_no_delete";
	public static final String CrystalExceptionInfo = "crystal_exception_info";
	public static final String CrystalExceptionLogFile = "crystal_exception_log_file";
	public static final String CrystalGenerateEPFDebug = "crystal_generate_epf_debug";
	public static final String CrystalPrintMode = "crystal_print_mode";
	public static final String CrystalDocumentView = "crystal_document_view";
	public static final String CrystalEncodeHTMLForFields = "crystal_encode_html_for_single_line_field_objects";
	public static final String CrystalEnableTextClipping = "crystal_enable_text_clipping";
	public static final String CrystalScreenResolution = "crystal_rendering_dpi";
	public static final String CrystalCharacterEncodingCanBeSet = "crystal_character_encoding_can_be_set";
	public static final String CrystalImageAntiAlias = "crystal_image_anti_alias";
	public static final String CrystalFetchGroupTreeForBreadCrumb = "crystal_fetch_group_tree_for_bread_crumb";

	public static final String ProcessingIndicatorDelay = "crystal_processing_indicator_delay";
	public static final String ProcessingIndicatorMessage = "crystal_processing_indicator_text";
	public static final String MaxNumParameterDefaultValues = "crystal_max_number_list_of_values";
	public static final String CrystalRenderReportLocally   = "crystal_render_report_locally";
        public static final String CrystalHideCatalystButton	="crystal_hide_online_resources_button";

	public static final String CrystalEnableReqTracing		= "crystal_enable_req_tracing";
	public static final String CrystalReqTracingLogFile		= "crystal_req_tracing_log_file";

	public static final String CrystalEncodeHTMLForFields_Yes = "yes";
	public static final String CrystalEncodeHTMLForFields_No = "no";
	public static final String CrystalImageUseRelativeWebApp = "webapp";
	public static final String CrystalImageUseRelativeServer  = "server";
	public static final String CrystalImageUseRelativePage = "page";

	public static final String CrystalCharacterEncodingCanBeSet_False = "false";
	public static final String CrystalImageAntiAlias_On	= "on";
	public static final String CrystalImageAntiAlias_Off	= "off";

	public static final String ImageFileExtension_Png   = ".png";
	public static final String ImageFileExtension_Jpg   = ".jpg";

	public static final int DefaultImageConverters = 4;
	public static final String CrystalImageConverters = "crystal_image_converters";

	public static final String CrystalReportViewerHandler   = "CrystalReportViewerHandler";
	public static final String JSFComponentType   = "CrystalReports.UIReportPageViewer";
	public static final String JSFRendererType   = "CrystalReports.ViewerHtmlRenderer";

	/**
	 * Fully qualified class name kept as text, so nothing checks at compile time that the class
	 * exists.
	 */
	public static final String DEF_RRPTSRC_FACTORY_NAME = "com.dranetor.sdk.occa.report.application.reportsourcefactory.RasReportSourceFactory";

	public static final String VB_REPORT_SOURCE = "reportSource";
	public static final String VB_LOGON_INFOS   = "databaseLogonInfos";
	public static final String VB_PARAM_FIELDS  = "parameterFields";
	public static final String VB_ZOOM_PERCENTAGE = "zoomPercentage";
	public static final String VB_TOOL_PANEL_WIDTH = "toolPanelWidth";
	public static final String VB_HEIGHT        = "crystalheight";
	public static final String VB_LEFT          = "crystalleft";
	public static final String VB_TOP           = "crystaltop";
	public static final String VB_WIDTH         = "crystalwidth";

	public static final String VB_ALLOW_DATABASE_LOGON_PROMPTING = "allowdatabaselogonprompting";
	public static final String VB_ALLOW_DRILL_DOWN = "allowdrilldown";
	public static final String VB_ALLOW_PARAMETER_PROMPTING = "allowparameterprompting";
	public static final String VB_TOOL_PANEL_VIEW_TYPE = "toolpanelviewtype";
	public static final String VB_DOCUMENT_VIEW_TYPE = "documentviewtype";
	public static final String VB_DISPLAY_PAGE = "displaypage";
	public static final String VB_DISPLAY_TOOLBAR = "displaytoolbar";
	public static final String VB_DISPLAY_STATUSBAR = "displayStatusbar";
	public static final String VB_DISPLAY_EXPORT_BUTTON = "displayexportbutton";
	public static final String VB_DISPLAY_FIND_BUTTON = "displayfindbutton";
	public static final String VB_DISPLAY_FIND_PAGE_BUTTON = "displayfindpagebutton";
	public static final String VB_DISPLAY_LOGO = "displaylogo";
	public static final String VB_DISPLAY_PAGE_NAVIGATION_BUTTONS = "displaypagenavigationbuttons";
	public static final String VB_DISPLAY_PRINT_BUTTON = "displayprintbutton";
	public static final String VB_DISPLAY_REFRESH_BUTTON = "displayrefreshbutton";
	public static final String VB_DISPLAY_TOGGLE_TREE_BUTTON = "displaytoggletreebutton";
	public static final String VB_DISPLAY_TOGGLE_PARAMETER_PANEL_BUTTON = "displaytoggleparameterbutton";
	public static final String VB_DISPLAY_ZOOM_LIST = "displayzoomlist";
	public static final String VB_ENABLE_PAGE_TO_GROW = "enablepagetogrow";
	public static final String VB_TOOL_PANEL_WIDTH_UNIT = "toolpanelwidthunit";
	public static final String VB_STYLE_SHEET   = "crystalstylesheet";
	public static final String VB_HYPERLINK_TARGET = "hyperlinktarget";
	public static final String VB_PRODUCT_LOCALE = "productlocale";
	public static final String VB_VIEWER_NAME = "viewername";
	public static final String VB_PRINT_MODE = "printmode";
	public static final String VB_DISPLAY_DRILLDOWN_TABS = "displaydrilldowntabs";

	public static final String UpDir = "../";

	/**
	 * Used by convertLatin1ToUtf8 and convertHex2Dec to record decode and parse failures instead
	 * of throwing.
	 */
	private static final WebReportLogger logger = new WebReportLogger(
			StaticStrings.class);

	public static final String ReportSourceKey = "com.dranetor.report.web.viewer.RPT_SRC:";
	public static final String ReportSourceFactoryKey = "com.dranetor.report.web.viewer.RPT_SRC_FACTORY:";
	public static final String ExportServletViewerName = "comBusinessObjectsReportWebViewerExportServletViewerName";
	public static final String ServletTaskParameter = "ServletTask";
	public static final String ServletTaskExport = "Export";
	public static final String ServletTaskPrompt = "PromptingEvent";
	public static final String ServletTakeAction = "TakeActionEvent";
	public static final String ServletTaskAuthenticate = "Authenticate";
	public static final String ServletTaskCreateViewer = "CreateViewer";
	public static final String ServletTaskExportInIFrame = "LoadInIFrame";
	public static final String ServletTaskPrint = "Print";
	public static final String ServletTaskLog = "Log";
	public static final String LogWebreportingJavascript = "webreporting.javascript";

	/**
	 * Read once from the platform's line.separator property when the class loads, so it is "\r\n"
	 * or "\n" depending on the host.
	 */
	public static final String NewLine = System.getProperty("line.separator");

	// parse an argument (URI, query, etc) into a hash map
	// Note it expects the multi-byte characters to be properly escaped
	public static HashMap parseArgument(String argument) {
		// The map is created before the null check, so a null argument yields an empty map rather
		// than null.
		HashMap<String, String> map = new HashMap<String, String>();
		if (argument != null) {
			// strip out start-end quotes
			if (argument.length() > 1 && argument.startsWith("\"")
					&& argument.endsWith("\""))
				argument = argument
						.substring(1, argument.length() - 1);

			// StringTokenizer skips empty tokens, so "a=1&&b=2" yields just the pairs a and b.
			StringTokenizer tokenizer = new StringTokenizer(argument, "&");
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				// Only the first '=' splits a token: "a=b=c" gives name "a" and value "b=c"; a
				// token with no '=' is dropped.
				int nSepIndex = token.indexOf("=");
				if (nSepIndex != -1) {
					// Names are only re-read as UTF-8 while values are URL-decoded first:
					// "a=%C3%A9" decodes the value to two Latin-1 chars whose bytes C3 A9 then
					// read as UTF-8 "é".
					String sName  = convertLatin1ToUtf8(token.substring(0, nSepIndex), false);

					String sValue = convertLatin1ToUtf8(token.substring(nSepIndex + 1), true);


					// A repeated name overwrites the earlier entry, so the last occurrence wins.
					map.put(sName, sValue);
				}
			}
		}
		return map;
	}

	/**
	 * Returns a new object whose keys are re-read as UTF-8 and whose string values are URL-decoded
	 * and re-read; nested arrays and objects are converted recursively, other values such as
	 * numbers and booleans are copied by reference, non-string keys are dropped, and a null input
	 * gives an empty object.
	 */
	public static JSONObject urlDecodeAndConvertEncoding (JSONObject jsonObj) {
		JSONObject map = new JSONObject();
		if (jsonObj != null) {
			Object theKey, theValue;
			for (Iterator iterator = jsonObj.keys(); iterator.hasNext();) {
				theKey = iterator.next();
				if (theKey instanceof String) {
					String sName  = convertLatin1ToUtf8((String) theKey, false);
					theValue = jsonObj.get((String) theKey);
					if (theValue instanceof String)
						theValue = convertLatin1ToUtf8((String) theValue, true);
					else if (theValue instanceof JSONArray)
						theValue = urlDecodeAndConvertEncoding((JSONArray) theValue);
					else if (theValue instanceof JSONObject)
						theValue = urlDecodeAndConvertEncoding((JSONObject) theValue);

					map.put(sName, theValue);
				}
			}
		}
		return map;
	}

	/**
	 * Unlike the object overload, a null array returns null rather than an empty container; items
	 * keep their order.
	 */
	public static JSONArray urlDecodeAndConvertEncoding( JSONArray jsonArray) {
		if (jsonArray == null)
			return null;
		JSONArray newJsonArr = new JSONArray();
		for(Iterator iter=jsonArray.iterator();iter.hasNext();)
		{
			Object item = iter.next();
			// This is not an else branch, but a converted array is still a JSONArray, so the
			// following object and string tests never fire for it.
			if (item instanceof JSONArray)
				item = urlDecodeAndConvertEncoding((JSONArray) item);
			if (item instanceof JSONObject)
				item = urlDecodeAndConvertEncoding((JSONObject) item);
			else if (item instanceof String)
				item = convertLatin1ToUtf8((String) item, true);

			newJsonArr.add(item);
		}
		return newJsonArr;
	}

	/**
	 * Reinterprets text whose characters each hold one byte: encoding it as ISO-8859-1 recovers
	 * those bytes, which are then decoded as UTF-8, after an optional URL decode that itself
	 * treats escapes as ISO-8859-1 bytes.
	 */
	private static String convertLatin1ToUtf8(String value, boolean needsUrlDecode)
	{
		if (value == null) {
			return null;
		}

		String originalValue = value;
		try {
		 	if(needsUrlDecode){
		    		try {
					// A URL decode failure is logged and the undecoded text still goes through the
					// byte reinterpretation below.
					value = URLEncodingUtility.urlDecode(value, "ISO-8859-1");
				} catch (Exception e) {
					logger.error("Unable to URL decode String", e);
				}
			}

			// Characters above U+00FF cannot be encoded as ISO-8859-1 and turn into '?', and byte
			// runs that are not valid UTF-8 become replacement characters, so already-decoded
			// Unicode text is altered by this step.
			return new String(value.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException uee) {
			logger.error("Unable to encode String into bytes", uee);
		}
		// Reached only when a charset is unsupported; it returns the input exactly as received,
		// without the URL decode.
		return originalValue;

	}
    /**
     * Keeps only ASCII letters and digits, so "ab-c_1é" becomes "abc1"; null stays null and an
     * empty string gives an empty string.
     */
    public static String removeSpecialCharacters(String sourceStr)
    {
		if(sourceStr == null)
			return null;
		StringBuffer tempStringBuffer = new StringBuffer();
		int size = sourceStr.length();

		if (size > 0) {
			char[] tempChars = new char[size];
			sourceStr.getChars(0, size, tempChars, 0);

			char c;
			for (int counter = 0; counter < size; counter++) {
				c = tempChars[counter];
				if ((c >= 'A' && c <= 'Z')
					|| (c >= 'a' && c <= 'z')
					|| (c >= '0' && c <= '9')) {
							tempStringBuffer.append(c);
				}
			}
		}
		return tempStringBuffer.toString();
    }

    /**
	 * Removes all 'CR' and 'LF' characters and replaces them with a space
	 * 
	 * @param oldString
	 *            the string containing any problematic characters
	 * @return a string with the problematic characters removed
	 */
	public static String removeNewLine(String oldString) {
		String newString = oldString;
		if (oldString != null) {
			int length = oldString.length();

			// The buffer is pre-sized generously; output is never longer than the input here
			// because each character maps to at most one.
			StringBuffer sb = new StringBuffer(length * 2);
			char[] tempChars = new char[length];
			oldString.getChars(0, length, tempChars, 0);
			for (int i = 0; i < length; i++) {
				switch (tempChars[i]) {
				case '\r':
					sb.append(' ');
					break;
				case '\n':
					// A '\n' directly after '\r' adds nothing, so "a\r\nb" becomes "a b" with one
					// space, while "a\n\nb" and "a\r\rb" each get two spaces.
					if (i == 0 || tempChars[i - 1] != '\r') {
						sb.append(' ');
					}
					break;
				default:
					sb.append(tempChars[i]);
					break;
				}
			}
			newString = sb.toString();
		}
		return newString;
	}

	/** Escape all pieces of the idstring that may cause problems
	 * with the crpeparam handler
	 * 
	 * @param oldString the string containing any problematic characters
	 * @return the string with problems prepended with the escape char
	 */
	public static String escapeSingleQuotes(String oldString) {
		// Null is returned unchanged; every other input is copied through the switch below.
		String newString = oldString;
		if (oldString != null) {
			int length = oldString.length();
			StringBuffer sb = new StringBuffer(length * 2);
			char[] tempChars = new char[length];
			oldString.getChars(0, length, tempChars, 0);
			for (int i = 0; i < length; i++) {
				switch (tempChars[i]) {
				// Each quote, backtick and backslash gains a leading backslash, so a'b\c becomes
				// a\'b\\c; doubling the backslash keeps an existing backslash from escaping the
				// added one.
				case '\'':
					sb.append("\\'");
					break;
				case '`':
					sb.append("\\`");
					break;
				case '\\':
					sb.append("\\\\");
					break;
				default:
					sb.append(tempChars[i]);
					break;
				}
			}
			newString = sb.toString();
		}
		return newString;
	}

	/**
	 * Null and empty input are returned as given. Every '&' is encoded, including one that already
	 * starts an entity, so "&amp;" becomes "&amp;amp;"; "<a href='x'>" becomes "&lt;a
	 * href=&apos;x&apos;&gt;".
	 */
	public static String encodeXMLEntityString(String sourceStr) {
		String returnString = sourceStr;
		if (sourceStr != null && sourceStr.length() > 0) {
			int size = sourceStr.length();
			StringBuffer tempStringBuffer = new StringBuffer(size * 2);

			char[] tempChars	= new char[size];
			sourceStr.getChars(0, size, tempChars, 0);
			for (int i = 0; i < size; i++) {
				switch (tempChars[i])
				{
					case '&'  : tempStringBuffer.append("&amp;");  break;
					case '<'  : tempStringBuffer.append("&lt;");   break;
					case '>'  : tempStringBuffer.append("&gt;");   break;
					case '"'  : tempStringBuffer.append("&quot;"); break;
					case '\'' : tempStringBuffer.append("&apos;"); break;
					default   : tempStringBuffer.append(tempChars[i]);
				}
			}
			returnString = tempStringBuffer.toString();
		}
		return returnString;
	}

	/**
	 * Repeats matching until the pattern no longer occurs anywhere, so text produced by a
	 * replacement is matched again; any null argument returns the source unchanged.
	 */
	public static String replaceAllIterative(String regexp, String source, String rep)
    {
    	String returnVal = source;

    	if (regexp!= null && source != null && rep != null)
    	{
    		Pattern pattern = Pattern.compile(regexp);
			// The replacement is tested against the pattern first, because a replacement that
			// matches would be found again on every pass.
			Matcher matcher = pattern.matcher(rep);
			if(matcher.find())
			{
				// replacement matches the pattern itself, replacing would never end - return
				return returnVal;
			}
			matcher = pattern.matcher(source);
	        while (matcher.find())
	        {
	            // String.replace is literal and replaces every occurrence of the matched text,
	            // then the matcher restarts on the new string. For regexp "aa", source "aaaa" and
	            // rep "a", the first pass gives "aa", the second gives "a", and then no match
	            // remains.
	            returnVal = returnVal.replace(matcher.group(), rep);

				matcher = pattern.matcher(returnVal);
	        }
    	}

        return returnVal;
    }

	/*
	 * utility to convert values in the \\uxxxx format to values in the &#ddd
	 * format As HTML does not understand escaped unicode strings
	 */

	public static String convertHex2Dec(String line) {
		if (line == null)
			return line;

		StringBuffer sb = new StringBuffer();
		int i = 0;
		int len = line.length();

		while (i < len) {
			if (line.charAt(i) == '\\' && i + 5 < len
					&& line.charAt(i + 1) == 'u') {
				String hex = line.substring(i + 2, i + 6);
				try {
					int dec = Integer.parseInt(hex, 16);
					sb.append("&#" + dec);
					i += 6;
				} catch (NumberFormatException nfe) {
					logger.error("Unable to parse String as int", nfe);
					// If the four characters are not valid hex, only the backslash is copied here
					// and scanning resumes at the 'u', so the rest of the escape passes through
					// literally.
					sb.append(line.charAt(i++));
				}
			} else {
				sb.append(line.charAt(i++));
			}
		}
		return sb.toString();
	}

	/**
	 * Writes nothing when the writer or message is null. With showDetail the encoded message is
	 * wrapped in pre tags so its line breaks and spacing survive in the page.
	 */
	public static void writeError(Writer writer, String errString,
			boolean showDetail, String resourcePrefix, Locale productLocale)
			throws IOException {
		if (writer == null || errString == null) {
			return;
		}
		// The message is HTML-encoded before the pre tags are added, so the tags stay markup while
		// any markup in the message becomes text.
		String encodedErrMsg = HttpUtility.htmlEncode(errString);
		if (showDetail) {
			StringBuffer sb = new StringBuffer();
			sb.append("<pre>");
			sb.append(encodedErrMsg);
			sb.append("</pre>");
			writer
					.write(getFormattedError(sb.toString(), resourcePrefix,
							productLocale));
		} else {
			writer.write(getFormattedError(encodedErrMsg, resourcePrefix,
					productLocale));
		}
	}

	/**
	 * Inserts encodedErrMsg verbatim, so callers must encode it first as writeError does; the
	 * result is a stylesheet link followed by nested tables with a localized header row and the
	 * message.
	 */
	public static String getFormattedError(String encodedErrMsg,
			String resourcePrefix, Locale productLocale) {
		StringBuffer sb = new StringBuffer();
		sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
		sb.append(resourcePrefix);
		// The prefix is joined without a separator, so it must end with a slash:
		// "crystalreportviewers/" gives "crystalreportviewers/css/exception.css".
		sb.append(StaticStrings.CSSPrefix);
		sb.append("exception.css\">\n");

		sb
				.append("<table class=\"crExceptionBorder\" width=\"100%\" cellspacing=1 cellpadding=0 border=0>\n");

		sb
				.append("<tr><td class=\"crExceptionHeader\">");
		// The header text is looked up by key for the product locale rather than hard-coded.
		sb.append(CrystalReportViewerResourceManager.getString(
				"Error_Error", productLocale));
		sb.append("</td></tr>\n");

		sb.append("<tr>\n");
		sb.append("\t<td>\n");
		sb
				.append("\t\t<table width=\"100%\" border=0 cellpadding=5 cellspacing=0>\n");

		sb.append("\t\t\t<tr>\n");
		sb.append("\t\t\t\t<TD class=\"crExceptionElement\">\n");
		sb
				.append("\t\t\t\t\t<table border=0 cellpadding=5 cellspacing=0>\n");
		sb.append("\t\t\t\t\t\t<tr><td><span class=\"crExceptionText\">");
		sb.append(encodedErrMsg);
		sb.append("</span></td></tr>\n");
		sb.append("\t\t\t\t\t</table>\n");
		sb.append("\t\t\t\t</td>\n");
		sb.append("\t\t\t</tr>\n");

		sb.append("\t\t</table>\n");
		sb.append("\t</td>\n");
		sb.append("</tr>\n");
		sb.append("</table>\n");

		return sb.toString();
	}

	/**
	 * Returns the window target for an OpenDocument link, or null when the address has no query
	 * string or its path before '?' is not one of the two OpenDocument pages.
	 */
	public static String getOpenDocUrlTarget(String url) {
		final String OPENDOC_URL_JSP = "/OpenDocument/opendoc/openDocument.jsp";
		final String OPENDOC_URL_ASPX = "/OpenDocument/opendoc/opendocument.aspx";
		final String OPENDOCTARGET = "opendocTarget";
		final String SWINDOW_IS_NEW = "sWindow=New";

		if (null == url || 0 == url.length()) {
			return null;
		}
		int question = url.indexOf('?');
		if (question < 0 || question == url.length()) {
			return null;
		}

		// The path must sit directly before '?' with at least one character ahead of it; the .jsp
		// form must match case exactly while the .aspx form ignores case.
		if ((question <= OPENDOC_URL_JSP.length() || !OPENDOC_URL_JSP.equals(url
				.substring(question - OPENDOC_URL_JSP.length(), question)))
				&& (question <= OPENDOC_URL_ASPX.length() || !OPENDOC_URL_ASPX
						.equalsIgnoreCase(url.substring(question
								- OPENDOC_URL_ASPX.length(), question)))) {
			return null;
		}

		String params = url.substring(question + 1);
		StringTokenizer tokenizer = new StringTokenizer(params,"&");
		String target = null;
		while (tokenizer.hasMoreTokens()) {
			String nameValuePair = tokenizer.nextToken();
			int equal = nameValuePair.indexOf('=');
			// Pairs with no '=' are skipped; the second test can never hold because indexOf
			// returns a position within the string.
			if (equal < 0 || equal >= nameValuePair.length()) {
				continue;
			}
			String paramName = nameValuePair.substring(0, equal);
			// An opendocTarget pair ends the scan, even with an empty value:
			// "?sWindow=New&opendocTarget=main" returns "main", and "?opendocTarget=&x=1" returns
			// "".
			if (OPENDOCTARGET.equalsIgnoreCase(paramName)) {
				target = nameValuePair.substring(equal + 1);
				if(target != null)
					break;
			}
			else if (SWINDOW_IS_NEW.equalsIgnoreCase(nameValuePair))
				target = "_blank";
		}
		return target;
	}
}
