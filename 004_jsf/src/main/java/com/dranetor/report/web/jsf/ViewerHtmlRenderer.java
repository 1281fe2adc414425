/*
 * Renders a UIReportPageViewer at the end of JSF encoding. It first asks the viewer to prepare,
 * and for one specific server error code it reconnects and retries once. It then writes either the
 * report markup followed by two script blocks, or a styled error message. The report markup comes
 * from a ViewerRenderer: the one set through the package-private constructor or setter if there is
 * one, otherwise a new one for each call. The state script and the listener script are written
 * after the report markup, so they follow it in the page.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.core.ViewerContext;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.render.ViewerRenderer;
import com.torvevia.report.web.settings.ViewerSettings;
import com.torvevia.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * The HTML renderer for {@link com.dranetor.report.web.jsf.UIReportPageViewer}
 */
public class ViewerHtmlRenderer extends Renderer
{

  /**
   * Renderer set by the package-private constructor or setRenderer; when null, encodeEnd creates a
   * new ViewerRenderer on every render instead of caching one.
   */
  private ViewerRenderer m_renderer = null;
  
  /**
   * Default constructor.
   */
  public ViewerHtmlRenderer()
  {
    super();
  }
  
  /**
   * Constructor used internally to create an instance with
   * an existing {@link com.torvevia.report.web.render.ViewerRenderer}.
   * @param a_renderer the renderer to use.
   */
  ViewerHtmlRenderer(ViewerRenderer a_renderer)
  {
    super();
    m_renderer = a_renderer;
  }

  /* (non-Javadoc)
   * @see javax.faces.render.Renderer#encodeEnd(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
   */
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException
  {
    // Components of any other type are ignored, and nothing is written for them.
    if(component instanceof UIReportPageViewer)
    {
      UIReportPageViewer viewer=(UIReportPageViewer) component;
      // The context is fetched before preparation so the retry branch can reconnect it; a null
      // context skips the reconnect and, further down, all output.
      ViewerContext report=viewer.getViewerContext();
      try
      {
        // Preparation failures never leave encodeEnd; they are passed to the viewer's
        // handleException and the method carries on to the output step.
        viewer.prepareRendering(context);
      }
      catch(ReportSDKExceptionBase e)
      {
        boolean handled=false;
        // Only a server exception with the one error code gets a retry; every other SDK exception
        // keeps handled false and goes straight to handleException.
        if( ((Object) e) instanceof ReportSDKServerException)
        {
          // On this server error code, reconnect and try once more.
          if((((ReportSDKServerException)(Object) e).errorCode() 
              == -2147217380))
          {
            // handled is set before the retry, so if the second attempt fails only that newer
            // exception reaches handleException, not the original one.
            handled=true;
            try
            {
              if(report !=null)
              {
                report.reconnect();
              }
              viewer.prepareRendering(context);
            }
            catch(Exception ex)
            {
              viewer.handleException(ex);
            }              
          }
        }
        if(!handled)
        {
          viewer.handleException(e);
        }
      }
      // With no context nothing is written, not even an error message, and finishRendering is not
      // called.
      if(report != null)
      {
        ResponseWriter writer=context.getResponseWriter();
        try
        {
          try
          {
          // A null response writer also suppresses output, but finishRendering below still runs.
          if(writer != null)
          {
            // A non-null error message, including one set during preparation above, replaces the
            // whole report output with the error markup.
            if(viewer.getErrorMessage() == null)
            {
              ViewerRenderer renderer=m_renderer;
              if(renderer == null)
              {
                renderer=new ViewerRenderer();
              }
              renderer.renderResponse(report,writer,true);
              writeComponentState(viewer,writer);
              writeViewerScript(viewer,context, writer);
            }
            else
            {
              // Only a display mode equal to "long", ignoring case, selects embedded error output;
              // every other value does not.
              boolean l_embedded=report.getErrorDisplayMode().equalsIgnoreCase(
                 "long");
              StaticStrings.writeError(writer,
                                       viewer.getErrorMessage(),
                                       l_embedded,
                                       report.getSettings().getErrorStyle(),
                                       report.getSettings().getErrorLocale());
              // The message is cleared once written, so the same error is not shown again on the
              // component's next render.
              viewer.setErrorMessage(null);
            }
          }
          }
          finally
          {
            // Runs whenever a context exists, whether the report, the error or nothing was written.
            viewer.finishRendering();
          }
        }
        catch(ReportSDKExceptionBase e)
        {
          // SDK failures during output also go to handleException; an IOException from the writer
          // propagates to the JSF runtime.
          viewer.handleException(e);
        }
      }
    }
  }
  
