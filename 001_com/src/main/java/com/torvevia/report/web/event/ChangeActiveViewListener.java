/*
 * Applies a change of active report view to the container it was built with. The new view's id,
 * label and main-report flag are copied into the viewer state. The refresh button is disabled
 * whenever the new view is not the main report.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ReportViewComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.state.ViewerState;

/**
 * IChangeActiveViewListener implementation
 */
public class ChangeActiveViewListener implements IChangeActiveViewListener
{    
    private final ViewerContainer container;
    
    public ChangeActiveViewListener(ViewerContainer container)
    {
        this.container = container;
    }

    public void onChangeActiveView(ReportViewComponent newView)
    {
        ViewerState state = container.getStateObject();
        if (state != null)
        {
            state.setCurViewId(newView.getViewId().toString());
            state.setReportViewLabel(newView.getLabel());
            state.setMainReportViewSelected(newView.isMainReport());
        }
        // Runs even when there is no state object, so the container must always have a top
        // toolbar.
        container.getTopToolbar().setIsDisabledRefreshButton(!newView.isMainReport());
        
    }

}
