/* Stand-in for the report engine SDK (outside library, not available here): the direction of a text search. */
package com.dranetor.sdk.occa.report.reportsource;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class SearchMode implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _forward = 0;
    public static final int _backward = 1;

    public static final SearchMode forward = new SearchMode(_forward);
    public static final SearchMode backward = new SearchMode(_backward);

    private final int _value;

    private SearchMode(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static SearchMode from_int(int value)
    {
        switch (value)
        {
        case _forward:
            return forward;
        case _backward:
            return backward;
        default:
            throw new IndexOutOfBoundsException("SearchMode: no value " + value);
        }
    }

    public String toString()
    {
        return _value == _forward ? "forward" : "backward";
    }

    /** Keeps one instance per value, so callers may compare with ==. */
    private Object readResolve() throws ObjectStreamException
    {
        return from_int(_value);
    }
}
