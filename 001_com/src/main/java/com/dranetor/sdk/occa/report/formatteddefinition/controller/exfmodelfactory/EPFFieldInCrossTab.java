/*
 * Loads a field that sits inside a grid and builds its model object with grid coordinates. It
 * reuses EPFField's readers for the field base, tooltip, hyperlink, raw data and bookmark. It
 * inserts a row and a column number after the field base and reads no trailing data context index.
 * getFieldInGridObjectInstance then creates a FieldInGrid or NumericFieldInGrid, places it
 * relative to the enclosing grid and gives it a generated name when it has none.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.NumericFieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * Class EPFFieldInCrossTab represents a field object in a grid in the formatted
 * definition.
 * 
 */
class EPFFieldInCrossTab extends EPFField {
    /**
     * Row and column are read right after the field base; both stay 0 if loading stops earlier.
     */
    private short rowNumber = 0;

    private short columnNumber = 0;

    EPFFieldInCrossTab() {
        kind = ReportObjectInstanceKind.fieldInGrid;
    }

    /**
     * Builds the model object from loaded state. Position is turned from section offsets into
     * offsets inside the given grid; for example, a field at x 150 in a grid at x 30 gets x 120.
     * An empty name is replaced by the grid's object name, row, column, x and y joined by hyphens,
     * such as Grid1-2-3-120-40.
     */
    ReportObject getFieldInGridObjectInstance(EPFReportObjectInstanceBase epfGridInstance) throws Exception {
        Field fieldInGridInstance;
        if (isNumeric) {
            fieldInGridInstance = new NumericFieldInGrid();
            getNumericFieldInstanceProperties((NumericFieldInGrid) fieldInGridInstance);
            ((NumericFieldInGrid) fieldInGridInstance).setRowNumber(rowNumber);
            ((NumericFieldInGrid) fieldInGridInstance).setColumnNumber(columnNumber);
        } else {
            fieldInGridInstance = new FieldInGrid();
            ((FieldInGrid) fieldInGridInstance).setRowNumber(rowNumber);
            ((FieldInGrid) fieldInGridInstance).setColumnNumber(columnNumber);

        }

        // Runs before setX and setY, so the grid-relative offsets set below are the final values.
        getInstanceProperties(fieldInGridInstance);

        int x = getXOffsetInSection() - epfGridInstance.getXOffsetInSection();
        int y = getYOffsetInSection() - epfGridInstance.getYOffsetInSection();

        fieldInGridInstance.setX(x);
        fieldInGridInstance.setY(y);

        //set the fieldInGrid Name
        if (fieldInGridInstance.getName().equals("")) { //$NON-NLS-1$
            String fieldName = epfGridInstance.getReportObject().getObjectName();
            fieldName += "-" + rowNumber; //$NON-NLS-1$
            fieldName += "-" + columnNumber; //$NON-NLS-1$
            fieldName += "-" + x; //$NON-NLS-1$
            fieldName += "-" + y; //$NON-NLS-1$
            fieldInGridInstance.setName(fieldName);
        }
        return fieldInGridInstance;
    }

    /**
     * Same sequence as EPFField.load, except that row and column follow the field base and no data
     * context index is read at the end; the stream layout depends on this order.
     */
    @Override
    boolean load(EPFPageFactory pageFactory, TSLVReader tslvReader) {
        boolean[] isEnd = new boolean[1];
        isEnd[0] = false;

        isEnd[0] = super.loadFieldBase(pageFactory, tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }

        rowNumber = tslvReader.read8_16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        columnNumber = tslvReader.read8_16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        isEnd[0] = super.loadToolTip(tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }

        isEnd[0] = super.loadHyperLink(tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }

        if (hasRawValue) {
            isEnd[0] = super.loadRawData(tslvReader);
            if (isEnd[0]) {
                return isEnd[0];
            }
        }

        if ((hasBookmark || hasPartsDrilldown) && (tslvReader.unreadBytesForCurRec() > 0)) {
            isEnd[0] = super.loadReportPartBookmark(tslvReader);
        }

        return isEnd[0];
    }

    /**
     * print class members for test purpose only
     */
    @Override
    void printInfo() {
        super.printInfo();

        System.out.println("EPFFieldInCrossTab.rowNumber: " + rowNumber);
        System.out.println("EPFFieldInCrossTab.columnNumber: " + columnNumber);
    }

}
