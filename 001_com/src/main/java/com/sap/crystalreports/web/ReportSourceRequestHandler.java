package com.sap.crystalreports.web;

import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.report.htmlrender.HighLightContent;
import com.torvevia.report.htmlrender.IReportHTMLRenderer;
import com.torvevia.report.htmlrender.ReportHTMLRenderResult;
import com.torvevia.report.htmlrender.ReportHTMLRendererFactory;
import com.torvevia.report.htmlrender.ReportHTMLRendererOptions;
import com.torvevia.report.web.component.BreadcrumbComponent;
import com.torvevia.report.web.component.ParamComponent;
import com.torvevia.report.web.component.SearchComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.DrillDownEvent;
import com.torvevia.report.web.event.EventQueue;
import com.torvevia.report.web.event.ReportAlbumListener;
import com.torvevia.report.web.event.SearchAllEvent;
import com.torvevia.report.web.event.SearchListener;
import com.torvevia.report.web.event.StatusbarListener;
import com.torvevia.report.web.event.SubreportDrillDownEvent;
import com.torvevia.report.web.event.SubreportRequestContext;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONException;
import com.torvevia.report.web.json.JSONFormatOptions;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.json.JSONPromptUnit;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.FlexParametersHelper;
import com.torvevia.report.web.shared.IFlexPromptingInfo;
import com.torvevia.report.web.shared.JSONParameter;
import com.torvevia.report.web.shared.ParametersHelper;
import com.torvevia.report.web.shared.ReportSourcePromptingInfo;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.client.helper.LocaleID;
import com.dranetor.sdk.occa.report.application.ReportEngineType;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.ETFTotallerTreeFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.DrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.FindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext;
import com.dranetor.sdk.occa.report.search.SearchGroupPath;
import com.dranetor.sdk.occa.report.search.SearchPath;
import com.dranetor.sdk.prompting.IPromptEngine;
import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.PromptingException;
import com.dranetor.sdk.prompting.PromptingHTMLFeedback;
import com.dranetor.sdk.prompting.PromptingHTMLRenderOption;
import com.dranetor.sdk.prompting.PromptingOption;
import com.dranetor.sdk.prompting.report.Util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * <p>
 * Handles the requests sent by the viewer against a report source.
 * </p>
 */
public class ReportSourceRequestHandler {

	// Some string constants used throughout the state
	private static final String RESPONSE_LOV            = "lovs";
	private static final String RESPONSE_SEARCH_RESULTS = "searchResult";
    private static final String PARAMETER_FIELDS       = "parameterFields";


    private final IReportSource reportSource;
	private final WebViewerState viewerState;
	private final RequestContext requestContext;

	private final Locale productLocale = Locale.ENGLISH;

	/**
	 * The constructor.
	 * 
	 * @param reportSource
	 * @param viewerState
	 */
	ReportSourceRequestHandler(
			IReportSource reportSource,
			WebViewerState viewerState) {
	    this.reportSource    = reportSource;
		this.viewerState     = viewerState;
		this.requestContext  = viewerState.getRequestContext();
	}

	/**
	 * Gets the reportSource.
	 * 
	 * @return
	 */
	IReportSource getReportSource() {
		return reportSource;
	}

	/**
	 * Gets the viewerState.
	 * 
	 * @return
	 */
	WebViewerState getViewerState() {
		return viewerState;
	}

	/**
	 * Gets the requestContext.
	 * 
	 * @return
	 */
	RequestContext getRequestContext() {
		return requestContext;
	}
	
	boolean isCRPE() {
	    return reportSource.getReportEngineType() == ReportEngineType.crpe;
	}
	
	/**
	 * helper to reset the known last refreshed date.
	 */
	void resetLastKnownRefreshedDate() {
		viewerState.setIsLastKnownRefreshedDate(false);
	}
	
	/**
	 * Refreshes the report
	 * @throws ReportSDKExceptionBase 
	 */
	void refresh() throws ReportSDKExceptionBase {

		// Save all likely paramaters to be prompted for before the refresh.
	    // Note that this approach overwrites any prior state.
	    viewerState.setParameterFields(this.getAllParameterFields());
	    
	    // Refresh, then clear the parameter fields cache, if any.
		this.reportSource.refresh();
		this.requestContext.getReportStateInfo().setParameterFields(null);		

		// Mark the refreshed date to be retrieved again.
		resetLastKnownRefreshedDate();
	}

