package com.dranetor.sdk.occa.report.formatteddefinition.lib;

/**
 * Types of report part bookmarks.
 */
public final class ReportPartBookmarkType
{
    public ReportPartBookmarkType()
    {
    }

    /**
     * Bookmark tree element
     */
    private static final int _bookmark = 0;
    /**
     * Drill-down tree element
     */
    private static final int _drilldown = 1;

    private int _value = 0;
    /**
     * Bookmark tree element
     */
    public static final ReportPartBookmarkType bookmark = new ReportPartBookmarkType(_bookmark);
    /**
     * Drill-down tree element
     */
    public static final ReportPartBookmarkType drilldown = new ReportPartBookmarkType(_drilldown);
    /**
     * Constructor
     */
    private ReportPartBookmarkType( int v )
    {
        this._value = v;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        int hash = 17;
        hash = hash * 37 + _value;
        return hash;
    }

    /**
     * @see java.lang.Object#equals( Object )
     */
    public boolean equals( Object obj )
    {
        return obj instanceof ReportPartBookmarkType
            && ( ( ReportPartBookmarkType ) obj )._value == this._value;
    }
}
