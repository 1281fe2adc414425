/*
 * Keeps the column boundaries of a page table. Sorting also sets each column's share of the last
 * boundary's offset; for example, offsets 0, 1440 and 5760 give 25 and 75.
 */
package com.torvevia.report.htmlrender;

class PageTableColumns32 extends PageTableElements32
{
	void add(PageTableColumn32 col)
	{
		m_Elements.add(col);
	}

	PageTableColumn32 getColumn(int index)
	{
		return (PageTableColumn32) (m_Elements.get(index));
	}

	void sort()
	{
		super.sort();
		if (getCount() > 0)
		{
			// The last boundary's offset is the total, and the last boundary keeps a percent of 0.
			double total = getColumn(getCount() - 1).getOffset();
			for(int i = 0; i < getCount() - 1; ++i)
			{
				getColumn(i).setPercent((getColumn(i + 1).getOffset() - getColumn(i).getOffset()) * 100.000 / total);
			}
		}
	}
}
