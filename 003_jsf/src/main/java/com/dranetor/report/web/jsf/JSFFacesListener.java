package com.dranetor.report.web.jsf;

import java.io.Serializable;
import java.util.EventListener;

import javax.faces.event.FacesListener;

/* 
 * Wrapper class for the FacesListener interface used to hook
 * up Viewer Listener implementations through the JSFEventQueue
 * class.
 */
public class JSFFacesListener implements FacesListener, Serializable
{
	private EventListener m_internal = null;
	
	/**
	 * No-argument constructor leaves the internal listener null; JSFViewerEvent then treats this
	 * listener as not matching.
	 */
	public JSFFacesListener()
	{
	}
	
	/**
	 * Holding any EventListener here lets viewer listeners travel through the JSF listener list.
	 */
	public JSFFacesListener( EventListener listener )
	{
		m_internal = listener;
	}
	
	public EventListener getInternalListener()
	{
		return m_internal;
	}
	
	public void setInternalListener(EventListener listener)
	{
		m_internal = listener;
	}

}
