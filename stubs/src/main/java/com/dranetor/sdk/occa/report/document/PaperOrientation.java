/* Stand-in for the report engine SDK (outside library, not available here): a paper orientation. */
package com.dranetor.sdk.occa.report.document;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class PaperOrientation implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _useDefault = 0;
    public static final int _portrait = 1;
    public static final int _landscape = 2;

    public static final PaperOrientation useDefault = new PaperOrientation(_useDefault);
    public static final PaperOrientation portrait = new PaperOrientation(_portrait);
    public static final PaperOrientation landscape = new PaperOrientation(_landscape);

    private final int _value;

    private PaperOrientation(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static PaperOrientation from_int(int value)
    {
        switch (value)
        {
        case _useDefault:
            return useDefault;
        case _portrait:
            return portrait;
        case _landscape:
            return landscape;
        default:
            throw new IndexOutOfBoundsException("PaperOrientation: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _useDefault:
            return "useDefault";
        case _portrait:
            return "portrait";
        case _landscape:
            return "landscape";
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
