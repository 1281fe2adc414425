package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A label of a grid (cross-tab), spanning the rows and columns from its start to its end numbers.
 */
public class GridLabel extends GridArea {

	private short startRowNumber = 0;
	private short endRowNumber = 0;
	private short startColumnNumber = 0;
	private short endColumnNumber = 0;
	private boolean isEmptyText = false;

	public short getStartRowNumber() {
		return startRowNumber;
	}

	public void setStartRowNumber(short newStartRowNumber) {
		startRowNumber = newStartRowNumber;
	}

	public short getEndRowNumber() {
		return endRowNumber;
	}

	public void setEndRowNumber(short newEndRowNumber) {
		endRowNumber = newEndRowNumber;
	}

	public short getStartColumnNumber() {
		return startColumnNumber;
	}

	public void setStartColumnNumber(short newStartColumnNumber) {
		startColumnNumber = newStartColumnNumber;
	}

	public short getEndColumnNumber() {
		return endColumnNumber;
	}

	public void setEndColumnNumber(short newEndColumnNumber) {
		endColumnNumber = newEndColumnNumber;
	}

	/**
	 * Whether the label has no text.
	 */
	public boolean isEmptyText() {
		return isEmptyText;
	}

	public void setIsEmptyText(boolean newIsEmptyText) {
		isEmptyText = newIsEmptyText;
	}

	public String toString() {
		return super.toString();
	}
}
