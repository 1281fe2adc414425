/*
 * Runs one viewer request from start to finish: it checks and stores the servlet objects, builds
 * wrappers and a device adaptor for the request, restores the saved view state, lets the container
 * read the request and dispatch events, saves the state again, and renders either a full page or a
 * JSON update. The two public entry points call the private doLifecycle and differ only in how
 * failures reach the client: the async one writes a JSON object with a redirect, retry, reload or
 * status entry, while the full one retries once, redirects, or writes an error page. Every step
 * reads and writes the instance fields set at the start of each cycle, so one instance handles one
 * cycle at a time.
 */
package com.torvevia.report.web;

import com.torvevia.report.htmlrender.HtmlPrintWriter;
import com.torvevia.report.htmlrender.HttpUtility;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.ViewerBroadcaster;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.render.ViewerRenderer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.CrystalRequestWrapper;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.EnterpriseSessionLogonFailureException;
import com.torvevia.report.web.shared.ErrorManager;
import com.torvevia.report.web.shared.ErrorProcessor;
import com.torvevia.report.web.shared.HtmlErrorProcessor;
import com.torvevia.report.web.shared.MissingReportSourceException;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.torvevia.report.web.viewer.JSPViewerRequest;
import com.torvevia.report.web.viewer.JSPViewerResponse;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.RequestTracer;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Drives the viewer's request/response cycle, including the retrieval and processing of the view state.
 */
public class WorkflowController {
    // The name of the advanced report source object stored in the
    // view state
    static final String ADVANCE_RPT_SRC_STATE = "AdvRptSrcState";

    /**
     * These fields are overwritten at the start of every private doLifecycle call and read by all
     * later steps; two concurrent requests sharing one instance would mix their request, writer
     * and container.
     */
    private HttpServletRequest m_request = null;
    private HttpServletResponse m_response = null;

    private ServletContext m_context = null;
    /**
     * May be null when the caller passes no writer; setUpResponse then takes the writer from the
     * servlet response.
     */
    private Writer m_writer = null;
    private CrystalRequestWrapper m_requestWrapper = null;
    private JSPViewerRequest m_jspRequest = null;
    private JSPViewerResponse m_jspResponse = null;

    /**
     * Stays null until init reads the request locale, so an error raised by the argument check in
     * doLifecycle is localized with whatever locale the field holds at that point.
     */
    private Locale m_locale = null;

    private DeviceInfo m_device = null;
    /**
     * Chosen in createDeviceAdaptor from the client type; it reads and writes the view state and
     * writes all page chrome and error output.
     */
    private DeviceAdaptor m_deviceAdaptor = null;

    private ViewerContainer m_container = null;
    private ViewerRenderer m_renderer = null;

    /**
     * m_viewState is the device adaptor's serialized form of m_viewStateMap. A full render writes
     * it as a hidden field, while an async update embeds the map itself in its JSON.
     */
    private String m_viewState = null;
    private JSONObject m_viewStateMap = null;

    private static final WebReportLogger logger = new WebReportLogger(WorkflowController.class);

