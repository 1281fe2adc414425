/* Stand-in for the report engine SDK (outside library, not available here): what a report source tells about its report, keeping what the engine sets on it. */
package com.dranetor.sdk.occa.report.reportsource;

import java.util.Date;

public class ReportInfo implements IReportInfo
{
    private Date dataFetchDateTime;
    private IReportStateInfo reportStateInfo;

    public ReportInfo()
    {
    }

    public Date getDataFetchDateTime()
    {
        return dataFetchDateTime;
    }

    public void setDataFetchDateTime(Date dataFetchDateTime)
    {
        this.dataFetchDateTime = dataFetchDateTime;
    }

    public IReportStateInfo getReportStateInfo()
    {
        return reportStateInfo;
    }

    public void setReportStateInfo(IReportStateInfo reportStateInfo)
    {
        this.reportStateInfo = reportStateInfo;
    }
}
