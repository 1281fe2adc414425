/*
 * Builds the JSON object that describes one prompt: its type code, option flags, bounds, edit
 * mask, LOV column layout, prerequisite prompt UUIDs, name, list of values and current values.
 * Create only forwards to the private constructor, which puts the simple fields itself and then
 * calls setParameterName, setLOV and setCurrentValues. setLOV reads a static LOV from saved data
 * and embeds it through JSONListOfValues only when it fits in one batch; otherwise it only flags
 * the prompt so the LOV is fetched on demand. Current values go through JSONPromptValues, or
 * become a single isNull flag. getPromptValueTypeJSON turns value types into the short codes used
 * for the prompt and for each LOV column.
 */
package com.torvevia.report.web.json;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.LOVDataFetchOptions;
import com.torvevia.prompting.exceptions.PromptingException;
import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.reports.crprompting.ValueConverter;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Renders a single prompt, its list of values and its current values in JSON format.
 */
public class JSONPrompt extends JSONObject
{
    public static final String LOV = "lov";
    public static final String VALUES = "values";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String IS_NULL = "isNull";
    public static final String FETCH_LOV = "fetchLOV";
    public static final String READ_ONLY = "readOnly";
    public static final String HIDDEN_LOV_FIELDS = "hiddenLovFields";
    public static final String ALLOW_SHOW_HIDDEN_LOV_FIELDS = "allowShowHiddenLovFields";
    public static final String LOV_VALUE_INDEX = "lovValueIndex";
    public static final String LOV_FIELD_TYPES = "lovFieldTypes";
    public static final String IS_HIERARCHY = "isHierarchy";
    public static final String ONLY_SELECT_LEAF = "onlySelectLeafNodes";
    public static final String DEPENDS_ON = "dependsOn";
    public static final String PREREQ_INFO_AVAVILABLE = "prerequisiteInfoAvailable";
    public static final String PROMPT_TEXT= "description";
    public static final String TYPE = "valueDataType";
    public static final String OPTIONAL = "isOptionalPrompt";
    public static final String MULTI = "allowMultiValue";
    public static final String RANGE = "allowRangeValue";
    public static final String CUSTOM = "allowCustomValue";
    public static final String NULLABLE = "allowNullValue";
    public static final String MAX = "maxValue";
    public static final String MIN = "minValue";
    public static final String MASK = "editMask";

    /**
     * Short codes returned by getPromptValueTypeJSON; a value type with no matching case is
     * written as an empty string instead.
     */
    public static final String TYPE_CURRENCY = "c";
    public static final String TYPE_NUMBER = "n";
    public static final String TYPE_BOOLEAN = "b";
    public static final String TYPE_TIME = "t";
    public static final String TYPE_DATE = "d";
    public static final String TYPE_DATETIME = "dt";
    public static final String TYPE_STRING = "s";

    private static final WebReportLogger logger = new WebReportLogger(JSONPrompt.class);

    /**
     * Creates the JSON representation of a prompt.
     * @param prompt The prompt whose info will be rendered
     * @param locale Rendering Locale.
     * @param lovBatchSize The number of lov values to render for the prompt
     * @return JSONPrompt
     */
    public static JSONPrompt Create(IPromptInfo prompt,
                               Locale locale,
                               int lovBatchSize)
    {
        return new JSONPrompt(prompt, locale, lovBatchSize);
    }

