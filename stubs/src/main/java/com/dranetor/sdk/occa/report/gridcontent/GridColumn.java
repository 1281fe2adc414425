/* Stand-in for the report engine SDK (outside library, not available here): a column of a grid view: the field it shows, its heading, and the views (and group level) it shows in; keeps what is set and gives it back. */
package com.dranetor.sdk.occa.report.gridcontent;

import java.io.Serializable;

public class GridColumn implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String fieldName;
    private String heading;
    private CrColumnVisibilityEnum columnVisibility = CrColumnVisibilityEnum.crColumnVisibilityAll;
    private int groupLevel = 0;

    public GridColumn()
    {
    }

    public GridColumn(String fieldName, String heading)
    {
        this.fieldName = fieldName;
        this.heading = heading;
    }

    /** @return the long name of the field that the column shows */
    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    /** @return the heading, or null for the field's own */
    public String getHeading()
    {
        return heading;
    }

    public void setHeading(String heading)
    {
        this.heading = heading;
    }

    public CrColumnVisibilityEnum getColumnVisibility()
    {
        return columnVisibility;
    }

    public void setColumnVisibility(CrColumnVisibilityEnum visibility)
    {
        this.columnVisibility = visibility;
    }

    /** @return the group level (0 for the top) that a group-view column shows at */
    public int getGroupLevel()
    {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel)
    {
        this.groupLevel = groupLevel;
    }
}
