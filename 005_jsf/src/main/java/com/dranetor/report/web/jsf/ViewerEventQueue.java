package com.dranetor.report.web.jsf;

import com.torvevia.report.web.event.IEventQueue;

import javax.faces.component.UIComponentBase;

public class ViewerEventQueue implements IEventQueue
{
    private UIReportPageViewer viewer = null;

    /**
     * Create an event queue for the viewer.
     */
    public ViewerEventQueue(UIReportPageViewer viewer)
    {
        this.viewer = viewer;
    }

    /**
     * Queue events for the ReportPageViewer.
     * @param event the event to queue; ignored if null
     */
    public void queueEvent(com.torvevia.report.web.event.ViewerEvent event)
    {
        if (event != null)
        {
            ViewerEvent vEvent = new ViewerEvent(viewer, event);
            ((UIComponentBase) viewer).queueEvent(vEvent);
        }
    }

    /**
     * Check that this ViewerEventQueue belongs to the specified Viewer
     */
    boolean ownsViewer(UIReportPageViewer viewer)
    {
        return (this.viewer == viewer);
    }
}
