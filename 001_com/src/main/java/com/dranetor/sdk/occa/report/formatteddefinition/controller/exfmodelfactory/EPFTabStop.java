/*
 * Reads one tab stop, an x offset followed by an alignment code, and turns it into a TabStop model
 * object. The alignment stays left until load replaces it.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabStop;

class EPFTabStop
{

    private int xOffset = 0;
    private Alignment alignment = Alignment.left;


    Alignment getAlignment()
    {
        return alignment;
    }
    
    
    /**
     * Builds a new TabStop on every call.
     */
    TabStop getTabStop()
    {
        TabStop tabStop = new TabStop();
        
        tabStop.setAlignment(alignment);
        tabStop.setXOffset(xOffset);
        
        return tabStop;
    }

    
    int getXOffset()
    {
        return xOffset;
    }
    

    boolean load(TSLVReader in_reader)
    {
        boolean [] isEndOfData = new boolean[1];
        isEndOfData[0] = false;

        xOffset = in_reader.read16_32(isEndOfData);
        // Returns here if the offset read reaches end of data, which leaves the alignment as it
        // was.
        if (isEndOfData[0])return isEndOfData[0];

        alignment = Alignment.from_int(in_reader.read8_16(isEndOfData));

        return isEndOfData[0];
    }

    void printInfo()
    {
        System.out.println("EPFTabStop.xOffset: " + xOffset);
        System.out.println("EPFTabStop.alignment: " + alignment.toString());
    }

}
