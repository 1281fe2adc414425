/* Stand-in for the report engine SDK (outside library, not available here): a report parameter; keeps what is set and gives it back. */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.torvevia.lov.ILOVInfo;

/**
 * Keeps each parameter setting in a plain field over a Field of kind parameterField, and each
 * getter returns what its setter stored. Until set, custom values are allowed, the range kind is
 * discrete and defaults show with description and value. With deepClone, clone starts from Field's
 * copy and then clones both value lists. It swaps each list element, and also the minimum and
 * maximum values, for its copy() when it is a ParameterFieldValue. The copy also gets its own
 * PropertyBag, built from the attributes.
 */
public class ParameterField extends Field implements IParameterField
{
    private static final long serialVersionUID = 1L;

    private String reportName;
    private Values currentValues;
    private Values defaultValues;
    private IParameterFieldDiscreteValue minimumValue;
    private IParameterFieldDiscreteValue maximumValue;
    private String editMask;
    private boolean isOptionalPrompt;
    private boolean allowCustomCurrentValues = true;
    private boolean allowMultiValue;
    private boolean allowNullValue;
    private ParameterValueRangeKind valueRangeKind = ParameterValueRangeKind.discrete;
    private ParameterDefaultValueDisplayType defaultValueDisplayType = ParameterDefaultValueDisplayType.displayDescriptionAndValue;
    private int usage;
    private PropertyBag attributes;
    private IField browseField;
    private ILOVInfo lovInfo;

    public ParameterField()
    {
        super(FieldKind.parameterField);
    }

    public String getReportName()
    {
        return reportName;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    public Values getCurrentValues()
    {
        return currentValues;
    }

    public void setCurrentValues(Values values)
    {
        this.currentValues = values;
    }

    public Values getDefaultValues()
    {
        return defaultValues;
    }

    public void setDefaultValues(Values values)
    {
        this.defaultValues = values;
    }

    public IParameterFieldDiscreteValue getMinimumValue()
    {
        return minimumValue;
    }

    public void setMinimumValue(IParameterFieldDiscreteValue value)
    {
        this.minimumValue = value;
    }

    public IParameterFieldDiscreteValue getMaximumValue()
    {
        return maximumValue;
    }

    public void setMaximumValue(IParameterFieldDiscreteValue value)
    {
        this.maximumValue = value;
    }

    public String getEditMask()
    {
        return editMask;
    }

    public void setEditMask(String editMask)
    {
        this.editMask = editMask;
    }

    public boolean getIsOptionalPrompt()
    {
        return isOptionalPrompt;
    }

    public void setIsOptionalPrompt(boolean isOptionalPrompt)
    {
        this.isOptionalPrompt = isOptionalPrompt;
    }

    public boolean getAllowCustomCurrentValues()
    {
        return allowCustomCurrentValues;
    }

    public void setAllowCustomCurrentValues(boolean allow)
    {
        this.allowCustomCurrentValues = allow;
    }

    public boolean getAllowMultiValue()
    {
        return allowMultiValue;
    }

    public void setAllowMultiValue(boolean allow)
    {
        this.allowMultiValue = allow;
    }

    public boolean getAllowNullValue()
    {
        return allowNullValue;
    }

    public void setAllowNullValue(boolean allow)
    {
        this.allowNullValue = allow;
    }

    public ParameterValueRangeKind getValueRangeKind()
    {
        return valueRangeKind;
    }

    public void setValueRangeKind(ParameterValueRangeKind kind)
    {
        this.valueRangeKind = kind;
    }

    public ParameterDefaultValueDisplayType getDefaultValueDisplayType()
    {
        return defaultValueDisplayType;
    }

    public void setDefaultValueDisplayType(ParameterDefaultValueDisplayType type)
    {
        this.defaultValueDisplayType = type;
    }

    /**
     * @return the usage flags of the parameter (1 in use, 8 shown on the panel, 16 editable on the panel, 32 data fetching)
     */
    public int getUsage()
    {
        return usage;
    }

    public void setUsage(int usage)
    {
        this.usage = usage;
    }

    public PropertyBag getAttributes()
    {
        return attributes;
    }

    public void setAttributes(PropertyBag attributes)
    {
        this.attributes = attributes;
    }

    /**
     * @return the field whose values the prompt offers to browse, or null
     */
    public IField getBrowseField()
    {
        return browseField;
    }

    public void setBrowseField(IField field)
    {
        this.browseField = field;
    }

    public ILOVInfo getLOVInfo()
    {
        return lovInfo;
    }

    public void setLOVInfo(ILOVInfo lovInfo)
    {
        this.lovInfo = lovInfo;
    }

    public IField clone(boolean deepClone)
    {
        ParameterField copy = (ParameterField) super.clone(deepClone);
        if (deepClone)
        {
            copy.currentValues = copyOf(currentValues);
            copy.defaultValues = copyOf(defaultValues);
            copy.minimumValue = (IParameterFieldDiscreteValue) copyOf(minimumValue);
            copy.maximumValue = (IParameterFieldDiscreteValue) copyOf(maximumValue);
            copy.attributes = attributes != null ? new PropertyBag(attributes) : null;
        }
        return copy;
    }

    private static Values copyOf(Values values)
    {
        if (values == null)
        {
            return null;
        }
        Values copy = (Values) values.clone();
        for (int i = 0; i < copy.size(); i++)
        {
            copy.set(i, copyOf(copy.get(i)));
        }
        return copy;
    }

    private static IValue copyOf(IValue value)
    {
        return value instanceof ParameterFieldValue ? ((ParameterFieldValue) value).copy() : value;
    }
}
