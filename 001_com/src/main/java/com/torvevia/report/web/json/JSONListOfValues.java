package com.torvevia.report.web.json;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.LOVDataFetchOptions;
import com.torvevia.prompting.exceptions.PromptingException;
import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * Renders a batch of a prompt's list of values in JSON format.
 */
public class JSONListOfValues extends JSONObject
{
    private static final String TOTAL = "total";
    private static final String START = "start";
    private static final String TOTAL_KNOWN = "isTotalKnown";
    private static final String VALUES = "values";


    private static final WebReportLogger logger = new WebReportLogger(JSONListOfValues.class);

    /**
     * Creates the list of values from an already fetched lov cursor.
     * @param prompt The prompt that info will be rendered
     * @param lovCursor The cursor holding the lov values
     * @param start0Offset starting index of lovCursor
     * @param count number of values within the prompt to render
     * @param locale Rendering Locale.
     * @return JSONListOfValues, or null if the prompt has no lov metadata
     */
    public static JSONListOfValues Create(IPromptInfo prompt,
                                          ILOVCursor lovCursor,
                                          int start0Offset,
                                          int count,
                                          Locale locale)
    {
        ILOVInfo.ILOVMetadata lovMetadata = prompt.getLOVMetadata();

        if (lovMetadata == null) {
            return null;
        }

        JSONListOfValues jsonListOfValues = null;
        try
        {
            jsonListOfValues = new JSONListOfValues(lovCursor,
                                                    lovMetadata,
                                                    start0Offset,
                                                    count,
                                                    locale);
        }
        catch (ReportSDKException rsdke)
        {
            logger.error("Unable to create JSONListOfValues from given params", rsdke);
        }

        return jsonListOfValues;
    }

    /**
     * Creates the list of values by fetching the lov cursor of the prompt.
     * @param prompt The prompt that info will be rendered
     * @param start0Offset starting index of lovCursor
     * @param count number of values within the prompt to render
     * @param locale Rendering Locale.
     * @param useSavedData Whether or not the fetch live data option is used
     * @param path JSONArray that holds the information about lov paths
     * @return JSONListOfValues, or null if the prompt has no lov metadata or the lov could not be fetched
     */
    public static JSONListOfValues Create(IPromptInfo prompt,
                                          int start0Offset,
                                          int count,
                                          Locale locale,
                                          boolean useSavedData,
                                          JSONArray path) throws PromptingException.FetchLOVException
    {
        ILOVInfo.ILOVMetadata lovMetadata = prompt.getLOVMetadata();

        if (lovMetadata == null) {
            return null;
        }

        LOVDataFetchOptions options = new LOVDataFetchOptions();
        options.setFetchLiveData(!useSavedData);
        options.setCaseInsensitive(true);

        ILOVCursor lovCursor = null;

        try {
            lovCursor = getLOVCursor(prompt,
                                     options,
                                     path);
        }
        catch (PromptingException.FetchLOVException fetchLOVException)
        {
            // log error then rethrow if the root cause is JRC00005551
            logger.error("Unable to get LOVCursor for JSONListOfValues", fetchLOVException);
            if (fetchLOVException.getCause() instanceof ReportSDKException)
            {
                ReportSDKException rsdke = (ReportSDKException)fetchLOVException.getCause();
                if (("JRC00005551").equals(rsdke.getRootCauseIdentifier()))
                {
                    throw fetchLOVException;
                }
            }
            // a missing prerequisite value still renders an empty list
            if (!(fetchLOVException instanceof PromptingException.PrerequisitePromptMissingValueException))
            {
                // return null instead of throwing exception
                return null;
            }
        }

        JSONListOfValues jsonListOfValues = null;
        try
        {
            jsonListOfValues = new JSONListOfValues(lovCursor,
                                                    lovMetadata,
                                                    start0Offset,
                                                    count,
                                                    locale);
        }
        catch (ReportSDKException rsdke)
        {
            logger.error("Unable to create JSONListOfValues from given params", rsdke);
        }

        return jsonListOfValues;
    }

    /**
     * Constructor that renders the given lov cursor in JSON format.
     * @param lovCursor The cursor holding the lov values, may be null
     * @param lovMetadata The lov metadata of the prompt
     * @param start0Offset starting index of lovCursor
     * @param count number of values to render
     * @param locale Rendering Locale.
     */
    private JSONListOfValues(ILOVCursor lovCursor,
                            ILOVInfo.ILOVMetadata lovMetadata,
                            int start0Offset,
                            int count,
                            Locale locale) throws ReportSDKException
    {
        this.put(START, String.valueOf(start0Offset));
        this.put(TOTAL, String.valueOf(lovCursor == null ? 0 : lovCursor.getTotalRowCount()));
        this.put(TOTAL_KNOWN, lovCursor == null ? true : lovCursor.getIsTotalRowCountKnown());

        JSONPromptValues promptValuesJSON =
            JSONPromptValues.Create(lovCursor, lovMetadata, start0Offset, count, locale);

        this.put(VALUES, promptValuesJSON);
    }

    private static ILOVCursor getLOVCursor(IPromptInfo prompt,
                                           LOVDataFetchOptions options,
                                           JSONArray path) throws PromptingException.FetchLOVException
    {
        if (prompt == null || options == null) return null;

        IPromptValue.IPromptValueList pathValues = null;
        if (path != null)
        {
            pathValues = JSONPromptValues.Create(path).toPromptValueList(prompt);
        }
        try
        {
            if (path != null)
            {
                return prompt.getHierarchicalLOVCursor(pathValues, options);
            }
            else
            {
                return prompt.getLOVCursor(options);
            }
        }
        catch (PromptingException.PrerequisitePromptMissingValueException perPMVEx)
        {
            logger.error("Prompt is missing value", perPMVEx);
            throw perPMVEx;
        }
        catch (PromptingException.FetchLOVException fetchLOVEx)
        {
            logger.error("Unable to get LOV Cursor", fetchLOVEx);

            // we couldn't retrieve live data, try to fetch the saved data
            if(! options.isFetchLiveData())
            {
               throw fetchLOVEx;
            }

            options.setFetchLiveData(false);

            if (path != null)
            {
                return prompt.getHierarchicalLOVCursor(pathValues, options);
            }
            else
            {
                return prompt.getLOVCursor(options);
            }
        }
    }



}
