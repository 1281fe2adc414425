/*
 * Reads one crosstab column area and converts it into a GridColumn that carries the shared area
 * geometry, its column number and a grand-total flag.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridArea;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridColumn;

class EPFCrossTabColumn extends EPFCrossTabAreaBase
{

    GridArea getGridArea(EPFCrossTab epfCrossTab)
    {
        GridColumn gridColumnInstance = new GridColumn();
        super.getGridAreaProperties(gridColumnInstance, epfCrossTab);
        gridColumnInstance.setColumnNumber(columnNumber);
        gridColumnInstance.setGrandTotal(isGrandTotal);
        return gridColumnInstance;
    }

    /*
     * Constructor
     */
    EPFCrossTabColumn()
    {
        columnNumber = 0;
        isGrandTotal = false;
    }

    /**
     * The column number comes after the shared area fields. The flags byte is optional, so shorter
     * records keep isGrandTotal false from the constructor.
     */
    boolean load(TSLVReader tslvReader)
    {
        boolean isEnd[] = {
            false
        };
        isEnd[0] = super.loadBase(tslvReader);
        if (isEnd[0])
            return isEnd[0];
        columnNumber = tslvReader.read8_16(isEnd);
        if (isEnd[0])
            return isEnd[0];
        if (tslvReader.unreadBytesForCurRec() > 0)
        {
            byte flags = (byte)tslvReader.readByte(isEnd);
            if (isEnd[0])
                return isEnd[0];
            // Only the lowest bit counts: flags 3 gives true and flags 2 gives false.
            isGrandTotal = (flags & 1) != 0;
        }
        return isEnd[0];
    }

    void printInfo()
    {
        super.printInfo();
        System.out.println("EPFCrossTabRow.columnNumber: " + columnNumber);
        System.out.println("EPFCrossTabRow.isGrandTotal: " + isGrandTotal);
    }

    protected short columnNumber;
    protected boolean isGrandTotal;
}