    /**
     * Constructor that renders the given prompt in JSON format.
     * @param prompt The prompt whose info will be rendered
     * @param locale Rendering Locale.
     * @param lovBatchSize The number of lov values to render for the prompt
     */
    private JSONPrompt(IPromptInfo prompt,
                       Locale locale,
                       int lovBatchSize)
    {
        // The prompt, its UUID and its value type are dereferenced directly, so all of them must
        // be non-null.
        this.put(ID, prompt.getUUID().toString());
        this.put(TYPE, getPromptValueTypeJSON(prompt.getValueType()));
        this.put(PROMPT_TEXT, prompt.getPromptText());
        this.put(OPTIONAL,  Boolean.valueOf(prompt.allowNoValues()));
        this.put(MULTI, Boolean.valueOf(prompt.allowMultipleValues()));
        this.put(RANGE, Boolean.valueOf(prompt.allowRangeValues()));
        this.put(CUSTOM, Boolean.valueOf(prompt.allowCustomValues()));
        this.put(NULLABLE, Boolean.valueOf(prompt.allowNullValues()));
        this.put(READ_ONLY, Boolean.valueOf(prompt.isReadOnly()));

        // The LOV metadata is used without a null check here and again in setLOV, so every prompt
        // passed in must carry LOV metadata.
        ILOVInfo.ILOVMetadata lovMetadata = prompt.getLOVMetadata();
        this.put(IS_HIERARCHY, lovMetadata.isHierarchical());
        this.put(ONLY_SELECT_LEAF, ! prompt.allowHierarchyValues());

        // Bounds are written only when present and not null, so the client sees no maxValue or
        // minValue key for an unbounded prompt.
        IPromptValue.IDiscrete maxValue = prompt.getMax();
        if (maxValue != null && ! maxValue.isNull())
        {
            this.put(MAX, ValueConverter.getIValueString(maxValue));
        }

        IPromptValue.IDiscrete minValue = prompt.getMin();
        if (minValue != null && ! minValue.isNull())
        {
            this.put(MIN, ValueConverter.getIValueString(minValue));
        }

        String mask = prompt.getEditMask();
        if (mask != null)
        {
            this.put(MASK, mask);
        }

        //hidden lov fields
        JSONArray hiddenLovFields = new JSONArray();
        JSONArray lovFieldTypes = new JSONArray();
        boolean allowToggleHiddenFields = false;

        // Types are appended in column order, so lovFieldTypes[i] describes column i, while
        // hiddenLovFields holds indexes. For example, three columns where only column 1 starts
        // hidden give hiddenLovFields [1] and three type codes.
        List columns = lovMetadata.getColumns();
        for(int i = 0; i < columns.size(); i++)
        {
            ILOVInfo.IColumn column = (ILOVInfo.IColumn) columns.get(i);
            lovFieldTypes.add(getPromptValueTypeJSON(column.getValueType()));

            if (! column.isInitiallyVisible())
            {
                hiddenLovFields.put(i);
            }
            // One column that lets the user change visibility is enough to turn the toggle on for
            // the whole prompt.
            if (column.isUserAllowedToChangeVisibility())
            {
                allowToggleHiddenFields = true;
            }
        }

        // there may be columns that toggle visibility but all columns may be visible, in this case allowToggleHiddenFields should be false
        if (hiddenLovFields.size() == 0) allowToggleHiddenFields = false;

        this.put(HIDDEN_LOV_FIELDS, hiddenLovFields);
        this.put(ALLOW_SHOW_HIDDEN_LOV_FIELDS, allowToggleHiddenFields);
        this.put(LOV_VALUE_INDEX, lovMetadata.getValueIndex());
        this.put(LOV_FIELD_TYPES, lovFieldTypes);

        this.put(PREREQ_INFO_AVAVILABLE, Boolean.valueOf(prompt.getIsPrerequisiteInfoAvailable()));
        // dependsOn is written only when the prompt has at least one direct prerequisite, and it
        // holds just their UUID strings.
        Set directPrerequisitePrompts = prompt.getDirectPrerequisitePrompts();
        if(directPrerequisitePrompts != null && directPrerequisitePrompts.size() > 0)
        {
            // we are only interested in the UUIDs of the prerequisite prompts.
            Iterator it = directPrerequisitePrompts.iterator();
            JSONArray DPPArray = new JSONArray();
            while (it.hasNext())
            {
                IPromptInfo DPPPrompt = (IPromptInfo) it.next();
                DPPArray.add(DPPPrompt.getUUID().toString());
            }
            this.put (DEPENDS_ON, DPPArray);
        }

        // The cast requires every prompt to be a parameter prompt; any other IPromptInfo fails
        // here with a ClassCastException.
        setParameterName((IPromptInfo.IParameterPromptInfo) prompt);

        setLOV(prompt, locale, lovBatchSize);

        setCurrentValues(prompt, locale);
    }


