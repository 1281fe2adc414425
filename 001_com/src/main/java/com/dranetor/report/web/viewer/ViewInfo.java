package com.dranetor.report.web.viewer;

/**
 * The ViewInfo class provides information about the current view.
 */
public class ViewInfo
{
    private int m_PageNumber;
    private int m_ZoomFactor;
    private String m_GroupPath;
    private String m_GroupName;
    private String m_GroupNamePath;
    private int m_SubreportXPos;
    private int m_SubreportYPos;
    private int m_SubreportPageNumber;
    private String m_SubreportName;
    private String m_SubreportContainingGroupPath;
    /**
     * Constructs the ViewInfo object.
     */
    ViewInfo()
    {
    }
    /**
     * Gets the group name used for group tree navigation view mode.
     * @return The current group name.
     */
    public String getGroupName()
    {
        return m_GroupName;
    }

    /**
     * Gets the group name path used for group tree navigation view mode.
     *
     * @return The current group name path.
     * @see #getGroupPath
     */
    public String getGroupNamePath()
    {
        return m_GroupNamePath;
    }

    /**
     * Gets the group path used for group tree navigation view mode.
     * @return The current group path.
     * @see #getGroupNamePath
     */
    public String getGroupPath()
    {
        return m_GroupPath;
    }

    /**
     * Gets the page number for Page view mode.
     * @return The page number.
     */
    public int getPageNumber()
    {
        return m_PageNumber;
    }

    /**
     * Gets the group path for where the subreport was displayed in group tree navigation mode.
     * @return The group path where the subreport currently viewed appears on the
     *  group tree.
     */
    public String getSubreportContainingGroupPath()
    {
        return m_SubreportContainingGroupPath;
    }

    /**
     * Gets the name of the subreport being viewed.
     * @return The subreport being viewed.
     */
    public String getSubreportName()
    {
        return m_SubreportName;
    }

    /**
     * This property is used to get the page number of the currently viewed subreport.
     * @return The subreport page number.
     */
    public int getSubreportPageNumber()
    {
        return m_SubreportPageNumber;
    }

    /**
     * Gets the X position for the subreport being viewed.
     * @return The X position of the subreport viewed.
     */
    public int getSubreportXPos()
    {
        return m_SubreportXPos;
    }

    /**
     * Gets the Y position for the subreport being viewed.
     * @return The y position of the subreport viewed.
     */
    public int getSubreportYPos()
    {
        return m_SubreportYPos;
    }

    /**
     * Gets the current zoom level.
     *
     * @return The zoom level currently being used.
     */
    public int getZoomFactor()
    {
        return m_ZoomFactor;
    }

    void setGroupName(java.lang.String newM_GroupName)
    {
        m_GroupName = newM_GroupName;
    }

     void setGroupNamePath(java.lang.String newM_GroupNamePath)
    {
        m_GroupNamePath = newM_GroupNamePath;
    }

     void setGroupPath(java.lang.String newM_GroupPath)
    {
        m_GroupPath = newM_GroupPath;
    }

     void setPageNumber(int newM_PageNumber)
    {
        m_PageNumber = newM_PageNumber;
    }

     void setSubreportContainingGroupPath(java.lang.String newM_SubreportContainingGroupPath)
    {
        m_SubreportContainingGroupPath = newM_SubreportContainingGroupPath;
    }

     void setSubreportName(java.lang.String newM_SubreportName)
    {
        m_SubreportName = newM_SubreportName;
    }

     void setSubreportPageNumber(int newM_SubreportPageNumber)
    {
        m_SubreportPageNumber = newM_SubreportPageNumber;
    }

     void setSubreportXPos(int newSubreportXPos)
    {
        m_SubreportXPos = newSubreportXPos;
    }

     void setSubreportYPos(int newSubreportYPos)
    {
        m_SubreportYPos = newSubreportYPos;
    }

     void setZoomFactor(int newM_ZoomFactor)
    {
        m_ZoomFactor = newM_ZoomFactor;
    }
}
