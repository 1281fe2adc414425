/*
 * Action event that carries a zoom factor and dispatches only to IZoomEventListener, which
 * receives the event and the container. toString gives the request-style form, for example factor
 * 150 gives "tb=zoom&value=150".
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class ZoomEvent extends ViewerActionEvent {

	private int zoomFactor;
	
	public ZoomEvent(Object source, int zoomFactor) 
	{
		super(source);
		this.zoomFactor = zoomFactor;
	}

	public boolean isAppropriateListener(EventListener listener) 
	{
		return listener instanceof IZoomEventListener;
	}

	public void processListener(EventListener listener, ViewerContainer viewerContainer) throws ReportSDKExceptionBase 
	{
		IZoomEventListener zoomEventListener = (IZoomEventListener)listener;
		zoomEventListener.zoom( this, viewerContainer );
	}
	
	public int getZoomFactor()
	{
		return zoomFactor;
	}

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        result.append("tb"); //$NON-NLS-1$
        result.append("="); //$NON-NLS-1$
        result.append("zoom"); //$NON-NLS-1$
        result.append("&"); //$NON-NLS-1$
        result.append("value"); //$NON-NLS-1$
        result.append("="); //$NON-NLS-1$
        result.append(this.zoomFactor);
        return result.toString();
    }
 
}
