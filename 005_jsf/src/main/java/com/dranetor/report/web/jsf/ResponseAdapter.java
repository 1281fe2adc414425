/*
 * Forwards IViewerResponse calls to whatever response object the FacesContext's ExternalContext
 * held at construction, but only when it is an HttpServletResponse. Otherwise the getters return
 * null and the other calls do nothing, so callers must be ready for a null writer or stream.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.IViewerResponse;

import java.io.IOException;
import java.io.PrintWriter;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public class ResponseAdapter implements IViewerResponse
{
    /**
     * Stays null when the context or external context was null, which makes every method a no-op
     * or null result.
     */
    private Object response = null;

    public ResponseAdapter(FacesContext fc)
    {
        if (fc != null)
        {
            ExternalContext ec = fc.getExternalContext();
            if (ec != null)
            {
                response = ec.getResponse();
            }
        }
    }

    /**
     * Under the servlet rules, getWriter and getOutputStream are mutually exclusive on one
     * response; calling the other after one is used throws IllegalStateException.
     */
    public PrintWriter getWriter() throws IOException, IllegalStateException
    {
        PrintWriter pw = null;
        if (response instanceof HttpServletResponse)
        {
            pw = ((HttpServletResponse) response).getWriter();
        }
        return pw;
    }

    public ServletOutputStream getOutputStream() throws IOException,
            IllegalStateException
    {
        ServletOutputStream out = null;
        if (response instanceof HttpServletResponse)
        {
            out = ((HttpServletResponse) response).getOutputStream();
        }
        return out;
    }

    /**
     * Clears buffered content, status and headers; the servlet container throws
     * IllegalStateException if the response is already committed.
     */
    public void reset() throws IllegalStateException
    {
        if (response instanceof HttpServletResponse)
        {
            ((HttpServletResponse) response).reset();
        }
    }

    public void flushBuffer() throws IOException
    {
        if (response instanceof HttpServletResponse)
        {
            ((HttpServletResponse) response).flushBuffer();
        }
    }

    public void setContentType(String type)
    {
        if (response instanceof HttpServletResponse)
        {
            ((HttpServletResponse) response).setContentType(type);
        }
    }

    public void addHeader(String name, String value)
    {
        if (response instanceof HttpServletResponse)
        {
            ((HttpServletResponse) response).addHeader(name, value);
        }

    }

}
