/*
 * Adapts a servlet HttpServletRequest and its ServletContext to the IViewerRequest interface,
 * through which the viewer component reads requests. Parameter reads go through a
 * RequestParameterHelper built once in the constructor from the same request, context and locale.
 * Server, URI, client and session details are forwarded straight to the wrapped request.
 * getEventArgument combines the two: it checks that a posted event targets the given viewer ID
 * before returning the event's argument. Context values are looked up in the init parameters first
 * and in the context attributes second.
 */
package com.torvevia.report.web.viewer;

import com.torvevia.report.web.component.IViewerRequest;
import com.torvevia.report.web.shared.RequestParameterHelper;
import com.torvevia.report.web.shared.WebReportingException;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * JSPViewerRequest which implements IViewerRequest
 * 
 * Stores the HttpServletRequest that we need to access and
 * implements the required CrystalReportViewer behavior for
 * accessing the request
 */
public class JSPViewerRequest implements IViewerRequest 
{
	/**
	 * HttpServletRequest we are managing
	 *  the request objects and encoding
	 */
	private HttpServletRequest m_request = null;

	/**
	 * Facility to handle simpler request API
	 * and decoding
	 */
	private RequestParameterHelper m_requestParamHelper = null;
	
	/**
	 * The context object that holds information
	 * about our web application
	 */
	private ServletContext m_context = null;
	
