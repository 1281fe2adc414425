/*
 * Answers viewer requests about the actions attached to report fields and replies with JSON.
 * processRequest reads the event parameter. A get event merges BOE action infos and RRI target
 * names from the report source's take-action property bag into one list sorted for the viewing
 * locale. An invoke event resolves one RRI target into a URL or a localized error message. For
 * both events, RRI calls receive filter parameters built from the URL-encoded context string, with
 * each field name mapped to its technical names. Failures set status 500 and still write a JSON
 * body.
 */
package com.dranetor.report.web.viewer;

import com.torvevia.enterprisetakeactionservice.common.ActionParameterFilterOperator;
import com.torvevia.enterprisetakeactionservice.common.IActionParameter;
import com.torvevia.enterprisetakeactionservice.common.IActionService;
import com.torvevia.enterprisetakeactionservice.exception.CRTakeActionServiceClientException;
import com.torvevia.enterprisetakeactionservice.exception.CRTakeActionServiceException;
import com.torvevia.enterprisetakeactionservice.exception.CRTakeActionServiceServerException;
import com.torvevia.enterprisetakeactionservice.internal.ActionParameter;
import com.torvevia.report.htmlrender.HtmlPrintWriter;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.ErrorManager;
import com.torvevia.report.web.shared.HtmlErrorProcessor;
import com.torvevia.report.web.shared.RequestParameterHelper;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.reports.common.StringUtil;
import com.dranetor.sdk.occa.report.data.ITakeActionInfo;
import com.dranetor.sdk.occa.report.data.TakeActionInfos;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.RequestTracer;
import com.dranetor.sdk.occa.report.lib.Strings;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet for handling take action requests
 * 
 */

public class TakeActionServlet extends BaseServlet
{
	//logger for this class
	private static final WebReportLogger logger = new WebReportLogger(TakeActionServlet.class);
	
	/**
	 * Sent when there is no report source, when an invoke result carries an error entry, or when
	 * processing throws.
	 */
	private static final int RESPONSE_STATUS_CODE_ERROR = 500;
	/**
	 * Compared case-insensitively with the field type parameter, so "Database" also qualifies for
	 * RRI actions.
	 */
	private static final String FIELD_TYPE_DATABASE="database";

 	// Names for request parameter
    private static final String REQUEST_EVENT           = "RequestEvent";
    /**
     * Key into the BOETakeActionInfos bag that selects which object's BOE actions are listed.
     */
    private static final String REQUEST_RPTOBJNAME        = "RequestRptObjName";
    private static final String REQUEST_RPTFIELD_TYPE   = "RequestRptFieldType";
    private static final String REQUEST_SUBREPORTNAME   = "RequestSubreportName";
	/**
	 * Read only while resolving a URL, and names the RRI target to invoke.
	 */
	private static final String REQUEST_TARGETID        = "RequestTargetId";
	/**
	 * Holds '&'-joined, URL-encoded name=value pairs that getContextInfoMap parses into field
	 * filters.
	 */
	private static final String REQUEST_CONTEXTINFO        = "RequestContextInfo";

    // The ID Strings used in the servlet Response
    private static final String RESPONSE_ACTIONS            = "actions";
    private static final String RESPONSE_ACTIONNAME  	= "actionName";
	private static final String RESPONSE_ACTIONID  		= "actionId";
	private static final String RESPONSE_ACTIONURL	 	= "actionURL";
	/**
	 * processRequest checks for this key in an invoke result to decide whether to answer with
	 * status 500.
	 */
	private static final String RESPONSE_ACTIONERROR	 	= "actionError";
	
