/* Stand-in for the prompting engine (outside library, not available here): what the user gave in the HTML prompts: the values field and the context fields, keeping what is set on it. */
package com.dranetor.sdk.prompting;

public class PromptingHTMLFeedback
{
    private String values;
    private String contextHandle;
    private String context;

    public PromptingHTMLFeedback()
    {
    }

    /** The content of the values field of the prompts. */
    public String getValues()
    {
        return values;
    }

    public void setValues(String values)
    {
        this.values = values;
    }

    public String getContextHandle()
    {
        return contextHandle;
    }

    public void setContextHandle(String contextHandle)
    {
        this.contextHandle = contextHandle;
    }

    public String getContext()
    {
        return context;
    }

    public void setContext(String context)
    {
        this.context = context;
    }
}
