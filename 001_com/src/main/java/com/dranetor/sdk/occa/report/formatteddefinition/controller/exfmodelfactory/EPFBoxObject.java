/*
 * Loads a box report object definition: the base fields, one flag byte whose bit 0 sets
 * isTopBottomClosed, then the object name. No tooltip is read for boxes.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class EPFBoxObject extends EPFReportObjectBase {
    private boolean isTopBottomClosed;
    EPFBoxObject() {
        objectType= EPFReportObjectType.box;
    }

    boolean isTopBottomClosed() {
        return isTopBottomClosed;
    }

    boolean load(TSLVReader tslvReader) {
        boolean[] isEnd= new boolean[1];
        isEnd[0]= false;
        super.loadBase(tslvReader);

        byte flags= (byte) tslvReader.readByte(isEnd);

        // If input ends at the flag byte, the object name is not read.
        if (isEnd[0]) {
            return isEnd[0];
        }

        isTopBottomClosed=(flags &1) != 0;
        isEnd[0] = super.loadObjectName(tslvReader);
        return isEnd[0];
    }

    void printInfo() {
        super.printInfo();
        System.out.println("EPFBoxObject.isTopBottomClosed: " + isTopBottomClosed);
    }
}