    // events possible
    private static final String EVENT_ACTION_GET            = "EventActionGet";
    private static final String EVENT_ACTION_INVOKE         = "EventActionInvoke";

    
    /**
     * Both standard entry points pass the servlet's own context, so GET and POST are handled
     * identically.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
    	processRequest(request, response, getServletContext());
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
    	processRequest(request, response, getServletContext());
    }

    /**
     * These overloads let a caller supply a ServletContext other than the servlet's own.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws ServletException, IOException
    {
    	processRequest(request, response, servletContext);    	
    }

    
    protected void doPost(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws ServletException, IOException
    {
    	processRequest(request, response, servletContext);    	
    }
  	
    
    private void processRequest(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
    {
    	JSONObject result = null;
    	try 
    	{
			// The trace carries the same name for both events, and the finally block closes it
			// even on the early return below.
			RequestTracer.beginTrace(getClass(), "doGetActions", null);
    		RequestParameterHelper requestParamHelper = new RequestParameterHelper(request, servletContext, request.getLocale());
    		IReportSource reportSource = getReportSource(requestParamHelper);
    		if(reportSource == null)
    		{
    			response.setStatus(RESPONSE_STATUS_CODE_ERROR);
    			// Writes the error and returns at once, so the final write at the end of the
    			// method is skipped for this case.
    			jsonToResponse(handleError("Error_NoReportSource", request.getLocale()), response);
    			return;    		
    		}

			String event = requestParamHelper.getParameterFromRequest(REQUEST_EVENT);
			String subreportName = requestParamHelper.getParameterFromRequest(REQUEST_SUBREPORTNAME);
			String contextInfo = requestParamHelper.getParameterFromRequest(REQUEST_CONTEXTINFO);
			if(event.equals(EVENT_ACTION_GET))
			{
				String reportFieldType = requestParamHelper.getParameterFromRequest(REQUEST_RPTFIELD_TYPE);
				String reportObjectName = requestParamHelper.getParameterFromRequest(REQUEST_RPTOBJNAME);
				// Produces a body such as {"actions":[{"actionName":"A","actionId":"A"}]}, with an
				// empty array when no actions were found.
				JSONArray arrayJSON = getActions(reportSource, subreportName, reportObjectName, reportFieldType, contextInfo);
				result = new JSONObject();
				result.put(RESPONSE_ACTIONS, arrayJSON);
			}
			else if(event.equals(EVENT_ACTION_INVOKE))
			{
				// An invoke result that holds actionError still goes to the client as JSON, but
				// with status 500.
				result = getActionURL(reportSource, subreportName, contextInfo, requestParamHelper);
				if(result.containsKey(RESPONSE_ACTIONERROR))
				{
					response.setStatus(RESPONSE_STATUS_CODE_ERROR);
				}				
			}
    	}
        catch (Exception e) 
        {
			// Any exception from reading parameters or looking up actions lands here, and
			// handleError builds the JSON body.
			response.setStatus(RESPONSE_STATUS_CODE_ERROR);
			getLogger().error("Unable to process request", e);
			result = handleError("");	          
        }
        finally
        {
			RequestTracer.endTrace(getClass(), "doGetActions", null);
        }     
        
       	// Runs after the finally block, so the trace is already closed when the response is
       	// written.
       	jsonToResponse(result, response);
    }
    
    
    private JSONArray getActions(IReportSource reportSource, String subreportName, String reportObjectName,
    		String reportFieldType, String contextInfo)
    {
    	// Untyped so that BOE ITakeActionInfo objects and RRI String names can be sorted together
    	// in one list.
    	List<Object> actions = new ArrayList<Object>();
	
    	try 
    	{
			PropertyBag reportTakeActionInfoBag = reportSource.getReportTakeActionInfos(subreportName);
	    	if(reportTakeActionInfoBag != null) 
	    	{
	    		//handle BOE actions
	    		TakeActionInfos actionInfos = getBOEActions(reportTakeActionInfoBag, reportObjectName);
	    		if(actionInfos != null)
	    		{
	    			actions.addAll(actionInfos);
	    		}
	    		
	    		//handle RRI actions
	    		Set<String> rriActions = getRRIActions(reportSource, reportTakeActionInfoBag, reportFieldType, contextInfo);
	    		if(rriActions != null)
	    		{
	    			actions.addAll(rriActions);
	    		}    		
	    	}
		} 
    	catch (ReportSDKException e) 
		{
    		// A failure to read the bag is only logged, so the client gets an empty action array
    		// instead of an error.
    		getLogger().error("Unable to process get report take action info request", e);
		}
		
    	//sort the actions
		Collections.sort(actions, new Comparator<Object>(){
			// Takes the display name from either element type and compares names with a Collator
			// for the report's preferred viewing locale, so the order follows that locale's rules
			// rather than raw character codes.
			public int compare(Object o1, Object o2) 
			{
				String name1;
				if(o1 instanceof ITakeActionInfo)
				{
	    			name1 = ((ITakeActionInfo)o1).getActionName();
				}
				else
				{
					name1 = (String)o1;
				}

				String name2;
				if(o2 instanceof ITakeActionInfo)
				{
					name2 = ((ITakeActionInfo)o2).getActionName();
				}
				else
				{
					name2 = (String)o2;
				}
			
				// A fresh Collator is fetched for every comparison.
				return Collator.getInstance(reportSource.getPreferredViewingLocale()).compare(name1, name2);
			}
		});
		
		JSONArray arrayJSON = new JSONArray();
        for (Object actionObj : actions) 
        {
			String actionName;
			String actionId;
			if(actionObj instanceof ITakeActionInfo)
			{		
				ITakeActionInfo actionInfo = (ITakeActionInfo)actionObj;
				actionName = actionInfo.getActionName();
				// BOE actions are identified by their CUID rather than their name.
				actionId = actionInfo.getActionCUID();
			}
			else //it's a String from RRI actions
			{
				// An RRI target is identified only by its name, so the same string is sent as both
				// name and id.
				String rriAction = (String)actionObj;
				actionName = rriAction;
				actionId = rriAction;
			}
			
        	JSONObject actionJSONObj = new JSONObject();
			actionJSONObj.put(RESPONSE_ACTIONNAME, actionName);
			actionJSONObj.put(RESPONSE_ACTIONID, actionId);
			arrayJSON.add(actionJSONObj);
		}
        
		return arrayJSON;
    }
    
    
    /**
     * Returns null when the bag has no BOETakeActionInfos key, when it has no entry for the object
     * name, or when that entry is not a TakeActionInfos. The nested value is cast to PropertyBag
     * with no type check.
     */
    private TakeActionInfos getBOEActions(PropertyBag reportTakeActionInfoBag, String reportObjectName)
    {
		TakeActionInfos actionInfos = null;
    		if(reportTakeActionInfoBag.containsKey("BOETakeActionInfos")) 
    		{
    			Object reportTakeActionInfos = reportTakeActionInfoBag.get("BOETakeActionInfos");
    			Object reportTakeActionInfo = ((PropertyBag)reportTakeActionInfos).get(reportObjectName);    			
    			if(reportTakeActionInfo != null && reportTakeActionInfo instanceof TakeActionInfos)
    			{
					actionInfos = (TakeActionInfos) reportTakeActionInfo;    				
    			}
    		}

		return actionInfos;
    }


