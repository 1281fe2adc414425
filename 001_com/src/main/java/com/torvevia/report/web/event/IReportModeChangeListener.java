/*
 * Callback that receives a SetReportModeEvent with the ViewerContainer it applies to; it throws no
 * checked exception.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * @exclude
 */

public interface IReportModeChangeListener extends EventListener
{
     void setReportMode( SetReportModeEvent event, ViewerContainer state );
}