  /**
   * Writes the client-side script needed to connect the client-side viewer API with the server-side 
   * adapter. This method writes the code that instantiates the client-side viewer listener and
   * passes in the viewer ID and the adapter settings.
   * @param a_component the viewer component.
   * @param a_writer the Writer object.
   * @throws IOException if there is an error writing the script.
   */
  private void writeViewerScript(UIReportPageViewer a_component, FacesContext context, ResponseWriter a_writer) throws IOException
  {
    
    // For viewer ID v, form ID f and action URL u the script reads new
    // bobj.crv.ViewerListener('v', new bobj.crv.FacesAdapter('f', 'u')); wrapped in an HTML
    // comment guard inside a script element.
    ViewerSettings l_ctx=a_component.getViewerContext().getSettings();
    StringBuffer l_buffer=new StringBuffer();
    l_buffer.append("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n"); //$NON-NLS-1$
    l_buffer.append("new bobj.crv.ViewerListener('"); //$NON-NLS-1$
    l_buffer.append(l_ctx.getViewerId()); //viewer ID      
    l_buffer.append("', new bobj.crv.FacesAdapter('"); //$NON-NLS-1$
    l_buffer.append(l_ctx.getFormId());
    l_buffer.append("', '"); //$NON-NLS-1$
    l_buffer.append(l_ctx.getActionUrl());
    l_buffer.append("'));"); //$NON-NLS-1$
    l_buffer.append("\r\n//-->\r\n</script>\r\n");  //$NON-NLS-1$
    // The whole block is assembled first and sent in a single write.
    a_writer.write(l_buffer.toString());
  }  
  
  /**
   * Saves the JavaScript representation of the current component state in the page.
   * @param a_component the component.
   * @param a_writer the Writer instance to use.
   * @throws ReportSDKExceptionBase if an error occurs.
   * @throws IOException if an I/O error occurs.
   */
  private void writeComponentState(UIReportPageViewer a_component, ResponseWriter a_writer) throws ReportSDKExceptionBase, IOException
  {
    // A null argument, a component without a context, or a context with no stored state all result
    // in nothing being written.
    if(a_component != null && a_writer != null)
    {            
      ViewerContext report=a_component.getViewerContext();
      if(report != null)
      {
        
        // State is looked up in the context under the component's state key and serialised to JSON
        // with toString.
        JSONObject l_state=report.getComponentState(a_component.getStateKey());
        String l_stateJson=null;
        if(l_state != null)
        {
          l_stateJson=l_state.toString();
        }
          
        if(l_stateJson != null)
        {
          // The emitted call passes the viewer ID as a quoted string and the JSON as a literal; ID
          // v with state {"a":1} gives bobj.crv.stateManager.setComponentState('v',{"a":1});.
          a_writer.write("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n"); //$NON-NLS-1$
          a_writer.write("bobj.crv.stateManager.setComponentState('"); //$NON-NLS-1$
          a_writer.write(report.getSettings().getViewerId());
          a_writer.write("',"); //$NON-NLS-1$
          a_writer.write(l_stateJson);
          a_writer.write(");");          
          a_writer.write("\r\n//-->\r\n</script>\r\n");  //$NON-NLS-1$          
        }
      }
      
    }
  }
  
  /**
   * Sets the ViewerRenderer instance to use for this instance.
   * @param a_renderer the renderer to use.
   */
  void setRenderer(ViewerRenderer a_renderer)
  {
    // Affects later encodeEnd calls; passing null returns to creating a new ViewerRenderer for
    // each render.
    m_renderer=a_renderer;
  }
     
  

}
