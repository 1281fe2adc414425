/* Stand-in for the prompting engine (outside library, not available here): a list of values that a prompt offers: its columns and which of them holds the value. */
package com.torvevia.lov;

import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueType;

import java.util.List;

public interface ILOVInfo
{
    List<IColumn> getColumns();

    /** The index of the column that holds the value; the others describe it. */
    int getValueIndex();

    /** Where the values come from: static values kept with the report, or read from a database. */
    enum Type
    {
        CRStatic, CRDynamic
    }

    interface IColumn
    {
        PromptValueType getValueType();

        boolean isInitiallyVisible();

        boolean isUserAllowedToChangeVisibility();
    }

    /** What a prompt's list of values is, before its rows are fetched. */
    interface ILOVMetadata extends ILOVInfo
    {
        boolean isHierarchical();

        Type getLOVType();
    }

    /** A row of a list of values: one prompt value for each column. */
    interface IRow extends List<IPromptValue>
    {
        IPromptValue getValueFromValueColumn();
    }
}
