package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * An event fired when Group Tree is expanded or collapsed on the <code>ReportViewerComponent</code>.
 */
public class GroupTreeExpandEvent extends ViewerActionEvent
{
	/**
	 * The path to the display node for the event.
	 */
	private String m_displayPath = "";
	
	/**
	 * Creates the <code>GroupTreeExpandEvent</code> for expanding or collapsing the specific group tree node. 
	 * 
	 * @param eventSource 
	 *            the object that the event originates from. This object is
	 *            typically the component that the request originated from.
	 * @param nodePath
	 *            the path of the group tree node to expand or collapse.
	 */
	public GroupTreeExpandEvent(Object eventSource, String nodePath)
	{
		super(eventSource);
	
	    if (nodePath != null)
	    	m_displayPath = nodePath;

	}

    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerActionEvent#isAppropriateListener(java.util.EventListener)
     */
    @Override
    public boolean isAppropriateListener(EventListener listener)
    {
        return listener instanceof IGroupTreeExpandListener;
	}

	/* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerActionEvent#processListener(java.util.EventListener, com.torvevia.report.web.component.ViewerContainer)
     */
	@Override
	public void processListener(EventListener eventListener, ViewerContainer viewerContainer) 
	{
		((IGroupTreeExpandListener)eventListener).expandGroupTree(this,viewerContainer);
	}
	
	/**
	 * Returns the display path of node in Group Tree for this event.
	 * 
	 * @return the display path of the specific node in the Group Tree
	 */
	public String getDisplayPath()
	{
		return m_displayPath;
	}

	/* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerActionEvent#toString()
     */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("grow");
		sb.append("=");
		sb.append(m_displayPath);
		
		return sb.toString();
	}
}