    /**
     * Runs the request/response cycle for an asynchronous (AJAX) request; errors are written back as JSON.
     * 
     * @param request
     * @param response
     * @param context
     * @param writer
     * @param container
     * @param renderer
     * 
     * @throws ReportSDKExceptionBase
     */
    public void doAsyncLifecycle(HttpServletRequest request, HttpServletResponse response, ServletContext context, Writer writer, ViewerContainer container, ViewerRenderer renderer)
            throws ReportSDKExceptionBase {
        // Any exception from the cycle, including a failed argument check, is caught here and
        // turned into a JSON reply instead of being passed to the caller.
        try {
            doLifecycle(request, response, context, writer, container, renderer, true);
        }
        catch (Exception ex) {
            logger.error("Unable to complete lifecycle", ex);

            try {
                // Pack the error description into a JSON object
                JSONObject errInfo = getErrorInfo(ex);
                JSONObject responseObj = new JSONObject();

                // The order of the checks sets priority: a forward URL wins, then a retry of the
                // async request, then a postback reload, and only otherwise is the full error
                // status sent. Exactly one key goes into the reply.
                if ((ex instanceof EnterpriseSessionLogonFailureException) && (((EnterpriseSessionLogonFailureException) ex).getForwardURL() != null)) {
                    // Session expired. Must redirect user to the given URL.
                    responseObj.put("redirect", ((EnterpriseSessionLogonFailureException) ex).getForwardURL());
                }
                else if (isExceptionRecoverableByAsyncReload(ex)) {
                    // Session missing.
                    responseObj.put("isRepeatRequest", "true");
                }
                else if (isExceptionRecoverableByPostback(ex)) {
                    // Session missing - we have enough info to trigger a
                    // postback to launch it again.
                    responseObj.put("needsReload", "true");
                }
                else {
                    // Fatal exception
                    responseObj.put("status", errInfo);
                }

                // Sets the content type and gets a writer if none was given before anything is
                // written, because m_writer may still be null here.
                setUpResponse();
                m_writer.write(responseObj.toString());
            }
            catch (ReportSDKExceptionBase sdkEx) {
                logger.error("Unable to get error info", sdkEx);
                // SDK exceptions are rethrown unchanged; any other failure is wrapped in a
                // WebReportingException carrying its localized message.
                throw sdkEx;
            }
            catch (Exception e) {
                logger.error("Unable to setup response", e);
                WebReportingException webEx = new WebReportingException("CRSDK00000944", 0, e.getLocalizedMessage());
                throw webEx;
            }
        }
    }

    /**
     * Runs the request/response cycle for a full (non-asynchronous) request.
     * 
     * @param request
     * @param response
     * @param context
     * @param writer
     * @param container
     * @param renderer
     * 
     * @throws ReportSDKExceptionBase
     */
    public void doLifecycle(HttpServletRequest request, HttpServletResponse response, ServletContext context, Writer writer, ViewerContainer container, ViewerRenderer renderer)
            throws ReportSDKExceptionBase {
        try {
            // Failures pass through three branches: a retry on one server error code, a redirect
            // for a logon failure with a forward URL, and error rendering for everything else.
            doLifecycle(request, response, context, writer, container, renderer, false);
        }
        catch (Exception ex) {
            logger.error("Unable to complete lifecycle", ex);
            // Retries the whole cycle only when the top-level exception is a server exception with
            // this exact code. A second failure goes straight to handleException, with no retry or
            // redirect check.
            if ((ex instanceof ReportSDKServerException) && (((ReportSDKServerException) ex).errorCode() == -2147217380)) {
                // Repeat once
                try {
                    doLifecycle(request, response, context, writer, container, renderer, false);
                }
                catch (Exception ex2) {
                    logger.error("Unable to complete lifecycle", ex2);
                    handleException(ex2);
                }
            }
            else if ((ex instanceof EnterpriseSessionLogonFailureException) && (((EnterpriseSessionLogonFailureException) ex).getForwardURL() != null)) {
                try {
                    // Session expired. Must redirect user to the given URL.
                    m_response.sendRedirect(((EnterpriseSessionLogonFailureException) ex).getForwardURL());
                }
                catch (Exception e) {
                    logger.error("Unable to send redirect response", e);
                    WebReportingException webEx = new WebReportingException("CRSDK00001127", 0, e.getLocalizedMessage());
                    throw webEx;
                }
            }
            else {
                handleException(ex);
            }
        }
    }

