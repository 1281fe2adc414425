/*
 * Converts prompt values to and from a JSON array of value objects. Outbound, either a prompt
 * value list or a window of LOV cursor rows goes through getPromptValueJSON. That method writes a
 * range as start and end bound objects, and a discrete value as its value string, one label per
 * LOV column, an optional ancestor path and a hasChildren flag. Inbound, toPromptValueList reads
 * the same shapes back against a prompt's value type, treating an object with a value key as
 * discrete and any other as a range. Ancestor paths recurse in both directions.
 */
package com.torvevia.report.web.json;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVCursor.IHierarchical;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.ILOVInfo.IColumn;
import com.torvevia.lov.ILOVInfo.ILOVMetadata;
import com.torvevia.lov.ILOVInfo.IRow;
import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.IPromptValue.IDiscrete;
import com.torvevia.prompting.objectmodel.common.IPromptValue.IPromptValueList;
import com.torvevia.prompting.objectmodel.common.IPromptValue.IRange;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.reports.crprompting.CRPromptValue;
import com.torvevia.reports.crprompting.PromptingUtils;
import com.torvevia.reports.crprompting.ValueConverter;
import com.dranetor.reports.common.value.FormulaValue;
import com.dranetor.reports.common.value.RangeValue;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JSONPromptValues extends JSONArray {
    /**
     * Keys of the value objects: a discrete entry has value, labels and optionally path and
     * hasChildren, while a range entry has start and/or end, each bound holding inc and value.
     */
    public static final String START 			= "start";
    public static final String END				= "end";
    public static final String INC				= "inc";
    public static final String LABELS		 	= "labels";
    public static final String VALUE			= "value";
    public static final String VALUES		 	= "values";
    public static final String PATH				= "path";
    public static final String INDICES			= "indices";
    public static final String HAS_CHILDREN		= "hasChildren";
    
    private static final WebReportLogger logger = new WebReportLogger(JSONPromptValues.class);

    /**
     * Wraps an already-built JSON array, such as one posted from the client, so it can be parsed
     * with toPromptValueList.
     */
    public static JSONPromptValues Create (JSONArray promptData)
    {
        return new JSONPromptValues(promptData);
    }
    
    private JSONPromptValues(JSONArray promptData) {
        for (int i = 0; i < promptData.size(); i++ ) {
            add(promptData.get(i));
        }
    }

    public static JSONPromptValues Create (IPromptValueList values, ILOVMetadata lovMetadata, Locale locale)
    {
        return new JSONPromptValues (values, lovMetadata, locale);
    }
    
    public static JSONPromptValues Create(ILOVCursor lovCursor, ILOVMetadata lovMetadata, int startIndex, int endIndex, Locale locale) throws ReportSDKException {
        // A negative start index is clamped to zero, and advanceCursor then leaves the cursor
        // where it is.
        if (startIndex < 0) startIndex = 0;
        return new JSONPromptValues(lovCursor, lovMetadata, startIndex, endIndex, locale);
    }

    // Reads the cursor rows from startIndex up to (excluding) endIndex; endIndex <= 0 reads to the end.
    private JSONPromptValues(ILOVCursor lovCursor, ILOVMetadata lovMetadata, int startIndex, int endIndex, Locale contentLocale) throws ReportSDKException {
        // A null cursor yields an empty array.
        if (lovCursor == null ) return;
        
        try {
            lovCursor = advanceCursor(lovCursor, startIndex);
            
            while (!lovCursor.isEOF()) {
                int currentRowIndex = lovCursor.getCurrentRowNumber(); 
                // The bound is tested against the cursor's own row number, so skipped rows still
                // count toward the window; with endIndex 20, reading stops at the first row
                // numbered 20 or more.
                if (endIndex > 0 ) {
                     if (currentRowIndex >= endIndex) return;
                }

                IRow row = lovCursor.getCurrentRow();
                // A missing row ends the read early, keeping the values gathered so far.
                if (row == null ) return;
                
                IPromptValue actualValue = row.getValueFromValueColumn();
    
                // Rows whose value column is null or null-valued are skipped, but the cursor still
                // advances past them.
                if (actualValue != null && !actualValue.isNull()) {
                    boolean hasChildren = false; 
                    // Only hierarchical cursors report children; entries from flat cursors never
                    // get hasChildren.
                    if (lovCursor instanceof IHierarchical) {
                        hasChildren = ((IHierarchical)lovCursor).getCurrentHasChildren();
                    }
                    add(getPromptValueJSON(actualValue, hasChildren, lovMetadata, contentLocale));
                }
                
                lovCursor.moveNext();
            }
        }
        catch (ReportSDKException e) {
            // On a cursor error the failure is logged and the array keeps the rows added before
            // it, so callers get a partial result rather than an exception.
            logger.error("Unable to construct JSONPromptValues",e);
        }
    }

    private JSONPromptValues(IPromptValueList values, ILOVMetadata lovMetadata, Locale locale) {
        for (int i = 0; i < values.size(); i++) {
            IPromptValue value = (IPromptValue) values.get(i);
            // Values from a list never carry hasChildren, and ancestor paths are built this way
            // too.
            add(getPromptValueJSON(value, false, lovMetadata, locale));
        }
    }

    
    /**
     * Builds one value object, or returns null for a null or null-valued input.
     */
    private JSONObject getPromptValueJSON(IPromptValue value, boolean hasChildren, ILOVMetadata lovMetadata, Locale contentLocale) {
        if (value != null && !value.isNull()) {
            JSONObject valueJSON = new JSONObject();
            
            if (value instanceof IRange) // it's a range
            {
                IRange rangeValue = (IRange)value;
    
                IDiscrete startValue = rangeValue.getStartValue();
                IDiscrete endValue = rangeValue.getEndValue();
    
                // A bound is written only when present, so an open-ended range has just start or
                // just end; inc holds the inclusiveness flag as the text true or false.
                if (startValue != null && !startValue.isNull()) {
                    JSONObject startElement = new JSONObject();
                    startElement.put(INC, String.valueOf(rangeValue.includeStart()));
                    startElement.put(VALUE, ValueConverter.getIValueString(startValue));
                    valueJSON.put(START, startElement);
                }
        
                if (endValue != null && !endValue.isNull()) {
                    JSONObject endElement = new JSONObject();
                    endElement.put(INC, String.valueOf(rangeValue.includeEnd()));
                    endElement.put(VALUE, ValueConverter.getIValueString(endValue));
                    valueJSON.put(END, endElement);
                }
            } 
            else // not a range
            {
                IDiscrete discreteValue = (IDiscrete)value;
                String valueString = ValueConverter.getIValueString(discreteValue);
                
                List formattedValues = new ArrayList();
                
                // When the value carries its own LOV row, each discrete cell becomes a label in
                // column order and range cells are dropped, so labels can be shorter than the row.
                if (PromptingUtils.hasRowData(value)) { //cached LOV
                    IRow row = discreteValue.getLOVRow();
                    for (int i = 0; i < row.size(); i++) {
                        Object oValue = row.get(i);
                        if (oValue instanceof IDiscrete) { // ignore range values
                            IDiscrete rowValue = (IDiscrete) oValue;
                            formattedValues.add(PromptingUtils.getFormattedPromptValue(rowValue, contentLocale));
                        }
                    }
                    
                } else {
                    // Without row data the labels are padded to the column count, with the
                    // formatted value only at the value column; for example 3 columns with value
                    // index 1 give ["", formatted, ""], and no metadata gives a single label.
                    int nColumns = (lovMetadata != null) ? lovMetadata.getColumns().size() : 1;
                    int valueIndex = (lovMetadata != null) ? lovMetadata.getValueIndex() : 0;
                    for (int i = 0; i < nColumns; i++)
                    {
                        if (i == valueIndex) {
                            formattedValues.add(PromptingUtils.getFormattedPromptValue(discreteValue, contentLocale));
                        } else {
                            formattedValues.add("");
                        }
                    }                
                }
    
                List ancestors = discreteValue.getAncestors();        
                // Ancestors are written recursively as a nested values array under path; indices
                // is always written empty.
                if (ancestors != null) { // hierarchy
                    JSONPromptValues pathValues = JSONPromptValues.Create( new PromptValueList(ancestors), lovMetadata, contentLocale);
                    JSONArray indicesJSON = new JSONArray();
                    JSONObject pathJSON =  new JSONObject();
                    pathJSON.put(INDICES, indicesJSON);
                    pathJSON.put(VALUES, pathValues);
    
                    valueJSON.put(PATH, pathJSON);
                }
                                                                
                // hasChildren is written only when true, so its absence means false.
                if (hasChildren) {
                    valueJSON.put(HAS_CHILDREN, hasChildren);
                }
                
                valueJSON.put(VALUE, valueString);
                valueJSON.put(LABELS, new JSONArray(formattedValues));
            }
            
            return valueJSON;
        }
        return null;
    }
    
    /**
     * Lets add(JSONPromptValues) read another instance's elements as a plain array.
     */
    protected JSONArray toJSONArray() {
        return this;
    }

    public void add(JSONPromptValues valuesToAdd) {
        JSONArray valuesToAddJSON = valuesToAdd.toJSONArray();
        for (int i = 0; i < valuesToAddJSON.size(); i++) {
            this.add(valuesToAddJSON.get(i));
        }
    }

    public IPromptValueList toPromptValueList(IPromptInfo prompt) {
        try {

            // Every value string is parsed with the prompt's value type, so the same JSON can
            // yield different values for prompts of different types.
            PromptValueType valueType = prompt.getValueType();
            PromptValueList promptValues = new PromptValueList();
            
            final int nValues = this.size();
            for ( int iValue = 0; iValue < nValues; iValue++ ) {
                JSONObject valueObject = optJSONObject(iValue);
                
                // The value key decides discrete versus range; an object with none of value, start
                // or end is read as a range with no bounds and dropped.
                if ( valueObject.containsKey(VALUE) ) {
                    // discrete value
                    IPromptValueList ancestors = null;
                    if (valueObject.containsKey(PATH)) {
                        JSONObject path = valueObject.getJSONObject(PATH);
                        // The path values are parsed with the same prompt, giving the ancestor
                        // list handed to the value converter.
                        JSONPromptValues pathValues = new JSONPromptValues(path.getJSONArray(VALUES));
                        ancestors = pathValues.toPromptValueList(prompt);
                    }
                    
                    // get current value
                    String valueString = valueObject.getString(VALUE);
                    IPromptValue value = ValueConverter.getPromptValue( valueType, valueString, ancestors );

                    // If we have labels, set the display text of the value based on labels.
                    ILOVInfo lovInfo = prompt.getLOVMetadata();
                    // Labels refine the display text only when the prompt has LOV metadata.
                    if ( lovInfo != null && valueObject.containsKey(LABELS) ){
                         JSONArray labels = valueObject.getJSONArray(LABELS);
                         String description = getValueDescription(lovInfo, labels);
                         PromptingUtils.setDiscreteValueDescription((IDiscrete)value, lovInfo, description);
                    }
 
                    promptValues.add( value );
                }
                else /* must be a range */
                {
                    FormulaValue startValue = null;
                    FormulaValue endValue = null;
                    
                    boolean includeStart = false;
                    boolean includeEnd = false;
                    
                    if (valueObject.containsKey(START)) {
                        JSONObject startObject = valueObject.getJSONObject(START);
                        includeStart = startObject.getBoolean(INC);
                        String startValueString = startObject.getString(VALUE);
                        startValue = ValueConverter.getFormulaValue(valueType, startValueString);
                    }
                    
                    if (valueObject.containsKey(END)) {
                        JSONObject endObject = valueObject.getJSONObject(END);
                        includeEnd = endObject.getBoolean(INC);
                        String endValueString = endObject.getString(VALUE);
                        endValue = ValueConverter.getFormulaValue(valueType, endValueString);
                    }
                    
                    // A range is added only if at least one bound was present; a missing bound
                    // stays null, with its inclusiveness false.
                    if ( startValue != null || endValue != null  ) {
                        RangeValue formulaRangeValue = RangeValue.fromStartAndEndValues(startValue, endValue, includeStart, includeEnd );
                        promptValues.add( CRPromptValue.fromFormulaValue(formulaRangeValue) );
                    }
                }
            }
            return promptValues;
        }
        catch (JSONException e) {
            logger.error("Unable to convert PromptValueType to PromptValueList",e);
            e.printStackTrace();
            return new PromptValueList();
        }
    }

    // Returns the label of the first string column other than the value column.
    private String getValueDescription(ILOVInfo lovInfo, JSONArray labels) throws JSONException {
        // Works by column position, so labels must follow the metadata column order; with value
        // index 0, column types number, string, string and labels ["5", "Five", "V"], the result
        // is "Five". A string column past the end of labels is skipped, and null means no match.
        List columns = lovInfo.getColumns();
        for (int i=0; i< columns.size();i++){
        	if (i!=lovInfo.getValueIndex()){
        		IColumn column = (IColumn)columns.get(i);
        		if (column.getValueType() == PromptValueType.string && labels.size()>i){
         			return labels.getString(i);        			
        		}
        	}
        }
        return null;
    }
    
    private ILOVCursor advanceCursor(ILOVCursor lovCursor, int startIndex) throws ReportSDKException {
        if (startIndex > 0 ) {
            lovCursor.moveTo(startIndex);
        }
        return lovCursor;
    }
}
