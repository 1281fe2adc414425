/*
 * Builds the HTML and JavaScript prompt page that asks a user for report parameter values, and
 * writes it to the viewer's HTML writer. renderContent hands a Fields list to buildPromptHtml.
 * That method emits a script header with the submit function, then one prompt table per parameter
 * that still lacks current values, built from parameterBlock and its discrete, range, drop-down
 * and button helpers. assemblePage then adds the hidden fields, the per-parameter setter script
 * and the OK button. Every widget name starts with one per-parameter id, so the generated
 * JavaScript calls can find the form elements that belong to that parameter.
 */
package com.dranetor.report.htmlrender;

import com.torvevia.report.htmlrender.CrystalHtmlTextWriter;
import com.torvevia.report.htmlrender.HttpUtility;
import com.torvevia.report.htmlrender.ReportRendererBase;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.Values;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Configured through its setters before rendering; the control name, event argument and browser
 * flag are read each time HTML is generated, so changing them affects only later renders.
 */
public class ParameterFieldsRenderer extends ReportRendererBase {
    /**
     * CSS file name under the resource prefix's css/ folder; while null, renderContent writes no
     * stylesheet LINK.
     */
    private String styleSheetFileName = null;
    /**
     * Prefix of the form id: the generated scripts look the form up as controlName +
     * "CrystalForm", so the page's form must use that id.
     */
    private String controlName = "";
    /**
     * Inserted between the command prefix and suffix in checkSetAndSubmitValues, so it becomes
     * part of the submitted command.
     */
    private String eventArgument = "param";
    /**
     * When true, datePickerButton returns an empty string, so no calendar buttons are rendered in
     * date or date-time rows.
     */
    private boolean isNetscape6 = false;

    /**
     * MessageFormat pattern: '{' and '}' yield literal braces for the JavaScript function body,
     * and {3}{4}{5} are joined with no separator, so command prefix, event argument and suffix
     * must together form one valid statement.
     */
    private static final String PROMPT_HEADER_TEMPLATE = "\r\t<span class=\"promptMessage\">{8}</span><br>\r\t<p><hr class=\"promptRuler\">\r\t<script language=\"JavaScript\" src=\"{2}\"></script>\r\t<script language=\"JavaScript\" src=\"{7}\"></script>\r\t<script language=\"JavaScript\">\rfunction checkSetAndSubmitValues ()\r'{'\r\tvar inform = document.getElementById(\"{6}\");\r\tif ( ! setPromptValues ( inform ) )\r\t\treturn;\r\t{3}{4}{5};\r'}'\n{0}</script><p><span class=\"promptMessage\">{1}<span><p>\n";

    /**
     * The button's onClick calls checkSetAndSubmitValues, which is defined in the header script.
     */
    private static final String OK_BUTTON_TEMPLATE = "\r\t<P>\r\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\t\t<tr>\r\t\t<td align=center>\r\t\t\t<INPUT class=\"promptButton\" align=\"center\" type=\"button\" value=\"&nbsp;&nbsp;&nbsp;&nbsp;{0}&nbsp;&nbsp;&nbsp;&nbsp;\"onClick=\"checkSetAndSubmitValues()\"\r\t\t</td>\r\t\t</tr>\r\t</table>";

    /**
     * Placeholder {2} is the parameter id; true maps to option value -1 and false to 0.
     */
    private static final String BOOLEAN_ROW_TEMPLATE = "<TR>\r\t<TD class=\"promptElement\" >\r\t\t<SELECT class=\"promptDropDown\" name=\"{2}DiscreteValue\" onChange=\"return true;\" >\r\t\t\t<!-- options -->\r\t\t\t<option Value=\"-1\">{0}</option>\r\t\t\t<option Value=\"0\">{1}</option>\r\t\t</SELECT>\r\t</TD></TR>\n";

    /**
     * Sets DateTimeFormat=false before opening the calendar window; the doubled quotes become
     * single quotes after MessageFormat.
     */
    private static final String DATE_PICKER_TEMPLATE = "<!--image button for date picker-->\r<A HREF=\"javascript:doNothing()\" onClick=\"DateTimeFormat=false;setDateField(''{0}'', ''{1}'');\rtop.newWin = window.open(''{2}calendar.html'',''cal'',''resizable=yes,dependent=yes,width=230,height=240,screenX=200,screenY=300,titlebar=yes'')\">\r<IMG SRC=\"{3}calendar.gif\" BORDER=0></A>\n";

    /**
     * Differs from the date picker only in setting DateTimeFormat=true.
     */
    private static final String DATE_TIME_PICKER_TEMPLATE = "<!--image button for date picker-->\r<A HREF=\"javascript:doNothing()\" onClick=\"DateTimeFormat=true;setDateField(''{0}'', ''{1}'');\rtop.newWin = window.open(''{2}calendar.html'',''cal'',''resizable=yes,dependent=yes,width=230,height=240,screenX=200,screenY=300,titlebar=yes'')\">\r<IMG SRC=\"{3}calendar.gif\" BORDER=0></A>\n";

    private static final String FORMAT_CAPTION_TEMPLATE = "<TR>\r\t<TD class=\"promptElement\">\r\t\t<span class=\"promptElementText\">{0}</span><br>\r\t</TD></TR>\n";

    /**
     * Contains raw braces, so it is only safe as a MessageFormat argument, never as the pattern.
     * Argument 0 toggles the lower-bound widgets and 1 the upper-bound widgets; ticking one "no
     * bound" box disables the opposite "no bound" box, so both limits cannot be dropped at once.
     */
    private static final String DISABLE_BOUND_CHECK_SCRIPT = "<!--: disable bound check function -->\rfunction disableBoundCheck(lowOrUpBound, formObject, paramName)\r{\r\tif (lowOrUpBound == 0)\r\t{\r\t\tif (formObject[paramName + \"NoLowerBoundCheck\"].checked) {\r\t\t\tformObject[paramName + \"NoUpperBoundCheck\"].disabled = true;\r\t\t\tformObject[paramName + \"LowerCheck\"].disabled = true;\r\t\t\tformObject[paramName + \"LowerBound\"].disabled = true;\r\t\t}\r\t\telse {\r\t\t\tformObject[paramName + \"NoUpperBoundCheck\"].disabled = false;\r\t\t\tformObject[paramName + \"LowerCheck\"].disabled = false;\r\t\t\tformObject[paramName + \"LowerBound\"].disabled = false;\r\t\t}\r\t} else if (lowOrUpBound == 1)\r\t{\r\t\tif (formObject[paramName + \"NoUpperBoundCheck\"].checked) {\r\t\t\tformObject[paramName + \"NoLowerBoundCheck\"].disabled = true;\r\t\t\tformObject[paramName + \"UpperCheck\"].disabled = true;\r\t\t\tformObject[paramName + \"UpperBound\"].disabled = true;\r\t\t} else {\r\t\t\tformObject[paramName + \"NoLowerBoundCheck\"].disabled = false;\r\t\t\tformObject[paramName + \"UpperCheck\"].disabled = false;\r\t\t\tformObject[paramName + \"UpperBound\"].disabled = false;\r\t\t}\r\t}\r}\n";

