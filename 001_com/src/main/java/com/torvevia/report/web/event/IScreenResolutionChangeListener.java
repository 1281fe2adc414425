/*
 * Callback that receives a SetScreenResolutionEvent with its ViewerContainer; it declares no
 * checked exception.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * @exclude
 */

public interface IScreenResolutionChangeListener extends EventListener
{
    void setScreenResolution( SetScreenResolutionEvent event, ViewerContainer state );
}
