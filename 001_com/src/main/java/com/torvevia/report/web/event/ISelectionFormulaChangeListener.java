/*
 * Callback that receives a SetSelectionFormulaEvent with the ViewerContainer it applies to; no
 * checked exception.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * @exclude
 */

public interface ISelectionFormulaChangeListener extends EventListener
{
     void setSelectionFormula( SetSelectionFormulaEvent event, ViewerContainer state );
}
