/*
 * A ViewerActionEvent with no data of its own that accepts only IInteractListener implementations
 * and dispatches by calling their interact method with itself and the ViewerContainer.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * @exclude
 */

public class InteractEvent extends ViewerActionEvent
{
    public InteractEvent( Object src )
    {
        super( src );
    }

    public String toString()
    {
        // Serialises as the single pair tb=interact, using the same tb key that
        // NavigateHistoryEvent fills with selectHistory.
        return "tb=interact";
    }

    public boolean isAppropriateListener( java.util.EventListener listener )
    {
        return listener instanceof IInteractListener;
    }

    public void processListener( java.util.EventListener listener,
                                ViewerContainer state )
      throws ReportSDKExceptionBase
    {
        ((IInteractListener)listener).interact( this, state );
    }
}
