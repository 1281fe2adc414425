package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Listener notified when the user drills down on a report part in the parts viewer.
 */
public interface DrillReportPartsEventListener extends EventListener
{
    /**
     * Called by the viewer when the event is raised.
     *
     * @param e the event arguments
     */
    void drillDown(DrillReportPartsEventArgs e);
}
