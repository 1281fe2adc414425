package com.dranetor.sdk.occa.report.search;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ISearchableTextElement;

import java.util.Collection;

/**
 * Search algorithm for searching various objects in a report.
 */
public interface ISearchStrategy 
{
    /**
     * Implementation of the search strategy for the class implementing this interface.
     */
    boolean searchForString(SearchPath searchPath, SearchOptions searchOptions, String searchString);

    /**
     * Follows the given object path stack down to the element that holds the search hit.
     */
    ISearchableTextElement gotoSearchHit(Collection<Integer> objectPathStack);
}
