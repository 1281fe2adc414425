/*
 * Checks how CrystalReportSmartTagInfoParser turns promptinfo text into parameter fields:
 * semicolons separate parameters, each written as a prompt type, a dash, the name, '=' and its
 * values. Quoted values separated by commas become discrete values, and bracketed pairs become
 * ranges whose '[' or ']' marks an inclusive bound and '(' or ')' an exclusive one. Numbers come
 * back as Long or Double and booleans as Boolean, as the expected values show.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;

import java.util.Arrays;

import org.junit.Test;

/** The parameter values that a smart tag's promptinfo gives: discrete values, ranges and their bounds. */
public class CrystalReportSmartTagInfoParserTest
{
    @Test
    public void readsDiscreteValuesAndRangesOfEachParameter() throws Exception
    {
        CrystalReportSmartTagInfoParser parser = new CrystalReportSmartTagInfoParser();
        parser.setParameterFields("promptString-Country='Norway','Spain';promptNumber-Amount=['100'-'2000.5');"
            + "promptNumber-Below=(-'50'];promptBoolean-Paid='true'");
        Fields fields = parser.getParameterFields();
        assertEquals(4, fields.size());

        assertEquals("Country", fields.getField(0).getName());
        Values countries = ((ParameterField) fields.getField(0)).getCurrentValues();
        assertEquals(Arrays.asList("Norway", "Spain"), Arrays.asList(((ParameterFieldDiscreteValue) countries.getValue(0)).getValue(),
            ((ParameterFieldDiscreteValue) countries.getValue(1)).getValue()));

        // '100' reads as Long 100 and '2000.5' as a Double, and the closing ')' makes the upper
        // bound exclusive.
        assertRange(fields, 1, "Amount", 100L, RangeValueBoundType.inclusive, 2000.5, RangeValueBoundType.exclusive);
        // An empty lower side gives no begin value and noBound, even though it opens with '('.
        assertRange(fields, 2, "Below", null, RangeValueBoundType.noBound, 50L, RangeValueBoundType.inclusive);
        assertEquals(Boolean.TRUE, ((ParameterFieldDiscreteValue) ((ParameterField) fields.getField(3)).getCurrentValues().getValue(0))
            .getValue());

        // negative bounds: a dash inside a quoted value is no range separator
        parser = new CrystalReportSmartTagInfoParser();
        parser.setParameterFields("promptNumber-Change=['-50'-'-5']");
        assertRange(parser.getParameterFields(), 0, "Change", -50L, RangeValueBoundType.inclusive, -5L, RangeValueBoundType.inclusive);
    }

    @Test
    public void refusesAnUnknownTypeAndARangeOfTwoDashes() throws Exception
    {
        // The first text has no prompt type before the name; the second has two dashes between the
        // bounds.
        for (String info : new String[] { "MinAmount='100'", "promptNumber-Amount=['1'--'2']" })
        {
            try
            {
                new CrystalReportSmartTagInfoParser().setParameterFields(info);
                fail(info);
            }
            catch (ReportSDKParameterFieldException e)
            {
                // The parser wraps the IllegalArgumentException in
                // ReportSDKParameterFieldException, so the test checks the cause.
                assertTrue(e.getCause() instanceof IllegalArgumentException);
            }
        }
    }

    /**
     * Compares the four parts of the field's first current value as one list, so a failure shows
     * all of them at once.
     */
    private static void assertRange(Fields fields, int index, String name, Object begin, RangeValueBoundType lower, Object end,
        RangeValueBoundType upper)
    {
        ParameterField field = (ParameterField) fields.getField(index);
        assertEquals(name, field.getName());
        ParameterFieldRangeValue range = (ParameterFieldRangeValue) field.getCurrentValues().getValue(0);
        assertEquals(Arrays.asList(begin, lower, end, upper),
            Arrays.asList(range.getBeginValue(), range.getLowerBoundType(), range.getEndValue(), range.getUpperBoundType()));
    }
}
