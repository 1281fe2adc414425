/* Stand-in for the report engine SDK (outside library, not available here): what every request for report parts carries: the parts. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.definition.ReportPartIDs;

public interface ReportPartRequestContextBase
{
    ReportPartIDs getReportPartIDs();

    void setReportPartIDs(ReportPartIDs reportPartIDs);
}
