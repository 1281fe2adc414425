/*
 * Gives a viewer control a base that keeps its layout, name, locale and page settings in a
 * ViewerState, reached through a ViewerContainer, and turns a servlet request into rendered
 * output. The public final methods getHtmlContent and processHttpRequest both reach the protected
 * _processHttpRequest. That method runs the control lifecycle (load the control's saved state,
 * raise the event posted to it, restore its properties, write its content, save its state);
 * the default content copies any URI set on the control into the state, resets the prompt flags,
 * and hands the container and a new ViewerRenderer to the WorkflowController lifecycle. Most getters and setters read or write the state object directly, so they need a
 * container whose state object is not null.
 */
package com.dranetor.report.web;

import com.torvevia.report.htmlrender.HttpUtility;
import com.torvevia.report.web.CrystalCommandBuilder;
import com.torvevia.report.web.WorkflowController;
import com.torvevia.report.web.component.PromptComponentManager;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.EventQueue;
import com.torvevia.report.web.render.ViewerRenderer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.RelativeURIUtility;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ServerControl
{
    private ViewerContainer m_container = null;
    private WorkflowController m_workflow = null;
    /**
     * Set only through setURI; while it is null, getURI falls back to the URI held in the state.
     */
    private String m_uri; 

    private static final WebReportLogger m_logger = new WebReportLogger(ServerControl.class);
    /** What the control lifecycle keeps of the request being processed. */
    private HttpServletRequest m_request = null;
    private HttpServletResponse m_response = null;
    private ServletContext m_servletContext = null;
    private DeviceInfo m_device = null;
    private Object m_agent = null;
    private Hashtable m_trackedProperties = new Hashtable();
    private boolean m_errorState = false;
    private ReportSDKExceptionBase m_error = null;
    private boolean m_workflowRendered = false;
    private boolean m_postBackScriptWritten = false;
    
    protected ServerControl(ViewerContainer container, WorkflowController workflowController)
    {
        m_container = container;
        m_workflow = workflowController;
        // Registers this control with its state so the state can reach it; with a null container
        // or a null state object this step is skipped.
        if(m_container != null && m_container.getStateObject() != null)
          m_container.getStateObject().setPublicContainer(this); 
    }

    public ServerControl()
    {
        // Builds a fresh container around a new EventQueue and a new WorkflowController, so
        // controls made this way share neither with any other control.
        this(new ViewerContainer(new EventQueue()), new WorkflowController());
    }

    public int getHeight()
    {
        return getContainer().getStateObject().getHeight();
    }

    /**
     * Final, so every caller goes through _getHtmlContent, which subclasses may override.
     */
    public final String getHtmlContent(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
        throws ReportSDKExceptionBase
    {
        return _getHtmlContent(request, response, servletContext);
    }

    protected String _getHtmlContent(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
        throws ReportSDKExceptionBase
    {
        Writer writer = new StringWriter();
        // Marks the output as a fragment inside a larger page before rendering, and the flag stays
        // false in the state after this call returns.
        getContainer().getStateObject().setOwnPage(false);
        _processHttpRequest(request, response, servletContext, writer);
        // Everything the lifecycle wrote for this request was collected in memory and is returned
        // as one string.
        return writer.toString();
    }

    public int getLeft()
    {
        return getContainer().getStateObject().getLeft();
    }

    protected Locale getLocale()
    {
      return getContainer().getStateObject().getContentLocale();
    }

    public String getName()
    {
        return getContainer().getStateObject().getName();
    }

    public int getTop()
    {
        return getContainer().getStateObject().getTop();
    }

    public String getURI(){
    	// A URI set on the control takes priority over the one in the state; for example, after
    	// setURI(null) this returns "" without reading the state.
    	if(m_uri != null) return m_uri; 
    	ViewerState state = getContainer().getStateObject();
    	if(state != null) return state.getURI();
    	return null; 
    }

    public String getViewState()
    {
        return "";
    }

    public int getWidth()
    {
        return getContainer().getStateObject().getWidth();
    }

    public boolean isIgnoreViewStateOnLoad()
    {
        return false;
    }

    public boolean isOwnForm()
    {
        return true;
    }

    public boolean isOwnPage()
    {
        return getContainer().getStateObject().isOwnPage();
    }

    protected void loadViewState(Object viewstate)
        throws ReportSDKExceptionBase
    {
    }

    public final void processHttpRequest(HttpServletRequest request, HttpServletResponse response,  ServletContext servletContext, Writer writer)
        throws ReportSDKExceptionBase
    {
        _processHttpRequest(request, response, servletContext, writer);
    }

    public void setHeight(int newM_Height)
    {
        getContainer().getStateObject().setHeight(newM_Height);
    }

    public void setIgnoreViewStateOnLoad(boolean newIgnoreViewStateOnLoad)
    {
    }

    public void setLeft(int newM_Left)
    {
        getContainer().getStateObject().setLeft(newM_Left);
    }

    public void setName(String newName)
    {
        getContainer().getStateObject().setName(newName);
    }

    public void setOwnForm(boolean newOwnForm)
    {
    }

    public void setOwnPage(boolean newOwnPage)
    {
        getContainer().getStateObject().setOwnPage(newOwnPage);
    }

    public void setTop(int newM_Top)
    {
        getContainer().getStateObject().setTop(newM_Top);
    }

    public void setURI(String newURI)
    {
    	// Null is stored as an empty string, so once setURI has been called m_uri is never null
    	// again and _processHttpRequest always copies it into the state.
    	if(newURI == null) newURI = "";
    	m_uri = newURI; 
    }

    public void setViewState(String viewstate)
    {
    }

    public void setWidth(int newM_Width)
    {
        getContainer().getStateObject().setWidth(newM_Width);
    }

	public Locale getProductLocale(){
		return getContainer().getStateObject().getProductLocale();
	}
	public void setProductLocale(Locale productLocale){
		getContainer().getStateObject().setProductLocale(productLocale);
	}


    /**
     * Runs the control lifecycle: the control's saved state is loaded, the event posted to it is
     * raised, the properties set on it are restored, its content is written (by default the
     * viewer workflow below) and its state is saved for the next request.
     */
    protected void _processHttpRequest(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext, Writer writer)
        throws ReportSDKExceptionBase
    {
        m_request = request;
        m_response = response;
        m_servletContext = servletContext;
        m_device = null;
        m_workflowRendered = false;
        m_postBackScriptWritten = false;
        if (request != null)
            getContainer().getStateObject().setBrowserLocale(request.getLocale());
        // a post-back to the page continues from the saved state; a page opened anew starts afresh
        loadViewState(request == null || !"POST".equals(request.getMethod()) ? null : request.getSession().getAttribute(getControlStateKey()));
        // the content is written once it is whole: an error met on the way shows as the control's
        // error message instead
        Writer content = writer == null ? null : new StringWriter();
        try
        {
            try
            {
                raisePostBackEvent(getPostBackArgument());
                // an event that wrote the response itself (an export) ends the request
                if (getContainer().responseRendered())
                    return;
                restoreBeforeRender();
                writeContent(content);
                // content that the control wrote itself posts its commands back through this script
                if (!m_workflowRendered)
                    writePostBackScript(content);
            }
            catch (ReportSDKExceptionBase e)
            {
                if (m_workflowRendered || content == null)
                    throw e;
                handleException(e);
                content = new StringWriter();
                writeErrorContent(content);
            }
            if (writer != null)
                writer.write(content.toString());
        }
        catch (IOException e)
        {
            WebReportingException.throwWebReportingException(0, e.getMessage(), e);
        }
        Object state = saveViewState();
        if (request != null && !(state instanceof Map && ((Map) state).isEmpty()))
            request.getSession().setAttribute(getControlStateKey(), state);
    }

    /**
     * Writes the content of the control: the viewer, as the workflow renders it for the
     * control's container.
     */
    protected void writeContent(Writer writer) throws IOException, ReportSDKExceptionBase
    {
        writeWorkflow(writer);
    }

    private void writeWorkflow(Writer writer) throws ReportSDKExceptionBase
    {
        m_workflowRendered = true;
        HttpServletRequest request = m_request;
        HttpServletResponse response = m_response;
        ServletContext servletContext = m_servletContext;
    	// Copies the control-level URI into the state before the lifecycle runs so that rendering
    	// sees it; if setURI was never called, the state keeps its own URI.
    	if(m_uri != null){
    		getContainer().getStateObject().setURI(m_uri);
    	}
        ViewerRenderer viewerRenderer = new ViewerRenderer();
        // Clears the logon and prompt skip flags before each lifecycle, so values left from an
        // earlier request are not reused.
        initComponentsProperties();
        // The lifecycle receives the m_container field directly, together with the caller's
        // writer, so a subclass override of getContainer does not change what is passed here.
        getWorkflowController().doLifecycle(request, response, servletContext, writer, m_container, viewerRenderer);
    }
    
    /**
     * Writes the script that posts the commands of the control's own content back to its page
     * (the viewer script and a listener for the control), once a request.
     */
    protected void writePostBackScript(Writer writer) throws IOException
    {
        if (m_postBackScriptWritten)
            return;
        String servletUri = getContainer().getStateObject().getServletURI();
        writer.write(StaticStrings.ClientScriptIncludeStart + getResourcePath() + StaticStrings.IncludeJs + StaticStrings.ClientScriptIncludeEnd);
        writer.write(StaticStrings.ClientScriptStart);
        writer.write("new bobj.crv.ViewerListener('" + StaticStrings.escapeSingleQuotes(getName()) + "', new bobj.crv.ServletAdapter('"
            + StaticStrings.escapeSingleQuotes(getPageUri()) + "', '"
            + StaticStrings.escapeSingleQuotes(servletUri == null ? "" : servletUri) + "'));");
        writer.write(StaticStrings.ClientScriptEnd);
        m_postBackScriptWritten = true;
    }

    /** @return the session key of the control's saved state: its name on its page */
    private String getControlStateKey()
    {
        return StaticStrings.ViewStateID + ":" + getPageUri() + ":" + getName();
    }

    /** @return the address of the control's page with its own query, so that its parameters hold across post-backs */
    private String getPageUri()
    {
        if (m_request == null)
            return "";
        return m_request.getRequestURI() + (m_request.getQueryString() == null ? "" : "?" + m_request.getQueryString());
    }

    /** @return the event argument posted to this control (CRVEventArgument when CRVEventTarget names it), or null */
    private String getPostBackArgument()
    {
        if (m_request == null)
            return null;
        String target = m_request.getParameter(StaticStrings.PostEventSourceID);
        if (target == null || !target.equals(getName()))
            return null;
        return m_request.getParameter(StaticStrings.PostEventArgumentID);
    }

    /** Raises the event posted to the control; the base control has none to handle. */
    protected void raisePostBackEvent(String eventArgument) throws ReportSDKExceptionBase
    {
    }

    /** Restores what was set on the control for this request over its loaded state; the base control keeps nothing. */
    protected void restoreBeforeRender() throws ReportSDKExceptionBase
    {
    }

    /** @return the state of the control to keep for its next request: a table of values (empty for the base control) */
    protected Object saveViewState() throws ReportSDKExceptionBase
    {
        return new Hashtable();
    }

    /** Resets what the control keeps of its rendering: its error. */
    protected void resetState()
    {
        m_errorState = false;
        m_error = null;
    }

    /** @return the properties set on the control for this request, by name, to be restored over its loaded state */
    protected Hashtable getTrackedProperties()
    {
        return m_trackedProperties;
    }

    /** Records a property set on the control for this request. */
    protected void putTrackedProperty(String name, Object value)
    {
        m_trackedProperties.put(name, value);
    }

    /** @return the agent that reads the report for the control, or null */
    protected Object getAgent()
    {
        return m_agent;
    }

    protected void setAgent(Object agent)
    {
        m_agent = agent;
    }

    /** @return the request being processed, or null outside of one */
    protected HttpServletRequest getRequest()
    {
        return m_request;
    }

    /** @return the servlet context of the request being processed, or null outside of one */
    protected ServletContext getServletContext()
    {
        return m_servletContext;
    }

    /** @return the response of the request being processed, or null outside of one */
    protected HttpServletResponse getResponse()
    {
        return m_response;
    }

    /** @return the device (browser) of the request being processed */
    protected DeviceInfo getDevice()
    {
        if (m_device == null)
            m_device = new DeviceInfo(m_request, m_response);
        return m_device;
    }

    /** @return the locale of the viewer's texts (the product locale) */
    protected Locale getViewerLocale()
    {
        return getProductLocale();
    }

    /** @return the prefix of the viewer's resources (scripts, images, styles) for the page of the request */
    protected String getResourcePath()
    {
        String prefix = getContainer().getStateObject().getResourcePrefix();
        if (prefix == null)
            prefix = (m_request == null ? "" : RelativeURIUtility.relURIPrefix(m_request.getRequestURI())) + StaticStrings.ResourcePrefix;
        return prefix;
    }

    /** @return a builder of the commands that the control's content posts back to it */
    protected CrystalCommandBuilder getCommandBuilder()
    {
        return new CrystalCommandBuilder(getName());
    }

    /** @return whether the control's processing is traced (to the log, at debug level) */
    protected boolean isTraceEnabled()
    {
        return m_logger.isDebugEnabled();
    }

    protected void traceMessage(String message)
    {
        m_logger.debug(getName() + ": " + message);
    }

    protected void traceValue(String name, String value)
    {
        m_logger.debug(getName() + ": " + name + " = " + value);
    }

    protected void traceValue(String name, int value)
    {
        traceValue(name, String.valueOf(value));
    }

    protected void traceValue(String name, boolean value)
    {
        traceValue(name, String.valueOf(value));
    }

    /** Keeps an error that the control met while preparing its content; the content then shows it. */
    protected void handleException(ReportSDKExceptionBase error)
    {
        m_logger.error("The control " + getName() + " could not prepare its content", error);
        m_errorState = true;
        m_error = error;
    }

    /** @return whether the control met an error that its content shows instead */
    protected boolean isErrorState()
    {
        return m_errorState;
    }

    /** Writes the error that the control met. */
    protected void writeErrorContent(Writer writer) throws IOException
    {
        String message = m_error == null ? "" : m_error.getMessage();
        StaticStrings.writeError(writer, message == null ? m_error.toString() : message, false, getResourcePath(), getViewerLocale());
    }

    /** @return whether the device of the request is no HTML browser, for which the control writes a message instead of its content */
    protected boolean isAlternateRenderMode()
    {
        return !getDevice().isHTMLClient();
    }

    /** Writes the message that the device is not supported. */
    protected void writeAlternateContent(Writer writer) throws IOException
    {
        writer.write(HttpUtility.htmlEncode(CrystalReportViewerResourceManager.getString("Error_UnsupportedDevice", getViewerLocale())));
    }

    /** @return the prompts that the report needs (parameter values, database logons), as the viewer workflow renders them */
    protected String getPromptContent() throws ReportSDKExceptionBase
    {
        StringWriter prompt = new StringWriter();
        try
        {
            writeWorkflow(prompt);
        }
        finally
        {
            prompt.flush();
        }
        return prompt.toString();
    }

    protected void initComponentsProperties(){
    	PromptComponentManager promptComponentManager = getContainer().getPromptComponentManager();
    	if(promptComponentManager != null){
    		promptComponentManager.setHasSkippedLogon(false);
    		promptComponentManager.setHasSkippedPrompting(false);
    	}
    }
    
    protected ViewerContainer getContainer(){
    	return m_container; 
    }
    
    protected WorkflowController getWorkflowController(){
    	return m_workflow; 
    }
}
