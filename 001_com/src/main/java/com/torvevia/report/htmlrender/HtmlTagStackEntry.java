package com.torvevia.report.htmlrender;

/**
 * This wrapper class provides a container for entries pushed onto the tag
 * stack. At this time it wraps a String of text that comes before the end tag
 * and a tag id to indicate what tag to use when the corresponding end tag comes
 * by.
 * 
 */
class HtmlTagStackEntry {
	private HtmlPrintWriterTag m_TagKey;

	private String m_EndTagText;

	HtmlTagStackEntry() {
	}

	String getEndTagText() {
		return m_EndTagText;
	}

	HtmlPrintWriterTag getTagKey() {
		return m_TagKey;
	}

	void setEndTagText(String newM_EndTagText) {
		m_EndTagText = newM_EndTagText;
	}

	void setTagKey(HtmlPrintWriterTag newM_TagKey) {
		m_TagKey = newM_TagKey;
	}
}
