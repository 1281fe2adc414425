/*
 * Keeps an ordered list of HtmlTagProperty entries on a raw Vector and finds entries by their key.
 * Lookups scan from the front, so when two entries share a key, the one added first is the one
 * found.
 */
package com.torvevia.report.htmlrender;

class HtmlTagProperties extends java.util.Vector {
	HtmlTagProperties() {
		super();
	}

	HtmlTagProperties(int initialCapacity) {
		super(initialCapacity);
	}

	HtmlTagProperties(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}

	HtmlTagProperties(java.util.Collection c) {
		super(c);
	}

	void addProperty(HtmlTagProperty property) {
		super.add(property);
	}

	HtmlTagProperty getProperty(int index) {
		return (HtmlTagProperty) super.get(index);
	}

	/**
	 * Keys are compared with ==, so only the same HtmlPrintWriterProperty object counts as a
	 * match. An empty list returns false at once.
	 */
	boolean isPropertyDefined(HtmlPrintWriterProperty key) {
		for (int i = 0; i < size(); i++) {
			if (getProperty(i).getKey() == key)
				return true;
		}

		return false;
	}

	/**
	 * value must have at least one slot, because value[0] is first set to null. On a miss value[0]
	 * stays null; on a hit it gets the first matching entry's value, which can itself be null.
	 */
	boolean isPropertyDefined(HtmlPrintWriterProperty key, String[] value) {
		value[0] = null;

		for (int i = 0; i < size(); i++) {
			if (getProperty(i).getKey() == key) {
				value[0] = getProperty(i).getValue();
				return true;
			}
		}

		return false;
	}
}
