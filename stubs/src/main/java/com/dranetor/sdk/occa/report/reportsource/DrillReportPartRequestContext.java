/* Stand-in for the report engine SDK (outside library, not available here): a drill down at a position (x, y) of a report part, e.g. on a chart. */
package com.dranetor.sdk.occa.report.reportsource;

public class DrillReportPartRequestContext extends ReportPartRequestContext
{
    private int xOffset;
    private int yOffset;

    public DrillReportPartRequestContext()
    {
    }

    public DrillReportPartRequestContext(IRequestContext other)
    {
        super(other);
        if (other instanceof DrillReportPartRequestContext)
        {
            xOffset = ((DrillReportPartRequestContext) other).xOffset;
            yOffset = ((DrillReportPartRequestContext) other).yOffset;
        }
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
}
