package com.torvevia.report.web.json;

/**
 * Thrown when JSON text cannot be parsed, or when a value asked for is missing or of another type.
 */
public class JSONException extends Exception
{
    private static final long serialVersionUID = 1L;

    public JSONException(String message)
    {
        super(message);
    }

    public JSONException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
