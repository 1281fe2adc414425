/*
 * Models a named toolbar group that holds an ordered list of child actions. The list is typed as
 * ActionBase, so a child can be an item, a separator or a nested group. Children are added through
 * addChild or setChildren and read back through getChildren.
 */
package com.torvevia.report.web.toolbar.actions;

import java.util.ArrayList;

/**
 * Action Group 
 * 
 */
public class ActionGroup extends ActionBase 
{
	/**
	 * private member variables
	 * 
	 */
	private String m_displayText;
	private ArrayList<ActionBase> m_children;

	/**
	 * constructor
	 * 
	 * Adds the Action group
	 */
	public ActionGroup(String displayText) 
	{
		super();
		m_displayText = displayText;
		m_children = new ArrayList<ActionBase>();
	}

	/**
	 * adds a child action to the group
	 * 
	 * @param action	Action group
	 */
	public void addChild(ActionBase action) 
	{
		m_children.add(action);
	}

	/**
	 * populates the actionlist as a group of children
	 * 
	 * @param actionList
	 */
	public void setChildren(ArrayList<ActionBase> actionList) 
	{
		if (actionList != null)
		{
			// This appends rather than replaces: calling it twice with two children each leaves
			// four, and a null list leaves the group unchanged.
			m_children.addAll(actionList);
		}
	}

	/**
	 * gets children, if any, of the action group
	 */
	public ArrayList<ActionBase> getChildren() 
	{
		// Returns the list object itself, so changes the caller makes to it show up in the group.
		return m_children;
	}

	/**
	 * Sets the display text
	 */
	public void setDisplayText(String displayText) 
	{
		m_displayText = displayText;
	}

	/**
	 * Gets the display text for this action group
	 */
	public String getDisplayText() 
	{
		return m_displayText;
	}

	/**
	 * checks if the group contains any children
	 */
	public boolean hasChildren() 
	{
		boolean hasAction = false;
		
		if (m_children != null && m_children.size() > 0)
		{
			hasAction = true;
		}
		
		return hasAction;
	}
};
