/* Stand-in for the prompting engine (outside library, not available here): how the rows of a list of values are fetched: live or saved data, and the filter they must pass. */
package com.torvevia.lov;

public interface ILOVDataFetchOptions
{
    /** Whether the values are read live rather than from the data saved with the report. */
    boolean isFetchLiveData();

    boolean isCaseInsensitive();

    /** Whether the search is left to the data source. */
    boolean isDelegatedSearch();

    /** @return the filter the rows must pass, or null for all rows */
    ILOVFilterExpression getFilterExpression();

    enum FilterType
    {
        /** The value equals one of the filter values. */
        EQUAL_TO,
        /** The value matches one of the filter patterns: * any text, ? one character, a backslash escapes the next character. */
        LIKE,
        /** The value starts with one of the filter values. */
        STARTSWITH
    }

    enum CompoundFilterType
    {
        AND, OR, NOT
    }

    /** A condition on the rows of a list of values. */
    interface ILOVFilterExpression
    {
    }
}
