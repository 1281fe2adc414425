/*
 * Defines two document view layouts, print and web, as singleton constants with int codes, and
 * converts them to and from their names.
 */
package com.dranetor.report.web.viewer;

public class CrDocumentViewTypeEnum {
	
	private static final int _printLayout = 0;
	private static final int _webLayout = 1;

	private static final String strPrintLayout = "PrintLayout";
	private static final String strWebLayout = "WebLayout";
	
	/**
	 * Only the two constants below are ever constructed, so this is always 0 or 1.
	 */
	private int m_value = -1;
	
	public static final CrDocumentViewTypeEnum printLayout = new CrDocumentViewTypeEnum(_printLayout);
	public static final CrDocumentViewTypeEnum webLayout = new CrDocumentViewTypeEnum(_webLayout);
	
	/**
	 * Constructor
	 * @param value The enum value to be set.
	 */
	private CrDocumentViewTypeEnum(int value){
		m_value = value;
	}
	
	/**
	 * Returns the string representation of the enum value.
	 * @return The enum value
	 */
	public String toString(){
		switch (m_value) {
			case _printLayout:
				return strPrintLayout;
			case _webLayout:
				return strWebLayout;
		}
		return null;
	}
	
	/**
	 * Returns the enum value matching the given string, ignoring case.
	 * @return The enum value, or null if none matches
	 */
	public static CrDocumentViewTypeEnum fromString(String type){
		// Compares from the constant side, so a null argument returns null without an exception;
		// for example "weblayout" returns webLayout.
		if (strPrintLayout.equalsIgnoreCase(type)) {
			return printLayout;
		} 
		else if (strWebLayout.equalsIgnoreCase(type)) {
			return webLayout;
		} 
		else {
			return null;
		}
	}
	
}