	/**
	 * gets the last page number.
	 * @throws ReportSDKExceptionBase 
	 */
	int getLastPageNumber() throws ReportSDKExceptionBase {
		return this.reportSource.getLastPageNumber(this.requestContext);
	}

	/**
	 * Gets the last Refreshed Date
	 * 
	 */
	void getLastRefreshedDateTime() throws ReportSDKExceptionBase {

		// The last refreshed date is only retrieved for non-CRPE report sources.
		if ( !this.isCRPE() ) {
			// Get the ReportInfo and format the last refresh date from it.
			ReportInfo reportInfo = this.reportSource.getReportInfo(this.requestContext);
			Locale preferredViewingLocale = reportSource.getPreferredViewingLocale();
			TimeZone sessionTimeZone = viewerState.getSessionTimeZone();
			String lastRefresh = StatusbarListener.getLastRefreshedFromReportInfo(reportInfo, preferredViewingLocale,sessionTimeZone);
			// Cache it in the state for later retrieval.
			viewerState.setIsLastKnownRefreshedDate(true);
			viewerState.setLastRefreshedDate(lastRefresh);
		}
	}

	/**
	 * Gets the specified report page.
	 * @param pageNumber the 1-based page number of the page to be returned; -1 is special to mean the last page.
	 * @param highlightContent (image div and various texts to overlay on top and bottom), or null if none.
	 * @throws ReportSDKExceptionBase 
	 * @throws IOException 
	 */
	ReportHTMLRenderResult getHtmlPage(int pageNumber, 
	                                   HighLightContent highlightContent) throws ReportSDKExceptionBase, IOException {
	    // Create the request context
	    PageRequestContext pageRequestContext = new PageRequestContext(requestContext);

	    // Get the page from the source.
	    pageNumber = (pageNumber == -1) ? getLastPageNumber() : pageNumber;
	    pageRequestContext.setPageNumber(pageNumber);
	    InputStream pageStream = this.reportSource.getPage(pageRequestContext);
	    try {

	    // Setup the render options.
	    IReportHTMLRenderer htmlRenderer = ReportHTMLRendererFactory.getRenderer(getClass().getClassLoader());
	    ReportHTMLRendererOptions renderOptions = new ReportHTMLRendererOptions();
	    renderOptions.setEmbedImages(true);
	    renderOptions.setHighlightContent(highlightContent);
	    renderOptions.setPostBackControlID(this.getClass().getName());
	    renderOptions.setRenderCrosstabAsTable(false);
	    renderOptions.setRenderInIframe(false);
	    renderOptions.setResourcePrefix("crystalreportviewers/");

	    // Do the render, return the result..
	    ReportHTMLRenderResult renderResult = htmlRenderer.render(pageStream, renderOptions);
	    return renderResult;
	    } finally {
	        pageStream.close();
	    }
	}

	/**
	 * Gets the title of the report.
	 */
	private String getReportTitle() throws ReportSDKException {
		String reportTitle = this.reportSource.getReportTitle();
		if (reportTitle == null || reportTitle.length() == 0) {
			reportTitle = CrystalReportViewerResourceManager.getString("Str_MainReport", this.productLocale);
		}
		return reportTitle;
	}

	/**
	 * Constructs a dash separated string representation of the group path
	 * 
	 * @param groupPath_
	 * @return
	 */
	private String groupPathString(int[] groupPath_) {
		String groupPathStr = "";

		if (groupPath_ == null || groupPath_.length == 0) {
			return groupPathStr;
		}
		else {
			for (int group : groupPath_) {
				if (groupPathStr.length() > 0) {
					groupPathStr += "-";
				}
				groupPathStr += group;
			}
			return groupPathStr;
		}
	}

	/**
	 * Construct a JSON representation of the GroupTreeNode
	 * <p>
	 * The properties are... <br>
	 * name - the group name<br>
	 * level - the group level<br>
	 * path - the group path <br>
	 * namePath - only if the group tree node is not visible <br>
	 * isVisible <br>
	 * children - array of children nodes <br>
	 * 
	 * @param String
	 *            name_
	 * @param int
	 *            groupLevel_
	 * @param String
	 *            groupPath_
	 * @param String
	 *            groupNamePath_
	 * @param boolean
	 *            isVisible_
	 * @param JSONArray
	 *            children_
	 * 
	 * @return JSONObject
	 */
	private JSONObject createGroupTreeNodeJson(String name_,
			int groupLevel_, String groupPath_, String groupNamePath_,
			boolean isVisible_, JSONArray children_) {

		JSONObject json = new JSONObject();
		json.put("name", name_);
		json.put("level", groupLevel_);
		json.put("path", groupPath_);
		json.put("namePath", groupNamePath_);
		json.put("isVisible", isVisible_);

		if (children_ != null) {
			json.put("children", children_);
		}

		return json;
	}

