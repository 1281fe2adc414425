/*
 * Renders the database logon prompt for a LogonComponent in two forms. On first render,
 * renderComponent puts a hidden logon div into the page ahead of the script output. It then
 * returns a prompt-page widget whose contentId points at that div. On update, renderUpdate returns
 * the same markup, made visible, under an "html" key. Both paths go through renderLogonPage, which
 * fills the div from the connection infos held in the request context and then clears the
 * component's needs-rendering flag.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.htmlrender.DatabaseLogonRenderer;
import com.torvevia.report.htmlrender.HtmlContent;
import com.torvevia.report.htmlrender.HtmlOutputSchema;
import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.LogonComponent;
import com.torvevia.report.web.component.LogonComponentBase;
import com.torvevia.report.web.component.ReportProcessingDialogComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

public class LogonComponentRenderer implements IComponentRenderer {
	public LogonComponentRenderer() {
	}

	public JSONObject renderComponent(IScriptComponentRenderer topRenderer,
			IViewerComponent component, ViewerState state) throws IOException,
			ReportSDKExceptionBase {

		// Any other component type, or a missing renderer or state, gives null so the caller can
		// skip this component.
		if ((component instanceof LogonComponent) && (null != topRenderer)
				&& (null != state)) {

			// isAsync is false here, so the div is written with display:none; the client widget
			// built below finds it through the matching contentId.
			topRenderer.addHtmlBefore(
					renderLogonPage(component, state, false).toString());

			ScriptComponent paramWidget = new ScriptComponent("bobj.crv.newPromptPage");	
			paramWidget.addArgument("contentId", getContentId(state));
			paramWidget.addArgument("id", state.getName());
			paramWidget.addArgument("layoutType", state.getViewerSizeType());
			paramWidget.addArgument("width", state.getWidth());
			paramWidget.addArgument("height", state.getHeight());
			paramWidget.addArgument("top", state.getTop());
			paramWidget.addArgument("left", state.getLeft());

			// The processing dialog is rendered as a child of the prompt page widget, so it
			// travels inside the returned JSON tree.
			ReportProcessingDialogComponent reportProcessingDialog = new ReportProcessingDialogComponent();
			paramWidget.addChild(reportProcessingDialog.render(topRenderer,
					state));

			return paramWidget.toJSON();
		}
		return null;
	}
	
	/**
	 * Viewer name plus a fixed suffix, e.g. "viewer1" gives "viewer1cridpromptpage"; it is used
	 * both as the div id and as the widget's contentId, so the two always match.
	 */
	private String getContentId(ViewerState state) {
		return state.getName() + "cridpromptpage";
	}

	private HtmlContent renderLogonPage(IViewerComponent component,
			ViewerState state, boolean isAsync) throws IOException,
			ReportSDKExceptionBase {
		HtmlContent htmlContent = new HtmlContent();

		// For any non-logon component the returned HtmlContent is left empty rather than null.
		if ((component != null) && (component instanceof LogonComponent)) {
			String contentId = getContentId(state);
			htmlContent.appendBody("<div id=\"");
			htmlContent.appendBody(contentId);
			htmlContent.appendBody("\" name=\"");
			htmlContent.appendBody(contentId);
			// Asynchronous updates show the div at once; the initial render keeps it hidden until
			// the client widget reveals it.
			if (isAsync)
				htmlContent.appendBody("\" style=\"display:block;\">");
			else
				htmlContent.appendBody("\" style=\"display:none;\">");

			LogonComponent logonComp = (LogonComponent) component;
			ConnectionInfos connInfos = LogonComponentBase
					.getLogonsFromRequestContext(state);
			// The logon renderer takes the viewer name and content id. Locale, resource prefix,
			// device and resolution are copied from the state so its output matches the rest of
			// the viewer.
			DatabaseLogonRenderer renderer = new DatabaseLogonRenderer(
					state.getName(),getContentId(state));
			renderer.setOutputSchema(HtmlOutputSchema.html40);
			renderer.setCommandBuilder(state.getCommandBuilder());
			renderer.setProductLocale(state.getProductLocale());
			renderer.setContentLocale(state.getContentLocale());
			renderer.setResourcePrefix(state.getResourcePrefix());
			renderer.setDevice(state.getDevice());
			renderer.setScreenResolution(state.getScreenResolution());
			
			htmlContent.appendBody(renderer.render(connInfos));

			htmlContent.appendBody("</div>");
			// Cleared only after the markup is complete, so an exception from the logon renderer
			// leaves the flag set.
			logonComp.setNeedsRendering(false);
		}
		return htmlContent;
	}

	public JSONObject renderUpdate(IViewerComponent component, ViewerState state)
			throws ReportSDKExceptionBase, IOException {
		// Unlike renderComponent, there is no instanceof check here; a non-logon component yields
		// an update built from empty content.
		HtmlContent html = renderLogonPage(component, state, true);
		if (html != null) {
			JSONObject update = new JSONObject();
			update.put("html", html.toString());
			return update;
		}
		return null;
	}
}
