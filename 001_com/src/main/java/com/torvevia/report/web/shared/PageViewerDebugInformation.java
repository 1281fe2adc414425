/*
 * Gathers the page viewer's display settings into the inherited viewerMap as text entries for
 * debug output. setup() first runs the base class setup. Then, when the inherited container is
 * set, it reads the viewer state and the toolbar, left panel, active album view and tool panel
 * components. Booleans become "true" or "false" and integers their decimal form, so a zoom factor
 * of 100 is stored as "100". A null state or component is skipped, so its keys are simply absent
 * from the map.
 */
package com.torvevia.report.web.shared;

import com.torvevia.report.web.component.LeftPanelComponent;
import com.torvevia.report.web.component.PageComponent;
import com.torvevia.report.web.component.ReportAlbumComponent;
import com.torvevia.report.web.component.ToolPanelComponent;
import com.torvevia.report.web.component.ToolbarComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.state.ViewerState;

/** Debug information for the page viewer.
 */
public class PageViewerDebugInformation extends ReportingDebugInformation {

	/**
	 * Keys under which the values below are stored in viewerMap; each constant's text equals its
	 * own name.
	 */
	private static final String bestFitPage = "bestFitPage";
	private static final String displayPage = "displayPage";
	private static final String displayToolbar = "displayToolbar";
	private static final String enableDrillDown = "enableDrillDown";
	private static final String groupTreeWidth = "groupTreeWidth";
	private static final String groupTreeWidthUnit = "groupTreeWidthUnit";
	private static final String hasDrilldownTabs = "hasDrilldownTabs";
	private static final String hasExportButton = "hasExportButton";
	private static final String hasGotoPageButton = "hasGotoPageButton";
	private static final String hasLogo = "hasLogo";
	private static final String hasPageNavigationButtons = "hasPageNavigationButtons";
	private static final String hasPrintButton = "hasPrintButton";
	private static final String hasRefreshButton = "hasRefreshButton";
	private static final String hasSearchButton = "hasSearchButton";
	private static final String hasToggleGroupTreeButton = "hasToggleGroupTreeButton";
	private static final String hasToggleParameterPanelButton = "hasToggleParameterPanelButton";
	private static final String hasZoomFactorList = "hasZoomFactorList";
	private static final String hyperlinkTarget = "hyperlinkTarget"; // from viewerState
	// ViewerState
	private static final String lastPageNumberKnown = "lastPageNumberKnown";
	private static final String pageNumber = "pageNumber";
	private static final String reportSourceChangedByNavigation = "reportSourceChangedByNavigation";
	private static final String separatePages = "separatePages";
	private static final String showAllPageIds = "showAllPageIds"; // from PageComponent
	private static final String toolPanelViewType = "toolPanelViewType";
	private static final String zoomFactor = "zoomFactor"; // from ViewerState

	public PageViewerDebugInformation(ViewerContainer container) {
		super(container);
	}

	/**
	 * obtains and stores the page viewer's debug properties in the viewerMap.
	 */
	@Override
	public void setup() {
		// Base setup runs first; the two calls below then add the page-viewer keys after whatever
		// it stored.
		super.setup();

		// get the viewer specific properties,
		// and populate viewerMap.
		if (m_container != null) {
			setupViewerStateProperties(m_container.getStateObject());
			setupComponentsProperties(m_container);
		}
	}

