/* Stand-in for the report engine SDK (outside library, not available here): how the default values of a parameter are shown in a prompt. */
package com.dranetor.sdk.occa.report.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Three shared instances, codes 0 to 2, are looked up by from_int, which throws
 * IndexOutOfBoundsException for other codes. readResolve returns the shared instance after
 * deserialization, so comparing with == stays valid.
 */
public final class ParameterDefaultValueDisplayType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _displayDescriptionAndValue = 0;
    public static final int _displayValue = 1;
    public static final int _displayDescription = 2;

    public static final ParameterDefaultValueDisplayType displayDescriptionAndValue = new ParameterDefaultValueDisplayType(_displayDescriptionAndValue);
    public static final ParameterDefaultValueDisplayType displayValue = new ParameterDefaultValueDisplayType(_displayValue);
    public static final ParameterDefaultValueDisplayType displayDescription = new ParameterDefaultValueDisplayType(_displayDescription);

    private final int _value;

    private ParameterDefaultValueDisplayType(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static ParameterDefaultValueDisplayType from_int(int value)
    {
        switch (value)
        {
        case _displayDescriptionAndValue:
            return displayDescriptionAndValue;
        case _displayValue:
            return displayValue;
        case _displayDescription:
            return displayDescription;
        default:
            throw new IndexOutOfBoundsException("ParameterDefaultValueDisplayType: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _displayDescriptionAndValue:
            return "displayDescriptionAndValue";
        case _displayValue:
            return "displayValue";
        case _displayDescription:
            return "displayDescription";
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
