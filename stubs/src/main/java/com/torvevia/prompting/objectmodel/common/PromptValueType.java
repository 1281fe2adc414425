/* Stand-in for the prompting engine (outside library, not available here): the type of a prompt's values. */
package com.torvevia.prompting.objectmodel.common;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class PromptValueType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _number = 0;
    public static final int _currency = 1;
    public static final int _bool = 2;
    public static final int _date = 3;
    public static final int _string = 4;
    public static final int _dateTime = 5;
    public static final int _time = 6;

    public static final PromptValueType number = new PromptValueType(_number);
    public static final PromptValueType currency = new PromptValueType(_currency);
    public static final PromptValueType bool = new PromptValueType(_bool);
    public static final PromptValueType date = new PromptValueType(_date);
    public static final PromptValueType string = new PromptValueType(_string);
    public static final PromptValueType dateTime = new PromptValueType(_dateTime);
    public static final PromptValueType time = new PromptValueType(_time);

    private static final String[] NAMES = { "number", "currency", "bool", "date", "string", "dateTime", "time" };

    private final int _value;

    private PromptValueType(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static PromptValueType from_int(int value)
    {
        switch (value)
        {
        case _number:
            return number;
        case _currency:
            return currency;
        case _bool:
            return bool;
        case _date:
            return date;
        case _string:
            return string;
        case _dateTime:
            return dateTime;
        case _time:
            return time;
        default:
            throw new IndexOutOfBoundsException("PromptValueType: no value " + value);
        }
    }

    public String toString()
    {
        return NAMES[_value];
    }

    /** Keeps one instance per value, so callers may compare with ==. */
    private Object readResolve() throws ObjectStreamException
    {
        return from_int(_value);
    }
}
