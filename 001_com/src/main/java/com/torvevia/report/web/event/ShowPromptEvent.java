/*
 * Asks IShowPromptListener instances to show a prompt dialog for an optional JSONParameter.
 * toString renders the event as "promptDlg=" followed by the parameter's text.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.JSONParameter;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * This event used to show prompt
 * 
 */
public class ShowPromptEvent extends ViewerActionEvent
{
    /**
     * Null until setParameter is called; toString then renders it as "null".
     */
    private JSONParameter parameter = null;

	public ShowPromptEvent(Object source)
	{
		super(source);
	}

	/**
	 * @see com.torvevia.report.web.event.ViewerActionEvent#isAppropriateListener(java.util.EventListener)
	 */
	public boolean isAppropriateListener(EventListener listener)
	{
		return (listener instanceof IShowPromptListener);
	}

	/**
	 * @see com.torvevia.report.web.event.ViewerActionEvent#processListener(java.util.EventListener, com.torvevia.report.web.component.ViewerContainer)
	 */
	public void processListener(EventListener listener, ViewerContainer container) throws ReportSDKExceptionBase
    {
        // A non-matching listener is skipped rather than cast, so this is safe to call without a
        // prior isAppropriateListener check.
        if (listener instanceof IShowPromptListener)
             ((IShowPromptListener)listener).showPrompt(this, container);
    }

    public JSONParameter getParameter() {
        return parameter;
    }

    public void setParameter(JSONParameter parameter) {
        this.parameter = parameter;
    }

    /**
	 * @see com.torvevia.report.web.event.IViewerActionEvent#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("promptDlg");
		sb.append("=");
        // Renders "null" if setParameter was never called.
        sb.append(this.parameter);
		return sb.toString();
	}
}
