/*
 * Holds a drill-down view context read from one record, and copies it into a model ViewContext.
 * The fields start at -1 or null to mark them as not loaded. load fills them in a fixed order:
 * group path and name, drill-down level, report name, containing page number, containing group
 * path and name, then the x and y offsets. getViewContext copies all nine fields into the model
 * object, whatever state load left them in.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ViewContext;

class EPFViewContext
{
	private String  m_sGroupPath;
	private String  m_sGroupName;
	private short   m_nDrillDownLevel;
	private String  m_sReportName;
	private int     m_nContainingPageN;
	private String  m_sContainingGroupPath;
	private String  m_sContainingGroupName;
	private int     m_nXOffset;
	private int     m_nYOffset;

    EPFViewContext() {
    	m_sGroupPath = null;
    	m_sGroupName = null;
    	// These -1 and null values are passed on unchanged by getViewContext when the record had
    	// no body.
    	m_nDrillDownLevel = -1;
    	m_sReportName = null;
    	m_nContainingPageN = -1;
    	m_sContainingGroupPath = null;
    	m_sContainingGroupName = null;
    	m_nXOffset = -1;
    	m_nYOffset = -1;
    }

    String getContainingGroupName() {
        return m_sContainingGroupName;
    }
      String getContainingGroupPath(){
          return m_sContainingGroupPath;
      }

      int getContainingPageN(){
          return m_nContainingPageN;
      }

      short getDrillDownLevel(){
          return m_nDrillDownLevel;
      }

      String getGroupName(){
          return m_sGroupName;
      }

      String getGroupPath(){
          return m_sGroupPath;
      }

      String getReportName(){
          return m_sReportName;
      }

      /**
       * Builds a new ViewContext holding all nine fields, including any -1 or null left by a short
       * or empty record.
       */
      ViewContext getViewContext() throws Exception {
          ViewContext viewContext = new ViewContext();
          if (viewContext == null) {
				throw new Exception("Error in EPFViewContext.getViewContext: null viewContext ---- [CRWEB00000042]");
          }
          viewContext.setGroupPath(m_sGroupPath);
          viewContext.setGroupName(m_sGroupName);
          viewContext.setDrillDownLevel(m_nDrillDownLevel);
          viewContext.setReportName(m_sReportName);
          viewContext.setContainingPageN(m_nContainingPageN);
          viewContext.setContainingGroupPath(m_sContainingGroupPath);
          viewContext.setContainingGroupName(m_sContainingGroupName);
          viewContext.setXOffset(m_nXOffset);
          viewContext.setYOffset(m_nYOffset);
          return viewContext;
      }

      int getXOffset() {
        return m_nXOffset;
    }

      int getYOffset() {
        return m_nYOffset;
    }


    /**
     * A single unread-bytes check guards the whole body. If the record is empty, every field keeps
     * its sentinel. Otherwise all nine fields are read in order, and the first end-of-data stops
     * the load, leaving the remaining fields at their sentinels.
     */
    boolean load(TSLVReader tslvReader)
    {
        boolean[] isEnd = {false};

        if (tslvReader.unreadBytesForCurRec() > 0)
        {
            m_sGroupPath = tslvReader.readUTF8String(isEnd);
            if (isEnd[0])
                return isEnd[0];
            m_sGroupName = tslvReader.readUTF8String(isEnd);
            if (isEnd[0])
                return isEnd[0];
            m_nDrillDownLevel = tslvReader.read8_16(isEnd);
            if (isEnd[0])
                return isEnd[0];
            m_sReportName = tslvReader.readUTF8String(isEnd);
            if (isEnd[0])
                return isEnd[0];
            m_nContainingPageN = tslvReader.read16_32(isEnd);
            if (isEnd[0])
                return isEnd[0];
            m_sContainingGroupPath = tslvReader.readUTF8String(isEnd);
            if (isEnd[0])
                return isEnd[0];
            m_sContainingGroupName = tslvReader.readUTF8String(isEnd);
            if (isEnd[0])
                return isEnd[0];
            m_nXOffset = tslvReader.read16_32(isEnd);
            if (isEnd[0])
                return isEnd[0];
            // The last read needs no check of its own, because its end flag is exactly what the
            // method returns.
            m_nYOffset = tslvReader.read16_32(isEnd);
        }

        return isEnd[0];
    }
}
