/*
 * Callback that receives a SwitchPartsEvent with its ViewerContainer; it declares no checked
 * exception.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * @exclude
 */

public interface ISwitchPartsListener extends EventListener
{
     void switchParts( SwitchPartsEvent event, ViewerContainer state );
}
