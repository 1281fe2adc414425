/* Stand-in for the report engine SDK (outside library, not available here): a paper size, by its printer paper code. */
package com.dranetor.sdk.occa.report.document;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class PaperSize implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _useDefault = 0;
    public static final int _paperLetter = 1;
    public static final int _paperLegal = 5;
    public static final int _paperA3 = 8;
    public static final int _paperA4 = 9;
    public static final int _paperA5 = 11;

    public static final PaperSize useDefault = new PaperSize(_useDefault);
    public static final PaperSize paperLetter = new PaperSize(_paperLetter);
    public static final PaperSize paperLegal = new PaperSize(_paperLegal);
    public static final PaperSize paperA3 = new PaperSize(_paperA3);
    public static final PaperSize paperA4 = new PaperSize(_paperA4);
    public static final PaperSize paperA5 = new PaperSize(_paperA5);

    private final int _value;

    private PaperSize(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static PaperSize from_int(int value)
    {
        switch (value)
        {
        case _useDefault:
            return useDefault;
        case _paperLetter:
            return paperLetter;
        case _paperLegal:
            return paperLegal;
        case _paperA3:
            return paperA3;
        case _paperA4:
            return paperA4;
        case _paperA5:
            return paperA5;
        default:
            throw new IndexOutOfBoundsException("PaperSize: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _useDefault:
            return "useDefault";
        case _paperLetter:
            return "paperLetter";
        case _paperLegal:
            return "paperLegal";
        case _paperA3:
            return "paperA3";
        case _paperA4:
            return "paperA4";
        case _paperA5:
            return "paperA5";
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
