/*
 * Represents the head area of an OLAP grid and the text and field objects placed in it. Callers
 * add those object instances in order through addInOlapReportObjectInstance. getInstanceProperties
 * later builds each one against this head and appends the results, in the same order, to the model
 * head's list of in-head objects. load reads the head's own record: base fields, tooltip,
 * hyperlink and an optional bookmark.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGridSectionHead;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;

import java.util.Vector;

class EPFOlapSectionHead
  extends EPFReportObjectInstanceBase
{
  /**
   * Insertion order is kept, and it decides the order of the built in-head objects.
   */
  private Vector<EPFReportObjectInstanceBase> inOlapReportObjectInstances = new Vector<>();
  
  EPFOlapSectionHead()
  {
    kind = ReportObjectInstanceKind.olapGridSectionHead; }
  
  void addInOlapReportObjectInstance(EPFReportObjectInstanceBase objectInstance) { inOlapReportObjectInstances.addElement(objectInstance); }
  

  Vector<EPFReportObjectInstanceBase> getInOlapReportObjectInstances() { return inOlapReportObjectInstances; }
  
  int getInOlapReportObjectInstancesCount() { return inOlapReportObjectInstances.size(); }
  
  void getInstanceProperties(ReportObject instance) throws Exception
  {
    super.getInstanceProperties(instance);
    
    OlapGridSectionHead olapSectHeadInstance = (OlapGridSectionHead)instance;
    if (olapSectHeadInstance == null) {
      throw new Exception("Error in EPFOlapSectionHead.getInstanceProperties: null olapSectHeadInstance ---- [CRWEB00000029]");
    }
    ReportObjects rtReportObjects = olapSectHeadInstance.getInSectHeadObjects();
    
    ReportObject rtReportObject = null;
    EPFReportObjectInstanceBase epfObjectInstance = null;
    for (int i = 0; i < inOlapReportObjectInstances.size(); i++)
    {
      epfObjectInstance = inOlapReportObjectInstances.elementAt(i);
      // Text and field entries are built through their in-grid builders with this head passed in
      // as the container; the result is checked and then appended.
      if (epfObjectInstance.getKind() == ReportObjectInstanceKind.textInGrid)
      {
        rtReportObject = ((EPFTextInCrossTab)epfObjectInstance).getTextInGridObjectInstance(this);
      }
      else
      {
        if (epfObjectInstance.getKind() == ReportObjectInstanceKind.fieldInGrid) {
          rtReportObject = ((EPFFieldInCrossTab)epfObjectInstance).getFieldInGridObjectInstance(this);
        }
      }
      // A null result stops the whole build with an exception, so one entry that yields nothing
      // fails the head rather than leaving a gap in the list.
      if (rtReportObject == null) {
        throw new Exception("Error in EPFOlapSectionHead.getInstanceProperties: getReportObjectInstance() returns null reportObject ---- [CRWEB00000030]");
      }
      rtReportObjects.addElement(rtReportObject);
    }
  }
  
  /**
   * Returns null instead of throwing for an index below 0 or at or past the count.
   */
  EPFReportObjectInstanceBase getNthInOlapReportObjectInstance(int index)
  {
    if ((index < 0) || (index >= inOlapReportObjectInstances.size())) {
      return null;
    }
    EPFReportObjectInstanceBase epfReportObjectInstance = inOlapReportObjectInstances.elementAt(index);
    return epfReportObjectInstance;
  }
  
  ReportObject getReportObjectInstance() throws Exception
  {
    OlapGridSectionHead olapSectHeadInstance = new OlapGridSectionHead();
    getInstanceProperties(olapSectHeadInstance);
    
    return olapSectHeadInstance;
  }
  
  /**
   * Returns true when the stream ended; fields after that point keep their defaults.
   */
  boolean load(EPFPageFactory pageFactory, TSLVReader reader)
  {
    boolean[] isEnd = { false };
    isEnd[0] = super.loadBase(pageFactory, reader);
    if (isEnd[0] == true) {
      return isEnd[0];
    }
    isEnd[0] = super.loadToolTip(reader);
    if (isEnd[0] == true) {
      return isEnd[0];
    }
    isEnd[0] = super.loadHyperLink(reader);
    if (isEnd[0] == true) {
      return isEnd[0];
    }
    // The bookmark is read only when hasBookmark or hasPartsDrilldown is set and the current
    // record still has unread bytes.
    if (((hasBookmark) || (hasPartsDrilldown)) && 
      (reader.unreadBytesForCurRec() > 0)) {
      isEnd[0] = super.loadReportPartBookmark(reader);
    }
    return isEnd[0];
  }
}
