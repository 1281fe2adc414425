package com.dranetor.report.web.viewer;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Listener notified whenever the report source of the control is set.
 */
public interface ReportSourceChangeEventListener extends EventListener
{
    /**
     * Called by the viewer when the event is raised.
     *
     * @param e the event arguments
     */
    void reportSourceChange(EventObject e);
}
