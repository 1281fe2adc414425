/* Stand-in for the prompting engine (outside library, not available here): a value given for a prompt: a discrete value, a range, or the null value. */
package com.torvevia.prompting.objectmodel.common;

import com.torvevia.lov.ILOVInfo;

import java.util.List;

public interface IPromptValue
{
    /** Whether this is the null value (no value at all). */
    boolean isNull();

    interface IDiscrete extends IPromptValue
    {
        /** @return the row of the list of values this value was picked from, or null */
        ILOVInfo.IRow getLOVRow();

        /** @return the values above this one in a hierarchical list of values (IDiscrete items), or null */
        List getAncestors();
    }

    interface IRange extends IPromptValue
    {
        /** @return the start, or null for no lower bound */
        IDiscrete getStartValue();

        /** @return the end, or null for no upper bound */
        IDiscrete getEndValue();

        boolean includeStart();

        boolean includeEnd();
    }

    /** A list of prompt values (IPromptValue items). */
    interface IPromptValueList extends List
    {
    }
}
