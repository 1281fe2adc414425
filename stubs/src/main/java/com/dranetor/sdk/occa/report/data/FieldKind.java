/* Stand-in for the report engine SDK (outside library, not available here): the kind of a report field. */
package com.dranetor.sdk.occa.report.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Six shared instances, codes 1 to 6, are looked up by from_int, which throws
 * IndexOutOfBoundsException for any other code. readResolve swaps a deserialized copy for the
 * shared instance, so comparing with == keeps working.
 */
public final class FieldKind implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _databaseField = 1;
    public static final int _formulaField = 2;
    public static final int _summaryField = 3;
    public static final int _specialField = 4;
    public static final int _groupNameField = 5;
    public static final int _parameterField = 6;

    public static final FieldKind databaseField = new FieldKind(_databaseField);
    public static final FieldKind formulaField = new FieldKind(_formulaField);
    public static final FieldKind summaryField = new FieldKind(_summaryField);
    public static final FieldKind specialField = new FieldKind(_specialField);
    public static final FieldKind groupNameField = new FieldKind(_groupNameField);
    public static final FieldKind parameterField = new FieldKind(_parameterField);

    private final int _value;

    private FieldKind(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static FieldKind from_int(int value)
    {
        switch (value)
        {
        case _databaseField:
            return databaseField;
        case _formulaField:
            return formulaField;
        case _summaryField:
            return summaryField;
        case _specialField:
            return specialField;
        case _groupNameField:
            return groupNameField;
        case _parameterField:
            return parameterField;
        default:
            throw new IndexOutOfBoundsException("FieldKind: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _databaseField:
            return "databaseField";
        case _formulaField:
            return "formulaField";
        case _summaryField:
            return "summaryField";
        case _specialField:
            return "specialField";
        case _groupNameField:
            return "groupNameField";
        case _parameterField:
            return "parameterField";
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
