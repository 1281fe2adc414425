/* Stand-in for the prompting engine (outside library, not available here): how the prompt engine is to prompt, keeping what is set on it. */
package com.dranetor.sdk.prompting;

public class PromptingOption implements IPromptingOption
{
    private IPromptingHTMLRenderOption renderOption;

    public PromptingOption()
    {
    }

    public IPromptingHTMLRenderOption getRenderOption()
    {
        return renderOption;
    }

    public void setRenderOption(IPromptingHTMLRenderOption renderOption)
    {
        this.renderOption = renderOption;
    }
}
