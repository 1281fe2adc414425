/*
 * Gathers the parts viewer's settings into the inherited viewerMap as text entries for debug
 * output. setup() runs the base setup, then, if the inherited container is set, records the
 * hyperlink target and zoom factor from the viewer state and ten settings of the report parts
 * component. Booleans are stored as "true" or "false" and integers in decimal, so record number 12
 * becomes "12". A null state or parts component leaves its keys out of the map.
 */
package com.torvevia.report.web.shared;

import com.torvevia.report.web.component.ReportPartsComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.state.ViewerState;

/** Debug information for the report parts viewer.
 */
public class PartsViewerDebugInformation extends ReportingDebugInformation {

	// ReportPartsComponent
	private static final String displayHeadings = "displayHeadings";
	private static final String displayTitle = "displayTitle";

	private static final String enableImageForMobileDevices = "enableImageForMobileDevices";
	/**
	 * Here enableDrillDown is read from the parts component, not from the viewer state.
	 */
	private static final String enableDrillDown = "enableDrillDown";

	private static final String hasBorder = "hasBorder";
	private static final String hasPageNavigationLinks = "hasPageNavigationLinks";
	private static final String hyperlinkTarget = "hyperlinkTarget";

	// ReportPartsComponent
	private static final String preserveLayout = "preserveLayout";
	private static final String recordNumber = "recordNumber";
	private static final String reportTitle = "reportTitle";
	private static final String rotateSections = "rotateSections";
	// ViewerState
	private static final String zoomFactor = "zoomFactor";

	public PartsViewerDebugInformation(ViewerContainer container) {
		super(container);
	}

	/**
	 * obtains and stores the parts viewer's debug properties in the viewerMap.
	 */
	@Override
	public void setup() {
		// Base setup runs first; the parts-specific entries follow only when a container is
		// present.
		super.setup();

		// get the viewer specific properties,
		// and populate viewerMap.
		if (m_container != null) {
			setupViewerStateProperties(m_container.getStateObject());
			setupComponentsProperties(m_container);
		}
	}

	private void setupComponentsProperties(ViewerContainer container) {

		ReportPartsComponent partsComponent = container.getPartsComponent();
		if (partsComponent != null) {
			viewerMap.put(hasBorder, Boolean.toString(partsComponent.hasBorder()));
			viewerMap.put(displayHeadings, Boolean.toString(partsComponent.isDisplayHeadings()));
			viewerMap.put(displayTitle, Boolean.toString(partsComponent.isDisplayTitle()));
			viewerMap.put(hasPageNavigationLinks, Boolean.toString(partsComponent.hasPageNavigationLinks()));
			viewerMap.put(preserveLayout, Boolean.toString(partsComponent.isPreserveLayout()));
			viewerMap.put(rotateSections, Boolean.toString(partsComponent.isRotateSections()));
			// The report title string is stored as the component returns it, without conversion.
			viewerMap.put(reportTitle, partsComponent.getReportTitle());
			viewerMap.put(recordNumber, Integer.toString(partsComponent.getRecordNumber()));
			viewerMap.put(enableImageForMobileDevices, Boolean.toString(partsComponent.isEnableImageForMobileDevices()));
			viewerMap.put(enableDrillDown, Boolean.toString(partsComponent.isEnableDrillDown()));
		}
	}

	private void setupViewerStateProperties(ViewerState state) {

		// Only two state values are recorded for this viewer; a null state records neither.
		if (state == null)
			return;

		viewerMap.put(hyperlinkTarget, state.getHyperlinkTarget());
		viewerMap.put(zoomFactor, Integer.toString(state.getZoomFactor()));
	}
}
