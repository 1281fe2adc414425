/*
 * Serves a report viewer over HTTP POST: each request names an action, carries the report's CUID
 * and a serialized viewer state, and gets back JSON, a length-prefixed JSON-plus-HTML page, or a
 * PDF stream. doPost first builds a ReportSourceRequestHandler through createHandler, which
 * restores the viewer state, finds or opens the report source cached in the HTTP session under the
 * CUID, and applies any connection, parameter, prompt and sort values sent with the request. It
 * then dispatches on the action name to one handle method, and each one ends by calling writeJSON,
 * writeJSONWithHtml or the PDF streaming code. Every JSON response gets the saved viewer state
 * added, so the client can send it back on its next request. Errors reaching doPost become a 400
 * plain-text reply, except for one server error code, which is retried once per request.
 */
package com.sap.crystalreports.web;

import com.torvevia.report.htmlrender.CrystalHtmlTextWriter;
import com.torvevia.report.htmlrender.HighLightContent;
import com.torvevia.report.htmlrender.ReportHTMLRenderResult;
import com.torvevia.report.web.component.EventReader;
import com.torvevia.report.web.event.DrillDownEvent;
import com.torvevia.report.web.event.PageListener;
import com.torvevia.report.web.event.SearchAllEvent;
import com.torvevia.report.web.event.SubreportDrillDownEvent;
import com.torvevia.report.web.event.ViewerEvent;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONException;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.json.JSONResolveUnits;
import com.torvevia.report.web.shared.FlexParametersHelper;
import com.torvevia.report.web.shared.ParametersHelper;
import com.torvevia.report.web.shared.ReportSourcePromptingInfo;
import com.torvevia.report.web.shared.ReportUtility;
import com.torvevia.report.web.shared.SerializationUtility;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.reports.crprompting.PromptingUtils;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.search.SearchOptions;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.prompting.IPromptingHTMLRenderResult;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.PromptingException;
import com.dranetor.sdk.prompting.PromptingHTMLRenderResult;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.xml.sax.SAXException;

public class CrystalReportWebServlet extends HttpServlet
{
	/**
	 * Shared by all requests. Most logging, including the request dump and response logging, only
	 * happens when info level is enabled.
	 */
	private static final WebReportLogger logger = new WebReportLogger(CrystalReportWebServlet.class);

	/**
	 * Used both as the request parameter that carries the serialized state in and as the response
	 * key that carries it back out.
	 */
	private static final String VIEWER_STATE = "viewerState";
	/**
	 * Request parameter names read by the LOV fetch and search handlers; PATH_VALUES and INDICES
	 * are keys inside the JSON object passed in the PATH parameter.
	 */
	private static final String USE_SAVED_DATA = "savedData";
	private static final String USE_DELEGATED_SEARCH = "delegatedSearch";
	private static final String PATH = "path";
	private static final String PATH_VALUES = "values";
	private static final String INDICES = "indices";	
	
	/**
	 * Disposes the report source cached under the request's CUID and removes it from the HTTP
	 * session; a missing source is not an error and still gets an empty JSON reply. doPost runs
	 * createHandler before dispatching, so by the time this runs the source has already been
	 * looked up or opened.
	 */
	private void closeReportSource(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		HttpSession session = request.getSession();		
		String cuidStr = request.getParameter("CUID");
		if (cuidStr == null || cuidStr.length() == 0)
			throw new Error("CUID parameter is required in the URL!");
		// The session attribute key is the raw CUID parameter, the same key getReportSource stores
		// under.
		IReportSource reportSource = (IReportSource)session.getAttribute(cuidStr); 		
		if (reportSource != null) {
			reportSource.dispose();	session.removeAttribute(cuidStr);
		}		
		// The enterprise session is left in the HTTP session.
		writeJSON(null, response, new JSONObject());  
	}
	
	/**
	 * Gets the report factory service from the enterprise session and creates a report source for
	 * the CUID, first swapping in the newest instance's CUID when the session is in
	 * latest-instance mode. Failures to get the factory or the source are thrown as Error, which
	 * doPost turns into a 400 reply.
	 */
	private IReportSource openReportSource(IEnterpriseSession entSess, String cuid) throws SDKException, ReportSDKException
	{
		// Only read when info logging is on; it first holds the start time and later the elapsed
		// milliseconds.
		long timeInMillis = 0;
		if (logger.isInfoEnabled())
			timeInMillis = System.currentTimeMillis();
			
		IReportSourceFactory2 reportFactory = (IReportSourceFactory2)entSess.getService("", "PSReportFactory");
		if (reportFactory == null)
			throw new Error("Failed to get the report source factory!");
		    
			// A CUID containing a quote is not used in the query
			if(ReportUtility.isSmartViewLatestInstance(entSess) && cuid.indexOf('\'') < 0) {
		     	IInfoStore infoStore = (IInfoStore) entSess.getService("", "InfoStore");   
			    // Picks the single instance of this report with schedule status 1 that ended most
			    // recently; when none exists the CUID passed in is kept.
			    String query = "SELECT TOP 1 SI_CUID FROM CI_INFOOBJECTS WHERE SI_PARENT_CUID='" + cuid + "'"
					+ " AND SI_KIND='CrystalReport' AND SI_INSTANCE=1 AND SI_SCHEDULE_STATUS=" + 1 + " ORDER BY SI_ENDTIME DESC";  
				IInfoObjects infoObjects = infoStore.query(query);
				if(infoObjects.size() > 0) {
 		          cuid = infoObjects.get(0).getCUID();
		        }
		   }
		   
		String cecuid = "cecuid:///" + cuid;
		IReportSource reportSource = (IReportSource)reportFactory.createReportSource(cecuid, Locale.ENGLISH); 
		if (reportSource == null)
			throw new Error("Failed to create the report source for CUID = " + cuid + "!");
			
		if (logger.isInfoEnabled()) {
			timeInMillis = System.currentTimeMillis() - timeInMillis;
			// Milliseconds divided by 1000.0, so 1500 ms logs as 1.5 sec.
			logger.info("openReportSource took " + timeInMillis/1000.0 + " sec");
		}
		
		return reportSource;
	}
	
