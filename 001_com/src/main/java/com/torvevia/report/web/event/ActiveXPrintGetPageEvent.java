/*
 * Carries a client request for one page during ActiveX printing. The page number is fixed at
 * construction, and only IActiveXPrintingListener instances accept the event. Their getPage call
 * can read the number back through getPageNumber, and toString encodes the event as request
 * parameters.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.IViewerResponse;
import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * @exclude Event to capture client requests to print a page on activeX
 */
public class ActiveXPrintGetPageEvent extends ViewerResponseEvent
{
    /**
     * Set once in the constructor and never changed; it is stored as given, with no range check.
     */
    private final int pageNumber;

    public ActiveXPrintGetPageEvent(Object src, IViewerResponse resp, int pageNumber)
    {
        super(src, resp);
        this.pageNumber = pageNumber;
    }

    /**
     * @{inhericDoc}
     */
    public boolean isAppropriateListener(EventListener lst)
    {
        if (lst instanceof IActiveXPrintingListener)
        {
            return true;
        }
        return false;

    }

    /**
     * @{inhericDoc}
     */
    public void processListener(EventListener lst, ViewerContainer container)
        throws ReportSDKExceptionBase
    {
        ((IActiveXPrintingListener) lst).getPage(this, container);
    }

    /**
     * For page 3 this yields axprint=get_pg&page=3.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append("axprint");
        ret.append("=");
        ret.append("get_pg");
        ret.append("&");
        ret.append("page");
        ret.append("=");
        ret.append(pageNumber);
        return ret.toString();
    }

    public int getPageNumber()
    {
        return pageNumber;
    }
}
