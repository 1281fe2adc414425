/*
 * Gives a viewer control a base that keeps its layout, name, locale and page settings in a
 * ViewerState, reached through a ViewerContainer, and turns a servlet request into rendered
 * output. The public final methods getHtmlContent and processHttpRequest both reach the protected
 * _processHttpRequest. That method copies any URI set on the control into the state, resets the
 * prompt flags, and hands the container and a new ViewerRenderer to the WorkflowController
 * lifecycle. Most getters and setters read or write the state object directly, so they need a
 * container whose state object is not null.
 */
package com.dranetor.report.web;

import com.torvevia.report.web.WorkflowController;
import com.torvevia.report.web.component.PromptComponentManager;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.EventQueue;
import com.torvevia.report.web.render.ViewerRenderer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;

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


    protected void _processHttpRequest(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext, Writer writer)
        throws ReportSDKExceptionBase
    {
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
