package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * A field showing a number. Besides its lines of text it carries the parts that are laid out
 * apart from the number: the fixed left and right texts (such as a currency symbol), the prefix
 * and suffix, their reserves (the widest text the column needs for each part) and the fill
 * characters on the left and right.
 */
public class NumericField extends Field {

	private String fixedLeft;
	private String fixedLeftReserve;
	private String fixedRight;
	private String fixedRightReserve;
	private String leftFill;
	private String rightFill;
	private String prefix;
	private String prefixReserve;
	private String suffix;
	private String suffixReserve;

	public NumericField() {
		super();
		setObjectType(ReportObjectInstanceKind.numberField);
	}

	public String getFixedLeft() {
		return fixedLeft;
	}

	public void setFixedLeft(String newFixedLeft) {
		fixedLeft = newFixedLeft;
	}

	public String getFixedLeftReserve() {
		return fixedLeftReserve;
	}

	public void setFixedLeftReserve(String newFixedLeftReserve) {
		fixedLeftReserve = newFixedLeftReserve;
	}

	public String getFixedRight() {
		return fixedRight;
	}

	public void setFixedRight(String newFixedRight) {
		fixedRight = newFixedRight;
	}

	public String getFixedRightReserve() {
		return fixedRightReserve;
	}

	public void setFixedRightReserve(String newFixedRightReserve) {
		fixedRightReserve = newFixedRightReserve;
	}

	public String getLeftFill() {
		return leftFill;
	}

	public void setLeftFill(String newLeftFill) {
		leftFill = newLeftFill;
	}

	public String getRightFill() {
		return rightFill;
	}

	public void setRightFill(String newRightFill) {
		rightFill = newRightFill;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String newPrefix) {
		prefix = newPrefix;
	}

	public String getPrefixReserve() {
		return prefixReserve;
	}

	public void setPrefixReserve(String newPrefixReserve) {
		prefixReserve = newPrefixReserve;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String newSuffix) {
		suffix = newSuffix;
	}

	public String getSuffixReserve() {
		return suffixReserve;
	}

	public void setSuffixReserve(String newSuffixReserve) {
		suffixReserve = newSuffixReserve;
	}

	public String toString() {
		return super.toString();
	}
}
