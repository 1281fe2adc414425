/*
 * Lists the viewer component kinds as a plain Java enum.
 */
package com.dranetor.report.web.viewer;

public enum CRComponentTypeEnum {
	
	Toolbar,
	Search,
	Statusbar,
	ParamPanel,
	
	LeftPanel,
	
	GroupTree,
	
	Breadcrumb;
	
    
}
