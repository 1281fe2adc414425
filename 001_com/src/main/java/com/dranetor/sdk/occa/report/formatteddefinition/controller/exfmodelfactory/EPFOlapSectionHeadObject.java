/*
 * Reads the shared definition of an OLAP section head: base fields, then tooltip, then object
 * name. It stops as soon as a step reports the end of the stream.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class EPFOlapSectionHeadObject
  extends EPFReportObjectBase
{
  EPFOlapSectionHeadObject()
  {
    objectType = EPFReportObjectType.olapSectionHead;
  }
  
  boolean load(TSLVReader reader)
  {
    boolean[] isEnd = { false };
    isEnd[0] = super.loadBase(reader);
    if (isEnd[0] == true) {
      return isEnd[0];
    }
    isEnd[0] = super.loadToolTip(reader);
    if (isEnd[0] == true) {
      return isEnd[0];
    }
    isEnd[0] = super.loadObjectName(reader);
    
    return isEnd[0];
  }
}