	/**
	 * Construct a JSON array of the sub groups of the GroupTreeNode
	 * 
	 * @param node_
	 * @return
	 */
	private JSONArray createGroupTreeArray(GroupTreeNode node_) {

		JSONArray jsonArray = new JSONArray();
		GroupTreeNodes subGroups = node_.getSubGroups();

		for (GroupTreeNode node : subGroups) {
			String name = node.getName();
			int groupLevel = node.getGroupLevel();
			String groupPath = groupPathString(node.getGroupPath());
			boolean isVisible = node.isVisible();
			String groupNamePath = null;
			if (!isVisible) {
				groupNamePath = node.getGroupNamePath();
			}
			JSONArray children = null;
			if ((node.getNChildren() > 0)
					|| (node.getSubGroups() != null && node.getSubGroups()
							.size() > 0)) {
				children = createGroupTreeArray(node);
			}
			jsonArray.add(createGroupTreeNodeJson(name, groupLevel, groupPath,
					groupNamePath, isVisible, children));
		}

		return jsonArray;
	}

	/**
	 * Generates the groupTree JSON response.
	 * 
	 * @return The JSON response.
	 * @throws ReportSDKExceptionBase 
	 * @throws IOException 
	 */
	JSONObject getGroups() throws ReportSDKExceptionBase, IOException {
		
		TotallerRequestContext totRequestContext = new TotallerRequestContext(this.requestContext);		
		InputStream totaller = this.reportSource.getTotaller(totRequestContext);

		DataInputStream etfStream = new DataInputStream(totaller);
		try {
		ETFTotallerTreeFactory treeFactory = new ETFTotallerTreeFactory();
		GroupTree groupTree = treeFactory.getGroupTree(etfStream);
		JSONArray treeNodesJSON = this.createGroupTreeArray(groupTree.getTreeRoot());
		String title = null;
		if (totRequestContext.getSubreportRequestContext() != null) {
			title = totRequestContext.getSubreportRequestContext().getSubreportName();
		} else {
			title = getReportTitle();
			}
		JSONObject rootNodeJSON = this.createGroupTreeNodeJson(title, 0, "", null, true, treeNodesJSON);
		JSONObject json = new JSONObject();
		json.put("groupTree", rootNodeJSON);

		return json;
		} finally {
			etfStream.close();
		}
	}

	/**
	 * Returns the page number for a given group.
	 * 
	 * @param groupPathStr_
	 * @return
	 * @throws ReportSDKExceptionBase 
	 * @throws IOException 
	 */
	int getPageNumberForGroup(String groupPathStr_) throws ReportSDKExceptionBase, IOException {

		GroupPath groupPath = new GroupPath();
		groupPath.fromString(groupPathStr_);

		FindGroupRequestContext findGroupRequestContext = new FindGroupRequestContext(this.requestContext);
		findGroupRequestContext.setGroupPath(groupPath);

		int pageNumber = this.reportSource.findGroup(findGroupRequestContext);

		return pageNumber;
	}
	
	/**
	 * Creates prompting info JSONObject from ReportSourcePromptingInfo
	 * 
	 * @param promptingInfo
	 * @return
	 */
	JSONObject getPromptsJON(ReportSourcePromptingInfo promptingInfo) {
		List<IPromptInfo.IPromptUnit> promptUnits = promptingInfo.getPromptUnits();
		JSONArray promptUnitsJSON = new JSONArray();

		for (int i = 0; i < promptUnits.size(); i++) {
		    IPromptInfo.IPromptUnit promptUnit = promptUnits.get(i);
			JSONPromptUnit promptUnitJSON = JSONPromptUnit.Create(promptUnit, reportSource.getPreferredViewingLocale(), 200);
			promptUnitJSON.put("logonRequired", FlexParametersHelper.hasDynamicLOV(promptUnit));
			promptUnitsJSON.add(promptUnitJSON);					
		}

		JSONFormatOptions formattingOptionsJSON = JSONFormatOptions.Create(
			reportSource.getPreferredViewingLocale(), 200, true);

		JSONObject promptInfoJSON = new JSONObject();
		promptInfoJSON.put("promptUnits", promptUnitsJSON);
		promptInfoJSON.put("options", formattingOptionsJSON);
		JSONObject json = new JSONObject();
		json.put("promptInfo", promptInfoJSON);

		return json;
	}
	
