package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.ViewerActionEvent;
import com.torvevia.report.web.event.ViewerEvent;
import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;

/* 
 * Wrapper class for the ViewerEvent interface.  Details can be found
 * in the JavaDoc for the ViewerEvent class.
 */
public class JSFViewerEvent extends FacesEvent
{
	private ViewerEvent m_internal = null;
    
    private static final WebReportLogger logger = new WebReportLogger(JSFViewerEvent.class);
	
	public JSFViewerEvent( UIReportPageViewer component, ViewerEvent internalEvent )
	{
		super( component );
		
		m_internal = internalEvent;
		// Events are delivered in the update model values phase, not in the phase in which they
		// were queued.
		setPhaseId( PhaseId.UPDATE_MODEL_VALUES );
	}
	
	/**
	 * Only JSFFacesListener wrappers with a non-null inner listener can match; the decision is
	 * delegated to the wrapped viewer event.
	 */
	public boolean isAppropriateListener( FacesListener listener)
	{
		boolean isListener = false;
			
		if( listener instanceof JSFFacesListener )
		{
			EventListener internalListener = ((JSFFacesListener)listener).getInternalListener();
			
			if( internalListener != null )
				isListener = m_internal.isAppropriateListener( internalListener );
		} 
		
		return isListener;
	}
	
	public void processListener( FacesListener listener)
	{
		// Called by JSF for listeners that returned true from isAppropriateListener.
		// The wrapped viewer event is processed against the internal listener here.
		if( listener instanceof JSFFacesListener )
		{
			EventListener internalListener = ((JSFFacesListener)listener).getInternalListener();
			UIComponent component = super.getComponent();
			
			// Nothing is processed unless the source is a UIReportPageViewer, since the container
			// comes from that component.
			if( internalListener != null && component instanceof UIReportPageViewer)
			{
				ViewerContainer container = ((UIReportPageViewer)component).getInternalContainer();

                try
                {
                    m_internal.processListener( internalListener, container);
                }
                catch (ReportSDKExceptionBase ex)
                {
                    logger.error("Unable to process listener", ex);
                    // Pass the exception along to the client failure
                    // handler.
                    try
                    {
                        // First fallback: the container handler is given the failed event and
                        // listener.
                        container.handleException(ex, m_internal, internalListener);
                    }
                    catch (ReportSDKExceptionBase ex2)
                    {
                        logger.error("Unable to handle exception", ex2);
                        // the user failure handler didn't handle it, pass it off to the 
                        // default handler.
                        try
                        {
                            // Second fallback: the default handler returns an error string, which
                            // the renderer writes in place of the viewer.
                            String errorString = container.handleException( ex2 );
                            ((UIReportPageViewer)component).setErrorString( errorString );
                            // we return so the errorString will be rendered.
                        
                        }
                        catch (ReportSDKExceptionBase ex3)
                        {
                            // even the default Viewer Exception handler failed, so don't
                            // call the exception handler again.
                            logger.error("Unable to handle exception", ex3);
                            // Only the message of the original exception is kept; the later
                            // handler failures are logged but not carried in the thrown exception.
                            RuntimeException runEx = new RuntimeException( ex.getLocalizedMessage() );
                            throw runEx;
                        }
                    }
                }
			}
		}
	}
	
	boolean isViewerActionEvent()
	{
		return ( m_internal instanceof ViewerActionEvent );
	}

	@Override
	public String toString() 
	{
		// Only action events use the wrapped event's text.
		if( isViewerActionEvent() )
		{
			return m_internal.toString();
		}
		else
		{
			return super.toString();
		}
	}
	
	ViewerEvent getViewerEvent()
	{
		return m_internal;
	}
}
