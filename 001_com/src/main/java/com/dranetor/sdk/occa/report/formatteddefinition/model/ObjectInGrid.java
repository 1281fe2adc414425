package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A report object placed in a cell of a grid (cross-tab).
 */
public interface ObjectInGrid
{
    int getRowNumber();

    int getColumnNumber();
}