	/**
	 * Get the connection information from the report source.
	 * @return the ConnectionInfos object.
	 * @throws ReportSDKExceptionBase 
	 */
	ConnectionInfos getConnectionInfos() throws ReportSDKExceptionBase {
		PromptingRequestInfo promptIRI = new PromptingRequestInfo();
	    promptIRI.setAll(true);
	    promptIRI.setIncludeOndemandSubreport(true);
	    promptIRI.setReportStateInfo(this.requestContext.getReportStateInfo());
	    ConnectionInfos cis = this.reportSource.getPromptDatabaseLogOnInfos(promptIRI);
		return cis;
	}
	
	/**
	 * Creates the inital prompting result to show to the end user.
	 * 
	 * @param infoBag 
	 * @return 
	 * @throws PromptingException 
	 * @throws ReportSDKException 
	 */
	private IPromptingResult startPrompting(PropertyBag infoBag) throws PromptingException, ReportSDKException {

	    // Get the prompting units and promptProvider, if any.
	    Object oPromptUnits = infoBag.get("Units");
	    Object oPromptProvider = infoBag.get("InfoProvider");

	    // Only if both are initialized: process
	    if (oPromptUnits instanceof IPromptingUnits && oPromptProvider instanceof IPromptingInfoProvider) {
	    	IPromptingUnits promptUnits = (IPromptingUnits) oPromptUnits;
	    	IPromptingInfoProvider promptProvider = (IPromptingInfoProvider) oPromptProvider;

	        // Setup and configure the HTML options
	        PromptingHTMLRenderOption option = new PromptingHTMLRenderOption();

	        // Populate form ID
	        option.setFormID("mobileViewer");
	        // Populate context handle field name
	        option.setContextHandleID("mobileHandler");
	        // Populate hidden value field name
	        option.setValueID("mobileValue");
	        // Populate context field name
	        option.setContextID("mobileContext");
	        // Populate title text
	        option.setTitle("");
	        // Do not render group and label
	        option.setHideUnitTitle(true);
	        // Do not show context menu in the prompting
	        option.setHideRClick(true);
	        // Populate JavaScript string for submit
	        option.setSubmitMethod("mobileSubmit();");
	        // Do not render the submit with the submit method
	        option.setWriteSubmit(false);
	        // Populate product locale
	        option.setLocaleID(new LocaleID(this.reportSource.getProductLocale()));
	        // Populate viewing locale
	        option.setPVL(new LocaleID(this.reportSource.getPreferredViewingLocale()));
	        // Populate resource URL.
	        String virtualPath = "crystalreportviewers/prompting";
	        option.setResourceURL(virtualPath);
	        // Render the form.
	        option.setWriteFormTag(true);
	        // Set the LOV batch size.
	        option.setLOVBatchSize(200);

	        // Setup an overall engine option with the render option.
	        PromptingOption promptOption = new PromptingOption();
	        promptOption.setRenderOption(option);

	        // Do the prompting and return the result.
	        final IPromptEngine promptEngine = (IPromptEngine) reportSource;
	        IPromptingResult result = promptEngine.startPrompting(promptUnits, promptProvider, promptOption);
	        return result;
	    } // if
	    else{
	        throw new Error("promptEngine is not Initialized.");
	    }
	}
	
	/**
	 * Get the HTML prompting result for the report source.
	 * 
	 * @return The prompting result
	 * @throws PromptingException 
	 * @throws ReportSDKException 
	 */
	IPromptingResult getHTMLPromptingResult() throws PromptingException, ReportSDKException {

	    if (!(this.reportSource instanceof IPromptEngine)) {
	        throw new Error("Report source is not an instance of IPromptEngine");
	    }

	    // Create the request info
	    PromptingRequestInfo promptingRequestInfo = new PromptingRequestInfo();
	    promptingRequestInfo.setAll(true);
	    promptingRequestInfo.setIncludeOndemandSubreport(true);
	    promptingRequestInfo.setReportStateInfo(this.requestContext.getReportStateInfo());

	    // Get the prompting units and provider for prompting
	    PropertyBag infoBag = reportSource.getParamPromptingInfo(promptingRequestInfo);
	  
	    // Process any pre-requisite parameter fields prompted for earlier.
	    Util.applyParameterCurrentValuesToPromptingInfo(infoBag, this.viewerState.getParameterFields());
	    this.viewerState.setParameterFields(null);
	 
	    // Translate the prompting info into HTML objects that we can send back to the client for rendering.
	    IPromptingResult result = startPrompting(infoBag);
	    return result;
	}
	
