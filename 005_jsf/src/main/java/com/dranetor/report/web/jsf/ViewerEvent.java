package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.ViewerActionEvent;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;
import java.util.EventObject;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;

public class ViewerEvent extends FacesEvent
{
    private com.torvevia.report.web.event.ViewerEvent event = null;

    public ViewerEvent(UIReportPageViewer component, com.torvevia.report.web.event.ViewerEvent event)
    {
        super(component);
        this.event = event;
        this.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
    }

    /**
     * @see javax.faces.event.FacesEvent#isAppropriateListener(javax.faces.event.FacesListener)
     */
    public boolean isAppropriateListener(FacesListener listener)
    {
        boolean rtnValue = false;
        if (listener instanceof JSFFacesListener)
        {
            EventListener internalListener = ((JSFFacesListener) listener)
                    .getInternalListener();
            if (internalListener != null)
            {
                rtnValue = event.isAppropriateListener(internalListener);
            }
        }

        // Otherwise we don't know how to handle it.
        return rtnValue;
    }

    /**
     * @see javax.faces.event.FacesEvent#processListener(javax.faces.event.FacesListener)
     */
    public void processListener(FacesListener listener)
    {
        // Expecting a JSFFacesListener
        if (listener instanceof JSFFacesListener)
        {
            EventListener internalListener = ((JSFFacesListener) listener)
                    .getInternalListener();

            // Expecting a UIReportPageViewer as the component.
            UIComponent component = super.getComponent();
            if (internalListener != null
                    && component instanceof UIReportPageViewer)
            {
                ViewerContainer controller = ((UIReportPageViewer) component)
                        .getInternalContainer();

                try
                {
                    event.processListener(internalListener, controller);
                }
                 catch (ReportSDKExceptionBase e)
                {
                    // Give the controller an opportunity to handle the
                    // exception.
                    try
                    {
                        controller.handleException(e, event, internalListener);
                    }
                     catch (ReportSDKExceptionBase ex)
                    {
                        // The controller has not dealt with the exception.
                        // Generate an error page.
                        try
                        {
                            String errText = controller.handleException(ex);
                            ((UIReportPageViewer) component).setErrorString(errText);
                        }
                         catch (ReportSDKExceptionBase c)
                        {
                            // The controller failed to provide a displayable
                            // error message, so we have to resort to just
                            // throwing something.
                            throw new java.lang.RuntimeException(e
                                    .getLocalizedMessage());
                        }
                    }
                }
            }
        }
        // Otherwise we don't know how to handle it.
    }

    /**
     * Determines whether the wrapped event is a broadcast event.
     *
     * @return true if the wrapped event is a ViewerActionEvent
     */
    boolean isBroadcastEvent()
    {
        return ((Object) event instanceof ViewerActionEvent);
    }

    /**
     * Provide some readable representation of the event.
     *
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        String str;
        if (isBroadcastEvent())
        {
            str = ((EventObject) event).toString();
        }
        else
        {
            str = super.toString();
        }
        return str;
    }

    /**
     * Accessor: Client should not modify the returned content - it is part of
     * the implementation of this class.
     *
     * @return the wrapped event
     */
    com.torvevia.report.web.event.ViewerEvent getEvent()
    {
        return event;
    }
}
