/*
 * Exercises ParametersHelper on ParameterField objects built by field, discrete, values and
 * fields, and PromptDateHelper on several locales. The first test writes three fields with
 * fieldsToJSON, turns the JSON into text, reads it back with jsonToFields and compares the fields
 * one by one. The second checks the finders against usage flags, report names and the group kept
 * under the PGURI attribute. The third checks the date patterns per locale. namesOf and valuesOf
 * turn results into strings and lists that can be compared.
 */
package com.torvevia.report.web.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torvevia.report.web.json.JSONArray;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/** The parameter fields as the viewer keeps them in its state, finds them and offers their dates. */
public class ParametersHelperTest
{
    @Test
    public void parameterFieldsGoToTheStateTextAndBack() throws Exception
    {
        // 1 | 16 is 17, the usage the read-back field is expected to hold, and g1 goes into the
        // PGURI attribute.
        ParameterField amount = field("MinAmount", "", FieldValueType.currencyField, 1 | 16, "g1");
        amount.setCurrentValues(values(discrete(100.5, "hundred")));
        amount.setDefaultValues(values(discrete(0, null), discrete(500, null), discrete(1000, null)));
        amount.setMinimumValue(discrete(0, null));
        amount.setAllowMultiValue(true);
        // Period belongs to the report Customers and takes a date-time range rather than discrete
        // values.
        ParameterField period = field("Period", "Customers", FieldValueType.dateTimeField, 1, null);
        period.setValueRangeKind(ParameterValueRangeKind.range);
        ParameterFieldRangeValue range = new ParameterFieldRangeValue();
        // GregorianCalendar months count from 0, so these are 31 January with a time of day and 1
        // December at midnight; Date.equals below compares them to the millisecond.
        range.setBeginValue(new GregorianCalendar(2024, 0, 31, 8, 30, 5).getTime());
        range.setEndValue(new GregorianCalendar(2024, 11, 1).getTime());
        range.setLowerBoundType(RangeValueBoundType.inclusive);
        range.setUpperBoundType(RangeValueBoundType.exclusive);
        period.setCurrentValues(values(range));
        // A null report name is expected to come back null, not as an empty string.
        ParameterField region = field("Region", null, FieldValueType.stringField, 0, null);
        region.setValueRangeKind(ParameterValueRangeKind.discreteAndRange);
        // A Values with no items, flagged as no value, gives Region no current value, and the flag
        // is expected to survive the trip.
        Values none = new Values();
        none.setIsNoValue(true);
        region.setCurrentValues(none);

        // Three defaults were set on MinAmount, but only the first two, 0 and 500, are expected
        // back, and 2 is passed here.
        String text = ParametersHelper.fieldsToJSON(fields(amount, period, region), 2).toString();
        // The fields are parsed from a new JSONArray built from the text, so nothing is shared
        // with the originals.
        Fields back = ParametersHelper.jsonToFields(new JSONArray(text));

        ParameterField a = (ParameterField) back.get(0);
        assertEquals("MinAmount", a.getName());
        // The types are compared through value() because the read-back type is a separate object.
        assertEquals(FieldValueType.currencyField.value(), a.getType().value());
        assertEquals(17, a.getUsage());
        assertTrue(ParametersHelper.isEditableOnPanel(a) && a.getAllowMultiValue());
        // MinAmount's range kind was never set, and it is expected to read back as discrete.
        assertSame(ParameterValueRangeKind.discrete, a.getValueRangeKind());
        assertEquals("g1", a.getAttributes().getStringValue("PGURI"));
        ParameterFieldDiscreteValue value = (ParameterFieldDiscreteValue) a.getCurrentValues().get(0);
        assertEquals(100.5, value.getValue());
        assertEquals("hundred", value.getDescription());
        assertEquals("[0, 500]", valuesOf(a.getDefaultValues()).toString());
        // The minimum was set as the Integer 0, and assertEquals compares boxed values with
        // equals, so a Double 0.0 here would fail.
        assertEquals(0, a.getMinimumValue().getValue());

        ParameterField p = (ParameterField) back.get(1);
        assertEquals("Period", p.getName());
        assertEquals("Customers", p.getReportName());
        assertSame(ParameterValueRangeKind.range, p.getValueRangeKind());
        ParameterFieldRangeValue r = (ParameterFieldRangeValue) p.getCurrentValues().get(0);
        assertEquals(range.getBeginValue(), r.getBeginValue());
        assertEquals(range.getEndValue(), r.getEndValue());
        assertSame(RangeValueBoundType.inclusive, r.getLowerBoundType());
        assertSame(RangeValueBoundType.exclusive, r.getUpperBoundType());

        ParameterField g = (ParameterField) back.get(2);
        assertNull(g.getReportName());
        assertSame(ParameterValueRangeKind.discreteAndRange, g.getValueRangeKind());
        assertTrue(g.getCurrentValues().getIsNoValue());
    }

