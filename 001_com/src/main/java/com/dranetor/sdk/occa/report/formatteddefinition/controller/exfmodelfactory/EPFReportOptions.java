package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ViewOptions;

class EPFReportOptions {

    /**
     * zoom factor
     */
    private short zoomFactor = 1;

    /**
     * whether the report has group tree
     */
    private boolean withGroupTree = true;

    /**
     * Creates a <code>ViewOptions</code> object and loads it with data from this <code>EPFReportOptions</code>.
     * 
     * @return a <code>ViewOptions</code> reference
     */
    ViewOptions getReportOptions() {

        ViewOptions viewOptions = new ViewOptions();
        if (viewOptions == null) {
            return null;
        }        
        viewOptions.setZoomFactor(zoomFactor);
        viewOptions.setWithGroupTree(withGroupTree);
        return viewOptions;
    }

    /**
     * @return Returns the zoomFactor.
     */
    short getZoomFactor() {
        return zoomFactor;
    }

    /**
     * @return Returns the withGroupTree.
     */
    boolean isWithGroupTree() {
        return withGroupTree;
    }

    /**
     * loads the data for this object from a <code>TSLVReader</code>.
     * 
     * @param tslvReader reader of the file
     * @return <code>true</code> if fail
     */
    boolean load(TSLVReader tslvReader) {

        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        byte flags;
        flags = (byte) tslvReader.readByte(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        withGroupTree = (flags & 1) != 0;

        zoomFactor = tslvReader.readInt16(isEnd);

        return isEnd[0];
    }

    /**
     * debug helper function print info about this report options
     */
    void printInfo() {
        System.out.println("EPFReportOptions.zoomFactor: " + zoomFactor);
        System.out.println("EPFReportOptions.withGroupTree: " + withGroupTree);
    }

}
