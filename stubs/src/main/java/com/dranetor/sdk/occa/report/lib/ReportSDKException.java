/* Stand-in for the report engine SDK (outside library, not available here): the general exception that the SDK throws. */
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKException extends ReportSDKExceptionBase
{
    private static final long serialVersionUID = 1L;

    public ReportSDKException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    public ReportSDKException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public static void throwReportSDKException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKException
    {
        throw new ReportSDKException(rootCauseIdentifier, errorCode, message, cause);
    }

    public static void throwReportSDKException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKException(errorCode, message);
    }

    public static void throwReportSDKException(int errorCode, String message, Throwable cause) throws ReportSDKException
    {
        throw new ReportSDKException(errorCode, message, cause);
    }
}
