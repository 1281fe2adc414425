package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Blob;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * This class holds information pertaining to a graphic instance of a previously defined graphic.
 */
class EPFGraphic extends EPFReportObjectInstanceBase
{
    /**
     * Constructor
     */
    EPFGraphic()
    {
        // Set up the kind of report object
        this.kind = ReportObjectInstanceKind.blobField;
    }

    /**
     * Returns the corresponding report object instance(blob field).
     * 
     * @throws Exception
     */
    ReportObject getReportObjectInstance() throws Exception
    {
        Blob blob = new Blob();
        this.getInstanceProperties(blob); // inherited.

        return blob;
    }

    /**
     * Loads data from the input stream into the corresponding class fields.
     * 
     * @param pageFactory
     * @param tin
     * @return true if the end of the stream is reached while loading; false otherwise.
     */
    boolean load(EPFPageFactory pageFactory, TSLVReader tin)
    {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        // Load generic information up to the report object format number.
        isEnd[0] = super.loadBase(pageFactory, tin);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        if (tin.unreadBytesForCurRec() > 0)
        {
            isEnd[0] = super.loadToolTip(tin);
            if (isEnd[0])
                return isEnd[0];

            isEnd[0] = super.loadHyperLink(tin);
            if (isEnd[0])
                return isEnd[0];
        }

        if ((hasBookmark || hasPartsDrilldown) && (tin.unreadBytesForCurRec() > 0))
        {
            isEnd[0] = super.loadReportPartBookmark(tin);
        }

        if (tin.unreadBytesForCurRec() > 0)
        {
            this.fieldValueDataContextIndex = tin.read8_16(isEnd);
        }

        // Return true if we reach the end of the stream.
        return isEnd[0];
    }
}
