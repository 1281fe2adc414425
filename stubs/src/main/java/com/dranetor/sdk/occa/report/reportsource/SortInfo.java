/* Stand-in for the report engine SDK (outside library, not available here): an interactive sort of one group level: the group number, the field sorted on and the direction. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.xml.serialization.IXMLSerializable;

public class SortInfo implements IXMLSerializable
{
    private int groupNumber;
    private String sortFieldName;
    private SortDirection sortDirection = SortDirection.ascendingOrder;

    public SortInfo()
    {
    }

    public int getGroupNumber()
    {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber)
    {
        this.groupNumber = groupNumber;
    }

    /** The formula name of the field sorted on. */
    public String getSortFieldName()
    {
        return sortFieldName;
    }

    public void setSortFieldName(String sortFieldName)
    {
        this.sortFieldName = sortFieldName;
    }

    public SortDirection getSortDirection()
    {
        return sortDirection;
    }

    public void setSortDirection(SortDirection sortDirection)
    {
        this.sortDirection = sortDirection;
    }
}
