/*
 * Renders every visible report object on a page, section by section, but only when the top
 * renderer is a ReportSmartTagRenderer; for any other top renderer nothing is written. Unlike
 * SectionRenderer, it writes no element for the section and passes no section offsets, clip bounds
 * or back color to the object renderers.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class SmartTagRenderer extends PartsRenderer {

	@Override
	void render(Page page, ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase {

		// Any other top renderer leaves the writer untouched.
		if (!(topRender instanceof ReportSmartTagRenderer)) {
			return;
		}

		// Get the collection of sections
		Sections sections = page.getSections();
		int sectionsCount = sections.getCount();
		// Iterate on each section
		for (int i = 0; i < sectionsCount; i++) {

			// Get the section
			Section section = sections.getSection(i);

			ReportObjects reportObjects = section.getReportObjects();

			// Get the count of report objects
			int n = reportObjects.getCount();
			for (int j = 0; j < n; j++) {
				// Get the report object
				ReportObject reportObject = reportObjects.getReportObject(j);

				// Is the report object visible
				boolean isVisible = reportObject.isVisible();
				// Invisible objects are skipped; each visible one gets a fresh renderer from the
				// top renderer.
				if (isVisible) {
					ReportObjectRenderer objectRenderer = topRender.createObjectRenderer(reportObject, topRender);

					objectRenderer.render(reportObject, topRender, writer);
				}
			}

		}
	}
}
