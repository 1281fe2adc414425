/*
 * A type-safe enumeration of the three action kinds: print, export and script. The constructor is
 * private, so the three static instances are the only ones, and toInt exposes their codes 0, 1 and
 * 2.
 */
package com.torvevia.report.web.toolbar.actions;

/**
 * Action Type Enum 
 * 
 */
public class ActionTypeEnum 
{
	/**
	 * constants
	 * 
	 */
	private static final int _printAction = 0;
	private static final int _exportAction = 1;
	private static final int _scriptAction = 2;
	
	/**
	 * member variables
	 * 
	 */
	public static final ActionTypeEnum printAction = new ActionTypeEnum(_printAction);
	public static final ActionTypeEnum exportAction = new ActionTypeEnum(_exportAction);
	public static final ActionTypeEnum scriptAction = new ActionTypeEnum(_scriptAction);
	
	private int m_value = 0;

	private ActionTypeEnum(int value) 
	{
		m_value = value;
	}

	/**
	 * transform the value to integer
	*/
	public int toInt()
	{
		return m_value;
	}
}
