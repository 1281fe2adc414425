package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.IBroadcaster;
import com.torvevia.report.web.event.ViewerEvent;

import java.util.EventListener;

// JSFBroadcaster only supports adding listeners. Viewer client code
// calls addListener, which wraps the listener in a JSFFacesListener
// and registers it with the internal UIReportPageViewer component.

public class JSFBroadcaster implements IBroadcaster
{
	//internal component the wrapped listeners are registered with
	private UIReportPageViewer m_component = null;

	public JSFBroadcaster( UIReportPageViewer component)
	{
		m_component = component;
	}
	
	/**
	 * Always throws; events are delivered through JSFEventQueue and JSFViewerEvent instead.
	 */
	public void broadcast(ViewerEvent event, ViewerContainer components) 
	{
		//this broadcaster is only used for adding Listeners.
        throw new UnsupportedOperationException();
	}
	
	/**
	 * Listeners are only registered when both a component and a listener are present; a null on
	 * either side is silently ignored.
	 */
	public void addListener( java.util.EventListener listener)
	{
		if( m_component != null && listener != null)
		{
			// The wrapper lets JSF hold a plain EventListener, since the component only accepts
			// FacesListener instances.
			JSFFacesListener fListener = new JSFFacesListener( listener);
			
			m_component.addViewerListener( fListener);
		}
	}
	
	UIReportPageViewer getInternalComponent()
	{
		return m_component;
	}

}
