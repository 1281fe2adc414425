/* Stand-in for the prompting engine (outside library, not available here): the prompts to show, rendered as HTML, keeping what it is given. */
package com.dranetor.sdk.prompting;

public class PromptingHTMLRenderResult implements IPromptingHTMLRenderResult
{
    private final String html;
    private final String submitMethod;

    public PromptingHTMLRenderResult(String html, String submitMethod)
    {
        this.html = html;
        this.submitMethod = submitMethod;
    }

    public String getHTML()
    {
        return html;
    }

    public String getSubmitMethod()
    {
        return submitMethod;
    }
}
