/*
 * Reads the report-level definition of a subreport object: the base fields, then the subreport's
 * report name, tool tip and object name. EPFSubreportObjectInstanceBase casts its reportObject to
 * this type to get the subreport name.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class EPFSubreportObject extends EPFReportObjectBase
{
    private String reportName = null;

    EPFSubreportObject()
    {
        super();
        objectType = EPFReportObjectType.subreport;
    }

    String getReportName()
    {
        return reportName;
    }

    boolean load(TSLVReader in_reader)
    {
        boolean [] isEndOfData = new boolean[1];
        isEndOfData[0] = false;

        //call the base class 
        super.loadBase(in_reader);

        //now load my properties
        reportName = in_reader.readUTF8String(isEndOfData);
        if (isEndOfData[0])return isEndOfData[0];
        
        isEndOfData[0] = super.loadToolTip(in_reader);
        if (isEndOfData[0])return isEndOfData[0];
            
        // This read comes last, so its end-of-data flag is the result.
        isEndOfData[0] = super.loadObjectName(in_reader);

        return isEndOfData[0];
    }

    void printInfo()
    {
        super.printInfo();
        System.out.println("EPFSubreportObject.reportName: " + reportName);
    }
}
