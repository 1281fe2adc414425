/* Stand-in for the prompting engine (outside library, not available here): the prompt of a report parameter, made from the parameter field: its settings, its default values as a static list of values, and its current values. */
package com.torvevia.reports.crprompting;

import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVDataFetchOptions;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class CRParameterPromptInfo implements IPromptInfo.IParameterPromptInfo
{
    private final IParameterField field;
    private final String reportName;
    private final UUID uuid;
    private final PromptValueType valueType;
    private final CRLOV.Metadata lovMetadata;
    private final List<ILOVInfo.IRow> lovRows = new ArrayList<ILOVInfo.IRow>();
    private IPromptValue.IPromptValueList currentValues;

    CRParameterPromptInfo(IParameterField field)
    {
        this.field = field;
        this.reportName = field.getReportName() == null ? "" : field.getReportName();
        this.uuid = nameUUID("prompt", reportName, field.getName());
        this.valueType = ValueConverter.getPromptValueType(field.getType());
        this.currentValues = ValueConverter.getPromptValues(field);

        // The list of values: the discrete default values, with their descriptions when they have any.
        List<IParameterFieldDiscreteValue> defaults = new ArrayList<IParameterFieldDiscreteValue>();
        boolean described = false;
        if (field.getDefaultValues() != null)
        {
            for (IValue value : field.getDefaultValues())
            {
                if (value instanceof IParameterFieldDiscreteValue && ((IParameterFieldDiscreteValue) value).getValue() != null)
                {
                    defaults.add((IParameterFieldDiscreteValue) value);
                    described |= ((IParameterFieldDiscreteValue) value).getDescription() != null;
                }
            }
        }
        List<ILOVInfo.IColumn> columns = new ArrayList<ILOVInfo.IColumn>();
        columns.add(new CRLOV.Column(valueType, true, false));
        if (described)
        {
            boolean showDescription = field.getDefaultValueDisplayType() != ParameterDefaultValueDisplayType.displayValue;
            columns.add(new CRLOV.Column(PromptValueType.string, showDescription, true));
        }
        lovMetadata = new CRLOV.Metadata(columns, 0);
        for (IParameterFieldDiscreteValue value : defaults)
        {
            CRLOV.Row row = new CRLOV.Row(0);
            CRPromptValue.Discrete promptValue = (CRPromptValue.Discrete) ValueConverter.toPromptValue(valueType, value);
            promptValue.setLOVRow(row);
            row.add(promptValue);
            if (described)
            {
                row.add(value.getDescription() == null ? CRPromptValue.NULL
                    : new CRPromptValue.Discrete(PromptValueType.string, value.getDescription()));
            }
            lovRows.add(row);
        }
    }

    /** An ID that stays the same for the same parameter, so that values sent back find their prompt. */
    static UUID nameUUID(String kind, String reportName, String name)
    {
        return UUID.nameUUIDFromBytes((kind + "\0" + reportName + "\0" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUUID()
    {
        return uuid;
    }

    public String getParameterName()
    {
        return field.getName();
    }

    public String getReportName()
    {
        return reportName;
    }

    /** The parameter's prompting text, or its name when it has none. */
    public String getPromptText()
    {
        String text = field.getDescription();
        return text != null && text.length() > 0 ? text : field.getName();
    }

    public PromptValueType getValueType()
    {
        return valueType;
    }

    public boolean allowNoValues()
    {
        return field.getIsOptionalPrompt();
    }

    public boolean allowMultipleValues()
    {
        return field.getAllowMultiValue();
    }

    public boolean allowRangeValues()
    {
        return field.getValueRangeKind() != ParameterValueRangeKind.discrete;
    }

    public boolean allowCustomValues()
    {
        return field.getAllowCustomCurrentValues();
    }

    public boolean allowNullValues()
    {
        return field.getAllowNullValue();
    }

    /** The list of values is flat: every value may be picked. */
    public boolean allowHierarchyValues()
    {
        return true;
    }

    /** A parameter prompt takes values from the user. */
    public boolean isReadOnly()
    {
        return false;
    }

    public IPromptValue.IDiscrete getMax()
    {
        return (IPromptValue.IDiscrete) ValueConverter.toPromptValue(valueType, field.getMaximumValue());
    }

    public IPromptValue.IDiscrete getMin()
    {
        return (IPromptValue.IDiscrete) ValueConverter.toPromptValue(valueType, field.getMinimumValue());
    }

    public String getEditMask()
    {
        return field.getEditMask();
    }

    public ILOVInfo.ILOVMetadata getLOVMetadata()
    {
        return lovMetadata;
    }

    public ILOVCursor getLOVCursor(ILOVDataFetchOptions options)
    {
        return new CRLOV.Cursor(lovRows, lovMetadata.getColumns(), options);
    }

    /** The list is flat, so the values below a path are none. */
    public ILOVCursor getHierarchicalLOVCursor(IPromptValue.IPromptValueList path, ILOVDataFetchOptions options)
    {
        List<ILOVInfo.IRow> rows = path == null || path.isEmpty() ? lovRows : Collections.<ILOVInfo.IRow>emptyList();
        return new CRLOV.Cursor(rows, lovMetadata.getColumns(), options);
    }

    /** The list of values depends on no other prompt. */
    public boolean getIsPrerequisiteInfoAvailable()
    {
        return true;
    }

    public Set getDirectPrerequisitePrompts()
    {
        return Collections.EMPTY_SET;
    }

    public IPromptValue.IPromptValueList getCurrentValues()
    {
        return currentValues;
    }

    public void setCurrentValues(IPromptValue.IPromptValueList values)
    {
        this.currentValues = values;
    }
}