    private static final String DISCRETE_VALUE_TEMPLATE = "<TR>\r\t<TD class=\"promptElement\" ><!-- textbox -->\r\t\t<!--dropdown box if default values-->\r\t\t{0}\r\t\t<INPUT class=\"promptTextBox\" type=\"{6}\" name=\"{5}DiscreteValue\" value=\"{2}\" Maxlength=\"255\" SIZE=\"40\">\r\t\t<!--select button if multiple values-->\r\t\t{3}\r\t\t<!--calendar button if date or datetime type-->\r\t\t{4}\r\t</TD>\r</TR>";

    /**
     * {1} is the parameter id; both handlers name the select and the matching DiscreteValue box.
     */
    private static final String SELECT_VALUE_TEMPLATE = "<SELECT class=\"promptDropDown\" name=\"{1}SelectValue\" onClick=\"setSelectedValue(this.form, ''{1}SelectValue'', ''{1}DiscreteValue'')\" onChange=\"setSelectedValue(this.form, ''{1}SelectValue'', ''{1}DiscreteValue'')\" >\r\t<!-- options -->\r\t{0}</SELECT>\n";

    /**
     * One hidden input per prompted parameter, filled in later by the setter script.
     */
    private static final String HIDDEN_FIELD_TEMPLATE = "<INPUT TYPE=\"Hidden\" NAME=\"promptex-{0}\" VALUE=\"\">\n";

    /**
     * {0} takes the hidden inputs and {1} the per-parameter setter calls; the isAlreadySubmitted
     * flag makes only the first successful call return true.
     */
    private static final String SET_PROMPT_VALUES_TEMPLATE = "<!-- hidden fields -->\n{0}\n<!-- setting functions for each parameter -->\n<script>\nvar isAlreadySubmitted = false;\nfunction setPromptValues ( inform )\n'{'\r\t{1}\n\r\tif ( isAlreadySubmitted )\r\t\treturn false;\n\r\tisAlreadySubmitted = true;\r\treturn true;\n'}'\n</script>\n";

    private static final String LIST_BOX_TEMPLATE = "<TR>\r\t<TD class=\"promptElement\">\r\t\t<HR class=\"promptRuler\">\r\t</TD>\r</TR>\r<TR>\r\t<TD class=\"promptElement\">\r\t\t<table border=0>\r\t\t\t<tr>\r\t\t\t\t<td rowspan=2>\r\t\t\t\t\t<select class=\"promptListBox\" name=\"{0}ListBox\" size=\"6\" width=\"400\" style=\"width:400;\" MULTIPLE>\r\t\t\t\t\t\t<!--options-->\r\t\t\t\t\t</select>\r\t\t\t\t</td>\r\t\t\t\t<td valign=top>\r\t\t\t\t\t&nbsp;\r\t\t\t\t</td>\r\t\t\t</tr>\r\t\t\t<tr>\r\t\t\t\t<td valign=bottom>\r\t\t\t\t\t<input class=\"promptButton\" type=button value=\"{1}\" onclick=\"removeFromListBox(this.form, ''{0}'');\">\r\t\t\t\t</td>\r\t\t\t</tr>\r\t\t</table>\r\t</TD>\r</TR>\n";

    private static final String SELECT_LOWER_BOUND_TEMPLATE = "<SELECT class=\"promptDropDown\" name=\"{1}SelectLowerBound\" onClick=\"setSelectedValue(this.form, ''{1}SelectLowerBound'', ''{1}LowerBound'')\" onChange=\"setSelectedValue(this.form, ''{1}SelectLowerBound'', ''{1}LowerBound'')\" >\r\t<!-- options -->\r\t{0}</SELECT>\n";

    /**
     * {0} is the parameter id and {1} the value type code from inputTypeCode.
     */
    private static final String SET_MULTIPLE_VALUE_TEMPLATE = "if(!setPromptMultipleValue(\"promptex-{0}\",\"{1}\", \"{0}\", inform)) return false;\n";

    private static final String OPTION_TEMPLATE = "<option Value=\"{0}\">{1}</option>\n";

    /**
     * Argument order differs from page order: {0} discrete, {4} ruler, {1} range, {2} list box,
     * {3} null checkbox.
     */
    private static final String PARAMETER_BLOCK_TEMPLATE = "<!--Discrete Element-->\n{0}\n<!--Ruler if both Discrete and Range -->\n{4}\n<!--Range Element-->\n{1}\n\n<!--ListBox if multiple values-->\n{2}\n\n<!--Set Null CheckBox if NULL value is allowed-->\n{3}\n";

    /**
     * {0} encoded name, {1} subreport text, {2} encoded prompt text, {5} format caption, {3} range
     * sentence or edit mask, {4} parameter block.
     */
    private static final String PROMPT_TABLE_TEMPLATE = "<TABLE class=\"promptBorder\" WIDTH=\"100%\" CELLSPACING=\"0\" CELLPADDING=\"1\" BORDER=\"0\">\r\t<!--This form has 5 place holder-->\r\t<Tr><td class=\"promptHeader\">&nbsp;&nbsp;{0}&nbsp;{1}</td></tr><!--prompt name-->\n\r\t<TR><TD>\r\t\t<TABLE WIDTH=\"100%\" BORDER=\"0\" CELLPADDING=\"5\" CELLSPACING=\"0\">\n\r\t\t\t<TR><TD class=\"promptElement\"><!--prompting text-->\r\t\t\t\t\t<span class=\"promptingText\">{2}</span>\r\t\t\t\t</TD>\r\t\t\t</TR>\r\t\t\t<!--prompting widgets-->\r\t\t\t<!--date / datetime / time format sentence-->\r\t\t\t{5}\r\t\t\t<!--range prompt sentence or edit mask-->\r\t\t\t{3}\r\t\t\t<!--prompting elements-->\r\t\t\t{4}\r\t\t</TABLE>\r\t</td></tr>\r</table>\r<P>\n";

    private static final String LOWER_BOUND_TEMPLATE = "<TR>\r\t<TD class=\"promptElement\">\r\t\t<span class=\"promptElementText\">{0}</span><br>\r\t\t<!-- dropdown if default values-->\r\t\t{1}\r\t\t<!--text box-->\r\t\t<input class=\"promptTextBox\" type=\"{5}\" name=\"{4}LowerBound\" value=\"{2}\" MaxLength=\"255\" size=\"40\">\r\t\t{3}\r\t\t<br>";

    private static final String LOWER_CHECK_TEMPLATE = "\r\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{2}LowerCheck\" checked value=\"ON\">\r\t\t<span class=\"promptElementText\">{0}</span>\r\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{2}NoLowerBoundCheck\"  value=\"ON\" onclick=\"disableBoundCheck(0, this.form, ''{2}'')\">\r\t\t<span class=\"promptElementText\">{1}</span>\r\t</TD>\r</TR>\n";

