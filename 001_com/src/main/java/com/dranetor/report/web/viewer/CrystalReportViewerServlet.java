package com.dranetor.report.web.viewer;

import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.RequestTracer;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * CrystalReportViewerServlet provides servlet-based handling of web
 * requests, which are encoded with all the HTML and JavaScript controls required
 * to create and run a viewer instance. This class is not meant to be called or
 * modified directly.
 */
public class CrystalReportViewerServlet extends HttpServlet
{
    private static final WebReportLogger logger = new WebReportLogger(CrystalReportViewerServlet.class);
    public CrystalReportViewerServlet()
    {
    }

    public synchronized void init() throws ServletException {
        super.init();
        initialize(getServletContext());
        // deletes the temporary images left in the image folder: every 5 minutes, those older than 10 minutes
        CrystalImageCleaner.start(getServletContext(), 300000, 600000);
        logger.info("CrystalReportViewerServlet started.");

    }

    public void destroy() {
        CrystalImageCleaner.stop(getServletContext());
        super.destroy();
    }

    private synchronized void initialize(ServletContext context)
    {
        if (context == null) {
            return;
        }

        // Look for the request tracing parameter "crystal_enable_req_tracing".
        // If it's on, then turn request tracing on.
        String reqTracing = getContextParameter(context, "crystal_enable_req_tracing");
        if (reqTracing != null && reqTracing.equals("true"))
        {
            RequestTracer.setIsEnabled(true);

            // Falls back to a file in the user's home directory when no log file is configured.
            String logFile = getContextParameter(context, "crystal_req_tracing_log_file");
            if (logFile == null || logFile.length() == 0)
            {
                logFile = System.getProperty("user.home") + "/BOE_webreporting_reqtrace.log";
            }

            // Redirect trace output to our file:
            //   - if file reaches 100MB, then roll over
            //   - keep 10 log files
            RequestTracer.addFileAppender("%d{ISO8601}\t%t\t%m%n", logFile, "100MB", 10);
        }
    }

    private static String getContextParameter(ServletContext context, String paramName)
    {
        String contextParameter = context.getInitParameter(paramName);
        if(contextParameter == null){
            contextParameter = (String)context.getAttribute(paramName);
        }
        return contextParameter;
    }


    /**
     * Process request to handle image and/or load image from BOE
     *
     * @param request - HTTP request to process
     * @param response - HTTP response to send back to client
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        // *** Image get/handling

        // Check if we are getting an image request
        String dynamicImage = request.getParameter("dynamicimage");
        if (dynamicImage != null && dynamicImage.length() > 0)
        {
            // Only call the service handler if the image is actually requested
            CrystalImageHandler imageHandler = new CrystalImageHandler();
            try
            {
                RequestTracer.beginTrace(this.getClass(), "imageHandler.handleImage", null);
                imageHandler.handleImage(request, response, this.getServletConfig().getServletContext());
            }
            catch (Exception e)
            {
                logger.error("Unable to handle image",e);
            }
            finally
            {
                RequestTracer.endTrace(this.getClass(), "imageHandler.handleImage", null);
            }
        }

    }

    /**
     * Process request to update or export a report
     *
     * @param request - HTTP request to process
     * @param response - HTTP response to send back to client
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        response.setHeader("cache-control","no-cache, no-store, private, must-revalidate, max-age = 0");
        response.setHeader("expires","Wed, 31 Dec 1969 23:59:59 GMT");

        String task = request.getParameter("ServletTask");

        if ("Export".equals(task) || "Print".equals(task)) 
        {            
            doExportOrPrint(request, response);
        }
        else if ("Log".equals(task)) //Javascript logs
        {
            doJavaScriptLog(request);
        }
        else if ("TakeActionEvent".equals(task)) {
            //some javascript has asked us to make a request asynchronously
            TakeActionServlet takeActionServlet = new TakeActionServlet();
            takeActionServlet.doPost(request, response, this.getServletContext());
        }
        else if ("PromptingEvent".equals(task))
        {
            DeviceInfo di = new DeviceInfo(request, response);
            // For secure IE requests, drop "no-cache" from the cache-control header.
            if (request.isSecure() && di.isIE()) {
                response.setHeader("cache-control", "no-store, private, must-revalidate, max-age = 0");
            }
            PromptingServlet promptingServlet = new PromptingServlet();
            promptingServlet.doPost(request, response, this.getServletContext());
        }
        else
        {
            doUpdate(request, response);
        }

    }

    /**
     * Helper for tasks related to report viewing
     *
     * @param request - HTTP request to process
     * @param response - HTTP response to send back to client
     */
    private void doUpdate(HttpServletRequest request, HttpServletResponse response)
      throws ServletException
    {
        CrystalReportViewerUpdater updater = new CrystalReportViewerUpdater();
        String target = request.getParameter("CRVEventTarget");
        updater.setName(target);

        try{
            RequestTracer.beginTrace(this.getClass(), "doUpdate", null);
            updater.processHttpRequest(request, response, this.getServletContext(),null);
        }
        catch (ReportSDKExceptionBase ex)
        {
            logger.error("Unable to process HTTP request for doUpdate",ex);
            throw new ServletException(ex);
        }
        finally
        {
            RequestTracer.endTrace(this.getClass(), "doUpdate", null);
        }
    }
    /**
     * Helper for tasks related to report exporting
     *
     * @param request - HTTP request to process
     * @param response - HTTP response to send back to client
     */
    private void doExportOrPrint(HttpServletRequest request, HttpServletResponse response)
      throws ServletException
    {
        CrystalReportViewer exportReportViewer = new CrystalReportViewer();
        exportReportViewer.setOwnPage(true);
        exportReportViewer.setName("comBusinessObjectsReportWebViewerExportServletViewerName");
        try{
            RequestTracer.beginTrace(this.getClass(), "doExportOrPrint", null);
            exportReportViewer.processHttpRequest(request, response, this.getServletContext(),null);
        }
        catch (ReportSDKExceptionBase ex)
        {
            logger.error("Unable to process HTTP request for doExportOrPrint",ex);
            throw new ServletException(ex);
        }
        finally
        {
            RequestTracer.endTrace(this.getClass(), "doExportOrPrint", null);
        }
    }
    private void doJavaScriptLog(HttpServletRequest request)
      throws ServletException
    {
        String level = request.getParameter("level");
        String message = request.getParameter("message");

        // Record the client address for the log entry
        WebReportLogger.setRemoteAddr(request.getRemoteAddr());
        WebReportLogger.JavascriptLogger.log(level,message);
    }

}