	/**
	 * Returns null unless three conditions all hold: the report source implements IActionService,
	 * the field type is database, and the bag holds a non-empty BExQueryWithSystemAndClientIDs
	 * value. Every exception is logged and also yields null, so a failed lookup just leaves RRI
	 * entries out of the list.
	 */
	private Set<String> getRRIActions(IReportSource reportSource, PropertyBag reportTakeActionInfoBag,
									  String reportFieldType, String contextInfo)
	{			
		if(getLogger().isInfoEnabled())
			getLogger().info("START - Retrieving RRI actions");		

		Set<String> rriActions = null;
    	try
    	{
			if(
					(reportSource instanceof IActionService) &&
					(reportFieldType != null && reportFieldType.equalsIgnoreCase(FIELD_TYPE_DATABASE)) && //db actions only
					(reportTakeActionInfoBag != null && reportTakeActionInfoBag.containsKey("BExQueryWithSystemAndClientIDs")) //rri only
			)
			{	
				String bwQueryID = reportTakeActionInfoBag.getStringValue("BExQueryWithSystemAndClientIDs");
				if(bwQueryID != null && bwQueryID.length() > 0)
				{
					// Unlike getActionURL, the lookup goes ahead without DBFieldTechnicalNames, in
					// which case the parameter list is empty.
					PropertyBag dbFieldNameBag = null;
					if(reportTakeActionInfoBag.containsKey("DBFieldTechnicalNames"))
					{
						dbFieldNameBag = (PropertyBag) reportTakeActionInfoBag.get("DBFieldTechnicalNames");
					}
					
					List<IActionParameter> params = buildActionParameterContextList(dbFieldNameBag, contextInfo);			

					// Defaults to FALSE when the key is absent. The flag is set on the service
					// just before the lookup, so the call uses this bag's value.
					Boolean includeDynamicRRIActions = Boolean.FALSE ;
					if(reportTakeActionInfoBag.containsKey("IncludeDynamicRRIActions"))
					{
						includeDynamicRRIActions = (Boolean) reportTakeActionInfoBag.get("IncludeDynamicRRIActions");
					}
					
					//call RRI
					IActionService actionService = (IActionService) reportSource;
					actionService.setIncludeDynamicRRIActions(includeDynamicRRIActions);
					rriActions = actionService.getRRITargets(bwQueryID, params);					
				}			
    	 	}
    	}
    	catch(CRTakeActionServiceException e) 
    	{
    		getLogger().error("Unable to process rri action request", e);	
		}    	
    	catch(Exception e) 
    	{
			getLogger().error("Unable to process rri action request", e);	
		}     	

    	if(getLogger().isInfoEnabled())
    		getLogger().info("END - Retrieving RRI actions, size=" + (rriActions != null ? rriActions.size() : 0));		

    	return rriActions;
	}

    
	/**
	 * Used for the invoke event and returns JSON holding either actionURL or actionError. The
	 * error text depends on the kind of exception caught. If any precondition fails (the source is
	 * not an IActionService, the query id is missing or empty, or DBFieldTechnicalNames is
	 * absent), url stays null and the generic message set below is returned.
	 */
	private JSONObject getActionURL(IReportSource reportSource, String subReportName, String contextInfo,
    		RequestParameterHelper requestParamHelper)
    {
    	if(getLogger().isInfoEnabled()) 	
    		getLogger().info("START - Get action url");	
    	
    	JSONObject actionJSONObj = new JSONObject();
    	
		String url = null;
		// Preset so that a request skipped by any of the conditions below still gets a localized
		// error.
		String errorMessage = CrystalReportViewerResourceManager.getString("Error_TakeAction_execute_action_error_problem", reportSource.getProductLocale());
		try
    	{
			if (reportSource instanceof IActionService)
			{
		    	PropertyBag reportTakeActionInfoBag = reportSource.getReportTakeActionInfos(subReportName);		
				if (reportTakeActionInfoBag != null && reportTakeActionInfoBag.containsKey("BExQueryWithSystemAndClientIDs")) //rri only
				{
					String bexQueryId = reportTakeActionInfoBag.getStringValue("BExQueryWithSystemAndClientIDs");
					if (bexQueryId != null && bexQueryId.length() > 0)
					{
						// A URL is only resolved when technical field names are present, which the
						// listing path does not require.
						if(reportTakeActionInfoBag.containsKey("DBFieldTechnicalNames"))
						{
							PropertyBag dbFieldNameBag = (PropertyBag) reportTakeActionInfoBag.get("DBFieldTechnicalNames");						
							Boolean includeDynamicRRIActions = Boolean.FALSE ;
							if(reportTakeActionInfoBag.containsKey("IncludeDynamicRRIActions"))
							{
								includeDynamicRRIActions = (Boolean) reportTakeActionInfoBag.get("IncludeDynamicRRIActions");
							}
							
							IActionService actionService = (IActionService) reportSource;
							actionService.setIncludeDynamicRRIActions(includeDynamicRRIActions);
							url = getRRIURL(actionService, bexQueryId, requestParamHelper, dbFieldNameBag, contextInfo);
						}			
					}			
				}
			}			
    	}   
    	catch(CRTakeActionServiceClientException e) 
    	{    		
    		// The client error code's ordinal becomes the SDK error code, and the text is rendered
    		// as HTML by createErrorMessage.
    		errorMessage = createErrorMessage(new ReportSDKException(e.getRootCauseIdentifier(), e.getErrorCode().ordinal(), e.getLocalizedMessage()));
			getLogger().error("Unable to get action url", e);	
		}    	
    	catch(CRTakeActionServiceServerException e) 
    	{ 
    		// A root cause identifier such as "X1" becomes " [X1]" in the message, while an empty
    		// or null identifier adds nothing.
    		String RCIMessage = "";
    		String RCICode = e.getRootCauseIdentifier();
    		if(RCICode != null && RCICode.length() > 0) 
    		{
    			RCIMessage = " [" +  RCICode + "]";
    		}
    		
    		errorMessage = CrystalReportViewerResourceManager.getStringWithParams("Error_TakeAction_common_error_server",
					reportSource.getProductLocale(), new Object[] { RCIMessage, e.getLocalizedMessage() });
			getLogger().error("Unable to get action url", e);	
		}    	
    	catch(CRTakeActionServiceException e) 
    	{         		
    		String localizedErrorMessage = CrystalReportViewerResourceManager.getString("Error_TakeAction_execute_action_error_problem", reportSource.getProductLocale());
    		// Other action service errors keep only their root cause identifier and show the
    		// generic message.
    		errorMessage = createErrorMessage(new ReportSDKException(e.getRootCauseIdentifier(), 0, localizedErrorMessage));
			getLogger().error("Unable to get action url", e);	
		}    	    	
    	catch(Exception e) 
    	{ 
    		String localizedErrorMessage = CrystalReportViewerResourceManager.getString("Error_TakeAction_execute_action_error_problem", reportSource.getProductLocale());
    		// Any other failure is reported under a fixed root cause identifier with the generic
    		// message.
    		errorMessage = createErrorMessage(new ReportSDKException("CRWEB00000143", 0, localizedErrorMessage));
			getLogger().error("Unable to get action url", e);	
		}     			
    	   	
    	// A null url, whether from an exception or a skipped condition, selects the error entry.
    	if(url != null)
    	{
    		actionJSONObj.put(RESPONSE_ACTIONURL, url);	
    	}
    	else
    	{
    		actionJSONObj.put(RESPONSE_ACTIONERROR, errorMessage);    		
    	}
    	
    	if(getLogger().isInfoEnabled()) 	
    		getLogger().info("END - Get action url");	

		return actionJSONObj;
    }
	
    
    /**
     * Rebuilds the same filter parameters used when listing, so the invoked target receives the
     * field context the user clicked on. invokeRRITarget then returns the URL.
     */
    private String getRRIURL(IActionService actionService, String bexQueryId, RequestParameterHelper requestParamHelper, PropertyBag dbFieldNameBag, String contextInfo) 
    throws CRTakeActionServiceException, UnsupportedEncodingException, WebReportingException
    {
		String targetId = requestParamHelper.getParameterFromRequest(REQUEST_TARGETID);
		List<IActionParameter> params = buildActionParameterContextList(dbFieldNameBag, contextInfo);			
		
		return actionService.invokeRRITarget(bexQueryId, targetId, params);
    }
    
    
	/**
	 * Returns an empty list when the context string is null or empty, or when there is no
	 * technical name bag. Context fields with no entry, or an empty entry, in the bag are skipped.
	 * The parameter order follows HashMap iteration, not the order in the string.
	 */
	private List<IActionParameter> buildActionParameterContextList(PropertyBag dbFieldNameBag, String contextInfo) 
	throws UnsupportedEncodingException, WebReportingException
	{
		List<IActionParameter> params = new ArrayList<IActionParameter>();
		
		if(contextInfo != null && contextInfo.length() > 0 && dbFieldNameBag != null)
		{
			HashMap<String,String> contextMap = getContextInfoMap(contextInfo);
			Iterator<String> iter = contextMap.keySet().iterator();
            while(iter.hasNext())
            {
                String dbFieldName = iter.next();
                // Each bag value is expected to be a Strings list whose index 0 holds the
                // technical name and whose optional index 1 holds the hierarchical name.
                Strings dbFieldTechnicalNames = (Strings)dbFieldNameBag.get(dbFieldName);
                if(dbFieldTechnicalNames != null && dbFieldTechnicalNames.size() > 0)  
                {
                	IActionParameter actionParam = createActionParameter(dbFieldTechnicalNames, dbFieldName, contextMap);
                	if(actionParam != null)
                	{
                		params.add(actionParam);
                	}
                }
            }		
		}		
        
        return params;		
	}


