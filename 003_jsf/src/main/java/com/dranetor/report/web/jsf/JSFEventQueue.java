package com.dranetor.report.web.jsf;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.ViewerEvent;

/* 
 * Wrapper class for the IEventQueue interface used to allow
 * sub components of the WebReportPageViewer to queue events
 * using the JSF architecture.
 */
public class JSFEventQueue implements IEventQueue
{
	private UIReportPageViewer m_component = null;
	
	public JSFEventQueue( UIReportPageViewer component )
	{
		m_component = component;
	}
	
	/**
	 * A null event is dropped. The component must be non-null here or the queue call fails.
	 */
	public void queueEvent(ViewerEvent event) 
	{
		if( event != null )
		{
			// Each viewer event is wrapped so JSF can dispatch it during its own phase handling.
			JSFViewerEvent jEvent = new JSFViewerEvent( m_component, event);
			
			m_component.queueEvent( jEvent );
		}
	}
	
	/**
	 * Identity comparison, so an equal but distinct component counts as different.
	 */
	boolean isSameComponent( UIReportPageViewer component )
	{
		return m_component == component;
	}

}
