/*
 * Holds one section name, read as a UTF-8 string; load returns the reader's end-of-data flag, and
 * getSectionName returns null before load.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class EPFSectionObject
{

    private String sectionName = null;

    String getSectionName()
    {
        return sectionName;
    }

    boolean load(TSLVReader in_reader)
    {
        boolean [] isEndOfData = new boolean[1];
        isEndOfData[0] = false;

        sectionName = in_reader.readUTF8String(isEndOfData);
        return isEndOfData[0];
    }

}
