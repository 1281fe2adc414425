/*
 * Reads the paragraph indents of a string field and copies them into a StringFieldFormat. load
 * reads four values in order: an older first-line indent, the left and right indents, and then the
 * first-line indent as a full 32-bit integer. getStringFieldFormat uses only the 32-bit first-line
 * indent, together with the left and right indents. The older value is kept only for its getter
 * and printInfo.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.StringFieldFormat;

class EPFStringFormat
{

    //first-line indent in the older 16/32-bit encoding; firstLineIndent
    //holds the value read as a full 32-bit integer
    private int firstLineIndent_old = 0;
    private int leftIndent = 0;
    private int rightIndent = 0;
    private int firstLineIndent = 0;

    int getFirstLineIndent()
    {
        return firstLineIndent;
    }

    int getFirstLineIndent_old()
    {
        return firstLineIndent_old;
    }

    int getLeftIndent()
    {
        return leftIndent;
    }

    int getRightIndent()
    {
        return rightIndent;
    }


    /**
     * Builds a new StringFieldFormat on each call, so callers never share one instance.
     */
    StringFieldFormat getStringFieldFormat()
    {
        StringFieldFormat rtStringFieldFormat = new StringFieldFormat();
        if (rtStringFieldFormat == null)
        {
            return null;
        }

        rtStringFieldFormat.setFirstLineIndent(firstLineIndent);
        rtStringFieldFormat.setLeftLineIndent(leftIndent);
        rtStringFieldFormat.setRightLineIndent(rightIndent);

        return rtStringFieldFormat;
    }

    boolean load(TSLVReader in_reader)
    {
        boolean [] isEndOfData = new boolean[1];
        isEndOfData[0] = false;

        // Each read returns early on end of data, so a truncated record leaves the later indents
        // at zero or at their values from an earlier load.
        firstLineIndent_old = in_reader.read16_32(isEndOfData);
        if (isEndOfData[0])return isEndOfData[0];

        leftIndent = in_reader.read16_32(isEndOfData);
        if (isEndOfData[0])return isEndOfData[0];

        rightIndent = in_reader.read16_32(isEndOfData);
        if (isEndOfData[0])return isEndOfData[0];

        firstLineIndent = in_reader.readInt32(isEndOfData);

        return isEndOfData[0];
    }

    void printInfo()
    {
        System.out.println("EPFStringFormat.firstLineIndent_old: " + firstLineIndent_old);
        System.out.println("EPFStringFormat.leftIndent: " + leftIndent);
        System.out.println("EPFStringFormat.rightIndent: " + rightIndent);
        System.out.println("EPFStringFormat.firstLineIndent: " + firstLineIndent);
    }

}
