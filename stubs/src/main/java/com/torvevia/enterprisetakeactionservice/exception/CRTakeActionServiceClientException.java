/* Stand-in for the enterprise take-action service (outside library, not served here): a failure of the take-action service caused by the request. */
package com.torvevia.enterprisetakeactionservice.exception;

public class CRTakeActionServiceClientException extends CRTakeActionServiceException
{
    private static final long serialVersionUID = 1L;

    public CRTakeActionServiceClientException(String rootCauseIdentifier, ErrorCode errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }
}
