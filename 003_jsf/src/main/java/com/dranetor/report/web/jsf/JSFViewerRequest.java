/*
 * Captures a snapshot of the current JSF request for the viewer. The constructor copies server,
 * client and session details out of the HttpServletRequest once, and keeps the ExternalContext and
 * its request parameter map for later lookups. Parameter getters read from that map and can
 * URL-decode the value. getEventArgument returns the posted event argument only when the posted
 * event target names the caller. Context parameters are read from the ExternalContext each time
 * they are asked for.
 */
package com.dranetor.report.web.jsf;

import com.torvevia.report.web.component.IViewerRequest;
import com.torvevia.report.web.shared.URLEncodingUtility;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/* 
 * JSFViewerRequest is an implementation of the IViewerRequest
 * interface that can be passed into the viewer container's
 * init method.  It gets Parameters from the request parameter Map of
 * the given FacesContext's ExternalContext and calls
 * ExternalContext.getInitParameter() so any servlet parameters for
 * the viewer will be retrieved.
*/
public class JSFViewerRequest implements IViewerRequest
{
	/**
	 * Left at 0, with the strings below left at null, when the request is not an
	 * HttpServletRequest, because only that branch of the constructor assigns them.
	 */
	private int m_serverPort; 
	private String m_scheme;
	private String m_serverName;
	private String m_requestURI;
	private String m_requestURL;
    
    // the request parameter Map taken from the ExternalContext
	private Map m_parameters;
    
    /**
     * Kept so getContextParameter can read init parameters after construction; it is null if the
     * context or its ExternalContext was null.
     */
    private ExternalContext m_externalContext;
	
    private String m_remoteAddr;
    private String m_remoteHost;
    private String m_requestedSessionId;
    private int m_contentLength;
    private String m_method;
    private String m_protocol;
    private String m_contextPath;
    private HttpSession m_session;
    
	public JSFViewerRequest( FacesContext context)
	{
		if( context != null )
		{
			m_externalContext = context.getExternalContext();
			if( m_externalContext !=null )
			{
				// get the map
				m_parameters = m_externalContext.getRequestParameterMap();
				
				// get the HttpServletRequest
				Object oRequest = m_externalContext.getRequest();
				// ExternalContext.getRequest returns Object, so for any other request type these
				// fields keep their defaults.
				if( oRequest != null && oRequest instanceof HttpServletRequest )
				{
					HttpServletRequest request = (HttpServletRequest) oRequest;
					
					m_serverPort = request.getServerPort();
					m_scheme = request.getScheme();
					m_serverName = request.getServerName();
					m_requestURI = request.getRequestURI();
					m_requestURL = request.getRequestURL().toString();
                    
                    m_remoteAddr = request.getRemoteAddr();
                    m_remoteHost = request.getRemoteHost();
                    m_requestedSessionId = request.getRequestedSessionId();
                    // The servlet API reports -1 when the length is not known.
                    m_contentLength = request.getContentLength();
                    m_method = request.getMethod();
                    m_protocol = request.getProtocol();
                    m_contextPath = request.getContextPath();
                    // With false, null is stored when no session exists yet, so getSession can
                    // return null.
                    m_session = request.getSession(false);  // don't force a session key
				}
				
			}
		}
	}
	
	public String getEventArgument( String name)
        throws UnsupportedEncodingException
	{
		String argument = null;
		
		if (m_parameters != null && name != null)
		{
			// Example: with CRVEventTarget=viewer1 posted, getEventArgument("viewer1") returns the
			// decoded CRVEventArgument and getEventArgument("other") returns null.
			String source = (String)m_parameters.get("CRVEventTarget");
			if( source != null && source.equals(name))
			{
                // need to 'unescape' the argument.
                argument = getParameterFromRequest("CRVEventArgument", "ISO8859_1", true);      
			}
		}
		return argument;
	}

	public String getParameterFromRequestNoUrlDecode( String name )
        throws UnsupportedEncodingException
	{
		return getParameterFromRequest( name, false );
	}
					
	public String getParameterFromRequest( String name )
        throws UnsupportedEncodingException
	{
		return getParameterFromRequest( name, true );
	}
		
	/**
	 * Returns null when there is no parameter map; when needDecode is true the raw value goes
	 * through URLEncodingUtility.urlDecode.
	 */
	private String getParameterFromRequest( String name, boolean needDecode )
        throws UnsupportedEncodingException
	{
		String argument = null;
		
		if ( m_parameters != null)
		{
			argument = (String)m_parameters.get(name);
            if( needDecode )
            {
                argument = URLEncodingUtility.urlDecode( argument );
            }
		}
		
		return argument;
	}
    
    /**
     * Decodes as ISO-8859-1 so each byte becomes one char. When outputCharset differs, it turns
     * those chars back into bytes and reads them in outputCharset. The test is a literal string
     * match, so an alias such as ISO8859_1 still takes the re-decoding branch.
     */
    private String getParameterFromRequest( String name, String outputCharset, boolean needDecode )
        throws UnsupportedEncodingException
    {
        String argument = null;
        
        if ( m_parameters != null)
        {
            argument = (String)m_parameters.get(name);
            if( needDecode )
            {
                argument = URLEncodingUtility.urlDecode( argument, "ISO-8859-1" );
            }
            
            // re-decode the ISO-8859-1 bytes in the requested charset
            if( argument != null && !"ISO-8859-1".equals(outputCharset) )
            {
                argument = new String( argument.getBytes( "ISO-8859-1" ), outputCharset );
            }
        }
        
        return argument;
    }

	/**
	 * Returns null for a null or empty name or when there is no ExternalContext; otherwise the
	 * value comes from getInitParameter at call time.
	 */
	public String getContextParameter( String contextParameterName )
	{
		String contextParameter = null;
		
		if( contextParameterName != null && contextParameterName.length() > 0)
		{
			if( m_externalContext != null )
			{
				contextParameter = m_externalContext.getInitParameter( contextParameterName );
			}
		}
		
		return contextParameter;
	}

	public String getScheme()
	{
		return m_scheme;
	}

	public String getServerName()
	{
		return m_serverName;
	}
	
	public int getServerPort()
	{
		return m_serverPort;
	}

    public String getRequestURI()
    {
        return m_requestURI;
    }
    
    public String getRequestURL()
    {
        return m_requestURL;
    }
    
    public String getRemoteAddr()
    {
        return m_remoteAddr;
    }
    
    public String getRemoteHost()
    {
        return m_remoteHost;
    }
    
    public String getRequestedSessionId()
    {
        return m_requestedSessionId;
    }
    
    public int getContentLength()
    {
        return m_contentLength;
    }
    
    public String getMethod()
    {
        return m_method;
    }
    
    public String getProtocol()
    {
        return m_protocol;
    }
    
    public String getContextPath()
    {
        return m_contextPath;
    }

    public HttpSession getSession()
    {
        return m_session;
    }

	/**
	 * Reference comparison, true only for the Map instance captured at construction and not for an
	 * equal copy.
	 */
	boolean isSameMap( Map parameters )
	{
		return m_parameters == parameters;
	}
}
