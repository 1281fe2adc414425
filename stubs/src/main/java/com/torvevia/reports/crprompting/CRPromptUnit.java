/* Stand-in for the prompting engine (outside library, not available here): a prompt unit holding the prompt of one report parameter. */
package com.torvevia.reports.crprompting;

import com.torvevia.prompting.objectmodel.common.IPromptInfo;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

final class CRPromptUnit implements IPromptInfo.IPromptUnit
{
    private final CRParameterPromptInfo prompt;
    private final UUID uuid;

    CRPromptUnit(CRParameterPromptInfo prompt)
    {
        this.prompt = prompt;
        this.uuid = CRParameterPromptInfo.nameUUID("unit", prompt.getReportName(), prompt.getParameterName());
    }

    public UUID getUUID()
    {
        return uuid;
    }

    public String getPromptText()
    {
        return prompt.getPromptText();
    }

    public List getPrompts()
    {
        return Collections.singletonList(prompt);
    }

    public IPromptInfo getPrompt(UUID id)
    {
        return prompt.getUUID().equals(id) ? prompt : null;
    }

    public DisplayType getDisplayType()
    {
        return DisplayType.Single;
    }
}
