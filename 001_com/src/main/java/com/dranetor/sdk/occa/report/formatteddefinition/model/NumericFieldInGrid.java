/*
 * A numeric field that also records the row and column of its grid cell, answering ObjectInGrid
 * through getRowNumber and getColumnNumber.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * A numeric field placed in a cell of a grid (cross-tab).
 */
public class NumericFieldInGrid extends NumericField implements ObjectInGrid {

	/**
	 * Both numbers start at zero until set, so an unset field reads as row 0, column 0.
	 */
	private int rowNumber = 0;
	private int columnNumber = 0;

	public NumericFieldInGrid() {
		super();
		// Runs after the NumericField constructor has set numberField, so the kind ends as
		// numberFieldInGrid.
		setObjectType(ReportObjectInstanceKind.numberFieldInGrid);
	}

	public int getColumnNumber() {
		return columnNumber;
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public void setColumnNumber(int newColumnNumber) {
		columnNumber = newColumnNumber;
	}

	public void setRowNumber(int newRowNumber) {
		rowNumber = newRowNumber;
	}

	public String toString() {
		return super.toString();
	}
}
