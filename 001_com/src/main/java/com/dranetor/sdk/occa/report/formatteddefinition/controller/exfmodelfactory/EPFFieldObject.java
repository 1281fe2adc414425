/*
 * Holds a field's definition-level data read from a TSLV record: name, value type, field type, and
 * the constant and print-time flags. EPFField reads them through package getters to fill model
 * fields and to choose how raw values are decoded.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;

/**
 * Class EPFFieldObject represents a field object in the formatted definition.
 * 
 */
class EPFFieldObject extends EPFReportObjectBase {
    private String fieldName = null;

    /**
     * Stays unknownField until load reads it; EPFField.loadRawData chooses its decoding from this
     * value.
     */
    private FieldValueType valueType = FieldValueType.unknownField;

    private FieldType fieldType = FieldType.unknown;

    private boolean isConstant = false;

    private boolean isPrintTime = false;

    EPFFieldObject() {
        objectType = EPFReportObjectType.field;
    }

    String getFieldName() {
        return fieldName;
    }

    FieldType getFieldType() {
        return fieldType;
    }

    FieldValueType getValueType() {
        return valueType;
    }

    boolean isConstant() {
        return isConstant;
    }

    boolean isPrintTime() {
        return isPrintTime;
    }

    /**
     * Reads base data, name, value type, one flag byte, tooltip and object name in that order,
     * returning as soon as the reader reports the end. Example: flags 0x23 gives field type from
     * 3, constant false and print-time true.
     */
    boolean load(TSLVReader tslvReader) {
        boolean[] isEnd = new boolean[1];
        isEnd[0] = false;

        /* 0 */
        super.loadBase(tslvReader);

        /* 1 */
        fieldName = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        /* 2 */
        valueType = FieldValueType.from_int(tslvReader.read8_16(isEnd));
        if (isEnd[0]) {
            return isEnd[0];
        }

        /* 3 */
        byte flags = (byte) tslvReader.readByte(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        /* lower nibble of flags is FieldType */
        fieldType = FieldType.from_int(flags & 0x0F);
        /* bit 4 is the isConstant flag */
        isConstant = ((flags & 0x10) != 0);
        /* bit 5 is the isPrintTime flag */
        isPrintTime = ((flags & 0x20) != 0);

        /* 4 */
        isEnd[0] = super.loadToolTip(tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }
        /* 5 */
        isEnd[0] = super.loadObjectName(tslvReader);

        return isEnd[0];
    }

    /**
     * print class members for test purpose only
     */
    @Override
    void printInfo() {
        super.printInfo();

        System.out.println("EPFFieldObject.fieldName: " + fieldName);
        System.out.println("EPFFieldObject.valueType: " + valueType.toString());
        System.out.println("EPFFieldObject.fieldType: " + fieldType.toString());
        System.out.println("EPFFieldObject.isConstant: " + isConstant);
        System.out.println("EPFFieldObject.isPrintTime: " + isPrintTime);
    }
}
