/*
 * Renders a UIReportPageViewer at the end of JSF encoding. encodeEnd first prepares the viewer for
 * the request and, for one server error code, resets the container and retries once. Then, inside
 * a try/finally that always calls endRequest, it writes either the viewer HTML followed by a state
 * script and a listener script, or the stored error string, which it then clears. SDK exceptions
 * from either stage go to the viewer's handleException.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.render.ViewerRenderer;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
* JSF Renderer for the UIReportPageViewer component.  In encodeEnd it initializes
* the viewer for the request and uses a ViewerRenderer to write the viewer HTML,
* followed by the state and submit scripts, to the FacesContext's ResponseWriter.
* If an error string was set on the viewer, the error is written instead.
*/
public class ViewerHtmlRenderer extends Renderer
{

   // if null then a ViewerRenderer is created in encodeEnd.
    private ViewerRenderer m_renderer = null;
    
    private static final WebReportLogger logger = new WebReportLogger(ViewerHtmlRenderer.class);
    
    public ViewerHtmlRenderer()
    {
    }

    // sets the ViewerRenderer to use
    ViewerHtmlRenderer( ViewerRenderer renderer)
    {
        // Lets code in this package fix the ViewerRenderer used by every encodeEnd on this
        // instance, instead of a new one per call.
        m_renderer = renderer;
    }
    
    public void encodeEnd( FacesContext context, UIComponent component) 
        throws IOException
    {
        if( component instanceof UIReportPageViewer )
        {
            UIReportPageViewer viewer = (UIReportPageViewer)component;
            ViewerContainer container = viewer.getInternalContainer();

            try
            {
                // Init failures are handled here rather than thrown, so the writing below still
                // runs for the same request.
                viewer.initNonFacesRequest( context );
            }
            catch (ReportSDKExceptionBase ex)
            {
                logger.error("Unable to init non faces request", ex);
                //on this server error code, reset the container and try once more.
                if(ex instanceof ReportSDKServerException && ((ReportSDKServerException) ex).errorCode() == (0x8004101C))
                {
                    // Only one retry is made; a second failure of any kind, not just an SDK
                    // exception, goes straight to handleException.
                    try
                    {
                        // The container was read before init, so a null here skips the reset but
                        // still retries the init.
                        if (container != null)
                        {
                        	container.reset();
                        }
                    	viewer.initNonFacesRequest(context);
                    }
                    catch (Exception e)
                    {
                        logger.error("Unable to init non faces request", e);
                        viewer.handleException(e);
                    }
                }
                else
                {
                    viewer.handleException(ex);
                }
            }
            
            // With no container nothing is written and endRequest is not called.
            if( container != null )
            {
                ResponseWriter writer = context.getResponseWriter();
                try
                {
                    try
                    {
                    // A null writer means nothing is written, but the finally block still ends the
                    // request.
                    if( writer != null )
                    {
                        if (viewer.getErrorString()==null)
                        {
                            //the normal case, render the response to the output stream
                            ViewerRenderer reqRenderer = m_renderer;
                            // Without an injected renderer, a new ViewerRenderer is made on each
                            // call and is not stored.
                            if( reqRenderer == null )
                            {
                                reqRenderer = new ViewerRenderer();
                            }

                            reqRenderer.renderResponse( container, writer );

                            // Both scripts follow the viewer HTML, with the state script first.
                            renderStateScript( viewer, writer);
                            renderSubmitScript( viewer, writer);
                        }
                        else
                        {
                            //unhandled error, write error string
                            boolean showDetail = container.getCrystalExceptionInfo().equalsIgnoreCase("long"); 
                            // Detail is shown only when the container's exception-info setting
                            // equals long, ignoring case. The resource prefix and locale come from
                            // the view state.
                            StaticStrings.writeError(writer, viewer.getErrorString(), showDetail, container.getStateObject().getResourcePrefix(), container.getStateObject().getProductLocale());
                            // Cleared so the error is written once and the next render takes the
                            // normal viewer path.
                            viewer.setErrorString(null);
                        }
                    }

                    }
                    finally
                    {
                        // Runs after the normal path, the error path, or an exception thrown while
                        // writing. An IOException still leaves encodeEnd after this.
                        viewer.endRequest();
                    }
                }
                catch( ReportSDKExceptionBase ex)
                {
                    // Catches SDK exceptions from writing or from endRequest; IOExceptions are not
                    // caught here.
                    logger.error("Unable to clean up request", ex);
                    // pass it off to the client error handler
                    viewer.handleException( ex );
                }
            }
        }
    }
    
    /**
     * Example: state name viewer1, form name form1 and servlet URI /app/viewer produce new
     * bobj.crv.ViewerListener('viewer1', new bobj.crv.FacesAdapter('form1', '/app/viewer'));
     * inside an HTML-commented script block.
     */
    private void renderSubmitScript( UIReportPageViewer component, ResponseWriter responseWriter)
        throws IOException
    {
        ViewerState state = component.getInternalContainer().getStateObject();
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n");
        sb.append("new bobj.crv.ViewerListener('");
        sb.append(state.getName());
        sb.append("', new bobj.crv.FacesAdapter('");
        sb.append(state.getFormName());
        sb.append("', '");
        sb.append(state.getServletURI());
        sb.append("'));");
        sb.append("\r\n//-->\r\n</script>\r\n");
        
        responseWriter.write( sb.toString() );
    }

    private void renderStateScript(UIReportPageViewer component,
            ResponseWriter writer)
        throws ReportSDKExceptionBase, IOException
    {
        if( component != null && writer != null )
        {
            ViewerContainer container = component.getInternalContainer();
            if( container != null )
            {
                // Serializes the container state for this request; a null result means no script
                // is written at all.
                JSONObject stateMap = container.saveState( component.getRequest() );
                String viewState = null;
                if( stateMap != null )
                {
                    viewState = stateMap.toString();
                }
            
                if( viewState != null )
                {
                    writer.write("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n");
                    writer.write("bobj.crv.stateManager.setComponentState('");
                    writer.write(container.getStateObject().getName());
                    writer.write("',");
                    // The JSON text is written unquoted, as an object literal argument to
                    // setComponentState.
                    writer.write(viewState);
                    writer.write(");");
                    writer.write("\r\n//-->\r\n</script>\r\n");
                }
            }
        }
    }

    /**
     * Replaces the renderer used by later encodeEnd calls; null brings back a new renderer per
     * call.
     */
    void setInternalRenderer( ViewerRenderer renderer )
    {
        m_renderer = renderer;  
    }
}
