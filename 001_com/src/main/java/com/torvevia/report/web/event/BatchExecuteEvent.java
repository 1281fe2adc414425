/*
 * Wraps a batch of viewer events from the client as a single action event. The batch processor
 * fills the event list, and handlers may append more events while the batch runs.
 * IBatchExecuteEventListener instances receive the event through batchExecute, and it adds nothing
 * to the request string.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * Defines the event that triggers listeners to process a batch execution request
 * sent by the clients.
 */
public class BatchExecuteEvent extends ViewerActionEvent
{
    /**
     * Created empty in the constructor and never replaced. getEvents returns this live list, so
     * changes made through it and through addEvent are seen by both.
     */
    private ArrayList<ViewerEvent> m_events;

    /**
     * Initializes a new instance of BatchExecuteEvent with the specified source.
     * @param src where the BatchExecuteEvent originated
     */
    public BatchExecuteEvent (Object src)
    {
        super(src);
        m_events = new ArrayList<ViewerEvent>();
    }

    /**
     * Returns null rather than an empty string, so code that builds request strings from events
     * must handle a null result.
     */
    public String toString()
    {
        // Never needs to append anything to the URL
        return null;
    }

    /**
     * The list of events queued up by the batch processor code.
     * @return list of events
     */
    public ArrayList<ViewerEvent> getEvents()
    {
        return m_events;
    }

    /**
     * Allows the placement of additional events on the queue during the processing
     * of the batch.
     * @param e a viewer event
     */
    public void addEvent(ViewerEvent e)
    {
        m_events.add(e);
    }

    /**
     * @{inhericDoc}
     */
    public boolean isAppropriateListener(EventListener lst)
    {
        return lst instanceof IBatchExecuteEventListener;
    }

    /**
     * @{inhericDoc}
     */
    public void processListener(EventListener lst, ViewerContainer container) throws ReportSDKExceptionBase
    {
        ((IBatchExecuteEventListener)lst).batchExecute(this, container);
    }

}
