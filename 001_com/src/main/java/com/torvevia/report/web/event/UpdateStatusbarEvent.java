/*
 * Requests a status bar refresh. isAppropriateListener accepts only IUpdateStatusbarListener
 * instances. processListener casts the listener without checking and calls updateStatusbar,
 * relying on the broadcaster's filtering.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude
 */
public class UpdateStatusbarEvent extends ViewerModelEvent
{
  public UpdateStatusbarEvent( Object source )
  {
    super( source );
  }

  public boolean isAppropriateListener( EventListener listener )
  {
    return (listener instanceof IUpdateStatusbarListener);
  }

  public void processListener( EventListener listener, ViewerContainer components )
    throws ReportSDKExceptionBase
  {
    IUpdateStatusbarListener statusbarListener = (IUpdateStatusbarListener) listener;
    statusbarListener.updateStatusbar( this, components );
  }
}
