/* Stand-in for the report engine SDK (outside library, not available here): what every request to a report source carries: the report state and whether the engine may fetch from its server. */
package com.dranetor.sdk.occa.report.reportsource;

public interface IRequestContextBase
{
    IReportStateInfo getReportStateInfo();

    void setReportStateInfo(IReportStateInfo reportStateInfo);

    boolean isFetchFromServer();

    void setFetchFromServer(boolean fetchFromServer);
}
