package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FillStyle;

public class Box extends Image {

	private CrColor fillColor = null;
	private CrColor color = null;
	private boolean hasDropShadow = false;
	private boolean isTopClosed = true;
	private boolean isBottomClosed = true;
	private int cornerEllipseWidth = 0;
	private int cornerEllipseHeight = 0;
	private int lineWidth = 0;
	private LineStyle lineStyle;
	private FillStyle fillStyle;
	
	
	/**
	 * getter for property f_FillStyle.
	 */
	public FillStyle getFillStyle() {
		return fillStyle;
	}
	/**
	 * setter for property f_FillStyle.
	 */
	public void setFillStyle(FillStyle newFillStyle) {
		fillStyle = newFillStyle;
	}
	/**
	 * getter for property f_LineWidth.
	 */
	public int getLineWidth() {
		return lineWidth;
	}
	/**
	 * setter for property f_LineWidth.
	 */
	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}
	/**
	 * getter for property f_LineStyle.
	 */
	public LineStyle getLineStyle() {
		return lineStyle;
	}
	/**
	 * setter for property f_LineStyle.
	 */
	public void setLineStyle(LineStyle newLineStyle) {
		this.lineStyle = newLineStyle;
	}

	public CrColor getFillColor() {
		return fillColor;
	}

	/**
	 * @param fillColor
	 *            The fillColor to set.
	 */
	public void setFillColor(CrColor fillColor) {
		this.fillColor = fillColor;
	}

	public CrColor getColor() {
		return color;
	}

	/**
	 * @param color
	 *            The color to set.
	 */
	public void setColor(CrColor color) {
		this.color = color;
	}
	


	/**
	 * @return Returns the dropShadow.
	 */
	public boolean hasDropShadow() {
		return hasDropShadow;
	}
	
	public boolean isRoundCorner() {
		// If there's a corner ellipse height, then this is a round cornered box...
		return cornerEllipseHeight > 0;
	}
	
	/**
	 * @param dropShadow
	 *            The dropShadow to set.
	 */
	public void setHasDropShadow(boolean dropShadow) {
		this.hasDropShadow = dropShadow;
	}

	/**
	 * @return Returns the isTopClosed.
	 */
	public boolean isTopClosed() {
		return isTopClosed;
	}

	/**
	 * @param isTopClosed
	 *            The isTopClosed to set.
	 */
	public void setTopClosed(boolean isTopClosed) {
		this.isTopClosed = isTopClosed;
	}

	/**
	 * @return Returns the isBottomClosed.
	 */
	public boolean isBottomClosed() {
		return isBottomClosed;
	}

	/**
	 * @param isBottomClosed
	 *            The isBottomClosed to set.
	 */
	public void setBottomClosed(boolean isBottomClosed) {
		this.isBottomClosed = isBottomClosed;
	}

	/**
	 * @return Returns the cornerEllipseWidth.
	 */
	public int getCornerEllipseWidth() {
		return cornerEllipseWidth;
	}

	/**
	 * @param cornerEllipseWidth
	 *            The cornerEllipseWidth to set.
	 */
	public void setCornerEllipseWidth(int cornerEllipseWidth) {
		this.cornerEllipseWidth = cornerEllipseWidth;
	}

	/**
	 * @return Returns the cornerEllipseHeight.
	 */
	public int getCornerEllipseHeight() {
		return cornerEllipseHeight;
	}

	/**
	 * @param cornerEllipseHeight
	 *            The cornerEllipseHeight to set.
	 */
	public void setCornerEllipseHeight(int cornerEllipseHeight) {
		this.cornerEllipseHeight = cornerEllipseHeight;
	}

}
