package com.dranetor.report.web.viewer;

import java.util.EventObject;

/**
 * An instance of the ViewerEventArgs object must be passed to ViewerEvent methods.
 * The ViewerEventArgs class defines the parameters generated all Viewer Events.
 *
 */
public class ViewerEventArgs extends EventObject
{
    private boolean handled = false;

    /**
     * Instantiates a new ViewerEventArgs object.
     *
     * @param source Origin of this event.
     */
    public ViewerEventArgs(Object source)
    {
        super(source);
    }

    /**
     * Returns Handled property for this event.
     *
     * @return boolean The handled property tells the control whether it should handle this event.
     */
    public boolean isHandled()
    {
        return handled;
    }

    /**
     * Sets the Handled property for this event.
     *
     * @param newHandled boolean Sets the handled property.
     *      If True, the viewer object will not act on this event.
     *      If False, the viewer will take default action for this event.
     */
    public void setHandled(boolean newHandled)
    {
        handled = newHandled;
    }
}
