/* Stand-in for the report engine SDK (outside library, not available here): a sort direction (0 ascending, 1 descending, as the sort commands of the page carry it). */
package com.dranetor.sdk.occa.report.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class SortDirection implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _ascendingOrder = 0;
    public static final int _descendingOrder = 1;

    public static final SortDirection ascendingOrder = new SortDirection(_ascendingOrder);
    public static final SortDirection descendingOrder = new SortDirection(_descendingOrder);

    private final int _value;

    private SortDirection(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static SortDirection from_int(int value)
    {
        switch (value)
        {
        case _ascendingOrder:
            return ascendingOrder;
        case _descendingOrder:
            return descendingOrder;
        default:
            throw new IndexOutOfBoundsException("SortDirection: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _ascendingOrder:
            return "ascendingOrder";
        case _descendingOrder:
            return "descendingOrder";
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
