/* Stand-in for the prompting engine (outside library, not available here): the prompts to show, rendered in some form (see IPromptingHTMLRenderResult). */
package com.dranetor.sdk.prompting;

public interface IPromptingRenderResult
{
}
