package com.dranetor.report.web.jsf;

import com.torvevia.report.web.core.Controller;
import com.torvevia.report.web.event.IBroadcaster;
import com.torvevia.report.web.event.InternalViewerEvent;

import java.util.EventListener;

/*
 * Adapter that lets internal listeners register with the JSF
 * UIReportPageViewer.
 */
public class ViewerBroadcaster implements IBroadcaster
{
    private UIReportPageViewer viewer = null;

    /**
     * Create a broadcaster to handle events for the viewer.
     */
    public ViewerBroadcaster(UIReportPageViewer viewer)
    {
        this.viewer = viewer;
    }

    /**
     * @see com.torvevia.report.web.event.IBroadcaster#broadcast(InternalViewerEvent, Controller)
     */
    public void broadcast(InternalViewerEvent event,Controller controller)
    {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * @see com.torvevia.report.web.event.IBroadcaster#addListener(EventListener)
     */
    public void addListener(EventListener listener)
    {
        if (viewer != null)
        {
            if (listener != null)
            {
                JSFFacesListener jsfListener = new JSFFacesListener(listener);
                viewer.addViewerListener(jsfListener);
            }
        }
    }

    UIReportPageViewer getViewer()
    {
        return viewer;
    }
}
