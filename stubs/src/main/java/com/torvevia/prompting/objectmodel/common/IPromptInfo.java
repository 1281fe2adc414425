/* Stand-in for the prompting engine (outside library, not available here): a prompt: what it asks for, what values it takes, its list of values and its current values. */
package com.torvevia.prompting.objectmodel.common;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVDataFetchOptions;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.prompting.exceptions.PromptingException;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public interface IPromptInfo
{
    UUID getUUID();

    String getPromptText();

    /** The (sub)report the prompt belongs to; empty for the main report. */
    String getReportName();

    PromptValueType getValueType();

    /** Whether the prompt may be left without a value. */
    boolean allowNoValues();

    boolean allowMultipleValues();

    boolean allowRangeValues();

    /** Whether values outside the list of values may be given. */
    boolean allowCustomValues();

    boolean allowNullValues();

    /** Whether a value of a hierarchical list may be picked at any level, not only a leaf. */
    boolean allowHierarchyValues();

    boolean isReadOnly();

    /** @return the largest value allowed, or null */
    IPromptValue.IDiscrete getMax();

    /** @return the smallest value allowed, or null */
    IPromptValue.IDiscrete getMin();

    /** @return the edit mask values must fit, or null */
    String getEditMask();

    ILOVInfo.ILOVMetadata getLOVMetadata();

    ILOVCursor getLOVCursor(ILOVDataFetchOptions options) throws PromptingException.FetchLOVException;

    /** A cursor over the children of the value that the path (the values from the top down) leads to. */
    ILOVCursor getHierarchicalLOVCursor(IPromptValue.IPromptValueList path, ILOVDataFetchOptions options)
        throws PromptingException.FetchLOVException;

    /** Whether the prompts that this one's list of values depends on are known. */
    boolean getIsPrerequisiteInfoAvailable();

    /** @return the prompts (IPromptInfo items) whose values this one's list of values depends on */
    Set getDirectPrerequisitePrompts();

    /** @return the values given (IPromptValue items), or null if none were */
    IPromptValue.IPromptValueList getCurrentValues();

    void setCurrentValues(IPromptValue.IPromptValueList values);

    /** A prompt for a report parameter. */
    interface IParameterPromptInfo extends IPromptInfo
    {
        String getParameterName();
    }

    /** Prompts shown together, e.g. the levels of a cascading list of values. */
    interface IPromptUnit
    {
        UUID getUUID();

        String getPromptText();

        /** @return the prompts (IPromptInfo items) of the unit */
        List getPrompts();

        /** @return the prompt of the unit with the given ID, or null */
        IPromptInfo getPrompt(UUID id);

        DisplayType getDisplayType();

        enum DisplayType
        {
            /** Each prompt on its own. */
            Single,
            /** Each prompt's list of values depends on the values of the ones before. */
            Cascading
        }
    }
}
