/*
 * Builds a model Chart for a placed chart instance. Common instance properties come from the base
 * class, and the analysis type and drill-down permission are copied from the chart object
 * definition.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Chart;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

class EPFChart extends EPFImageObjectInstanceBase {
    EPFChart() {
        kind= ReportObjectInstanceKind.chart;
    }

    ReportObject getReportObjectInstance() throws Exception {
    	Chart chartInstance= new Chart();
        getInstanceProperties(chartInstance);
        // reportObject must be an EPFChartObject here, or the cast throws ClassCastException.
        EPFChartObject chartObject= (EPFChartObject) reportObject;
        
        chartInstance.setAnalysisType( chartObject.getAnalysisType() );
        chartInstance.setAllowDrillDown( chartObject.getAllowDrillDown() );
        
        return chartInstance ;
    }
}
