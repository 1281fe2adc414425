/* Stand-in for the report engine SDK (outside library, not available here): a request for report parts: the parts, the page, a bookmark to start at, the page size and the search direction. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.definition.ReportPartIDs;

public class ReportPartRequestContext extends PageRequestContext implements ReportPartRequestContextBase
{
    private ReportPartIDs reportPartIDs;
    private String bookmark;
    private int pageSize;
    private boolean isSearchForward = true;

    public ReportPartRequestContext()
    {
    }

    public ReportPartRequestContext(IRequestContext other)
    {
        super(other);
        if (other instanceof ReportPartRequestContext)
        {
            ReportPartRequestContext parts = (ReportPartRequestContext) other;
            reportPartIDs = parts.reportPartIDs;
            bookmark = parts.bookmark;
            pageSize = parts.pageSize;
            isSearchForward = parts.isSearchForward;
        }
    }

    public ReportPartIDs getReportPartIDs()
    {
        return reportPartIDs;
    }

    public void setReportPartIDs(ReportPartIDs reportPartIDs)
    {
        this.reportPartIDs = reportPartIDs;
    }

    public String getBookmark()
    {
        return bookmark;
    }

    public void setBookmark(String bookmark)
    {
        this.bookmark = bookmark;
    }

    /** How many records make a page of parts; 0 for the engine's own. */
    public int getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public boolean getIsSearchForward()
    {
        return isSearchForward;
    }

    public void setIsSearchForward(boolean isSearchForward)
    {
        this.isSearchForward = isSearchForward;
    }
}
