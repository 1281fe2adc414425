/* Stand-in for the report engine SDK (outside library, not available here): sets the current values of a document's parameters, which its cursors then read with. */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public class ParameterFieldController
{
    private final ReportClientDocument document;

    ParameterFieldController(ReportClientDocument document)
    {
        this.document = document;
    }

    /**
     * Sets the current values of a parameter of the main report ("" or null report name).
     *
     * @param values the values: Values collections, single values, or plain objects taken as
     *        discrete values; null for no current value
     * @throws ReportSDKException for a subreport's parameter, which the reports have none of
     */
    public void setCurrentValues(String reportName, String name, Object[] values) throws ReportSDKException
    {
        if (reportName != null && reportName.length() > 0)
            throw new ReportSDKException(0, "The report has no subreport " + reportName + ".");
        if (name == null || name.length() == 0)
            throw new ReportSDKException(0, "No parameter is named.");
        Values current = new Values();
        if (values != null)
        {
            for (Object value : values)
            {
                if (value instanceof Values)
                    current.addAll((Values) value);
                else if (value instanceof IValue)
                    current.add((IValue) value);
                else if (value != null)
                {
                    ParameterFieldDiscreteValue discrete = new ParameterFieldDiscreteValue();
                    discrete.setValue(value);
                    current.add(discrete);
                }
            }
        }
        Fields fields = document.getState().getParameterFields();
        if (fields == null)
        {
            fields = new Fields();
            document.getState().setParameterFields(fields);
        }
        for (IField field : fields)
        {
            if (field instanceof ParameterField && name.equalsIgnoreCase(field.getName()))
            {
                ((ParameterField) field).setCurrentValues(current);
                return;
            }
        }
        ParameterField field = new ParameterField();
        field.setName(name);
        field.setReportName("");
        field.setCurrentValues(current);
        fields.add(field);
    }
}
