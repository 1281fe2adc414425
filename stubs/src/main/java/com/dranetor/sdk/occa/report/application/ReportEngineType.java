/* Stand-in for the report engine SDK (outside library, not available here): the type of the report engine behind a report source. */
package com.dranetor.sdk.occa.report.application;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class ReportEngineType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _jrc = 0;
    public static final int _crpe = 1;

    public static final ReportEngineType jrc = new ReportEngineType(_jrc);
    public static final ReportEngineType crpe = new ReportEngineType(_crpe);

    private final int _value;

    private ReportEngineType(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static ReportEngineType from_int(int value)
    {
        switch (value)
        {
        case _jrc:
            return jrc;
        case _crpe:
            return crpe;
        default:
            throw new IndexOutOfBoundsException("ReportEngineType: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _jrc:
            return "jrc";
        case _crpe:
            return "crpe";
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
