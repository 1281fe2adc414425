package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;

/**
 * This class symbolizes the Grid Line records in a DHTML cross tab. Each EPFGridLineInstance has a pointer to an
 * EPFGridLine instance.
 * 
 */
class EPFGridLine
{
    /** Grid line style */
    private LineStyle style = LineStyle.noLine;
    /** Grid line color */
    private CrColor color = null;

    /**
     * Returns the color object
     * 
     * @return The grid line color.
     */
    CrColor getColor()
    {
        return color;
    }

    /**
     * Returns the grid line style
     * 
     * @return The grid line style.
     */
    LineStyle getLineStyle()
    {
        return style;
    }

    /**
     * Load the stream data into this instance of EPFGridLine object.
     * 
     * @param tin
     *            The stream used to create the object
     * @return true if the data when loading a record goes beyond the end of the input stream; false else wise.
     */
    boolean load(TSLVReader tin)
    {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        style = LineStyle.from_int(tin.read8_16(isEnd));
        if (isEnd[0])
        {
            return isEnd[0];
        }

        color = new CrColor(tin.readColor(isEnd));
        return isEnd[0];
    }

    /**
     * Prints out data fields for debugging.
     */
    void printInfo()
    {
        System.out.println("EPFGridLine.style: " + style.toString());
        System.out.println("EPFGridLine.color: " + color);
    }
}
