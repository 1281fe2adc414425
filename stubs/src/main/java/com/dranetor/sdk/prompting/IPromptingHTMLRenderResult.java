/* Stand-in for the prompting engine (outside library, not available here): the prompts to show, rendered as HTML. */
package com.dranetor.sdk.prompting;

public interface IPromptingHTMLRenderResult extends IPromptingRenderResult
{
    String getHTML();

    /** @return the JavaScript that submits the values given in the HTML */
    String getSubmitMethod();
}