	private IActionParameter createActionParameter(Strings dbFieldTechnicalNames, String dbFieldName, HashMap<String,String> contextMap) 
	throws UnsupportedEncodingException, WebReportingException
	{
		// Examples: ["F1"] gives hierarchical name "" and a parameter, ["F1","H1"] gives a
		// parameter with "H1", and ["F1","F1"] gives null.
		String dbFieldTechnicalName = dbFieldTechnicalNames.getString(0);
		String dbFieldHierarchicalName = StringUtil.EMPTY_STRING;
		if(dbFieldTechnicalNames.size() > 1)
		{
			dbFieldHierarchicalName = dbFieldTechnicalNames.getString(1);
		}

        if(dbFieldTechnicalName.equals(dbFieldHierarchicalName))
        {
        	//we don't support hierachical fields at this point
        	//if the server doesn't return an hierarchical name an empty string will be used
        	//if the technical name equals to the hierarchical name this field is not supported
        	return null;
        }
        
		IActionParameter param = new ActionParameter();
		param.setName(dbFieldTechnicalName);
		param.setHierarchicalName(dbFieldHierarchicalName);
		// The decoded context value is the filter value, and the high value stays empty because
		// the operator is an inclusive equality.
		param.setLowValue(contextMap.get(dbFieldName));
		param.setHighValue(StringUtil.EMPTY_STRING);
		param.setFilterOperator(ActionParameterFilterOperator.Equals);
		param.setInclusive(true);

		return param;
	}
	

