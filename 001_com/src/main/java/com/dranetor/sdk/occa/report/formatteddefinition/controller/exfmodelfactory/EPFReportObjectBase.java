package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.PageMargins;

class EPFReportObjectBase {

    /**
     * x offset from left margin of section
     */
    protected int xOffsetInSection = 0;

    /**
     * y offset from top margin of section
     */
    protected int yOffsetInSection = 0;

    /**
     * width of object
     */
    protected int width = 0;

    /**
     * height of object
     */
    protected int height = 0;

    /**
     * page margins
     */
    protected PageMargins pageMargins = new PageMargins(0, 0, 0, 0);

    /**
     * ToolTip, if any; null, otherwise
     */
    protected String toolTip = null;

    /**
     * object name of the report object, if any; null, otherwise
     */
    protected String objectName = null;

    /**
     * type of report object
     */
    protected EPFReportObjectType objectType;

    /**
     * @return Returns the height.
     */
    int getHeight() {
        return height;
    }

    /**
     * @return Returns the objectName.
     */
    String getObjectName() {
        return objectName;
    }

    /**
     * @return Returns the objectType.
     */
    EPFReportObjectType getObjectType() {
        return objectType;
    }

    /**
     * @return Returns the pageMargins.
     */
    PageMargins getPageMargins() {
        return pageMargins;
    }

    /**
     * @return Returns the toolTip.
     */
    String getToolTip() {
        return toolTip;
    }

    /**
     * @return Returns the width.
     */
    int getWidth() {
        return width;
    }

    /**
     * @return Returns the xOffsetInSection.
     */
    int getXOffsetInSection() {
        return xOffsetInSection;
    }

    /**
     * @return Returns the yOffsetInSection.
     */
    int getYOffsetInSection() {
        return yOffsetInSection;
    }

    /**
     * Load base object info From file
     * 
     * @param tslvReader reader of the file
     * @return true if fail
     */
    boolean loadBase(TSLVReader tslvReader) {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        xOffsetInSection = tslvReader.read16_32(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        yOffsetInSection = tslvReader.read16_32(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        width = tslvReader.read16_32(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        height = tslvReader.read16_32(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        pageMargins.leftMargin = tslvReader.read16_32(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        pageMargins.topMargin = tslvReader.read16_32(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        pageMargins.rightMargin = tslvReader.read16_32(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        pageMargins.bottomMargin = tslvReader.read16_32(isEnd);

        return isEnd[0];
    }

    /**
     * Load object name from file
     * 
     * @param tslvReader reader of the file
     * @return true if fail
     */
    boolean loadObjectName(TSLVReader tslvReader) {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        if (tslvReader.unreadBytesForCurRec() > 0) { // if this property exists
            objectName = tslvReader.readUTF8String(isEnd);
        }
        return isEnd[0];
    }

    /**
     * Load tooltip from file
     * 
     * @param tslvReader reader of the file
     * @return true if fail
     */
    boolean loadToolTip(TSLVReader tslvReader) {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        if (tslvReader.unreadBytesForCurRec() > 0) { // if this property exists
            toolTip = tslvReader.readUTF8String(isEnd);
        }
        return isEnd[0];
    }

    /**
     * debug helper function
     * 
     * print info about this report object Base
     */
    void printInfo() {
        System.out.println("EPFReportObjectBase.xOffsetInSection: " + xOffsetInSection);
        System.out.println("EPFReportObjectBase.yOffsetInSection: " + yOffsetInSection);
        System.out.println("EPFReportObjectBase.width: " + width);
        System.out.println("EPFReportObjectBase.height: " + height);
        System.out.println("EPFReportObjectBase.pageMargins.leftMargin: " + pageMargins.leftMargin);
        System.out.println("EPFReportObjectBase.pageMargins.topMargin: " + pageMargins.topMargin);
        System.out.println("EPFReportObjectBase.pageMargins.rightMargin: " + pageMargins.rightMargin);
        System.out.println("EPFReportObjectBase.pageMargins.bottomMargin: " + pageMargins.bottomMargin);
        System.out.println("EPFReportObjectBase.toolTip: " + toolTip);
        System.out.println("EPFReportObjectBase.objectName: " + objectName);
        System.out.println("EPFReportObjectBase.objectType: " + objectType.toString());
    }

}
