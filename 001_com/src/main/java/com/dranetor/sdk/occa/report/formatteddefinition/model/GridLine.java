package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A line drawn in a grid (cross-tab), positioned relative to the grid.
 */
public class GridLine extends Line
{
    public String toString()
    {
        return super.toString();
    }
}
