/* Stand-in for the prompting engine (outside library, not available here): a prompt engine that renders the prompts as a plain HTML form of the parameter fields and logons it is given, and resolves the values posted back from that form. A report source can hand its prompting to one. */
package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.torvevia.reports.crprompting.ValueConverter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The form holds, besides the inputs, three hidden fields named by the render option: the context
 * handle and the context (both the key of the prompting, which the engine keeps until it is
 * answered), and the values. A script in the form keeps the values field filled with the inputs as
 * URL-encoded pairs ("p0=...&p0_from=...&c0_user=..."); the OK button runs the submit method.
 * Parameter values are typed as numbers with a dot, true or false, yyyy-MM-dd, HH:mm[:ss] or
 * yyyy-MM-dd HH:mm[:ss].
 */
public class PromptEngine implements IPromptEngine, Serializable
{
    private static final long serialVersionUID = 1L;

    /** How many promptings not answered yet are kept; the oldest is dropped beyond. */
    private static final int KEPT_PROMPTINGS = 20;

    private final Map<String, IPromptingUnits> promptings = new LinkedHashMap<String, IPromptingUnits>()
    {
        private static final long serialVersionUID = 1L;

        protected boolean removeEldestEntry(Map.Entry<String, IPromptingUnits> eldest)
        {
            return size() > KEPT_PROMPTINGS;
        }
    };

    public PromptEngine()
    {
    }

    public synchronized IPromptingResult startPrompting(IPromptingUnits units, IPromptingInfoProvider infoProvider,
                                                        IPromptingOption option) throws PromptingException
    {
        if (units == null)
        {
            throw new PromptingException("There is nothing to prompt for.");
        }
        List<IParameterField> fields = parameterFields(units);
        List<IConnectionInfo> connections = connections(units);
        if (fields.isEmpty() && connections.isEmpty())
        {
            return new PromptingResult(0, null, new PromptingResolveUnits(new Fields(), new ConnectionInfos()));
        }
        IPromptingHTMLRenderOption renderOption = option != null && option.getRenderOption() != null
            ? option.getRenderOption() : new PromptingHTMLRenderOption();

        String context = UUID.randomUUID().toString().replace("-", "");
        promptings.put(context, units);
        String html = render(context, fields, connections, renderOption);
        return new PromptingResult(1, new PromptingHTMLRenderResult(html, renderOption.getSubmitMethod()), null);
    }

    public synchronized IPromptingResult processPrompting(PromptingHTMLFeedback feedback) throws PromptingException
    {
        String context = feedback == null ? null
            : feedback.getContext() != null && feedback.getContext().length() > 0 ? feedback.getContext()
            : feedback.getContextHandle();
        IPromptingUnits units = context != null ? promptings.get(context) : null;
        if (units == null)
        {
            throw new PromptingException("The prompts answered are not known or have expired; prompt again.");
        }
        Map<String, List<String>> given = parseValues(feedback.getValues());

        Fields resolvedFields = new Fields();
        List<IParameterField> fields = parameterFields(units);
        for (int i = 0; i < fields.size(); i++)
        {
            IParameterField field = fields.get(i);
            Values values = resolveValues(field, "p" + i, given);
            IParameterField resolved = (IParameterField) field.clone(true);
            resolved.setCurrentValues(values);
            resolvedFields.add(resolved);
        }

        ConnectionInfos resolvedLogons = new ConnectionInfos();
        List<IConnectionInfo> connections = connections(units);
        for (int i = 0; i < connections.size(); i++)
        {
            IConnectionInfo connection = connections.get(i);
            ConnectionInfo resolved = new ConnectionInfo();
            resolved.setKind(connection.getKind());
            resolved.setAttributes(connection.getAttributes() != null ? new PropertyBag(connection.getAttributes()) : null);
            resolved.setUserName(first(given, "c" + i + "_user"));
            resolved.setPassword(first(given, "c" + i + "_password"));
            resolvedLogons.add(resolved);
        }

        promptings.remove(context);
        return new PromptingResult(0, null, new PromptingResolveUnits(resolvedFields, resolvedLogons));
    }

    private static List<IParameterField> parameterFields(IPromptingUnits units)
    {
        List<IParameterField> fields = new ArrayList<IParameterField>();
        if (units.getParameterFields() != null)
        {
            for (IField field : units.getParameterFields())
            {
                if (field instanceof IParameterField)
                {
                    fields.add((IParameterField) field);
                }
            }
        }
        return fields;
    }

