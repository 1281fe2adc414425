/*
 * Builds the client tool panel, bobj.crv.newToolPanel, with its CSS width, its initial view type,
 * and up to three child panes: search, group tree and parameters, in that order. Both public
 * methods check their inputs and call getScriptComponent. The isUpdate flag picks renderUpdate or
 * render for each child, with the top renderer passed only on the initial path. Search and group
 * tree panes are included only when they need rendering and the panel says that pane is shown. The
 * parameter pane is checked for rendering alone.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.GroupTreeComponent;
import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ParamPanelComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.component.SearchComponent;
import com.torvevia.report.web.component.ToolPanelComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Renders the script component for ToolPanelComponent.
 */
public class ToolPanelComponentRenderer implements IComponentRenderer
{


    /**
     * initialViewType is added last, after all children are attached.
     */
    private static final String INITIAL_VIEW_ARG = "initialViewType";
    private static final String WIDTH_ARG = "width";
    private static final String CONSTRUCTOR = "bobj.crv.newToolPanel";

    /**
     * Renders the initial JSON creation of this component.
     * @param topRenderer the top level renderer
     * @param component the component to be rendered
     * @param state a snapshot of the viewer state
     * @return the JSON object representing this component; null if none
     * @throws ReportSDKExceptionBase, IOException
     */
    public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state)
            throws ReportSDKExceptionBase, IOException
    {
        // The initial path needs the top renderer to forward to each child's render call.
        if (component instanceof ToolPanelComponent && state != null && 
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
        if (component instanceof ToolPanelComponent && state != null)
        {
            // Null is passed for the top renderer because update rendering never uses it.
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
        ToolPanelComponent tpComp = (ToolPanelComponent)component;
        
        // The number and the unit are joined with nothing between them, so a calculated width of
        // 200 with a pixel unit gives "200px".
        StringBuffer cssWidth = new StringBuffer();
        cssWidth.append(tpComp.getCalculatedWidth());
        cssWidth.append(tpComp.getWidthUnit().toCssString());
        // this would create something like "200px"

        ScriptComponent jsonComp = new ScriptComponent(CONSTRUCTOR);
        jsonComp.addArgument(WIDTH_ARG, cssWidth.toString());
        // The view type is read here but sent only as the final argument, in its enum string form.
        CrToolPanelViewTypeEnum visibleType = tpComp.getPanelViewType();
        
        SearchComponent searchComponent = tpComp.getSearchComponent();
        // All three conditions must hold, so a search component that needs rendering is still left
        // out when the panel has no search pane.
        if (searchComponent != null && searchComponent.needsRendering()
                && tpComp.hasSearchPane())   // check if the search pane is displayed or not for toolpanel
        {
            JSONObject jsonSearch = null;
            if (isUpdate)
                jsonSearch = searchComponent.renderUpdate(state);
            else
                jsonSearch = searchComponent.render(topRenderer, state);
            // Search is always the first child when present, ahead of the group tree and the
            // parameter panel.
            jsonComp.addChild(jsonSearch); 
        }
        
        GroupTreeComponent grpTreeComponent = tpComp.getGroupTreeComponent();
        JSONObject jsonTree = null;
        // The group tree follows the same rule as search: it must need rendering and the panel
        // must show the group tree pane.
        if (grpTreeComponent != null && grpTreeComponent.needsRendering()
                && tpComp.hasGroupTreePane())   // check if the group tree pane is displayed or not for toolpanel
        {
            if (isUpdate)
                jsonTree = grpTreeComponent.renderUpdate(state);
            else
                jsonTree = grpTreeComponent.render(topRenderer, state);
            jsonComp.addChild(jsonTree); 
        }

        ParamPanelComponent ipComponent = tpComp.getParameterPanelComponent();
        // The parameter panel is only required to exist and need rendering, with no pane check
        // like the other two.
        if (ipComponent != null && ipComponent.needsRendering()) 
        {
            JSONObject jsonParamPanel = null;
            if (isUpdate)
                jsonParamPanel = ipComponent.renderUpdate(state);
            else
                jsonParamPanel = ipComponent.render(topRenderer, state);

            jsonComp.addChild(jsonParamPanel); 
        }
        // The enum is sent through toString, so the client receives its string name.
        jsonComp.addArgument(INITIAL_VIEW_ARG, visibleType.toString());
        
        return jsonComp;
    }

}
