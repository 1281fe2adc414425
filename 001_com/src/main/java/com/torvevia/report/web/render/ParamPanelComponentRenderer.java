/*
 * Produces the client script call that creates the parameter panel for a ParamPanelComponent. The
 * first render and updates both return the same widget JSON from getScriptComponent. Its only
 * argument tells the client whether to reset the panel's parameters.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ParamPanelComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

public class ParamPanelComponentRenderer implements IComponentRenderer {

	public ParamPanelComponentRenderer() {
	}

	@Override
	public JSONObject renderComponent(IScriptComponentRenderer topRenderer,
			IViewerComponent component, ViewerState state)
			throws ReportSDKExceptionBase, IOException {

		// Any other component type, or a missing state or top renderer, gives null.
		if (component instanceof ParamPanelComponent && state != null && topRenderer != null) {
			ScriptComponent jsonComp =  getScriptComponent(component);
			return jsonComp.toJSON();
		}	

		
		return null;
	}

	@Override
	public JSONObject renderUpdate(IViewerComponent component, ViewerState state)
			throws ReportSDKExceptionBase, IOException {
		if (component instanceof ParamPanelComponent  && state != null) {
			ScriptComponent jsonComp =  getScriptComponent(component);
			return jsonComp.toJSON();

		}		
		return null;
	}

	
	/**
	 * Casts without checking, so callers must first confirm the component is a
	 * ParamPanelComponent; both public methods do this before calling.
	 */
	private ScriptComponent getScriptComponent(IViewerComponent component) throws ReportSDKExceptionBase, IOException {
		ParamPanelComponent paramPanel = (ParamPanelComponent) component;
		ScriptComponent jsonComp = new ScriptComponent("bobj.crv.params.newParameterPanel");
		jsonComp.addArgument("isResetParamPanel", paramPanel.isResetParameters());
		return jsonComp;
	}
	
}
