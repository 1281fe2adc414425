/* Stand-in for the report engine SDK (outside library, not available here): a request to find where a report part (data context and object name) is in the report. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.definition.ReportPartID;

public interface IReportPartNavigationRequestContext extends IRequestContext
{
    /** The part to find; the caller fills in its name and data context. */
    ReportPartID getReportPart();
}