	/**
	 * Resolve the values from the HTML prompting.
	 * 
	 * @param context
	 * @param value 
	 * @return The prompting result.
	 * @throws PromptingException
	 */
	IPromptingResult resolveHTMLPromptingResult (String context, String value) throws PromptingException {
	    PromptingHTMLFeedback feedback = new PromptingHTMLFeedback();
	    feedback.setContext(context);
	    feedback.setValues(value);
	    final IPromptEngine promptEngine = (IPromptEngine) this.reportSource;
	    IPromptingResult result = promptEngine.processPrompting(feedback);
	    return result;
	}
	
	/**
	 * Process the prompting result, converting it to JSON.
	 * @param promptResult The prompting result from the prompting engine.
	 * @return 
	 * @throws PromptingException 
	 * @throws ReportSDKException 
	 */
	JSONObject promptingResultToJSON(IPromptingResult promptResult, boolean updateRequestContext) throws PromptingException, ReportSDKException {
		IPromptingResolveUnits promptResolveUnits = promptResult.getResolveUnits();
		IPromptingRequestInfo promptingRequestInfo = ParametersHelper.createPromptingRequestInfo(this.requestContext, false, true);

		// Get the parameters and DBConns as a PropertyBag.
		PropertyBag resultBag = reportSource.resolveParamPromptingResult(promptingRequestInfo, promptResolveUnits);
		Fields resolvedParams = (Fields) resultBag.get("Parameters");
		ConnectionInfos dbInfos = (ConnectionInfos)resultBag.get("DBConns");
		if (updateRequestContext) {
			this.requestContext.getReportStateInfo().setParameterFields(resolvedParams);
		}
		if (dbInfos != null) {
			this.requestContext.getReportStateInfo().setDatabaseLogOnInfos(dbInfos);
		}
		
		JSONObject promptSummaryJSON = new JSONObject();
		promptSummaryJSON.put(PARAMETER_FIELDS, ParametersHelper.fieldsToJSON(resolvedParams, 0));
		return promptSummaryJSON;
	}
	
	/**
	 * Creates the full prompt JSONObject
	 *  
	 * @return
	 * @throws ReportSDKExceptionBase 
	 * @throws IOException 
	 * @throws PromptingException 
	 */
	JSONObject getFullPrompt() throws ReportSDKExceptionBase, IOException, PromptingException {
		
        ReportSourcePromptingInfo promptingInfo = ReportSourcePromptingInfo.createWithoutCurrentValues(this.reportSource,
        		this.requestContext.getReportStateInfo(), true);
        
        // Make sure all prior parameter values get applied to the prompting units.
        FlexParametersHelper.updatePromptValuesFromParameters(promptingInfo, this.viewerState.getParameterFields());
        this.viewerState.setParameterFields(null);
		return getPromptsJON(promptingInfo);
	}

	/**
	 * Creates the interactive / editable prompts summary JSONObject
	 * 
	 * @return
	 * @throws ReportSDKExceptionBase 
	 * @throws IOException 
	 */
	JSONObject getPromptSummary() throws ReportSDKExceptionBase, IOException {
	    
	    // CRPE report sources use the parameter fields summary.
	    if (this.isCRPE()) {
	        return this.getPromptSummary2011();
	    }
	    
	    // Otherwise, build the summary from the prompts editable on the panel.
        ReportSourcePromptingInfo promptingInfo = ReportSourcePromptingInfo.createEditableOnPanel(this.reportSource,
        		this.requestContext.getReportStateInfo(), false);
        JSONObject promptSummaryJSON = getPromptsJON(promptingInfo);
		return promptSummaryJSON;
	}
	
	/**
     * Gets all the parameter fields of the report source for the current request context.
     * @return
     * @throws ReportSDKExceptionBase 
     */
    Fields getAllParameterFields() throws ReportSDKExceptionBase {
        return ParametersHelper.getParameters(this.reportSource, this.requestContext, 0);
    }
	
	/**
	 * Creates prompt summary JSONObject from the interactive parameter fields
	 * 
	 * @return
	 * @throws ReportSDKExceptionBase 
	 */
	JSONObject getPromptSummary2011() throws ReportSDKExceptionBase {

        // Get all the parameter fields and find the interactive ones.
		Fields rrParams = this.getAllParameterFields();
		Fields ipParams = ParametersHelper.findInteractiveParams(rrParams);
		
		// package the JSON and return it.
		JSONObject promptSummaryJSON = new JSONObject();
		promptSummaryJSON.put(PARAMETER_FIELDS, ParametersHelper.fieldsToJSON(ipParams, 0));
		JSONFormatOptions formattingOptionsJSON = JSONFormatOptions.Create(
				this.reportSource.getPreferredViewingLocale(), 0, false);
		promptSummaryJSON.put("options", formattingOptionsJSON);
		return promptSummaryJSON;
	}

