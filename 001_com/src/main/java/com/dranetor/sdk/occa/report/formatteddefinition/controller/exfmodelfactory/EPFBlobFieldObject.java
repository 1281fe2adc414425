/*
 * Loads a blob-field report object definition in order: the base fields, the field name as a UTF-8
 * string, then the tooltip and object name.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class EPFBlobFieldObject extends EPFReportObjectBase {
    private String fieldName= null;

    EPFBlobFieldObject() {
        objectType= EPFReportObjectType.blobField;
    }

    String getFieldName() {
        return fieldName;
    }

    boolean load(TSLVReader tslvReader) {
        boolean[] isEnd= new boolean[1];
        isEnd[0]= false;
        super.loadBase(tslvReader);
        fieldName= tslvReader.readUTF8String(isEnd);

        // If input ends at the field name, the tooltip and object name are not read and the method
        // returns true.
        if (isEnd[0]) {
            return isEnd[0];
        }

        isEnd[0] = super.loadToolTip(tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }
        isEnd[0] = super.loadObjectName(tslvReader);
        return isEnd[0];
    }

    void printInfo() {
        super.printInfo();
        System.out.println("EPFBlobField.fieldName: " + fieldName);
    }
}
