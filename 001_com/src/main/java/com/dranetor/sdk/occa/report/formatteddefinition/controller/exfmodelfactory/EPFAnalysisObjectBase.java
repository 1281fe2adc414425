/*
 * Loads the common part of analysis-style report objects such as charts from a TSLV record. It
 * reads the base fields, then a grid type from the low four bits of a flag byte, then the tooltip
 * and object name, and finally an optional drill-down flag. Subclasses such as EPFChartObject only
 * set their object type and rely on this load.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.AnalysisGridType;

class EPFAnalysisObjectBase extends EPFReportObjectBase {
    private AnalysisGridType analysisType= AnalysisGridType.group;
    private boolean allowDrillDown= false;
    
    EPFAnalysisObjectBase() {
    }

    AnalysisGridType getAnalysisType() {
        return analysisType;
    }

    boolean load(TSLVReader tslvReader) {
        boolean[] isEnd= new boolean[1];
        isEnd[0]= false;
        super.loadBase(tslvReader);

        byte flags= (byte) tslvReader.readByte(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        // Only single bits are recognised: 1 is group, 2 crossTab, 4 detail and 8 olap. Any other
        // low nibble, such as 0 or 3, falls back to group, and the high four bits are ignored.
        switch (flags & 0x0f) {
        case 1:
            analysisType= AnalysisGridType.group;
            break;

        case 2:
            analysisType= AnalysisGridType.crossTab;
            break;

        case 4:
            analysisType= AnalysisGridType.detail;
            break;

        case 8:
            analysisType= AnalysisGridType.olap;
            break;

        default:
            analysisType= AnalysisGridType.group;
            break;
        }

        isEnd[0] = super.loadToolTip(tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }
        isEnd[0] = super.loadObjectName(tslvReader);
        // The drill-down byte is optional. When it is absent allowDrillDown stays false, and when
        // present only bit 0 counts.
        if ( tslvReader.unreadBytesForCurRec() > 0 ) {
        	byte allowDrillDownFlag = (byte) tslvReader.readByte(isEnd);
        	
        	if( isEnd[0] ) {
        		return isEnd[0];
        	}
        	
        	allowDrillDown = (allowDrillDownFlag & 1) == 1;
        }
        return isEnd[0];
    }

    void printInfo() {
        super.printInfo();
        System.out.println("EPFAnalysisObjectBase.analysisType: " + analysisType.toString());
    }

	public boolean getAllowDrillDown() {
		return allowDrillDown;
	}
}
