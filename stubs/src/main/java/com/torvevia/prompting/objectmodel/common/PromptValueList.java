/* Stand-in for the prompting engine (outside library, not available here): a list of prompt values. */
package com.torvevia.prompting.objectmodel.common;

import java.util.ArrayList;
import java.util.Collection;

public class PromptValueList extends ArrayList implements IPromptValue.IPromptValueList
{
    private static final long serialVersionUID = 1L;

    public PromptValueList()
    {
    }

    /**
     * @param values the IPromptValue items to start with
     */
    public PromptValueList(Collection values)
    {
        super(values);
    }
}
