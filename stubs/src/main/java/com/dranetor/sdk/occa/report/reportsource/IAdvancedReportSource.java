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
}
