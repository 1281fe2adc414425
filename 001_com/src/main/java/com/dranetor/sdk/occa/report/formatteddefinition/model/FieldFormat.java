package com.dranetor.sdk.occa.report.formatteddefinition.model;

public class FieldFormat {
	
	private StringFieldFormat stringFieldFormat = null;

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	/**
	 * @return Returns the f_StringFieldFormat.
	 */
	public StringFieldFormat getStringFieldFormat() {
		return stringFieldFormat;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return super.hashCode();
	}
	/**
	 * @param newStringFieldFormat
	 *            The f_StringFieldFormat to set.
	 */
	public void setStringFieldFormat(StringFieldFormat newStringFieldFormat) {
		stringFieldFormat = newStringFieldFormat;
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return super.toString();
	}

}
