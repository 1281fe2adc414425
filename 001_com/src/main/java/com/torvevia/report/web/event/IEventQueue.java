package com.torvevia.report.web.event;

/**
 * Interface used by classes that keep a queue of events.
 */
public interface IEventQueue
{
    /**
     * Adds the specified event to the queue.
     * @param event the request type (i.e. BatchExecuteEvent, ViewerResponseEvent)
     */
    public void queueEvent(ViewerEvent event);
}
