/*
 * A single style entry made of a name, a value and a key. HtmlTagStyles matches entries by the key
 * only, comparing with ==.
 */
package com.torvevia.report.htmlrender;

class HtmlTagStyle {
	private String m_Name;

	private String m_Value;

	private HtmlPrintWriterStyle m_Key;

	HtmlTagStyle() {
		super();
	}

	HtmlPrintWriterStyle getKey() {
		return m_Key;
	}

	String getName() {
		return m_Name;
	}

	String getValue() {
		return m_Value;
	}

	void setKey(HtmlPrintWriterStyle newKey) {
		m_Key = newKey;
	}

	void setName(String newM_Name) {
		m_Name = newM_Name;
	}

	void setValue(String newM_Value) {
		m_Value = newM_Value;
	}
}
