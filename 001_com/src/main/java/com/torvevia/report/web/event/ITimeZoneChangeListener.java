/*
 * Callback that receives a SetTimeZoneEvent with the ViewerContainer; it declares no checked
 * exception.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * @exclude
 */

public interface ITimeZoneChangeListener extends EventListener
{
     void setTimeZone( SetTimeZoneEvent event, ViewerContainer state );
}
