/*
 * Lets the report core register event listeners on a UIReportPageViewer. Each EventListener is
 * wrapped in a JSFFacesListener and added to the viewer, so delivery goes through the JSF event
 * system and not through this class. Direct broadcasting is not supported.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.IBroadcaster;
import com.torvevia.report.web.event.ViewerEvent;

import java.util.EventListener;

/**
 * JSF implementation of the IBroadcaster
 * interface.
 */
public class BroadcasterAdapter implements IBroadcaster
{

  /** 
   * The corresponding viewer.
   */
  private UIReportPageViewer m_viewer=null;
      
  /**
   * Constructor.
   * @param a_viewer the viewer instance to add listeners to.
   */
  public BroadcasterAdapter(UIReportPageViewer a_viewer)
  {
    m_viewer=a_viewer;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.event.IBroadcaster#broadcast(com.torvevia.report.web.event.ViewerEvent, com.torvevia.report.web.component.ViewerContainer)
   */
  public void broadcast(ViewerEvent a_event, ViewerContainer a_report)
  {
    // Always throws UnsupportedOperationException; no event is ever delivered through this method.
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.event.IBroadcaster#addListener(java.util.EventListener)
   */
  public void addListener(EventListener a_listener)
  {
    // A null viewer or a null listener is silently ignored.
    if(m_viewer != null && a_listener != null)
    {
      JSFFacesListener l_listener=new JSFFacesListener(a_listener);
      m_viewer.addViewerListener(l_listener);
    }
  }
  
  /**
   * Gets the viewer instance for this adapter.
   * @return the UIReportPageViewer instance for this adapter.
   */
  UIReportPageViewer getViewer()
  {
    return m_viewer;
  }

}
