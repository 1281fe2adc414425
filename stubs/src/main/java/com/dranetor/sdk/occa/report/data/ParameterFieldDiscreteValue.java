/* Stand-in for the report engine SDK (outside library, not available here): a discrete value of a parameter; keeps what is set and gives it back. */
package com.dranetor.sdk.occa.report.data;

import java.util.ArrayList;
import java.util.List;

public class ParameterFieldDiscreteValue extends ParameterFieldValue implements IParameterFieldDiscreteValue
{
    private static final long serialVersionUID = 1L;

    private Object value;
    private String description;
    private List ancestors;

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public List getAncestors()
    {
        return ancestors;
    }

    public void setAncestors(List ancestors)
    {
        this.ancestors = ancestors;
    }

    ParameterFieldValue copy()
    {
        ParameterFieldDiscreteValue copy = (ParameterFieldDiscreteValue) super.copy();
        if (ancestors != null)
        {
            copy.ancestors = new ArrayList(ancestors);
        }
        return copy;
    }

    /** @return the description when there is one, else the value */
    public String displayText(java.util.Locale locale)
    {
        if (description != null && description.length() > 0)
            return description;
        return format(value, locale);
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
