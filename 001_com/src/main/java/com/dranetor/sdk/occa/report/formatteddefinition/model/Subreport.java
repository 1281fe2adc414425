package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.search.ISearchStrategy;
import com.dranetor.sdk.occa.report.search.SearchChildrenStrategy;

import java.util.ArrayList;

/**
 * Subreport objects contain a subreport name and the page of the subreport.
 *
 */
public class Subreport extends SubreportBase implements IHasChildren, ISearchableElement
{
    private Page subreportPage;

    /**
     * Returns the subreport page object.
     * @return The subreport page object.
     */
    public Page getSubreportPage()
    {
        return subreportPage;
    }

    /**
     * @param newSubreportPage the subreport page
     */
    public void setSubreportPage(Page newSubreportPage)
    {
        subreportPage = newSubreportPage;
    }

    /**
     * Returns the text representation of Subreport.
     * @return The subreport name.
     */
    public String toString()
    {
        return super.toString();
    }

    public ArrayList getChildren() {

        ArrayList _children = new ArrayList();
        _children.add(subreportPage);
        return _children;
    }

    public ISearchStrategy getSearchStrategy() {
        return new SearchChildrenStrategy(this);
    }
}
