/* Stand-in for the enterprise server SDK (outside library, not available here): opens report sources for the reports that the server manages. */
package com.dranetor.sdk.occa.managedreports;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

public interface IReportSourceFactory
{
    /** @return the report source (an IReportSource) of the report with the given ID */
    Object openReportSource(String reportId, Locale productLocale, Locale documentLocale) throws SDKException;
}
