/*
 * Asks ISwitchPartsListener instances to move to the next or previous set of report parts, chosen
 * by a SwitchPartsTypeEnum. toString renders it as "pnav=next" or "pnav=prev".
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * This event switches to previous parts/next parts of the report
 *
 */
public class SwitchPartsEvent extends ViewerActionEvent
{
	/**
	 * The null initialiser is always replaced by the constructor argument, which may be null.
	 */
	private SwitchPartsTypeEnum m_type = null;

	public SwitchPartsEvent(Object source, SwitchPartsTypeEnum type)
	{
		super(source);
		m_type = type;
	}

	/**
	 * @see com.torvevia.report.web.event.ViewerActionEvent#isAppropriateListener(java.util.EventListener)
	 */
	public boolean isAppropriateListener(EventListener listener)
	{
		// The matching processListener casts without checking, so only listeners accepted here may
		// be passed to it.
		return (listener instanceof ISwitchPartsListener);	
	}

	/**
	 * @see com.torvevia.report.web.event.ViewerActionEvent#processListener(java.util.EventListener, com.torvevia.report.web.component.ViewerContainer)
	 */
	public void processListener(EventListener listener, ViewerContainer container) throws ReportSDKExceptionBase
	{
        ( ( ISwitchPartsListener ) listener ).switchParts( this, container );
        
	}	

	/**
	 * 
	 * @return - SwitchPartsTypeEnum
	 */
	public SwitchPartsTypeEnum getSwitchType()
	{
		return m_type;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("pnav");
		sb.append("=");
		// Compared by reference against the two constants; null or any other value gives just
		// "pnav=".
		if (m_type == SwitchPartsTypeEnum.nextParts)
		{
			sb.append("next");
		}
		else if ( m_type == SwitchPartsTypeEnum.previousParts )
		{
			sb.append("prev");
		}
		
		return sb.toString();
	}
}
