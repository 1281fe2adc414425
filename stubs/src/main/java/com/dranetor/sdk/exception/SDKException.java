/* Stand-in for the enterprise server SDK (outside library, not available here): the checked exception that the server SDK throws. */
package com.dranetor.sdk.exception;

public class SDKException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SDKException(String message)
    {
        super(message);
    }

    public SDKException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
