package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.gridcontent.GridColumnCollection;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;

/**
 * What a grid renderer shows: a batch of the records of a cursor (page size records from a start
 * record on; a page size of -1 for all), with column captions, styles, an optional record number
 * column, the grid columns, and toolbars above and below the table.
 */
public class GridContent
{
    private ICursor cursor = null;
    private int pageSize = 50;
    private int startRecordNumber = 0;
    private boolean displayHyperLink = true;
    private Groups groups = null;
    private String[] captions = null;
    private String captionStyle = null;
    private String contentStyle = null;
    private String tableStyle = null;
    private boolean isGridAlignedWithToolbar = false;
    private boolean displayRecordNumber = false;
    private String recordNumberStyle = null;
    private GridColumnCollection columnCollection = null;
    private Toolbar topToolbar = null;
    private Toolbar bottomToolbar = null;

    /** @return the cursor over the records; null when there are none to show */
    public ICursor getCursor()
    {
        return cursor;
    }

    public void setCursor(ICursor cursor)
    {
        this.cursor = cursor;
    }

    /** @return the number of records shown; -1 for all of them */
    public int getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    /** @return the 0-based number of the first record shown */
    public int getStartRecordNumber()
    {
        return startRecordNumber;
    }

    public void setStartRecordNumber(int startRecordNumber)
    {
        this.startRecordNumber = startRecordNumber;
    }

    /** @return whether the values link to their records (off when the grid is exported) */
    public boolean getDisplayHyperLink()
    {
        return displayHyperLink;
    }

    public void setDisplayHyperLink(boolean displayHyperLink)
    {
        this.displayHyperLink = displayHyperLink;
    }

    /** @return the report's groups when the grid shows a group view; null for a flat view */
    public Groups getGroups()
    {
        return groups;
    }

    public void setGroups(Groups groups)
    {
        this.groups = groups;
    }

    /** @return the column captions, the record number column's first when it is shown */
    public String[] getCaptions()
    {
        return captions;
    }

    public void setCaptions(String[] captions)
    {
        this.captions = captions;
    }

    public String getCaptionStyle()
    {
        return captionStyle;
    }

    public void setCaptionStyle(String captionStyle)
    {
        this.captionStyle = captionStyle;
    }

    public String getContentStyle()
    {
        return contentStyle;
    }

    public void setContentStyle(String contentStyle)
    {
        this.contentStyle = contentStyle;
    }

    public String getTableStyle()
    {
        return tableStyle;
    }

    public void setTableStyle(String tableStyle)
    {
        this.tableStyle = tableStyle;
    }

    /** @return whether the table takes the width of its toolbars */
    public boolean getIsGridAlignedWithToolbar()
    {
        return isGridAlignedWithToolbar;
    }

    public void setIsGridAlignedWithToolbar(boolean aligned)
    {
        this.isGridAlignedWithToolbar = aligned;
    }

    public boolean getDisplayRecordNumber()
    {
        return displayRecordNumber;
    }

    public void setDisplayRecordNumber(boolean displayRecordNumber)
    {
        this.displayRecordNumber = displayRecordNumber;
    }

    public String getRecordNumberStyle()
    {
        return recordNumberStyle;
    }

    public void setRecordNumberStyle(String recordNumberStyle)
    {
        this.recordNumberStyle = recordNumberStyle;
    }

    /** @return the grid columns the developer gave, or null */
    public GridColumnCollection getColumnCollection()
    {
        return columnCollection;
    }

    public void setColumnCollection(GridColumnCollection columnCollection)
    {
        this.columnCollection = columnCollection;
    }

    public Toolbar getTopToolbar()
    {
        return topToolbar;
    }

    public void setTopToolbar(Toolbar topToolbar)
    {
        this.topToolbar = topToolbar;
    }

    public Toolbar getBottomToolbar()
    {
        return bottomToolbar;
    }

    public void setBottomToolbar(Toolbar bottomToolbar)
    {
        this.bottomToolbar = bottomToolbar;
    }
}
