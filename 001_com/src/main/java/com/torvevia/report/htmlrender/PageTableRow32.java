package com.torvevia.report.htmlrender;

/**
 * Internal class for table rows
 */
class PageTableRow32 extends PageTableElement32
{
    private PageTableCells32 m_Cells = new PageTableCells32();

    /** Returns the cells in the row */
    PageTableCells32 getCells()
    {
        return m_Cells;
    }
}
