package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.tslvreader.TSLVHeaderData;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportPartBookmarkType;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportPartBookmark;

class EPFReportObjectInstanceBase {
    
    private static final WebReportLogger logger = new WebReportLogger(EPFReportObjectInstanceBase.class);

    /**
     * true if object is split at the top of the page
     */
    protected boolean isSplitAtTop = false;

    /**
     * true iff object is split at the bottom of the page
     */
    protected boolean isSplitAtBottom = false;

    /**
     * true if this object has saved size and location info
     */
    protected boolean hasSavedSizeLocation = false;

    /**
     * true if this object is visible
     */
    protected boolean isVisible = true;
    
    /**
     * true if this object has bookmark
     */
    protected boolean hasBookmark = false;
    
    /**
     * true if this object has drilldown
     */
    protected boolean hasPartsDrilldown = false;

    /**
     * object format of object
     */
    protected EPFObjectFormat objectFormat = null;

    /**
     * adornment of object
     */
    protected EPFAdornment adornment = null;

    /**
     * report object
     */
    protected EPFReportObjectBase reportObject = null;

    /**
     * x offset from left margin of section if hasSavedSizeLocation == true else, initialized to positionLeft of the
     * corresponding reportObject
     */
    protected int xOffsetInSection = 0;

    /**
     * y offset from top margin of section if hasSavedSizeLocation == true else, initialized to positionTop of the
     * corresponding reportObject
     */
    protected int yOffsetInSection = 0;

    /**
     * width of object if hasSavedSizeLocation == true else, initialized to width of the corresponding reportObject
     */
    protected int width = 0;

    /**
     * height of object if hasSavedSizeLocation == true else, initialized to height of the corresponding reportObject
     */
    protected int height = 0;

    /**
     * ToolTip, if any; null, otherwise
     */
    protected String toolTip = null;

    /**
     * HyperLink, if any; null, otherwise
     */
    protected String hyperLink = null;

    /**
     * Type of report object instance, whether default or field object
     */
    protected ReportObjectInstanceKind kind = ReportObjectInstanceKind.defaultKind;
    
    /**
     * report part bookmark
     */
    protected EPFReportPartBookmark reportPartBookmark = null;

    /**
     * index of TakeAction dataContext
     */
    protected int fieldValueDataContextIndex = -1;
    
    EPFAdornment getAdornment() {
        return adornment;
    }

    /**
     * @return Returns the hasSavedSizeLocation.
     */
    boolean getHasSavedSizeLocation() {
        return hasSavedSizeLocation;
    }

    /**
     * @return Returns the height.
     */
    int getHeight() {
        return height;
    }

    /**
     * @return Returns the hyperLink.
     */
    String getHyperLink() {
        return hyperLink;
    }

    /**
     * Copies the properties of this instance into the given report object.
     */
    void getInstanceProperties(ReportObject instance) throws Exception {
        // initialize instance properties
        instance.setSplitAtTop(isSplitAtTop);
        instance.setSplitAtBottom(isSplitAtBottom);
        instance.setVisible(isVisible);

        instance.setX(xOffsetInSection);
        instance.setY(yOffsetInSection);
        instance.setWidth(width);
        instance.setHeight(height);
        instance.setToolTip(getToolTip());
        instance.setHyperLink(hyperLink);
        instance.setAdornment(adornment.getAdornment());

        if (reportObject != null) {
            instance.setName(reportObject.getObjectName());
        }
        if (objectFormat != null) {
            instance.setStyleSheet(objectFormat.getStyleSheetName());
            instance.setEnableSplitAdornment(objectFormat.isSplitAdornment());
            instance.setHorizontalAlignment(objectFormat.getHorAlignment());
            instance.setCanGrow(objectFormat.isCanGrow());
            instance.setRotation(objectFormat.getRotation());
            // Check to see if the object is hidden by default
            instance.setVisible(isVisible && objectFormat.isVisibility());
            // set bit vectors
            instance.setOverriddenInfo(objectFormat.getDefaultsVector());
            instance.setTakeActionEnabled(objectFormat.isTakeActionEnabled());
        }
        
        if (reportPartBookmark != null) {
            ReportPartBookmark bkmark = reportPartBookmark.getReportPartBookmark();
            if (hasBookmark) {
                bkmark.setBookmarkType(ReportPartBookmarkType.bookmark);
            } else if (hasPartsDrilldown) {
                bkmark.setBookmarkType(ReportPartBookmarkType.drilldown);
            }
            instance.setReportPartBookmark(bkmark);
        }
        
        instance.setFieldValueDataContextIndex(fieldValueDataContextIndex);
    }

    /**
     * @return Returns the isVisible.
     */
    boolean getIsVisible() {
        return isVisible;
    }

    /**
     * @return Returns the kind.
     */
    ReportObjectInstanceKind getKind() {
        return kind;
    }

    /**
     * @return Returns the objectFormat.
     */
    EPFObjectFormat getObjectFormat() {
        return objectFormat;
    }

    /**
     * @return Returns the reportObject.
     */
    EPFReportObjectBase getReportObject() {
        return reportObject;
    }

