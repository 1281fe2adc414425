/*
 * Applies a pane-switch event to the tool panel. When the event, the container, its state and the
 * requested view type all exist, the tool panel component is switched to that type. If any of them
 * is missing, the call does nothing. A group-tree show/hide event hides the tool panel (view type
 * none) or shows the group tree again.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ToolPanelComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.Serializable;

public class ToolPanelListener implements ISwitchPaneListener, IShowHideEventListener, Serializable {
	private static final long serialVersionUID = -2944084051384017877L;

	public void switchPane(SwitchToolPanelViewEvent event,
			ViewerContainer components) throws ReportSDKExceptionBase {
		if (event != null && components != null && components.getStateObject() != null) {
			CrToolPanelViewTypeEnum eType = event.getSwitchPaneType();
			if (eType != null && components.getToolPanelComponent() != null)
				components.getToolPanelComponent().setPanelViewType(eType);
		}

	}

	public void showHide(ShowHideEvent event, ViewerContainer components) {
		ToolPanelComponent toolPanel = components != null ? components.getToolPanelComponent() : null;
		if (event != null && event.getType() == ShowHideTypeEnum.groupTree && toolPanel != null) {
			toolPanel.setPanelViewType(toolPanel.getPanelViewType() == CrToolPanelViewTypeEnum.none
					? CrToolPanelViewTypeEnum.groupTree : CrToolPanelViewTypeEnum.none);
		}
	}
}