    private static final String AND_ROW_TEMPLATE = "<TR>\r\t<TD class=\"promptElement\">\r\t<span class=\"promptElementText\">{0}</span>\r\t</TD>\r</TR>\n";

    private static final String UPPER_BOUND_TEMPLATE = "<TR>\r\t<TD class=\"promptElement\">\r\t\t<!-- dropdown if default values-->\r\t\t{0}\r\t\t<!--text box-->\r\t\t<input class=\"promptTextBox\" type=\"{5}\" name=\"{4}UpperBound\" value=\"{1}\" MaxLength=\"255\" size=\"40\">\r\t\t<!-- select button if multiple value-->\r\t\t{2}\r\t\t{3}\r\t\t<br>";

    private static final String UPPER_CHECK_TEMPLATE = "\r\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{2}UpperCheck\" checked value=\"ON\">\r\t\t<span class=\"promptElementText\">{0}</span>\r\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{2}NoUpperBoundCheck\" value=\"ON\" onclick=\"disableBoundCheck(1, this.form, ''{2}'')\">\r\t\t<span class=\"promptElementText\">{1}</span>\r\t</TD>\r</TR>\n";

    private static final String RANGE_ADD_BUTTON_TEMPLATE = "<!--{0}: type of the value-->\r\t<input class=\"promptButton\" type=button value=\"{2}\" onclick=\"addPromptRangeValue(this.form,''{0}'', ''{1}'');\">\n";

    private static final String TEXT_ROW_TEMPLATE = "<TR>\r\t<TD class=\"promptElement\">\r\t\t<span class=\"promptElementText\">{0}</span>\r\t</TD></TR>\n";

    private static final String RULER_ROW_TEMPLATE = "<TR>\r\t<TD class=\"promptElement\">\r\t\t<HR class=\"promptRuler\">\r\t</TD></TR>\n";

    private static final String DISCRETE_ADD_BUTTON_TEMPLATE = "<!--{0}: type of the value-->\r\t<input class=\"promptButton\" type=button value=\"{2}\" onclick=\"addPromptDiscreteValue(this.form,''{0}'', ''{1}'');\">\n";

    private static final String SET_NULL_TEMPLATE = "<TR>\r\t<TD class=\"promptElement\" >\r\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{0}NULL\"  value=\"ON\">{1}\r\t</td></TR>\n";

    private static final String SET_RANGE_VALUE_TEMPLATE = "\tif(!setPromptRangeValue(\"promptex-{0}\",\"{1}\", \"{0}\", inform)) return false;\n";

    private static final String SET_SINGLE_VALUE_TEMPLATE = "\tif(!setPromptSingleValue(\"promptex-{0}\",\"{1}\", \"{0}\", inform)) return false;\n";

    private static final String SELECT_UPPER_BOUND_TEMPLATE = "<SELECT class=\"promptDropDown\" name=\"{1}SelectUpperBound\" onClick=\"setSelectedValue(this.form, ''{1}SelectUpperBound'', ''{1}UpperBound'')\" onChange=\"setSelectedValue(this.form, ''{1}SelectUpperBound'', ''{1}UpperBound'')\" >\r\t<!-- options -->\r\t{0}</SELECT>\n";

    /**
     * Builds a two-option drop-down named s + "DiscreteValue" with localized true and false
     * labels; it replaces the text box entirely for type-8 parameters.
     */
    String booleanChoiceRow(String s) {
        String s1 = CrystalReportViewerResourceManager.getString("Str_True", getProductLocale());
        String s2 = CrystalReportViewerResourceManager.getString("Str_False", getProductLocale());
        return MessageFormat.format("<TR>\r\t<TD class=\"promptElement\" >\r\t\t<SELECT class=\"promptDropDown\" name=\"{2}DiscreteValue\" onChange=\"return true;\" >\r\t\t\t<!-- options -->\r\t\t\t<option Value=\"-1\">{0}</option>\r\t\t\t<option Value=\"0\">{1}</option>\r\t\t</SELECT>\r\t</TD></TR>\n", new Object[] {
            s1, s2, s
        });
    }

    /**
     * Returns a calendar link bound to the text box named s, but only for field types 9 and 15;
     * every other type gets an empty string.
     */
    String datePickerButton(IParameterField iparameterfield, String s) {
        if(isNetscape6)
            return "";
        FieldValueType fieldvaluetype = ((IField)iparameterfield).getType();
        String s1;
        if(fieldvaluetype.value() == 9)
            s1 = "<!--image button for date picker-->\r<A HREF=\"javascript:doNothing()\" onClick=\"DateTimeFormat=false;setDateField(''{0}'', ''{1}'');\rtop.newWin = window.open(''{2}calendar.html'',''cal'',''resizable=yes,dependent=yes,width=230,height=240,screenX=200,screenY=300,titlebar=yes'')\">\r<IMG SRC=\"{3}calendar.gif\" BORDER=0></A>\n";
        else
        if(fieldvaluetype.value() == 15)
            s1 = "<!--image button for date picker-->\r<A HREF=\"javascript:doNothing()\" onClick=\"DateTimeFormat=true;setDateField(''{0}'', ''{1}'');\rtop.newWin = window.open(''{2}calendar.html'',''cal'',''resizable=yes,dependent=yes,width=230,height=240,screenX=200,screenY=300,titlebar=yes'')\">\r<IMG SRC=\"{3}calendar.gif\" BORDER=0></A>\n";
        else
            return "";
        // Arguments: form id, target box name, base for calendar.html (resource prefix + "html/"),
        // and base for calendar.gif (resource prefix + "images/toolbar/").
        return MessageFormat.format(s1, new Object[] {
            (new StringBuffer()).append(getControlName()).append("CrystalForm").toString(), s, (new StringBuffer()).append(getResourcePrefix()).append("html/").toString(), (new StringBuffer()).append(getResourcePrefix()).append("images/toolbar/").toString()
        });
    }

    public String getControlName() {
        return controlName;
    }

    /**
     * Adds a localized format hint row for types 9, 15 and 10 only, and only when the user can
     * type a value.
     */
    String formatCaptionRow(IParameterField iparameterfield) {
        // A hidden input means the user cannot type, so a format hint would be pointless.
        if(inputType(iparameterfield).equalsIgnoreCase("hidden"))
            return "";
        FieldValueType fieldvaluetype = ((IField)iparameterfield).getType();
        String s;
        if(fieldvaluetype.value() == 9)
            s = CrystalReportViewerResourceManager.getString("Str_DateParamFmt", getProductLocale());
        else
        if(fieldvaluetype.value() == 15)
            s = CrystalReportViewerResourceManager.getString("Str_DateTimeParamFmt", getProductLocale());
        else
        if(fieldvaluetype.value() == 10)
            s = CrystalReportViewerResourceManager.getString("Str_TimeParamFmt", getProductLocale());
        else
            return "";
        return MessageFormat.format("<TR>\r\t<TD class=\"promptElement\">\r\t\t<span class=\"promptElementText\">{0}</span><br>\r\t</TD></TR>\n", new Object[] {
            s
        });
    }