    /**
     * @return null; subclasses return their report object instance.
     */
    ReportObject getReportObjectInstance() throws Exception {
        return null; // should be over-ridden
    }

    /**
     * @return Returns the isSplitAtBottom.
     */
    boolean getSplitAtBottom() {
        return isSplitAtBottom;
    }

    /**
     * @return Returns the isSplitAtTop.
     */
    boolean getSplitAtTop() {
        return isSplitAtTop;
    }

    /**
     * @return Returns the toolTip, or the report object's toolTip if this one is empty.
     */
    String getToolTip() {
        if (toolTip != null && toolTip.length() > 0) {
            return toolTip;
        }
        String parentTooltip = reportObject.getToolTip();
        return parentTooltip;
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
     * Load base-object-instance info From file
     * 
     * @param tslvReader reader of the file
     * @return true if fail
     */
    boolean loadBase(EPFPageFactory pageFactory, TSLVReader tslvReader) {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        short index;
        byte flags;

        flags = (byte) tslvReader.readByte(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        isSplitAtTop = ((flags & 1) != 0);
        isSplitAtBottom = ((flags & 2) != 0);
        hasSavedSizeLocation = ((flags & 4) != 0);
        isVisible = ((flags & 8) != 0);
        hasBookmark = ((flags & 16) != 0);
        hasPartsDrilldown = ((flags & 32) != 0);

        index = tslvReader.read8_16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        objectFormat = pageFactory.getNthObjectFormat(index);

        index = tslvReader.read8_16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        adornment = pageFactory.getNthAdornment(index);

        index = tslvReader.read8_16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        EPFReport report = pageFactory.getCurReport();
        reportObject = report.getNthReportObject(index);

        if (hasSavedSizeLocation) {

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
        } else {
            xOffsetInSection = reportObject.getXOffsetInSection();
            yOffsetInSection = reportObject.getYOffsetInSection();
            width = reportObject.getWidth();
            height = reportObject.getHeight();
        }

        return isEnd[0];
    }

    /**
     * Load hyperLink from file
     * 
     * @param tslvReader reader of the file
     * @return true if fail
     */
    boolean loadHyperLink(TSLVReader tslvReader) {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        if (tslvReader.unreadBytesForCurRec() > 0) { // if this property exists
            hyperLink = tslvReader.readUTF8String(isEnd);
        }
        return isEnd[0];
    }
    
    /**
     * Load Report Part Bookmark from file
     * 
     * @param tslvReader reader of the file
     * @return true if fail
     */
    boolean loadReportPartBookmark(TSLVReader tslvReader) {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        if (tslvReader.unreadBytesForCurRec() > 0) { // if this property exists
            TSLVHeaderData header;
            try {
                header = tslvReader.readNestedHeader(isEnd);
                if (isEnd[0]) {
                    return isEnd[0];
                }
            } catch (Exception e) {
                logger.error("Unable to load Report Part Bookmark", e);
                return isEnd[0];
            }
                        
            if (tslvReader.unreadBytesForCurRec() > 0) {
                if (header.recordType == 107) {
                    reportPartBookmark = new EPFReportPartBookmark();
                    isEnd[0] = reportPartBookmark.load(tslvReader);
                }
            }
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
     * print info in this report object instance Base
     */
    void printInfo() {
        System.out.println("EPFReportObjectInstanceBase.isSplitAtTop: " + isSplitAtTop);
        System.out.println("EPFReportObjectInstanceBase.isSplitAtBottom: " + isSplitAtBottom);
        System.out.println("EPFReportObjectInstanceBase.hasSavedSizeLocation: " + hasSavedSizeLocation);
        System.out.println("EPFReportObjectInstanceBase.isVisible: " + isVisible);
        System.out.println("EPFReportObjectInstanceBase.objectFormat: " + objectFormat);
        System.out.println("EPFReportObjectInstanceBase.adornment: " + adornment);
        System.out.println("EPFReportObjectInstanceBase.reportObject: " + reportObject);
        System.out.println("EPFReportObjectInstanceBase.xOffsetInSection: " + xOffsetInSection);
        System.out.println("EPFReportObjectInstanceBase.yOffsetInSection: " + yOffsetInSection);
        System.out.println("EPFReportObjectInstanceBase.width: " + width);
        System.out.println("EPFReportObjectInstanceBase.height: " + height);
        System.out.println("EPFReportObjectInstanceBase.toolTip: " + toolTip);
        System.out.println("EPFReportObjectInstanceBase.hyperLink: " + hyperLink);
        System.out.println("EPFReportObjectInstanceBase.kind: " + kind.toString());
        System.out.println("EPFReportObjectInstanceBase.takeActionDataContextIndex: " + fieldValueDataContextIndex);
    }

    /**
     * @param newXOffsetInSection The xOffsetInSection to set.
     */
    void setXOffsetInSection(int newXOffsetInSection) {
        xOffsetInSection = newXOffsetInSection;
    }

    /**
     * @param newYOffsetInSection The yOffsetInSection to set.
     */
    void setYOffsetInSection(int newYOffsetInSection) {
        yOffsetInSection = newYOffsetInSection;
    }

}
