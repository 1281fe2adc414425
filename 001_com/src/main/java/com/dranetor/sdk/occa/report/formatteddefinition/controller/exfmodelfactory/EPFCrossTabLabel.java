/*
 * Reads a crosstab label area and converts it into a GridLabel. The GridLabel holds the covered
 * row and column span and an empty-text flag, on top of the shared area geometry.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridArea;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLabel;

class EPFCrossTabLabel extends EPFCrossTabAreaBase
{

    GridArea getGridArea(EPFCrossTab epfCrossTab)
    {
        GridLabel gridLabelInstance = new GridLabel();
        super.getGridAreaProperties(gridLabelInstance, epfCrossTab);
        gridLabelInstance.setStartRowNumber(startRowN);
        gridLabelInstance.setEndRowNumber(endRowN);
        gridLabelInstance.setStartColumnNumber(startColumnN);
        gridLabelInstance.setEndColumnNumber(endColumnN);
        gridLabelInstance.setIsEmptyText(isEmptyText);
        return gridLabelInstance;
    }

    /*
     * Constructor
     */

    EPFCrossTabLabel()
    {
        startRowN = 0;
        endRowN = 0;
        startColumnN = 0;
        endColumnN = 0;
        isRowLabel = false;
        isColLabel = false;
        isEmptyText = false;
    }

    /**
     * The record stores start row, start column, end row and end column in that order. This
     * differs from the field order below, so the reads must stay in this sequence.
     */
    boolean load(TSLVReader tslvReader)
    {
        boolean isEnd[] = {
            false
        };
        isEnd[0] = super.loadBase(tslvReader);
        if (isEnd[0])
            return isEnd[0];
        startRowN = tslvReader.read8_16(isEnd);
        if (isEnd[0])
            return isEnd[0];
        startColumnN = tslvReader.read8_16(isEnd);
        if (isEnd[0])
            return isEnd[0];
        endRowN = tslvReader.read8_16(isEnd);
        if (isEnd[0])
            return isEnd[0];
        endColumnN = tslvReader.read8_16(isEnd);
        if (isEnd[0])
            return isEnd[0];
        // The flags byte is optional. When it is absent, all three flags keep their constructor
        // value of false.
        if (tslvReader.unreadBytesForCurRec() > 0)
        {
            byte flags = (byte)tslvReader.readByte(isEnd);
            if (isEnd[0])
                return isEnd[0];
            // Each flag is one bit. For example, flags 5 sets isRowLabel and isEmptyText and
            // leaves isColLabel false.
            isRowLabel = (flags & 1) != 0;
            isColLabel = (flags & 2) != 0;
            isEmptyText = (flags & 4) != 0;
        }
        return isEnd[0];
    }

    void printInfo()
    {
        System.out.println("EPFCrossTabLabel.startRowN: " + startRowN);
        System.out.println("EPFCrossTabLabel.endRowN: " + endRowN);
        System.out.println("EPFCrossTabLabel.startColumnN: " + startColumnN);
        System.out.println("EPFCrossTabLabel.endColumnN: " + endColumnN);
        System.out.println("EPFCrossTabLabel.isRowLabel: " + isRowLabel);
        System.out.println("EPFCrossTabLabel.isColLabel: " + isColLabel);
        System.out.println("EPFCrossTabLabel.isEmptyText: " + isEmptyText);
    }

    private short startRowN;
    private short endRowN;
    private short startColumnN;
    private short endColumnN;
    private boolean isRowLabel;
    private boolean isColLabel;
    private boolean isEmptyText;
}
