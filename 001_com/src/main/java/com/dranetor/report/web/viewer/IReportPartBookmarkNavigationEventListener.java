package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Listener notified when the user follows a report part bookmark to another report part.
 */
public interface IReportPartBookmarkNavigationEventListener extends EventListener
{
    /**
     * Called by the viewer when the event is raised.
     *
     * @param e the event arguments
     */
    void navigateTo(ReportPartBookmarkNavigationEventArgs e);
}
