/*
 * Builds the JSON for one report view, including its page as a child, for either the plain or the
 * continuous-scrolling client constructor. Both public methods check their inputs and call
 * getScriptComponent, passing isUpdate to pick render or renderUpdate for the page. The scrolling
 * arguments are added only when the state uses continuous scrolling, and that same flag chooses
 * the constructor. Invalid input returns null.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.PageComponent;
import com.torvevia.report.web.component.ReportViewComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.CrDocumentViewTypeEnum;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.io.IOException;

/**
 * Renders script component for ReportViewComponent.
 */
public class ReportViewComponentRenderer implements IComponentRenderer
{

    /**
     *  Renders the initial JSON creation of this component.
     * @param topRenderer the top level renderer
     * @param component the component to be rendered
     * @param state a snapshot of the viewer state
     * @return the JSON object representing this component; null if none
     * @throws ReportSDKExceptionBase, IOException
     */
    public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state)
            throws ReportSDKExceptionBase, IOException
    {
        // An initial render needs the top renderer, because it is forwarded to the page
        // component's render call.
        if (component instanceof ReportViewComponent && topRenderer != null && state != null)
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
        if (component instanceof ReportViewComponent && state != null)
        {
            // The update path never calls render, so a null top renderer is never used.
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
    private ScriptComponent getScriptComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state, boolean isUpdate) 
            throws ReportSDKExceptionBase, IOException
    {
        // Stays null unless the page passes all three checks below and actually renders.
        JSONObject jsonPage = null;
        ReportViewComponent rvComp = (ReportViewComponent)component;
        
        // Select a constructor depending on the usage of continuous paging
        ScriptComponent jsonComp = state.isUseContinuousScrolling() ? 
                    new ScriptComponent("bobj.crv.newScrollingReportView") :
                    new ScriptComponent("bobj.crv.newReportView"); 
        
        jsonComp.addArgument("label", rvComp.getLabel());

        // viewStateId and isMainReport are sent together and only when the view has an id. The id
        // goes out as a string, so 3 is sent as "3".
        Integer viewId = rvComp.getViewId();
        if (viewId != null)
        {
            jsonComp.addArgument("viewStateId", viewId.toString());
            jsonComp.addArgument("isMainReport", rvComp.isMainReport());
        }

        if ( state.isUseContinuousScrolling())
        {
            // Without a request context the groupNamePath argument is left out entirely, which is
            // different from sending an empty path.
            RequestContext reqCtx = state.getRequestContext();
            if ( reqCtx != null )
            {
                ITotallerNodeID node = reqCtx.getTotallerNodeID();
                // With no totaller node an empty string is sent. Otherwise the node's group path
                // is sent in its string form.
                String groupNamePath = (node == null ? "" : node.getGroupPath().toString());
                jsonComp.addArgument("groupNamePath", groupNamePath);
            }
            // This is true only when the document view is the print layout enum value.
            jsonComp.addArgument("printLayout", state.getDocumentView() == CrDocumentViewTypeEnum.printLayout);
            jsonComp.addArgument("lastPageNumber", state.getMaxLastPageNumberKnown());
            jsonComp.addArgument("isLastPageNumberKnown", state.isLastPageNumberKnown());
            // The value -1 marks that no page is to be pinned at the top. For example, with the
            // flag set and the state on page 5, the value 5 is sent.
            jsonComp.addArgument("pageDisplayedAtTop", rvComp.getDisplayCurrentPageAtTop() ? state.getPageNumber() : -1);
            jsonComp.addArgument("isClearCachedPages", rvComp.isClearCachedPages());
            jsonComp.addArgument("separatePages", state.isSeparatePages());
            jsonComp.addArgument("zoomLevel", state.getZoomFactor());
       }

        // then, get the page content
        PageComponent pageComp = rvComp.getPageComponent();
        // The page is rendered only if it exists, is set to display, and needs rendering.
        // Otherwise the view is sent with no page child.
        if (pageComp != null && pageComp.isDisplayPage() && pageComp.needsRendering())
        {
            if (isUpdate)
            	jsonPage = pageComp.renderUpdate(state);
            else
            	jsonPage = pageComp.render(topRenderer, state);
            // A null page result adds no child, so the view may reach the client with no children.
            if (jsonPage != null)
                jsonComp.addChild(jsonPage);
        }
        
        return jsonComp;
    }

}
