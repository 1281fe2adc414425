/*
 * Shared base for crosstab areas. loadBase reads position, size and background colour, and
 * getGridAreaProperties copies them onto a GridArea with coordinates rebased from the section to
 * the owning crosstab. Subclasses override getGridArea to build their specific area type.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridArea;

class EPFCrossTabAreaBase
{

    /**
     * Returns null in the base class. EPFCrossTab treats a null result as an error, so each
     * concrete area overrides this method.
     */
    GridArea getGridArea(EPFCrossTab epfCrossTab)
    {
        return null;
    }

    /*
     * Constructor
     */

    EPFCrossTabAreaBase()
    {
        xOffsetInSection = 0;
        yOffsetInSection = 0;
        width = 0;
        height = 0;
        backColor = null;
    }

    void getGridAreaProperties(GridArea instance, EPFCrossTab gridInstance)
    {
        // Offsets are stored relative to the section, so subtracting the crosstab's own offset
        // gives a position inside the grid. For example, an area at x 1500 in a crosstab at x 1000
        // gets x 500.
        instance.setX(xOffsetInSection - gridInstance.getXOffsetInSection());
        instance.setY(yOffsetInSection - gridInstance.getYOffsetInSection());
        instance.setWidth(width);
        instance.setHeight(height);
        instance.setBackColor(backColor);
    }

    /**
     * Reads x, y, width and height through read16_32 and then the colour, and stops early when the
     * end is reached. Subclass load methods call this before reading their own fields.
     */
    boolean loadBase(TSLVReader tslvReader)
    {
        boolean isEnd[] = {
            false
        };
        xOffsetInSection = tslvReader.read16_32(isEnd);
        if (isEnd[0])
            return isEnd[0];
        yOffsetInSection = tslvReader.read16_32(isEnd);
        if (isEnd[0])
            return isEnd[0];
        width = tslvReader.read16_32(isEnd);
        if (isEnd[0])
            return isEnd[0];
        height = tslvReader.read16_32(isEnd);
        if (isEnd[0])
            return isEnd[0];
        backColor = new CrColor(tslvReader.readColor(isEnd));
        return isEnd[0];
    }

    void printInfo()
    {
        System.out.println("EPFCrossTabAreaBase.xOffsetInSection: " + xOffsetInSection);
        System.out.println("EPFCrossTabAreaBase.yOffsetInSection: " + yOffsetInSection);
        System.out.println("EPFCrossTabAreaBase.width: " + width);
        System.out.println("EPFCrossTabAreaBase.height: " + height);
        System.out.println("EPFCrossTabAreaBase.backColor: " + backColor);
    }

    protected int xOffsetInSection;
    protected int yOffsetInSection;
    protected int width;
    protected int height;
    protected CrColor backColor;
}
