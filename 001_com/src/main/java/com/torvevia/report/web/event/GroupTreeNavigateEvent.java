package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * An event fired when a group tree item is requested to be opened on the <code>ReportViewerComponent</code>.
 */
public class GroupTreeNavigateEvent extends UpdateHistoryEvent
{
	/**
	 * The path to the node for the event.
	 */
	private String m_groupPathString = "";
	
	/**
	 * The name of the group tree node for the event.
	 */
	private String m_groupTreeNodeName = null;

	/**
	 * The group path indicting the group tree item
	 * for which the event was issued.
	 */
	private GroupPath m_groupPath = null;
	
	/** Node type of the given node path*/
	private String nodeType = null;
	
	/**
	 * Creates the <code>GroupTreeNavigateEvent</code> for navigating to specified group tree node.
	 * 
	 * @param source 
	 *            the object that the event originates from. This object is
	 *            typically the component that the request originated from.
	 * @param groupPathString
	 *            The path of group tree node represented in string.
	 * @param groupTreeNodeName
	 *            The display name of group tree node.
	 * @param nodeType
	 *            The node type of the given node path.
	 */
	public GroupTreeNavigateEvent(Object source, String groupPathString, String groupTreeNodeName, String nodeType)
	{
		super(source);

	    if (groupPathString != null)
	    m_groupPathString = groupPathString;
	    
	    m_groupTreeNodeName = groupTreeNodeName;
	    
	    // Convert the group path string into a native group path object.
	    m_groupPath = new GroupPath();
        m_groupPath.fromString(m_groupPathString);
        this.nodeType = nodeType;
        
	}
     /* (non-Javadoc)
	  * @see com.dranetor.report.web.event.ViewerEvent#isAppropriateListener(java.util.EventListener)
      */
	@Override
	public boolean isAppropriateListener(EventListener listener)
	{
		return (super.isAppropriateListener(listener) || listener instanceof IGroupTreeNavigateListener);
	}

	/**
	 * Passes this event to the listener if it handles group tree navigation.
	 */
	@Override
	public void onProcessListener(EventListener listener, ViewerContainer container) throws ReportSDKExceptionBase
	{
		if (listener instanceof IGroupTreeNavigateListener)
			((IGroupTreeNavigateListener)listener).navigateGroupTree(this,container);
	}
	
	/**
	 * Returns the path of group tree node in the string format.
	 * 
	 * @return the path of group tree node represented in string format.
	 */
	public String getGroupPathString()
	{
		return m_groupPathString;
	}

	/**
	 * Returns the display name of group tree node.
	 * 
	 * @return the display name of group tree node.
	 */
	public String getGroupTreeNodeName()
	{
		return m_groupTreeNodeName;
	}
	
	/**
	 * Returns the Group Path indicating the group tree item for which the event was issued.
	 * 
	 * @return the Group Path indicating the group tree item for which the event was issued.
	 */
	public GroupPath getGroupPath()
	{
	    return m_groupPath;
	} 
	
	/**
	 * Returns the Group Node type for the given node path
	 * 
	 * @return the Group Path node type for the given node path
	 */
	public String getNodeType()
	{
		return nodeType;
	} 
	
	/* (non-Javadoc)
     * @see com.dranetor.report.web.event.ViewerEvent#toString()
     */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("grp");
		sb.append("=");
		sb.append(m_groupPathString);
		
		if (m_groupTreeNodeName != null)
		{
            sb.append("&");
            sb.append("drillname");
            sb.append("=");
            sb.append(m_groupTreeNodeName);
		}
		sb.append("&");
		sb.append("type");
		sb.append("=");
		sb.append(nodeType);
		return sb.toString();
	}
}
