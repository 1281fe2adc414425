/*
 * Requests a page refresh. Only IUpdatePageEventListener instances pass isAppropriateListener, and
 * processListener casts the listener and calls updatePage with the shared container. It relies on
 * that check having run first.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class UpdatePageEvent extends ViewerModelEvent
{
  public UpdatePageEvent( Object source )
  {
    super( source );
  }

  public boolean isAppropriateListener( EventListener listener )
  {
    return (listener instanceof IUpdatePageEventListener);
  }

  public void processListener( EventListener listener, ViewerContainer components )
    throws ReportSDKExceptionBase
  {
    IUpdatePageEventListener pageListener = (IUpdatePageEventListener) listener;
    pageListener.updatePage( this, components );
  }
}