	/**
	 * Prompts from the parameter panel.
	 * 
	 * @param jsonParamStr String of the JSON representation of the altered parameter field(s). 
	 * @return the prompting result, or null if no prompting is needed.
	 * @throws ReportSDKExceptionBase 
	 * @throws PromptingException 
	 * @throws JSONException 
	 */
	IPromptingResult promptFromPanel(String jsonParamStr) throws ReportSDKExceptionBase, 
	                                                             PromptingException, 
	                                                             JSONException {
	    
	    // See if the parameter to be altered needs prompting, based on the returned JSON from the client.
	    JSONObject jsonObj = new JSONObject(jsonParamStr);
	    JSONParameter  jsonParam = new JSONParameter(jsonObj);
        Fields rrParams = this.getAllParameterFields();

        // This will return the parameter fields to be prompted to the user.
        // It will be empty if no prompting is necessary for the parameter to be altered.
        Fields altedParams = ParamComponent.getFieldsToPromptFor(rrParams, jsonParam);
        if (altedParams.size() == 0) {
            return null;
        }

        // Create the request info and prompt info.
        IPromptingRequestInfo promptingRequestInfo = ParametersHelper.createPromptingRequestInfo(this.requestContext, false, false);
        PropertyBag infoBag = reportSource.getParamPromptingInfo(promptingRequestInfo.getReportStateInfo(), altedParams, null);
        if (infoBag == null) {
            return null;
        }
        
        // Apply the current values to the table to be prompted.
        Util.applyParameterCurrentValuesToPromptingInfo(infoBag, altedParams);
        
        // Finally, start prompting with the new parameter.
        IPromptingResult promptResult = startPrompting(infoBag);
        return promptResult;
	}
	
	/**
	 * Gets breadcrumb information
	 * Answer the json representation.
	 * <p>
	 * 
	 * @return JSONObject
	 * @throws ReportSDKExceptionBase 
	 * 
	 */
	JSONObject createBreadcrumbs() throws ReportSDKExceptionBase {
		// create component, populate, and listener to update the breadcrumb
		ViewerState viewerState = new ViewerState();
		viewerState.setReportSource(this.reportSource);
		viewerState.setRequestContext(this.requestContext);
		BreadcrumbComponent component = new BreadcrumbComponent();
		ReportAlbumListener listener = new ReportAlbumListener();
		listener.updateBreadCrumbValues(component, viewerState);

		// loop through the breadcrumb values to generate the JSONArray and
		// create the
		// JSONObject to return
		ArrayList<BreadcrumbComponent.BreadcrumbItem> breadcrumbValues = component.getBreadcrumbValues();
		JSONArray bcArray = new JSONArray();
		if (breadcrumbValues != null) {
			for (int i = 0; i < breadcrumbValues.size(); i++) {
				BreadcrumbComponent.BreadcrumbItem bcItem = breadcrumbValues.get(i);
				if (bcItem != null) {
				    bcArray.add(bcItem.toJSON());
				}
			}

		}

		if (bcArray.size() == 0) {
			return null;
		}

		JSONObject breadcrumbInfoJSON = new JSONObject();
		if (this.requestContext.getTotallerNodeID() != null && this.requestContext.getTotallerNodeID().getGroupPath() != null) {
			breadcrumbInfoJSON.put("groupPath",
					this.requestContext.getTotallerNodeID().getGroupPath()
							.toString());
		} else if (this.requestContext.getSubreportRequestContext() != null) {
			breadcrumbInfoJSON.put("groupPath", this.requestContext
					.getSubreportRequestContext().getSubreportName());
		}

		breadcrumbInfoJSON.put("breadcrumbs", bcArray);

		JSONObject json = new JSONObject();
		json.put("breadcrumbInfo", breadcrumbInfoJSON);

		return json;
	}
	
