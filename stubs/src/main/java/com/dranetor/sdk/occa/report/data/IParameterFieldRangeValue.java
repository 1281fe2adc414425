/* Stand-in for the report engine SDK (outside library, not available here): a range value of a parameter. */
package com.dranetor.sdk.occa.report.data;

public interface IParameterFieldRangeValue extends IParameterFieldValue
{
    Object getBeginValue();

    void setBeginValue(Object value);

    Object getEndValue();

    void setEndValue(Object value);

    RangeValueBoundType getLowerBoundType();

    void setLowerBoundType(RangeValueBoundType type);

    RangeValueBoundType getUpperBoundType();

    void setUpperBoundType(RangeValueBoundType type);
}
