package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * This is a base class which holds the class properties shared among the image report  object instances in Embedded Page Format
 * 
 */
class EPFImageObjectInstanceBase extends EPFReportObjectInstanceBase
{
    /** The image index */
    protected short imageIndex = (short) -1;
    /** The corresponding EPFReport instance */
    protected EPFReport report;

    /**
     * Returns the index number of this image.
     * 
     * @return imageIndex
     */
    short getImageIndex()
    {
        return imageIndex;
    }

    /**
     * This method retrieves the instance properties.
     */
    void getInstanceProperties(ReportObject instance) throws Exception
    {
        super.getInstanceProperties(instance);

        Image image = (Image) instance;
        EPFImage epfImage = report.getNthImage(imageIndex);
        if (epfImage != null)
        {
            epfImage.getInstanceProperties(image);
        }
    }

    /**
     * Returns the EPFReport instance, to which this record refers.
     * 
     * @return report
     */
    EPFReport getReport()
    {
        return report;
    }

    /**
     * Loads data from the input stream into the corresponding class fields.
     * 
     * @param pageFactory
     * @param tin
     * @return true if the end of the stream is reached while loading; false otherwise.
     */
    boolean load(EPFPageFactory pageFactory, TSLVReader tin)
    {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        // Load generic information up to the report object format number.
        isEnd[0] = super.loadBase(pageFactory, tin);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        imageIndex = tin.read8_16(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        isEnd[0] = super.loadToolTip(tin);
        if (isEnd[0])
            return isEnd[0];

        isEnd[0] = super.loadHyperLink(tin);
        if (isEnd[0])
            return isEnd[0];

        if ((hasBookmark || hasPartsDrilldown) && (tin.unreadBytesForCurRec() > 0))
        {
            isEnd[0] = super.loadReportPartBookmark(tin);
        }

        report = pageFactory.getCurReport();

        return isEnd[0];
    }

    /**
     * Prints out data fields for debugging.
     */
    void printInfo()
    {
        super.printInfo();
        System.out.println("EPFImageObjectInstanceBase.imageIndex: " + imageIndex);
        System.out.println("EPFImageObjectInstanceBase.report: " + report);
        report.printInfo();
    }

    /**
     * Sets the index number for this image.
     * 
     * @param imageIndex
     */
    void setImageIndex(short imageIndex)
    {
        this.imageIndex = imageIndex;
    }

    /**
     * Sets the EPFReport to which this report object instance refers.
     * 
     * @param report
     */
    void setReport(EPFReport report)
    {
        this.report = report;
    }
}
