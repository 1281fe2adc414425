/*
 * Holds the report URI, object name and data context of a report part bookmark read from the file
 * and turns them into a model ReportPartBookmark. load reads the three strings in that fixed
 * order; getReportPartBookmark copies whatever has been loaded into a new model object, so fields
 * not yet read are passed on as null.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportPartBookmark;

/**
 * Report Part Bookmark
 */

class EPFReportPartBookmark {

    /**
     * Null until load reads it, and stays null when the record has no unread bytes.
     */
    private String m_sReportURI;

    private String m_sObjectName;

    private String m_sDataContext;

    String getDataContext() {
        return m_sDataContext;
    }

    String getObjectName() {
        return m_sObjectName;
    }

    ReportPartBookmark getReportPartBookmark() throws Exception {
        ReportPartBookmark rptPartBookmark = new ReportPartBookmark();

        if (rptPartBookmark == null) {
            throw new Exception("Error in EPFReportPartBookmark.getReportPartBookmark: null rptPartBookmark ---- [CRWEB00000035]");
        }

        rptPartBookmark.setReportURI(m_sReportURI);
        rptPartBookmark.setObjectName(m_sObjectName);
        rptPartBookmark.setDataContext(m_sDataContext);

        return rptPartBookmark;
    }

    String getReportURI() {
        return m_sReportURI;
    }

    /**
     * Loads report URI, object name and data context from file
     * 
     * @param tslvReader reader of the file
     * @return true if fail
     */
    boolean load(TSLVReader tslvReader) {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        // When the record is already used up, all three strings stay null and false is returned.
        if (tslvReader.unreadBytesForCurRec() > 0) {
            m_sReportURI = tslvReader.readUTF8String(isEnd);
            // Stops at the first end of record, leaving later strings null and returning true.
            if (isEnd[0]) {
                return isEnd[0];
            }

            m_sObjectName = tslvReader.readUTF8String(isEnd);
            if (isEnd[0]) {
                return isEnd[0];
            }

            // The end flag from this last read becomes the return value.
            m_sDataContext = tslvReader.readUTF8String(isEnd);
            
        }

        return isEnd[0];
    }

}
