/*
 * Carries a selection formula string to ISelectionFormulaChangeListener instances and can record
 * itself on the viewer state as a pending event. The pending entry is the toString text,
 * "setSelectionFormula=" followed by the formula.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 *  The event to set the selection formula.
 */
public class SetSelectionFormulaEvent extends ViewerActionEvent
{
	private final String m_selectionFormula;
    
	public SetSelectionFormulaEvent( Object obj, String selectionFormula )
	{
		super(obj);
		m_selectionFormula = selectionFormula;
	}

	public String getSelectionFormula()
	{
		return m_selectionFormula;
	}
	
	public boolean isAppropriateListener(EventListener listener)
	{
    	return (listener instanceof ISelectionFormulaChangeListener);
	}

	/**
	 * The cast is unchecked, so only listeners accepted by isAppropriateListener may be passed.
	 */
	public void processListener(EventListener listener, ViewerContainer container) throws ReportSDKExceptionBase
	{
		(( ISelectionFormulaChangeListener) listener).setSelectionFormula(this, container);
	}
	
	public void addToPendingEvents(ViewerState state)
	{
		// Records the text form on every call, so calling it twice adds the entry twice unless
		// addPendingEvents filters duplicates.
		state.addPendingEvents(this.toString());
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("setSelectionFormula");
		sb.append("=");
		// The formula is appended as is; a null formula produces "setSelectionFormula=null".
		sb.append(m_selectionFormula);
		
		return sb.toString();
	}
	
}
