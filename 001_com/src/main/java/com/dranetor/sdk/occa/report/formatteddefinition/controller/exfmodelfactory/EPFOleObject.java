/*
 * Marks a graphic report object as an OLE object by setting its type.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

class EPFOleObject
  extends EPFGraphicObject
{
  EPFOleObject()
  {
    objectType = EPFReportObjectType.ole;
  }
}
