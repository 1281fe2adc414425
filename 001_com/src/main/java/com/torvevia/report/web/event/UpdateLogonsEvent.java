/*
 * Requests a logon information update. isAppropriateListener accepts only IUpdateLogonsListener
 * instances. processListener casts the listener without a further check and calls updateLogons, so
 * it relies on the broadcaster's filtering.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude
 */
public class UpdateLogonsEvent extends ViewerModelEvent
{
  public UpdateLogonsEvent( Object source )
  {
    super( source );
  }

  public boolean isAppropriateListener( EventListener listener )
  {
      return (listener instanceof IUpdateLogonsListener);
  }

	public void processListener( EventListener listener, ViewerContainer components )
    throws ReportSDKExceptionBase
  {
    IUpdateLogonsListener logonListener = (IUpdateLogonsListener) listener;
    logonListener.updateLogons( this, components );
  }
}
