/*
 * A component with no state of its own: it only supplies a new
 * ReportProcessingDialogComponentRenderer. Its event, restore and save hooks are empty, so it
 * queues no model events and neither reads nor writes ViewerState.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.ReportProcessingDialogComponentRenderer;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;

public class ReportProcessingDialogComponent extends ViewerComponentBase
{

    public ReportProcessingDialogComponent()
    {
        super();
    }

    public IComponentRenderer getRenderer()
    {
        return new ReportProcessingDialogComponentRenderer();
    }

    public void queueModelEvents(IEventQueue eventQueue)
    {
    }

    public void restoreState(ViewerState viewerState) throws WebReportingException
    {
    }

    public void saveState(ViewerState viewerState) throws WebReportingException
    {
    }

}
