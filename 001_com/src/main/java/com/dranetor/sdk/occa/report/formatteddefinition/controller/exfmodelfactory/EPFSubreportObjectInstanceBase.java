/*
 * Shared loading and conversion for subreport instances. loadSubreportBase reads the general
 * instance fields and a font color index, which it resolves through the page factory; loadTabText
 * reads an optional tab text. getSubreportBaseProperties copies these, and the report name of the
 * linked subreport object, into a SubreportBase. Subclasses call these loaders in record order, as
 * EPFSubreport does.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.SubreportBase;

class EPFSubreportObjectInstanceBase extends EPFReportObjectInstanceBase
{
    private EPFFontColor fontColor = null;
    private String tabText = null;

    EPFSubreportObjectInstanceBase()
    {
        super();
        kind = ReportObjectInstanceKind.subreport;
    }

    /**
     * Requires a prior load, since fontColor is used directly. reportObject must also be an
     * EPFSubreportObject, or the cast throws ClassCastException.
     */
    void getSubreportBaseProperties(SubreportBase instance) throws Exception
    {
        super.getInstanceProperties(instance);

        instance.setFontColor(fontColor.getFontColor());
        instance.setTabText(tabText);

        EPFSubreportObject subrptObject = (EPFSubreportObject)reportObject;

        instance.setSubreportName(subrptObject.getReportName());
    }

    boolean loadSubreportBase(EPFPageFactory in_pageFactory, TSLVReader in_reader)
    {
        boolean [] isEndOfData = new boolean[1];
        isEndOfData[0] = false;

        // call baseclass method to load various properties
        isEndOfData[0] = super.loadBase(in_pageFactory, in_reader);
        if (isEndOfData[0]) return isEndOfData[0];

        short index = in_reader.read8_16(isEndOfData);

        // Font colors come from the page factory's shared table, so the record stores only an
        // index.
        fontColor = in_pageFactory.getNthFontColor(index);
        return isEndOfData[0];
    }

    boolean loadTabText(TSLVReader in_reader)
    {
        boolean [] isEndOfData = new boolean[1];
        isEndOfData[0] = false;

        // check the number of unread bytes in the record before reading. See loadReportPartBookmark() 
        if (in_reader.unreadBytesForCurRec() > 0)
        {
            tabText = in_reader.readUTF8String(isEndOfData);
        }
        // With no unread bytes, tabText stays null and false is returned.
        return isEndOfData[0];
    }

    /**
     * super.printInfo is not called; the inherited fields are listed here directly.
     */
    void printInfo()
    {
        System.out.println("EPFSubreportObjectInstanceBase.isSplitAtTop: " + isSplitAtTop);
        System.out.println("EPFSubreportObjectInstanceBase.isSplitAtBottom: " + isSplitAtBottom);
        System.out.println("EPFSubreportObjectInstanceBase.hasSavedSizeLocation: " + hasSavedSizeLocation);
        System.out.println("EPFSubreportObjectInstanceBase.isVisible: " + isVisible);
        System.out.println("EPFSubreportObjectInstanceBase.objectFormat: " + objectFormat);
        System.out.println("EPFSubreportObjectInstanceBase.adornment: " + adornment);
        System.out.println("EPFSubreportObjectInstanceBase.reportObject: " + reportObject);
        System.out.println("EPFSubreportObjectInstanceBase.xOffsetInSection: " + xOffsetInSection);
        System.out.println("EPFSubreportObjectInstanceBase.yOffsetInSection: " + yOffsetInSection);
        System.out.println("EPFSubreportObjectInstanceBase.width: " + width);
        System.out.println("EPFSubreportObjectInstanceBase.height: " + height);

        System.out.println("EPFSubreportObjectInstanceBase.fontColor: " + fontColor);
        System.out.println("EPFSubreportObjectInstanceBase.tabText: " + tabText);
    }


}