	/**
	 * Returns the report source cached in the HTTP session under the CUID, opening and caching it
	 * on first use. The enterprise session is likewise kept in the HTTP session under boe_session
	 * and is created from the logonToken parameter only when absent, so the token is needed only
	 * on the first request of an HTTP session.
	 */
	private IReportSource getReportSource(HttpServletRequest request, WebViewerState viewerState)  throws SDKException, ReportSDKException
	{
		HttpSession session = request.getSession();		
		String cuidStr = request.getParameter("CUID");
		if (cuidStr == null || cuidStr.length() == 0)
			throw new Error("CUID parameter is required in the URL!");
			
		// The cache key is the CUID as requested, not the instance CUID openReportSource may
		// substitute, so later requests with the same CUID reuse that source.
		IReportSource reportSource = (IReportSource)session.getAttribute(cuidStr);
		if (reportSource == null)
		{
			String sessionKeyForEntSess = "boe_session";		 
			IEnterpriseSession entSess = (IEnterpriseSession)session.getAttribute(sessionKeyForEntSess);		
			if (entSess == null)
			{
				String logonToken = request.getParameter("logonToken");
				if (logonToken == null || logonToken.length() == 0)
					throw new Error("logonToken parameter is required in the URL!");
					
				entSess = CrystalEnterprise.getSessionMgr().logonWithToken(logonToken);
				if (entSess == null)
					throw new Error("Failed to create the enterprise session!");
				
				session.setAttribute(sessionKeyForEntSess, entSess);
				
				// The user's time zone goes into the viewer state only in the request that creates
				// the enterprise session; later requests rely on the value saved in the
				// round-tripped viewer state.
				viewerState.setSessionTimeZone(getTimeZone(entSess));
			}
		
			reportSource = openReportSource(entSess, cuidStr);
			session.setAttribute(cuidStr, reportSource);
		}
		
		return reportSource;
	}
	
	/**
	 * Returns null when the session has no user info, and in that case the viewer state receives a
	 * null time zone.
	 */
	private TimeZone getTimeZone(IEnterpriseSession enterpriseSession) throws SDKException
	{
	    IUserInfo userInfo = enterpriseSession.getUserInfo();
        if (userInfo != null) {
        	return userInfo.getTimeZone();
        }
        
        return null;
	}
	
	/**
	 * Parses the sort argument string into a table, updates the interactive sort list for one
	 * field and group, and stores the new list back into the report state.
	 */
	private void setInteractiveSortValues(RequestContext requestContext, String sortString)
	{
		HashMap<String, Object> argumentTable = StaticStrings.parseArgument(sortString);
		// A missing sortdir reads as 0 and a missing sortgrp as -1; a missing sortfld stays null
		// and is passed on as is.
		int sortDirection = EventReader.readInt(argumentTable, "sortdir", 0);
		String sortFieldFormulaName = (String)argumentTable.get("sortfld");
		int sortGroupNumber = EventReader.readInt(argumentTable, "sortgrp",-1);
			
		SortInfos sortInfos = requestContext.getReportStateInfo().getInteractiveSortInfos();
		sortInfos = PageListener.updateSortInfos(sortInfos, sortFieldFormulaName, sortGroupNumber, 
												SortDirection.from_int(sortDirection));  
		requestContext.getReportStateInfo().setInteractiveSortInfos(sortInfos);
	}
	
	
	/**
	 * Applies prompt answers sent as a JSON array: they are turned into resolve units against the
	 * report's prompt units and then written both into the in-use parameter fields and into the
	 * report source itself. A null, empty or [] string changes nothing.
	 */
	private void setPromptValues(RequestContext requestContext, ReportSourceRequestHandler handler, String promptInfoString) 
		throws ReportSDKExceptionBase, JSONException 
	{
		if (promptInfoString == null || promptInfoString.length() == 0)
			return;
		
		JSONArray paramListArray = new JSONArray(promptInfoString);
		if (paramListArray.size() == 0)
			return;  // No params. Nothing to be set.
		
		IReportSource reportSource = handler.getReportSource();
		ReportSourcePromptingInfo promptingInfo = ReportSourcePromptingInfo.createAll(reportSource, requestContext.getReportStateInfo(), false);
		JSONResolveUnits resolveUnitsJSON = JSONResolveUnits.Create(paramListArray);
		// The prompting info built from the report source and current state supplies the prompt
		// units that the JSON answers are matched against.
		List promptUnits = resolveUnitsJSON.toResolveUnits(promptingInfo.getPromptUnits());
			
		Fields parameterFields = ParametersHelper.getParameters(reportSource, requestContext, 0);
		// Only parameters the report actually uses are kept, so values for unused ones are
		// dropped.
		parameterFields = ParametersHelper.findInUseParams(parameterFields);
		PromptingUtils.updateParameterFieldValuesFromPromptUnits(parameterFields, promptUnits);
		PromptingUtils.updateReportSourceParameterValues(reportSource, parameterFields);
			
		// The updated fields are stored in the report state as well as pushed to the report
		// source, and the known refresh date is reset because new values change the data.
		requestContext.getReportStateInfo().setParameterFields(parameterFields);
	  	handler.resetLastKnownRefreshedDate();
	}
	
	/**
	 * Merges parameter values sent as JSON into the parameter fields held in the report state; an
	 * array that yields no fields leaves the state untouched.
	 */
	private void setParameterValues(ReportSourceRequestHandler handler, RequestContext requestContext, String parameterFieldsString) 
		throws JSONException, ReportSDKExceptionBase 
	{
		JSONArray parameterFieldsJSON = new JSONArray(parameterFieldsString);
		Fields parameterFields = ParametersHelper.jsonToFields(parameterFieldsJSON);
	    if (parameterFields.isEmpty())
	        return;
	        
	    // When the state has no parameter fields yet, it is seeded with the full list from the
	    // handler, so the merge always has a target.
	    if(requestContext.getReportStateInfo().getParameterFields() == null)
	        requestContext.getReportStateInfo().setParameterFields(handler.getAllParameterFields());
	        
	    ParametersHelper.mergeParameterFieldValues(parameterFields,requestContext.getReportStateInfo().getParameterFields());
        handler.resetLastKnownRefreshedDate();
	}
	
