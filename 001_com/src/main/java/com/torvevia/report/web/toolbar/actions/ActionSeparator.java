/*
 * Marks a divider between toolbar actions and adds nothing to the state it inherits.
 */
package com.torvevia.report.web.toolbar.actions;

/**
 * Action Separator.
 * 
 */
public class ActionSeparator extends ActionBase 
{
	/**
	 * ActionSeparator Constructor
	 * 
	 */
	public ActionSeparator() 
	{
		super();
	}
};
