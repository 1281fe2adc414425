/*
 * Holds one style sheet name, read as a UTF-8 string; EPFSectionOptions looks these up by index
 * through the page factory.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class EPFStyleSheetName
{
    private String name = null;

    String getName()
    {
        return name;
    }

    boolean load(TSLVReader in_reader)
    {
        boolean [] isEndOfData = new boolean[1];
        isEndOfData[0] = false;

        name = in_reader.readUTF8String(isEndOfData);
        return isEndOfData[0];
    }

}