    /**
     * Produces the single-value row: an optional default-value drop-down, a text box pre-filled
     * with the first default, an optional add button for multi-value parameters, and an optional
     * calendar button.
     */
    String discreteValueRow(IParameterField iparameterfield, String s) {
        // Type 8 skips all other widgets and returns only the true/false drop-down.
        if(((IField)iparameterfield).getType().value() == 8)
            return booleanChoiceRow(s);
        ArrayList arraylist = iparameterfield.getDefaultValues();
        String s1 = "";
        // Index 0 makes optionSelect produce the "SelectValue" drop-down wired to this row's
        // DiscreteValue box.
        if(arraylist != null && arraylist.size() > 0)
            s1 = optionSelect(iparameterfield, 0, s);
        String s2 = inputTypeCode(iparameterfield);
        String s3 = defaultValueText(iparameterfield);
        String s4 = "";
        // The add button appears only for multi-value parameters; parameterBlock adds the list box
        // that the button feeds.
        if(iparameterfield.getAllowMultiValue())
            s4 = discreteAddButton(iparameterfield, s);
        String s5 = (new StringBuffer()).append(s).append("DiscreteValue").toString();
        String s6 = "";
        String s7 = inputType(iparameterfield);
        // No calendar button for hidden inputs, since there is no visible box for the picker to
        // fill.
        if(!s7.equalsIgnoreCase("hidden"))
            s6 = datePickerButton(iparameterfield, s5);
        return MessageFormat.format("<TR>\r\t<TD class=\"promptElement\" ><!-- textbox -->\r\t\t<!--dropdown box if default values-->\r\t\t{0}\r\t\t<INPUT class=\"promptTextBox\" type=\"{6}\" name=\"{5}DiscreteValue\" value=\"{2}\" Maxlength=\"255\" SIZE=\"40\">\r\t\t<!--select button if multiple values-->\r\t\t{3}\r\t\t<!--calendar button if date or datetime type-->\r\t\t{4}\r\t</TD>\r</TR>", new Object[] {
            s1, s2, s3, s4, s6, s, s7
        });
    }

    /**
     * Turns a value into the text placed in option values and text boxes; null gives "", which
     * callers read as "no value".
     */
    String valueLiteral(IParameterFieldDiscreteValue iparameterfielddiscretevalue, FieldValueType fieldvaluetype) {
        if(iparameterfielddiscretevalue != null) {
            // Types other than 9, 10 and 15 use the encoded locale display text.
            if(fieldvaluetype.value() != 9 && fieldvaluetype.value() != 10 && fieldvaluetype.value() != 15) {
                String s = HttpUtility.htmlEncode(((IValue)iparameterfielddiscretevalue).displayText(getProductLocale()));
                // For types 7 and 6, non-breaking space entities produced by encoding are turned
                // back into plain spaces.
                if(fieldvaluetype.value() == 7 || fieldvaluetype.value() == 6)
                    s = StringUtil.replace(s, "&#160;", " ");
                return s;
            }
            // Types 9, 10 and 15 require getValue() to return a java.util.Date; the calendar uses
            // the JVM default time zone and locale.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date)iparameterfielddiscretevalue.getValue());
            int i = calendar.get(1);
            // Calendar.MONTH counts from 0, so 1 is added: the fourth month yields 4 in
            // "Date(y,4,d)".
            int j = calendar.get(2) + 1;
            int k = calendar.get(5);
            int l = calendar.get(11);
            int i1 = calendar.get(12);
            int j1 = calendar.get(13);
            // Type 9 gives Date(y,m,d), type 15 gives DateTime(y,m,d,h,mi,s), and type 10 falls to
            // Time(h,mi,s) with 24-hour hours.
            if(fieldvaluetype.value() == 9)
                return (new StringBuffer()).append("Date(").append(i).append(",").append(j).append(",").append(k).append(")").toString();
            if(fieldvaluetype.value() == 15)
                return (new StringBuffer()).append("DateTime(").append(i).append(",").append(j).append(",").append(k).append(",").append(l).append(",").append(i1).append(",").append(j1).append(")").toString();
            else
                return (new StringBuffer()).append("Time(").append(l).append(",").append(i1).append(",").append(j1).append(")").toString();
        } else {
            return "";
        }
    }

    // i selects the drop-down: 0 discrete value, 1 upper bound, 2 lower bound; at most 50 options are listed
    String optionSelect(IParameterField iparameterfield, int i, String s) {
        // Builds option tags from the default values and wraps them in the select chosen by i; the
        // result is "" if no option was produced.
        FieldValueType fieldvaluetype = ((IField)iparameterfield).getType();
        boolean flag = true;
        Object obj = null;
        StringBuffer stringbuffer = new StringBuffer();
        StringBuffer stringbuffer1 = new StringBuffer();
        Values values = iparameterfield.getDefaultValues();
        int j = ((ArrayList)values).size();
        // Only the first 50 defaults are listed; with 120 defaults, options come from indexes 0 to
        // 49.
        if(j > 50)
            j = 50;
        for(int k = 0; k < j; k++) {
            IValue ivalue = values.getValue(k);
            // The first value that is not a discrete value ends the loop, so later defaults are
            // never shown.
            if(!(ivalue instanceof IParameterFieldDiscreteValue))
                break;
            String s1 = valueLiteral((IParameterFieldDiscreteValue)ivalue, fieldvaluetype);
            // Values with an empty literal, including null values, add no option and leave flag
            // unchanged.
            if(s1 == null || s1.length() == 0)
                continue;
            flag = false;
            String s2 = ((IParameterFieldDiscreteValue)ivalue).getDescription();
            if(s2 == null)
                s2 = "";
            StringBuffer stringbuffer2 = new StringBuffer();
            // display type 1 shows the value in front of the description
            if(iparameterfield.getDefaultValueDisplayType().value() == 1) {
                // The value literal goes in unencoded because valueLiteral has already encoded the
                // display text.
                stringbuffer2.append(s1);
                if(s2.length() > 0)
                    stringbuffer2.append(" - ");
            }
            // The description is always encoded here; with display type 1, value "5" and
            // description "Five", the label is "5 - Five".
            stringbuffer2.append(HttpUtility.htmlEncode(s2));
            stringbuffer.append(MessageFormat.format("<option Value=\"{0}\">{1}</option>\n", new Object[] {
                s1, stringbuffer2.toString()
            }));
        }

        // flag still true means no option was produced, so no empty select is emitted.
        if(!flag) {
            String s3 = "";
            // For an i outside 0 to 2, s3 stays empty and formatting it appends nothing.
            switch(i) {
            case 0:
                s3 = "<SELECT class=\"promptDropDown\" name=\"{1}SelectValue\" onClick=\"setSelectedValue(this.form, ''{1}SelectValue'', ''{1}DiscreteValue'')\" onChange=\"setSelectedValue(this.form, ''{1}SelectValue'', ''{1}DiscreteValue'')\" >\r\t<!-- options -->\r\t{0}</SELECT>\n";
                break;

            case 1:
                s3 = "<SELECT class=\"promptDropDown\" name=\"{1}SelectUpperBound\" onClick=\"setSelectedValue(this.form, ''{1}SelectUpperBound'', ''{1}UpperBound'')\" onChange=\"setSelectedValue(this.form, ''{1}SelectUpperBound'', ''{1}UpperBound'')\" >\r\t<!-- options -->\r\t{0}</SELECT>\n";
                break;

            case 2:
                s3 = "<SELECT class=\"promptDropDown\" name=\"{1}SelectLowerBound\" onClick=\"setSelectedValue(this.form, ''{1}SelectLowerBound'', ''{1}LowerBound'')\" onChange=\"setSelectedValue(this.form, ''{1}SelectLowerBound'', ''{1}LowerBound'')\" >\r\t<!-- options -->\r\t{0}</SELECT>\n";
                break;
            }
            // {0} receives the option tags and {1} the parameter id used in the select name and
            // handler arguments.
            stringbuffer1.append(MessageFormat.format(s3, new Object[] {
                stringbuffer, s
            }));
        }
        return stringbuffer1.toString();
    }