    @Test
    public void findsParametersByNameReportAndGroup()
    {
        ParameterField region = field("Region", "", FieldValueType.stringField, 1, "g1");
        ParameterField country = field("Country", null, FieldValueType.stringField, 0, "g1");
        ParameterField city = field("City", "", FieldValueType.stringField, 0, null);
        ParameterField amount = field("Amount", "Sub", FieldValueType.currencyField, 1 | 8, null);
        Fields fields = fields(region, country, city, amount);

        // City is dropped although Country, also of usage 0, is kept; the two differ only in
        // report name, empty against null, and in Country's group g1.
        assertEquals("[Region, Country, Amount]", namesOf(ParametersHelper.findInUseParams(fields)));
        // Only Amount, usage 1 | 8 = 9, counts as interactive; Region, with usage 1, does not.
        assertEquals("[Amount]", namesOf(ParametersHelper.findInteractiveParams(fields)));
        // Returns every field whose PGURI is g1, as Country's is, in collection order and
        // including Country itself.
        assertEquals("[Region, Country]", namesOf(ParametersHelper.findParametersInSameGroup(fields, country)));
        // Names match regardless of case, and a null report name finds Region, whose report name
        // is empty.
        assertSame(region, ParametersHelper.findFieldInCollection("REGION", null, fields));
        assertSame(amount, ParametersHelper.findFieldInCollection("amount", "sub", fields));
        // An empty report name does not find Amount of report Sub.
        assertNull(ParametersHelper.findFieldInCollection("Amount", "", fields));
    }

    @Test
    public void promptDateFormatFollowsTheLocale()
    {
        Locale[] locales = { Locale.US, Locale.FRANCE, Locale.UK, Locale.GERMANY, new Locale("hu", "HU"), Locale.JAPAN,
            Locale.ENGLISH };
        // Each pattern belongs to the locale at the same index, with the separators quoted as in
        // SimpleDateFormat patterns; English without a country is expected to put the year first,
        // joined by dashes.
        String[] formats = { "M'/'d'/'yyyy", "dd'/'MM'/'yyyy", "d'/'M'/'yyyy", "d'.'M'.'yyyy", "yyyy'.'MM'.'dd",
            "yyyy'/'MM'/'dd", "yyyy'-'M'-'d" };
        for (int i = 0; i < locales.length; i++)
        {
            // The locale's name is the failure message, so a failing case names its locale.
            assertEquals(locales[i].toString(), formats[i], PromptDateHelper.getDateFormat(locales[i]));
        }
        // For France the date-time pattern is the date pattern followed by the 24-hour time
        // H:mm:ss.
        assertEquals("dd'/'MM'/'yyyy H:mm:ss", PromptDateHelper.getDateTimeFormat(Locale.FRANCE));
    }

    /**
     * Attributes are set only when a group is given, so a field without a group keeps whatever
     * attributes a new ParameterField has.
     */
    private static ParameterField field(String name, String reportName, FieldValueType type, int usage, String group)
    {
        ParameterField field = new ParameterField();
        field.setName(name);
        field.setReportName(reportName);
        field.setType(type);
        field.setUsage(usage);
        if (group != null)
        {
            PropertyBag attributes = new PropertyBag();
            attributes.put("PGURI", group);
            field.setAttributes(attributes);
        }
        return field;
    }

    private static ParameterFieldDiscreteValue discrete(Object value, String description)
    {
        ParameterFieldDiscreteValue discrete = new ParameterFieldDiscreteValue();
        discrete.setValue(value);
        discrete.setDescription(description);
        return discrete;
    }

    private static Values values(IValue... items)
    {
        Values values = new Values();
        for (IValue item : items)
        {
            values.add(item);
        }
        return values;
    }

    private static Fields fields(IField... items)
    {
        Fields fields = new Fields();
        for (IField item : items)
        {
            fields.add(item);
        }
        return fields;
    }

    /**
     * Casts each value to a discrete value, so a range value would throw ClassCastException.
     */
    private static List<Object> valuesOf(Values values)
    {
        List<Object> list = new ArrayList<Object>();
        for (IValue value : values)
        {
            list.add(((ParameterFieldDiscreteValue) value).getValue());
        }
        return list;
    }

    /**
     * Returns the List.toString form, e.g. [Region, Country], for comparison with a literal.
     */
    private static String namesOf(Fields fields)
    {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < fields.size(); i++)
        {
            names.add(fields.getField(i).getName());
        }
        return names.toString();
    }
}