    /**
     * Performs all functions necessary for a full request/response/update cycle. Called from doLifecycle and doAsyncLifecycle.
     * 
     * @param request
     * @param response
     * @param context
     * @param writer
     * @param container
     * @param renderer
     * @param isAsync
     * 
     * @throws Exception
     */
    private void doLifecycle(HttpServletRequest request, HttpServletResponse response, ServletContext context, Writer writer, 
    		ViewerContainer container, ViewerRenderer renderer, boolean isAsync) throws Exception {
        try {
            RequestTracer.beginTrace(this.getClass(), "doLifecycle", null);

            // The writer and renderer may be null. A null writer is replaced in setUpResponse, but
            // a null renderer fails only later, at render time.
            if (request == null || response == null || context == null || container == null)
                throw new WebReportingException("CRWEB00000114", 0, CrystalReportViewerResourceManager
                        .getString("Error_UnableToProcessRequest", m_locale));

            m_request = request;
            m_response = response;
            m_context = context;
            m_writer = writer;
            m_container = container;
            m_renderer = renderer;

            // Clears the state left by the previous request and records whether this one is AJAX
            // before init, because needToSetContentType and the error handlers read that flag.
            ViewerState viewerState = m_container.getStateObject();
            if (viewerState != null) {
                viewerState.resetViewState();
                viewerState.setImagePrefix(null);
                viewerState.setIsAjaxRequest(isAsync);
                viewerState.setContext(context);
            }

            // init has to run first: it creates m_jspRequest, m_jspResponse and the device adaptor
            // that event processing and state saving use.
            init();

            doEventProcessing();

            // If an event handler has already written the response, the cycle stops here and
            // neither saves state nor renders.
            if (m_container.responseRendered())
                return;

            // Saving comes before rendering because both renderViewer and renderUpdate write out
            // the state produced here.
            saveViewState();
            setUpResponse();
            if (isAsync) {
                renderUpdate();
            }
            else {
                renderViewer();
            }
            // Marks the response as written so that a later check in the same cycle does not
            // render it again.
            m_container.setResponseRendered(true);
        }
        finally {
            RequestTracer.endTrace(this.getClass(), "doLifecycle", null);
        }
    }

    /**
     * Manages exception handling for the request/response/update cycle.
     * 
     * @param ex
     */
    private void handleException(Exception ex) throws ReportSDKExceptionBase {
        try {
            // The container gives a short message and a detailed one; both are HTML-encoded before
            // being sent as script values or comments.
            String errString = m_container.handleException(ex);
            String detailErrString = m_container.handleExceptionWithDetail(ex);
            setUpResponse();
            // When the viewer loads inside an iframe, the error is sent as a script command named
            // displayError, built with the state object's name, instead of as markup.
            if ("true".equalsIgnoreCase(m_request.getParameter("LoadInIFrame"))) {
                CrystalCommandBuilder builder = new CrystalCommandBuilder(this.m_container.getStateObject().getName(), true);
                builder.setCommandName("displayError");
                builder.addNameValuePair("errorMessage", HttpUtility.htmlEncode(errString));
                builder.addNameValuePair("debug", HttpUtility.htmlEncode(detailErrString));
                m_deviceAdaptor.writeJavaScript(m_writer, builder.getCommandString(false));
            }
            else {
                // Detail is shown inline only when the container's exception info setting is
                // "long" (any letter case); otherwise the detailed text goes into comments in the
                // output.
                boolean showDetail = m_container.getCrystalExceptionInfo().equalsIgnoreCase("long");
                m_deviceAdaptor.writeError(m_writer, errString, showDetail);
                if (!showDetail)
                    m_deviceAdaptor.writeComments(m_writer, HttpUtility.htmlEncode(detailErrString));
            }
        }
        catch (ReportSDKExceptionBase sdkEx) {
            logger.error("Unable to handle exception", sdkEx);
            throw sdkEx;
        }
        catch (Exception e) {
            logger.error("Unable to handle exception", e);
            WebReportingException webEx = new WebReportingException("CRSDK00000945", 0, e.getLocalizedMessage());
            throw webEx;
        }
    }

    /**
     * Handles request processing for the request/response/update cycle.
     * 
     * @throws ReportSDKExceptionBase - critical error
     * @throws WebReportingException - non-recoverable reporting error
     */
    private void doEventProcessing() throws ReportSDKExceptionBase, WebReportingException {
        try {
            RequestTracer.beginTrace(this.getClass(), "doEventProcessing", null);

            // A new broadcaster is made for each cycle. The container reads the request first,
            // then registers listeners, then dispatches, so the listeners see the parsed request.
            ViewerBroadcaster broadcaster = new ViewerBroadcaster();
            m_container.readRequest(m_jspRequest, m_jspResponse);
            m_container.registerListeners(broadcaster);
            m_container.processEvents(broadcaster);
        }
        finally {
            RequestTracer.endTrace(this.getClass(), "doEventProcessing", null);
        }
    }

