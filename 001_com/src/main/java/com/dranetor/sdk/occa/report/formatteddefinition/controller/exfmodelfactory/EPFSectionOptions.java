/*
 * Reads a section's style sheet reference and its defaults vector. The style sheet is stored as an
 * index, which load resolves to a name through the page factory's style sheet name table.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class EPFSectionOptions
{
    private String styleSheetName = null;
    private int defaultsVector;

    int getDefaultsVector()
    {
        return defaultsVector;
    }

    String getStyleSheetName()
    {
        return styleSheetName;
    }

    boolean load(EPFPageFactory in_pageFactory, TSLVReader in_reader)
    {
        boolean [] isEndOfData = new boolean[1];
        isEndOfData[0] = false;

        short styleSheetIndex = in_reader.readInt16(isEndOfData);
        if (isEndOfData[0])return isEndOfData[0];
        // Any negative index means no style sheet. A non-negative index whose lookup returns null
        // leaves the name unchanged.
        if (styleSheetIndex > -1)
        {
            EPFStyleSheetName epfStyleSheetName = in_pageFactory.getNthStyleSheetName(styleSheetIndex);
            if (epfStyleSheetName != null)
            {
                styleSheetName = epfStyleSheetName.getName();
            }
        }
        else
        {
            styleSheetName = null; //no style sheet
        }

        // Read last, so the end-of-data flag from this read becomes the result.
        defaultsVector = in_reader.readInt32(isEndOfData);

        return isEndOfData[0];
    }

    void printInfo()
    {
        System.out.println("EPFSectionOptions.styleSheetName: " + styleSheetName);
        System.out.println("EPFSectionOptions.defaultsVector: " + defaultsVector);
    }




}