    /**
     * Returns a sentence row naming the edit mask; a null, empty or "password" mask (any case)
     * gives "".
     */
    String editMaskRow(IParameterField iparameterfield) {
        String s = iparameterfield.getEditMask();
        // A password mask is not shown to the user; inputType turns it into a password input
        // instead.
        if(s == null || s.length() == 0 || s.equalsIgnoreCase("password"))
            return "";
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(CrystalReportViewerResourceManager.getString("Msg_EditmaskSentence", getProductLocale()));
        stringbuffer.append(" ");
        stringbuffer.append(HttpUtility.htmlEncode(s));
        stringbuffer.append(".");
        return MessageFormat.format("<TR>\r\t<TD class=\"promptElement\">\r\t\t<span class=\"promptElementText\">{0}</span>\r\t</TD></TR>\n", new Object[] {
            stringbuffer.toString()
        });
    }

    /**
     * Returns the text that pre-fills input boxes: the literal of the first default value, or ""
     * when there are no defaults.
     */
    String defaultValueText(IParameterField iparameterfield) {
        Values values = iparameterfield.getDefaultValues();
        FieldValueType fieldvaluetype = ((IField)iparameterfield).getType();
        if(values != null && ((ArrayList)values).size() > 0) {
            IValue ivalue = values.getValue(0);
            // Discrete values go through valueLiteral so date types get the Date(...)-style
            // literal; other values, such as ranges, use their locale display text.
            if(ivalue instanceof IParameterFieldDiscreteValue)
                return valueLiteral((IParameterFieldDiscreteValue)ivalue, fieldvaluetype);
            else
                return ivalue.displayText(getProductLocale());
        } else {
            return "";
        }
    }

