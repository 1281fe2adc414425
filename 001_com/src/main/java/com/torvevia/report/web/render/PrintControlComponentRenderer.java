/*
 * Renders the print control as the JSON description of a bobj.crv.newPrintUI call, the dialog the
 * toolbar's print button opens. Its arguments are a viewer-specific id, whether the state's print
 * mode is ActiveX rather than PDF, and the request URI, base URL and view state that the component
 * holds, each left out while it is null. Full renders and updates produce the same output. A null
 * state, or a component that is null or not a PrintControlComponent, yields null.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.PrintControlComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Renders the print control component of the viewer as a JSON script component.
 */
public class PrintControlComponentRenderer implements IComponentRenderer
{
    public PrintControlComponentRenderer()
    {
    }

    public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state)
    {
        return renderJSONResponse(component, state);
    }

    public JSONObject renderUpdate(IViewerComponent component, ViewerState state) throws ReportSDKExceptionBase, IOException
    {
        return renderJSONResponse(component, state);
    }

    private JSONObject renderJSONResponse(IViewerComponent component, ViewerState state)
    {
        if (!(component instanceof PrintControlComponent) || state == null) return null;

        PrintControlComponent printControl = (PrintControlComponent) component;
        ScriptComponent scriptComponent = new ScriptComponent("bobj.crv.newPrintUI");
        // Example: a viewer named CRV1 gets the id CRV1_printUI.
        scriptComponent.addArgument("id", state.getName() + "_printUI");
        // The print modes are singletons; with no mode set, PDF printing is used.
        scriptComponent.addArgument("isActxPrinting", state.getPrintMode() == CrPrintMode.ACTIVEX);

        if (printControl.getRequestURI() != null)
        {
            scriptComponent.addArgument("requestURI", printControl.getRequestURI());
        }
        if (printControl.getBaseURL() != null)
        {
            scriptComponent.addArgument("baseURL", printControl.getBaseURL());
        }
        if (printControl.getViewState() != null)
        {
            scriptComponent.addArgument("viewState", printControl.getViewState());
        }
        return scriptComponent.toJSON();
    }
}