    /**
     * Initializes all state and device-dependent objects for the update/response/request cycle.
     * 
     * @throws WebReportingException - non-recoverable reporting error
     */
    private void init() throws WebReportingException {
        // Create/initialize objects used within this request cycle.
        m_locale = m_request.getLocale();
        m_requestWrapper = new CrystalRequestWrapper(m_request, m_context, m_locale);
        m_jspRequest = new JSPViewerRequest(m_request, m_context, m_locale);
        m_jspResponse = new JSPViewerResponse(m_response);
        m_device = new DeviceInfo(m_request, m_response);
        m_deviceAdaptor = createDeviceAdaptor(m_device);
        // An empty stored URI is filled from the last path segment of the request URI; for example
        // "/app/viewer/report.jsp" becomes "report.jsp". getRequest returns the wrapper created
        // just above, so it is not null here.
        String uri = m_container.getStateObject().getURI();
        if (uri.equals("") && getRequest() != null) {
            uri = getRequest().getRequestURI();
            if (uri.indexOf('/') > -1)
                uri = uri.substring(uri.lastIndexOf('/') + 1);
            m_container.getStateObject().setURI(uri);
        }
        m_container.getStateObject().setBrowserLocale(m_locale);

        // State is restored before doViewerSetup, and the setup gets a form name made from the
        // state object's name plus "CrystalForm", for example "viewer1CrystalForm".
        loadViewState();
        m_container.doViewerSetup(m_jspRequest, m_device, m_deviceAdaptor.getImagePrefix(), m_container.getStateObject().getName() + "CrystalForm");
    }

    /**
     * Retrieves the view state and restores the container and advanced report source from it. Called near the beginning of the request/response/update cycle.
     * 
     * @throws WebReportingException - non-recoverable reporting error
     */
    private void loadViewState() throws WebReportingException {
        try {
            RequestTracer.beginTrace(this.getClass(), "loadViewState", null);

            if (m_container != null && m_container.getStateObject() != null) {
                try {
                    // The adaptor decodes the state from the request, and restoreState is called
                    // even when that gives null. The report source state is loaded only after the
                    // container has restored the report source.
                    JSONObject viewState = m_deviceAdaptor.getViewState();
                    m_container.restoreState(viewState, m_jspRequest);
                    // The advanced report source is given its own saved string only when the key
                    // is present and the restored source implements IAdvancedReportSource; the
                    // stored value is cast to String.
                    if (viewState != null && viewState.containsKey(ADVANCE_RPT_SRC_STATE) && m_container.getStateObject().getReportSource() != null
                            && m_container.getStateObject().getReportSource() instanceof IAdvancedReportSource) {
                        String reportSourceState = (String) viewState.get(ADVANCE_RPT_SRC_STATE);
                        IAdvancedReportSource reportSource = (IAdvancedReportSource) m_container.getStateObject().getReportSource();
                        reportSource.loadState(reportSourceState);
                    }
                }
                catch (UnsupportedEncodingException uee) {
                    // Both kinds of failure lead to the same localized message but to different
                    // error codes, which tells them apart in logs.
                    logger.error("Unable to load view state", uee);

                    WebReportingException.throwWebReportingException("CRWEB00000115", 0, CrystalReportViewerResourceManager.getString(
                            "Error_UnableToRestoreState", m_locale));
                }
                catch (ReportSDKExceptionBase e) {
                    logger.error("Unable to load view state", e);

                    WebReportingException.throwWebReportingException("CRWEB00000116", 0, CrystalReportViewerResourceManager.getString(
                            "Error_UnableToRestoreState", m_locale));
                }
            }
        }
        finally {
            RequestTracer.endTrace(this.getClass(), "loadViewState", null);
        }
    }

