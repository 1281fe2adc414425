package com.dranetor.report.web.viewer;

import com.dranetor.sdk.occa.report.data.IGroupPath;

import java.util.EventObject;

/**
 * The navigation to a record picked in the results of a boolean search: the page and section where
 * the record shows, its group and the value the user clicked.
 */
public class BooleanSearchNavigateEventObject extends EventObject
{
    private static final long serialVersionUID = 1L;

    private int pageNumber;
    private int sectionNumber;
    private IGroupPath groupPath;
    private String groupName;
    private String fieldValue;

    public BooleanSearchNavigateEventObject(Object source)
    {
        super(source);
    }

    /** @return the 1-based number of the page where the record shows */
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

    /** @return the path of the record's group */
    public IGroupPath getGroupPath()
    {
        return groupPath;
    }

    public void setGroupPath(IGroupPath groupPath)
    {
        this.groupPath = groupPath;
    }

    /** @return the name of the record's group, or null when it is not known */
    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /** @return the value that the user clicked in the results */
    public String getFieldValue()
    {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue)
    {
        this.fieldValue = fieldValue;
    }
}
