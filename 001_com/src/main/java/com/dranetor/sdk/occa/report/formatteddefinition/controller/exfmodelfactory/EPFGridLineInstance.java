package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLine;

/**
 * This class symbolizes the Grid Line Instances in a DHTML cross tab.
 * 
 */
class EPFGridLineInstance
{
    /** x position of gridline start */
    private int startX = 0;
    /** y position of gridline start */
    private int startY = 0;
    /** x position of gridline end */
    private int endX = 0;
    /** y position of gridline end */
    private int endY = 0;
    /** The corresponding grid line object */
    private EPFGridLine gridLine = null;

    /**
     * Creates a new GridLine instance and returns the corresponding OCA data model object to the user.
     * 
     * @param gridInstance
     * @return The corresponding OCA data model object.
     */
    GridLine getGridLine(EPFCrossTab gridInstance)
    {
        GridLine rtGridLine = new GridLine();

        rtGridLine.setX(startX - gridInstance.getXOffsetInSection());
        rtGridLine.setY(startY - gridInstance.getYOffsetInSection());
        rtGridLine.setWidth(endX - gridInstance.getXOffsetInSection() - rtGridLine.getX());
        rtGridLine.setHeight(endY - gridInstance.getYOffsetInSection() - rtGridLine.getY());
        rtGridLine.setColor(gridLine.getColor());
        rtGridLine.setLineStyle(gridLine.getLineStyle());
        return rtGridLine;
    }

    /**
     * Load stream data into a new EPFGridLineInstance class instance.
     * 
     * @param pageFactory
     * @param tin
     * @return true if loading goes beyond end of stream; false else wise.
     */
    boolean load(EPFPageFactory pageFactory, TSLVReader tin)
    {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        startX = tin.read16_32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        startY = tin.read16_32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        endX = tin.read16_32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        endY = tin.read16_32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        short gridLineIndex = tin.read8_16(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        this.gridLine = pageFactory.getNthGridLine(gridLineIndex);
        return isEnd[0];
    }

    /**
     * Prints out data fields for debugging purposes.
     */
    void printInfo()
    {
        System.out.println("EPFGridLineInstance.startX: " + startX);
        System.out.println("EPFGridLineInstance.startY: " + startY);
        System.out.println("EPFGridLineInstance.endX: " + endX);
        System.out.println("EPFGridLineInstance.endY: " + endY);
        System.out.println("EPFGridLineInstance.gridLine: " + gridLine);
        gridLine.printInfo();
    }
}
