/*
 * Chart definition that reuses analysis-object loading and only fixes its object type.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

class EPFChartObject extends EPFAnalysisObjectBase {
    EPFChartObject() {
        objectType= EPFReportObjectType.chart;
    }
}
