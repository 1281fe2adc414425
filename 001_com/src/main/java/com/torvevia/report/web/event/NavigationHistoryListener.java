/*
 * Records the current view in the ViewerState's navigation history whenever a ViewerActionEvent
 * reaches it; the event itself is never read.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * @exclude
 */
public class NavigationHistoryListener implements IUpdateNavigationHistoryListener
{
    public void updateHistory( ViewerActionEvent event,
                               ViewerContainer state )
                                        throws ReportSDKExceptionBase
    {
        ViewerState viewerState = state.getStateObject();
        //save the current view to the navigation history
        viewerState.saveViewStateToNavigationHistory();
    }

}
