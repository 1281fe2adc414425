/*
 * Answers the viewer's prompting requests, over GET and POST alike, with a JSON object.
 * processRequest parses the EventArgument parameter into a JSON table, resolves the report source
 * and rebuilds the report state from the ReportStateInfo parameter. onPromptEvent then picks a
 * handler by the table's eventType. The two LOV handlers fetch or search prompt value lists, and
 * the two logon handlers read or set database credentials. The report state object is shared by
 * these steps: the set-logon handler writes merged connection infos into it and, once every
 * submitted logon works, sends it back serialized.
 */
package com.dranetor.report.web.viewer;

import com.torvevia.report.htmlrender.DatabaseLogonRenderer;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONException;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.json.JSONPromptValues;
import com.torvevia.report.web.json.JSONReportStateInfo;
import com.torvevia.report.web.shared.FlexParametersHelper;
import com.torvevia.report.web.shared.IFlexPromptingInfo;
import com.torvevia.report.web.shared.ReportSourcePromptingInfo;
import com.torvevia.report.web.shared.RequestParameterHelper;
import com.torvevia.report.web.shared.SerializationUtility;
import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.RequestTracer;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PromptingServlet extends BaseServlet
{
    /**
     * Single static logger, written to when processRequest catches an exception and handed to
     * BaseServlet through getLogger.
     */
    private final static WebReportLogger logger = new WebReportLogger(PromptingServlet.class);
    
    /**
     * Names of the two request parameters processRequest reads: the JSON event table and the
     * serialized report state.
     */
    private static final String REQUEST_EVENT_ARGUMENT = "EventArgument";
    private static final String REQUEST_REPORTSTATEINFO = "ReportStateInfo";
    
    /**
     * Key in the event table whose string value onPromptEvent matches against the four known event
     * names.
     */
    private static final String EVENT_TYPE = "eventType";
    
    /**
     * Keys read from the event table; the server id, username and password keys are looked up in
     * each entry of the setLogonData array.
     */
    private static final String EVENT_SET_LOGON_DATA         = "setLogonData";
    private static final String EVENT_SERVER_ID              = "id";
    private static final String EVENT_USERNAME               = "username";
    private static final String EVENT_PASSWORD               = "password";
    private static final String EVENT_USE_SAVED_DATA         = "savedData";
    private static final String EVENT_USE_DELEGATED_SEARCH   = "delegatedSearch";
    private static final String EVENT_PATH                   = "path";
    private static final String EVENT_PATH_VALUES            = "values";
    
    /**
     * Top-level keys of the JSON objects the handlers return to the client.
     */
    private static final String RESPONSE_LOV                = "lovs";
    private static final String RESPONSE_SEARCH_RESULTS     = "results";
    private static final String RESPONSE_REPORT_STATE_INFO  = "reportStateInfo";
    
    /**
     * GET and POST share one path; with no context passed in, this servlet's own context is used.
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
     * Overloads that take an explicit servlet context instead of this servlet's own, with the same
     * processing.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response, ServletContext sc) throws ServletException, IOException
    {
        processRequest(request, response, sc);
    }
    
    protected void doPost(HttpServletRequest request, HttpServletResponse response, ServletContext sc) throws ServletException, IOException
    {
        processRequest(request, response, sc);
    }
    
    /**
     * Writes exactly one JSON result per request: an error object for a bad argument, a missing
     * report source or any exception, or otherwise whatever onPromptEvent returns, which is null
     * for an unrecognised event type.
     */
    private void processRequest(HttpServletRequest request, HttpServletResponse response, ServletContext sc)
    {
        JSONObject result = null;
        
        try
        {
            // Paired with endTrace in the finally block, so the trace is closed even on the early
            // returns below.
            RequestTracer.beginTrace(this.getClass(), "doPrompting", null);
            
            RequestParameterHelper requestParamHelper = new RequestParameterHelper(request, sc, request.getLocale());
            
            String eventArgument = requestParamHelper.getParameterFromRequest(REQUEST_EVENT_ARGUMENT);
            Object parsedArgument = JSONObject.parse(eventArgument);
            // Only a JSON object is accepted; any other parsed value, such as an array, is treated
            // as a malformed argument.
            JSONObject argumentTable = (parsedArgument instanceof JSONObject) ? (JSONObject) parsedArgument : null;
            if(argumentTable==null)
            {
                // No message key is given, so the client gets a generic error.
                jsonToResponse(handleError(""), response);
                return;
            }
            
            IReportSource reportSource = getReportSource(requestParamHelper);
            if(reportSource==null)
            {
                // This error is looked up by key in the request's locale.
                jsonToResponse(handleError("Error_NoReportSource", request.getLocale()), response);
                return;
            }
            
            String serializedReportStateInfo = requestParamHelper.getParameterFromRequest(REQUEST_REPORTSTATEINFO);
            
            // Starts from an empty state, which is kept when the parameter is absent or
            // JSONReportStateInfo.Create yields null.
            IReportStateInfo reportStateInfo = new ReportStateInfo();
            JSONReportStateInfo reportStateInfoJSON = JSONReportStateInfo.Create(serializedReportStateInfo);
            if(null!=reportStateInfoJSON)
                reportStateInfo = reportStateInfoJSON.getReportStateInfo();
            
            // Malformed fields inside the table, such as a bad UUID or a wrong cast, throw here
            // and are caught below.
            result = onPromptEvent(argumentTable, reportSource, reportStateInfo);
        }
        catch(Exception e)
        {
            // The error is logged with its stack trace, and the generic error object then goes
            // through the same jsonToResponse call as a normal result.
            logger.error("Unable to process request", e);
            result = handleError("");
        }
        finally
        {
            RequestTracer.endTrace(this.getClass(), "doPrompting", null);
        }
        
        jsonToResponse(result, response);
    }
    
    /**
     * The cast expects a String; if eventType is absent, the equals call throws
     * NullPointerException, which processRequest turns into the generic error.
     */
    private JSONObject onPromptEvent(JSONObject argumentTable, IReportSource reportSource, IReportStateInfo reportStateInfo)
        throws ReportSDKExceptionBase, JSONException, IOException
    {
        String promptEventType = (String)argumentTable.get(EVENT_TYPE);
        
        if( promptEventType.equals( "flexPromptingFetchLOV" ) )
        {
            return onFetchLOVEvent(argumentTable, reportSource, reportStateInfo);
        }
        else if( promptEventType.equals( "flexPromptingSearchLOV" ) )
        {
            return onSearchLOVEvent(argumentTable, reportSource, reportStateInfo);
        }
        else if( promptEventType.equals( "flexPromptingFetchLogon" ) )
        {
            return onFetchLogonEvent(argumentTable, reportSource, reportStateInfo);
        }
        else if( promptEventType.equals( "flexPromptingSetLogon" ) )
        {
            return onSetLogonEvent(argumentTable, reportSource, reportStateInfo);
        }
        
        // An unknown event type produces null rather than an error object.
        return null;
    }
    
    /**
     * Returns {"lovs": [...]} holding one range of values of the LOV network. The range runs from
     * startIndex to endIndex, both of which must arrive as JSON integers or the casts fail.
     */
    private JSONObject onFetchLOVEvent(JSONObject argumentTable, IReportSource reportSource, IReportStateInfo reportStateInfo)
        throws ReportSDKExceptionBase
    {
        String lovNetworkUUIDString = (String)argumentTable.get("lovNetworkUUID");
        // UUID.fromString throws IllegalArgumentException for a malformed string; that aborts the
        // request and ends in the generic error.
        UUID   lovNetworkUUID = UUID.fromString(lovNetworkUUIDString);
        int    startIndex = ((Integer)argumentTable.get("startIndex")).intValue();
        int    endIndex   = ((Integer)argumentTable.get("endIndex")).intValue();

        // Left as a possibly null Boolean and passed to the helper unchanged.
        Boolean useSavedData = (Boolean) argumentTable.get(EVENT_USE_SAVED_DATA);
        
        JSONArray promptUUIDs  = (JSONArray)argumentTable.get("promptUUIDs");
        JSONArray promptValues = (JSONArray)argumentTable.get("promptValues");
        // The UUID and value arrays are parallel lists, so index i of one goes with index i of the
        // other; the helper turns them into a map.
        Map promptUUIDToValuesMap = FlexParametersHelper.jsonArrayToUUIDValuesMap(promptUUIDs, promptValues); 
        
        JSONArray dependentPromptUUIDs = (JSONArray)argumentTable.get("dependentPromptUUIDs");
        JSONArray dependentPromptValues = (JSONArray)argumentTable.get("dependentPromptValues");
        Map dependentPromptUUIDToValuesMap = FlexParametersHelper.jsonArrayToUUIDValuesMap(dependentPromptUUIDs, dependentPromptValues);
        
        // optional path values, if given
        JSONArray path = null;
        // The path is optional: it is used only when the object exists and carries a values array,
        // and otherwise null is passed on.
        JSONObject jsonPath = (JSONObject)argumentTable.get(EVENT_PATH);
        if( (jsonPath != null) && jsonPath.containsKey(EVENT_PATH_VALUES) )
        {
            path = (JSONArray)jsonPath.get(EVENT_PATH_VALUES);
        }
        
        // get prompting info for given report source & report state info
        IFlexPromptingInfo promptingInfo = ReportSourcePromptingInfo.createAll(reportSource, reportStateInfo, true);
        
        // use the content locale for LOV values
        Locale contentLocale = reportSource.getPreferredViewingLocale();
        
        // Prompt info is built from the full prompt set, and values are formatted in the report's
        // preferred viewing locale rather than the request locale.
        JSONArray lovJSON = FlexParametersHelper.getLOVData(promptingInfo, lovNetworkUUID, promptUUIDToValuesMap, dependentPromptUUIDToValuesMap, startIndex,  endIndex, contentLocale, useSavedData, path);
        
        JSONObject response = new JSONObject();
        // The JSONObject that put returns is returned straight to the caller as the response.
        return response.put(RESPONSE_LOV, lovJSON);
    }
    
    /**
     * Unlike the fetch handler, this one works on a single prompt UUID and a search string. Only
     * dependent prompt values are sent, and there is no index range; results come back under
     * "results".
     */
    private JSONObject onSearchLOVEvent(JSONObject argumentTable, IReportSource reportSource, IReportStateInfo reportStateInfo)
        throws ReportSDKExceptionBase
    {
        String lovNetworkUUIDString = (String)argumentTable.get("lovNetworkUUID");
        UUID   lovNetworkUUID = UUID.fromString(lovNetworkUUIDString);
        
        String promptUUIDString = (String)argumentTable.get("promptUUID");
        UUID   promptUUID = UUID.fromString(promptUUIDString);
        
        Boolean useSavedData = (Boolean) argumentTable.get(EVENT_USE_SAVED_DATA);
        
        // May be null, like useSavedData; both go to getSearchResults unchanged.
        Boolean useDelegatedSearch = (Boolean) argumentTable.get(EVENT_USE_DELEGATED_SEARCH);
        
        String searchString  = (String) argumentTable.get("searchString");
                
        JSONArray dependentPromptUUIDs = (JSONArray)argumentTable.get("dependentPromptUUIDs");
        JSONArray dependentPromptValues = (JSONArray)argumentTable.get("dependentPromptValues");
        Map dependentPromptUUIDToValuesMap = FlexParametersHelper.jsonArrayToUUIDValuesMap(dependentPromptUUIDs, dependentPromptValues);
        
        // get the prompting info object for the report source
        IFlexPromptingInfo promptingInfo = ReportSourcePromptingInfo.createAll(reportSource, reportStateInfo, true);
        
        // use the content locale for LOV values
        Locale contentLocale = reportSource.getPreferredViewingLocale();
        
        JSONPromptValues results = FlexParametersHelper.getSearchResults(promptingInfo, lovNetworkUUID, promptUUID, searchString, dependentPromptUUIDToValuesMap, contentLocale, useSavedData, useDelegatedSearch);
        
        JSONObject response = new JSONObject();
        return response.put(RESPONSE_SEARCH_RESULTS, results);
    }
    
    /**
     * The prompt unit id arrives under the lovNetworkUUID key. When saved data is asked for and
     * allowed, this returns {"useSavedData": true} without asking the server for logon infos;
     * otherwise it returns the logon data the report source reports.
     */
    private JSONObject onFetchLogonEvent(JSONObject argumentTable, IReportSource reportSource, IReportStateInfo reportStateInfo)
        throws ReportSDKExceptionBase
    {
        // get the prompting info object for the report source
        IFlexPromptingInfo promptingInfo = ReportSourcePromptingInfo.createAll(reportSource, reportStateInfo, true);
        
        String promptUnitIDString = (String)argumentTable.get("lovNetworkUUID");
        UUID   promptUnitID = UUID.fromString(promptUnitIDString);
        
        // The null check below avoids unboxing a missing flag.
        Boolean useSavedData = (Boolean) argumentTable.get(EVENT_USE_SAVED_DATA);
        
        // saved data was requested
        if( (useSavedData!=null) && useSavedData )
        {
            // check if can use saved data
            boolean canUseSavedData = FlexParametersHelper.canUseSavedDataForPrompts(promptingInfo, promptUnitID);
            
            if( canUseSavedData )
            {
                JSONObject useSavedDataResult = new JSONObject();
                return useSavedDataResult.put("useSavedData", true);
            }
        }
        
        // build the prompting request
        IPromptingRequestInfo promptingRequestInfo = new PromptingRequestInfo();
        // Requests logon infos for this report state instead of all of them.
        promptingRequestInfo.setAll(false);
        promptingRequestInfo.setReportStateInfo(reportStateInfo);
        
        // set the report name on prompting request info object if not blank
        String reportName = FlexParametersHelper.getReportName(promptingInfo, promptUnitID);
        // A null or empty report name leaves the request's report name unset.
        if( (reportName!=null) && (reportName.length()>0) )
            promptingRequestInfo.setReportName(reportName);
        
        // get data from the server
        promptingRequestInfo.setFetchFromServer(true);
        // Fetching from the server was switched on just above, before this query.
        ConnectionInfos connectionInfos = reportSource.getPromptDatabaseLogOnInfos(promptingRequestInfo);
        
        // The logon data is formatted in the product locale, not the content locale used for LOVs.
        return FlexParametersHelper.getLogonData(connectionInfos, reportSource.getProductLocale(), "");
    }
    
    /**
     * Works in three steps. It asks, without going to the server, which connections need a logon.
     * It copies submitted credentials onto those connections, swapping them into the state's list.
     * Then it asks again from the server and returns whichever submitted connections still fail,
     * or the serialized state if none do.
     */
    private JSONObject onSetLogonEvent(JSONObject argumentTable, IReportSource reportSource, IReportStateInfo reportStateInfo)
        throws ReportSDKExceptionBase, JSONException, IOException
    {
        // Throws JSONException if the setLogonData array is missing.
        JSONArray logonDataArray = argumentTable.getJSONArray(EVENT_SET_LOGON_DATA);
        
        IPromptingRequestInfo promptingRequestInfo = new PromptingRequestInfo();
        promptingRequestInfo.setAll(false);
        // Unlike the fetch-logon handler, on-demand subreports are included, so their connections
        // can be matched as well.
        promptingRequestInfo.setIncludeOndemandSubreport(true);
        promptingRequestInfo.setReportStateInfo(reportStateInfo);
        promptingRequestInfo.setFetchFromServer(false);
        // Only ids found in this list are applied; submitted entries matching none of them are
        // skipped.
        ConnectionInfos missingConnectionInfos = reportSource.getPromptDatabaseLogOnInfos(promptingRequestInfo);
        
        //get the current connections to update with any new data we've gotten
        ConnectionInfos existingConnectionInfos = reportStateInfo.getDatabaseLogOnInfos();
        // A new empty list stands in for a missing one so the adds below work; it becomes the
        // state's list further down.
        if(null == existingConnectionInfos)
            existingConnectionInfos = new ConnectionInfos();
        
        //put all new connection info data in
        for(int i = 0; i < logonDataArray.size(); i++)
        {
            JSONObject logonData = logonDataArray.getJSONObject(i);
            String connectionId = logonData.getString(EVENT_SERVER_ID);
            IConnectionInfo updatedConnectionInfo = findConnectionInfo(missingConnectionInfos, connectionId);
            if(null != updatedConnectionInfo)
            {
                String userName = logonData.getString(EVENT_USERNAME);
                String encryptedPassword = logonData.getString(EVENT_PASSWORD);
                
                // The password arrives encrypted and is decrypted before it is set on the
                // connection.
                String password = SerializationUtility.decryptString(encryptedPassword);
                
                updatedConnectionInfo.setUserName(userName);
                updatedConnectionInfo.setPassword(password);
                
                //now check the existing connection info to see if we need to remove the matching connection if it exists
                IConnectionInfo existingConnectionInfo = findConnectionInfo(existingConnectionInfos, connectionId);
                // Removing the old entry with the same server id first keeps one entry per
                // submitted id; for example, existing [A, B] with A resubmitted becomes [B, A'].
                if(null != existingConnectionInfo)
                    existingConnectionInfos.remove(existingConnectionInfo);
                
                existingConnectionInfos.add(updatedConnectionInfo);
            }
        }
        
        // get the logon prompt data from the server
        promptingRequestInfo.setFetchFromServer(true);
        // The merged list must be stored in the state before the server query below, or the server
        // would check the old credentials.
        reportStateInfo.setDatabaseLogOnInfos(existingConnectionInfos);
        ConnectionInfos stillMissingConnectionInfos = reportSource.getPromptDatabaseLogOnInfos(promptingRequestInfo);
        
        //keep only the connections that were sent, but also returned to us
        stillMissingConnectionInfos = getLogonFailedConnections(stillMissingConnectionInfos, existingConnectionInfos);
        
        // A non-empty list means some submitted credentials still fail, and they are sent back for
        // the user to enter again.
        if( stillMissingConnectionInfos.size() > 0 )
        {
            // if there is still missing data, return the missing data
            // to the client so that it may be displayed to user for input
            return FlexParametersHelper.getLogonData(stillMissingConnectionInfos, reportSource.getProductLocale(), "");
        }
        else
        {
            JSONObject response = new JSONObject();
            JSONReportStateInfo reportStateInfoJSON = JSONReportStateInfo.Create(reportStateInfo);
            // The state that now holds the credentials is returned as a string, in the same JSON
            // form processRequest reads from the ReportStateInfo parameter.
            return response.put(RESPONSE_REPORT_STATE_INFO, reportStateInfoJSON.toString());
        }
    }
    
    //Returns the failed connections that are also among the provided connections.
    private static ConnectionInfos getLogonFailedConnections(ConnectionInfos failedConns, ConnectionInfos providedConns)
    {
        // Keeps the failed connections whose server id appears among the provided ones, in failed
        // order; for example, failed {A, C} and provided {A, B} give {A}.
        ConnectionInfos connectionInfos = new ConnectionInfos();
        for(IConnectionInfo failedConn : failedConns)
        {
            //for every failed connection, check whether it was one of the provided ones
            if(null != findConnectionInfo(providedConns, failedConn))
                connectionInfos.add(failedConn);
        }
        
        return connectionInfos;
    }
    
    private static IConnectionInfo findConnectionInfo(ConnectionInfos connectionInfos, IConnectionInfo conn)
    {
        // A null connection matches nothing; otherwise its server id string is looked up in the
        // list.
        if(null == conn)
            return null;
        
        String serverID = DatabaseLogonRenderer.getServerIDString(conn, "");
        return findConnectionInfo(connectionInfos, serverID);
    }
    private static IConnectionInfo findConnectionInfo(ConnectionInfos connectionInfos, String searchId)
    {
        // A linear scan that compares server id strings and returns the first match, or null for a
        // null list or when no id matches.
        if(null == connectionInfos)
            return null;
        
        for(int i = 0; i < connectionInfos.size(); i++)
        {
            IConnectionInfo connectionInfo = connectionInfos.getConnectionInfo(i);
            String currentId = DatabaseLogonRenderer.getServerIDString(connectionInfo, "");
            if(currentId.equals(searchId))
                return connectionInfo;
        }

        return null;
    }

    /**
     * Supplies this class's static logger to BaseServlet.
     */
    @Override
    protected WebReportLogger getLogger()
    {
        return logger;
    }
}
