/*
 * Holds the viewer events to service for one request, in arrival order, and hands them head first
 * to a broadcaster. setBroadcaster must be called before processEvents. Callers can also insert at
 * a position, drop only the user action events, or clear the whole queue.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.ArrayList;

/**
 * Defines a queue of all the events that the server is supposed to
 * service when a request comes its way.
 */
public class EventQueue implements IEventQueue
{
    private ArrayList<ViewerEvent> m_events = null;
    /** 
     * use to forward all generated events out from the queue
     * @see processEvents
     */
    private IBroadcaster m_broadcaster = null;

	public EventQueue()
	{
		m_events = new ArrayList<ViewerEvent> ();
    }

	/**
	 * @{inhericDoc}
	 */
	public void processEvents (ViewerContainer container) throws ReportSDKExceptionBase
	{
		ViewerEvent nextEvent;

        // Loops until the list is empty rather than over a snapshot, so events that listeners
        // append during a broadcast are serviced in the same call.
        while (m_events.size() > 0)
        {
			nextEvent = m_events.remove(0);

            // drop the head event from the queue before its broadcast, so listeners that clear
            // or insert change only the events still waiting
            m_broadcaster.broadcast(nextEvent, container);
		}
   	}   
    
	/**
	 * @{inhericDoc}
	 */
   	public void queueEvent (ViewerEvent event)
    {
		// Null events are ignored here, while the indexed overload adds whatever it is given at
		// that position.
		if (event != null) m_events.add(event);
    }

	/**
	 * @{inhericDoc}
	 */
   	public void queueEvent (int index, ViewerEvent event)
    {
		 m_events.add(index, event);
    }
   
	/**
	 * @{inhericDoc}
	 */
   	public void setBroadcaster(IBroadcaster broadcaster)
   	{
    	m_broadcaster = broadcaster;
   	}
   
    /**
	 * Clears any events related to a user action in the viewer.
     */
    public void clearActionEvents()
    {
        int i = 0;
        while (i < m_events.size())
        {
            if (m_events.get(i) instanceof ViewerActionEvent)
            {
                m_events.remove(i);
                // Stepping back after a removal makes the element shifted into slot i be checked
                // next. For actions A and B followed by a non-action C, both removals happen at
                // index 0 and only C remains.
                i--;
            }
            i++;
        }
    }
    
	/**
	 * @{inhericDoc}
	 */
    public void clear()
    {
        m_events.clear();
    }   

    boolean isSameBroadcaster(IBroadcaster b)
    {
    	return b == m_broadcaster;
    }
    
    /** 
     * the internal event list of the queue.
     */
    ArrayList<ViewerEvent> getInternalEvents()
    {
    	return m_events;
    }
   
}
