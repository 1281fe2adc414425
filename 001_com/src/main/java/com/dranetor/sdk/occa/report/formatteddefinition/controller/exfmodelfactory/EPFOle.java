/*
 * Loads an OLE object's placement and turns it into an Ole model object with the shared
 * image-instance properties. load reads the base, the image index, tooltip, hyperlink, an optional
 * 16-bit value and an optional bookmark, then records the page factory's current report.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Ole;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

class EPFOle
  extends EPFImageObjectInstanceBase
{
  EPFOle()
  {
    kind = ReportObjectInstanceKind.ole;
  }
  
  ReportObject getReportObjectInstance()
    throws Exception
  {
    Ole instance = new Ole();
    getInstanceProperties(instance);
    return instance;
  }
  
  boolean load(EPFPageFactory pageFactory, TSLVReader reader)
  {
    boolean[] isEnd = { false };
    isEnd[0] = super.loadBase(pageFactory, reader);
    if (isEnd[0] == true) {
      return isEnd[0];
    }
    imageIndex = reader.read8_16(isEnd);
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
    // Skip an unused 16-bit value if present.
    if (reader.unreadBytesForCurRec() > 0)
    {
      reader.readInt16(isEnd);
      if (isEnd[0] == true) {
        return isEnd[0];
      }
    }
    // The bookmark is read only when hasBookmark or hasPartsDrilldown is set and bytes remain in
    // the current record.
    if (((hasBookmark) || (hasPartsDrilldown)) && 
      (reader.unreadBytesForCurRec() > 0)) {
      isEnd[0] = super.loadReportPartBookmark(reader);
    }
    // Reached only when no earlier step reported the end, so an early return leaves report as it
    // was.
    report = pageFactory.getCurReport();
    
    return isEnd[0];
  }
}
