/* Stand-in for the report engine SDK (outside library, not available here): the kind of a report area or section. */
package com.dranetor.sdk.occa.report.definition;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class AreaSectionKind implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _invalid = 0;
    public static final int _reportHeader = 1;
    public static final int _pageHeader = 2;
    public static final int _groupHeader = 3;
    public static final int _detail = 4;
    public static final int _groupFooter = 5;
    public static final int _pageFooter = 6;
    public static final int _reportFooter = 7;

    public static final AreaSectionKind invalid = new AreaSectionKind(_invalid);
    public static final AreaSectionKind reportHeader = new AreaSectionKind(_reportHeader);
    public static final AreaSectionKind pageHeader = new AreaSectionKind(_pageHeader);
    public static final AreaSectionKind groupHeader = new AreaSectionKind(_groupHeader);
    public static final AreaSectionKind detail = new AreaSectionKind(_detail);
    public static final AreaSectionKind groupFooter = new AreaSectionKind(_groupFooter);
    public static final AreaSectionKind pageFooter = new AreaSectionKind(_pageFooter);
    public static final AreaSectionKind reportFooter = new AreaSectionKind(_reportFooter);

    private final int _value;

    private AreaSectionKind(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static AreaSectionKind from_int(int value)
    {
        switch (value)
        {
        case _invalid:
            return invalid;
        case _reportHeader:
            return reportHeader;
        case _pageHeader:
            return pageHeader;
        case _groupHeader:
            return groupHeader;
        case _detail:
            return detail;
        case _groupFooter:
            return groupFooter;
        case _pageFooter:
            return pageFooter;
        case _reportFooter:
            return reportFooter;
        default:
            throw new IndexOutOfBoundsException("AreaSectionKind: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _invalid:
            return "invalid";
        case _reportHeader:
            return "reportHeader";
        case _pageHeader:
            return "pageHeader";
        case _groupHeader:
            return "groupHeader";
        case _detail:
            return "detail";
        case _groupFooter:
            return "groupFooter";
        case _pageFooter:
            return "pageFooter";
        case _reportFooter:
            return "reportFooter";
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
