/*
 * A single tag property made of a name, a value, a key and an encode flag, each set through its
 * setter after construction. HtmlTagProperties matches entries by the key field only.
 */
package com.torvevia.report.htmlrender;

class HtmlTagProperty {
	private String m_Name;

	private String m_Value;

	private HtmlPrintWriterProperty m_Key;

	/**
	 * Starts as false, like the other fields, which start as null until their setters run.
	 */
	private boolean m_Encode;

	HtmlTagProperty() {
	}

	HtmlPrintWriterProperty getKey() {
		return m_Key;
	}

	String getName() {
		return m_Name;
	}

	String getValue() {
		return m_Value;
	}

	boolean isEncode() {
		return m_Encode;
	}

	void setEncode(boolean newM_Encode) {
		m_Encode = newM_Encode;
	}

	void setKey(HtmlPrintWriterProperty newM_Key) {
		m_Key = newM_Key;
	}

	void setName(String newM_Name) {
		m_Name = newM_Name;
	}

	void setValue(String newM_Value) {
		m_Value = newM_Value;
	}
}
