package com.torvevia.report.web.component;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;

/**
 * This interface mimics a subset of HttpServletResponse.
 * 
 */
public interface IViewerResponse
{

    /**
     * @return PrintWriter
     * @throws IOException
     * @throws IllegalStateException
     */
    PrintWriter getWriter() throws IOException, IllegalStateException;

    /**
     * @return ServletOutputStream
     * @throws IOException
     * @throws IllegalStateException
     */
    ServletOutputStream getOutputStream() throws IOException, IllegalStateException;

    /**
     * @throws IllegalStateException
     */
    void reset() throws IllegalStateException;

    /**
     * @throws IOException
     */
    void flushBuffer() throws IOException;
    
    /**
     * Sets the content type of the response being sent to the client, if the response has not been committed yet.
     * 
     * @param contentType String - the content type for the response. It can be an RFC 2045 and RFC 2046 value or any other
     * valid content type supported by the MIME server.
     */
    void setContentType(String contentType);
    
    void addHeader( String name, String value );
}
