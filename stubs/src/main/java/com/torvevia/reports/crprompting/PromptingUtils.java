/* Stand-in for the prompting engine (outside library, not available here): helpers between a report source's parameter fields and the prompting object model (prompt units, values, lists of values). */
package com.torvevia.reports.crprompting;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueType;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class PromptingUtils
{
    private PromptingUtils()
    {
    }

    /**
     * @return the prompt units (IPromptInfo.IPromptUnit items) for the parameters the report source
     *         prompts for under the request: one unit for each parameter
     */
    public static List getPromptUnits(IReportSource reportSource, IPromptingRequestInfo requestInfo)
        throws ReportSDKException
    {
        List units = new ArrayList();
        Fields fields = reportSource.getPromptParameterFields(requestInfo);
        if (fields != null)
        {
            for (IField field : fields)
            {
                if (field instanceof IParameterField)
                {
                    units.add(new CRPromptUnit(new CRParameterPromptInfo((IParameterField) field)));
                }
            }
        }
        return units;
    }

    /** Whether the value comes with the row of the list of values it was picked from. */
    public static boolean hasRowData(IPromptValue value)
    {
        return value instanceof IPromptValue.IDiscrete && ((IPromptValue.IDiscrete) value).getLOVRow() != null;
    }

    /** @return the value as shown to a user of the locale; empty for the null value */
    public static String getFormattedPromptValue(IPromptValue.IDiscrete value, Locale locale)
    {
        if (value == null || value.isNull())
        {
            return "";
        }
        if (!(value instanceof CRPromptValue.Discrete))
        {
            return value.toString();
        }
        Locale l = locale != null ? locale : Locale.getDefault();
        CRPromptValue.Discrete discrete = (CRPromptValue.Discrete) value;
        Object javaValue = discrete.getValue();
        PromptValueType type = discrete.getValueType();
        if (javaValue instanceof Number)
        {
            NumberFormat format = NumberFormat.getNumberInstance(l);
            if (type == PromptValueType.currency)
            {
                format.setMinimumFractionDigits(2);
                format.setMaximumFractionDigits(2);
            }
            else
            {
                format.setMaximumFractionDigits(10);
            }
            return format.format(javaValue);
        }
        if (javaValue instanceof Date)
        {
            DateFormat format = type == PromptValueType.date ? DateFormat.getDateInstance(DateFormat.MEDIUM, l)
                : type == PromptValueType.time ? DateFormat.getTimeInstance(DateFormat.MEDIUM, l)
                : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, l);
            return format.format((Date) javaValue);
        }
        return javaValue.toString();
    }

    /**
     * Sets the description of a value; with it the value gets a row of the list of values that
     * holds the value in the value column and the description in the string columns.
     */
    public static void setDiscreteValueDescription(IPromptValue.IDiscrete value, ILOVInfo lovInfo, String description)
    {
        if (!(value instanceof CRPromptValue.Discrete))
        {
            return;
        }
        CRPromptValue.Discrete discrete = (CRPromptValue.Discrete) value;
        discrete.setDescription(description);
        if (description == null || lovInfo == null)
        {
            return;
        }
        List<ILOVInfo.IColumn> columns = lovInfo.getColumns();
        CRLOV.Row row = new CRLOV.Row(lovInfo.getValueIndex());
        for (int i = 0; i < columns.size(); i++)
        {
            if (i == lovInfo.getValueIndex())
            {
                row.add(discrete);
            }
            else if (columns.get(i).getValueType() == PromptValueType.string)
            {
                row.add(new CRPromptValue.Discrete(PromptValueType.string, description));
            }
            else
            {
                row.add(CRPromptValue.NULL);
            }
        }
        discrete.setLOVRow(row);
    }

    /** @return the column of the prompt's list of values that holds the values, or null */
    public static ILOVInfo.IColumn getValueColumn(IPromptInfo prompt)
    {
        ILOVInfo.ILOVMetadata metadata = prompt.getLOVMetadata();
        if (metadata == null || metadata.getValueIndex() < 0 || metadata.getValueIndex() >= metadata.getColumns().size())
        {
            return null;
        }
        return metadata.getColumns().get(metadata.getValueIndex());
    }

    /**
     * Sets the current values of the prompts of the units (IPromptInfo.IPromptUnit items) on the
     * parameter fields of the same report and name; prompts without current values leave their field as it is.
     */
    public static void updateParameterFieldValuesFromPromptUnits(Fields parameterFields, List promptUnits)
    {
        if (parameterFields == null || promptUnits == null)
        {
            return;
        }
        for (Object unit : promptUnits)
        {
            for (Object item : ((IPromptInfo.IPromptUnit) unit).getPrompts())
            {
                if (!(item instanceof IPromptInfo.IParameterPromptInfo))
                {
                    continue;
                }
                IPromptInfo.IParameterPromptInfo prompt = (IPromptInfo.IParameterPromptInfo) item;
                IParameterField field = findField(parameterFields, prompt.getReportName(), prompt.getParameterName());
                if (field != null && prompt.getCurrentValues() != null)
                {
                    field.setCurrentValues(ValueConverter.toParameterValues(prompt.getCurrentValues()));
                }
            }
        }
    }

    /**
     * Hands the parameter values to the report source. The report sources here hold no parameter
     * values of their own: they take them from the report state info of each request, where the
     * callers put the fields next, so there is nothing to update in the report source itself.
     */
    public static void updateReportSourceParameterValues(IReportSource reportSource, Fields parameterFields)
    {
    }

    private static IParameterField findField(Fields fields, String reportName, String name)
    {
        String report = reportName == null ? "" : reportName;
        for (IField item : fields)
        {
            if (item instanceof IParameterField)
            {
                IParameterField field = (IParameterField) item;
                String fieldReport = field.getReportName() == null ? "" : field.getReportName();
                if (fieldReport.equals(report) && field.getName() != null && field.getName().equals(name))
                {
                    return field;
                }
            }
        }
        return null;
    }
}
