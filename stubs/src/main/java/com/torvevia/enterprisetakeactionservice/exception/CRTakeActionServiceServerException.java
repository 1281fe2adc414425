/* Stand-in for the enterprise take-action service (outside library, not served here): a failure of the take-action service on the server. */
package com.torvevia.enterprisetakeactionservice.exception;

public class CRTakeActionServiceServerException extends CRTakeActionServiceException
{
    private static final long serialVersionUID = 1L;

    public CRTakeActionServiceServerException(String rootCauseIdentifier, ErrorCode errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }
}
