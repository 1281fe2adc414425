/*
 * Carries a style string and a handled flag between the render code and OnRenderStyleEventListener
 * handlers; they start as null and false and change only through the setters.
 */
package com.torvevia.report.htmlrender;

public class OnRenderStyleEvent extends RenderEventObjectBase
{
	private boolean m_bHandled = false;
	private String m_strStyle = null;

	/**
	 * OnRenderStyleEvent.
	 */
	public OnRenderStyleEvent(Object source)
	{
		super(source);
	}

	/**
	 * getHandled
	 */
	public boolean getHandled()
	{
		return m_bHandled;
	}

	/**
	 * getStyle
	 */
	public String getStyle()
	{
		return m_strStyle;
	}

	/**
	 * setHandled
	 */
	public void setHandled(boolean value)
	{
		m_bHandled = value;
	}

	/**
	 * setStyle
	 */
	public void setStyle(String newStyle)
	{
		m_strStyle = newStyle;
	}
}