    /**
     * Saves the view state for the next request/response/update cycle. Called toward the end of the request/response/update cycle.
     * 
     * @throws WebReportingException - non-recoverable reporting error
     */
    private void saveViewState() throws WebReportingException {
        try {
            RequestTracer.beginTrace(this.getClass(), "saveViewState", null);

            try {
                // The container's map is the base, and the advanced report source adds its own
                // string under ADVANCE_RPT_SRC_STATE only when that string is non-empty, so an
                // empty result leaves no key for loadViewState to find.
                m_viewStateMap = m_container.saveState(m_jspRequest);
                if (m_container.getStateObject() != null && m_container.getStateObject().getReportSource() != null
                        && m_container.getStateObject().getReportSource() instanceof IAdvancedReportSource) {
                    IAdvancedReportSource reportSource = (IAdvancedReportSource) m_container.getStateObject().getReportSource();
                    String reportSourceState = reportSource.saveState();
                    if (reportSourceState != null && reportSourceState.length() > 0) {
                        m_viewStateMap.put(ADVANCE_RPT_SRC_STATE, reportSourceState);
                    }
                }
            }
            catch (ReportSDKExceptionBase ex) {
                // An SDK failure here is only logged. The adaptor still serializes m_viewStateMap,
                // which then holds the container map without the report source entry, or the
                // previous value if saveState itself failed.
                logger.error("Unable to save report source", ex);
            }

            m_viewState = m_deviceAdaptor.saveViewState(m_viewStateMap);
        }
        finally {
            RequestTracer.endTrace(this.getClass(), "saveViewState", null);
        }
    }

    /**
     * Creates the device adaptor.
     * 
     * @param device
     * 
     * @return a device adaptor based on the info provided by device.
     * 
     * @throws WebReportingException - non-recoverable reporting error
     */
    private DeviceAdaptor createDeviceAdaptor(DeviceInfo device) throws WebReportingException {
        // The client checks run in a fixed order (JSON, then HTML, then SmartTag) and the first
        // match wins, so a device reporting more than one type gets the JSON adaptor.
        if (device.isJSONClient()) {
            return new JSONDeviceAdaptor(m_container, device, getRequest());
        }
        else if (device.isHTMLClient()) {
            return new HtmlDeviceAdaptor(m_container, device, getRequest());
        }
        else if (device.isSmartTagClient()) {
            return new SmartTagDeviceAdaptor(m_container, device, getRequest());
        }
        else {
            WebReportingException.throwWebReportingException("CRSDK00000946", 0, CrystalReportViewerResourceManager.getString("Error_UnsupportedDevice", m_locale));

            // Unreachable path
            return null;
        }
    }

    /**
     * Returns an object encapsulating all information needed from the HTTP request.
     * 
     * @return a request wrapper object
     */
    public CrystalRequestWrapper getRequest() {
        return m_requestWrapper;
    }

    /**
     * Renders the full viewer.
     * 
     * @throws WebReportingException - non-recoverable reporting error
     */
    private void renderViewer() throws WebReportingException {
        try {
            RequestTracer.beginTrace(this.getClass(), "renderViewer", null);
            ViewerState state = m_container.getStateObject();

            // Only a viewer that owns its page writes the page and body headers and footers;
            // otherwise just the viewer markup goes into the host page.
            if (state.isOwnPage()) {
                try {
                    m_deviceAdaptor.writePageHeader(m_writer);
                    m_deviceAdaptor.writeBodyHeader(m_writer);
                }
                catch (IOException e) {
                    logger.error("Device Adaptor was unable to write page and/or body header", e);
                    WebReportingException.throwWebReportingException("CRWEB00000121", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderViewer",
                            m_locale));
                }
            }

            m_renderer.renderResponse(m_container, m_writer);

            try {
                // The hidden view state and postback script are written after the viewer content
                // so the next postback sends the state back to loadViewState.
                m_deviceAdaptor.writeHiddenViewState(m_writer, m_viewState);
                m_deviceAdaptor.writePostBackScript(m_writer);
            }
            catch (IOException e) {
                logger.error("Device Adaptor was unable to write hidden view state and/or post back script", e);
                WebReportingException.throwWebReportingException("CRWEB00000123", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderViewer",
                        m_locale));
            }

