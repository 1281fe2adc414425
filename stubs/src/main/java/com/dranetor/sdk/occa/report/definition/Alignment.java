/* Stand-in for the report engine SDK (outside library, not available here): a horizontal alignment. */
package com.dranetor.sdk.occa.report.definition;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class Alignment implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _useDefault = 0;
    public static final int _left = 1;
    public static final int _horizontalCenter = 2;
    public static final int _right = 3;
    public static final int _justified = 4;

    public static final Alignment useDefault = new Alignment(_useDefault);
    public static final Alignment left = new Alignment(_left);
    public static final Alignment horizontalCenter = new Alignment(_horizontalCenter);
    public static final Alignment right = new Alignment(_right);
    public static final Alignment justified = new Alignment(_justified);

    private final int _value;

    private Alignment(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static Alignment from_int(int value)
    {
        switch (value)
        {
        case _useDefault:
            return useDefault;
        case _left:
            return left;
        case _horizontalCenter:
            return horizontalCenter;
        case _right:
            return right;
        case _justified:
            return justified;
        default:
            throw new IndexOutOfBoundsException("Alignment: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _useDefault:
            return "useDefault";
        case _left:
            return "left";
        case _horizontalCenter:
            return "horizontalCenter";
        case _right:
            return "right";
        case _justified:
            return "justified";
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