    /**
     * Returns null for a null list; otherwise returns the whole prompt markup described by the
     * page header, per-parameter tables, setter script and OK button.
     */
    String buildPromptHtml(Fields fields) {
        if(fields == null)
            return null;
        int i = ((ArrayList)fields).size();
        boolean flag = false;
        String s = "";
        // This scan only decides whether the bound-check script is needed, and it stops at the
        // first field that is not a parameter.
        for(int j = 0; j < i; j++) {
            IField ifield = fields.getField(j);
            if(!(ifield instanceof IParameterField))
                break;
            if(hasRangeValues((IParameterField)ifield))
                flag = true;
        }

        // The script is later passed as argument {0}, not as the pattern, so its braces are not
        // parsed by MessageFormat.
        if(flag)
            s = "<!--: disable bound check function -->\rfunction disableBoundCheck(lowOrUpBound, formObject, paramName)\r{\r\tif (lowOrUpBound == 0)\r\t{\r\t\tif (formObject[paramName + \"NoLowerBoundCheck\"].checked) {\r\t\t\tformObject[paramName + \"NoUpperBoundCheck\"].disabled = true;\r\t\t\tformObject[paramName + \"LowerCheck\"].disabled = true;\r\t\t\tformObject[paramName + \"LowerBound\"].disabled = true;\r\t\t}\r\t\telse {\r\t\t\tformObject[paramName + \"NoUpperBoundCheck\"].disabled = false;\r\t\t\tformObject[paramName + \"LowerCheck\"].disabled = false;\r\t\t\tformObject[paramName + \"LowerBound\"].disabled = false;\r\t\t}\r\t} else if (lowOrUpBound == 1)\r\t{\r\t\tif (formObject[paramName + \"NoUpperBoundCheck\"].checked) {\r\t\t\tformObject[paramName + \"NoLowerBoundCheck\"].disabled = true;\r\t\t\tformObject[paramName + \"UpperCheck\"].disabled = true;\r\t\t\tformObject[paramName + \"UpperBound\"].disabled = true;\r\t\t} else {\r\t\t\tformObject[paramName + \"NoLowerBoundCheck\"].disabled = false;\r\t\t\tformObject[paramName + \"UpperCheck\"].disabled = false;\r\t\t\tformObject[paramName + \"UpperBound\"].disabled = false;\r\t\t}\r\t}\r}\n";
        StringBuffer stringbuffer = new StringBuffer();
        StringBuffer stringbuffer1 = new StringBuffer();
        StringBuffer stringbuffer2 = new StringBuffer();
        // Arguments: {0} bound-check script, {1} parameter message, {2} prompts script path,
        // {3}{4}{5} submit command, {6} form id, {7} calendar script path, {8} prompt message.
        stringbuffer.append(MessageFormat.format("\r\t<span class=\"promptMessage\">{8}</span><br>\r\t<p><hr class=\"promptRuler\">\r\t<script language=\"JavaScript\" src=\"{2}\"></script>\r\t<script language=\"JavaScript\" src=\"{7}\"></script>\r\t<script language=\"JavaScript\">\rfunction checkSetAndSubmitValues ()\r'{'\r\tvar inform = document.getElementById(\"{6}\");\r\tif ( ! setPromptValues ( inform ) )\r\t\treturn;\r\t{3}{4}{5};\r'}'\n{0}</script><p><span class=\"promptMessage\">{1}<span><p>\n", new Object[] {
            s, CrystalReportViewerResourceManager.getString("Msg_Parameter", getProductLocale()), (new StringBuffer()).append(getResourcePrefix()).append("js/").append(CrystalReportViewerResourceManager.getString("Str_PromptsJSFileName", getProductLocale())).toString(), getCommandPrefix(), eventArgument, getCommandSuffix(), (new StringBuffer()).append(getControlName()).append("CrystalForm").toString(), (new StringBuffer()).append(getResourcePrefix()).append("js/").append(CrystalReportViewerResourceManager.getString("Str_CalendarJSFileName", getProductLocale())).toString(), CrystalReportViewerResourceManager.getString("Msg_Prompt", getProductLocale())
        }));
        // The main loop also stops at the first non-parameter field, so parameters listed after it
        // are never prompted for.
        for(int k = 0; k < i; k++) {
            IField ifield1 = fields.getField(k);
            if(!(ifield1 instanceof IParameterField))
                break;
            IParameterField iparameterfield = (IParameterField)ifield1;
            // Parameters that already have current values get no table, hidden field or setter
            // call.
            if(iparameterfield.getCurrentValues() != null && ((ArrayList)iparameterfield.getCurrentValues()).size() != 0)
                continue;
            String s1 = ((IField)iparameterfield).getName();
            String s4 = "";
            // A non-empty report name adds the localized "in subreport" text; otherwise the name
            // is normalised to "" for the id.
            String s6 = iparameterfield.getReportName();
            if(s6 != null && s6.length() > 0)
                s4 = (new StringBuffer()).append(CrystalReportViewerResourceManager.getString("Str_InSubreportNamed", getProductLocale())).append(HttpUtility.htmlEncode(s6)).toString();
            else
                s6 = "";
            String s8 = ((IField)iparameterfield).getDescription();
            // Falls back to the browse field's name when there is no description, and to "" when
            // neither is available.
            if(s8 == null || s8.length() == 0) {
                IField ifield2 = iparameterfield.getBrowseField();
                s8 = ifield2 != null ? ifield2.getName() : "";
            }
            if(s8 == null)
                s8 = "";
            String s10 = "";
            String s11;
            // Any non-null edit mask, even an empty one, suppresses the range sentence;
            // editMaskRow may still return "".
            if(iparameterfield.getEditMask() != null)
                s11 = editMaskRow(iparameterfield);
            else
                s11 = rangeSentenceRow(iparameterfield);
            String s12 = formatCaptionRow(iparameterfield);
            // The id is the report name plus the field name passed through
            // removeSpecialCharacters, followed by the loop index k.
            String s2 = StaticStrings.removeSpecialCharacters((new StringBuffer()).append(s6).append(s1).toString());
            // Appending k keeps ids distinct when two fields reduce to the same text; field 3 gets
            // the suffix "3".
            s2 = (new StringBuffer()).append(s2).append(k).toString();
            String s13 = parameterBlock(iparameterfield, s2);
            // The name and prompt text are encoded here; s4 already holds the encoded report name.
            stringbuffer.append(MessageFormat.format("<TABLE class=\"promptBorder\" WIDTH=\"100%\" CELLSPACING=\"0\" CELLPADDING=\"1\" BORDER=\"0\">\r\t<!--This form has 5 place holder-->\r\t<Tr><td class=\"promptHeader\">&nbsp;&nbsp;{0}&nbsp;{1}</td></tr><!--prompt name-->\n\r\t<TR><TD>\r\t\t<TABLE WIDTH=\"100%\" BORDER=\"0\" CELLPADDING=\"5\" CELLSPACING=\"0\">\n\r\t\t\t<TR><TD class=\"promptElement\"><!--prompting text-->\r\t\t\t\t\t<span class=\"promptingText\">{2}</span>\r\t\t\t\t</TD>\r\t\t\t</TR>\r\t\t\t<!--prompting widgets-->\r\t\t\t<!--date / datetime / time format sentence-->\r\t\t\t{5}\r\t\t\t<!--range prompt sentence or edit mask-->\r\t\t\t{3}\r\t\t\t<!--prompting elements-->\r\t\t\t{4}\r\t\t</TABLE>\r\t</td></tr>\r</table>\r<P>\n", new Object[] {
                HttpUtility.htmlEncode(s1), s4, HttpUtility.htmlEncode(s8), s11, s13, s12
            }));
            // The hidden field "promptex-" + id is what the setter call for this parameter
            // targets.
            stringbuffer2.append(MessageFormat.format("<INPUT TYPE=\"Hidden\" NAME=\"promptex-{0}\" VALUE=\"\">\n", new Object[] {
                s2
            }));
            String s3 = inputTypeCode(iparameterfield);
            String s5 = null;
            // Multi-value wins over range: a multi-value range parameter uses
            // setPromptMultipleValue, and only single-value parameters choose between the range
            // and single setters.
            if(iparameterfield.getAllowMultiValue())
                s5 = "if(!setPromptMultipleValue(\"promptex-{0}\",\"{1}\", \"{0}\", inform)) return false;\n";
            else
            if(hasRangeValues(iparameterfield))
                s5 = "\tif(!setPromptRangeValue(\"promptex-{0}\",\"{1}\", \"{0}\", inform)) return false;\n";
            else
                s5 = "\tif(!setPromptSingleValue(\"promptex-{0}\",\"{1}\", \"{0}\", inform)) return false;\n";
            stringbuffer1.append(MessageFormat.format(s5, new Object[] {
                s2, s3
            }));
        }

        // The hidden fields, setter calls and visible markup are gathered in separate buffers so
        // each ends up in its own part of the page.
        return assemblePage(stringbuffer2.toString(), stringbuffer1.toString(), stringbuffer.toString());
    }

    /**
     * s is the hidden inputs, s1 the setter calls and s2 the visible prompt markup; the visible
     * markup comes first.
     */
    String assemblePage(String s, String s1, String s2) {
        StringBuffer stringbuffer = new StringBuffer(s2);
        // Each setter call returns false from setPromptValues on failure, so a bad value stops
        // submission before isAlreadySubmitted is set.
        stringbuffer.append(MessageFormat.format("<!-- hidden fields -->\n{0}\n<!-- setting functions for each parameter -->\n<script>\nvar isAlreadySubmitted = false;\nfunction setPromptValues ( inform )\n'{'\r\t{1}\n\r\tif ( isAlreadySubmitted )\r\t\treturn false;\n\r\tisAlreadySubmitted = true;\r\treturn true;\n'}'\n</script>\n", new Object[] {
            s, s1
        }));
        // The OK button comes last and submits through checkSetAndSubmitValues from the header.
        stringbuffer.append(MessageFormat.format("\r\t<P>\r\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\t\t<tr>\r\t\t<td align=center>\r\t\t\t<INPUT class=\"promptButton\" align=\"center\" type=\"button\" value=\"&nbsp;&nbsp;&nbsp;&nbsp;{0}&nbsp;&nbsp;&nbsp;&nbsp;\"onClick=\"checkSetAndSubmitValues()\"\r\t\t</td>\r\t\t</tr>\r\t</table>", new Object[] {
            CrystalReportViewerResourceManager.getString("Str_OK", getProductLocale())
        }));
        return stringbuffer.toString();
    }

