/*
 * Lets code written against IBroadcaster register listeners on a UIReportPageViewer by wrapping
 * each one in a JSFFacesListener. ViewerEvent later unwraps that listener to decide relevance and
 * dispatch. Broadcasting directly through this object is not supported: broadcast always throws.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.IBroadcaster;
import com.torvevia.report.web.event.ViewerEvent;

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
     * @see com.torvevia.report.web.event.IBroadcaster#broadcast(ViewerEvent, ViewerContainer)
     */
    public void broadcast(ViewerEvent event,ViewerContainer controller)
    {
        // Events reach listeners through the viewer's JSF event queue instead, so any direct
        // caller gets UnsupportedOperationException.
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * @see com.torvevia.report.web.event.IBroadcaster#addListener(EventListener)
     */
    public void addListener(EventListener listener)
    {
        // A null viewer or null listener is silently ignored rather than reported.
        if (viewer != null)
        {
            if (listener != null)
            {
                // The wrapper keeps the original listener because ViewerEvent accepts only
                // JSFFacesListener instances and passes their internal listener to the wrapped
                // event.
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
