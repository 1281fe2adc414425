package com.dranetor.sdk.occa.report.formatteddefinition.model;

public class GridRow extends GridArea {

	private short rowNumber = 0;
	private boolean isGrandTotal = false;

	/**
	 * getter for property f_RowNumber.
	 */
	public short getRowNumber() {
		return rowNumber;
	}

	/**
	 * getter for property f_IsGrandTotal.
	 */
	public boolean isGrandTotal() {
		return isGrandTotal;
	}

	/**
	 * setter for property f_RowNumber.
	 */
	public void setRowNumber(short newRowNumber) {
		rowNumber = newRowNumber;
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
