package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ReportViewComponent;

/**
 * Listener notified when the active view changes.
 */
public interface IChangeActiveViewListener 
{
	/**
	 * @param newActiveView the view that has become active.
	 */	
	public void onChangeActiveView(ReportViewComponent newActiveView);
}
