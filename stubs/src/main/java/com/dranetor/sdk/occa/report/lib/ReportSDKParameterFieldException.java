/* Stand-in for the report engine SDK (outside library, not available here): the exception for a parameter value that is missing or wrong. */
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKParameterFieldException extends ReportSDKException
{
    private static final long serialVersionUID = 1L;

    public ReportSDKParameterFieldException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKParameterFieldException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    public ReportSDKParameterFieldException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKParameterFieldException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public static void throwReportSDKParameterFieldException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKParameterFieldException
    {
        throw new ReportSDKParameterFieldException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKParameterFieldException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKParameterFieldException
    {
        throw new ReportSDKParameterFieldException(rootCauseIdentifier, errorCode, message, cause);
    }
}
