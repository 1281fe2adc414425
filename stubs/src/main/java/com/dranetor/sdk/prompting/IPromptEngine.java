/* Stand-in for the prompting engine (outside library, not available here): an engine that prompts the user for the values a report needs and resolves what the user gives. */
package com.dranetor.sdk.prompting;

public interface IPromptEngine
{
    /**
     * Starts prompting for the units. The result has status 1 and a render result (the prompts
     * to show) while values are needed, or status 0 and the resolved units when nothing is to be asked.
     */
    IPromptingResult startPrompting(IPromptingUnits units, IPromptingInfoProvider infoProvider, IPromptingOption option)
        throws PromptingException;

    /** Takes what the user gave for a prompting started before; the result is as for startPrompting. */
    IPromptingResult processPrompting(PromptingHTMLFeedback feedback) throws PromptingException;
}