	/**
	 * Compares two strings with null treated as "", so null and "" match but null and "x" do not.
	 */
	private boolean equalsConsiderNullAsEmpty(String a, String b)
	{
	    if (a == null)
	        a = "";
	        
	    if (b == null)
	        b = "";
	        
	    return a.equals(b);
	}
	
	/**
	 * For each connection in the report state, the first JSON entry with the same server and
	 * database name supplies its user name and decrypted password; connections with no matching
	 * entry keep their values. The JSON is only parsed when the state already has connection
	 * infos, which promptForDBLogon seeds.
	 */
	private void setConnectionInfos(RequestContext requestContext, String connectionInfosString) 
		throws JSONException, ReportSDKExceptionBase, IOException 
	{
		ConnectionInfos connectionInfos = requestContext.getReportStateInfo().getDatabaseLogOnInfos();
	    if (connectionInfos == null)
	    	return;
	    	
	    // First, get all connection infos from the JSON string
		JSONArray connectionInfosJSON = new JSONArray(connectionInfosString); 
	    
	    // Now, replace connection info at report source with the data from the JSON string   
		for(int i = 0; i < connectionInfos.size(); i++)
	    {
		    ConnectionInfo connectionInfo = (ConnectionInfo)connectionInfos.get(i);
	        String serverName = connectionInfo.getServerName();
	        String databaseName = connectionInfo.getDatabaseName();
	        // The inner break stops at the first match, so later JSON entries with the same server
	        // and database are ignored.
	        for(int j = 0; j < connectionInfosJSON.size(); j++) 
	        {
	        	JSONObject connectionInfoJSON = connectionInfosJSON.getJSONObject(j);
	            String serverNameFromJSON = connectionInfoJSON.getString("serverName");
	            String databaseNameFromJSON = connectionInfoJSON.getString("databaseName");
	            
	            // Null and empty names are treated as equal when matching.
	            boolean sameServerName = equalsConsiderNullAsEmpty(serverName, serverNameFromJSON); 
	            boolean sameDatabaseName = equalsConsiderNullAsEmpty(databaseName, databaseNameFromJSON);
	            
	            if(sameServerName && sameDatabaseName) 
	            {
	            	String userName = connectionInfoJSON.getString("userName");
	            	String encryptedPassword = connectionInfoJSON.getString("password");
	            	String password = null;
	            	// A null password in the JSON clears the connection's password instead of
	            	// leaving the old one.
	            	if(encryptedPassword != null)
	            		password = SerializationUtility.decryptString(encryptedPassword);
	            	connectionInfo.setUserName(userName);
	            	connectionInfo.setPassword(password);
	            	break;
	            }
	        }
	    }
	}
	
	/**
	 * Copies values sent with the request into the handler's request context before any action
	 * runs. Handlers that report isCRPE take connectionInfos and parameterFields; others take
	 * promptInfo; the sort argument applies in both cases. Missing or empty parameters are
	 * skipped.
	 */
	private void resolveReportStateInfo(ReportSourceRequestHandler handler, HttpServletRequest request) 
		throws JSONException, ReportSDKExceptionBase, IOException 
	{
	    RequestContext requestContext = handler.getRequestContext();
	    
		if (handler.isCRPE())
		{
			// Set connection info values
			String connectionInfosString = request.getParameter("connectionInfos");
			if (connectionInfosString != null && connectionInfosString.length() > 0)
				setConnectionInfos(requestContext, connectionInfosString);
	
			// Set parameter values
			String parameterFieldsString = request.getParameter("parameterFields");
			if (parameterFieldsString != null && parameterFieldsString.length() > 0)
				setParameterValues(handler, requestContext, parameterFieldsString);
		}
		else
		{
			// Set Prompt values
			String promptInfoString = request.getParameter("promptInfo");
			if (promptInfoString != null && promptInfoString.length() > 0)
				setPromptValues(requestContext, handler, promptInfoString);
		}
		
	    // Set interactive sort values
		String sortString = request.getParameter("sort");
		if (sortString != null && sortString.length() > 0)
			setInteractiveSortValues(requestContext, sortString);
	}
	
	/**
	 * Writes a single text/html body laid out as a five-digit zero-padded length of the JSON, the
	 * JSON with viewer state added, then the HTML. For JSON of 123 characters the body starts with
	 * 00123, so the reader can cut the JSON from the HTML; %05d sets only a minimum width, so a
	 * 123456-character JSON gives a six-digit prefix.
	 */
	private void writeJSONWithHtml(ReportSourceRequestHandler handler, HttpServletResponse response,
			JSONObject json, String html) throws IOException
	{
		String logJsonString = "";
		// The JSON string for the log is taken before addViewerState modifies the same object,
		// which keeps the viewer state out of the log.
		if (logger.isInfoEnabled() && json != null)
			logJsonString = json.toString();

		String jsonString = addViewerState(json, handler).toString();
		String jsonLengthString = String.format("%05d", jsonString.length()); 
		String responseString = jsonLengthString + jsonString + html;
		
		if (logger.isInfoEnabled())
			logger.info("RESPONSE: " + responseString.length() + " bytes | "
					 + jsonLengthString + logJsonString + "<html ..../>");
		
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.println(responseString);
		out.close();	
	}
	
