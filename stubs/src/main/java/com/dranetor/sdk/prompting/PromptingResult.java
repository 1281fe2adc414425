/* Stand-in for the prompting engine (outside library, not available here): the result of a prompting step, keeping what it is given. */
package com.dranetor.sdk.prompting;

class PromptingResult implements IPromptingResult
{
    private final int status;
    private final IPromptingRenderResult renderResult;
    private final IPromptingResolveUnits resolveUnits;

    PromptingResult(int status, IPromptingRenderResult renderResult, IPromptingResolveUnits resolveUnits)
    {
        this.status = status;
        this.renderResult = renderResult;
        this.resolveUnits = resolveUnits;
    }

    public int getStatus()
    {
        return status;
    }

    public IPromptingRenderResult getRenderResult()
    {
        return renderResult;
    }

    public IPromptingResolveUnits getResolveUnits()
    {
        return resolveUnits;
    }
}
