/* Stand-in for the report engine SDK (outside library, not available here): a request to find where a report part is in the report, keeping what is set on it. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.definition.ReportPartID;

public class ReportPartNavigationRequestContext extends RequestContext implements IReportPartNavigationRequestContext
{
    private final ReportPartID reportPart = new ReportPartID();

    public ReportPartNavigationRequestContext()
    {
    }

    public ReportPartID getReportPart()
    {
        return reportPart;
    }
}
