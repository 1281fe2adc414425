/*
 * Loads an on-demand subreport placement from the record stream and later turns it into an
 * OnDemandSubreport model object. load reads the subreport base, display text, tab text, tooltip,
 * hyperlink and an optional bookmark in that order, then takes the subreport's index from the page
 * factory. getReportObjectInstance copies those values onto a new model object through
 * getInstanceProperties.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OnDemandSubreport;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

class EPFOOPSubreport
  extends EPFSubreportObjectInstanceBase
{
  private String displayString = null;
  private int onDemandSubreportIndex = 0;
  
  void getInstanceProperties(ReportObject instance)
    throws Exception
  {
    // A null argument reaches this check and throws; an instance of another class fails at the
    // cast before it.
    OnDemandSubreport oopSubreportInstance = (OnDemandSubreport)instance;
    if (oopSubreportInstance == null) {
      throw new Exception("Error in EPFOOPSubreport.getInstanceProperties: null oopSubreportInstance ---- [CRWEB00000031]");
    }
    super.getSubreportBaseProperties(oopSubreportInstance);
    oopSubreportInstance.setDisplayText(displayString);
    oopSubreportInstance.setSubreportIndex(onDemandSubreportIndex);
  }
  
  ReportObject getReportObjectInstance()
    throws Exception
  {
    OnDemandSubreport oopSubreportInstance = new OnDemandSubreport();
    getInstanceProperties(oopSubreportInstance);
    return oopSubreportInstance;
  }
  
  /**
   * Returns true when the stream ended; each step returns at once, so later fields keep their
   * defaults (null display text, index 0).
   */
  boolean load(EPFPageFactory pageFactory, TSLVReader reader)
  {
    boolean[] isEnd = { false };
    isEnd[0] = super.loadSubreportBase(pageFactory, reader);
    if (isEnd[0] == true) {
      return isEnd[0];
    }
    displayString = reader.readUTF8String(isEnd);
    if (isEnd[0] == true) {
      return isEnd[0];
    }
    isEnd[0] = super.loadTabText(reader);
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
    // Runs even when the bookmark read reports the end, so the index is recorded for every record
    // that gets this far.
    onDemandSubreportIndex = pageFactory.getOnDemandSubreportIndex();
    return isEnd[0];
  }
  
  void printInfo()
  {
    super.printInfo();
    System.out.println("EPFOOPSubreport.displayString: " + displayString);
    System.out.println("EPFOOPSubreport.onDemandSubreportIndex: " + onDemandSubreportIndex);
  }
}
