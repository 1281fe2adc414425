/* Stand-in for the report engine SDK (outside library, not available here): the kind of a special field (a value that the engine computes for each record). */
package com.dranetor.sdk.occa.report.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class SpecialFieldType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _recordNumber = 0;
    public static final int _recordGroupNamePath = 1;

    /** The 1-based number of the record in the report. */
    public static final SpecialFieldType recordNumber = new SpecialFieldType(_recordNumber);
    /** The group path of the record and the names of its groups, as "path|/[name]/[name]". */
    public static final SpecialFieldType recordGroupNamePath = new SpecialFieldType(_recordGroupNamePath);

    private final int _value;

    private SpecialFieldType(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static SpecialFieldType from_int(int value)
    {
        switch (value)
        {
        case _recordNumber:
            return recordNumber;
        case _recordGroupNamePath:
            return recordGroupNamePath;
        default:
            throw new IndexOutOfBoundsException("SpecialFieldType: no value " + value);
        }
    }

    public String toString()
    {
        return _value == _recordNumber ? "recordNumber" : "recordGroupNamePath";
    }

    /** Keeps one instance per value, so callers may compare with ==. */
    private Object readResolve() throws ObjectStreamException
    {
        return from_int(_value);
    }
}
