/*
 * Reads one crosstab row area and converts it into a GridRow that carries the shared geometry, its
 * row number and a grand-total flag, in the same way as the column area.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridArea;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridRow;

class EPFCrossTabRow extends EPFCrossTabAreaBase {

    GridArea getGridArea(EPFCrossTab epfCrossTab) {
        GridRow gridRowInstance = new GridRow();
        super.getGridAreaProperties(gridRowInstance, epfCrossTab);
        gridRowInstance.setRowNumber(rowNumber);
        gridRowInstance.setGrandTotal(isGrandTotal);
        return gridRowInstance;
    }

    /*
     * Constructor
     */

    EPFCrossTabRow() {
        rowNumber = 0;
        isGrandTotal = false;
    }

    /**
     * The row number follows the shared fields. The trailing flags byte is optional and only its
     * lowest bit is read, so flags 1 marks a grand-total row and a missing byte leaves the flag
     * false.
     */
    boolean load(TSLVReader tslvReader) {
        boolean[] isEnd = { false };
        isEnd[0] = super.loadBase(tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }
        rowNumber = tslvReader.read8_16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        if (tslvReader.unreadBytesForCurRec() > 0) {
            byte flags = (byte) tslvReader.readByte(isEnd);
            if (isEnd[0]) {
                return isEnd[0];
            }
            isGrandTotal = (flags & 1) != 0;
        }
        return isEnd[0];
    }

    @Override
    void printInfo() {
        // Any exception raised while printing is logged and written to standard error instead of
        // passing to the caller.
        try {
            super.printInfo();
            System.out.println("EPFCrossTabRow.rowNumber: " + rowNumber);
            System.out.println("EPFCrossTabRow.isGrandTotal: " + isGrandTotal);
        } catch (Exception e) {
            logger.error("Unable to print Cross Tab Row info", e);
            System.err.println("Exception: " + e);
        }
    }

    protected short rowNumber;
    protected boolean isGrandTotal;

    private static final WebReportLogger logger = new WebReportLogger(
            EPFCrossTabRow.class);
}
