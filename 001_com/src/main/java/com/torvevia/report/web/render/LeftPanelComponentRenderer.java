/*
 * Builds the client left-panel widget with its toggle-button flags and visibility, and nests the
 * tool panel inside it when that panel needs rendering. First render and update share
 * getScriptComponent. The isUpdate flag decides whether the tool panel is fully rendered with the
 * top renderer or only asked for its update.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.LeftPanelComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.component.ToolPanelComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Render a LeftPanelComponent component
 */
public class LeftPanelComponentRenderer implements IComponentRenderer
{
    /**
     * Constructor name given to ScriptComponent; the three keys below are the argument names for
     * the toggle-button flags.
     */
    private static final String CONSTRUCTOR = "bobj.crv.newLeftPanel";
    private static final String HAS_TOGGLE_GROUPTREE_BUTTON = "hasToggleGroupTreeButton";
    private static final String HAS_TOGGLE_PARAMETER_PANEL_BUTTON = "hasToggleParameterPanelButton";
    private static final String HAS_TOGGLE_SEARCH_BUTTON = "hasToggleSearchBtn";

    /**
     * render the HTML specific of this component
     *
     * @param component - IViewerComponent - the component to render component
     * @param state - ViewerState - the state of the viewer
     *
     * @return JSONObject - The resulting script component
     * @exception IOException
     * @exception ReportSDKExceptionBase
     */
    public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component,
                                                     ViewerState state) throws ReportSDKExceptionBase, IOException
    {
        // Returns null for other component types or a missing state or renderer.
        if (!(component instanceof LeftPanelComponent) || state == null || topRenderer == null)
        {
            return null;
        }

        ScriptComponent sComponent = getScriptComponent(topRenderer, component, state, false);
        return sComponent.toJSON();
    }

    /**
     *  Render what is needed to update what was previously rendered.
     * @param component - IViewerComponent
     * @param state - ViewerState
     *
     * @return JSONObject - The update for the component
     * @exception ReportSDKExceptionBase
     * @exception IOException
     */
    public JSONObject renderUpdate(IViewerComponent component, ViewerState state)
    throws ReportSDKExceptionBase, IOException
    {
        if (!(component instanceof LeftPanelComponent) || state == null)
        {
            return null;
        }
        
        // Updates have no top renderer, so null is passed, and isUpdate keeps it from being handed
        // to the tool panel.
        ScriptComponent sComponent = getScriptComponent(null, component, state, true);
        return sComponent.toJSON();
    }

    private ScriptComponent getScriptComponent(IScriptComponentRenderer topRenderer, IViewerComponent component,
            ViewerState state, boolean isUpdate) throws ReportSDKExceptionBase, IOException
    {
        final LeftPanelComponent leftPanel = (LeftPanelComponent)component;

        // Create Left Panel
        ScriptComponent jsonComp = new ScriptComponent(CONSTRUCTOR);
        jsonComp.addArgument(HAS_TOGGLE_SEARCH_BUTTON, leftPanel.hasToggleSearchButton());
        jsonComp.addArgument(HAS_TOGGLE_GROUPTREE_BUTTON, leftPanel.hasToggleGroupTreeButton());
        jsonComp.addArgument(HAS_TOGGLE_PARAMETER_PANEL_BUTTON, leftPanel.hasToggleParameterPanelButton());
        jsonComp.addArgument("isVisible", leftPanel.isVisible());

        // Render Tool Panel
        ToolPanelComponent toolPanel = leftPanel.getToolPanelComponent();
        // A missing tool panel, or one that does not need rendering, is left out, so the left
        // panel is sent without a child.
        if (toolPanel != null && toolPanel.needsRendering())
        {
            // An update calls the tool panel's renderUpdate, which takes no renderer; first render
            // passes the top renderer to render.
            if (isUpdate)
            {
                jsonComp.addChild(toolPanel.renderUpdate(state));
            }
            else
            {
                jsonComp.addChild(toolPanel.render(topRenderer, state));
            }
        }

        return jsonComp;
    }
}
