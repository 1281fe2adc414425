/* Stand-in for the report engine SDK (outside library, not available here): which name of a field to show: its field name, its short name (the heading) or its long name. */
package com.dranetor.sdk.occa.report.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class FieldDisplayNameType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _fieldName = 0;
    public static final int _shortName = 1;
    public static final int _longName = 2;
    public static final int _formulaName = 3;

    public static final FieldDisplayNameType fieldName = new FieldDisplayNameType(_fieldName);
    public static final FieldDisplayNameType shortName = new FieldDisplayNameType(_shortName);
    public static final FieldDisplayNameType longName = new FieldDisplayNameType(_longName);
    public static final FieldDisplayNameType formulaName = new FieldDisplayNameType(_formulaName);

    private final int _value;

    private FieldDisplayNameType(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static FieldDisplayNameType from_int(int value)
    {
        switch (value)
        {
        case _fieldName:
            return fieldName;
        case _shortName:
            return shortName;
        case _longName:
            return longName;
        case _formulaName:
            return formulaName;
        default:
            throw new IndexOutOfBoundsException("FieldDisplayNameType: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _fieldName:
            return "fieldName";
        case _shortName:
            return "shortName";
        case _longName:
            return "longName";
        default:
            return "formulaName";
        }
    }

    /** Keeps one instance per value, so callers may compare with ==. */
    private Object readResolve() throws ObjectStreamException
    {
        return from_int(_value);
    }
}
