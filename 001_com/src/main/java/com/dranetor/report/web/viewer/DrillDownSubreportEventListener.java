package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Listener notified when the user drills down into a subreport.
 */
public interface DrillDownSubreportEventListener extends EventListener
{
    /**
     * Called by the viewer when the event is raised.
     *
     * @param e the event arguments
     */
    void drillDownSubreport(DrillDownSubreportEventArgs e);
}
