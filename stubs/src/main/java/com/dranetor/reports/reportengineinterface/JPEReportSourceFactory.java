/* Stand-in for the report engine (outside code, not available here): the factory that the viewer
   loads by name to open a report file of the engine's own format as a report source. */
package com.dranetor.reports.reportengineinterface;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IInstanceReportSourceFactory;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;

import java.io.File;
import java.util.Locale;

/**
 * Opens report files. A report is named by a java.io.File or by a path string: an absolute path
 * is taken as it is; a relative path is taken from the folder that the system property
 * {@code stubs.reports.dir} names (the working folder when it is not set). A report that the
 * enterprise server manages is named by its ID (alone or as {@code cecuid:///ID}): it is the file
 * ID.report in that folder.
 */
public class JPEReportSourceFactory implements IReportSourceFactory2, IReportSourceFactory, IInstanceReportSourceFactory,
    com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory
{
    private static final String MANAGED_REPORT_PREFIX = "cecuid:///";

    /** The system property that names the folder of the reports. */
    public static final String REPORTS_DIR_PROPERTY = "stubs.reports.dir";

    /** @return a JPEReportSource of the report file */
    public Object createReportSource(Object reportSource, Locale locale) throws ReportSDKException
    {
        File file;
        if (reportSource instanceof File)
        {
            file = (File) reportSource;
        }
        else if (reportSource instanceof String && ((String) reportSource).startsWith(MANAGED_REPORT_PREFIX))
        {
            file = new File(((String) reportSource).substring(MANAGED_REPORT_PREFIX.length()) + ".report");
        }
        else if (reportSource instanceof String && ((String) reportSource).trim().length() > 0)
        {
            file = new File(((String) reportSource).trim());
        }
        else
        {
            throw new ReportSDKException(0, "No report file is named: " + reportSource);
        }
        if (!file.isAbsolute())
        {
            file = new File(System.getProperty(REPORTS_DIR_PROPERTY, "."), file.getPath());
        }
        if (!file.isFile())
        {
            throw new ReportSDKException(0, "The report file " + file.getAbsolutePath() + " does not exist");
        }
        return new JPEReportSource(file, locale == null ? Locale.getDefault() : locale);
    }

    /**
     * Opens a report file as createReportSource(Object, Locale) does, then restores the saved state
     * of the source if one is given.
     */
    public IReportSource createReportSource(Object reportSource, Object attachedData, String state, Locale locale) throws ReportSDKException
    {
        JPEReportSource source = (JPEReportSource) createReportSource(reportSource, locale);
        if (state != null && state.length() > 0)
            source.loadState(state);
        return source;
    }

    /** @return the path of a report file (the string a report is named by stays as it is) */
    public String objectToString(Object reportSource) throws ReportSDKException
    {
        if (reportSource instanceof File)
            return ((File) reportSource).getPath();
        if (reportSource instanceof String)
            return (String) reportSource;
        throw new ReportSDKException(0, "Not a report file or path: " + reportSource);
    }

    /** @return the report's path as it was written: createReportSource takes it back */
    public Object stringToObject(String reportSource) throws ReportSDKException
    {
        return reportSource;
    }

    /** Opens the managed report with the given ID. */
    public Object openReportSource(String reportId, Locale productLocale, Locale documentLocale) throws SDKException
    {
        try
        {
            return createReportSource(MANAGED_REPORT_PREFIX + reportId, productLocale);
        }
        catch (ReportSDKException e)
        {
            throw new SDKException(e.getMessage(), e);
        }
    }

    /** Opens the managed report that the instance is named after. */
    public IReportSource createReportSourceForTransientInstance(String instanceName) throws ReportSDKException
    {
        return (IReportSource) createReportSource(MANAGED_REPORT_PREFIX + instanceName, Locale.getDefault());
    }
}
