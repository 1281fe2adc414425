/*
 * Holds debug details read from a record: a print job id, a process id, a data timestamp string
 * and a debug record id. getDebugInformation copies them into a new DebugInformation model object
 * on each call.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DebugInformation;

class EPFDebugInformation
{

    String getDataDateTimeStamp()
    {
        return m_sDataDateTimeStamp;
    }

    DebugInformation getDebugInformation() throws Exception
    {
        DebugInformation debugInfo = new DebugInformation();
        if (debugInfo == null)
            throw new Exception("Error in EPFDebugInfomation.getDebugInformaiton: null debugInfo ---- [CRWEB00000024]");
        debugInfo.setPrintJobID(m_nPrintJobID);
        debugInfo.setProcessID(m_nProcessID);
        debugInfo.setDataDateTimeStamp(m_sDataDateTimeStamp);
        debugInfo.setDebugRecordID(m_nDebugRecordID);
        return debugInfo;
    }

    int getDebugRecordID()
    {
        return m_nDebugRecordID;
    }

    short getPrintJobID()
    {
        return m_nPrintJobID;
    }

    int getProcessID()
    {
        return m_nProcessID;
    }

    boolean load(TSLVReader tslvReader)
    {
        boolean isEnd[] = {
            false
        };
        // An empty record is accepted. Nothing is read, and the constructor defaults of -1 and
        // null remain.
        if (tslvReader.unreadBytesForCurRec() > 0)
        {
            // The fields appear in this order. The last read has no check after it because its end
            // state is returned directly.
            m_nPrintJobID = tslvReader.read8_16(isEnd);
            if (isEnd[0])
                return isEnd[0];
            m_nProcessID = tslvReader.read16_32(isEnd);
            if (isEnd[0])
                return isEnd[0];
            m_sDataDateTimeStamp = tslvReader.readUTF8String(isEnd);
            if (isEnd[0])
                return isEnd[0];
            m_nDebugRecordID = tslvReader.readInt32(isEnd);
        }
        return isEnd[0];
    }

    /*
     * Constructor
     */

    EPFDebugInformation()
    {
        // -1 and null mark values that were never read, which is what callers see when the record
        // has no bytes.
        m_nPrintJobID = -1;
        m_nProcessID = -1;
        m_sDataDateTimeStamp = null;
        m_nDebugRecordID = -1;
    }

    private short m_nPrintJobID;
    private int m_nProcessID;
    private String m_sDataDateTimeStamp;
    private int m_nDebugRecordID;
}
