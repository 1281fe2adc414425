/*
 * Callback for a SwitchReportViewEvent on a ViewerContainer; implementations may throw
 * ReportSDKExceptionBase to the dispatching event.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude
 */

public interface ISwitchReportViewListener extends EventListener
{
     void switchReportView( SwitchReportViewEvent event, ViewerContainer state ) throws ReportSDKExceptionBase;
}
