/*
 * Table cell used for grid rendering that holds its placed report objects and two flags: spanned
 * cells are skipped on output, while fake cells get no span or colour attributes.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;

class GridTableCell32 extends TableCell32
{
	private ReportObjects m_ReportObjects = new ReportObjects();
	
	boolean m_bIsSpaned = false;
	boolean m_bIsFake = false;

	ReportObjects getReportObjects()
	{
		return m_ReportObjects;
	}
	
	boolean isFake()
	{
		return m_bIsFake;
	}
	
	boolean isSpaned()
	{
		return m_bIsSpaned;
	}
	
	void setIsFake(boolean v)
	{
		m_bIsFake = v;
	}
	
	void setIsSpaned(boolean v)
	{
		m_bIsSpaned = v;
	}
}
