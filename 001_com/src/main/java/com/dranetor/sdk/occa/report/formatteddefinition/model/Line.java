package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;

/**
 * A line of a page (or of a grid): its bounding rectangle in twips, color, style and width.
 * A line is horizontal when its width is larger than its height.
 */
public class Line extends ReportObjectBase
{
    private CrColor color = null;
    private LineStyle lineStyle = LineStyle.singleLine;
    private int lineWidth = 0;

    public CrColor getColor()
    {
        return color;
    }

    public void setColor(CrColor newColor)
    {
        color = newColor;
    }

    public LineStyle getLineStyle()
    {
        return lineStyle;
    }

    public void setLineStyle(LineStyle newLineStyle)
    {
        lineStyle = newLineStyle;
    }

    /**
     * Returns the width of the line, in twips.
     */
    public int getLineWidth()
    {
        return lineWidth;
    }

    public void setLineWidth(int newLineWidth)
    {
        lineWidth = newLineWidth;
    }

    public String toString()
    {
        return super.toString();
    }
}
