/* Stand-in for the report engine SDK (outside library, not available here): the subreport a request is for, keeping what is set on it. */
package com.dranetor.sdk.occa.report.reportsource;

public class SubreportRequestContext implements ISubreportRequestContext
{
    private String subreportName;
    private int pageNumber = 1;
    private int xOffset;
    private int yOffset;
    private ITotallerNodeID totallerNodeID;

    public SubreportRequestContext()
    {
    }

    public String getSubreportName()
    {
        return subreportName;
    }

    public void setSubreportName(String subreportName)
    {
        this.subreportName = subreportName;
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    public int getXOffset()
    {
        return xOffset;
    }

    public void setXOffset(int xOffset)
    {
        this.xOffset = xOffset;
    }

    public int getYOffset()
    {
        return yOffset;
    }

    public void setYOffset(int yOffset)
    {
        this.yOffset = yOffset;
    }

    public ITotallerNodeID getTotallerNodeID()
    {
        return totallerNodeID;
    }

    public void setTotallerNodeID(ITotallerNodeID totallerNodeID)
    {
        this.totallerNodeID = totallerNodeID;
    }
}
