package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

/**
 * Graphic
 */
class EPFGraphicObject extends EPFReportObjectBase
{
    EPFGraphicObject()
    {
        this.objectType = EPFReportObjectType.graphic;
    }

    /**
     * Loads the generic, tooltip and object name information of this graphic object from the stream.
     */
    boolean load(TSLVReader tin)
    {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        // Load generic information
        isEnd[0] = super.loadBase(tin);
        if (isEnd[0])
            return isEnd[0];

        // Load any ToolTip information
        isEnd[0] = super.loadToolTip(tin);
        if (isEnd[0])
            return isEnd[0];

        // Load report object name
        isEnd[0] = super.loadObjectName(tin);

        return isEnd[0];
    }
}
