/* Stand-in for the report engine SDK (outside library, not available here): base of the checked exceptions that the SDK throws; carries a root cause identifier, an error code and a message. */
package com.dranetor.sdk.occa.report.lib;

public class ReportSDKExceptionBase extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String rootCauseIdentifier;
    private final int errorCode;

    public ReportSDKExceptionBase(String rootCauseIdentifier, int errorCode, String message)
    {
        super(message);
        this.rootCauseIdentifier = rootCauseIdentifier;
        this.errorCode = errorCode;
    }

    public ReportSDKExceptionBase(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        this.rootCauseIdentifier = rootCauseIdentifier;
        this.errorCode = errorCode;
    }

    public ReportSDKExceptionBase(int errorCode, String message)
    {
        this(null, errorCode, message);
    }

    public ReportSDKExceptionBase(int errorCode, String message, Throwable cause)
    {
        this(null, errorCode, message, cause);
    }

    /**
     * @return the error code of the failure
     */
    public int errorCode()
    {
        return errorCode;
    }

    /**
     * @return the identifier of the place where the failure was raised, or null
     */
    public String getRootCauseIdentifier()
    {
        return rootCauseIdentifier;
    }
}
