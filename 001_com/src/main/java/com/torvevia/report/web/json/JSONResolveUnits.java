/*
 * Applies client-posted prompt values to prompt units. Each element names a unit and its prompts
 * by UUID, and each matching prompt gets its current values from either a null marker or a values
 * array parsed by JSONPromptValues. Units and prompts with no match are skipped silently.
 */
package com.torvevia.report.web.json;

import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.reports.crprompting.CRPromptValue;

import java.util.List;
import java.util.UUID;

public class JSONResolveUnits extends JSONArray {
    /**
     * Keys of each unit object {id, prompts} and of each prompt object {id, isNull, values}.
     */
    private final static String VALUES                = "values";
    private final static String ID                    = "id";
    private final static String PROMPTS               = "prompts";
    private final static String IS_NULL               = "isNull";
    
    public static JSONResolveUnits Create (JSONArray promptData) {
        return new JSONResolveUnits(promptData);
    }
    
    private JSONResolveUnits(JSONArray promptData) {
        for (int i = 0; i < promptData.size(); i++) {
            add(promptData.get(i));
        }
    }

    // sets the prompt values on the units passed in and returns them
    public List toResolveUnits(List promptUnits) throws JSONException {
        // Each JSON unit is matched by a linear UUID search that takes the first match, and the
        // given list is updated in place; a malformed id fails with IllegalArgumentException from
        // UUID.fromString.
        for(int i = 0; i < this.size(); i++) {
            JSONObject promptUnitJSON = getJSONObject(i);
            
            String promptUnitIDString = promptUnitJSON.getString(ID);
            UUID promptUnitID = UUID.fromString(promptUnitIDString);
            
            JSONArray promptsArray = promptUnitJSON.getJSONArray(PROMPTS);
            
            IPromptInfo.IPromptUnit promptUnitFound = null;
            for (int j = 0; j < promptUnits.size(); j++) {
                IPromptInfo.IPromptUnit promptUnit = (IPromptInfo.IPromptUnit) promptUnits.get(j);
                if (promptUnit.getUUID().equals(promptUnitID)) {
                    promptUnitFound = promptUnit;
                    break;
                }
            }

            toResolveUnit(promptUnitFound, promptsArray); 
        }
        return promptUnits;
    }

    // sets the prompt values on the PromptUnit passed in
    private void toResolveUnit(IPromptInfo.IPromptUnit promptUnit, JSONArray promptsArray) throws JSONException {
        if (promptUnit == null) return;

        int nPrompts = promptsArray.size();
        for (int iPrompt = 0; iPrompt < nPrompts; iPrompt++ ) {
            JSONObject promptObject = promptsArray.getJSONObject(iPrompt);
            
            String promptIDString = promptObject.getString(ID);
            UUID promptID = UUID.fromString(promptIDString);

            IPromptInfo prompt = promptUnit.getPrompt(promptID);
            if (prompt == null) continue;
            
            // isNull is required; when it is true the values key is never read and the prompt gets
            // a one-element list holding the null value.
            boolean isNull = promptObject.getBoolean(IS_NULL);

            IPromptValue.IPromptValueList promptValues = null;
            if (isNull) {
                promptValues = new PromptValueList();
                promptValues.add(CRPromptValue.NULL);
            } else {
                JSONArray valuesArray = promptObject.getJSONArray(VALUES);
                
                JSONPromptValues promptValuesJSON = JSONPromptValues.Create(valuesArray);
                // The values are parsed against this prompt's value type and LOV metadata.
                promptValues = promptValuesJSON.toPromptValueList(prompt);
            }
            prompt.setCurrentValues(promptValues);
        }
    }
}
