/*
 * Converts a report's state into a JSON object of string entries and back. Parameter fields and
 * interactive sort infos are stored as XML, database logon infos as an encrypted serialized
 * string, and the two selection formulas as plain text. Each entry is written only when its source
 * is present and serializes to a non-empty string, so any key may be absent. getReportStateInfo
 * reverses the mapping, filling a new state only with the parts whose keys are present.
 */
package com.torvevia.report.web.json;

import com.torvevia.report.web.shared.SerializationUtility;
import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;

import java.io.IOException;
import java.util.ListIterator;

import org.xml.sax.SAXException;

public class JSONReportStateInfo extends JSONObject {    
    /**
     * Entry keys; Create(JSONObject) copies exactly these five from another object.
     */
    static final String LOGON_INFO				= "logOnInfo";
    static final String PROMPTING_INFO			= "prptInfo";
    static final String SELECTION_FORMULA		= "slnFmla";
    static final String VIEWTIME_SELECTION_FORMULA = "vtSlnFmla";
    static final String INTERACTIVE_SORT_INFO	= "iSortInfo";

    private static final WebReportLogger logger = new WebReportLogger(JSONReportStateInfo.class);

    /**
     * Returns null for a null state; otherwise serialization may throw IOException.
     */
    public static JSONReportStateInfo Create(IReportStateInfo reportStateInfo) throws IOException {
        if (reportStateInfo == null) return null;
        return new JSONReportStateInfo(reportStateInfo);
    }

    /**
     * Creates a report state info holding only the report state keys of the source.
     * 
     * @param sourceStateInfo the object to copy the report state keys from.
     * @return the JSONReportStateInfo, or null if sourceStateInfo is null.
     */
    public static JSONReportStateInfo Create(JSONObject sourceStateInfo) {
        if (sourceStateInfo == null) return null;
        String[] keys = { INTERACTIVE_SORT_INFO, PROMPTING_INFO, LOGON_INFO, SELECTION_FORMULA, VIEWTIME_SELECTION_FORMULA }; 
        return new JSONReportStateInfo(sourceStateInfo, keys);
    }

    /**
     * A null string or one that does not parse yields null; a parse failure is also logged rather
     * than thrown.
     */
    public static JSONReportStateInfo Create(String jsonString) {
        if (jsonString == null) return null;
        JSONReportStateInfo reportStateInfo = null;
        try {
            reportStateInfo = new JSONReportStateInfo(jsonString);
        } catch (JSONException jex) {
            logger.error("Unable to create JSONReportStateInfo from JSONString",jex);
        }
        return reportStateInfo;
    }

    private JSONReportStateInfo(JSONObject sourceStateInfo, String[] keys) {
        // copies only the given keys from sourceStateInfo.
        super(sourceStateInfo, keys);
    }

    private JSONReportStateInfo(String jsonString) throws JSONException {
        super(jsonString);
    }
    
    private JSONReportStateInfo(IReportStateInfo reportStateInfo) throws IOException {
        Fields paramFields = reportStateInfo.getParameterFields();
        // Serialize the parameter info, without browse fields and default values.
        if (paramFields != null)
        {
            ListIterator iter = paramFields.listIterator();
            // Clears the browse field and default values on each parameter field before
            // serializing, so the stored XML leaves them out; the field objects themselves are
            // changed.
            while (iter.hasNext()) {
                ParameterField paramField = (ParameterField)iter.next();
                paramField.setBrowseField(null);
                paramField.setDefaultValues(null);
            }
            
            String sPrompts = SerializationUtility.getXMLFromObject(paramFields);
            if (sPrompts != null && !sPrompts.equals("")) {
                put(PROMPTING_INFO, sPrompts);
            }
        }

        ConnectionInfos connectionInfos = reportStateInfo.getDatabaseLogOnInfos();
        if (connectionInfos != null) {
            // Logon data is stored encrypted and must be read back through
            // deserializeAndDecryptObject, as getReportStateInfo does.
            String sLogon = SerializationUtility.serializeAndEncryptObject(connectionInfos);
            if (sLogon != null && !sLogon.equals("")) {
                put(LOGON_INFO, sLogon);
            }
        }
        
        String selectionFormula = reportStateInfo.getSelectionFormula();
        if (selectionFormula != null && !selectionFormula.equals("")) {
            put(SELECTION_FORMULA, selectionFormula);
        }
        
        String viewTimeSelectionFormula = reportStateInfo.getViewTimeSelectionFormula();
        if (viewTimeSelectionFormula != null && !viewTimeSelectionFormula.equals("")) {
            put(VIEWTIME_SELECTION_FORMULA, viewTimeSelectionFormula);
        }
        
        SortInfos sortInfos = reportStateInfo.getInteractiveSortInfos();
        if (sortInfos != null) {
            String sSortInfos = SerializationUtility.getXMLFromObject(sortInfos);
            if (sSortInfos != null && !sSortInfos.equals("")) {
                put(INTERACTIVE_SORT_INFO, sSortInfos);
            }
        }
    }

    /**
     * Each stored entry must be a String, as the constructor writes it; any other value under one
     * of these keys fails with ClassCastException.
     */
    public IReportStateInfo getReportStateInfo() throws IOException, SAXException {
        IReportStateInfo reportStateInfo = new ReportStateInfo();

        // The formulas are restored whenever their key exists, while the other parts also need a
        // non-null stored value and a non-null decoded object.
        if (containsKey(SELECTION_FORMULA)) {
            reportStateInfo.setSelectionFormula((String)get(SELECTION_FORMULA));
        }
        if (containsKey(VIEWTIME_SELECTION_FORMULA)) {
            reportStateInfo.setViewTimeSelectionFormula((String)get(VIEWTIME_SELECTION_FORMULA));
        }

        Object oLogonInfo = get(LOGON_INFO);
        if (oLogonInfo != null) {
            Object oConnectionInfos = SerializationUtility.deserializeAndDecryptObject((String) oLogonInfo);
            if (oConnectionInfos != null) {
                reportStateInfo.setDatabaseLogOnInfos((ConnectionInfos)oConnectionInfos);
            }
        }
        
        Object oPrompts = get(PROMPTING_INFO);
        if (oPrompts != null) {
            Object oParameters = SerializationUtility.getObjectFromXML((String)oPrompts);
            if (oParameters != null ) {
                reportStateInfo.setParameterFields((Fields)oParameters);
            }
        }

        Object oInteractiveSortInfos = get(INTERACTIVE_SORT_INFO);
        if (oInteractiveSortInfos != null) {
            Object iSortInfos = SerializationUtility.getObjectFromXML((String)oInteractiveSortInfos);
            if (iSortInfos != null) {
                reportStateInfo.setInteractiveSortInfos((SortInfos)iSortInfos);
            }
        }
        
        return reportStateInfo;
    }    
}
