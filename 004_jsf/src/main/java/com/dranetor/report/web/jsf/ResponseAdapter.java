/*
 * Exposes the servlet response behind a JSF FacesContext through the IViewerResponse interface used
 * by the report core. The constructor captures the external context's response object once. Every
 * method then checks that this object is an HttpServletResponse and forwards the call to it. When
 * the context, the external context or the response is missing, or the response is of another
 * type, the writer and stream getters return null and the other methods do nothing.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.IViewerResponse;

import java.io.IOException;
import java.io.PrintWriter;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * JSF implementation of the IViewerResponse
 * interface.
 */
public class ResponseAdapter implements IViewerResponse
{

  /** 
   * The response object.
   */
  private Object m_response;
  
  /**
   * Constructor.
   * @param a_context the FacesContext instance retrieved from the JSF runtime.
   */
  public ResponseAdapter(FacesContext a_context)
  {
    // A null context leaves m_response null, which turns every method into a null return or a
    // no-op.
    if(a_context != null)
    {
      ExternalContext l_ctx=a_context.getExternalContext();
      if(l_ctx != null)
      {
        // Kept as Object because the external context's response need not be a servlet response;
        // the type is checked on each use rather than here.
        m_response=l_ctx.getResponse();
      }
    }
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerResponse#getWriter()
   */
  public PrintWriter getWriter() throws IOException, IllegalStateException
  {
    PrintWriter l_intWriter=null;
    if(m_response instanceof HttpServletResponse)
    {
      HttpServletResponse l_resp=(HttpServletResponse) m_response;
      // Servlet rules allow only one of getWriter and getOutputStream per response; the
      // IllegalStateException from calling the other one is passed through unchanged.
      l_intWriter=l_resp.getWriter();
    }
    return l_intWriter;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerResponse#getOutputStream()
   */
  public ServletOutputStream getOutputStream() throws IOException,
      IllegalStateException
  {
    ServletOutputStream l_stream=null;
    if(m_response instanceof HttpServletResponse)
    {
      HttpServletResponse l_resp=(HttpServletResponse) m_response;
      l_stream=l_resp.getOutputStream();
    }
    return l_stream;
  }
  
  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerResponse#reset()
   */
  public void reset() throws IllegalStateException
  {
    if(m_response instanceof HttpServletResponse)
    {
      HttpServletResponse l_resp=(HttpServletResponse) m_response;
      // A servlet reset clears buffered data, status and headers, and throws IllegalStateException
      // once the response is committed.
      l_resp.reset();
    }
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerResponse#flushBuffer()
   */
  public void flushBuffer() throws IOException
  {
    if(m_response instanceof HttpServletResponse)
    {
      HttpServletResponse l_resp=(HttpServletResponse) m_response;
      // Flushing commits the response, after which reset fails.
      l_resp.flushBuffer();
    }
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerResponse#setContentType(java.lang.String)
   */
  public void setContentType(String a_type)
  {
    if(m_response instanceof HttpServletResponse)
    {
      HttpServletResponse l_resp=(HttpServletResponse) m_response;
      l_resp.setContentType(a_type);
    }    
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerResponse#addHeader(java.lang.String, 
   *                                                                  java.lang.String)
   */
  public void addHeader(String a_name, String a_value)
  {
    if(m_response instanceof HttpServletResponse)
    {
      HttpServletResponse l_resp=(HttpServletResponse) m_response;
      // addHeader appends rather than replaces, so repeated calls with one name give that header
      // several values.
      l_resp.addHeader(a_name,a_value);
    }    
  }

}
