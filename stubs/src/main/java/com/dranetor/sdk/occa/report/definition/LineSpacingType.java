/* Stand-in for the report engine SDK (outside library, not available here): how the line spacing of a paragraph is given. */
package com.dranetor.sdk.occa.report.definition;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class LineSpacingType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _multipleSpacing = 0;
    public static final int _exactSpacing = 1;

    public static final LineSpacingType multipleSpacing = new LineSpacingType(_multipleSpacing);
    public static final LineSpacingType exactSpacing = new LineSpacingType(_exactSpacing);

    private final int _value;

    private LineSpacingType(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static LineSpacingType from_int(int value)
    {
        switch (value)
        {
        case _multipleSpacing:
            return multipleSpacing;
        case _exactSpacing:
            return exactSpacing;
        default:
            throw new IndexOutOfBoundsException("LineSpacingType: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _multipleSpacing:
            return "multipleSpacing";
        case _exactSpacing:
            return "exactSpacing";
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
