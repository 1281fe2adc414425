/* Stand-in for the prompting engine (outside library, not available here): what a report source hands the prompt engine besides the units, to look up more about them. The engine here takes all it needs from the units, so it asks nothing of it. */
package com.dranetor.sdk.prompting;

public interface IPromptingInfoProvider
{
}
