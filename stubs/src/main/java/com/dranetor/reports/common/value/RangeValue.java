/* Stand-in for the report engine common library (outside library, not available here): a range value of the report formula language; a missing start or end leaves that side open. */
package com.dranetor.reports.common.value;

public class RangeValue extends FormulaValue
{
    private static final long serialVersionUID = 1L;

    private final FormulaValue startValue;
    private final FormulaValue endValue;
    private final boolean includeStart;
    private final boolean includeEnd;

    private RangeValue(FormulaValue startValue, FormulaValue endValue, boolean includeStart, boolean includeEnd)
    {
        super(null);
        this.startValue = startValue;
        this.endValue = endValue;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
    }

    /**
     * @param startValue the start, or null for no lower bound
     * @param endValue the end, or null for no upper bound
     * @param includeStart whether the start belongs to the range
     * @param includeEnd whether the end belongs to the range
     */
    public static RangeValue fromStartAndEndValues(FormulaValue startValue, FormulaValue endValue,
                                                   boolean includeStart, boolean includeEnd)
    {
        return new RangeValue(startValue, endValue, includeStart, includeEnd);
    }

    public FormulaValue getStartValue()
    {
        return startValue;
    }

    public FormulaValue getEndValue()
    {
        return endValue;
    }

    public boolean getIncludeStart()
    {
        return includeStart;
    }

    public boolean getIncludeEnd()
    {
        return includeEnd;
    }

    public String toString()
    {
        return (startValue == null ? "" : (includeStart ? "[" : "(") + startValue) + " to "
            + (endValue == null ? "" : endValue + (includeEnd ? "]" : ")"));
    }
}
