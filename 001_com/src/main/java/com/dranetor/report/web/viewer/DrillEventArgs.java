package com.dranetor.report.web.viewer;

import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

public class DrillEventArgs extends ViewerEventArgs {
/**
 * Constructor which leaves the group information empty
 */
public DrillEventArgs(Object source) {
    super(source);
}

/**
 * Constructor which copies the group information of the
 * specified node.
 * @param newNode The TotallerNodeID to copy from
 */
public DrillEventArgs(Object source, TotallerNodeID newNode) {
    super(source);
    if(newNode != null) {
        m_GroupName = newNode.getGroupName();
        m_GroupPath = (GroupPath)newNode.getGroupPath();
        m_GroupNamePath = newNode.getGroupNamePath();
    }
}

/**
 * Gets the current value of GroupName
 * @return The current value of GroupName
 */
public String getGroupName() {
    return m_GroupName;
}
/**
 * Gets the current value of GroupNamePath
 * @return The current value of GroupNamePath
 */
public String getGroupNamePath() {
return m_GroupNamePath;
}
/**
 * Gets the current value of GroupPath
 * @return The current value of GroupPath
 */
public GroupPath getGroupPath() {
    return m_GroupPath;
}
/**
 * The current value of GroupName
 */
private String m_GroupName = null;

/**
 * The current value of GroupNamePath
 */
private String m_GroupNamePath = null;

/**
 * The current value of GroupPath
 */
private GroupPath m_GroupPath = null;
}
