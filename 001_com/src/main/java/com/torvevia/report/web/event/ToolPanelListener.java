/*
 * Applies a pane-switch event to the tool panel. When the event, the container, its state and the
 * requested view type all exist, the tool panel component is switched to that type. If any of them
 * is missing, the call does nothing.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.Serializable;

public class ToolPanelListener implements ISwitchPaneListener, Serializable {
	private static final long serialVersionUID = -2944084051384017877L;

	public void switchPane(SwitchToolPanelViewEvent event,
			ViewerContainer components) throws ReportSDKExceptionBase {
		if (event != null && components != null && components.getStateObject() != null) {
			CrToolPanelViewTypeEnum eType = event.getSwitchPaneType();
			if (eType != null && components.getToolPanelComponent() != null)
				components.getToolPanelComponent().setPanelViewType(eType);
		}

	}
}
