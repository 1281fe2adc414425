/*
 * Renders a report Page by handing it, this renderer and the writer to a new SmartTagRenderer. For
 * any other content, renderContent writes nothing.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

public class ReportSmartTagRenderer extends
		com.torvevia.report.htmlrender.ReportPartsRenderer {
	String getDefaultScript1() {
		return "";
	}

	String getDefaultScript2() {
		return "";
	}

	String getDefaultStyle() {
		return "";
	}

	public String getGraphDrilldownFunctionName() {
		return "";
	}

	protected void renderContent(Object protoInfo, CrystalHtmlTextWriter writer)
			throws IOException, ReportSDKExceptionBase {

		// Non-Page content falls through with no output.
		if (protoInfo instanceof Page) {
			Page reportContent = (Page) protoInfo;

				SmartTagRenderer renderer;
				renderer = new SmartTagRenderer();
				renderer.render(reportContent, this, writer);
		}
	}

	/**
	 * The value is ignored, so the getter returns an empty string either way.
	 */
	public void setGraphDrilldownFunctionName(String value) {

		return;
	}

}
