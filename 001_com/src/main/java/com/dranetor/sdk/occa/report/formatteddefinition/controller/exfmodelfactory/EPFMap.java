/*
 * Turns a loaded map object into a Map model instance: the shared image-instance properties are
 * copied first, then the analysis type and drill-down setting are taken from the EPFMapObject held
 * in reportObject.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Map;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

class EPFMap
  extends EPFImageObjectInstanceBase
{
  EPFMap()
  {
    kind = ReportObjectInstanceKind.map;
  }
  
  ReportObject getReportObjectInstance()
    throws Exception
  {
    Map instance = new Map();
    getInstanceProperties(instance);
    // This cast throws ClassCastException if reportObject holds any other object type.
    EPFMapObject epfMapObject = (EPFMapObject)reportObject;
    instance.setAnalysisType(epfMapObject.getAnalysisType());
    instance.setAllowDrillDown(epfMapObject.getAllowDrillDown());
    return instance;
  }
}
