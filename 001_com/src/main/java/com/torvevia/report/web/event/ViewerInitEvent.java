/*
 * Serializable viewer event type for the viewer initialization stage.
 */
package com.torvevia.report.web.event;

public abstract class ViewerInitEvent extends SerializableViewerEvent
{
    public ViewerInitEvent(Object source) {
        super(source);
    }

}
