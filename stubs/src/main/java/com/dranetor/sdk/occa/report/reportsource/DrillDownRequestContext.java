/* Stand-in for the report engine SDK (outside library, not available here): a drill down at a position (x, y) of a page, e.g. on a chart. */
package com.dranetor.sdk.occa.report.reportsource;

public class DrillDownRequestContext extends PageRequestContext
{
    private int xPosition;
    private int yPosition;

    public DrillDownRequestContext()
    {
    }

    public DrillDownRequestContext(IRequestContext other)
    {
        super(other);
        if (other instanceof DrillDownRequestContext)
        {
            xPosition = ((DrillDownRequestContext) other).xPosition;
            yPosition = ((DrillDownRequestContext) other).yPosition;
        }
    }

    public int getXPosition()
    {
        return xPosition;
    }

    public void setXPosition(int xPosition)
    {
        this.xPosition = xPosition;
    }

    public int getYPosition()
    {
        return yPosition;
    }

    public void setYPosition(int yPosition)
    {
        this.yPosition = yPosition;
    }
}
