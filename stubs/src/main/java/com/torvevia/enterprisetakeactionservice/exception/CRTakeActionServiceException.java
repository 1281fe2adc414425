/* Stand-in for the enterprise take-action service (outside library, not served here): the exception the take-action service throws, with the place it was raised and its error code. */
package com.torvevia.enterprisetakeactionservice.exception;

public class CRTakeActionServiceException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** What went wrong, broadly. */
    public enum ErrorCode
    {
        /** The service is not available. */
        notAvailable,
        /** The request to the service was not valid. */
        invalidRequest,
        /** The server failed to answer. */
        serverFailure
    }

    private final String rootCauseIdentifier;
    private final ErrorCode errorCode;

    public CRTakeActionServiceException(String rootCauseIdentifier, ErrorCode errorCode, String message)
    {
        super(message);
        this.rootCauseIdentifier = rootCauseIdentifier;
        this.errorCode = errorCode;
    }

    /** @return the identifier of the place where the failure was raised, or null */
    public String getRootCauseIdentifier()
    {
        return rootCauseIdentifier;
    }

    public ErrorCode getErrorCode()
    {
        return errorCode;
    }
}