    private static List<IConnectionInfo> connections(IPromptingUnits units)
    {
        List<IConnectionInfo> connections = new ArrayList<IConnectionInfo>();
        if (units.getConnectionInfos() != null)
        {
            connections.addAll(units.getConnectionInfos());
        }
        return connections;
    }

    // ---- resolving what was posted

    /** Reads the values field: URL-encoded name=value pairs joined by &. */
    private static Map<String, List<String>> parseValues(String values) throws PromptingException
    {
        Map<String, List<String>> given = new LinkedHashMap<String, List<String>>();
        if (values == null)
        {
            return given;
        }
        try
        {
            for (String pair : values.split("&"))
            {
                if (pair.length() == 0)
                {
                    continue;
                }
                int equals = pair.indexOf('=');
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                List<String> list = given.get(name);
                if (list == null)
                {
                    list = new ArrayList<String>();
                    given.put(name, list);
                }
                list.add(value);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            throw new PromptingException("The values given cannot be read.", e);
        }
        catch (IllegalArgumentException e)
        {
            throw new PromptingException("The values given cannot be read.", e);
        }
        return given;
    }

    private static String first(Map<String, List<String>> given, String name)
    {
        List<String> list = given.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private static Values resolveValues(IParameterField field, String key, Map<String, List<String>> given)
        throws PromptingException
    {
        PromptValueType type = ValueConverter.getPromptValueType(field.getType());
        String name = displayName(field);
        Values values = new Values();

        if ("true".equals(first(given, key + "_null")))
        {
            if (!field.getAllowNullValue())
            {
                throw new PromptingException(name + " does not take the null value.");
            }
            values.add(new ParameterFieldDiscreteValue());
            return values;
        }

        List<String> texts = new ArrayList<String>();
        if (given.get(key) != null)
        {
            for (String text : given.get(key))
            {
                for (String line : text.split("\r?\n"))
                {
                    if (line.trim().length() > 0)
                    {
                        texts.add(type == PromptValueType.string ? line : line.trim());
                    }
                }
            }
        }
        for (String text : texts)
        {
            Object value = parse(type, text, name);
            checkAllowed(field, value, name);
            ParameterFieldDiscreteValue discrete = new ParameterFieldDiscreteValue();
            discrete.setValue(value);
            IParameterFieldDiscreteValue offered = findDefault(field, value);
            if (offered != null)
            {
                discrete.setDescription(offered.getDescription());
            }
            values.add(discrete);
        }

        String from = first(given, key + "_from");
        String to = first(given, key + "_to");
        boolean hasFrom = from != null && from.trim().length() > 0;
        boolean hasTo = to != null && to.trim().length() > 0;
        if (hasFrom || hasTo)
        {
            ParameterFieldRangeValue range = new ParameterFieldRangeValue();
            if (hasFrom)
            {
                range.setBeginValue(parse(type, from.trim(), name));
                checkLimits(field, range.getBeginValue(), name);
            }
            else
            {
                range.setLowerBoundType(RangeValueBoundType.noBound);
            }
            if (hasTo)
            {
                range.setEndValue(parse(type, to.trim(), name));
                checkLimits(field, range.getEndValue(), name);
            }
            else
            {
                range.setUpperBoundType(RangeValueBoundType.noBound);
            }
            if (hasFrom && hasTo && compare(range.getBeginValue(), range.getEndValue()) > 0)
            {
                throw new PromptingException("The start of the range for " + name + " is after its end.");
            }
            values.add(range);
        }

        if (values.isEmpty())
        {
            if (!field.getIsOptionalPrompt())
            {
                throw new PromptingException("Enter a value for " + name + ".");
            }
            values.setIsNoValue(true);
        }
        else if (values.size() > 1 && !field.getAllowMultiValue())
        {
            throw new PromptingException(name + " takes one value only.");
        }
        return values;
    }

    private static Object parse(PromptValueType type, String text, String name) throws PromptingException
    {
        try
        {
            return ValueConverter.getFormulaValue(type, text).getValue();
        }
        catch (IllegalArgumentException e)
        {
            throw new PromptingException("The value \"" + text + "\" given for " + name + " is not a " + typeName(type) + typeHint(type) + ".", e);
        }
    }

    private static void checkAllowed(IParameterField field, Object value, String name) throws PromptingException
    {
        if (!field.getAllowCustomCurrentValues() && hasDefaults(field) && findDefault(field, value) == null)
        {
            throw new PromptingException("The value \"" + toText(value) + "\" given for " + name + " is not one of the values offered.");
        }
        checkLimits(field, value, name);
    }

    /** Numbers and dates must lie between the minimum and the maximum of the parameter, where it has them. */
    private static void checkLimits(IParameterField field, Object value, String name) throws PromptingException
    {
        if (!(value instanceof Number) && !(value instanceof Date))
        {
            return;
        }
        Object min = field.getMinimumValue() != null ? field.getMinimumValue().getValue() : null;
        Object max = field.getMaximumValue() != null ? field.getMaximumValue().getValue() : null;
        if (min != null && comparable(value, min) && compare(value, min) < 0)
        {
            throw new PromptingException("The value \"" + toText(value) + "\" given for " + name + " is less than the smallest value allowed, " + toText(min) + ".");
        }
        if (max != null && comparable(value, max) && compare(value, max) > 0)
        {
            throw new PromptingException("The value \"" + toText(value) + "\" given for " + name + " is greater than the largest value allowed, " + toText(max) + ".");
        }
    }

    private static boolean comparable(Object a, Object b)
    {
        return (a instanceof Number && b instanceof Number) || (a instanceof Date && b instanceof Date);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compare(Object a, Object b)
    {
        if (a instanceof Number && b instanceof Number)
        {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        if (a instanceof Date && b instanceof Date)
        {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        if (a instanceof Comparable && a.getClass().isInstance(b))
        {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }

    private static boolean same(Object a, Object b)
    {
        if (a == null || b == null)
        {
            return a == b;
        }
        return comparable(a, b) ? compare(a, b) == 0 : a.equals(b);
    }

    private static boolean hasDefaults(IParameterField field)
    {
        return !defaults(field).isEmpty();
    }

    private static List<IParameterFieldDiscreteValue> defaults(IParameterField field)
    {
        List<IParameterFieldDiscreteValue> defaults = new ArrayList<IParameterFieldDiscreteValue>();
        if (field.getDefaultValues() != null)
        {
            for (IValue value : field.getDefaultValues())
            {
                if (value instanceof IParameterFieldDiscreteValue && ((IParameterFieldDiscreteValue) value).getValue() != null)
                {
                    defaults.add((IParameterFieldDiscreteValue) value);
                }
            }
        }
        return defaults;
    }

    private static IParameterFieldDiscreteValue findDefault(IParameterField field, Object value)
    {
        for (IParameterFieldDiscreteValue offered : defaults(field))
        {
            if (same(offered.getValue(), value))
            {
                return offered;
            }
        }
        return null;
    }

    // ---- rendering

    private static String render(String context, List<IParameterField> fields, List<IConnectionInfo> connections,
                                 IPromptingHTMLRenderOption option)
    {
        String rootID = "crp" + context;
        String prefix = rootID + "_";
        StringBuilder html = new StringBuilder();
        StringBuilder inputs = new StringBuilder();
        List<String> pairs = new ArrayList<String>();

        for (int i = 0; i < fields.size(); i++)
        {
            renderParameter(inputs, prefix, "p" + i, fields.get(i), option, pairs);
        }
        for (int i = 0; i < connections.size(); i++)
        {
            renderLogon(inputs, prefix, "c" + i, connections.get(i), option, pairs);
        }

        // Fills the values field with the inputs of this form as name=value pairs; the handlers
        // carry the whole code, so that it runs wherever the HTML is put.
        String fill = "(function(root){var prefix='" + prefix + "',pairs=[],inputs=root.querySelectorAll('input,select,textarea');"
            + "for(var i=0;i<inputs.length;i++){var e=inputs[i],n=e.name||'';"
            + "if(n.indexOf(prefix)!==0||((e.type==='checkbox'||e.type==='radio')&&!e.checked))continue;"
            + "var key=encodeURIComponent(n.substring(prefix.length))+'=';"
            + "if(e.tagName==='SELECT'&&e.multiple){for(var j=0;j<e.options.length;j++)if(e.options[j].selected)pairs.push(key+encodeURIComponent(e.options[j].value));}"
            + "else pairs.push(key+encodeURIComponent(e.value));}"
            + (option.getValueID() != null
                ? "for(var k=0;k<inputs.length;k++)if(inputs[k].name==='" + jsString(option.getValueID()) + "')inputs[k].value=pairs.join('&');"
                : "")
            + "return true;})";

        html.append("<div class=\"crprompt\" id=\"").append(rootID).append('"');
        attribute(html, "oninput", fill + "(this)");
        attribute(html, "onchange", fill + "(this)");
        if (option.getHideRClick())
        {
            html.append(" oncontextmenu=\"return false;\"");
        }
        html.append(">\n");
        if (option.getWriteFormTag())
        {
            html.append("<form");
            attribute(html, "id", option.getFormID());
            attribute(html, "name", option.getFormID());
            html.append(" method=\"post\"");
            attribute(html, "action", option.getPostbackURL());
            html.append(" onsubmit=\"return false;\">\n");
        }
        hidden(html, option.getContextHandleID(), context);
        hidden(html, option.getContextID(), context);
        hidden(html, option.getValueID(), join(pairs, "&"));

        String title = option.getTitle() != null ? option.getTitle() : "Enter Values";
        if (title.length() > 0)
        {
            html.append("<h3>").append(escape(title)).append("</h3>\n");
        }
        html.append(inputs);

        html.append("<div class=\"crpromptButtons\">\n");
        if (option.getWriteSubmit() && option.getWriteButton(IPromptingHTMLRenderOption.ButtonID.ok))
        {
            html.append("<button type=\"button\"");
            attribute(html, "onclick", fill + "(document.getElementById('" + rootID + "'));"
                + (option.getSubmitMethod() != null ? option.getSubmitMethod() : ""));
            html.append(">OK</button>\n");
        }
        if (option.getWriteButton(IPromptingHTMLRenderOption.ButtonID.cancel) && option.getCancelMethod() != null)
        {
            html.append("<button type=\"button\"");
            attribute(html, "onclick", option.getCancelMethod());
            html.append(">Cancel</button>\n");
        }
        html.append("</div>\n");

        if (option.getWriteFormTag())
        {
            html.append("</form>\n");
        }
        html.append("</div>\n");
        return html.toString();
    }

    /**
     * Writes the inputs of a parameter, and adds to the pairs what the inputs hold as written
     * (so the values field starts out filled).
     */
    private static void renderParameter(StringBuilder html, String prefix, String key, IParameterField field,
                                        IPromptingHTMLRenderOption option, List<String> pairs)
    {
        String name = prefix + key;
        PromptValueType type = ValueConverter.getPromptValueType(field.getType());
        List<IParameterFieldDiscreteValue> offered = defaults(field);
        if (option.getLOVBatchSize() > 0 && offered.size() > option.getLOVBatchSize())
        {
            offered = offered.subList(0, option.getLOVBatchSize());
        }
        boolean discrete = field.getValueRangeKind() != ParameterValueRangeKind.range;
        boolean range = field.getValueRangeKind() != ParameterValueRangeKind.discrete;
        boolean multi = field.getAllowMultiValue();
        boolean custom = field.getAllowCustomCurrentValues() || offered.isEmpty();

        List<String> currentDiscrete = new ArrayList<String>();
        String currentFrom = "";
        String currentTo = "";
        boolean currentNull = false;
        if (field.getCurrentValues() != null)
        {
            for (IValue value : field.getCurrentValues())
            {
                if (value instanceof IParameterFieldRangeValue)
                {
                    IParameterFieldRangeValue r = (IParameterFieldRangeValue) value;
                    currentFrom = r.getLowerBoundType() == RangeValueBoundType.noBound ? "" : toText(r.getBeginValue());
                    currentTo = r.getUpperBoundType() == RangeValueBoundType.noBound ? "" : toText(r.getEndValue());
                }
                else if (value instanceof IParameterFieldDiscreteValue)
                {
                    Object v = ((IParameterFieldDiscreteValue) value).getValue();
                    if (v == null)
                    {
                        currentNull = true;
                    }
                    else
                    {
                        currentDiscrete.add(toText(v));
                    }
                }
            }
        }

        html.append("<fieldset class=\"crpromptParameter\">\n");
        if (!option.getHideUnitTitle())
        {
            html.append("<legend>").append(escape(displayName(field))).append("</legend>\n");
        }
        String text = field.getDescription() != null && field.getDescription().length() > 0 ? field.getDescription() : field.getName();
        html.append("<label for=\"").append(name).append("\">").append(escape(text)).append("</label>");
        html.append(" <span class=\"crpromptHint\">[").append(escape(typeName(type) + typeHint(type)))
            .append(multi ? ", one or more values" : "").append(field.getIsOptionalPrompt() ? ", optional" : "").append("]</span><br>\n");

        if (discrete)
        {
            List<String[]> choices = new ArrayList<String[]>();
            if (type == PromptValueType.bool && offered.isEmpty())
            {
                choices.add(new String[] { "true", "true" });
                choices.add(new String[] { "false", "false" });
            }
            for (IParameterFieldDiscreteValue value : offered)
            {
                choices.add(new String[] { toText(value.getValue()), label(field, value) });
            }

            if (!choices.isEmpty() && (!custom || multi || type == PromptValueType.bool))
            {
                html.append("<select id=\"").append(name).append("\" name=\"").append(name).append('"').append(multi ? " multiple" : "").append(">\n");
                if (!multi && field.getIsOptionalPrompt())
                {
                    choices.add(0, new String[] { "", "" });
                }
                boolean anySelected = false;
                for (String[] choice : choices)
                {
                    boolean selected = currentDiscrete.remove(choice[0]) && (multi || !anySelected);
                    option(html, choice[0], choice[1], selected);
                    if (selected)
                    {
                        pairs.add(pair(key, choice[0]));
                        anySelected = true;
                    }
                }
                if (!multi && !anySelected)
                {
                    // a single select shows (and posts) its first choice when none is selected
                    pairs.add(pair(key, choices.get(0)[0]));
                }
                html.append("</select>\n");
                if (multi && custom && type != PromptValueType.bool)
                {
                    html.append("<br><textarea name=\"").append(name).append("\" rows=\"2\" cols=\"30\" title=\"Other values, one a line\">")
                        .append(escape(join(currentDiscrete, "\n"))).append("</textarea>\n");
                    pairs.add(pair(key, join(currentDiscrete, "\n")));
                }
            }
            else if (multi)
            {
                html.append("<textarea id=\"").append(name).append("\" name=\"").append(name).append("\" rows=\"3\" cols=\"30\" title=\"One value a line\">")
                    .append(escape(join(currentDiscrete, "\n"))).append("</textarea>\n");
                pairs.add(pair(key, join(currentDiscrete, "\n")));
            }
            else
            {
                String current = currentDiscrete.isEmpty() ? "" : currentDiscrete.get(0);
                html.append("<input type=\"text\" id=\"").append(name).append("\" name=\"").append(name).append('"');
                attribute(html, "value", current);
                if (!choices.isEmpty())
                {
                    html.append(" list=\"").append(name).append("_list\">\n<datalist id=\"").append(name).append("_list\">\n");
                    for (String[] choice : choices)
                    {
                        option(html, choice[0], choice[1], false);
                    }
                    html.append("</datalist");
                }
                html.append(">\n");
                pairs.add(pair(key, current));
            }
        }
        if (range)
        {
            html.append(discrete ? "<br>Or a range: from " : "From ");
            html.append("<input type=\"text\" name=\"").append(name).append("_from\"");
            attribute(html, "value", currentFrom);
            html.append("> to <input type=\"text\" name=\"").append(name).append("_to\"");
            attribute(html, "value", currentTo);
            html.append("> <span class=\"crpromptHint\">(leave a side empty for no bound)</span>\n");
            pairs.add(pair(key + "_from", currentFrom));
            pairs.add(pair(key + "_to", currentTo));
        }
        if (field.getAllowNullValue())
        {
            html.append("<br><label><input type=\"checkbox\" name=\"").append(name).append("_null\" value=\"true\"")
                .append(currentNull ? " checked" : "").append("> No value (null)</label>\n");
            if (currentNull)
            {
                pairs.add(pair(key + "_null", "true"));
            }
        }
        html.append("</fieldset>\n");
    }

    private static void renderLogon(StringBuilder html, String prefix, String key, IConnectionInfo connection,
                                    IPromptingHTMLRenderOption option, List<String> pairs)
    {
        String name = prefix + key;
        html.append("<fieldset class=\"crpromptLogon\">\n");
        if (!option.getHideUnitTitle())
        {
            String server = connection instanceof ConnectionInfo ? ((ConnectionInfo) connection).getServerName() : null;
            String database = connection instanceof ConnectionInfo ? ((ConnectionInfo) connection).getDatabaseName() : null;
            html.append("<legend>Database logon").append(server != null ? ": " + escape(server) : "")
                .append(database != null ? " (" + escape(database) + ")" : "").append("</legend>\n");
        }
        String user = connection.getUserName() != null ? connection.getUserName() : "";
        html.append("<label>User name <input type=\"text\" name=\"").append(name).append("_user\"");
        attribute(html, "value", user);
        html.append("></label>\n");
        html.append("<label>Password <input type=\"password\" name=\"").append(name).append("_password\" value=\"\"></label>\n");
        html.append("</fieldset>\n");
        pairs.add(pair(key + "_user", user));
        pairs.add(pair(key + "_password", ""));
    }

    private static String pair(String key, String value)
    {
        try
        {
            return URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The text shown for an offered value, as the parameter's display type says. */
    private static String label(IParameterField field, IParameterFieldDiscreteValue value)
    {
        String valueText = toText(value.getValue());
        String description = value.getDescription();
        if (description == null || description.length() == 0
            || field.getDefaultValueDisplayType() == ParameterDefaultValueDisplayType.displayValue)
        {
            return valueText;
        }
        if (field.getDefaultValueDisplayType() == ParameterDefaultValueDisplayType.displayDescription)
        {
            return description;
        }
        return valueText + " - " + description;
    }

    private static String displayName(IParameterField field)
    {
        String reportName = field.getReportName();
        return reportName != null && reportName.length() > 0 ? field.getName() + " (" + reportName + ")" : field.getName();
    }

    private static String typeName(PromptValueType type)
    {
        switch (type.value())
        {
        case PromptValueType._number:
            return "number";
        case PromptValueType._currency:
            return "currency amount";
        case PromptValueType._bool:
            return "boolean";
        case PromptValueType._date:
            return "date";
        case PromptValueType._time:
            return "time";
        case PromptValueType._dateTime:
            return "date and time";
        default:
            return "text";
        }
    }

    private static String typeHint(PromptValueType type)
    {
        switch (type.value())
        {
        case PromptValueType._bool:
            return " (true or false)";
        case PromptValueType._date:
            return " (yyyy-mm-dd)";
        case PromptValueType._time:
            return " (hh:mm:ss)";
        case PromptValueType._dateTime:
            return " (yyyy-mm-dd hh:mm:ss)";
        default:
            return "";
        }
    }

    /** A value as it is typed into the form. */
    private static String toText(Object value)
    {
        if (value == null)
        {
            return "";
        }
        if (value instanceof java.sql.Time)
        {
            return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format((Date) value);
        }
        if (value instanceof java.sql.Date)
        {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format((Date) value);
        }
        if (value instanceof Date)
        {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format((Date) value);
        }
        if (value instanceof Number)
        {
            BigDecimal number = new BigDecimal(value.toString()).stripTrailingZeros();
            return number.signum() == 0 ? "0" : number.toPlainString();
        }
        return value.toString();
    }

    private static String join(List<String> items, String separator)
    {
        StringBuilder text = new StringBuilder();
        for (String item : items)
        {
            text.append(text.length() > 0 ? separator : "").append(item);
        }
        return text.toString();
    }

    private static void option(StringBuilder html, String value, String label, boolean selected)
    {
        html.append("<option");
        attribute(html, "value", value);
        html.append(selected ? " selected>" : ">").append(escape(label)).append("</option>\n");
    }

    private static void hidden(StringBuilder html, String name, String value)
    {
        if (name != null)
        {
            html.append("<input type=\"hidden\"");
            attribute(html, "name", name);
            attribute(html, "id", name);
            attribute(html, "value", value);
            html.append(">\n");
        }
    }

    private static void attribute(StringBuilder html, String name, String value)
    {
        if (value != null)
        {
            html.append(' ').append(name).append("=\"").append(escape(value)).append('"');
        }
    }

    private static String escape(String text)
    {
        StringBuilder escaped = new StringBuilder(text.length());
        for (char c : text.toCharArray())
        {
            switch (c)
            {
            case '&':
                escaped.append("&amp;");
                break;
            case '<':
                escaped.append("&lt;");
                break;
            case '>':
                escaped.append("&gt;");
                break;
            case '"':
                escaped.append("&quot;");
                break;
            case '\'':
                escaped.append("&#39;");
                break;
            default:
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /** Text safe inside a single-quoted JavaScript string in an HTML script element. */
    private static String jsString(String text)
    {
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
    }
}