	/**
	 * Splits on '&', then on '=', and URL-decodes both parts as UTF-8. For example,
	 * "Region=North%20East&Year=" yields {Region="North East", Year=""}. A literal '=' inside a
	 * value must be encoded, because only the token after the first '=' is kept. A repeated name
	 * keeps its last value. Empty segments between '&' characters are skipped by StringTokenizer.
	 */
	private HashMap<String,String> getContextInfoMap(String encodedContextInfo) 
	throws UnsupportedEncodingException
	{
		HashMap<String,String> contextMap = new HashMap<String,String>();

		StringTokenizer parserContextInfo = new StringTokenizer (encodedContextInfo, "&");
        while (parserContextInfo.hasMoreTokens())
        {
        	StringTokenizer parserNameValuePair = new StringTokenizer (parserContextInfo.nextToken(), "=");
        	String dbFieldName = URLDecoder.decode(parserNameValuePair.nextToken(), "UTF-8");
        	String value = StringUtil.EMPTY_STRING;
        	if(parserNameValuePair.hasMoreTokens())
        	{
        		value = URLDecoder.decode(parserNameValuePair.nextToken(), "UTF-8");
        	}
        	
        	contextMap.put(dbFieldName, value);
        }			

		return contextMap;
	}


	/**
	 * Returns this class's static logger, so the logging done in this servlet is recorded under
	 * TakeActionServlet.
	 */
	@Override
	protected WebReportLogger getLogger()
    {
        return logger;
    }


	/**
	 * Formats the report error message
	 * 
	 * @param ex the exception that caused the error
	 * @return the formatted error message
	 */
	private String createErrorMessage(ReportSDKExceptionBase ex)
	{
		// The processor writes into an in-memory StringWriter through this print writer, and error
		// codes, forced root cause display and auto formatting are all switched off.
		HtmlPrintWriter pw = new HtmlPrintWriter(new StringWriter());
		HtmlErrorProcessor htmlErrorProcessor = new HtmlErrorProcessor(pw, false);
		htmlErrorProcessor.setShowErrorCode(false);
		htmlErrorProcessor.setForceShowRCI(false);
		htmlErrorProcessor.setUseAutoPrintFormatting(false);
		try 
		{
			ErrorManager errManager = new ErrorManager();
			errManager.addProcessor(htmlErrorProcessor);
			// The manager hands the exception to each added processor, and here that is only the
			// HTML processor.
			errManager.processErrorInfo(ex);			
		} 
		catch (IOException e) {}

		return pw.toString();
	}

}
