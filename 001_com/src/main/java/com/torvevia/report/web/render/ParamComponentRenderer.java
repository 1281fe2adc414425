/*
 * Renders the prompt-engine parameter page for a ParamComponent. renderComponent puts the page
 * markup straight into the "content" argument of a prompt-page widget, which also carries a
 * processing dialog child. renderUpdate sends the resolved parameter fields as JSON when there are
 * any. When there are none, it sends the page markup under "html" instead. The stored prompt page
 * is cleared as it is copied, so each page string is sent only once.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.htmlrender.HtmlContent;
import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ParamComponent;
import com.torvevia.report.web.component.ReportProcessingDialogComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.ParametersHelper;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

public class ParamComponentRenderer implements IComponentRenderer {

	public ParamComponentRenderer() {
	}

	public JSONObject renderComponent(IScriptComponentRenderer topRenderer,
			IViewerComponent component, ViewerState state) throws IOException,
			ReportSDKExceptionBase {

		if ((component instanceof ParamComponent) && (null != topRenderer)
				&& (null != state)) {

			ScriptComponent paramWidget = new ScriptComponent(
					"bobj.crv.newPromptPage");
			// The markup goes in as a string argument; it is not placed ahead of the script output
			// the way the logon renderer does it.
			paramWidget.addArgument("content", renderParamPage(component, state, true).toString());
			paramWidget.addArgument("id", state.getName());
			paramWidget.addArgument("layoutType", state.getViewerSizeType());
			paramWidget.addArgument("width", state.getWidth());
			paramWidget.addArgument("height", state.getHeight());
			paramWidget.addArgument("top", state.getTop());
			paramWidget.addArgument("left", state.getLeft());	
			ReportProcessingDialogComponent reportProcessingDialog = new ReportProcessingDialogComponent();
			paramWidget.addChild(reportProcessingDialog.render(topRenderer,
					state));

			return paramWidget.toJSON();
		}
		return null;
	}
	
	/**
	 * Same suffix as the logon renderer, so both prompt pages get the id "<name>cridpromptpage",
	 * e.g. "viewer1cridpromptpage".
	 */
	private String getContentId(ViewerState state) {
		return state.getName() + "cridpromptpage";
	}

	private HtmlContent renderParamPage(IViewerComponent component,ViewerState state, boolean isDisplayed)
			throws IOException, ReportSDKExceptionBase {
		HtmlContent htmlContent = new HtmlContent();

		if ((component != null) && (component instanceof ParamComponent)) {
			ParamComponent paramComp = (ParamComponent) component;
			String promptEnginePage = paramComp.getPromptEngineParamPage();
			String contentId = getContentId(state);
			htmlContent.appendBody("<div id=\"");
			htmlContent.appendBody(contentId);
			htmlContent.appendBody("\" name=\"");
			htmlContent.appendBody(contentId);
			// Both callers pass true, so from this class the div is always shown.
			if (isDisplayed)
				htmlContent.appendBody("\">");
			else
				htmlContent.appendBody("\" style=\"display:none;\">");
			htmlContent.appendBody(promptEnginePage);
			// Drops the stored page once it is in the output, so a later render does not send the
			// same page again.
			paramComp.setPromptEngineParamPage(null);
			htmlContent.appendBody("</div>");
			paramComp.setNeedsRendering(false);
		}
		return htmlContent;
	}
	
	public JSONObject renderUpdate(IViewerComponent component, ViewerState state)
			throws ReportSDKExceptionBase, IOException {
		if (state != null && component != null
				&& (component instanceof ParamComponent)) {
			ParamComponent paramComp = (ParamComponent) component;
			// Resolved fields take priority: when present, the page is not rendered, and the
			// stored page and the needs-rendering flag are left as they were.
			if (paramComp.getResolvedFields() != null) {
				JSONObject update = new JSONObject();
				update.put("resolvedFields", ParametersHelper.fieldsToJSON(
						paramComp.getResolvedFields(),
						state.getMaxParameterDefaultValues()));
				return update;
			}
			HtmlContent html = renderParamPage(component, state, true);
			if (html != null) {
				JSONObject update = new JSONObject();
				update.put("html", html.toString());
				return update;
			}

		}
		return null;
	}

}
