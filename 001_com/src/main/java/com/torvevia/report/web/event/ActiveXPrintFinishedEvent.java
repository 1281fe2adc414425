/*
 * Represents the client telling the server that ActiveX printing is complete. Only
 * IActiveXPrintingListener instances accept it, and their finish method receives the event and the
 * container; toString gives the event's request parameter form.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.IViewerResponse;
import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * @exclude
 *          <p/>
 *          Event fired when ActiveX printing is finished.
 */
public class ActiveXPrintFinishedEvent extends ViewerResponseEvent
{
    public ActiveXPrintFinishedEvent(Object source, IViewerResponse resp)
    {
        super(source, resp);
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
    {
        // we tell ActiveX that we're done printing
        ((IActiveXPrintingListener) lst).finish(this, container);
    }

    /**
     * Always produces the fixed pair axprint=finished, because the event carries no data of its
     * own.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append("axprint");
        ret.append("=");
        ret.append("finished");
        return ret.toString();
    }
}
