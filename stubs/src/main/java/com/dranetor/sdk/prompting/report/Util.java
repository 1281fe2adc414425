/* Stand-in for the prompting engine (outside library, not available here): helpers between the viewer's parameter fields and the prompting info that a report source hands out. */
package com.dranetor.sdk.prompting.report;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.prompting.IPromptingUnits;

public final class Util
{
    private Util()
    {
    }

    /**
     * Gives the parameter fields of the prompting info (its "Units") the current values of the
     * fields of the same report and name, where those have current values; the others are left as they are.
     */
    public static void applyParameterCurrentValuesToPromptingInfo(PropertyBag promptingInfo, Fields parameterFields)
    {
        if (promptingInfo == null || parameterFields == null || !(promptingInfo.get("Units") instanceof IPromptingUnits))
        {
            return;
        }
        Fields unitFields = ((IPromptingUnits) promptingInfo.get("Units")).getParameterFields();
        if (unitFields == null)
        {
            return;
        }
        for (IField unitItem : unitFields)
        {
            if (!(unitItem instanceof IParameterField))
            {
                continue;
            }
            IParameterField unitField = (IParameterField) unitItem;
            IParameterField given = find(parameterFields, unitField.getReportName(), unitField.getName());
            if (given != null && given.getCurrentValues() != null)
            {
                unitField.setCurrentValues(given.getCurrentValues());
            }
        }
    }

    private static IParameterField find(Fields fields, String reportName, String name)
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
