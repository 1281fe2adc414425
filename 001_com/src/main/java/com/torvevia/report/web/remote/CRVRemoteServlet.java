/*
 * Viewer servlet that routes POST requests by the ServletTask parameter. CreateViewer builds a
 * CRVRemoteCreator to render viewer content, Authenticate logs on to a CMS and answers with a JSON
 * session, and any other task falls through to the parent servlet. Both custom paths write their
 * own response body and close the writer. They report failures in the response rather than
 * throwing: JSON for logon errors, and an HTML error page with status 500 for creation errors.
 */
package com.torvevia.report.web.remote;

import com.torvevia.report.htmlrender.HtmlPrintWriter;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.HtmlErrorProcessor;
import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.web.viewer.CrystalReportViewerServlet;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * Customise crystal viewer servlet to support remoting / JSON processing
 * 
 * Note, viewer content processing serviced by the viewer create processing (CRVRemoteCreator) 
 * </pre>    
 */
public class CRVRemoteServlet extends CrystalReportViewerServlet
{
   /**
    * Logger
    */
   private final static WebReportLogger logger = new WebReportLogger(CrystalReportViewerServlet.class);
   
   /**
    * 
    * Constructor
    * 
    */
   public CRVRemoteServlet()
   {
      super();
   }

   /**
    * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
    * 
    * Service all POST request to the viewer - determining who performs the processing   
    * 
    */
   @Override
   protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
   {
     String task = req.getParameter("ServletTask");
     // A missing ServletTask gives null, which matches neither task and goes to the parent; equals
     // is called on the literal, so null does no harm here.
     if( "CreateViewer".equals(task) ){
        doCreate(req,resp);  
     } else if( "Authenticate".equals(task) ){
        doAuthenticate(req,resp);   
     } else {
        //service all other requests normally
        super.doPost(req,resp);  
     }
   }
   
   /**
    * Perform authentication processing and return a JSONObject
    */
   private void doAuthenticate(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
   {
      try {
         String username = request.getParameter("username");
         String password = request.getParameter("password");
         String cmsName = request.getParameter("cmsName");
         String authType = request.getParameter("auth");
         // Any Throwable from the logon or from serializing the session is caught below. The
         // client therefore always gets a JSON object: a session key on success, or exception and
         // msg keys on failure.
         String session = CrystalEnterprise.getSessionMgr().logon(username, password,cmsName,authType).getSerializedSession();
         JSONObject json = new JSONObject();
         json.put("session", session);
         response.getWriter().write( json.toString() );
      } catch(Throwable t){
         JSONObject json = new JSONObject();
         json.put("exception", t.toString());
         json.put("msg", "Failed to logon");
         request.getAttribute("username");
         response.getWriter().write( json.toString() );
      }
      // Closing after either branch ends the response, so nothing more can be written to it.
      response.getWriter().close();
   }

   /**
    * Create the viewer and run the request processing model; on failure an HTML error is written with status 500
    */
   private void doCreate(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
   {
      // A new creator is built for each request, so no viewer state held by the creator carries
      // over between requests.
      CRVRemoteCreator creater = new CRVRemoteCreator();
      try {
         creater.processHttpRequest(request, response, getServletContext(), null);
      } catch (ReportSDKExceptionBase ex) {
         logger.error("Unable to process HTTP request for doCreate", ex);
         // Only ReportSDKExceptionBase is caught here; other exceptions propagate to the
         // container. The error HTML is built in a StringWriter first and then written in one
         // call.
         response.setStatus(500);
         HtmlPrintWriter pw = new HtmlPrintWriter(new StringWriter());
         HtmlErrorProcessor htmlErrorProcessor = new HtmlErrorProcessor(pw, true);
         htmlErrorProcessor.processError(ex);
         response.getWriter().write(pw.toString());
         response.getWriter().close();
      }
   }
}