    /**
     * Combines the widgets for one parameter, chosen by its value range kind, with an optional
     * list box and null checkbox.
     */
    String parameterBlock(IParameterField iparameterfield, String s) {
        String s1 = "";
        String s2 = "";
        String s3 = "";
        // Kind 0 gets only range rows, kind 1 only the discrete row, kind 2 both; any other kind
        // leaves both parts empty.
        switch(iparameterfield.getValueRangeKind().value()) {
        case 0:
            s2 = rangeValueRows(iparameterfield, s);
            break;

        case 1:
            s1 = discreteValueRow(iparameterfield, s);
            break;

        case 2:
            s1 = discreteValueRow(iparameterfield, s);
            s2 = rangeValueRows(iparameterfield, s);
            // The ruler separates the discrete row from the range rows and is used only when both
            // are present.
            s3 = "<TR>\r\t<TD class=\"promptElement\">\r\t\t<HR class=\"promptRuler\">\r\t</TD></TR>\n";
            break;
        }
        boolean flag = iparameterfield.getAllowMultiValue();
        Object aobj[] = {
            s, CrystalReportViewerResourceManager.getString("Str_Remove", getProductLocale())
        };
        String s4 = "";
        // The list box "{id}ListBox" holds the values added through the add buttons, and its
        // remove button calls removeFromListBox with the id.
        if(flag)
            s4 = MessageFormat.format("<TR>\r\t<TD class=\"promptElement\">\r\t\t<HR class=\"promptRuler\">\r\t</TD>\r</TR>\r<TR>\r\t<TD class=\"promptElement\">\r\t\t<table border=0>\r\t\t\t<tr>\r\t\t\t\t<td rowspan=2>\r\t\t\t\t\t<select class=\"promptListBox\" name=\"{0}ListBox\" size=\"6\" width=\"400\" style=\"width:400;\" MULTIPLE>\r\t\t\t\t\t\t<!--options-->\r\t\t\t\t\t</select>\r\t\t\t\t</td>\r\t\t\t\t<td valign=top>\r\t\t\t\t\t&nbsp;\r\t\t\t\t</td>\r\t\t\t</tr>\r\t\t\t<tr>\r\t\t\t\t<td valign=bottom>\r\t\t\t\t\t<input class=\"promptButton\" type=button value=\"{1}\" onclick=\"removeFromListBox(this.form, ''{0}'');\">\r\t\t\t\t</td>\r\t\t\t</tr>\r\t\t</table>\r\t</TD>\r</TR>\n", aobj);
        boolean flag1 = iparameterfield.getAllowNullValue();
        Object aobj1[] = {
            s, CrystalReportViewerResourceManager.getString("Str_SetValueToNull", getProductLocale())
        };
        String s5 = "";
        // The checkbox "{id}NULL" is offered only when the parameter allows a null value.
        if(flag1)
            s5 = MessageFormat.format("<TR>\r\t<TD class=\"promptElement\" >\r\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{0}NULL\"  value=\"ON\">{1}\r\t</td></TR>\n", aobj1);
        // Arguments follow the template's numbering, not page order, so the ruler is argument 4
        // although it is shown second.
        String s6 = MessageFormat.format("<!--Discrete Element-->\n{0}\n<!--Ruler if both Discrete and Range -->\n{4}\n<!--Range Element-->\n{1}\n\n<!--ListBox if multiple values-->\n{2}\n\n<!--Set Null CheckBox if NULL value is allowed-->\n{3}\n", new Object[] {
            s1, s2, s4, s5, s3
        });
        return s6;
    }

    /**
     * Builds the lower and upper bound rows, each with an optional drop-down, a text box, an
     * include checkbox and a "no limit" checkbox.
     */
    String rangeValueRows(IParameterField iparameterfield, String s) {
        ArrayList arraylist = iparameterfield.getDefaultValues();
        String s1 = "";
        String s2 = "";
        // Index 2 gives the "SelectLowerBound" drop-down and index 1 the "SelectUpperBound"
        // drop-down.
        if(arraylist != null && arraylist.size() > 0) {
            s1 = optionSelect(iparameterfield, 2, s);
            s2 = optionSelect(iparameterfield, 1, s);
        }
        // Both bound boxes start with the same first default value.
        String s3 = defaultValueText(iparameterfield);
        String s4 = "";
        // Only one add button is built, and it goes in the upper bound row, after both boxes.
        if(iparameterfield.getAllowMultiValue())
            s4 = rangeAddButton(iparameterfield, s);
        String s5 = "";
        String s6 = "";
        String s7 = inputType(iparameterfield);
        // Calendar buttons target the boxes "{id}LowerBound" and "{id}UpperBound"; hidden inputs
        // get none.
        if(!s7.equalsIgnoreCase("hidden")) {
            s5 = datePickerButton(iparameterfield, (new StringBuffer()).append(s).append("LowerBound").toString());
            s6 = datePickerButton(iparameterfield, (new StringBuffer()).append(s).append("UpperBound").toString());
        }
        StringBuffer stringbuffer = new StringBuffer();
        // The lower row leaves its TD and TR open; the lower check markup that follows closes
        // them.
        stringbuffer.append(MessageFormat.format("<TR>\r\t<TD class=\"promptElement\">\r\t\t<span class=\"promptElementText\">{0}</span><br>\r\t\t<!-- dropdown if default values-->\r\t\t{1}\r\t\t<!--text box-->\r\t\t<input class=\"promptTextBox\" type=\"{5}\" name=\"{4}LowerBound\" value=\"{2}\" MaxLength=\"255\" size=\"40\">\r\t\t{3}\r\t\t<br>", new Object[] {
            CrystalReportViewerResourceManager.getString("Str_RangeValuesBetween", getProductLocale()), s1, s3, s5, s, s7
        }));
        // The "no lower limit" box calls disableBoundCheck(0, ...), which needs the bound-check
        // script that buildPromptHtml adds whenever any parameter has range values.
        stringbuffer.append(MessageFormat.format("\r\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{2}LowerCheck\" checked value=\"ON\">\r\t\t<span class=\"promptElementText\">{0}</span>\r\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{2}NoLowerBoundCheck\"  value=\"ON\" onclick=\"disableBoundCheck(0, this.form, ''{2}'')\">\r\t\t<span class=\"promptElementText\">{1}</span>\r\t</TD>\r</TR>\n", new Object[] {
            CrystalReportViewerResourceManager.getString("Str_IncludeThisValue", getProductLocale()), CrystalReportViewerResourceManager.getString("Str_RangeHasNoLowerLimit", getProductLocale()), s
        }));
        // Localized "and" row shown between the lower and upper bound rows.
        stringbuffer.append(MessageFormat.format("<TR>\r\t<TD class=\"promptElement\">\r\t<span class=\"promptElementText\">{0}</span>\r\t</TD>\r</TR>\n", new Object[] {
            CrystalReportViewerResourceManager.getString("Str_AND", getProductLocale())
        }));
        // Also left open and closed by the upper check markup; {2} is the calendar button and {3}
        // the add button.
        stringbuffer.append(MessageFormat.format("<TR>\r\t<TD class=\"promptElement\">\r\t\t<!-- dropdown if default values-->\r\t\t{0}\r\t\t<!--text box-->\r\t\t<input class=\"promptTextBox\" type=\"{5}\" name=\"{4}UpperBound\" value=\"{1}\" MaxLength=\"255\" size=\"40\">\r\t\t<!-- select button if multiple value-->\r\t\t{2}\r\t\t{3}\r\t\t<br>", new Object[] {
            s2, s3, s6, s4, s, s7
        }));
        // Uses disableBoundCheck(1, ...) for the upper side.
        stringbuffer.append(MessageFormat.format("\r\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{2}UpperCheck\" checked value=\"ON\">\r\t\t<span class=\"promptElementText\">{0}</span>\r\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{2}NoUpperBoundCheck\" value=\"ON\" onclick=\"disableBoundCheck(1, this.form, ''{2}'')\">\r\t\t<span class=\"promptElementText\">{1}</span>\r\t</TD>\r</TR>\n", new Object[] {
            CrystalReportViewerResourceManager.getString("Str_IncludeThisValue", getProductLocale()), CrystalReportViewerResourceManager.getString("Str_RangeHasNoUpperLimit", getProductLocale()), s
        }));
        return stringbuffer.toString();
    }