	/**
	 * Construct a JSPViewerRequest leveraging the passed in
	 * request
	 * 
	 *  @param request The request we will be wrapping with this viewer
	 *  request
	 *  @param context The servlet context for this JSP page
	 *  @param locale The request's locale
	 */
	public JSPViewerRequest( HttpServletRequest request, ServletContext context, Locale locale)
	{
		// The pass-through methods dereference m_request without a null check, and
		// getContextParameter does the same with m_context, so both must be non-null for those
		// calls to work.
		m_request = request;
		m_context = context;
		m_requestParamHelper = new RequestParameterHelper( request, context, locale);
	}
	
	
	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerRequest#getEventArgument(java.lang.String)
	 */
	public String getEventArgument( String viewerID) 
		throws java.io.UnsupportedEncodingException, WebReportingException
	{
	    // Assume that the event argument is not going to be returned
		String eventArgument = null; 
		
		// Make sure that the event argument would only be triggered if it is sent out for the
		// correct request
		if( m_request != null)
		{
		   // The target name is read through the default UTF-8 path. Only an exact, case-sensitive
		   // match with viewerID releases the argument, so on a page with viewers "a" and "b" only
		   // the one named in CRVEventTarget receives it.
		   String source = getParameterFromRequest("CRVEventTarget");
		   
		   // If the target is the actual event then return the value of the event argument, else leave null
		   if( source != null && source.equals(viewerID))
		   {
		      // The argument itself is fetched with an ISO8859_1 output charset, unlike the UTF-8
		      // used for every other public parameter read.
		      eventArgument = getParameterFromRequest("CRVEventArgument", "ISO8859_1");
		   }
		}
		
		// Returns null when there is no wrapped request, no event target, or a target naming
		// another viewer.
		return eventArgument;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerRequest#getParameterFromRequestNoUrlDecode(java.lang.String)
	 */
	public String getParameterFromRequestNoUrlDecode( String paramName) 
		throws java.io.UnsupportedEncodingException, WebReportingException
	{
		// Delegates to the helper's non-decoding variant, for values that must keep their URL
		// escape sequences.
		return m_requestParamHelper.getParameterFromRequestNoUrlDecode(paramName);
	}


	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerRequest#getParameterFromRequest(java.lang.String)
	 */
	public String getParameterFromRequest( String paramName) 
		throws UnsupportedEncodingException, WebReportingException
	{
		// Public parameter reads default to UTF-8 output. Only getEventArgument uses the private
		// overload with a different charset.
		return getParameterFromRequest(paramName, "UTF-8");
	}


	/**
	 * Returns a request parameter based on the name in the specified encoding. The
	 * parameter is UrlDecoded and converted from the originating encoding.
	 * 
	 * @param paramName The name of the parameter to return.
	 * @param outputCharset The encoding to use for returning the parameters
	 * 
	 * @return The request value.
	 * 
	 * @throws UnsupportedEncodingException If the encoding is not supported.
	 * @throws WebReportingException
	 */
	private String  getParameterFromRequest( String paramName, String outputCharset)
		throws UnsupportedEncodingException, WebReportingException
	{
		return m_requestParamHelper.getParameterFromRequest(paramName, outputCharset);
	}


	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerRequest#getContextParameter(java.lang.String)
	 */
	public String getContextParameter( String contextParameterName)
	{
		// Init parameters win over attributes: if both define the same name, the init parameter is
		// returned and the attribute is never read.
		String contextParameter = null;
		
		// We will look both in the servlet context init parameters and in the servlet
		// context attributes for the contextParameterName
		contextParameter = m_context.getInitParameter( contextParameterName);

		// Check the context attributes for the parameter
		if( contextParameter == null) 
		{
			// The cast requires any attribute stored under this name to be a String; any other
			// type throws ClassCastException. The method returns null when neither source has the
			// name.
			contextParameter = (String)m_context.getAttribute( contextParameterName);
		}
		
		return contextParameter;
}

	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerRequest#getScheme()
	 */
	public String getScheme()
	{
		return m_request.getScheme();
	}


	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerRequest#getServerName()
	 */
	public String getServerName()
	{
		return m_request.getServerName();
	}


	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerRequest#getServerPort()
	 */
	public int getServerPort()
	{
		return m_request.getServerPort();
	}


	/* (non-Javadoc)
	 * @see com.torvevia.report.web.component.IViewerRequest#getRequestURI()
	 */
	public String getRequestURI()
	{
		return m_request.getRequestURI();
	}


	/**
	 * @see com.torvevia.report.web.component.IViewerRequest#getRequestURL()
	 */
	public String getRequestURL()
	{
		// getRequestURL returns a StringBuffer, so it is converted to a String. The result holds
		// the scheme, host, port and path, but not the query string.
		return m_request.getRequestURL().toString();
	}


	/**
	 * @see com.torvevia.report.web.component.IViewerRequest#getRemoteAddr()
	 */
	public String getRemoteAddr()
	{
		return m_request.getRemoteAddr();
	}


	/**
	 * @see com.torvevia.report.web.component.IViewerRequest#getRemoteHost()
	 */
	public String getRemoteHost()
	{
		return m_request.getRemoteHost();
	}


	/**
	 * @see com.torvevia.report.web.component.IViewerRequest#getRequestedSessionId()
	 */
	public String getRequestedSessionId()
	{
		return m_request.getRequestedSessionId();
	}


	/**
	 * @see com.torvevia.report.web.component.IViewerRequest#getContentLength()
	 */
	public int getContentLength()
	{
		return m_request.getContentLength();
	}


	/**
	 * @see com.torvevia.report.web.component.IViewerRequest#getMethod()
	 */
	public String getMethod()
	{
		return m_request.getMethod();
	}


	/**
	 * @see com.torvevia.report.web.component.IViewerRequest#getProtocol()
	 */
	public String getProtocol()
	{
		return m_request.getProtocol();
	}


	/**
	 * @see com.torvevia.report.web.component.IViewerRequest#getContextPath()
	 */
	public String getContextPath()
	{
		return m_request.getContextPath();
	}
	
	/**
	 * Obtain the session for the request held internally by this object
	 * 
	 * @return The HttpSession associated with this request
	 * @see com.torvevia.report.web.component.IViewerRequest#getSession()
	 */
	public HttpSession getSession()
	{
	   // Passing true creates a session when the request has none, so a session is always
	   // returned, and a new one may add a session cookie to the response.
	   return m_request.getSession(true);
	}

}
