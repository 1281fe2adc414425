/*
 * Keeps an ordered list of HtmlTagStyle entries on a raw Vector and finds entries by key identity.
 * The scan starts at the front, so the first entry added with a given key is the one that matches.
 */
package com.torvevia.report.htmlrender;

class HtmlTagStyles extends java.util.Vector {
	HtmlTagStyles() {
		super();
	}

	HtmlTagStyles(int initialCapacity) {
		super(initialCapacity);
	}

	HtmlTagStyles(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}

	HtmlTagStyles(java.util.Collection c) {
		super(c);
	}

	void addStyle(HtmlTagStyle style) {
		super.add(style);
	}

	HtmlTagStyle getStyle(int index) {
		return (HtmlTagStyle) super.get(index);
	}

	boolean isStylePropertyDefined(HtmlPrintWriterStyle key) {
		for (int i = 0; i < size(); i++) {
			if (getStyle(i).getKey() == key)
				return true;
		}

		return false;
	}

	/**
	 * value needs at least one slot. value[0] is reset to null before the scan, so on return it
	 * holds either null for a miss or the first match's value.
	 */
	boolean isStylePropertyDefined(HtmlPrintWriterStyle key, String[] value) {
		value[0] = null;

		for (int i = 0; i < size(); i++) {
			if (getStyle(i).getKey() == key) {
				value[0] = getStyle(i).getValue();
				return true;
			}
		}

		return false;
	}
}
