/* Stand-in for the report engine SDK (outside library, not available here): a request for the next page, from a start page on and in a direction, that holds a text. */
package com.dranetor.sdk.occa.report.reportsource;

public class FindTextRequestContext extends RequestContext
{
    private String text;
    private int pageNumber = 1;
    private SearchMode searchDirection = SearchMode.forward;

    public FindTextRequestContext()
    {
    }

    public FindTextRequestContext(IRequestContext other)
    {
        super(other);
        if (other instanceof FindTextRequestContext)
        {
            FindTextRequestContext find = (FindTextRequestContext) other;
            text = find.text;
            pageNumber = find.pageNumber;
            searchDirection = find.searchDirection;
        }
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /** The page the search starts at (1-based). */
    public int getPageNumber()
    {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    public SearchMode getSearchDirection()
    {
        return searchDirection;
    }

    public void setSearchDirection(SearchMode searchDirection)
    {
        this.searchDirection = searchDirection;
    }
}
