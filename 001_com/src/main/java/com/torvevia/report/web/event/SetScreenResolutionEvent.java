/*
 * Carries a screen resolution in dots per inch to IScreenResolutionChangeListener instances before
 * viewer initialisation. processListener casts unchecked, so it relies on isAppropriateListener
 * having accepted the listener first.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * <p>The Event used to set the report screen resolution.
 * using numeric values.
 *
 */
public class SetScreenResolutionEvent extends ViewerPreInitEvent
{
	/**
	 * Stored as given with no range check; zero or negative values reach the listener unchanged.
	 */
	private final int m_dpi;

	public SetScreenResolutionEvent(Object obj, int dpi)
	{
		super(obj);
		m_dpi = dpi;
	}
	
	public int getDPI()
	{
		return m_dpi;
	}
	
	public boolean isAppropriateListener(EventListener listener)
	{
    	return (listener instanceof IScreenResolutionChangeListener);
	}

	public void processListener(EventListener listener, ViewerContainer container) throws ReportSDKExceptionBase
	{
		(( IScreenResolutionChangeListener) listener).setScreenResolution(this, container);
	}
}
