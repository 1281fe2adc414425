package com.torvevia.report.web.event;

import com.torvevia.report.web.state.ViewerState;

/**
 * Base class for viewer events that can be added to the pending events of
 * the viewer state.
 */
public abstract class SerializableViewerEvent extends ViewerEvent
{
    /** Constructor. 
     * @param source Source of the event
     */
    public SerializableViewerEvent( Object source )
    {
        super( source );
    }

    /**
     * Method which adds the event to the list of the events to be serialized.
     * 
     * @param stateObj viewer state object on which the event is to be added
     */
    public abstract void addToPendingEvents(ViewerState stateObj);

}
