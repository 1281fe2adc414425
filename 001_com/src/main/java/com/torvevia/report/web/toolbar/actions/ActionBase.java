/*
 * Holds the display state that every toolbar action shares: an optional icon image URI with x and
 * y offsets into that image, a tooltip, and a disabled flag. ActionGroup, ActionItem and
 * ActionSeparator extend it, so code that walks a list of ActionBase objects can read these
 * properties without knowing the concrete kind. Each property is a plain field with a getter and a
 * setter, and none of them is validated.
 */
package com.torvevia.report.web.toolbar.actions;

/**
 * Action Base
 * 
 * A base class for all Action Items, 
 * subclasses: ActionGroup and ActionItem
 */

public class ActionBase 
{
	/**
	 * private member variables
	 * 
	 */
	private String m_iconUri;
	private int m_iconXOffset;
	private int m_iconYOffset;
	private String m_tooltip;
	private boolean m_isDisabled;

	/**
	 * constructor
	 * 
	 */
	public ActionBase() 
	{
		// A new action has a null icon URI and a null tooltip, zero offsets, and is enabled. The
		// getters return exactly these values until a setter runs.
		m_iconUri = null;
		m_iconXOffset = 0;
		m_iconYOffset = 0;
		m_tooltip = null;
		m_isDisabled = false;
	}

	/**
	 * sets the tooltip
	 *
	 * @param text The text to be displayed 
	 */
	public void setTooltip(String text) 
	{
		m_tooltip = text;
	}
	
	/**
	 * gets the tooltip
	 *
	 * @return the tooltip text
	 */
	public String getTooltip() 
	{
		return m_tooltip;
	}

	/**
	 * sets the action's icon image URI
	 *
	 * @param uri The icon image URI
	 */
	public void setIconURI(String uri) 
	{
		m_iconUri = uri;
	}
	
	/**
	 * gets the action's icon image URI
	 *
	 * @return the icon image URI
	 */
	public String getIconURI() 
	{
		return m_iconUri;
	}
	
	/**
	 * sets the xOffset within the icon image
	 *
	 * @param xOffset The x location to go
	 */
	public void setIconXOffset(int xOffset) 
	{
		m_iconXOffset = xOffset;
	}
	
	/**
	 * gets the action's xOffset within the icon image
	 *
	 * @return the icon xOffset
	 */
	public int getIconXOffset() 
	{
		return m_iconXOffset;
	}
	
	/**
	 * sets the yOffset within the icon image
	 *
	 * @param yOffset The y location to go
	 */
	public void setIconYOffset(int yOffset) 
	{
		m_iconYOffset = yOffset;
	}
	
	/**
	 * gets the action's yOffset within the icon image
	 *
	 * @return the icon yOffset
	 */
	public int getIconYOffset() 
	{
		return m_iconYOffset;
	}
	
	/**
	 * sets the action to be disable or not
	 * 
	 * @param b The state of the action (disabled or not)
	 */
	public void setDisabled(boolean b) 
	{
		m_isDisabled = b;
	}
	
	/**
	 * gets whether the action is disabled or not
	 * 
	 * @return the state of action (disabled or not)
	 */
	public boolean isDisabled() 
	{
		return m_isDisabled;
	}
};
