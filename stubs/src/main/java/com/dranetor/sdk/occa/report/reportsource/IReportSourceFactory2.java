/* Stand-in for the report engine SDK (outside library, not available here): opens report sources from a report string (a file path or URI). */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

public interface IReportSourceFactory2
{
    /** @return the report source (an IReportSource) */
    Object createReportSource(Object reportSource, Locale locale) throws ReportSDKException;
}
