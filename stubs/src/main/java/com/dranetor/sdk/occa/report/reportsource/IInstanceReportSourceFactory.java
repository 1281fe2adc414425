/* Stand-in for the report engine SDK (outside library, not available here): opens report sources for report instances held by the enterprise server. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public interface IInstanceReportSourceFactory
{
    IReportSource createReportSourceForTransientInstance(String instanceName) throws ReportSDKException;
}
