/*
 * Viewer action event for a refresh: it accepts only IRefreshListener listeners and dispatches by
 * calling their refresh method with itself and the container.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Represents a refresh action.
 */
public class RefreshEvent extends ViewerActionEvent
{

	/**
	 * Constructor.
	 */
	public RefreshEvent( Object source )
	{
		super( source );
	}

	public boolean isAppropriateListener( EventListener listener )
	{
		return ( listener instanceof IRefreshListener );
	}

	/**
	 * The unchecked cast holds only for listeners that isAppropriateListener accepts; any other
	 * type throws ClassCastException.
	 */
	public void processListener( EventListener listener, ViewerContainer container )
			throws ReportSDKExceptionBase
	{
		( (IRefreshListener) listener ).refresh( this, container );
	}
	
	public String toString()
	{
		return "tb=refresh";
	}

}
