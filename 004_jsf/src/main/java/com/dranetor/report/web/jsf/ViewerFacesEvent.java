/*
 * Wraps a core ViewerEvent in a JSF FacesEvent so it can be queued on the viewer component and
 * delivered by JSF during update model values. Listener matching and processing unwrap a
 * JSFFacesListener to its internal EventListener and delegate to the wrapped event, passing the
 * source viewer's context. Failures go first to the context's exception handler and, if that
 * fails, become the viewer's error message.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.ViewerActionEvent;
import com.torvevia.report.web.event.ViewerEvent;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;

/**
 * Wraps a viewer event so that it can
 * be queued in the component.
 */
public class ViewerFacesEvent extends FacesEvent
{
  /** 
   * The event being wrapped.
   */
  private ViewerEvent m_wrappedEvent=null;
  
  /**
   * Constructor. Creates a JSF FacesEvent wrapper around a
   * com.torvevia.report.web.event.ViewerEvent 
   * instance.
   * @param a_viewer the source component.
   * @param a_event the wrapped event.
   */
  public ViewerFacesEvent(UIReportPageViewer a_viewer, ViewerEvent a_event)
  {
    super(a_viewer);
    m_wrappedEvent=a_event;
    // Fixing the phase here makes JSF deliver the event during update model values instead of the
    // default ANY_PHASE.
    setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
  }

  /* (non-Javadoc)
   * @see javax.faces.event.FacesEvent#isAppropriateListener(javax.faces.event.FacesListener)
   */
  public boolean isAppropriateListener(FacesListener a_listener)
  {
    boolean l_isListener=false;
    // Only a JSFFacesListener with a non-null internal listener can match; any other FacesListener
    // is never appropriate.
    if(a_listener instanceof JSFFacesListener)
    {
      JSFFacesListener l_facesListener=(JSFFacesListener) a_listener;
      EventListener l_listener=l_facesListener.getInternalListener();
      if(l_listener != null)
      {
        l_isListener=m_wrappedEvent.isAppropriateListener(l_listener);
      }
    }
    return l_isListener;
  }

  /* (non-Javadoc)
   * @see javax.faces.event.FacesEvent#processListener(javax.faces.event.FacesListener)
   */
  public void processListener(FacesListener a_listener)
  {
    if(a_listener instanceof JSFFacesListener)
    {
      JSFFacesListener l_facesListener=(JSFFacesListener) a_listener;
      EventListener l_listener=l_facesListener.getInternalListener();
      // The context is taken from the source component, so processing happens only when the
      // event's source is a UIReportPageViewer.
      UIComponent l_component=super.getComponent();
      if(l_listener != null && l_component instanceof UIReportPageViewer)
      {
        ViewerContainer l_report=((UIReportPageViewer)l_component).getInternalContainer();
        try
        {
          m_wrappedEvent.processListener(l_listener, l_report);
        }
        catch(ReportSDKExceptionBase e)
        {
          // Failures escalate in three steps: the context's handleEventException, then turning its
          // exception into the viewer's error message, and if that also fails a RuntimeException
          // carrying the first exception's message.
          try
          {
            l_report.handleException(e,m_wrappedEvent,l_listener);
          }
          catch(ReportSDKExceptionBase e2)
          {
            try
            {
              String l_string= 
                l_report.handleException(e2);
              ((UIReportPageViewer)l_component).setErrorString(l_string);
            }
            catch(ReportSDKExceptionBase e3)
            {
              throw new RuntimeException(e.getLocalizedMessage());
            }
          }
        }
      }
    }
  }
  
  /**
   * Checks if a broadcasted event is being wrapped.
   * @return true if a broadcast event is wrapped.
   */
  boolean wrapsBroadcastEvent()
  {
    Object obj = m_wrappedEvent;
    return obj instanceof ViewerActionEvent;
  }
  
  /**
   * @return a string representation of the object.
   */
  public String toString()
  {
    // Only a wrapped broadcast event reports the inner event's text; all others use FacesEvent's
    // default representation.
    if(wrapsBroadcastEvent() )
    {
      return m_wrappedEvent.toString();
    }
    else
    {
      return super.toString();
    }
  }

  ViewerEvent getEvent()
  {
    return m_wrappedEvent;
  }
}
