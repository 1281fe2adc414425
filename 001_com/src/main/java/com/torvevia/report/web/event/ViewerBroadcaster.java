/*
 * Dispatches viewer events to an ordered list of listeners. While a logon or parameter component
 * needs rendering, or while the state delays loading report content, serializable events are
 * queued in the state as pending and no listener runs. Otherwise an action event requires a report
 * source, and each matching listener is called in the order it was added. A listener's failure is
 * logged and passed to the container's handler, and the remaining listeners still run.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.LogonComponentBase;
import com.torvevia.report.web.component.ParamComponentBase;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.MissingReportSourceException;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * This class provides a generic implementation for adding update listener and broadcasting viewer events.
 */
public class ViewerBroadcaster implements IBroadcaster
{
  /**
   * Listeners are kept in the order they were added. Duplicates are not removed, so a listener
   * added twice is called twice.
   */
  private ArrayList<EventListener> m_listeners = null;
  private static final WebReportLogger logger = new WebReportLogger(ViewerBroadcaster.class);

  /**
   * This sets only the initial list capacity. More listeners can still be added.
   */
  private static final int MAX_NUMBER_OF_LISTENERS_ADDED = 11;

  public ViewerBroadcaster()
  {
    m_listeners = new ArrayList<EventListener>(MAX_NUMBER_OF_LISTENERS_ADDED);
  }

  /**
   * Adds a listener to the event listener chain.
   *
   * @param listener The listener to add.
   */
  public void addListener(EventListener listener)
  {
    m_listeners.add(listener);
  }

  /**
   * Loops through the list of listeners, and tests each one to see if it is
   * appropriate for the event, i.e. the listener can handle that type of
   * event.  It does this using the ViewerEvent.isAppropriateListener() method. If so, then
   * it calls ViewerEvent.processListener to actually invoke the method on the
   * listener.
   *
   * @param event The generic event to broadcast.
   */
  public void broadcast( ViewerEvent event, ViewerContainer components )
    throws ReportSDKExceptionBase
  {
    if (event != null)
    {
      ViewerState state = null;
      LogonComponentBase logonComp = null;
      ParamComponentBase paramComp = null;
      // The size is read before dispatch, so a listener added during the loop is not called for
      // this event.
      int numberOfListeners = m_listeners.size();

      if(components != null)
      {
        logonComp = components.getLogonComponent();
        paramComp = components.getParamComponent();
        state = components.getStateObject();
      }

      // If logon/prompting is required, or the state content (report content) is to be delay-loaded, then add
      // the generated event(s) to a list of pending events in the viewer state. Replay these events to bring the
      // viewer to the right state after the delay-loading happens - a delay-loading will be performed
      // when ViewerState.isDelayLoadReportContent() return true

      if((logonComp != null && logonComp.needsRendering()) || (paramComp != null && paramComp.needsRendering()))
      {
        // Events that are not serializable, or that arrive with no state, are dropped here. They
        // are neither queued nor dispatched.
        if(event instanceof SerializableViewerEvent && state != null)
          ((SerializableViewerEvent)event).addToPendingEvents(state);
      }
      else if (event instanceof SerializableViewerEvent && state != null && state.isDelayLoadReportContent())
      {
        ((SerializableViewerEvent)event).addToPendingEvents(state);
      }
      else
      {
        // Action events cannot be processed without a report source
        if ((event instanceof ViewerActionEvent) && (state != null) && (state.getReportSource() == null))
        {
          // A missing source is marked unrecoverable only for ShowPromptEvent. Every other action
          // event gets a recoverable exception.
          boolean isRecoverable = !(event instanceof ShowPromptEvent);
          throw new MissingReportSourceException("CRWEB00000134",
            0, CrystalReportViewerResourceManager.getString("Error_NoReportSource",state.getProductLocale()), isRecoverable);
        }

        for (int i = 0; i < numberOfListeners; i++)
        {
          EventListener nextListener = m_listeners.get(i);
          if (event.isAppropriateListener(nextListener))
          {
            try
            {
              event.processListener(nextListener, components);
            }
            catch (ReportSDKExceptionBase ex)
            {
              // The exception is not rethrown, so one failing listener does not stop the ones
              // after it.
              logger.error("Unable to process listener", ex);
              components.handleException( ex, event, nextListener);
            }
          }
        }
      }
    }
  }

  /**
   * Returns the internal list of listeners.
   *
   * @return ArrayList
   */
  ArrayList getListenerList()
  {
    // Returns the live list rather than a copy, so code in this package can see and change the
    // registered listeners.
    return m_listeners;
  }
}
