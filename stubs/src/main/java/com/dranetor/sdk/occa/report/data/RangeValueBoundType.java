/* Stand-in for the report engine SDK (outside library, not available here): the kind of one bound of a range value. */
package com.dranetor.sdk.occa.report.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class RangeValueBoundType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _noBound = 0;
    public static final int _exclusive = 1;
    public static final int _inclusive = 2;

    public static final RangeValueBoundType noBound = new RangeValueBoundType(_noBound);
    public static final RangeValueBoundType exclusive = new RangeValueBoundType(_exclusive);
    public static final RangeValueBoundType inclusive = new RangeValueBoundType(_inclusive);

    private final int _value;

    private RangeValueBoundType(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static RangeValueBoundType from_int(int value)
    {
        switch (value)
        {
        case _noBound:
            return noBound;
        case _exclusive:
            return exclusive;
        case _inclusive:
            return inclusive;
        default:
            throw new IndexOutOfBoundsException("RangeValueBoundType: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _noBound:
            return "noBound";
        case _exclusive:
            return "exclusive";
        case _inclusive:
            return "inclusive";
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
