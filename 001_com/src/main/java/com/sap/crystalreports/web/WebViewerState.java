/*
 * Holds a web viewer's per-session state and converts it to and from a JSONObject. load rebuilds
 * the request context from the view context, subreport request context and report state info
 * entries, then reads the last-refreshed flag and date and the parameter fields. save writes the
 * same entries back under the same keys. The request context is created on demand by
 * getRequestContext, which save relies on before it reads the field directly. The session time
 * zone is kept only through its accessors.
 */
package com.sap.crystalreports.web;

import com.torvevia.report.web.json.JSONException;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.json.JSONReportStateInfo;
import com.torvevia.report.web.shared.SerializationUtility;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.io.IOException;
import java.util.TimeZone;

import org.xml.sax.SAXException;

public class WebViewerState
{

    /**
     * These keys are shared by load and save; changing one breaks reading state that save wrote
     * earlier.
     */
    static final String VIEW_CONTEXT = "viewContext";
    static final String SUBREPORT_REQUEST_CONTEXT = "subreportRequestContext";
    static final String REPORT_STATE_INFO = "reportStateInfo";
    static final String LAST_REFRESHED_DATE_KNOWN = "knowLRD";
    static final String LAST_REFRESHED_DATE = "lastRefreshedDate";
    static final String SESSION_TIMEZONE_ID = "sessionTimeZone";
    static final String PARAMETER_FIELDS = "parameterFields";
        
    private RequestContext requestContext;  
    private boolean isKnowLRD = false;
    private String lastRefreshedDate = null;
    private TimeZone sessionTimeZone =null;
    // data relevant to the parameter page dialog
    private Fields parameterFields = null;
        
    /**
     * Builds a context holding an empty ReportStateInfo on the first call, so this never returns
     * null.
     */
    RequestContext getRequestContext()
    {
        if( requestContext == null)
        {
            requestContext = new RequestContext();
            requestContext.setReportStateInfo(new ReportStateInfo());
        }
        
        return requestContext;
    }
    
    void setIsLastKnownRefreshedDate(boolean knowLRD)
    {
        isKnowLRD = knowLRD;
    }
    
    boolean getIsLastKnowRefreshedDate()
    {
        return isKnowLRD;
    }
    
    void setLastRefreshedDate(String lastRD)
    {
        lastRefreshedDate = lastRD;
    }
    
    String getLastRefreshedDate()
    {
        return lastRefreshedDate;
    }
            
    void setSessionTimeZone(TimeZone timeZone)
    {
        sessionTimeZone = timeZone;
    }
    
    TimeZone getSessionTimeZone()
    {
        return sessionTimeZone;
    }
    
    void setParameterFields(Fields newParamFields)
    {
        parameterFields = newParamFields;
    }
    
    Fields getParameterFields()
    {
        return parameterFields;
    }
    
    /**
     * load the relevant ViewerState data from a JSONObject.
     * 
     * @param json
     */
    void load(JSONObject json) throws ReportSDKExceptionBase, JSONException, IOException, SAXException
    {
        // A null or empty object leaves every field, including the existing request context,
        // untouched.
        if( json == null || json.size() == 0)
            return;
        
        // Only the request context is rebuilt here; the flag, date and parameter fields keep their
        // old values when their keys are absent.
        requestContext = new RequestContext();

        // ViewContext
        Object oViewContext = json.get(VIEW_CONTEXT);
        if( oViewContext instanceof JSONObject )
            ViewerState.loadViewContext(requestContext, (JSONObject)oViewContext);
                
        // SubreportRequestContext
        Object oSubreportRequestContext = json.get(SUBREPORT_REQUEST_CONTEXT);
        if( oSubreportRequestContext instanceof JSONObject )
            ViewerState.loadSubreportRequestContext(requestContext, (JSONObject)oSubreportRequestContext);
                 
        // ReportStateInfo
        IReportStateInfo reportStateInfo = null;
        Object oReportStateInfo = json.get(REPORT_STATE_INFO);
        if( oReportStateInfo instanceof JSONObject )
        {
            JSONReportStateInfo reportStateInfoJSON = JSONReportStateInfo.Create((JSONObject)oReportStateInfo);
            reportStateInfo = reportStateInfoJSON.getReportStateInfo();
        }
        else
        {
            // Without a report state entry a fresh ReportStateInfo is used, so the rebuilt context
            // still carries one.
            reportStateInfo = new ReportStateInfo();
        }
        requestContext.setReportStateInfo(reportStateInfo);
                                 
        // Last known refresh date         
        Object oKnowLRD = json.get(LAST_REFRESHED_DATE_KNOWN);
        // An entry of the wrong type is ignored rather than failing, and the previous value stays.
        if( oKnowLRD instanceof Boolean )
            isKnowLRD = ((Boolean)oKnowLRD).booleanValue();

        // Last refreshed date
        Object oLastRD = json.get(LAST_REFRESHED_DATE);
        if( oLastRD instanceof String )
            lastRefreshedDate = (String)oLastRD;        
                
        Object oParameterFields = json.get(PARAMETER_FIELDS);
        if( oParameterFields != null )
        {
            // The entry is expected to be the XML text that save produced with getXMLFromObject; a
            // null result keeps the old fields.
            Object oParameters = SerializationUtility.getObjectFromXML((String)oParameterFields);
            if( oParameters != null )
                parameterFields = (Fields)oParameters;
        }
                
    }
    
    /**
     * Save the relevant viewer state information to a JSONObject.
     * 
     * @return the saved viewer state
     */
    JSONObject save() throws IOException
    {    
        JSONObject json = new JSONObject();
        
        // ViewContext
        JSONObject viewContextJSON = ViewerState.saveViewContext(getRequestContext());
        // Empty sections are left out; for report state, load then falls back to a new
        // ReportStateInfo.
        if( viewContextJSON != null && viewContextJSON.size() > 0 )
            json.put(VIEW_CONTEXT, viewContextJSON);
        
        // SubreportRequestContext
        JSONObject subreportRequestContextJSON = ViewerState.saveSubreportRequestContext(requestContext);
        if( subreportRequestContextJSON != null && subreportRequestContextJSON.size() > 0 )
            json.put(SUBREPORT_REQUEST_CONTEXT, subreportRequestContextJSON);
                 
        // ReportStateInfo
        JSONReportStateInfo reportStateInfoJSON = JSONReportStateInfo.Create(requestContext.getReportStateInfo());
        if( reportStateInfoJSON != null && reportStateInfoJSON.size() > 0 )
            json.put(REPORT_STATE_INFO, reportStateInfoJSON);
            
        // Last known refresh date        
        json.put(LAST_REFRESHED_DATE_KNOWN, new Boolean(getIsLastKnowRefreshedDate()));
        
        // Last refreshed date
        if( lastRefreshedDate != null && !lastRefreshedDate.equals("") )
            json.put(LAST_REFRESHED_DATE, lastRefreshedDate);  
        
        // Parameter fields
        if( parameterFields != null )
        {
            // Parameter fields travel as an XML string inside the JSON, which load turns back into
            // Fields.
            String sParameterFields = SerializationUtility.getXMLFromObject(parameterFields);
            if( sParameterFields != null && !sParameterFields.equals("") )
                json.put(PARAMETER_FIELDS, sParameterFields);
        }
                
        return json;
    }
            
}
