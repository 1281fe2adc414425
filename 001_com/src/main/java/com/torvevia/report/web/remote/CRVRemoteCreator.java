/*
 * Builds a report viewer control preset for the REMOTE layout with parameter and logon prompts
 * enabled, and for each HTTP request fills its container state from the request parameters before
 * handing control to the workflow lifecycle with a fresh renderer. Construction does all the
 * setup, so an instance is ready to process a request as soon as it is built.
 */
package com.torvevia.report.web.remote;

import com.torvevia.report.web.component.CrViewerLayoutEnum;
import com.torvevia.report.web.render.ViewerRenderer;
import com.dranetor.report.web.viewer.ReportServerControl;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.Writer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * Override the ReportServerControl::_processHttpRequest to provide a custom layout (REMOTE)
 * </pre>    
 */
public class CRVRemoteCreator extends ReportServerControl
{
   /**
    * 
    * Constructor
    * 
    */
   public CRVRemoteCreator()
   {
      super();
      InitProperties();
   }

   /**
    * 
    * Initialise the viewer properties
    * 
    */
   private void InitProperties()
   { 
      this.getContainer().setLayout(CrViewerLayoutEnum.REMOTE);
      this.setEnableParameterPrompt(true);
      this.setEnableLogonPrompt(true);
      // The viewer is not flagged as owning its page; it is created per request by the servlet's
      // CreateViewer task.
      setOwnPage(false);      
   }

   /**
    * @see com.dranetor.report.web.viewer.ReportServerControl
    * 
    * Reads the request into the container state, then runs the viewer lifecycle
    * 
    */
   @Override
   protected void _processHttpRequest(
         final HttpServletRequest request, 
         final HttpServletResponse response,
         final ServletContext context, 
         final Writer out) throws ReportSDKExceptionBase
   {
      ViewerRenderer renderer = new ViewerRenderer();

      //read the values from the http request and save them in the state object
      RequestParser.readRequest(getContainer(), request, response, context);

      // Runs only after readRequest, because the lifecycle works on the name, servlet URI and
      // queued events that the parser stored in the container. A parse failure is thrown before
      // this point and propagates to the caller.
      getWorkflowController().doLifecycle(request, response, context, out, getContainer(), renderer);
   }
   
}
