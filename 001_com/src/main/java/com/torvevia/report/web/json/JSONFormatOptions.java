package com.torvevia.report.web.json;

import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.ParametersHelper;
import com.torvevia.report.web.shared.PromptDateHelper;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * This class renders the locale dependent date, time, number and boolean format options in JSON format.
 */
public class JSONFormatOptions extends JSONObject
{
    private static final String DATE_FORMAT = "dateFormat";
    private static final String DATE_TIME_FORMAT = "dateTimeFormat";
    private static final String TIME_FORMAT = "timeFormat";
    private static final String NUMBER_FORMAT = "numberFormat";
    private static final String GROUP_SEPARATOR = "groupSeperator";
    private static final String DECIMAL_SEPARATOR = "decimalSeperator";
    private static final String BOOLEAN_FORMAT = "booleanFormat";
    private static final String BOOLEAN_TRUE = "true";
    private static final String BOOLEAN_FALSE = "false";
    private static final String MAX_NUM_DEFAULT = "maxNumParameterDefaultValues";
    private static final String CAN_OPEN_ADVANCED_DIALOG = "canOpenAdvancedDialog";

    /**
     * Creates the format options with 100 default values per prompt and the advanced dialog allowed.
     * @param locale Rendering Locale.
     * @return JSONFormatOptions
     */
    public static JSONFormatOptions Create(Locale locale)
    {
        if (locale == null)
        {
            locale = Locale.ENGLISH;
        }
        return new JSONFormatOptions (locale, 100, true);
    }

    /**
     * Creates the format options for the given locale.
     * @param locale Rendering Locale.
     * @param maxNumDefaultValues The number of default values to render for each prompt
     * @param canOpenAdvanceDialog Whether the advanced dialog may be opened
     * @return JSONFormatOptions
     */
    public static JSONFormatOptions Create(Locale locale, int maxNumDefaultValues, boolean canOpenAdvanceDialog)
    {
        if (locale == null)
        {
            locale = Locale.ENGLISH;
        }
        return new JSONFormatOptions (locale, maxNumDefaultValues, canOpenAdvanceDialog);
    }

    private JSONFormatOptions(Locale locale, int maxNumDefaultValues, boolean canOpenAdvanceDialog)
    {
        Locale jreLocale = ParametersHelper.getJRECompatibleLocale(locale);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(jreLocale);
        String groupSeparator = String.valueOf(symbols.getGroupingSeparator());
        String decimalSeparator = String.valueOf(symbols.getDecimalSeparator());
        String dateFormat = PromptDateHelper.getDateFormat(locale);
        dateFormat = dateFormat.replaceAll("'", "");        // remove the single quotes.
        String timeFormat = PromptDateHelper.getTimeFormat();
        timeFormat = timeFormat.replaceAll("'", "");
        String dateTimeFormat = PromptDateHelper.getDateTimeFormat(locale);
        dateTimeFormat = dateTimeFormat.replaceAll("'", "");

        String booleanTrue = CrystalReportViewerResourceManager.getString("Str_True", locale);
        String booleanFalse = CrystalReportViewerResourceManager.getString("Str_False", locale);


        this.put(DATE_FORMAT, dateFormat);
        this.put(DATE_TIME_FORMAT, dateTimeFormat);
        this.put(TIME_FORMAT, timeFormat);
        this.put(MAX_NUM_DEFAULT, new Integer(maxNumDefaultValues));

        JSONObject optionsNumber = new JSONObject();
        optionsNumber.put(GROUP_SEPARATOR, groupSeparator);
        optionsNumber.put(DECIMAL_SEPARATOR, decimalSeparator);
        this.put (NUMBER_FORMAT, optionsNumber);

        JSONObject optionsBoolean = new JSONObject();
        optionsBoolean.put(BOOLEAN_TRUE, booleanTrue);
        optionsBoolean.put(BOOLEAN_FALSE, booleanFalse);
        this.put(CAN_OPEN_ADVANCED_DIALOG, canOpenAdvanceDialog);
        this.put (BOOLEAN_FORMAT, optionsBoolean);
    }

}
