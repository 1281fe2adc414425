package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.ReportingDebugInformation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Renders the Reporting debug information into HTML string.
 */
public class ReportingDebugInfoRenderer extends DebugInfoRendererBase {

	private static final String CR_PROJECT_NAME = "vanqa.reporting.crviewers";

	/**
	 * Default ctor.
	 */
	public ReportingDebugInfoRenderer(){
		setProjectName(CR_PROJECT_NAME);
	}

	/**
	 * This method is called to render debug info into HTML string.
	 * 
	 * Output can be similar to:
	 * 
	 *  <!--
	 * <debuginfo> (viewer properties)
	 * <contextparameters> </contextparameters>
	 * <printerInfo> </printerInfo> <requestinfo> </requestinfo> </debuginfo>
	 * -->
	 * 
	 * @param obj contains the debug information
	 * @return HTML string based on the given debug information, or null if
	 *         obj is not debug information
	 */
	public String render(Object obj) throws IOException {
		String debugInfo = null;
		if ((null != obj) && (obj instanceof ReportingDebugInformation)) {
			ReportingDebugInformation reportingDebugInfo = (ReportingDebugInformation) obj;
			sb.append("\r\n<!--\r\n");
			String objectName = "debuginfo";
			renderTagStart(objectName);
			renderViewerProperties(reportingDebugInfo);
			renderContextParameters(reportingDebugInfo);
			renderPrinterInfo(reportingDebugInfo);
			renderRequestInfo(reportingDebugInfo);
			renderTagEnd(objectName);
			sb.append("\r\n-->\r\n");
			debugInfo = sb.toString();
		}
		return debugInfo;
	}

	/**
	 * This method is called to render viewer properties information.
	 * 
	 * @param reportingDebugInfo given debug information
	 */
	private void renderViewerProperties(ReportingDebugInformation reportingDebugInfo) {
		HashMap map = reportingDebugInfo.getViewerPropertiesMap();
		renderStringMap(map);
	}

	/**
	 * This method is called to render context parameters information.
	 * 
	 * @param reportingDebugInfo given debug information
	 */
	private void renderContextParameters(ReportingDebugInformation reportingDebugInfo) {
		String objectName = "contextparameters";
		HashMap map = reportingDebugInfo.getContextParametersMap();
		renderTagStart(objectName);
		renderStringMap(map);
		renderTagEnd(objectName);
	}

	/**
	 * This method is called to render printer information.
	 * 
	 * @param reportingDebugInfo given debug information
	 */
	private void renderPrinterInfo(ReportingDebugInformation reportingDebugInfo) {
		String objectName = "printerInfo";
		HashMap map = reportingDebugInfo.getPrinterInfoMap();
		renderTagStart(objectName);
		renderStringMap(map);
		renderTagEnd(objectName);
	}

	/**
	 * This method is called to render request information.
	 * 
	 * @param reportingDebugInfo given debug information
	 */
	private void renderRequestInfo(ReportingDebugInformation reportingDebugInfo) {
		String objectName = "requestinfo";
		HashMap map = reportingDebugInfo.getRequestInfoMap();
		renderTagStart(objectName);
		renderStringMap(map);
		renderTagEnd(objectName);
	}

	/**
	 * This method is used to render HashMap object. 
	 * 
	 * @param map HashMap contains information
	 */
	private void renderStringMap(HashMap map) {
		if (null != map) {
			Iterator iter = map.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				renderItem(key, HttpUtility.htmlEncode((String) map.get(key)));
			}
		}
	}
}
