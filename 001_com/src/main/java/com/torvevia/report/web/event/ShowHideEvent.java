/*
 * Asks IShowHideEventListener instances to toggle a toolbar panel identified by a
 * ShowHideTypeEnum. toString renders the event as a toolbar command, "tb=tglgrptree" for the group
 * tree.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * This Event supports the Show/Hide function in the toolbar.
 *
 */
public class ShowHideEvent extends ViewerActionEvent
{
	/**
	 * The null initialiser is always replaced by the constructor argument, which may itself be
	 * null.
	 */
	private ShowHideTypeEnum m_type = null;

	public ShowHideEvent(Object source, ShowHideTypeEnum type)
	{
		super(source);
		m_type = type;
	}

	public boolean isAppropriateListener(EventListener listener)
	{
		return (listener instanceof IShowHideEventListener);		
	}
	
	public void processListener(EventListener listener, ViewerContainer container) throws ReportSDKExceptionBase
	{
        // The cast is unchecked and throws ClassCastException for a listener that
        // isAppropriateListener would reject.
        IShowHideEventListener showHideEventListener = ( ( IShowHideEventListener ) listener );
        showHideEventListener.showHide(this, container);
        
	}	
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("tb");
		sb.append("=");
		// The comparison is by reference, which works because groupTree is the only instance. Any
		// other value, including null, gives just "tb=".
		if(m_type == ShowHideTypeEnum.groupTree)
		{
			sb.append("tglgrptree");
		}
		return sb.toString();
	}
	
	public ShowHideTypeEnum getType()
	{
		return m_type;
	}
}
