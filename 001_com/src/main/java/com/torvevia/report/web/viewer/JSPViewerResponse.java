/*
 * Adapts a servlet HttpServletResponse to the IViewerResponse interface by forwarding each call
 * unchanged to the wrapped response. The usual servlet ordering rules therefore apply through it.
 * Only one of getWriter and getOutputStream may be used for a given response, and reset must
 * happen before the response is committed.
 */
package com.torvevia.report.web.viewer;

import com.torvevia.report.web.component.IViewerResponse;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Provides a generic implementation of the ViewerResponse interface which 
 * meets the needed how the CrystalReportViewer behaves to be used 
 * in the web request/response model.
 */
public class JSPViewerResponse implements IViewerResponse 
{
	/**
	 * The object holding the response data we are managing
	 */
	HttpServletResponse m_response;
	
	/**
	 * Constructs a JSPViewerResponse
	 * 
	 * @param response
	 */
	public JSPViewerResponse( HttpServletResponse response) 
	{
		// The reference is stored without a null check, and every method dereferences it.
		m_response = response; 
	}
	
	
	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerResponse#getWriter()
	 */
	public PrintWriter getWriter()
    throws IOException, IllegalStateException
	{
		return m_response.getWriter();
	}

	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerResponse#getOutputStream()
	 */
	public ServletOutputStream getOutputStream()
    throws IOException, IllegalStateException
	{
		return m_response.getOutputStream();
	}

	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerResponse#reset()
	 */
	public void reset()
		throws IllegalStateException
	{
		// Clears the buffered output, status and headers. It throws IllegalStateException once the
		// response has been committed, for example after flushBuffer.
		m_response.reset();
	}

	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerResponse#flushBuffer()
	 */
	public void flushBuffer()
		throws IOException
	{
		m_response.flushBuffer();
	}

	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerResponse#setContentType(java.lang.String)
	 */
	public void setContentType( String contentType)
	{
		m_response.setContentType( contentType);
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerResponse#addHeader(java.lang.String, java.lang.String)
	 */
	public void addHeader( String headerVariable, String value)
	{
		m_response.addHeader( headerVariable, value);
	}
}