	/**
	 * Records each component's settings; a null component leaves its keys out. Tool panel entries
	 * sit inside the active-view check, so they are written only when the album has an active
	 * view.
	 */
	private void setupComponentsProperties(ViewerContainer container) {

		// setup TopToolbar properties
		ToolbarComponent toolbarComponent =	container.getTopToolbar();
		if (toolbarComponent != null){
			viewerMap.put(hasExportButton, Boolean.toString(toolbarComponent.hasExportButton()));
			viewerMap.put(hasGotoPageButton, Boolean.toString(toolbarComponent.hasGotoPageButton()));
			viewerMap.put(hasLogo, Boolean.toString(toolbarComponent.hasLogo())); //$NON-NLS-1$
			viewerMap.put(hasPageNavigationButtons, Boolean.toString(toolbarComponent.hasPageNavigationButtons()));
			viewerMap.put(hasPrintButton, Boolean.toString(toolbarComponent.hasPrintButton()));
			viewerMap.put(hasRefreshButton, Boolean.toString(toolbarComponent.hasRefreshButton()));
			viewerMap.put(hasSearchButton, Boolean.toString(toolbarComponent.hasSearchButton()));
			viewerMap.put(hasZoomFactorList, Boolean.toString(toolbarComponent.hasZoomFactorList()));
			// displayToolbar records whether the top toolbar is visible, not whether it exists.
			viewerMap.put(displayToolbar, Boolean.toString(toolbarComponent.isVisible()));
		}

		// do left panel component
		LeftPanelComponent leftPanel =
			container.getLeftPanelComponent();
		if (leftPanel != null) {
			viewerMap.put(hasToggleGroupTreeButton, Boolean.toString(leftPanel.hasToggleGroupTreeButton()));
			viewerMap.put(hasToggleParameterPanelButton, Boolean.toString(leftPanel.hasToggleParameterPanelButton()));
		}

		// do report album
		ReportAlbumComponent albumComponent = container.getReportAlbum();
		if (albumComponent != null) {
			// The page component comes from the album's active view; with no active view, neither
			// page nor tool panel entries are written.
			if (albumComponent.getActiveView() != null){
				PageComponent pageComponent = albumComponent.getActiveView().getPageComponent();
				if (pageComponent != null) {
					viewerMap.put(showAllPageIds, Boolean.toString(pageComponent.isShowAllPageIds()));
					viewerMap.put(displayPage, Boolean.toString(pageComponent.isDisplayPage()));
				}

				// tool panel component
				ToolPanelComponent toolPanelComponent =
					container.getToolPanelComponent();
				if (toolPanelComponent != null) {
					// The tool panel width is stored under groupTreeWidth as a plain integer, so
					// 200 becomes "200", with its unit kept in a separate entry.
					viewerMap.put(groupTreeWidth, Integer.toString(toolPanelComponent.getWidth()));
					if (toolPanelComponent.getWidthUnit() != null) {
						viewerMap.put(groupTreeWidthUnit, toolPanelComponent.getWidthUnit().toString());
					} else {
						// A missing unit still writes the groupTreeWidthUnit key, with a null
						// value, so the key is present even when no unit is set.
						viewerMap.put(groupTreeWidthUnit, null);
					}
				}
			}
		}
	}

	/**
	 * Copies ten ViewerState values into the map; a null state writes none of them.
	 */
	private void setupViewerStateProperties(ViewerState state) {

		if (state == null)
			return;

		viewerMap.put(separatePages, Boolean.toString(state.isSeparatePages())); //$NON-NLS-1$
		viewerMap.put(enableDrillDown, Boolean.toString(state.isEnableDrillDown()));
		viewerMap.put(lastPageNumberKnown, Boolean.toString(state.isLastPageNumberKnown()));
		viewerMap.put(reportSourceChangedByNavigation, Boolean.toString(state.wasReportSourceChangedByNavigation()));
		// Page number and zoom factor are ints written in decimal, so page 3 is stored as "3".
		viewerMap.put(pageNumber, Integer.toString(state.getPageNumber())); //$NON-NLS-1$
		viewerMap.put(zoomFactor, Integer.toString(state.getZoomFactor())); //$NON-NLS-1$
		viewerMap.put(hyperlinkTarget, state.getHyperlinkTarget());
		// The bestFitPage entry records state.allowOverflow(), so the key name and the getter
		// differ.
		viewerMap.put(bestFitPage, Boolean.toString(state.allowOverflow()));
		// The tool panel type is stored as its toString() text.
		viewerMap.put(toolPanelViewType, state.getToolPanelType().toString());
		viewerMap.put(hasDrilldownTabs, Boolean.toString(state.hasDrilldownTabs()));
	}

}
