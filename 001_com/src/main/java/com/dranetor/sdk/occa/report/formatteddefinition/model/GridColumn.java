package com.dranetor.sdk.occa.report.formatteddefinition.model;

public class GridColumn extends GridArea {

	private short columnNumber = 0;
	private boolean isGrandTotal = false;
	
	
	/**
	 * getter for property f_ColumnNumber.
	 */
	public short getColumnNumber() {
		return columnNumber;
	}
	
	/**
	 * getter for property f_IsGrandTotal.
	 */
	public boolean isGrandTotal() {
		return isGrandTotal;
	}
	
	/**
	 * setter for property f_ColumnNumber.
	 */
	public void setColumnNumber(short newColumnNumber) {
		columnNumber = newColumnNumber;
	}
	
	/**
	 * setter for property f_IsGrandTotal.
	 */
	public void setGrandTotal(boolean newIsGrandTotal) {
		isGrandTotal = newIsGrandTotal;
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return super.toString();
	}

}
