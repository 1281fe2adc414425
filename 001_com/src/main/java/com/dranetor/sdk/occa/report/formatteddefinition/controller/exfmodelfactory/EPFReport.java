package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

import java.util.Hashtable;
import java.util.Vector;

/*
 * In EPF file, info from each sub report is saved in a separate block
 */

class EPFReport {

    /**
     * index of the corresponding report block in file which contains report structure
     */
    private short reportBlockIndex = 0;

    /**
     * number of images in this report
     */
    private short nImages = 0;

    /**
     * number of groups of the report
     */
    private short nGroups = 0;

    /**
     * vector of report objects template for image, text, and drawing etc. Each report object has its own type.
     */
    private Vector<EPFReportObjectBase> reportObjects = new Vector<EPFReportObjectBase>();
    
    /**
     * vector of section objects template for building sections
     */
    private Vector<EPFSectionObject> sectionObjects = new Vector<EPFSectionObject>();
    
    /**
     * vector of totaller nodeids
     */
    private Vector<EPFTotallerNodeID> totallerNodeIDs = new Vector<EPFTotallerNodeID>();

    /**
     * collection of images
     */
    private final EPFImageCollection imageCollection = new EPFImageCollection();
    
    /**
     * map of Flash objects template,
     * key is field index and value is related EPFSwfImage.
     */
    private Hashtable<Integer, EPFSWFImage>  swfImages = new Hashtable<Integer, EPFSWFImage>();  

    /**
     * true if this is a sub report if false, it is the primary report
     */
    private boolean isSubreport = false;

    void addImage(EPFImage image) {
        imageCollection.addImage(image);
    }

    /**
     * @param imageIndex Field index of a swf field
     * @param image EPFSwfImage of that field
     */
    void addSwfImage(int imageIndex, EPFSWFImage image) {
        swfImages.put(new Integer (imageIndex), image);
    }

    void addReportObject(EPFReportObjectBase reportObject) {
        reportObjects.addElement(reportObject);
    }

    void addSectionObject(EPFSectionObject sectionObject) {
        sectionObjects.addElement(sectionObject);
    }

    void addTotallerNodeID(EPFTotallerNodeID totallerNodeID) {
        totallerNodeIDs.addElement(totallerNodeID);
    }
    
    int getSwfImagesCount() {
        return swfImages.size();
    }
    
    EPFSWFImage getNthSwfImage(int index) {
        return swfImages.get(new Integer(index));
    }

    EPFImage getNthImage(int index) {
        return imageCollection.getNthImage(index);
    }

    EPFReportObjectBase getNthReportObject(int index) {
        EPFReportObjectBase retObj = null;
        if (index >= 0 && index < reportObjects.size()) {
            retObj = reportObjects.elementAt(index);
        }
        return retObj;
    }

    EPFSectionObject getNthSectionObject(int index) {
        EPFSectionObject retObj = null;
        if (index >= 0 && index < sectionObjects.size()) {
            retObj = sectionObjects.elementAt(index);
        }
        return retObj;
    }

    EPFTotallerNodeID getNthTotallerNodeID(int index) {
        EPFTotallerNodeID retObj = null;
        if (index >= 0 && index < totallerNodeIDs.size()) {
            retObj = totallerNodeIDs.elementAt(index);
        }
        return retObj;
    }

    int getReportObjectsCount() {
        return reportObjects.size();
    }

    int getSectionObjectsCount() {
        return sectionObjects.size();
    }

    int getTotallerNodeIDsCount() {
        return totallerNodeIDs.size();
    }

    boolean isSubreport() {
        return isSubreport;
    }

    /**
     * load report data from file
     * 
     * @param tslvReader reader of the file
     * @return true if fail
     */
    boolean load(TSLVReader tslvReader) {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        reportBlockIndex = tslvReader.read8_16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        nImages = tslvReader.read8_16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        // group count is optional; read it only if the record has bytes left
        if (tslvReader.unreadBytesForCurRec() > 0) {
            nGroups = tslvReader.read8_16(isEnd);
        }

        return isEnd[0];
    }

    /**
     * debug helper function
     * 
     * print info about this report
     */
    void printInfo() {
        System.out.println("EPFReport.reportBlockIndex: " + reportBlockIndex);
        System.out.println("EPFReport.nImages: " + nImages);
        System.out.println("EPFReport.nGroups: " + nGroups);
        System.out.println("EPFReport.reportObjects: " + reportObjects.size());
        System.out.println("EPFReport.sectionObjects: " + sectionObjects.size());
        System.out.println("EPFReport.totallerNodeIDs: " + totallerNodeIDs.size());
        imageCollection.printInfo();
        System.out.println("EPFReport.isSubreport: " + isSubreport);
    }

    /**
     * @param newIsSubreport The isSubreport to set.
     */
    void setIsSubreport(boolean newIsSubreport) {
        isSubreport = newIsSubreport;
    }

}
