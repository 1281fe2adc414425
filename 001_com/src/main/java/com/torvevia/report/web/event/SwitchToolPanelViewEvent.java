/*
 * Asks ISwitchPaneListener instances to switch the tool panel to the view named by a
 * CrToolPanelViewTypeEnum, such as the group tree or the parameters panel. toString renders it as
 * "swPane=" followed by the type's own text.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * This event used to show group/parameters panel
 * 
 */

public class SwitchToolPanelViewEvent extends ViewerActionEvent
{
	/**
	 * The groupTree default is always overwritten by the constructor, even when the argument is
	 * null.
	 */
	private CrToolPanelViewTypeEnum m_type = CrToolPanelViewTypeEnum.groupTree;	
	
	public SwitchToolPanelViewEvent(Object source, CrToolPanelViewTypeEnum type)
	{
		super(source);
		m_type = type;
	}

	/**
	 * 
	 * @return - CrToolPanelViewTypeEnum
	 */
	public CrToolPanelViewTypeEnum getSwitchPaneType()
	{
		return m_type;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.report.web.event.IViewerActionEvent#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("swPane");
		sb.append("=");
		
		// A null type gives just "swPane=".
		if(m_type != null)
		{			
		    sb.append(m_type.toString());		
		}
		
		return sb.toString();
	}


	
	/* (non-Javadoc)
	 * @see com.torvevia.report.web.event.ViewerActionEvent#isAppropriateListener(java.util.EventListener)
	 */
	public boolean isAppropriateListener(EventListener listener)
	{
    	// The matching processListener casts without checking, so only listeners accepted here may
    	// be passed to it.
    	return (listener instanceof ISwitchPaneListener);
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.report.web.event.ViewerActionEvent#processListener(java.util.EventListener,ViewerContainer)
	 */
	public void processListener(EventListener listener, ViewerContainer container ) throws ReportSDKExceptionBase
	{
	    ( ( ISwitchPaneListener ) listener ).switchPane(this, container);
	}
	
}
