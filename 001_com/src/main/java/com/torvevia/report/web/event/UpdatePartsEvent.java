/*
 * Requests an update of the viewer parts. isAppropriateListener accepts only IUpdatePartsListener
 * instances. processListener casts the listener without a second check and calls updateParts with
 * the shared container.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude
 */
public class UpdatePartsEvent extends ViewerModelEvent
{
  public UpdatePartsEvent( Object source )
  {
    super( source );
  }

  public boolean isAppropriateListener( EventListener listener )
  {
    return (listener instanceof IUpdatePartsListener);
  }

	public void processListener( EventListener listener, ViewerContainer components )
    throws ReportSDKExceptionBase
  {
    IUpdatePartsListener partsListener = (IUpdatePartsListener) listener;
    partsListener.updateParts( this, components );
  }
}
