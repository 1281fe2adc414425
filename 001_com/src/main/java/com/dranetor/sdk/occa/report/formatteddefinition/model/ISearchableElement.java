package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.search.ISearchStrategy;

/**
 * A formatted element that can be searched for text.
 */
public interface ISearchableElement
{
    /**
     * Returns the strategy that searches this element.
     */
    ISearchStrategy getSearchStrategy();
}
