/*
 * Renders a report page viewer component at the end of JSF encoding. The component first processes
 * its report request, and then either the report HTML plus two client scripts or an error message
 * is written. processRequest is retried once with a new report for one server error code. Output
 * happens only when the component holds a request and the response writer exists, and in that case
 * cleanUp runs afterwards even if writing fails. writeComponentState and writeViewerListener emit
 * scripts that pass the container id, form id, client id and JSON state to client-side objects.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.request.ReportRequest;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.render.ViewerRenderer;
import com.torvevia.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class ViewerHtmlRenderer extends Renderer
{
    
    /**
     * Renderer for the report HTML. When null, encodeEnd builds a fresh ViewerRenderer on each
     * call. The package-private constructor and setter let code in this package supply one
     * instead.
     */
    private ViewerRenderer viewerRenderer = null;


    public ViewerHtmlRenderer()
    {
    }
    
    ViewerHtmlRenderer(ViewerRenderer viewerRenderer)
    {
        this.viewerRenderer = viewerRenderer;
    }
    
    public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException
    {
        if (component  instanceof UIReportPageViewer)
        {
            UIReportPageViewer viewer = (UIReportPageViewer)component; 
            // The request is read before processRequest, so the retry, the output and the null
            // checks below all use this same object.
            ReportRequest reportRequest = viewer.getReportRequest();
            
            try
            {
                 viewer.processRequest(facesContext);             
            }
            catch(ReportSDKExceptionBase rse)
            {
                // On this server error code, force a new report and process the request once more.
                if ( (rse instanceof ReportSDKServerException) && (((ReportSDKServerException)rse).errorCode() == -2147217380) )
                {
                    try
                    {
                        if ( reportRequest != null)
                        {
                            reportRequest.forceNewReport();
                        }
                        viewer.processRequest(facesContext);
                    }
                    catch (Exception e)
                    {
                        // A failure on the retry, of any exception type, goes to handleException
                        // and is not retried again.
                        viewer.handleException(e);                    
                    }
                }
                else
                {
                    // Other ReportSDK errors go to the component. Exceptions outside
                    // ReportSDKExceptionBase propagate out of encodeEnd.
                    viewer.handleException(rse);                
                }
            }
            
            // Without a request, nothing is written and cleanUp is not called.
            if ( reportRequest != null )
            {
                ResponseWriter out = facesContext.getResponseWriter();
                try
                {
                    if ( out != null )
                    {
                        // When the component holds an error after processing, the error text is
                        // written in place of the report and scripts.
                        if ( null == viewer.getError() )
                        {
                            ViewerRenderer viewerRenderer2 = viewerRenderer;
                            if (viewerRenderer2 == null)
                            {
                                viewerRenderer2 = new ViewerRenderer();
                            }
                            // The report HTML is written first, followed by the state and listener
                            // scripts, which address the same container id.
                            viewerRenderer2.renderResponse(reportRequest, out, true);
                            writeComponentState(viewer,out);
                            writeViewerListener(viewer,facesContext,out);
                        }
                        else
                        {                     
                            // Errors are shown in full only when the request's error message mode
                            // is "long" in any letter case; any other mode gives the short form.
                            boolean isShowCompleteError = reportRequest.getErrorMessageMode().equalsIgnoreCase("long");
                            StaticStrings.writeError(out, viewer.getError(),isShowCompleteError,reportRequest.getRequestContext().getResourceUri(),reportRequest.getRequestContext().getLocale());
                            // The error is cleared after it is written, so a later render of this
                            // component does not show it again.
                            viewer.setError( null );
                        }
                    }
                    
                }
                catch(ReportSDKExceptionBase rse)
                {
                    viewer.handleException(rse);
                }
                finally
                {
                    // Clean up the report object
                    try
                    {
                        viewer.cleanUp();
                    }
                    catch (Exception e)
                    {
                        viewer.handleException(e);
                    }
                }
            }
        }
   }
    
    /**
     * Emits a script that creates a client listener for the viewer's container, paired with a
     * faces adapter built from the form id and client id. All three ids come from the request
     * context.
     */
    private void writeViewerListener(UIReportPageViewer viewer, FacesContext context, ResponseWriter out) throws IOException
    {
        com.torvevia.report.web.context.WebRequestContext webRequestContext = viewer.getReportRequest().getRequestContext();
        StringBuffer viewerStr = new StringBuffer();
        viewerStr.append("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n");
        
        viewerStr.append("new bobj.crv.ViewerListener('");
        viewerStr.append( webRequestContext.getContainerId() ); // Container ID.
        
        viewerStr.append("', ");
        viewerStr.append(
                "new bobj.crv.FacesAdapter('" + 
                webRequestContext.getFormId() + "', '" + 
                webRequestContext.getClientId() + "'));");
        
        viewerStr.append("\r\n//-->\r\n</script>\r\n");
        out.write(viewerStr.toString());
    }
        
    // Writes the component state as JSON.
    private void writeComponentState(UIReportPageViewer component, ResponseWriter out) throws ReportSDKExceptionBase, IOException  
    {
        String jsonStateValueStr = null;
        
        // Writes nothing when the component, writer, request or stored state is missing; otherwise
        // one script passes the JSON state for this component's state key to the client state
        // manager.
        if (component != null && out != null)
        {
            // Get the reportRequest to get access to the component's state.
            ReportRequest reportRequest = component.getReportRequest();
            
            if (reportRequest != null)
            {
                // Get the component State value.
                JSONObject jsonState = reportRequest.getComponentState(component.getStateKey());
                if (jsonState != null)
                {
                    // Convert the jsonState into a JSON String.
                    jsonStateValueStr = jsonState.toString();
                }
                
                if (jsonStateValueStr != null)
                {
                    // String that holds the newly updated Component state.
                    String componentStateJS = new String();
                    
                    // Start the JavaScript code.
                    componentStateJS = "\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n";
                    
                    // Add code to pass the component state information back to the client.
                    componentStateJS += 
                        "bobj.crv.stateManager.setComponentState('" + reportRequest.getRequestContext().getContainerId() + 
                        "'," + jsonStateValueStr + ");";
                    
                    // End the JavaScript code.
                    componentStateJS += "\r\n//-->\r\n</script>\r\n";
                    out.write(componentStateJS);
                }
            }
        }
    }
    
    void setViewerRenderer(ViewerRenderer viewerRenderer)
    {
        this.viewerRenderer = viewerRenderer;
    }
    
    
}
