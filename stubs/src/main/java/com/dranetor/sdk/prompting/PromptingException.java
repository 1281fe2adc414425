/* Stand-in for the prompting engine (outside library, not available here): the exception that the prompt engine throws. */
package com.dranetor.sdk.prompting;

public class PromptingException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PromptingException(String message)
    {
        super(message);
    }

    public PromptingException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
