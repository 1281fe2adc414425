package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportPartBookmarkType;

/**
 * The <bold>ReportPartBookmark</bold> is used to represent the location used for preview tab bookmarks
 * and for drilling down on hyperlinks.
 *
 */
public class ReportPartBookmark
{
    protected String m_sDataContext;
    protected String m_sObjectName;
    protected String m_sReportURI;
    protected ReportPartBookmarkType m_BookmarkType = ReportPartBookmarkType.bookmark;

    /**
     * Returns the data context for the report part.
     * @return The data context.
     */
    public String getDataContext()
    {
        return m_sDataContext;
    }

    /**
     * Returns the name of the report object that this is bookmarking.
     * @return The object name.
     */
    public String getObjectName()
    {
        return m_sObjectName;
    }

    /**
     * Returns the report URI for the report part.
     * @return The URI of the report.
     */
    public String getReportURI()
    {
        return m_sReportURI;
    }

    /**
     * Sets the data context for this report part.
     * @param newDataContext The data context.
     */
    public void setDataContext(String newDataContext)
    {
        m_sDataContext = newDataContext;
    }

    /**
     * Sets the name of the report object.
     * @param newObjectName The report object name.
     */
    public void setObjectName(String newObjectName)
    {
        m_sObjectName = newObjectName;
    }

    /**
     * Sets the report URI for the report part.
     * @param newReportURI The URI of the report.
     */
    public void setReportURI(String newReportURI)
    {
        m_sReportURI = newReportURI;
    }

    /**
     * Use this to determine whether this part bookmark represents a true bookmark or
     * a named hyperlink.
     * @return The kind of report part
     */
    public ReportPartBookmarkType getBookmarkType()
    {
        return m_BookmarkType;
    }

    /**
     * Sets whether this object is treated as a bookmark or as a named hyperlink.
     * @param mBookmarkType the kind of bookmark
     */
    public void setBookmarkType(ReportPartBookmarkType mBookmarkType) {
        this.m_BookmarkType = mBookmarkType;
    }
}
