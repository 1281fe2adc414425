package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * Used to notify whether the current request is caused as an Ajax request.
 */
public interface IAjaxInitRequestListener extends EventListener {

    /**
     * Notify whether the current request is caused as an Ajax request.
     * 
     * @param container
     *            the viewContainer which stores viewer state and default reportSource
     * 
     * @param event
     *            the AjaxInitRequestEvent which has variable indicates whether
     *            this request is an ajax init request or not.
     */
    public void setIsAjaxInitRequest(ViewerContainer container,
            AjaxInitRequestEvent event);
}
