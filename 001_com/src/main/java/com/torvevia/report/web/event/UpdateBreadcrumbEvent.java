/*
 * Asks the breadcrumb to refresh. The broadcaster gives this model event only to listeners that
 * pass isAppropriateListener, an IUpdateBreadcrumbListener check. processListener then casts and
 * calls updateBreadcrumb with the shared container. The cast depends on that check running first.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude
 */
public class UpdateBreadcrumbEvent extends ViewerModelEvent
{
  public UpdateBreadcrumbEvent( Object source )
  {
    super( source );
  }

  public boolean isAppropriateListener( EventListener listener )
  {
    return (listener instanceof IUpdateBreadcrumbListener);
  }

  public void processListener( EventListener listener, ViewerContainer components )
    throws ReportSDKExceptionBase
  {
    IUpdateBreadcrumbListener breadcrumbListener = (IUpdateBreadcrumbListener) listener;
    breadcrumbListener.updateBreadcrumb( this, components );
  }
}
