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
        super.loadBase(tin);

        // Load any ToolTip information
        super.loadToolTip(tin);

        // Load report object name
        super.loadObjectName(tin);

        return isEnd[0];
    }
}
