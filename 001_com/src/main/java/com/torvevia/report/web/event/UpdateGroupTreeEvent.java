/*
 * Requests a group tree refresh. isAppropriateListener accepts only IUpdateGroupTreeListener
 * instances, and processListener casts the listener and calls updateGroupTree with the shared
 * container. The unchecked cast relies on the broadcaster filtering first.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class UpdateGroupTreeEvent extends ViewerModelEvent
{
  public UpdateGroupTreeEvent( Object source )
  {
    super( source );
  }

  public boolean isAppropriateListener( EventListener listener )
  {
    return ( listener instanceof IUpdateGroupTreeListener );
  }

  public void processListener( EventListener listener, ViewerContainer components )
    throws ReportSDKExceptionBase
  {
    ( (IUpdateGroupTreeListener) listener).updateGroupTree( this,
                                                            components );
  }

}
