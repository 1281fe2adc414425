/*
 * Requests an update of the interactive parameters. isAppropriateListener admits only
 * IUpdateIactParamsListener instances. processListener checks the type again before casting, so a
 * listener of another type is ignored silently instead of raising ClassCastException.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude
 */

public class UpdateIactParamsEvent extends ViewerModelEvent
{
  public UpdateIactParamsEvent( Object source )
  {
    super( source );
  }

  public boolean isAppropriateListener( EventListener listener )
  {
    return (listener instanceof IUpdateIactParamsListener);
  }

  public void processListener( EventListener listener, ViewerContainer components )
    throws ReportSDKExceptionBase
  {
    if (listener instanceof IUpdateIactParamsListener)
    {
      IUpdateIactParamsListener paramListener = (IUpdateIactParamsListener) listener;
      paramListener.updateIactParams( this, components );
    }
  }
}
