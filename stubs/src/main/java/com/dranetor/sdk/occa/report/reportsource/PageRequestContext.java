/* Stand-in for the report engine SDK (outside library, not available here): a request for one page (1-based page number) of a report. */
package com.dranetor.sdk.occa.report.reportsource;

public class PageRequestContext extends RequestContext
{
    private int pageNumber = 1;
    private boolean allowIncompletePageCount;
    private Object htmlPageRenderOptions;

    public PageRequestContext()
    {
    }

    /** Copies the other request; from another page request also its page and options. */
    public PageRequestContext(IRequestContext other)
    {
        super(other);
        if (other instanceof PageRequestContext)
        {
            PageRequestContext page = (PageRequestContext) other;
            pageNumber = page.pageNumber;
            allowIncompletePageCount = page.allowIncompletePageCount;
            htmlPageRenderOptions = page.htmlPageRenderOptions;
        }
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    /** Whether the engine may answer before it has counted all pages. */
    public boolean isAllowIncompletePageCount()
    {
        return allowIncompletePageCount;
    }

    public void setAllowIncompletePageCount(boolean allowIncompletePageCount)
    {
        this.allowIncompletePageCount = allowIncompletePageCount;
    }

    /** The viewer's HTML render options for getHTMLPage (an object of the viewer, so Object here). */
    public Object getHTMLPageRenderOptions()
    {
        return htmlPageRenderOptions;
    }

    public void setHTMLPageRenderOptions(Object htmlPageRenderOptions)
    {
        this.htmlPageRenderOptions = htmlPageRenderOptions;
    }
}
