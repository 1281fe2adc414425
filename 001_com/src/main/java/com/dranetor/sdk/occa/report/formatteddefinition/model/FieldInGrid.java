package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

public class FieldInGrid extends 
	Field implements ObjectInGrid {

	private int rowNumber;
	private int columnNumber = 0;
	
	public FieldInGrid() {
		
		super();
		
		rowNumber = 0;
		
		setObjectType(ReportObjectInstanceKind.fieldInGrid);
		
	}
	

	/**
	 * getter for property f_ColumnNumber.
	 */
	public int getColumnNumber() {
		return columnNumber;
	}
	
	/**
	 * getter for property f_RowNumber.
	 */
	public int getRowNumber() {
		return rowNumber;
	}
	
	/**
	 * setter for property f_ColumnNumber.
	 */
	public void setColumnNumber(int newColumnNumber) {
		columnNumber = newColumnNumber;
	}
	
	/**
	 * setter for property f_RowNumber.
	 */
	public void setRowNumber(int newRowNumber) {
		
		rowNumber = newRowNumber;
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return super.toString();
	}

}
