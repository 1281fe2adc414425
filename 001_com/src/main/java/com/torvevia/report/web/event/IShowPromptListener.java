/*
 * Callback for a ShowPromptEvent on a ViewerContainer; unlike its sibling listener interfaces it
 * does not extend EventListener.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * @exclude
 */


public interface IShowPromptListener
{
    void showPrompt( ShowPromptEvent event, ViewerContainer state ) throws ReportSDKExceptionBase;
}
