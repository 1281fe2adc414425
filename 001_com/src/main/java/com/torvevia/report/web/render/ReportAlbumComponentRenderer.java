/*
 * Builds the JSON description of a report album for the client-side constructor
 * bobj.crv.newReportAlbum. Both public entry points check their inputs and then call
 * getScriptComponent, which differs between them only in the isUpdate flag and whether a top
 * renderer is passed along. The breadcrumb is added as a child first, then each view in list
 * order, and each child uses render or renderUpdate to match the flag. A component of another
 * type, or a null state, yields null instead of JSON.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.BreadcrumbComponent;
import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ReportAlbumComponent;
import com.torvevia.report.web.component.ReportViewComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Renders the script component for ReportAlbumComponent
 */
public class ReportAlbumComponentRenderer  implements IComponentRenderer
{

    /**
     * Renders the initial JSON creation of this component
     * @param topRenderer the top level renderer
     * @param component the component to be rendered
     * @param state a snapshot of the viewer state
     * @return the JSON object representing this component; null if none
     * @throws ReportSDKExceptionBase, IOException
     */
    public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state)
            throws ReportSDKExceptionBase, IOException
    {
        // The top renderer is required here because the initial path hands it to each child's
        // render call.
        if (component instanceof ReportAlbumComponent && state != null && 
                topRenderer != null)
        {
            ScriptComponent sComponent = getScriptComponent(topRenderer, component, state, false);
            return sComponent.toJSON();
        }
        return null;
    }

    /**
     * Renders the update JSON creation of this component
     * @param component the component to be rendered
     * @param state a snapshot of the viewer state
     * @return the JSON object representing this component; null if none
     * @throws ReportSDKExceptionBase, IOException
     */
    public JSONObject renderUpdate(IViewerComponent component, ViewerState state)
            throws ReportSDKExceptionBase, IOException
    {
        if (component instanceof ReportAlbumComponent && state != null)
        {
            // Null is passed for the top renderer because the update branch only calls
            // renderUpdate on children, and that never takes one.
            ScriptComponent sComponent = getScriptComponent(null, component, state, true);
            return sComponent.toJSON();
        }
        return null;
    }

    /**
     * Renders the JSON creation of this component
     * @param topRenderer the top level renderer
     * @param component the component to be rendered
     * @param state a snapshot of the viewer state
     * @param isUpdate wants to get update
     * @return the JSON object representing this component; null if none
     * @throws ReportSDKExceptionBase, IOException
     */
    private ScriptComponent getScriptComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state, boolean isUpdate) throws ReportSDKExceptionBase, IOException
    {
        ReportAlbumComponent album = (ReportAlbumComponent)component;
        
        ScriptComponent scriptComp = new ScriptComponent("bobj.crv.newReportAlbum");

        // The drilldown tab flag is true only when the state displays a page and the album itself
        // enables drilldown tabs.
        scriptComp.addArgument("displayDrilldownTab", state.isDisplayPage() && album.displayDrillDownTabs());

        // first, make breadcrumb
        BreadcrumbComponent breadcrumb = album.getBreadcrumbComponent();
        // A breadcrumb that needs no rendering adds no child, so the first child may then be a
        // view rather than the breadcrumb.
        if (breadcrumb.needsRendering())
        {
            if (isUpdate)
                scriptComp.addChild(breadcrumb.renderUpdate(state));
            else
                scriptComp.addChild(breadcrumb.render(topRenderer, state));
        }
        
        ArrayList<ReportViewComponent> viewList = album.getViewList();
        for (int i = 0; i < viewList.size(); ++i)
        {
            ReportViewComponent view = viewList.get(i);
            // The active view is checked before the needsRendering test, so initTabIdx is the
            // position in the full view list and not among the children added. For example, with
            // views A, B and C and B active, initTabIdx is 1 even if A is skipped.
            if (view == album.getActiveView())
                scriptComp.addArgument("initTabIdx", i);
            if (view.needsRendering())
            {
                if (isUpdate)
                    scriptComp.addChild(view.renderUpdate(state));
                else
                    scriptComp.addChild(view.render(topRenderer, state));
            }
        }
        // When no view matches the active view, initTabIdx is never added.
        return scriptComp;
    }

}
