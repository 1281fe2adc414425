package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

/**
 * This class encapsulates an Flash object in Embedded Page Format
 * 
 */
public class EPFFlashObject extends EPFGraphicObject
{
    private boolean isEmbedded;

    /**
     * Default Constructor
     */
    EPFFlashObject()
    {
        this.objectType = EPFReportObjectType.flash;
    }

    /**
     * This method will parse the stream and load the data of this Flash Object
     * 
     * @param tin
     * 
     * @return true, if the stream ends; false else wise.
     */
    boolean load(TSLVReader tin)
    {
        if (super.load(tin))
            return true;

        boolean[] isEndStream = new boolean[1];

        int isEmbeddedField = tin.readByte(isEndStream);
        isEmbedded = (isEmbeddedField == 0x01);

        return isEndStream[0];
    }

    boolean isEmbedded()
    {
        return isEmbedded;
    }
}
