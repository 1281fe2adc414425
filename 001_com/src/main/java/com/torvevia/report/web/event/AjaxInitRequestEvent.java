/*
 * Marks a request as the viewer's initial Ajax load, optionally flagged as a repeat of an earlier
 * one. IAjaxInitRequestListener instances receive it through setIsAjaxInitRequest.
 * addToPendingEvents records the event's parameter string among the viewer state's pending events.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Event raised for the initial Ajax load request of the viewer.
 * The request may be flagged as a repeat of an earlier one.
 */
public class AjaxInitRequestEvent extends ViewerInitEvent
{
    private boolean isRepeat = false;
    
    /**
     * Defaults to a first, non-repeat request.
     */
    public AjaxInitRequestEvent(Object src)
    {
        this(src, false);
    }
    
    public AjaxInitRequestEvent(Object src, boolean isRepeatRequest)
    {
        super(src);
        isRepeat = isRepeatRequest;
    }

    /**
     * For a repeat request this yields ajaxInitLoad=true&isRepeatRequest=true; the first flag is
     * always written as true.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append("ajaxInitLoad");
        ret.append("=");
        ret.append(Boolean.TRUE.toString());       
        ret.append("&");
        ret.append("isRepeatRequest");
        ret.append("=");
        ret.append(Boolean.toString(isRepeat));       
        return ret.toString();
    }

    public boolean isAppropriateListener(EventListener lst)
    {
        return lst instanceof IAjaxInitRequestListener;
    }
    
    public void processListener(EventListener lst, ViewerContainer container) throws ReportSDKExceptionBase
    {
        IAjaxInitRequestListener l = (IAjaxInitRequestListener)lst;
        l.setIsAjaxInitRequest(container, this);
    }
	
    public boolean isRepeatRequest()
    {
        return isRepeat;
    }
    
    /**
     * Adds the same string that toString builds, so the pending entry carries both flags.
     */
    public void addToPendingEvents(ViewerState state)
    {
        state.addPendingEvents(this.toString());
    }

}
