/*
 * Carries a script string and a handled flag between the render code and
 * OnRenderScriptEventListener handlers; they start as null and false and change only through the
 * setters.
 */
package com.torvevia.report.htmlrender;

public class OnRenderScriptEvent extends RenderEventObjectBase
{
	private boolean m_bHandled = false;
	private String m_strScript = null;

	/**
	 * OnRenderScriptEvent.
	 */
	public OnRenderScriptEvent(Object source)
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
	 * getScript
	 */
	public String getScript()
	{
		return m_strScript;
	}

	/**
	 * setHandled
	 */
	public void setHandled(boolean value)
	{
		m_bHandled = value;
	}

	/**
	 * setScript
	 */
	public void setScript(String value)
	{
		m_strScript = value;
	}
}