	/**
	 * Adds a pageInfo object with the page number, last page number, whether the last page is
	 * known, and the page size in pixels to the JSON (creating it when null), then sends it
	 * together with the page HTML.
	 */
	private void writeHtmlReportPage(ReportSourceRequestHandler handler, HttpServletResponse response,
			ReportHTMLRenderResult renderResult, JSONObject json)throws IOException
	{
		// Wrap with json to save viewerState
		int pageNumber = renderResult.getPageNumber();
		int lastPageNumber = renderResult.getLastPageNumber();
		boolean isLastPageKnown = renderResult.isLastPageKnown();		
		// The render result's page size is given in twips and converted to pixels at 96 DPI for
		// the client.
		int width = CrystalHtmlTextWriter.twipsToPixels(renderResult.getPageWidth(), 96);   // 96 = logical DPI
		int height = CrystalHtmlTextWriter.twipsToPixels(renderResult.getPageHeight(), 96);
		
		JSONObject jsonPage = new JSONObject();
		jsonPage.put("pageNumber", pageNumber);
		jsonPage.put("lastPageNumber", lastPageNumber);
		jsonPage.put("isLastPageKnown", isLastPageKnown);
		jsonPage.put("width", width);
		jsonPage.put("height", height);
		
		if (json == null)
			json = new JSONObject();
		json.put("pageInfo", jsonPage);
			
		String htmlPage = renderResult.getContent().toString();
		writeJSONWithHtml(handler, response, json, htmlPage);
	}
	
	
	/**
	 * Lists only the server and database name of each non-null connection, never user names or
	 * passwords, so the client can ask for credentials per connection.
	 */
	JSONObject getLogonJSON(ConnectionInfos connInfos) throws ReportSDKExceptionBase 
	{
		JSONArray jsonArray = new JSONArray();
		for (int i=0; i < connInfos.size(); ++i) {
			ConnectionInfo conn = (ConnectionInfo) connInfos.getConnectionInfo(i);
			if (conn != null) {
				JSONObject json = new JSONObject();
				json.put("serverName", conn.getServerName());
				json.put("databaseName", conn.getDatabaseName());
				
				jsonArray.add(json);
			}
		}
		
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("connectionInfos", jsonArray);
		
		return jsonObj;
	}
	
	/**
	 * Replies with the connections that need a logon. If the report state has no logon infos yet
	 * they are seeded here, which is what lets a later request's connectionInfos be applied by
	 * setConnectionInfos.
	 */
	private void promptForDBLogon(ReportSourceRequestHandler handler, HttpServletResponse response) 
		throws IOException, ReportSDKExceptionBase
	{
		ConnectionInfos connectionInfos = handler.getConnectionInfos();
		IReportStateInfo reportStateInfo = handler.getRequestContext().getReportStateInfo();
		if(reportStateInfo.getDatabaseLogOnInfos() == null)
 			reportStateInfo.setDatabaseLogOnInfos(connectionInfos);
		
		JSONObject json = getLogonJSON(connectionInfos);
		writeJSON(handler, response, json);
	}

