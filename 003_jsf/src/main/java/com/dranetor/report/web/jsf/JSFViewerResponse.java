/*
 * Adapts the response object held by the JSF ExternalContext to the viewer's response interface,
 * passing each call through only when that object is an HttpServletResponse.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.IViewerResponse;

import java.io.IOException;
import java.io.PrintWriter;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/* 
 * JSFViewerResponse is an implementation of the IViewerResponse
 * interface that can be passed into the viewer container's
 * init method.  It gets the response from the given FacesContext's ExternalContext.
*/
public class JSFViewerResponse implements IViewerResponse
{
	// ExternalContext.getResponse() returns an Object, so each method
	// checks for an HttpServletResponse before using it.

	private Object m_response;
	
	/**
	 * m_response stays null when the context or its ExternalContext is null, and every method then
	 * does nothing or returns null.
	 */
	public JSFViewerResponse( FacesContext context )
	{	
		if( context != null )
		{	
			ExternalContext eContext = context.getExternalContext();
			if( eContext != null )
			{	m_response = eContext.getResponse();	}
		}
	}

	/**
	 * Returns null rather than throwing when there is no servlet response, so callers must check.
	 * Under the servlet API, asking for the writer after getOutputStream on the same response
	 * throws IllegalStateException.
	 */
	public PrintWriter getWriter() 
		throws IOException, IllegalStateException
	{	
		PrintWriter writer = null;
		if( m_response instanceof HttpServletResponse )
		{	
			HttpServletResponse response = (HttpServletResponse) m_response;
			writer = response.getWriter();
		}
	
		return writer;
	}

	public ServletOutputStream getOutputStream()
		throws IOException, IllegalStateException
	{	
		ServletOutputStream outputStream = null;
		if( m_response instanceof HttpServletResponse )
		{	
			HttpServletResponse response = (HttpServletResponse) m_response;
			outputStream =  response.getOutputStream();
		}
	
		return outputStream;
	}
	

	/**
	 * The servlet API throws IllegalStateException here once the response is committed; otherwise
	 * it clears the buffered content and headers.
	 */
	public void reset() 
		throws IllegalStateException
	{	
		if( m_response instanceof HttpServletResponse )
		{	
			HttpServletResponse response = (HttpServletResponse) m_response;
			response.reset();
		}
	
	}
	
	public void flushBuffer() 
		throws IOException
	{	
		if( m_response instanceof HttpServletResponse )
		{	
			HttpServletResponse response = (HttpServletResponse) m_response;
			response.flushBuffer();
		}
	
	}
	
	public void setContentType(String type) 
	{
		if ( m_response instanceof HttpServletResponse )
		{
			HttpServletResponse response = (HttpServletResponse) m_response;
			response.setContentType( type );
		}
	}

    /**
     * addHeader appends, so repeated calls with one name send several values.
     */
    public void addHeader(String name, String value)
    {
        if ( m_response instanceof HttpServletResponse )
        {
            HttpServletResponse response = (HttpServletResponse) m_response;
            response.addHeader(name, value);
        }
    }
}
