/* Stand-in for the report engine SDK (outside library, not available here): the exception for a sign-in to the enterprise server that is missing or failed. */
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKEnterpriseLogonException extends ReportSDKLogonException
{
    private static final long serialVersionUID = 1L;

    public ReportSDKEnterpriseLogonException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKEnterpriseLogonException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    public ReportSDKEnterpriseLogonException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKEnterpriseLogonException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public static void throwReportSDKEnterpriseLogonException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKEnterpriseLogonException
    {
        throw new ReportSDKEnterpriseLogonException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKEnterpriseLogonException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKEnterpriseLogonException
    {
        throw new ReportSDKEnterpriseLogonException(rootCauseIdentifier, errorCode, message, cause);
    }
}
