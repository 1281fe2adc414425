/*
 * Marks a map analysis object by setting its object type to map.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

class EPFMapObject
  extends EPFAnalysisObjectBase
{
  EPFMapObject()
  {
    objectType = EPFReportObjectType.map;
  }
}
