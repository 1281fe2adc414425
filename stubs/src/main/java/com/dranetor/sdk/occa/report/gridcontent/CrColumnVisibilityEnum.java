/* Stand-in for the report engine SDK (outside library, not available here): in which views of a grid a column shows: the flat view, the group view or both. */
package com.dranetor.sdk.occa.report.gridcontent;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class CrColumnVisibilityEnum implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _crColumnVisibilityAll = 0;
    public static final int _crColumnVisibilityFlat = 1;
    public static final int _crColumnVisibilityGroup = 2;

    public static final CrColumnVisibilityEnum crColumnVisibilityAll = new CrColumnVisibilityEnum(_crColumnVisibilityAll);
    public static final CrColumnVisibilityEnum crColumnVisibilityFlat = new CrColumnVisibilityEnum(_crColumnVisibilityFlat);
    public static final CrColumnVisibilityEnum crColumnVisibilityGroup = new CrColumnVisibilityEnum(_crColumnVisibilityGroup);

    private final int _value;

    private CrColumnVisibilityEnum(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static CrColumnVisibilityEnum from_int(int value)
    {
        switch (value)
        {
        case _crColumnVisibilityAll:
            return crColumnVisibilityAll;
        case _crColumnVisibilityFlat:
            return crColumnVisibilityFlat;
        case _crColumnVisibilityGroup:
            return crColumnVisibilityGroup;
        default:
            throw new IndexOutOfBoundsException("CrColumnVisibilityEnum: no value " + value);
        }
    }

    /** Keeps one instance per value, so callers may compare with ==. */
    private Object readResolve() throws ObjectStreamException
    {
        return from_int(_value);
    }
}
