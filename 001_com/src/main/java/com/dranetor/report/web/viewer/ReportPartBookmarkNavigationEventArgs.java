package com.dranetor.report.web.viewer;

import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;

public class ReportPartBookmarkNavigationEventArgs extends ViewerEventArgs {
	/**
	 * Field m_sReportURI.
	 */
	protected String m_sReportURI;
	/**
	 * Field m_sObjectName.
	 */
	protected String m_sObjectName;
	/**
	 * Field m_sDataContext.
	 */
	protected String m_sDataContext;
	/**
	 * Field m_nPageNumber.
	 */
	protected int m_nPageNumber;
	/**
	 * Field m_nSectionNumber.
	 */
	protected int m_nSectionNumber;
	/**
	 * Field m_DrillDownContext.
	 */
	protected ITotallerNodeID m_DrillDownContext;
	/**
	 * Constructor for ReportPartBookmarkNavigationEventArgs.
	 * @param source Object
	 */
	public ReportPartBookmarkNavigationEventArgs(Object source) {
		super(source);
	}
	/**
	 * Method getDataContext.
	 * @return String
	 */
	public String getDataContext() {
		return m_sDataContext;
	}
	/**
	 * Method getDrillDownContext.
	 * @return ITotallerNodeID
	 */
	public ITotallerNodeID getDrillDownContext() {
		return m_DrillDownContext;
	}
	/**
	 * Method getObjectName.
	 * @return String
	 */
	public String getObjectName() {
		return m_sObjectName;
	}
	/**
	 * Method getPageNumber.
	 * @return int
	 */
	public int getPageNumber() {
		return m_nPageNumber;
	}
	/**
	 * Method getReportURI.
	 * @return String
	 */
	public String getReportURI() {
		return m_sReportURI;
	}
	/**
	 * Method getSectionNumber.
	 * @return int
	 */
	public int getSectionNumber() {
		return m_nSectionNumber;
	}
	/**
	 * Method setDataContext.
	 * @param newDataContext String
	 */
	public void setDataContext(String newDataContext) {
		m_sDataContext = newDataContext;
	}
	/**
	 * Method setDrillDownContext.
	 * @param newDrillDownContext ITotallerNodeID
	 */
	public void setDrillDownContext(ITotallerNodeID newDrillDownContext) {
		m_DrillDownContext = newDrillDownContext;
	}
	/**
	 * Method setObjectName.
	 * @param newObjectName String
	 */
	public void setObjectName(String newObjectName) {
		m_sObjectName = newObjectName;
	}
	/**
	 * Method setPageNumber.
	 * @param newPageNumber int
	 */
	public void setPageNumber(int newPageNumber) {
		m_nPageNumber = newPageNumber;
	}
	/**
	 * Method setReportURI.
	 * @param newReportURI String
	 */
	public void setReportURI(String newReportURI) {
		m_sReportURI = newReportURI;
	}
	/**
	 * Method setSectionNumber.
	 * @param newSectionNumber int
	 */
	public void setSectionNumber(int newSectionNumber) {
		m_nSectionNumber = newSectionNumber;
	}

}
