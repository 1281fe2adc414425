/*
 * A column boundary that also carries the width, as a percentage, of the column it starts.
 */
package com.torvevia.report.htmlrender;

class PageTableColumn32 extends PageTableElement32
{
	private double m_lPercent = 0;

	double getPercent()
	{
		return m_lPercent;
	}

	void setPercent(double newM_lPercent)
	{
		m_lPercent = newM_lPercent;
	}
}
