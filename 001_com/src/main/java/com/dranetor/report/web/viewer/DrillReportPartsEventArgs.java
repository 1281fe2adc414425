package com.dranetor.report.web.viewer;

import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;

/**
 * Class encapsulation drill down report objects. 
 */

public class DrillReportPartsEventArgs extends ViewerEventArgs{
/**
 * DrillReportPartsEventArgs default constructor
 */
public DrillReportPartsEventArgs(Object source) {
    super(source);
}
/**
 * Gets the current value of DataContext
 * @return current value of DataContext
 */
public String getDataContext() {
    return m_DataContext;
}

/**
 * Gets the current value of DrillDownNodes
 * @return current value of DrillDownNodes
 */
public ReportPartIDs getDrillDownParts() {
    return m_DrillDownNodes;
}
/**
 * Gets the current value of GroupName
 * @return current value of GroupName
 */
public String getGroupName() {
    return m_GroupName;
}
/**
 * Gets the current value of GroupPath
 * @return current value of GroupPath
 */
public GroupPath getGroupPath() {
    return m_GroupPath;
}

/**
 * Gets the current value of ObjectName
 * @return current value of ObjectName
 */
public String getObjectName() {
    return m_ObjectName;
}
/**
 * Sets the value of DataContext
 * @param newM_DataContext New value of DataContext
 */
public void setDataContext(String newM_DataContext) {
    m_DataContext = newM_DataContext;
}

/**
 * Sets the value of DrillDownNodes
 * @param newM_DrillDownNodes New value of DrillDownNodes
 */
public void setDrillDownParts(ReportPartIDs newM_DrillDownNodes) {
    m_DrillDownNodes = newM_DrillDownNodes;
}
/**
 * Sets the value of GroupName
 * @param newM_GroupName New value of GroupName
 */
public void setGroupName(String newM_GroupName) {
    m_GroupName = newM_GroupName;
}

/**
 * Sets the value of GroupPath
 * @param newM_GroupPath New value of GroupPath
 */
public void setGroupPath(GroupPath newM_GroupPath) {
    m_GroupPath = newM_GroupPath;
}

/**
 * Sets the value of ObjectName
 * @param newM_ObjectName New value of ObjectName
 */
public void setObjectName(String newM_ObjectName) {
    m_ObjectName = newM_ObjectName;
}
/**
 * Data context of the report parts to drill on.
 */
private String m_DataContext = "";
/**
 * Node IDs of the report parts to drill on
 */
private ReportPartIDs m_DrillDownNodes;
/**
 * Group name of the report parts to drill down on 
 */
private String m_GroupName;
/**
 * GroupPath information
 */
private GroupPath m_GroupPath; 
/**
 * Object name of the report parts to drill down
 */
private String m_ObjectName = "";
}
