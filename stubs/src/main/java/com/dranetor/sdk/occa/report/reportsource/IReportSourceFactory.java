/* Stand-in for the report engine SDK (outside library, not available here): opens report sources from a report object (a file path or URI) and turns that object to a string and back, so that a viewer can keep it in its state. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

public interface IReportSourceFactory
{
    /**
     * @param reportSource the report object
     * @param attachedData data the viewer keeps with the report (unused by some engines)
     * @param state the saved state of the source to restore; null or empty for none
     */
    IReportSource createReportSource(Object reportSource, Object attachedData, String state, Locale locale) throws ReportSDKException;

    /** @return the report object as a string, to be read back with stringToObject */
    String objectToString(Object reportSource) throws ReportSDKException;

    Object stringToObject(String reportSource) throws ReportSDKException;
}