            if (state.isOwnPage()) {
                try {
                    m_deviceAdaptor.writeBodyFooter(m_writer);
                    m_deviceAdaptor.writePageFooter(m_writer);
                    // These no-cache and past-expiry headers are set only for own-page renders,
                    // after the footers have been written.
                    m_response.setHeader("cache-control", "no-cache, no-store, private, must-revalidate, max-age = 0");
                    m_response.setHeader("expires", "Wed, 31 Dec 1969 23:59:59 GMT");
                }
                catch (IOException e) {
                    logger.error("Device Adaptor was unable to write body and/or page footer", e);
                    WebReportingException.throwWebReportingException("CRWEB00000122", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotRenderViewer",
                            m_locale));
                }
            }
        }
        finally {
            RequestTracer.endTrace(this.getClass(), "renderViewer", null);
        }
    }

    /**
     * Renders an AJAX update. Called near the end of the request/response/update cycle. The update is rendered as a JSON stream.
     * 
     * @throws IOException
     * 
     * @throws WebReportingException - non-recoverable reporting error
     */
    private void renderUpdate() throws IOException, WebReportingException {
        try {
            RequestTracer.beginTrace(this.getClass(), "renderUpdate", null);

            JSONObject response = new JSONObject();

            // The state map goes into the reply only when the state object asks for it; "update"
            // always holds the renderer's output.
            if (m_container.getStateObject().getResponseNeedsState())
                response.put("state", m_viewStateMap);

            try {
                response.put("update", m_renderer.renderUpdate(m_container));
            }
            catch (IOException e) {
                logger.error("Unable to render update", e);
                WebReportingException.throwWebReportingException("CRWEB00000012", 0, CrystalReportViewerResourceManager.getString("Error_ErrorUpdatingViewer",
                        m_locale));
            }
            catch (ReportSDKExceptionBase e) {
                logger.error("Unable to render update", e);
                WebReportingException.throwWebReportingException("CRWEB00000013", 0, CrystalReportViewerResourceManager.getString("Error_ErrorUpdatingViewer",
                        m_locale));
            }

            // The JSON is serialized inside its own trace span, and its length is recorded only
            // when tracing is enabled.
            String responseString = null;
            try {
                RequestTracer.beginTrace(this.getClass(), "jsonResponse.toString", null);
                responseString = response.toString();
            }
            finally {
                if (RequestTracer.isEnabled()) {
                    String strLen = String.valueOf(responseString.length());
                    RequestTracer.endTrace(this.getClass(), "jsonResponse.toString", strLen);
                }
            }
            // Written in one call after the JSON is fully built, so a render failure above leaves
            // nothing half-written from this method.
            m_writer.write(responseString);
        }
        finally {
            RequestTracer.endTrace(this.getClass(), "renderUpdate", null);
        }
    }

    /**
     * True for JSON clients, for own-page rendering with no writer supplied, or for any AJAX
     * request. The last test does not check m_container for null.
     */
    private boolean needToSetContentType() {
        return (m_deviceAdaptor != null && m_device != null && m_device.isJSONClient()) || // this covers the
                // JSON client
                // requests
                (m_writer == null && m_container != null && m_container.getStateObject().isOwnPage()) || // this covers
                // the
                // viewer rendering its own page
                m_container.getStateObject().isAjaxRequest();
    }

    /**
     * Set the content type of the response based on current device and writer.
     * 
     * @throws WebReportingException - non-recoverable reporting error
     */
    private void setUpResponse() throws WebReportingException {
        if (needToSetContentType()) {
            m_deviceAdaptor.setContentType(m_response, "UTF-8");
        }
        // The response writer is fetched only when none was supplied, and it is kept for the rest
        // of the cycle, including error output.
        if (m_writer == null && m_response != null) {
            try {
                m_writer = m_response.getWriter();
            }
            catch (IOException e) {
                logger.error("Unable to set up response", e);
                WebReportingException.throwWebReportingException("CRWEB00000118", 0, CrystalReportViewerResourceManager.getString("Error_UnableToSetupResponse", m_locale));
            }
        }
    }

    private boolean isExceptionRecoverableByAsyncReload(Exception e) {
        ViewerState state = m_container.getStateObject();
        if (state != null && !state.isRepeatRequest()) {
            // Only a ReportSDK server error with the session expiration
            // code, found within the first levels of the cause chain, is
            // recoverable, and only if this is not already a repeated request.
            int maxLevels = 10;
            // The walk stops after ten causes or at the end of the chain. For example, a web
            // exception wrapping the server exception with this code matches on the second step.
            int nLevels = 0;
            for (Throwable cause = e; cause != null && nLevels < maxLevels; cause = cause.getCause(), nLevels++) {
                if (cause instanceof ReportSDKServerException) {
                    int errorCode = ((ReportSDKServerException) cause).errorCode();
                    if (errorCode == -2147217380)
                        return true;
                }
            }
        }
        return false;
    }

    private boolean isExceptionRecoverableByPostback(Exception e) {
        ViewerState state = m_container.getStateObject();
        // Returns true only for a WebReportingException whose direct cause is a
        // MissingReportSourceException marked as recoverable by reload, and only if the state
        // allows postback requests.
        if (state != null && state.isAllowPostBackRequest() && (e instanceof WebReportingException) && (e.getCause() instanceof MissingReportSourceException)
                && (((MissingReportSourceException) e.getCause()).isRecoverableByReload()))
            return true;
        return false;
    }

    /**
     * Sets the viewer container.
     * 
     * @param container
     */
    void setViewerContainer(ViewerContainer container) {
        // Package-private; lets code in this package set the container without running a cycle.
        m_container = container;
    }

    /**
     * Packages the exception and error message into a JSON object for use with the AJAX error processor
     * 
     * @param ex
     * @throws WebReportingException - non-recoverable reporting error
     * 
     * @return the error information packed in a JSON object
     */
    private JSONObject getErrorInfo(Exception ex) throws WebReportingException {
        JSONObject errorInfo = new JSONObject();

        // Three processors handle the same exception: a plain ErrorProcessor, a short HTML one and
        // a debug HTML one. The two HTML processors write into in-memory writers whose text
        // becomes "errorMessage" and "debug".
        ErrorManager errManager = new ErrorManager();
        errManager.addProcessor(new ErrorProcessor(true));

        HtmlPrintWriter pwShort = new HtmlPrintWriter(new StringWriter());
        HtmlErrorProcessor shortMsgProc = new HtmlErrorProcessor(pwShort, false);
        errManager.addProcessor(shortMsgProc);

        HtmlPrintWriter pwDebug = new HtmlPrintWriter(new StringWriter());
        HtmlErrorProcessor debugProc = new HtmlErrorProcessor(pwDebug, true);
        errManager.addProcessor(debugProc);

        try {
            errManager.processErrorInfo(ex);
        }
        catch (IOException ioException) {
            logger.error("Unable to process error info", ioException);
            WebReportingException.throwWebReportingException("CRWEB00000120", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotGetErrorInfo",
                    m_locale));
        }

        errorInfo.put("errorMessage", pwShort.toString());
        errorInfo.put("debug", pwDebug.toString());

        // The code defaults to 0 and the RCI to an empty string. They are taken from a server
        // exception itself, or from the SDK exception directly wrapped by a WebReportingException.
        int errorCode = 0;
        String rci = "";
        if (ex instanceof ReportSDKServerException) {
            errorCode = ((ReportSDKServerException) ex).errorCode();
            rci = ((ReportSDKServerException) ex).getRootCauseIdentifier();
        }
        else if (ex instanceof WebReportingException && ex.getCause() instanceof ReportSDKExceptionBase) {
            ReportSDKExceptionBase sdkex = (ReportSDKExceptionBase) ex.getCause();
            errorCode = sdkex.errorCode();
            rci = sdkex.getRootCauseIdentifier();
        }

        errorInfo.put("code", errorCode);
        errorInfo.put("RCI", rci);

        return errorInfo;
    }

}
