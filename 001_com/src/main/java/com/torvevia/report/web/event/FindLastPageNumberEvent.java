package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * An event fired when the last page number is requested on the
 * <code>ReportViewerComponent</code>.
 */
public class FindLastPageNumberEvent extends ViewerActionEvent
{
	
    /**
     * Creates the <code>FindLastPageNumberEvent</code>.
     * 
     * @param source
     *            the object that the event originates from. This object is
     *            typically the component that the request originated from.
     */
    public FindLastPageNumberEvent(Object source)
    {
        super(source);
    }

    /**
     * Returns the query string construction for this event.
     * 
     * @see com.torvevia.report.web.event.ViewerEvent#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("findLastPageNumber");
        sb.append("=");
        sb.append(1);
        return sb.toString();
    }

    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerActionEvent#isAppropriateListener(java.util.EventListener)
     */
    @Override
    public boolean isAppropriateListener(EventListener eventListener)
    {
        return eventListener instanceof IFindLastPageNumberListener;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerActionEvent#processListener(java.util.EventListener, com.torvevia.report.web.component.ViewerContainer)
     */
    @Override
    public void processListener(EventListener eventListener, ViewerContainer viewerContainer) throws ReportSDKExceptionBase 
    {
        ((IFindLastPageNumberListener)eventListener).findLastPageNumber(viewerContainer);
    }
}
