/*
 * Implements the core IEventQueue for one UIReportPageViewer. Each queued ViewerEvent is wrapped
 * in a ViewerFacesEvent with that viewer as source and handed to the component's JSF queue, so it
 * is delivered later in the lifecycle rather than right away.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.ViewerEvent;

/**
 * JSF implementation of the IEventQueue
 * interface.
 */
public class EventQueueAdapter implements IEventQueue
{
  /**
   * The viewer whose events are being queued.
   */
  private UIReportPageViewer m_viewer=null;

  /**
   * Constructor.
   * @param a_viewer the viewer instance.
   */
  public EventQueueAdapter(UIReportPageViewer a_viewer)
  {
    m_viewer=a_viewer;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.event.IEventQueue#queueEvent
                                     (com.torvevia.report.web.event.ViewerEvent)
   */
  public void queueEvent(ViewerEvent a_event)
  {
    // Null events are dropped; a non-null event needs a non-null viewer, or the queueEvent call
    // throws NullPointerException.
    if(a_event != null)
    {
      ViewerFacesEvent l_event=new ViewerFacesEvent(m_viewer,a_event);
      m_viewer.queueEvent(l_event);
    }
  }
  
  /**
   * Checks if the adapter is associated with a particular component.
   * @param a_viewer the instance to check.
   * @return true if the adapter is associated with a_viewer.
   */
  boolean isViewer(UIReportPageViewer a_viewer)
  {
    // Identity comparison, so only the very same component instance matches.
    return m_viewer == a_viewer;
  }  

}
