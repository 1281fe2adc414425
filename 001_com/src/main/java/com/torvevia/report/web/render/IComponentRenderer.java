package com.torvevia.report.web.render;

import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Interface that defines the method that a component renderer needs to implement in order
 * to render a component.
 */
public interface IComponentRenderer
{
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
    JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, 
                               ViewerState state) throws ReportSDKExceptionBase, IOException;

    /**
     *  Render what is needed to update what was previously rendered.
     * @param component - IViewerComponent
     * @param state - ViewerState
     *
     * @return JSONObject - The update for the component
     * @exception ReportSDKExceptionBase
     * @exception IOException
     */
    JSONObject renderUpdate(IViewerComponent component, ViewerState state) throws ReportSDKExceptionBase, IOException;
}
