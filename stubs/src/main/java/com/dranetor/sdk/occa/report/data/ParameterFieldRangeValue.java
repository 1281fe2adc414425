/* Stand-in for the report engine SDK (outside library, not available here): a range value of a parameter; keeps what is set and gives it back. Both bounds are inclusive until set otherwise. */
package com.dranetor.sdk.occa.report.data;

public class ParameterFieldRangeValue extends ParameterFieldValue implements IParameterFieldRangeValue
{
    private static final long serialVersionUID = 1L;

    private Object beginValue;
    private Object endValue;
    private RangeValueBoundType lowerBoundType = RangeValueBoundType.inclusive;
    private RangeValueBoundType upperBoundType = RangeValueBoundType.inclusive;

    public Object getBeginValue()
    {
        return beginValue;
    }

    public void setBeginValue(Object value)
    {
        this.beginValue = value;
    }

    public Object getEndValue()
    {
        return endValue;
    }

    public void setEndValue(Object value)
    {
        this.endValue = value;
    }

    public RangeValueBoundType getLowerBoundType()
    {
        return lowerBoundType;
    }

    public void setLowerBoundType(RangeValueBoundType type)
    {
        this.lowerBoundType = type;
    }

    public RangeValueBoundType getUpperBoundType()
    {
        return upperBoundType;
    }

    public void setUpperBoundType(RangeValueBoundType type)
    {
        this.upperBoundType = type;
    }

    /** @return the range as "begin - end", with a bracket for an inclusive bound and a parenthesis for an exclusive one */
    public String displayText(java.util.Locale locale)
    {
        StringBuffer text = new StringBuffer();
        text.append(lowerBoundType == RangeValueBoundType.exclusive ? "(" : "[");
        text.append(format(beginValue, locale)).append(" - ").append(format(endValue, locale));
        text.append(upperBoundType == RangeValueBoundType.exclusive ? ")" : "]");
        return text.toString();
    }
}