    /**
     * Add button for range values; it passes the type code and the parameter id to
     * addPromptRangeValue.
     */
    String rangeAddButton(IParameterField iparameterfield, String s) {
        String s1 = inputTypeCode(iparameterfield);
        String s2 = MessageFormat.format("<!--{0}: type of the value-->\r\t<input class=\"promptButton\" type=button value=\"{2}\" onclick=\"addPromptRangeValue(this.form,''{0}'', ''{1}'');\">\n", new Object[] {
            s1, s, CrystalReportViewerResourceManager.getString("Str_Select", getProductLocale())
        });
        return s2;
    }

    /**
     * Builds a localized sentence naming the allowed minimum and maximum, or "" unless both give a
     * non-empty literal.
     */
    String rangeSentenceRow(IParameterField iparameterfield) {
        IParameterFieldDiscreteValue iparameterfielddiscretevalue = iparameterfield.getMinimumValue();
        IParameterFieldDiscreteValue iparameterfielddiscretevalue1 = iparameterfield.getMaximumValue();
        FieldValueType fieldvaluetype = ((IField)iparameterfield).getType();
        String s = valueLiteral(iparameterfielddiscretevalue, fieldvaluetype);
        String s1 = valueLiteral(iparameterfielddiscretevalue1, fieldvaluetype);
        String s2 = "";
        // A missing or empty minimum or maximum suppresses the whole sentence, not just one half.
        if(s.length() > 0 && s1.length() > 0) {
            String s3;
            // Type 11 uses its own range sentence text; every other type uses the general one.
            if(fieldvaluetype.value() == 11)
                s3 = CrystalReportViewerResourceManager.getString("Msg_StrRangeSentence", getProductLocale());
            else
                s3 = CrystalReportViewerResourceManager.getString("Msg_RangeSentence", getProductLocale());
            // The minimum literal fills argument 0 and the maximum argument 1 of the localized
            // pattern.
            String s4 = MessageFormat.format(s3, new Object[] {
                s, s1
            });
            s2 = MessageFormat.format("<TR>\r\t<TD class=\"promptElement\">\r\t\t<span class=\"promptElementText\">{0}</span>\r\t</TD></TR>\n", new Object[] {
                s4
            });
        }
        return s2;
    }

    /**
     * Add button for discrete values; it passes the type code and the parameter id to
     * addPromptDiscreteValue.
     */
    String discreteAddButton(IParameterField iparameterfield, String s) {
        String s1 = inputTypeCode(iparameterfield);
        String s2 = MessageFormat.format("<!--{0}: type of the value-->\r\t<input class=\"promptButton\" type=button value=\"{2}\" onclick=\"addPromptDiscreteValue(this.form,''{0}'', ''{1}'');\">\n", new Object[] {
            s1, s, CrystalReportViewerResourceManager.getString("Str_Select", getProductLocale())
        });
        return s2;
    }

    public String getStyleSheetFileName() {
        return styleSheetFileName;
    }

    /**
     * Decides the text box's type attribute: custom values give "text", or "password" when the
     * edit mask is "password" in any case; otherwise "hidden", leaving the drop-downs as the only
     * visible input.
     */
    String inputType(IParameterField iparameterfield) {
        String s = "";
        if(iparameterfield.getAllowCustomCurrentValues()) {
            if(iparameterfield.getEditMask() != null && iparameterfield.getEditMask().equalsIgnoreCase("password"))
                s = "password";
            else
                s = "text";
        } else {
            // Hidden boxes still carry the default value text and also suppress the format caption
            // and the calendar buttons.
            s = "hidden";
        }
        return s;
    }

    /**
     * Maps the field type to the short code passed to the client-side add and set functions;
     * unlisted types give "".
     */
    String inputTypeCode(IParameterField iparameterfield) {
        switch(((IField)iparameterfield).getType().value()) {
        case 6:
            return "n";

        case 7:
            return "c";

        case 8:
            return "b";

        case 9:
            return "d";

        case 10:
            return "t";

        case 11:
            return "text";

        case 15:
            return "dt";

        // An empty code is still formatted into the setter and add-button calls.
        default:
            return "";
        }
    }

    public boolean isIsNetscape6() {
        return isNetscape6;
    }

    /**
     * True for every value range kind except 1, so kind 2 counts as having range values.
     */
    boolean hasRangeValues(IParameterField iparameterfield) {
        return iparameterfield.getValueRangeKind().value() != 1;
    }

    /**
     * Entry point: accepts only a Fields object, writes the optional stylesheet link, then the
     * prompt markup.
     */
    protected void renderContent(Object obj, CrystalHtmlTextWriter htmlrenderwriter) throws IOException {
        // Any other content type throws IllegalArgumentException with a localized message.
        if(!(obj instanceof Fields))
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportContent", getProductLocale()));
        if(obj == null)
            return;
        Fields fields = (Fields)obj;
        // The stylesheet path is the resource prefix + "css/" + the configured file name.
        if(styleSheetFileName != null)
            htmlrenderwriter.write((new StringBuffer()).append("\r\t<LINK rel=\"stylesheet\" type=\"text/css\" href=\"").append(getResourcePrefix()).append("css/").append(styleSheetFileName).append("\">").toString());
        // The buildPromptHtml result is written as-is.
        htmlrenderwriter.write(buildPromptHtml(fields));
    }

    /**
     * Changes the form id used by the submit script and the calendar buttons.
     */
    public void setControlName(String s) {
        controlName = s;
    }

    /**
     * Changes the argument placed between the command prefix and suffix in the submit script.
     */
    public void setEventArgument(String s) {
        eventArgument = s;
    }

    /**
     * Set before rendering to leave out the calendar buttons.
     */
    public void setIsNetscape6(boolean flag) {
        isNetscape6 = flag;
    }

    public void setStyleSheetFileName(String s) {
        styleSheetFileName = s;
    }
}
