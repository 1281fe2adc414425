package com.torvevia.report.htmlrender;

/**
 * Internal class for tables
 */
class PageTableRows32 extends PageTableElements32
{
    /** Adds a row to the collection. */
    void add(PageTableRow32 row)
    {
        m_Elements.add(row);
    }
    
    /** Returns the row with the specified index. */
    PageTableRow32 getRow(int index)
    {
        return (PageTableRow32)m_Elements.get(index);
    }
}
