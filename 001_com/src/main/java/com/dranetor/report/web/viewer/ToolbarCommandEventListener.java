package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Listener notified when the user clicks a command of the viewer's toolbar.
 */
public interface ToolbarCommandEventListener extends EventListener
{
    /**
     * Called by the viewer when the event is raised.
     *
     * @param e the event arguments
     */
    void command(ToolbarCommandEventArgs e);
}
