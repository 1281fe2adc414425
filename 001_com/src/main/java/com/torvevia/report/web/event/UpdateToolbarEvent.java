/*
 * Requests a toolbar refresh, which ToolbarListener.updateToolbar handles for instance. Only
 * IUpdateToolbarListener instances are accepted, and processListener casts the listener without a
 * second check.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude
 */
public class UpdateToolbarEvent extends ViewerModelEvent
{
  public UpdateToolbarEvent( Object source )
  {
    super( source );
  }

  public boolean isAppropriateListener( EventListener listener )
  {
      return (listener instanceof IUpdateToolbarListener);
  }

	public void processListener( EventListener listener, ViewerContainer components )
    throws ReportSDKExceptionBase
  {
    IUpdateToolbarListener toolbarListener = (IUpdateToolbarListener) listener;
    toolbarListener.updateToolbar( this, components );
  }

}
