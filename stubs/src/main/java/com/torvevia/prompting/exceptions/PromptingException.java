/* Stand-in for the prompting engine (outside library, not available here): the exception that the prompting object model throws, with its kinds. */
package com.torvevia.prompting.exceptions;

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

    /** A list of values could not be fetched. */
    public static class FetchLOVException extends PromptingException
    {
        private static final long serialVersionUID = 1L;

        public FetchLOVException(String message)
        {
            super(message);
        }

        public FetchLOVException(String message, Throwable cause)
        {
            super(message, cause);
        }
    }

    /** A list of values depends on a prompt that has no value yet. */
    public static class PrerequisitePromptMissingValueException extends FetchLOVException
    {
        private static final long serialVersionUID = 1L;

        public PrerequisitePromptMissingValueException(String message)
        {
            super(message);
        }
    }
}
