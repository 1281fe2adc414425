/*
 * Reads a subreport instance record and builds a Subreport model object from it. load saves the
 * page factory, then reads the shared subreport fields, a page index, the tool tip, hyperlink and
 * tab text, and, for bookmarks or parts drilldown, a report part bookmark. getReportObjectInstance
 * later uses the saved factory and page index to attach the subreport's page.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Subreport;

class EPFSubreport extends EPFSubreportObjectInstanceBase
{
    /**
     * getNthPage receives this value plus one; for example, index 0 fetches page 1.
     */
    protected short subreportPageIndex = 0;
    private EPFPageFactory epfFactory = null;

    void getInstanceProperties(ReportObject instance) throws Exception
    {
        Subreport subreportInstance = (Subreport) instance;

        if (subreportInstance == null) throw new Exception("Error in EPFSubreport.getInstanceProperties: null subreportInstance ---- [CRWEB00000038]");

        super.getSubreportBaseProperties(subreportInstance);
        // No page is attached when load has not run, which leaves the factory null, or when the
        // index is negative.
        if (epfFactory != null)
        {
            if (subreportPageIndex >= 0)
            {
                // exf's page number starts from 1
                // view page number starts from 0
                // adjust viewer page number
            	EPFPage epfPage = epfFactory.getNthPage(subreportPageIndex + 1);
                subreportInstance.setSubreportPage(epfPage.getPage());
            }
        }
    }

    ReportObject getReportObjectInstance() throws Exception
    {
        Subreport subreportInstance = new Subreport();
        getInstanceProperties(subreportInstance);
        return subreportInstance;
    }

    boolean load(EPFPageFactory in_pageFactory,  TSLVReader in_reader)
    {
        epfFactory = in_pageFactory;
        boolean [] isEndOfData = new boolean[1];
        isEndOfData[0] = false;

        // The reads follow the record layout: base fields, page index, tool tip, hyperlink, tab
        // text, then bookmark. End of data at any step stops every later read.
        isEndOfData[0] = super.loadSubreportBase(in_pageFactory, in_reader);
        if (isEndOfData[0]) return isEndOfData[0];
        subreportPageIndex = in_reader.read8_16(isEndOfData);
        if (isEndOfData[0]) return isEndOfData[0];

        // call baseclass method to load various properties
        isEndOfData[0] = super.loadToolTip(in_reader);
        if (isEndOfData[0]) return isEndOfData[0];
        isEndOfData[0] = super.loadHyperLink(in_reader);
        if (isEndOfData[0]) return isEndOfData[0];
        isEndOfData[0] = super.loadTabText(in_reader);
        if (isEndOfData[0]) return isEndOfData[0];
        if (hasBookmark || hasPartsDrilldown)
        {
			// check the number of unread bytes in the record before reading. See loadReportPartBookmark() 
        	if (in_reader.unreadBytesForCurRec() > 0)
       			isEndOfData[0] = super.loadReportPartBookmark(in_reader);
        }

        return isEndOfData[0];
    }

    void printInfo()
    {
        super.printInfo();
        System.out.println("EPFSubreport.subreportPageIndex: " + subreportPageIndex);
    }
}