	/**
	 * Drilldown on a group.
	 * 
	 * @param event
	 * @throws ReportSDKExceptionBase 
	 */
	void drilldown(DrillDownEvent event) throws ReportSDKExceptionBase {
		 TotallerNodeID BOTotallerNodeID = new TotallerNodeID();
	        if( event.getDataContext() != null)
	        {
				GroupPath groupPath = new GroupPath();
				groupPath.fromString(event.getDataContext());
				BOTotallerNodeID.setGroupPath(groupPath);
				BOTotallerNodeID.setGroupNamePath(event.getGroupNamePath());
				BOTotallerNodeID.setGroupName(event.getGroupName());		
					
	        }
	        this.requestContext.setTotallerNodeID(BOTotallerNodeID);
	}

	/**
	 * Drilldown on a graph.
	 * 
	 * @param pageNumber The page number (1-based)
	 * @param xPos The x position
	 * @param yPos The y position
	 * @return true if drilldown request was set
	 * @throws ReportSDKExceptionBase 
	 */
	boolean drilldownGraph(int pageNumber, int xPos, int yPos) throws ReportSDKExceptionBase {

	    // Set the request context from the page number.
	    PageRequestContext pageRequestContext = new PageRequestContext(this.requestContext);
	    pageRequestContext.setPageNumber(pageNumber);

	    // Add the position coordinates for the graph to the page request.
	    DrillDownRequestContext drillDownRequestContext = new DrillDownRequestContext(pageRequestContext);
	    drillDownRequestContext.setXPosition(xPos);
	    drillDownRequestContext.setYPosition(yPos);

	    // Get the node id from the report source; its group path is empty
	    // if the graph is not drillable at that position.
	    ITotallerNodeID totallerNodeID = reportSource.drillGraph(drillDownRequestContext);
	    if (totallerNodeID.getGroupPath().size() > 0) {
	    	this.requestContext.setTotallerNodeID(totallerNodeID);
	        return true;
	    }
	    return false;
	}

	/**
	 * Drilldown on a subreport
	 * 
	 * @param event
	 * @throws ReportSDKExceptionBase 
	 */
	void drilldownSubreport(SubreportDrillDownEvent event) throws ReportSDKExceptionBase {
		SubreportRequestContext subRequestContext =  new SubreportRequestContext();
		if (this.requestContext.getTotallerNodeID() != null) {
			subRequestContext.setTotallerNodeID(this.requestContext.getTotallerNodeID());
			this.requestContext.setTotallerNodeID(null);
		}
		subRequestContext.setSubreportName(event.getSubreportName());
		subRequestContext.setPageNumber(event.getPageNumber());
		subRequestContext.setXOffset(event.getXOffset());
		subRequestContext.setYOffset(event.getYOffset());
		subRequestContext.setTabText(event.getTabText());
		this.requestContext.setSubreportRequestContext(subRequestContext);
	}
	
	/**
	 * Performs a search in the report, and returns search result info to send back to client.
	 * @throws ReportSDKExceptionBase 
	 */
	JSONObject search(SearchAllEvent event) throws ReportSDKExceptionBase {

		// Create the viewer container and get its state.
        ViewerContainer container = new ViewerContainer(new EventQueue());
		ViewerState viewerState = container.getStateObject();

	    // First, update the viewer state with the last request info and report source.
	    viewerState.setReportSource(this.reportSource);
	    viewerState.setRequestContext(this.requestContext);

	    // Do the actual search; results will be in the Search component in the container.
		SearchListener searchListener = new SearchListener();
		searchListener.searchForText(event, container);
		
		// Now create a JSON object from the search panel
		SearchComponent searchComp = container.getSearchComponent();
		JSONObject searchInfoJSON = new JSONObject();
		searchInfoJSON.put("searchText", event.getSearchText());

		List<SearchGroupPath> remainingGPs = searchComp.getRemainingGroupPaths();
		// If all grouppaths were searched, tell the client that all done and returns 
		if (remainingGPs == null) {
			searchInfoJSON.put("isFinished", true);
		} 
		// Otherwise, tell the client where we are and what's remaining
		else {
			searchInfoJSON.put("lastPageNumber", searchComp.getLastPageSearched());
			JSONArray remainingJSON = new JSONArray();
			for (SearchGroupPath gp : remainingGPs) {
				remainingJSON.put(gp.toJSONString());
			}
			searchInfoJSON.put("remainingGroupPaths", remainingJSON);
		}
		
		// Put out the total number of group paths if it is a new search
		if( searchComp.isNewSearch()) {
			searchInfoJSON.put("totalNumberOfGroupPaths", searchComp.getTotalNumberOfGroupPaths());
		}
		if (searchComp.getNumberOfResults() > 0) {
			List<SearchPath> list = searchComp.getSearchResults();
			JSONArray foundItemsJSON = new JSONArray();
			for (SearchPath sp : list) {
				JSONObject json = new JSONObject();
				json.put("context", sp.getHitContextString());
				json.put("hitStart", sp.getHitStart());
				json.put("hitEnd", sp.getHitEnd());
				json.put("pageNumber", sp.getPageNumber());
				json.put("objectPath", sp.getObjectPathString());
				SearchGroupPath gp = sp.getGroupPath();
				int[] grpPath = gp.getPath();
				if (grpPath != null && grpPath.length >0) {
					json.put("groupPath", groupPathString(grpPath));
					json.put("groupName", gp.getName());
				}
				foundItemsJSON.add(json);
			}
			searchInfoJSON.put("foundItems", foundItemsJSON);
		}
		
		JSONObject searchInfo = new JSONObject();
		searchInfo.put("searchInfo", searchInfoJSON);

		return searchInfo;
	}

