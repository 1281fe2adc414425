/* Stand-in for the prompting engine (outside library, not available here): the result of a prompting step. */
package com.dranetor.sdk.prompting;

public interface IPromptingResult
{
    /** @return 1 while prompting goes on (see getRenderResult), 0 when it is done (see getResolveUnits) */
    int getStatus();

    /** @return the prompts to show, or null when prompting is done */
    IPromptingRenderResult getRenderResult();

    /** @return what prompting resolved, or null while it goes on */
    IPromptingResolveUnits getResolveUnits();
}
