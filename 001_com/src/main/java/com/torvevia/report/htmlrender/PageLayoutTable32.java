/*
 * Holds the row and column collections of a layout table; the getters return the same collections
 * on every call, so callers fill and sort them in place.
 */
package com.torvevia.report.htmlrender;

class PageLayoutTable32
{
	//  collection of rows needed to create table
	private PageTableRows32 m_Rows = new PageTableRows32();

    //  collection of columns needed to create table
    private PageTableColumns32 m_Columns = new PageTableColumns32();

    /** retrieves m_Columns */
    PageTableColumns32 getColumns()
    {
        return m_Columns;
    }

	/** retrieves m_Rows */
	PageTableRows32 getRows()
	{
		return m_Rows;
	}
}
