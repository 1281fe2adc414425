package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;

/**
 * An area of a grid (cross-tab): a row, a column or a label, with its rectangle in twips relative
 * to the grid and its background color.
 */
public class GridArea {

	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int height = 0;
	private CrColor backColor = null;

	public int getX() {
		return x;
	}

	public void setX(int newX) {
		x = newX;
	}

	public int getY() {
		return y;
	}

	public void setY(int newY) {
		y = newY;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int newWidth) {
		width = newWidth;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int newHeight) {
		height = newHeight;
	}

	public CrColor getBackColor() {
		return backColor;
	}

	public void setBackColor(CrColor newBackColor) {
		backColor = newBackColor;
	}

	public String toString() {
		return super.toString();
	}
}