	/**
	 * Fetch LOV.
	 * 
	 * @param lovNetworkUUID
	 * @param promptUUIDToValuesMap
	 * @param dependentPromptUUIDToValuesMap
	 * @param startIndex
	 * @param endIndex
	 * @param useSavedData
	 * @param path
	 * @return
	 * @throws ReportSDKExceptionBase 
	 */
	JSONObject fetchLOV (UUID lovNetworkUUID, Map promptUUIDToValuesMap, Map dependentPromptUUIDToValuesMap, 
		 int startIndex, int endIndex, boolean useSavedData, JSONArray path) throws ReportSDKExceptionBase {
	    
	    // Retrieve the info, get the series, return the JSON.
        IFlexPromptingInfo info = ReportSourcePromptingInfo.createAll(this.reportSource, this.requestContext.getReportStateInfo(), true);
	    JSONArray lovJSON = FlexParametersHelper.getLOVData(
	    		info, 
	    		lovNetworkUUID, 
                promptUUIDToValuesMap, 
                dependentPromptUUIDToValuesMap, 
	    		startIndex, 
	    		endIndex, 
                this.reportSource.getPreferredViewingLocale(), 
	    		useSavedData, 
                path);
	    
	    JSONObject json = new JSONObject();
	    json.put("lovNetworkUUID", lovNetworkUUID);
	    json.put(RESPONSE_LOV, lovJSON);
	    return json;
	}

	/**
	 *  Search LOV
	 *
	 * @param lovNetworkUUID
	 * @param promptUUID
	 * @param searchText
	 * @param dependentPromptUUIDToValuesMap
	 * @param useSavedData
	 * @param useDelegatedSearch
	 * @return
	 * @throws ReportSDKExceptionBase 
	 */
	JSONObject searchLOV(
		 UUID lovNetworkUUID, 
		 UUID promptUUID, 
		 String searchText, 
		 Map dependentPromptUUIDToValuesMap, 
		 boolean useSavedData, 
		 boolean useDelegatedSearch ) throws ReportSDKExceptionBase {
	    
	    // Retrieve the info, get the series, return the JSON.
        IFlexPromptingInfo info = ReportSourcePromptingInfo.createAll(this.reportSource, this.requestContext.getReportStateInfo(), true);
	    JSONArray searchResultJSONArray = FlexParametersHelper.getSearchResults(
	    		info, 
	    		lovNetworkUUID, 
	    		promptUUID, 
	    		searchText, 
	            dependentPromptUUIDToValuesMap, 
                this.reportSource.getPreferredViewingLocale(), 
	    		useSavedData, 
	    		useDelegatedSearch);

	    JSONObject searchResultJSON = new JSONObject();
	    searchResultJSON.put("lov", searchResultJSONArray);
	    
	    JSONObject json = new JSONObject();
	    json.put(RESPONSE_SEARCH_RESULTS, searchResultJSON);
	    return json;
	}

	/**
	 * Exports the report as PDF.
	 * @param pageStart - start page
	 * @param pageEnd - end page
	 * @throws ReportSDKExceptionBase 
	 */
	InputStream exportAsPDF(int pageStart, int pageEnd) throws ReportSDKExceptionBase {

		PDFExportFormatOptions exportFormatOptions = new PDFExportFormatOptions();
		exportFormatOptions.setStartPageNumber(pageStart);
		exportFormatOptions.setEndPageNumber(pageEnd);
		
		ExportOptions exportOptions = new ExportOptions();
		exportOptions.setExportFormatType(ReportExportFormat.PDF);
		exportOptions.setFormatOptions(exportFormatOptions);
		InputStream pdfStream = this.reportSource.export(exportOptions, this.requestContext);

		return pdfStream;
	}

}
