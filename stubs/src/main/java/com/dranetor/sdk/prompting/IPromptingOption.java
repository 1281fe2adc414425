/* Stand-in for the prompting engine (outside library, not available here): how the prompt engine is to prompt. */
package com.dranetor.sdk.prompting;

public interface IPromptingOption
{
    /** @return how the prompts are rendered as HTML */
    IPromptingHTMLRenderOption getRenderOption();
}
