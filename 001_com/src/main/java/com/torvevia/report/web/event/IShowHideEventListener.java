/*
 * Callback that receives a ShowHideEvent with its ViewerContainer; it declares no checked
 * exception.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * @exclude
 */


public interface IShowHideEventListener extends EventListener
{
    void showHide( ShowHideEvent event, ViewerContainer state );
}
