package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Listener notified when the user drills down on a group in the report or the group tree.
 */
public interface DrillEventListener extends EventListener
{
    /**
     * Called by the viewer when the event is raised.
     *
     * @param e the event arguments
     */
    void drill(DrillEventArgs e);
}
