/*
 * Abstract viewer event type; it adds nothing to ViewerEvent.
 */
package com.torvevia.report.web.event;

public abstract class ViewerUserEvent extends ViewerEvent 
{
    public ViewerUserEvent(Object source) 
    {
        super(source);
    }
}
