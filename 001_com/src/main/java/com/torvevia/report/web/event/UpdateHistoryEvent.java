/*
 * Base for navigation action events that must be recorded in the navigation history before they
 * take effect. The final processListener runs a fixed sequence. beforeProcessListener records the
 * event through updateHistory, the subclass's onProcessListener then does the real work, and
 * afterProcessListener only asserts its arguments. Only IUpdateNavigationHistoryListener instances
 * are accepted, and toString returns a fixed name with no parameters.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude
 */
public abstract class UpdateHistoryEvent extends ViewerActionEvent
{
  public UpdateHistoryEvent( Object source)
  {
    super( source);
  }

  public String toString()
  {
    return "UpdateHistoryEvent";
  }

  public boolean isAppropriateListener( EventListener listener )
  {
      return (listener instanceof IUpdateNavigationHistoryListener);
  }

  /**
   * This method is final so subclasses cannot skip the history recording step. Its instanceof
   * check makes it do nothing for any other listener type.
   */
  protected final void beforeProcessListener( EventListener listener, ViewerContainer components)
    throws ReportSDKExceptionBase
  {
      // Record the event in the navigation history
      if (listener instanceof IUpdateNavigationHistoryListener) {
          IUpdateNavigationHistoryListener historyListener = (IUpdateNavigationHistoryListener)listener;
          historyListener.updateHistory(this, components);
      }
  }

  protected void afterProcessListener( EventListener listener, ViewerContainer components)
    throws ReportSDKExceptionBase
  {
      assert listener != null;
      assert components != null;
  }

  protected abstract void onProcessListener(EventListener listener, ViewerContainer components)
    throws ReportSDKExceptionBase;

   
public final void processListener( EventListener listener, ViewerContainer components)
    throws ReportSDKExceptionBase
  {
      beforeProcessListener(listener, components);
      onProcessListener(listener, components);
      afterProcessListener(listener, components);
  }
}
