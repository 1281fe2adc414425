/*
 * Describes one clickable toolbar entry: its ActionTypeEnum kind, its label text, and for script
 * actions the name of a JavaScript callback plus a map of arguments for it. The five-argument
 * constructor builds a script action in one step and stores the icon and tooltip through the
 * inherited setters. The one-argument constructor sets only the type and leaves the text, callback
 * and arguments null.
 */
package com.torvevia.report.web.toolbar.actions;

import java.util.HashMap;

/**
 * Action Item 
 * 
 */

public class ActionItem extends ActionBase 
{
	/**
	 * private member variables
	 * 
	 */
	private String m_displayText;
	private String m_javascriptCB;
	private HashMap m_callbackArgs;
	private ActionTypeEnum m_type;
	
	public ActionItem(ActionTypeEnum type) 
	{
		super();
		m_type = type;
	}
	
	/**
	 * constructor
	 * 
	 * Adds the Action item
	 */
	public ActionItem(String cbDisplayText, String cb, HashMap cbArgs, String iconURI, String tooltip) 
	{
		super();
		m_type = ActionTypeEnum.scriptAction;
		m_displayText = cbDisplayText;
		m_javascriptCB = cb;
		// The map reference is stored as given, so later edits the caller makes to that map are
		// visible through getJavaScriptCallBackArgs.
		m_callbackArgs = cbArgs;
		this.setIconURI(iconURI);
		this.setTooltip(tooltip);
	}

	/**
	 * Sets the action type to be print, export or script action
	 */
	public void setType(ActionTypeEnum type) 
	{
		m_type = type;
	}

	/**
	 * Gets the action type
	 */
	public ActionTypeEnum getType() 
	{
		return m_type;
	}

	
	/**
	 * Sets the display text for the action item
	 */
	public void setDisplayText(String cbDisplayText) 
	{
		m_displayText = cbDisplayText;
	}

	/**
	 * Gets the display text for the action item
	 */
	public String getDisplayText() 
	{
		return m_displayText;
	}

	/**
	 * Sets the callback javascript function for the action item
	 */
	public void setJavaScriptCallBack(String script) 
	{
		m_javascriptCB = script;
	}
	
	/**
	 * Gets the callback javascript function for the action item
	 */
	public String getJavaScriptCallBack() 
	{
		return m_javascriptCB;
	}
	 
	/**
	 * Sets the callback arguments for the action item
	 */ 
	public void setJavaScriptCallBackArgs(HashMap args) 
	{
		m_callbackArgs = args;
	}

	/**
	 * Gets the callback arguments for the action item
	 */
	public HashMap getJavaScriptCallBackArgs() 
	{
		return m_callbackArgs;
	}
};
