package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.AnalysisGridType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

public class Chart extends Image {

	private AnalysisGridType f_AnalysisType = AnalysisGridType.group;

	public Chart() {
		super();
		setObjectType(ReportObjectInstanceKind.chart);
	}

	
	private boolean allowDrillDown = false;
	
	/**
	 * Drill down is possible when it was explicitly allowed
	 * or when the chart's analysis type is group.
	 */
	public boolean canDrilldown() {
		return allowDrillDown || f_AnalysisType == AnalysisGridType.group;
	}
	
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	/**
	 * @return Returns the f_AnalysisType.
	 */
	public AnalysisGridType getAnalysisType() {
		return f_AnalysisType;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return super.hashCode();
	}
	
	/**
	 * @param newAnalysisType
	 *            The f_AnalysisType to set.
	 */
	public void setAnalysisType(AnalysisGridType newAnalysisType) {
		f_AnalysisType = newAnalysisType;
	}

	public void setAllowDrillDown(boolean allowDrillDown) {
		this.allowDrillDown = allowDrillDown;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return super.toString();
	}

}
