/* Stand-in for the prompting engine (outside library, not available here): how the rows of a list of values are fetched, keeping what is set on it; with the filters. */
package com.torvevia.lov;

import com.torvevia.prompting.objectmodel.common.IPromptValue;

import java.util.List;

public class LOVDataFetchOptions implements ILOVDataFetchOptions
{
    private boolean fetchLiveData = true;
    private boolean caseInsensitive;
    private boolean delegatedSearch;
    private ILOVFilterExpression filterExpression;

    public LOVDataFetchOptions()
    {
    }

    public boolean isFetchLiveData()
    {
        return fetchLiveData;
    }

    public void setFetchLiveData(boolean fetchLiveData)
    {
        this.fetchLiveData = fetchLiveData;
    }

    public boolean isCaseInsensitive()
    {
        return caseInsensitive;
    }

    public void setCaseInsensitive(boolean caseInsensitive)
    {
        this.caseInsensitive = caseInsensitive;
    }

    public boolean isDelegatedSearch()
    {
        return delegatedSearch;
    }

    public void setDelegatedSearch(boolean delegatedSearch)
    {
        this.delegatedSearch = delegatedSearch;
    }

    public ILOVFilterExpression getFilterExpression()
    {
        return filterExpression;
    }

    public void setFilterExpression(ILOVFilterExpression filterExpression)
    {
        this.filterExpression = filterExpression;
    }

    /** A condition on one column: its value compared with the filter values (any one may match). */
    public static class LOVFilter implements ILOVFilterExpression
    {
        private final FilterType filterType;
        private final ILOVInfo.IColumn column;
        private final IPromptValue.IPromptValueList values;

        public LOVFilter(FilterType filterType, ILOVInfo.IColumn column, IPromptValue.IPromptValueList values)
        {
            this.filterType = filterType;
            this.column = column;
            this.values = values;
        }

        public FilterType getFilterType()
        {
            return filterType;
        }

        public ILOVInfo.IColumn getColumn()
        {
            return column;
        }

        public IPromptValue.IPromptValueList getValues()
        {
            return values;
        }
    }

    /** Conditions joined: all (AND), any (OR), or not all (NOT) of them. */
    public static class LOVCompoundFilter implements ILOVFilterExpression
    {
        private final CompoundFilterType compoundFilterType;
        private final List filters;

        /**
         * @param filters the ILOVFilterExpression items joined
         */
        public LOVCompoundFilter(CompoundFilterType compoundFilterType, List filters)
        {
            this.compoundFilterType = compoundFilterType;
            this.filters = filters;
        }

        public CompoundFilterType getCompoundFilterType()
        {
            return compoundFilterType;
        }

        public List getFilters()
        {
            return filters;
        }
    }
}
