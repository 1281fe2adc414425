/*
 * Holds the definition-level settings of a crosstab: drawing and tooltip flags, a colour, and the
 * number of row and column groups. load reads these in a fixed order. EPFCrossTab reads the group
 * counts and indentation flags from here when it builds a Grid.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;

class EPFCrossTabObject extends EPFReportObjectBase
{

    CrColor getColor()
    {
        return color;
    }

    short getNColumnGroups()
    {
        return nColumnGroups;
    }

    short getNRowGroups()
    {
        return nRowGroups;
    }

    boolean isDrawCellGrid()
    {
        return drawCellGrid;
    }
    
    boolean isRowGroupIndentationEnabled()
    {
        return rowGroupIndentationEnabled;
    }
    
    boolean isColumnGroupIndentationEnabled()
    {
        return columnGroupIndentationEnabled;
    }

    boolean isDrawGridLineInstances()
    {
        return drawGridLineInstances;
    }

    boolean isDrawLabelGrid()
    {
        return drawLabelGrid;
    }

    boolean isUseOlapGridToolTip()
    {
        return useOlapGridToolTip;
    }

    /**
     * Unlike the area records, the flags byte here is required. The read order is base fields,
     * flags, colour, row group count, column group count, tooltip and object name, and reading
     * stops at the first end signal.
     */
    boolean load(TSLVReader tslvReader)
    {
        boolean isEnd[] = {
            false
        };
        isEnd[0] = super.loadBase(tslvReader);
        if (isEnd[0])
            return isEnd[0];
        byte flags = (byte)tslvReader.readByte(isEnd);
        if (isEnd[0])
            return isEnd[0];
        // The bits tested are 1, 2, 4, 8, 32 and 64. For example, flags 0x23 (35) sets
        // drawLabelGrid, drawCellGrid and rowGroupIndentationEnabled and leaves the rest false.
        drawLabelGrid = (flags & 1) != 0;
        drawCellGrid = (flags & 2) != 0;
        drawGridLineInstances = (flags & 4) != 0;
        useOlapGridToolTip = (flags & 8) != 0;        
        rowGroupIndentationEnabled =  (flags & 32) != 0;
        columnGroupIndentationEnabled = (flags & 64) != 0;
        color = new CrColor(tslvReader.readColor(isEnd));
        if (isEnd[0])
            return isEnd[0];
        nRowGroups = tslvReader.read8_16(isEnd);
        if (isEnd[0])
            return isEnd[0];
        nColumnGroups = tslvReader.read8_16(isEnd);
        if (isEnd[0])
            return isEnd[0];
        isEnd[0] = super.loadToolTip(tslvReader);
        if (isEnd[0])
            return isEnd[0];
        isEnd[0] = super.loadObjectName(tslvReader);
        return isEnd[0];
    }

    /*
     * Constructor
     */

    EPFCrossTabObject()
    {
        drawLabelGrid = false;
        drawCellGrid = false;
        drawGridLineInstances = false;
        useOlapGridToolTip = false;
        rowGroupIndentationEnabled = false;
        columnGroupIndentationEnabled = false;
        color = null;
        nRowGroups = 0;
        nColumnGroups = 0;
        // EPFCrossTab checks for this type before it casts its reportObject to EPFCrossTabObject,
        // so the assignment is what lets the group counts and indentation flags reach the Grid.
        objectType = EPFReportObjectType.crossTab;
    }

    private boolean drawLabelGrid;
    private boolean drawCellGrid;
    private boolean drawGridLineInstances;
    private boolean useOlapGridToolTip;
    private boolean rowGroupIndentationEnabled;
    private boolean columnGroupIndentationEnabled;
    private CrColor color;
    private short nRowGroups;
    private short nColumnGroups;
}
