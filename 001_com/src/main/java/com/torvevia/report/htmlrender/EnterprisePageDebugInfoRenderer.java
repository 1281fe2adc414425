/*
 * Turns a report Page's debug information into an HTML comment block, using the inherited buffer
 * sb and the tag and item helpers of EnterpriseDebugInfoRenderer. render wraps everything in a
 * reportpage element that holds, in order, the page number, the view context, the debug
 * information itself and the group paths of grouped sections.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;

import java.io.IOException;

/**
 * Class used to render DebugInfo for a Page
 */
public class EnterprisePageDebugInfoRenderer extends EnterpriseDebugInfoRenderer {
	
	/**
	 * @param obj Page object to render DebugInfo
	 * @return String representation of debug information of Page object, or null if there is none
	 * @throws IOException
	 */
	public String render(Object obj) throws IOException {
		// Stays null, and nothing is appended to sb, unless obj is a Page whose debug information
		// is present.
		String debugInfo = null;
		if (obj != null && obj instanceof Page) {
			Page page = (Page) obj;
			if (page.getDebugInformation() != null) {
				// The block sits between <!-- and --> so the browser displays none of it.
				sb.append("\r\n<!--\r\n");
				String objectName = "reportpage";
				renderTagStart(objectName);
				renderPageDetails(page);
				renderViewContext(page.getViewContext());
				renderDebugInformation(page.getDebugInformation());
				renderTotallerNodeIDs(page);
				renderTagEnd(objectName);
				sb.append("\r\n-->\r\n");
				debugInfo = sb.toString();
			}
		}
		return debugInfo;
	}
	
	private void renderPageDetails(Page page) {
		if (page != null) {
			String objectName = "page";
			renderTagStart(objectName);
			renderItem("pagenumber", page.getPageNumber());
			renderTagEnd(objectName);
		}
	}
	
	private void renderTotallerNodeIDs(Page page) {
		if (page != null) {
			String objectName = "groupinfo";
			renderTagStart(objectName);
			Sections sections = page.getSections();
			if (sections != null) {
				int sectionCount = sections.getCount();
				for (int i = 0; i < sectionCount; i++) {
					Section section = sections.getSection(i);
					if (section != null) {
						GroupInfo grpInfo = section.getGroupInfo();
						// Level 0 sections are not grouped, so only sections with a group level of
						// 1 or more add their group path.
						if ((grpInfo != null) && (grpInfo.getGroupLevel() > 0))
							renderGroupPath(grpInfo.getGroupPath());
					}
				}
			}
			renderTagEnd(objectName);
		}
	}
}
