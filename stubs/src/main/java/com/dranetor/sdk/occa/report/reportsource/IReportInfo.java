/* Stand-in for the report engine SDK (outside library, not available here): what a report source tells about its report: when its data was fetched and its state. */
package com.dranetor.sdk.occa.report.reportsource;

import java.util.Date;

public interface IReportInfo
{
    /** When the report's data was last read; null if it has not been. */
    Date getDataFetchDateTime();

    IReportStateInfo getReportStateInfo();
}
