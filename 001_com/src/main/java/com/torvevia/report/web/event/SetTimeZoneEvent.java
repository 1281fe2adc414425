/*
 * Carries a java.util.TimeZone to ITimeZoneChangeListener instances before viewer initialisation.
 * processListener casts unchecked, so only listeners accepted by isAppropriateListener may be
 * passed.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;
import java.util.TimeZone;

/**
 * <p>The Event used to set the time zone.
 *
 */
public class SetTimeZoneEvent extends ViewerPreInitEvent
{
	/**
	 * Stored as given; a null zone reaches the listener unchanged.
	 */
	private final TimeZone m_timeZone;

	public SetTimeZoneEvent(Object obj, TimeZone timezone)
	{
		super(obj);
		m_timeZone = timezone;
	}
	
	public TimeZone getTimeZone()
	{
		return m_timeZone;
	}
	
	public boolean isAppropriateListener(EventListener listener)
	{
    	return (listener instanceof ITimeZoneChangeListener);
	}

	public void processListener(EventListener listener, ViewerContainer container) throws ReportSDKExceptionBase
	{
		(( ITimeZoneChangeListener) listener).setTimeZone(this, container);
	}
}
