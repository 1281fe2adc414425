package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * 
 *
 * Defines the context we receive the design view in.
 */
public class ViewContext
{
    private int m_ContainingPageN;
    private String m_ReportName;
    private short m_DrillDownLevel;
    private String m_GroupPath;
    private String m_GroupName;
    private String m_ContainingGroupPath;
    private String m_ContainingGroupName;
    private int m_XOffset;
    private int m_YOffset;

    /**
     * @return Returns the m_ContainingGroupName.
     */
    public String getContainingGroupName()
    {
        return m_ContainingGroupName;
    }
    /**
     * @return Returns the m_ContainingGroupPath.
     */
    public String getContainingGroupPath()
    {
        return m_ContainingGroupPath;
    }
    /**
     * @return Returns the m_ContainingPageN.
     */
    public int getContainingPageN()
    {
        return m_ContainingPageN;
    }
    /**
     * @return Returns the m_DrillDownLevel.
     */
    public short getDrillDownLevel()
    {
        return m_DrillDownLevel;
    }
    /**
     * @return Returns the m_GroupName.
     */
    public String getGroupName()
    {
        return m_GroupName;
    }
    /**
     * @return Returns the m_GroupPath.
     */
    public String getGroupPath()
    {
        return m_GroupPath;
    }
    /**
     * @return Returns the m_ReportName.
     */
    public String getReportName()
    {
        return m_ReportName;
    }
    /**
     * @return Returns the m_XOffset.
     */
    public int getXOffset()
    {
        return m_XOffset;
    }
    /**
     * @return Returns the m_YOffset.
     */
    public int getYOffset()
    {
        return m_YOffset;
    }
    /**
     * @param newM_ContainingGropuName The m_ContainingGroupName to set.
     */
    public void setContainingGroupName(String newM_ContainingGropuName)
    {
        m_ContainingGroupName = newM_ContainingGropuName;
    }
    /**
     * @param newM_ContainingGroupPath The m_ContainingGroupPath to set.
     */
    public void setContainingGroupPath(String newM_ContainingGroupPath)
    {
        m_ContainingGroupPath = newM_ContainingGroupPath;
    }
    /**
     * @param newM_ContainingPageN The m_ContainingPageN to set.
     */
    public void setContainingPageN(int newM_ContainingPageN)
    {
        m_ContainingPageN = newM_ContainingPageN;
    }
    /**
     * @param newM_DrillDownLevel The m_DrillDownLevel to set.
     */
    public void setDrillDownLevel(short newM_DrillDownLevel)
    {
        m_DrillDownLevel = newM_DrillDownLevel;
    }
    /**
     * @param newM_GroupName The m_GroupName to set.
     */
    public void setGroupName(String newM_GroupName)
    {
        m_GroupName = newM_GroupName;
    }
    /**
     * @param newM_GroupPath The m_GroupPath to set.
     */
    public void setGroupPath(String newM_GroupPath)
    {
        m_GroupPath = newM_GroupPath;
    }
    /**
     * @param newM_ReportName The m_ReportName to set.
     */
    public void setReportName(String newM_ReportName)
    {
        m_ReportName = newM_ReportName;
    }
    /**
     * @param newM_XOffset The m_XOffset to set.
     */
    public void setXOffset(int newM_XOffset)
    {
        m_XOffset = newM_XOffset;
    }
    /**
     * @param newM_YOffset The m_YOffset to set.
     */
    public void setYOffset(int newM_YOffset)
    {
        m_YOffset = newM_YOffset;
    }


}
