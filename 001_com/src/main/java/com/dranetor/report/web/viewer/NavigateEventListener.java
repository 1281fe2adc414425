package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Listener notified before the viewer navigates to another page; it may mark the event handled.
 */
public interface NavigateEventListener extends EventListener
{
    /**
     * Called by the viewer when the event is raised.
     *
     * @param e the event arguments
     */
    void navigate(NavigateEventArgs e);
}
