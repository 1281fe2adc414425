/* Stand-in for the report engine SDK (outside library, not available here): the exception for an error that the report server reports. */
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKServerException extends ReportSDKException
{
    private static final long serialVersionUID = 1L;

    public ReportSDKServerException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKServerException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    public ReportSDKServerException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKServerException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public static void throwReportSDKServerException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKServerException
    {
        throw new ReportSDKServerException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKServerException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKServerException
    {
        throw new ReportSDKServerException(rootCauseIdentifier, errorCode, message, cause);
    }
}
