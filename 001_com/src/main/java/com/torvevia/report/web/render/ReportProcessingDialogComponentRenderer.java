/*
 * Builds the argument set for the client's processing indicator, bobj.crv.newReportProcessingUI,
 * from the viewer state. Initial rendering delegates to the update path, so both produce the same
 * JSON and the top renderer is ignored.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ReportProcessingDialogComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Renders a JSON representing the properties for the ReportProcessingDialog
 *  Note: the initial rendering produces the same output as an update
 */
public class ReportProcessingDialogComponentRenderer  implements IComponentRenderer
{

    /**
     * Renders the processing indicator properties of this component
     */
    public JSONObject renderUpdate(IViewerComponent component, ViewerState state)  throws ReportSDKExceptionBase, IOException
    {
        // if it is, render update property commands 
        if (component != null && component instanceof ReportProcessingDialogComponent && state != null)
        {            
            ScriptComponent scriptComponent = new ScriptComponent("bobj.crv.newReportProcessingUI");
            
            // A negative delay leaves the argument out, while zero is still sent. For example, -1
            // sends no delay and 0 sends delay 0.
            if (state.getProcessingIndicatorDelay() >= 0)
            {
                scriptComponent.addArgument("delay", state.getProcessingIndicatorDelay());
            }
            
            // A null message is omitted rather than sent, so the client falls back to whatever it
            // uses when the argument is absent.
            if (state.getProcessingIndicatorMessage() != null)
            {
                scriptComponent.addArgument("message", state.getProcessingIndicatorMessage());
            }
            
            return scriptComponent.toJSON();
        }

        // Returned for a null or different component type, or a null state.
        return null;
    }

    public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state) throws ReportSDKExceptionBase, IOException
    {
        // The top renderer is dropped here because the processing dialog has no children to
        // render.
        return renderUpdate(component, state);
    }
}
