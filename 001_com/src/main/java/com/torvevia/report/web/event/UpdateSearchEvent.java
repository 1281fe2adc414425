/*
 * Requests a refresh of the search results. Only IUpdateSearchEventListener instances are
 * accepted. processListener checks the type again before calling updateSearch, so a listener of
 * another type is skipped quietly instead of raising ClassCastException.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude
 */
public class UpdateSearchEvent extends ViewerModelEvent
{
  public UpdateSearchEvent( Object source )
  {
    super( source );
  }

  public boolean isAppropriateListener( EventListener listener )
  {
      return (listener instanceof IUpdateSearchEventListener);
  }

	public void processListener( EventListener listener, ViewerContainer components )
    throws ReportSDKExceptionBase
  {
    if (listener instanceof IUpdateSearchEventListener)
    {
      IUpdateSearchEventListener searchListener = (IUpdateSearchEventListener) listener;
      searchListener.updateSearch( this, components );
    }
  }
}
