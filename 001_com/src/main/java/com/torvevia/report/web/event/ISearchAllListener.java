/*
 * Callback with two entry points: searchForText takes a SearchAllEvent and goToSearchHit takes a
 * GoToSearchHitEvent, both with the ViewerContainer, and both may throw ReportSDKExceptionBase.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude
 */

public interface ISearchAllListener extends EventListener
{
    void searchForText( SearchAllEvent event, ViewerContainer state ) throws ReportSDKExceptionBase;
    void goToSearchHit( GoToSearchHitEvent event, ViewerContainer state ) throws ReportSDKExceptionBase;
}
