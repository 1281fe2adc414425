/*
 * Requests a left panel refresh. Only IUpdateLeftPanelListener instances are accepted, and
 * processListener casts the listener without checking and calls updatePanel with the shared
 * container.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class UpdateLeftPanelEvent extends ViewerModelEvent
{
  public UpdateLeftPanelEvent( Object source )
  {
    super( source );
  }

  public boolean isAppropriateListener( EventListener listener )
  {
    return (listener instanceof IUpdateLeftPanelListener);
  }

  public void processListener( EventListener listener, ViewerContainer components )
    throws ReportSDKExceptionBase
  {
    ( (IUpdateLeftPanelListener) listener).updatePanel( this, components );
  }
}
