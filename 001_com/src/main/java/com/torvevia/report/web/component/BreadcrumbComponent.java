/*
 * Holds a list of breadcrumb entries, each turned into a small JSON object for the client, and
 * links the component's visibility to the viewer state. On each model pass it queues an
 * UpdateBreadcrumbEvent that carries this component. Rendering uses a new
 * BreadcrumbComponentRenderer on every call. Visibility is written to and read back from the
 * state's display-breadcrumb flag.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.UpdateBreadcrumbEvent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.render.BreadcrumbComponentRenderer;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.state.ViewerState;

import java.util.ArrayList;

public class BreadcrumbComponent extends ViewerComponentBase
{
    public static class BreadcrumbItem
    {
        private String groupPath = null;
        private String groupNamePath = null;
        private String drillName = null;
        /**
         * Kept as boxed Boolean values so that either flag can be left null.
         */
        private Boolean resetSubRptReqContext = null;
        private Boolean isSubReport = null;
        public BreadcrumbItem(String groupPath_,
                              String groupNamePath_,
                              String drillName_,
                              Boolean resetSubRptReqContext_,
                              Boolean isSubReport_)
        {
            groupPath = groupPath_;
            groupNamePath = groupNamePath_;
            drillName = drillName_;
            resetSubRptReqContext = resetSubRptReqContext_;
            isSubReport = isSubReport_;
        }

        public JSONObject toJSON()
        {
            JSONObject json = new JSONObject();
            // Each field goes under a fixed short key ("bcn", "gnpath", "drillname", "reset",
            // "issub"), so renaming a key changes the JSON the client receives.
            json.put("bcn", groupPath);
            json.put("gnpath", groupNamePath);
            json.put("drillname", drillName);
            json.put("reset", resetSubRptReqContext);
            json.put("issub", isSubReport);
            return json;
        }
    }

    /**
     * Stays null until setBreadcrumbValues is called.
     */
    private ArrayList<BreadcrumbItem> breadcrumb = null;

    public IComponentRenderer getRenderer()
    {
        return new BreadcrumbComponentRenderer();
    }

    public void queueModelEvents(IEventQueue eventQueue)
    {
        eventQueue.queueEvent(new UpdateBreadcrumbEvent(this));
    }

    public void restoreState(ViewerState viewerState)
    {
        if(null == viewerState)
        {
            // With no state, the current visibility is left unchanged.
            return;
        }
        setVisible(viewerState.isDisplayBreadcrumb());
    }

    public void saveState(ViewerState viewerState)
    {
        if(null == viewerState)
        {
            return;
        }
        // Pairs with restoreState, which reads the same flag back through isDisplayBreadcrumb.
        viewerState.setDisplayBreadcrumb(isVisible());
    }
    
    public ArrayList<BreadcrumbItem> getBreadcrumbValues()
    {
        // Returns the stored list itself, so changes made by the caller change this component's
        // breadcrumb.
        return breadcrumb;
    }

    public void setBreadcrumbValues(ArrayList<BreadcrumbItem> breadcrumb)
    {
        this.breadcrumb = breadcrumb;
    }
}
