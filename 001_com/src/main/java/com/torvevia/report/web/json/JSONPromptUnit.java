package com.torvevia.report.web.json;

import com.torvevia.prompting.objectmodel.common.IPromptInfo;

import java.util.List;
import java.util.Locale;

/**
 * Renders a prompt unit and its prompts in JSON format.
 */
public class JSONPromptUnit extends JSONObject
{

    private static final String PROMPTS = "prompts";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String CASCADING = "isCascading";

    /**
     * Creates the JSON representation of a prompt unit.
     * @param promptUnit The prompt unit that will be rendered
     * @param locale Rendering Locale.
     * @param lovBatchSize The number of lov values to render for each prompt
     * @return JSONPromptUnit, or null if the unit is null or has no prompts
     */
    public static JSONPromptUnit Create(IPromptInfo.IPromptUnit promptUnit,
                                Locale locale,
                                int lovBatchSize)
    {
        if (promptUnit == null) {
            return null;
        }

        List prompts = promptUnit.getPrompts();

        if (prompts == null || prompts.size() < 1) {
            return null;
        }

        return new JSONPromptUnit(promptUnit, locale, lovBatchSize);
    }

    /**
     * Constructor that renders the given prompt unit in JSON format.
     * @param promptUnit The prompt unit whose info will be rendered
     * @param locale Rendering Locale.
     * @param lovBatchSize The number of lov values to render for each prompt
     */
    private JSONPromptUnit(IPromptInfo.IPromptUnit promptUnit,
                        Locale locale,
                        int lovBatchSize)
    {
        JSONArray promptsJSONArray = new JSONArray();

        String name = promptUnit.getPromptText();

        List prompts = promptUnit.getPrompts();

        for(int i = 0; i < prompts.size(); i++) {

            IPromptInfo prompt = (IPromptInfo)prompts.get(i);

            if (prompts.size() == 1) {
                name = prompt.getPromptText();
            }

            JSONPrompt promptJSON = JSONPrompt.Create(prompt, locale, lovBatchSize);
            promptsJSONArray.add(promptJSON);
        }

        this.put(ID, promptUnit.getUUID().toString());
        this.put(NAME, name);
        this.put(CASCADING, promptUnit.getDisplayType() == IPromptInfo.IPromptUnit.DisplayType.Cascading);
        this.put(PROMPTS, promptsJSONArray);
    }
}
