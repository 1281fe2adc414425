/*
 * Adds a grid row and column position to a Text object and marks it with the textInGrid kind. Both
 * positions start at 0, and the setters store any int without checking it.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * 
 * Model for TextInGrid, a sub-class of Text.
 */
public class TextInGrid extends Text implements ObjectInGrid
{

    private int m_RowNumber = 0;
    private int m_ColumnNumber = 0;


    public TextInGrid()
    {
        super();
        // Runs after the Text constructor so this kind replaces the one it assigns; subclasses
        // overwrite it again after this.
        this.setObjectType(ReportObjectInstanceKind.textInGrid);
    }

    public int getColumnNumber()
    {
        return m_ColumnNumber;
    }

    public int getRowNumber()
    {
        return m_RowNumber;
    }

    public void setColumnNumber(int newColumnNumber)
    {
        m_ColumnNumber = newColumnNumber;
    }

    public void setRowNumber(int newRowNumber)
    {
        m_RowNumber = newRowNumber;
    }

   public String toString()
   {
        return super.toString();
   }
}
