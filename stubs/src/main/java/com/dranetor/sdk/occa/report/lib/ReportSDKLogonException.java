/* Stand-in for the report engine SDK (outside library, not available here): the exception for a database logon that is missing or failed. */
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKLogonException extends ReportSDKException
{
    private static final long serialVersionUID = 1L;

    public ReportSDKLogonException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKLogonException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    public ReportSDKLogonException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKLogonException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public static void throwReportSDKLogonException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKLogonException
    {
        throw new ReportSDKLogonException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKLogonException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKLogonException
    {
        throw new ReportSDKLogonException(rootCauseIdentifier, errorCode, message, cause);
    }
}