    private void setParameterName(IPromptInfo.IParameterPromptInfo parameterPrompt)
    {
        // Report name and parameter name are joined with no separator, so report "Sub1" and
        // parameter "City" give the name "Sub1City".
        this.put(NAME, parameterPrompt.getReportName() + parameterPrompt.getParameterName());
    }

    private void setLOV(IPromptInfo prompt, Locale locale, int lovBatchSize)
    {
        ILOVInfo.ILOVMetadata lovMetadata = prompt.getLOVMetadata();
        ILOVCursor lovCursor = null;

        // Every LOV type other than CRStatic counts as dynamic; it is never fetched here and is
        // always flagged for on-demand loading.
        boolean hasDynamicLOV = (lovMetadata.getLOVType() != ILOVInfo.Type.CRStatic);
        boolean hasLargeStaticLOV = false;

        try
        {
            // only fetch the lov here if it is static
            if (! hasDynamicLOV)
            {
                // Live data is turned off, so the static list is read from saved data only.
                LOVDataFetchOptions options = new LOVDataFetchOptions();
                options.setFetchLiveData(false);
                lovCursor = prompt.getLOVCursor(options);
                // A count of zero or less drops the cursor, so no lov key is written. With
                // lovBatchSize 100, 250 rows make the LOV large, so only fetchLOV is sent; 40 rows
                // are embedded at once.
                int staticRowCount = lovCursor.getTotalRowCount();

                if (staticRowCount <= 0)
                {
                    lovCursor = null;
                }
                else
                {
                    hasLargeStaticLOV = staticRowCount > lovBatchSize;
                }
            }
        }
        catch (PromptingException.FetchLOVException fetchLOVexception)
        {
            logger.error("Unable to get LOVCursor for JSONPrompt", fetchLOVexception);
        }
        catch (ReportSDKException sdkException)
        {
            // If the row count fails after the cursor was obtained, lovCursor stays set and
            // hasLargeStaticLOV stays false, so embedding the LOV is still attempted below.
            logger.error("Unable to get total row count for LOVCursor", sdkException);
        }

        boolean fetchLOVOnDemand = hasLargeStaticLOV || hasDynamicLOV;

        if (fetchLOVOnDemand)
        {
            // The flag is stored as the string "true", and the key is left out entirely when
            // nothing needs fetching on demand.
            this.put(FETCH_LOV, String.valueOf(fetchLOVOnDemand));
        }

        if (lovCursor != null && ! hasLargeStaticLOV )
        {
            // The batch starts at offset 0 and asks for lovBatchSize values; this branch runs only
            // when the whole static list fits in that batch.
            JSONListOfValues jsonLOV = JSONListOfValues.Create(prompt,
                                                               lovCursor,
                                                               0,
                                                               lovBatchSize,
                                                               locale);

            this.put(LOV, jsonLOV);
        }
    }

    private void setCurrentValues(IPromptInfo prompt, Locale locale)
    {
        IPromptValue.IPromptValueList values = prompt.getCurrentValues();
        // With no current values, neither the isNull key nor the values key is written.
        if (values == null || values.isEmpty()) 
        {
            return;
        }

        // Only the first value is checked; when it is null, the remaining values are ignored and
        // the prompt is sent as isNull true only.
        if ((values.size() > 0) && ((IPromptValue) values.get(0)).isNull())
        {
            this.put(IS_NULL, Boolean.valueOf(true));
        }
        else
        {
            JSONPromptValues valuesJSON =
                JSONPromptValues.Create(values, prompt.getLOVMetadata(), locale);

            this.put(VALUES, valuesJSON);
        }
    }

    private static String getPromptValueTypeJSON(PromptValueType valueType)
    {
         // The switch uses the int value of the type, so a currency prompt yields "c" and a
         // date-time prompt yields "dt".
         switch(valueType.value())
         {
         case PromptValueType._number:
             return TYPE_NUMBER;
         case PromptValueType._currency:
             return TYPE_CURRENCY;
         case PromptValueType._bool:
             return TYPE_BOOLEAN;
         case PromptValueType._date:
             return TYPE_DATE;
         case PromptValueType._string:
             return TYPE_STRING;
         case PromptValueType._dateTime:
             return TYPE_DATETIME;
         case PromptValueType._time:
             return TYPE_TIME;
         }
         return "";
    }

}