	/**
	 * Renders one page, refreshing first when refresh=true and, for isCRPE handlers with
	 * needsResolve=true, resolving prompt input first. Logon and parameter exceptions from the
	 * report layer are answered with a logon request or a prompt instead of an error; other
	 * exceptions go up to doPost.
	 */
	private void handleGetPage(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
		throws ReportSDKExceptionBase, IOException, PromptingException 
	{
		String pageNumStr = request.getParameter("pageNumber");
		// A missing pageNumber means page 1; text that is not a number makes parseInt throw, which
		// doPost reports as a 400.
		int pageNumber = (pageNumStr == null)? 1 : Integer.parseInt(pageNumStr);
		
		String refreshStr = request.getParameter("refresh");
		// Boolean.valueOf gives true only for "true" in any case; null and any other value give
		// false.
		boolean refresh = Boolean.valueOf(refreshStr);
		
		try {
			if (refresh) 
			{
				handler.refresh();
			}
			
			JSONObject reportStateJSON = null;
			if (handler.isCRPE()) 
			{
				String needsResolve = request.getParameter("needsResolve");
				if (Boolean.valueOf(needsResolve)) {
					// A null result means a prompt page has already been written to the response,
					// so nothing else may be written.
					reportStateJSON = handleResolvePrompt(handler, request, response, true);
					if (reportStateJSON == null)
						return; // prompt page to resolve prompt values is generated out
				}				
			}

			ReportHTMLRenderResult renderResult = handler.getHtmlPage(pageNumber, null);
			
			// Make sure the last refreshed date is known
			if (!handler.getViewerState().getIsLastKnowRefreshedDate())
				handler.getLastRefreshedDateTime(); 
			
			writeHtmlReportPage(handler, response, renderResult, reportStateJSON);
		}
		catch (ReportSDKExceptionBase e)
		{
			// A missing database logon is answered with the list of connections to log on to, not
			// an error status.
			if (e instanceof ReportSDKLogonException) {
				logger.info(e.getMessage());
				promptForDBLogon(handler, response);
			}
			else if (e instanceof ReportSDKParameterFieldException)
			{
				logger.info(e.getMessage());	
				
				// isCRPE handlers answer with an HTML prompt page; the others send the full prompt
				// as JSON.
				if (handler.isCRPE()) {
					IPromptingResult promptingResult = handler.getHTMLPromptingResult();
					writePromptResult(handler, response, promptingResult);
				}
				else 
				{
					writeJSON(handler, response, handler.getFullPrompt());
				}
			}
			else if (e instanceof ReportSDKServerException)
			{
				// Only the two error codes listed are answered with the full prompt; any other
				// server error code is rethrown to doPost.
				int errorCode = ((ReportSDKServerException)e).errorCode();

				switch (errorCode)
				{
				// Server errors answered with the full prompt
				case -2147217394:
				case -2147217382:
					logger.info(e.getMessage());
					writeJSON(handler, response, handler.getFullPrompt());
					break;
				default:
					throw e;
				}
			}
			else {
				throw e;
			}
		}
	}
	
	/**
	 * Puts the saved viewer state under the viewerState key of the given object (or a new one when
	 * it is null) and returns that object; the caller's object is changed in place. With a null
	 * handler or null viewer state the key is left out.
	 */
	private JSONObject addViewerState(JSONObject json, ReportSourceRequestHandler handler) throws IOException
	{
		if (json == null)
			json = new JSONObject();
		
		if (handler != null && handler.getViewerState() != null)
			json.put(VIEWER_STATE, handler.getViewerState().save());
		
		return json;
	}
	
	/**
	 * Sends the JSON plus viewer state as application/json and closes the writer, so nothing can
	 * be written after it.
	 */
	private void writeJSON(ReportSourceRequestHandler handler, HttpServletResponse response, JSONObject json)
			throws IOException
	{
		// Logged before addViewerState adds the viewer state, so the log shows only the action's
		// own payload.
		if (logger.isInfoEnabled() && json != null)
			logger.info("RESPONSE: " + json.toString());
		
		String jsonString = addViewerState(json, handler).toString();
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(jsonString);
		out.close();
	}
	
	private void handleGetGroups(ReportSourceRequestHandler handler, HttpServletResponse response) 
		throws ReportSDKExceptionBase, IOException
	{
		writeJSON(handler, response, handler.getGroups());
	}
	
	/**
	 * Shows the page holding the chosen group tree node, highlighting the node through its group
	 * path and name.
	 */
	private void handleGroupTreeNavigate(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response) 
		throws ReportSDKExceptionBase, IOException
	{
		String groupPathStr = request.getParameter("groupPath");
		String nodeName = request.getParameter("nodeName");
		HighLightContent highlightContent = new HighLightContent();
		highlightContent.setDataContext(groupPathStr);
		highlightContent.setValue(nodeName);
		// The totaller node is cleared before the breadcrumbs are built, so they are computed with
		// no node selected while the page is looked up from the group path.
		handler.getRequestContext().setTotallerNodeID(null);
		JSONObject json = handler.createBreadcrumbs();
		
		int pageNumber = handler.getPageNumberForGroup(groupPathStr);
		ReportHTMLRenderResult renderResult = handler.getHtmlPage(pageNumber, highlightContent);
		writeHtmlReportPage(handler, response, renderResult, json);
	}
	
	/**
	 * Makes the chosen group the current view context and replies with new breadcrumbs and page 1
	 * of that view.
	 */
	private void handleGroupTreeDrilldown(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
			throws ReportSDKExceptionBase, IOException
	{
		String groupPathStr = request.getParameter("groupPath");
		String groupNamePath = request.getParameter("groupNamePath");
		updateViewContext(handler, groupPathStr, groupNamePath);
		JSONObject json = handler.createBreadcrumbs();
		
		ReportHTMLRenderResult renderResult = handler.getHtmlPage(1, null);
		writeHtmlReportPage(handler, response, renderResult, json);
	}
	
	private void handleGetPrompts(ReportSourceRequestHandler handler, HttpServletResponse response)
			throws ReportSDKExceptionBase, IOException
	{
		writeJSON(handler, response, handler.getPromptSummary());	
	}
	
	/**
	 * Decodes the eventArgument into a viewer event and, when it is a drill-down, applies it and
	 * replies with breadcrumbs and page 1 of the drilled view; any other event type throws
	 * IllegalArgumentException, which doPost answers with a 400.
	 */
	private void handleDrilldown(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
			throws ReportSDKExceptionBase, IOException
	{
		String eventArgument = request.getParameter("eventArgument");
		HashMap argumentTable = StaticStrings.parseArgument(eventArgument);
		// The reader is given nulls for its three constructor arguments; only its read method is
		// used here.
		EventReader reader = new EventReader(null, null, null);
		ViewerEvent event = reader.read(argumentTable);
		if (event instanceof DrillDownEvent) 
		{
			handler.drilldown((DrillDownEvent)event);
			JSONObject json = handler.createBreadcrumbs();
			
			ReportHTMLRenderResult renderResult = handler.getHtmlPage(1, null);
			writeHtmlReportPage(handler, response, renderResult, json);
		}
		else
		{
			throw new IllegalArgumentException(eventArgument);
		}
	}
	
	/**
	 * Drills into the chart at the point clicked on the given page. A click that hits no drillable
	 * element gets an empty JSON reply (with viewer state) and the view stays unchanged.
	 */
	private void handleDrilldownGraph(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
			throws ReportSDKExceptionBase, IOException
	{
		int pageNumber = Integer.parseInt(request.getParameter("pageNumber"));
		// The coordinates are parsed as doubles and truncated toward zero, so x=12.7 becomes 12.
		int xPosition = new Double(request.getParameter("x")).intValue();
		int yPosition = new Double(request.getParameter("y")).intValue();
		
		boolean validDrill = handler.drilldownGraph(pageNumber, xPosition, yPosition);		
		if (validDrill)
		{
			JSONObject json = handler.createBreadcrumbs();
			
			ReportHTMLRenderResult renderResult = handler.getHtmlPage(1, null);
			writeHtmlReportPage(handler, response, renderResult, json);
		}
		else
		{
			writeJSON(handler, response, new JSONObject());
		}
	}
	
	/**
	 * Same flow as handleDrilldown, but accepts only a subreport drill-down event and moves the
	 * view into that subreport.
	 */
	private void handleDrilldownSubreport(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
			throws ReportSDKExceptionBase, IOException
	{
		String eventArgument = request.getParameter("eventArgument");
		HashMap argumentTable = StaticStrings.parseArgument(eventArgument);
		EventReader reader = new EventReader(null, null, null);
		ViewerEvent event = reader.read(argumentTable);
		if (event instanceof SubreportDrillDownEvent) 
		{
			handler.drilldownSubreport((SubreportDrillDownEvent)event);
			JSONObject json = handler.createBreadcrumbs();
			
			ReportHTMLRenderResult renderResult = handler.getHtmlPage(1, null);
			writeHtmlReportPage(handler, response, renderResult, json);
		}
		else
		{
			throw new IllegalArgumentException(eventArgument);
		}
	}
	
	/**
	 * Moves back to the breadcrumb's group; when resetSubreportReqContext is present, with any
	 * value, the view also leaves any subreport.
	 */
	private void handleBreadcrumbSelected(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
			throws ReportSDKExceptionBase, IOException
	{
		String groupPathStr = request.getParameter("groupPath");
		String groupNamePath = request.getParameter("groupNamePath");
		updateViewContext(handler, groupPathStr, groupNamePath);
		
		String resetSubreportReqContext = request.getParameter("resetSubreportReqContext");
		if (resetSubreportReqContext != null)
			handler.getRequestContext().setSubreportRequestContext(null);
		
		JSONObject json = handler.createBreadcrumbs();
		
		ReportHTMLRenderResult renderResult = handler.getHtmlPage(1, null);
		writeHtmlReportPage(handler, response, renderResult, json);
	}

	
	/**
	 * Runs one step of a search across all pages with both search options off. A continued search
	 * (isNewSearch not "true") resumes after lastPageNumber with the remaining group paths the
	 * client sent back from the previous step.
	 */
	private void handleSearch(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
			throws ReportSDKExceptionBase, IOException, JSONException
	{
		String searchText = request.getParameter("searchText");
		String isNewSearchStr = request.getParameter("isNewSearch");
		boolean isNewSearch = Boolean.valueOf(isNewSearchStr);
		String lastPageNumberStr = request.getParameter("lastPageNumber");
		// Without lastPageNumber the value is -1; it is only used when the search is not new.
		int lastPageNumber = (lastPageNumberStr == null)? -1 : Integer.parseInt(lastPageNumberStr);
		String remainingGroupPaths = request.getParameter("remainingGroupPaths");
		
		SearchOptions searchOptions = new SearchOptions(false, false);
		SearchAllEvent event = new SearchAllEvent(new Object(), searchText, isNewSearch, true, searchOptions);
		if (!isNewSearch)
		{
			event.setLastPageSearched(lastPageNumber);
			JSONArray jsonArray = new JSONArray(remainingGroupPaths);
			event.setremainingGroupPaths(jsonArray);
		}
		
		JSONObject json = handler.search(event);
		writeJSON(handler, response, json);
	}
	
	/**
	 * Always replaces the request context's totaller node ID. A missing or empty group path
	 * installs a node ID with no group path set, and the group name is applied only when a path is
	 * also given.
	 */
	private void updateViewContext(ReportSourceRequestHandler handler, String groupPathStr, String groupNamePath)
	{
		TotallerNodeID totallerNodeID = new TotallerNodeID();
		if (groupPathStr != null && groupPathStr.length() > 0) 
		{
			GroupPath groupPath = new GroupPath();
			groupPath.fromString(groupPathStr);
			totallerNodeID.setGroupPath(groupPath);
			
			if (groupNamePath != null && groupNamePath.length() > 0) 
				totallerNodeID.setGroupName(groupNamePath);
		}
		
		handler.getRequestContext().setTotallerNodeID(totallerNodeID);
	}
	
	/**
	 * Opens the page of a search hit and highlights the hit's object path; the view is set to the
	 * hit's group and any subreport context is cleared first, so the breadcrumbs reflect the hit's
	 * location.
	 */
	private void handleSelectSearchItem(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
			throws ReportSDKExceptionBase, IOException
	{
		String pageNumberStr = request.getParameter("pageNumber");
		int pageNumber = (pageNumberStr == null)? 1 : Integer.parseInt(pageNumberStr);

		String objectPath = request.getParameter("objectPath");
		String groupPathStr = request.getParameter("groupPath");	
		
		updateViewContext(handler, groupPathStr, null);
		// This reaches the request context through the viewer state, while updateViewContext goes
		// through the handler.
		handler.getViewerState().getRequestContext().setSubreportRequestContext(null);
		
		JSONObject json = handler.createBreadcrumbs();

		HighLightContent highlightContent = new HighLightContent();
		highlightContent.setPath(objectPath);

		ReportHTMLRenderResult renderResult = handler.getHtmlPage(pageNumber, highlightContent);
		writeHtmlReportPage(handler, response, renderResult, json);
	}
	
	/**
	 * Sends an HTML prompt page with htmlPrompt=true and the prompt's submit method in the JSON
	 * part. A null result, or one whose render result is not an HTML prompting result, throws
	 * Error, which doPost answers with a 400.
	 */
	private void writePromptResult(ReportSourceRequestHandler handler, HttpServletResponse response, IPromptingResult promptResult)
			throws IOException, PromptingException, ReportSDKExceptionBase
	{
		if (promptResult == null || !(promptResult.getRenderResult() instanceof PromptingHTMLRenderResult)) {
			throw new Error("promptResult is bad!");
		}
		
		IPromptingHTMLRenderResult htmlRenderResult = (IPromptingHTMLRenderResult)promptResult.getRenderResult();		
		JSONObject json = new JSONObject();		
		json.put("htmlPrompt", true);
		json.put("submitMethod", htmlRenderResult.getSubmitMethod());
		
		String html = htmlRenderResult.getHTML();		
		writeJSONWithHtml(handler, response, json, html);
	}
	
	/**
	 * Sends the client's context and value to the prompting engine. Status 1 means more input is
	 * needed: the prompt page is written and null is returned, so the caller must not write again.
	 * Status 0 means resolved and returns the values as JSON, with updateRequestContext passed
	 * through to the handler. Any other status throws Error.
	 */
	private JSONObject handleResolvePrompt(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response, boolean updateRequestContext)
		throws IOException, PromptingException, ReportSDKExceptionBase
	{
		String context = request.getParameter("context");
		String value = request.getParameter("value");
		
		IPromptingResult promptResult = handler.resolveHTMLPromptingResult(context, value);
		int status = promptResult.getStatus();		
		if (status == 1) 
		{
			writePromptResult(handler, response, promptResult);
			return null;
		}
		else if (status == 0)
		{
			return handler.promptingResultToJSON(promptResult, updateRequestContext);
		}
		else 
		{
			throw new Error("Unknown prompt result status " + status);
		}
	}
	
	/**
	 * Standalone resolvePrompt action: writes the resolved values as JSON only when no prompt page
	 * was already sent.
	 */
	private void handleResolvePrompt(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
			throws IOException, PromptingException, ReportSDKExceptionBase
	{
		JSONObject resolvedParameters = handleResolvePrompt(handler, request, response, false);
		if (resolvedParameters != null)
		{
			writeJSON(handler, response, resolvedParameters);
		}
	}

	/**
	 * Builds an HTML prompt for a single parameter sent as JSON from the parameter panel and sends
	 * it as a prompt page.
	 */
	private void handlePromptForParameter(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
		throws IOException, PromptingException, ReportSDKExceptionBase, JSONException
	{
		String jsonParamStr = request.getParameter("parameterField");
		IPromptingResult promptResult = handler.promptFromPanel(jsonParamStr);
		writePromptResult(handler, response, promptResult);
	}

		
	/**
	 * Returns one slice of a list of values, from startIndex to endIndex, for the given LOV
	 * network, using the current prompt values and any dependent prompt values the client sent.
	 * Missing or malformed lovNetworkUUID, startIndex, endIndex, promptUUIDs or promptValues make
	 * the parsing throw, and doPost answers with a 400.
	 */
	private void handleFetchLOV(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
		throws ReportSDKExceptionBase, JSONException, IOException
	{
		// read json data that was sent over to us
		String lovNetworkUUIDString = request.getParameter("lovNetworkUUID");
		UUID lovNetworkUUID = UUID.fromString(lovNetworkUUIDString);		
		int startIndex = Integer.parseInt(request.getParameter("startIndex"));
		int endIndex = Integer.parseInt(request.getParameter("endIndex"));
		boolean useSavedData = Boolean.valueOf(request.getParameter(USE_SAVED_DATA));
		
		JSONArray promptUUIDs = new JSONArray(request.getParameter("promptUUIDs"));
		JSONArray promptValues = new JSONArray(request.getParameter("promptValues"));
		Map promptUUIDToValuesMap = FlexParametersHelper.jsonArrayToUUIDValuesMap(promptUUIDs, promptValues);
		
		String dependentPromptUUIDsJSONString = request.getParameter("dependentPromptUUIDs");
		// The dependent arrays are optional; when a parameter is absent null is passed to the map
		// helper.
		JSONArray dependentPromptUUIDs = (dependentPromptUUIDsJSONString == null)? null : 
			new JSONArray(dependentPromptUUIDsJSONString);
		
		String dependentPromptValuesJSONString = request.getParameter("dependentPromptValues"); 
		JSONArray dependentPromptValues = (dependentPromptValuesJSONString == null)? null : 
			new JSONArray(dependentPromptValuesJSONString);
		Map dependentPromptUUIDToValuesMap = FlexParametersHelper.jsonArrayToUUIDValuesMap(dependentPromptUUIDs, dependentPromptValues);
		
		JSONArray path = null;
		String indices = null;
		String jsonPathString = request.getParameter(PATH);
		JSONObject jsonPath = (jsonPathString == null)? null : new JSONObject(jsonPathString);
		// The path parameter is a JSON object whose values entry holds a JSON array as a string;
		// its indices entry is kept only to be echoed back.
		if(jsonPath != null && jsonPath.containsKey(PATH_VALUES))
		{
		    path = new JSONArray(jsonPath.getString(PATH_VALUES));
		    indices = jsonPath.getString(INDICES);
		}
		
		// call ReportSource Handler to get the lov values.
        JSONObject lovResult = handler.fetchLOV(lovNetworkUUID, promptUUIDToValuesMap, dependentPromptUUIDToValuesMap, startIndex, endIndex, useSavedData, path);
        // indices is copied unchanged into the result, so the reply carries the same value the
        // request sent.
        if(indices != null)
            lovResult.put(INDICES, indices);
        
        writeJSON(handler, response, lovResult);
	}

	/**
	 * Searches one prompt's list of values for searchString within the given LOV network, with
	 * dependent prompt values applied; useSavedData and useDelegatedSearch are true only when
	 * their parameters equal "true".
	 */
	private void handleSearchLOV(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
		throws ReportSDKExceptionBase, JSONException, IOException
	{
		String lovNetworkUUIDString = request.getParameter("lovNetworkUUID");
		UUID lovNetworkUUID = UUID.fromString(lovNetworkUUIDString);
		
		String promptUUIDString = request.getParameter("promptUUID");
		UUID promptUUID = UUID.fromString(promptUUIDString);
		
		boolean useSavedData = Boolean.valueOf(request.getParameter(USE_SAVED_DATA));
		boolean useDelegatedSearch = Boolean.valueOf(request.getParameter(USE_DELEGATED_SEARCH));
		
		String searchString = request.getParameter("searchString");		
		String dependentPromptUUIDsJSONString = request.getParameter("dependentPromptUUIDs");
		JSONArray dependentPromptUUIDs = (dependentPromptUUIDsJSONString == null)? null : 
			new JSONArray(dependentPromptUUIDsJSONString);
		
		String dependentPromptValuesJSONString = request.getParameter("dependentPromptValues"); 
		JSONArray dependentPromptValues = (dependentPromptValuesJSONString == null)? null :
			new JSONArray(dependentPromptValuesJSONString);			
		Map dependentPromptUUIDToValuesMap = FlexParametersHelper.jsonArrayToUUIDValuesMap(dependentPromptUUIDs, dependentPromptValues);
		writeJSON(handler, response, handler.searchLOV(lovNetworkUUID, promptUUID, searchString, dependentPromptUUIDToValuesMap, useSavedData, useDelegatedSearch));
	}
	
	/**
	 * Streams the report as a PDF from page from to page to, each 0 when missing or blank and
	 * trimmed otherwise, so " 3 " gives 3. When the handler returns no stream, only the content
	 * type is set and the body is empty.
	 */
	private void handleExportAsPDF(ReportSourceRequestHandler handler, HttpServletRequest request, HttpServletResponse response)
		throws ReportSDKExceptionBase, JSONException, IOException
	{
		// get starting and ending page numbers
		String fromStr = request.getParameter("from");
		int from = 0;
		if(fromStr != null && fromStr.trim().length() > 0) {
			from = Integer.valueOf(fromStr.trim());
		}
		
		String toStr = request.getParameter("to");
		int to = 0;
		if(toStr != null && toStr.trim().length() > 0) {
			to = Integer.valueOf(toStr.trim());
		}

		// write data to the response for export as pdf stream in the handler
		InputStream inputStream = handler.exportAsPDF(from, to);
		response.setContentType("application/pdf");
        if (inputStream != null)
        {
        	BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        	OutputStream outputStream = response.getOutputStream();
        	int length;
        	// Copies in 2048-byte chunks and flushes after each, so the client receives data while
        	// the export is still being read.
        	byte[] buffer = new byte[2048];
        	try {
        	while ((length = bufferedInputStream.read(buffer)) != -1) {
        		outputStream.write(buffer, 0 ,length);
        		response.flushBuffer();
        	}
        	} finally {
        	// close the input stream and output stream
        	bufferedInputStream.close();
        	outputStream.close();
        	}
        }
	}
	
	private void handleGetLastPageNumber(ReportSourceRequestHandler handler, HttpServletResponse response)
		throws ReportSDKExceptionBase, JSONException, IOException
	{
		// Replies with the report's last page number as {"lastPageNumber": n} plus viewer state.
		int lastPageNumber = handler.getLastPageNumber();
		JSONObject json = new JSONObject();
		json.put("lastPageNumber", lastPageNumber);
		writeJSON(handler, response, json);
	}
	
	/**
	 * Logs the request parameters as name=value pairs separated by ", ", leaving out the viewer
	 * state, connection infos and logon token. getParameter gives only the first value of a
	 * parameter sent more than once.
	 */
	private void logRequestParams(HttpServletRequest request) {
		StringBuffer sb = new StringBuffer();
		Enumeration et = request.getParameterNames();
		while (et.hasMoreElements()) {
			String name = (String) et.nextElement();
			String value = request.getParameter(name);
			// Skip viewer state, connection infos and the logon token
			if (!VIEWER_STATE.equals(name)
					&& !"connectionInfos".equals(name)
					&& !"logonToken".equals(name)) {
				if (sb.length() > 0)
					sb.append(", ");
				sb.append(name);
				sb.append("=");
				sb.append(value);
			}
		}
		logger.info("REQUEST: " + sb.toString());
	}
	
	/**
	 * Builds the per-request handler, and the steps must stay in this order: the viewer state is
	 * loaded first because getReportSource may set its time zone, and report state values are
	 * applied last because they need the handler's request context.
	 */
	private ReportSourceRequestHandler createHandler(HttpServletRequest request) 
		throws SDKException, ReportSDKExceptionBase, JSONException, IOException, SAXException
	{
		// Convert the viewer state to a JSON object and load it
		WebViewerState viewerState = new WebViewerState();
		String viewerStateStr = request.getParameter(VIEWER_STATE);
		// Without a viewerState parameter the handler starts from a new, default WebViewerState.
		if (viewerStateStr != null) {			
			JSONObject viewerStateJSON = new JSONObject(viewerStateStr);
			viewerState.load(viewerStateJSON);
		}
		
		String resetRequestContext = request.getParameter("resetRequestContext");
		// resetRequestContext=true clears the selected group node and any subreport, so the
		// request starts from the top of the main report.
		if (Boolean.valueOf(resetRequestContext)) {
			viewerState.getRequestContext().setTotallerNodeID(null);
			viewerState.getRequestContext().setSubreportRequestContext(null);
		}
		
		// Get the report source
		IReportSource reportSource = getReportSource(request, viewerState);
		
		// Create the report source request handler
		ReportSourceRequestHandler handler = new ReportSourceRequestHandler(reportSource, viewerState);
		
		// Resolve the report state info (variable values)
		resolveReportStateInfo(handler, request);
		
		return handler;
	}
	
	/**
	 * Entry point for every action: decodes the request as UTF-8, defaults the action to getPage,
	 * builds the handler and dispatches by exact action name. An action matching none of the names
	 * gets no body from this method.
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		// The encoding has to be set before the first getParameter call, or the parameters may
		// already have been decoded with another charset.
		request.setCharacterEncoding("utf-8");
		
		String action = request.getParameter("action");
		if (action == null || action.length() == 0)
			action = "getPage";
		
		try
		{
			if (logger.isInfoEnabled()) {
				logger.info("BEGIN action = " + action);		
				logRequestParams(request);
			}
			
			ReportSourceRequestHandler handler = createHandler(request);
			if ("getPage".equals(action))
				handleGetPage(handler, request, response);
			else if ("getGroups".equals(action))
				handleGetGroups(handler, response);
			else if ("groupTreeNavigate".equals(action))
				handleGroupTreeNavigate(handler, request, response);
			else if ("groupTreeDrilldown".equals(action))
				handleGroupTreeDrilldown(handler, request, response);
			else if ("getPrompts".equals(action))
				handleGetPrompts(handler, response);
			else if ("drilldown".equals(action))
				handleDrilldown(handler, request, response);
			else if ("drilldownGraph".equals(action))
				handleDrilldownGraph(handler, request, response);
			else if ("drilldownSubreport".equals(action))
				handleDrilldownSubreport(handler, request, response);
			else if ("breadcrumbSelected".equals(action))
				handleBreadcrumbSelected(handler, request, response);
			else if ("search".equals(action))
				handleSearch(handler, request, response);
			else if ("selectSearchItem".equals(action))
				handleSelectSearchItem(handler, request, response);
			else if ("promptForParameter".equals(action))
				handlePromptForParameter(handler, request, response);
			else if ("resolvePrompt".equals(action))
				handleResolvePrompt(handler, request, response);
			else if ("close".equals(action))
				closeReportSource(request, response);
			else if ("fetchLOV".equals(action))
				handleFetchLOV(handler, request, response);  
			else if ("searchLOV".equals(action))
				handleSearchLOV(handler, request, response);
			else if ("exportAsPDF".equals(action))
				handleExportAsPDF(handler, request, response);
			else if ("getLastPageNumber".equals(action))
				handleGetLastPageNumber(handler, response);
		}
		catch (Throwable t)
		{
			if (t instanceof ReportSDKServerException) {
				int errorCode = ((ReportSDKServerException)t).errorCode();
				// For this one server error code the request is replayed once, and only if nothing
				// has been sent yet. The crRetried request attribute marks the retry so the nested
				// doPost, if it fails the same way, falls through to the error reply.
				if (errorCode == -2147217380 && !response.isCommitted() && request.getAttribute("crRetried") == null) {
					request.setAttribute("crRetried", Boolean.TRUE);
					// Clears anything buffered by the failed attempt so the retried reply does not
					// follow partial output.
					response.resetBuffer();
					if (logger.isInfoEnabled())
						logger.info("Getting error 55, retry - " + action);
					doPost(request, response);
					return;
				}
			}
			
			String msg = t.getMessage();
			// Some throwables have no message, so toString is used so the client still gets some
			// text.
			if (msg == null)
				msg = t.toString();
			
			logger.error(msg, t);
			
			// Every unhandled failure, including the Errors thrown for missing parameters, is
			// reported to the client as a 400 with the message as plain text.
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			response.setContentType("text/plain; charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.println(msg);
			out.close();
		}
		finally
		{
			// Runs after the error reply and on the retry path too; a retried request logs END
			// once for the nested call and once here.
			if (logger.isInfoEnabled())
				logger.info("END action = " + action);
		}
	}
}
