/*
 * Callback that receives a ZoomEvent with its ViewerContainer; no checked exception.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * @exclude
 */

public interface IZoomEventListener extends EventListener
{
     void zoom( ZoomEvent event, ViewerContainer state );
}
