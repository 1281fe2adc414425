/* Stand-in for the report engine SDK (outside library, not available here): a line or border style. */
package com.dranetor.sdk.occa.report.definition;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class LineStyle implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _noLine = 0;
    public static final int _singleLine = 1;
    public static final int _doubleLine = 2;
    public static final int _dashedLine = 3;
    public static final int _dottedLine = 4;
    public static final int _blank = 5;

    public static final LineStyle noLine = new LineStyle(_noLine);
    public static final LineStyle singleLine = new LineStyle(_singleLine);
    public static final LineStyle doubleLine = new LineStyle(_doubleLine);
    public static final LineStyle dashedLine = new LineStyle(_dashedLine);
    public static final LineStyle dottedLine = new LineStyle(_dottedLine);
    public static final LineStyle blank = new LineStyle(_blank);

    private final int _value;

    private LineStyle(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static LineStyle from_int(int value)
    {
        switch (value)
        {
        case _noLine:
            return noLine;
        case _singleLine:
            return singleLine;
        case _doubleLine:
            return doubleLine;
        case _dashedLine:
            return dashedLine;
        case _dottedLine:
            return dottedLine;
        case _blank:
            return blank;
        default:
            throw new IndexOutOfBoundsException("LineStyle: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _noLine:
            return "noLine";
        case _singleLine:
            return "singleLine";
        case _doubleLine:
            return "doubleLine";
        case _dashedLine:
            return "dashedLine";
        case _dottedLine:
            return "dottedLine";
        case _blank:
            return "blank";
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
