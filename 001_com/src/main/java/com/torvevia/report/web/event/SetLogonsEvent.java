package com.torvevia.report.web.event;

import com.torvevia.report.web.component.IViewerRequest;
import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class SetLogonsEvent extends ViewerActionEvent
{

    private IViewerRequest m_request = null;

    /**
     * Creates a new SetLogonsEvent
     * @param source
     * @param request
     */
    public SetLogonsEvent(Object source, IViewerRequest request)
    {
        super(source);
        m_request = request;
    }

    //    Inherited doc from ViewerEvent
    public boolean isAppropriateListener(EventListener listener)
    {
        return listener instanceof ISetLogonsListener;
    }

    /**
     * Passes this event to the logon listener.
     */
    public void processListener(EventListener listener, ViewerContainer container)
            throws ReportSDKExceptionBase
    {
        //cast the listener
        ISetLogonsListener logonListener = (ISetLogonsListener) listener;

        // fires the logon prompt event
        logonListener.setLogons(this, container);
    }

    public IViewerRequest getRequest()
    {
        return m_request;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("crprompt");
        sb.append("=");
        sb.append("logon");

        return sb.toString();
    }

}
