/*
 * Holds a document view type chosen for the viewer and hands it to mode-change listeners before
 * initialisation. isAppropriateListener accepts only IReportModeChangeListener instances, and
 * processListener passes this event and the container to that listener's setReportMode.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.report.web.viewer.CrDocumentViewTypeEnum;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * <p>The Event to set the report view to HTML, Pixel or Page.
 *
 */
public class SetReportModeEvent extends ViewerPreInitEvent
{
	/**
	 * Final and not checked, so a null mode is passed on to listeners as given.
	 */
	private final CrDocumentViewTypeEnum m_reportMode;

	public SetReportModeEvent(Object obj, CrDocumentViewTypeEnum renderType)
	{
		super(obj);
		m_reportMode = renderType;
	}
	
	public CrDocumentViewTypeEnum getReportMode()
	{
		return m_reportMode;
	}
	
	public boolean isAppropriateListener(EventListener listener)
	{
    	return (listener instanceof IReportModeChangeListener);
	}

	/**
	 * The cast is unchecked, so this must only be called for a listener that isAppropriateListener
	 * accepted; any other type throws ClassCastException.
	 */
	public void processListener(EventListener listener, ViewerContainer container) throws ReportSDKExceptionBase
	{
		(( IReportModeChangeListener) listener).setReportMode(this, container);
	}
	
}
