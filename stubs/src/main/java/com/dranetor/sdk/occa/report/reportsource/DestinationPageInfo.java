/* Stand-in for the report engine SDK (outside library, not available here): where a record shows in the pages of a report: the page, the section on it and the record's group. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;

import java.io.Serializable;

public class DestinationPageInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int pageNumber;
    private int sectionNumber;
    private IGroupPath groupPath;

    /** @return the 1-based page number */
    public int getPageNumber()
    {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    /** @return the index of the record's section on the page */
    public int getSectionNumber()
    {
        return sectionNumber;
    }

    public void setSectionNumber(int sectionNumber)
    {
        this.sectionNumber = sectionNumber;
    }

    /** @return the path of the record's innermost group */
    public IGroupPath getGroupPath()
    {
        return groupPath;
    }

    public void setGroupPath(IGroupPath groupPath)
    {
        this.groupPath = groupPath;
    }
}
