/* Stand-in for the report engine SDK (outside library, not available here): a report source that can save and restore its state and hand out its document. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public interface IAdvancedReportSource extends IReportSource
{
    /** The report's client document; UnsupportedOperationException if the source has none. */
    Object getDocument() throws ReportSDKException;

    /** @return the source's state as a string; null or empty if there is none */
    String saveState() throws ReportSDKException;

    void loadState(String state) throws ReportSDKException;

    /**
     * @param groupPath the group that the record number counts in (the whole report for an empty path)
     * @param recordNumber the 0-based number of the record in that group
     * @param recordGroupPath the path of the record's innermost group, as the search found it
     * @param formula the selection formula that the record was found with
     * @return where the record shows in the pages of the whole report, or null when it does not
     */
    DestinationPageInfo mapRecordToPage(com.dranetor.sdk.occa.report.data.IGroupPath groupPath, int recordNumber,
        com.dranetor.sdk.occa.report.data.IGroupPath recordGroupPath, String formula) throws ReportSDKException;
}
