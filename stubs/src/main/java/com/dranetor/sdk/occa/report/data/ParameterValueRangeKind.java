/* Stand-in for the report engine SDK (outside library, not available here): whether a parameter takes discrete values, ranges or both. */
package com.dranetor.sdk.occa.report.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class ParameterValueRangeKind implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _discrete = 1;
    public static final int _range = 0;
    public static final int _discreteAndRange = 2;

    public static final ParameterValueRangeKind discrete = new ParameterValueRangeKind(_discrete);
    public static final ParameterValueRangeKind range = new ParameterValueRangeKind(_range);
    public static final ParameterValueRangeKind discreteAndRange = new ParameterValueRangeKind(_discreteAndRange);

    private final int _value;

    private ParameterValueRangeKind(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static ParameterValueRangeKind from_int(int value)
    {
        switch (value)
        {
        case _discrete:
            return discrete;
        case _range:
            return range;
        case _discreteAndRange:
            return discreteAndRange;
        default:
            throw new IndexOutOfBoundsException("ParameterValueRangeKind: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _discrete:
            return "discrete";
        case _range:
            return "range";
        case _discreteAndRange:
            return "discreteAndRange";
        default:
            return String.valueOf(_value);
        }
    }

    /** Keeps one instance per value, so callers may compare with ==. */
    private Object readResolve() throws ObjectStreamException
    {
        return from_int(_value);
    }
}
