package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * Listener to handle the "FindLastPageNumberEvent".
 */
public interface IFindLastPageNumberListener
{
	/**
	 * @param viewerContainer the Container that holds the viewer elements
	 */	
	public void findLastPageNumber(ViewerContainer viewerContainer) throws ReportSDKExceptionBase;
}
