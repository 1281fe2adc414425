/*
 * Holds the cells of one table row in the inherited m_Elements list and casts them back to
 * TableCell32 when read.
 */
package com.torvevia.report.htmlrender;

class PageTableCells32 extends PageTableElements32
{
	void add(TableCell32 cell)
	{
		m_Elements.add(cell);
	}

	TableCell32 getCell(int index)
	{
		return (TableCell32) (m_Elements.get(index));
	}
}
