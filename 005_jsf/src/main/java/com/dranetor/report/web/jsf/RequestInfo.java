/*
 * Adapts a JSF request to IViewerRequest by copying the servlet request's properties into fields
 * once, in the constructor, and serving every later property getter from those copies. Parameter
 * lookups read the request parameter map captured at the same time, optionally URL-decoding the
 * value, and getEventArgument adds a check that the posted CRVEventTarget matches the caller's
 * target. If the FacesContext or ExternalContext is null, or the request is not an
 * HttpServletRequest, the cached fields keep their defaults of null or 0. sameParameterMap lets
 * package code tell whether a new parameter map is the same object as the captured one.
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

/** Adapter for requesting info about the ExternalContext.
 */
public class RequestInfo implements IViewerRequest
{
    //
    // Request object
    //
    private ExternalContext externalContext = null;
    /**
     * Raw map from JSF; its values are cast to String at lookup time, so each key yields a single
     * string value.
     */
    private Map             parameterMap    = null;

    //
    // Cached properties.
    //
    private String  contextPath         = null;
    private String  method              = null;
    private String  protocol            = null;
    /**
     * Stays 0 when the request is not HTTP; a real HTTP request can give -1 here when the length
     * is unknown.
     */
    private int     contentLength       = 0;
    private String  requestedSessionId  = null;
    private String  remoteHost          = null;
    private String  remoteAddr          = null;
    private String  requestUrl          = null;
    private String  requestUri          = null;
    private String  serverName          = null;
    private String  scheme              = null;
    private int     serverPort          = 0;
    /**
     * May stay null even for HTTP requests, because the constructor never creates a session.
     */
    private HttpSession session          = null;

    /**
     * Construct a RequestInfo object to parse the request.
     */
    public RequestInfo(FacesContext fc)
    {
        if (fc != null)
        {
            externalContext = fc.getExternalContext();
            if (externalContext != null)
            {
                parameterMap = externalContext.getRequestParameterMap();
                Object request = externalContext.getRequest();
                // Other request types, such as non-servlet requests, are skipped, so only the
                // parameter map and init parameters remain usable.
                if (request != null && (request instanceof HttpServletRequest))
                {
                    HttpServletRequest httpServletRequest = (HttpServletRequest) request;
                    serverPort = httpServletRequest.getServerPort();
                    scheme = httpServletRequest.getScheme();
                    serverName = httpServletRequest.getServerName();
                    requestUri = httpServletRequest.getRequestURI();
                    // getRequestURL returns a mutable StringBuffer, so it is turned into a String
                    // snapshot here.
                    requestUrl = httpServletRequest.getRequestURL().toString();
                    remoteAddr = httpServletRequest.getRemoteAddr();
                    remoteHost = httpServletRequest.getRemoteHost();
                    requestedSessionId = httpServletRequest.getRequestedSessionId();
                    contentLength = httpServletRequest.getContentLength();
                    method = httpServletRequest.getMethod();
                    protocol = httpServletRequest.getProtocol();
                    contextPath = httpServletRequest.getContextPath();
                    // Passing false returns the existing session or null, so building this adapter
                    // never starts a new session.
                    session = httpServletRequest.getSession(false);
                }
            }
        }
    }

    public String getEventArgument(String eventTarget) throws UnsupportedEncodingException
    {
        String rtnVal = null;

        // Returns null when no map was captured, when the target is null, or when the posted
        // target differs.
        if (parameterMap != null && eventTarget != null)
        {
            String crvEventTarget = (String) parameterMap.get("CRVEventTarget");
            // Exact, case-sensitive match; a request aimed at another viewer target yields null,
            // not its argument.
            if (crvEventTarget != null && crvEventTarget.equals(eventTarget))
            {
                // "ISO8859_1" is spelled differently from "ISO-8859-1", so the literal comparison
                // in lookupParameterInCharset fails and the bytes are re-decoded under this alias.
                rtnVal = lookupParameterInCharset("CRVEventArgument", "ISO8859_1", true);
            }
        }

        return rtnVal;
    }

    public String getParameterFromRequestNoUrlDecode(String name) throws UnsupportedEncodingException
    {
        return lookupParameter(name, false);
    }

    public String getParameterFromRequest(String name) throws UnsupportedEncodingException
    {
        return lookupParameter(name, true);
    }

    /**
     * Shared by both public getters; isUrlEncoded selects whether URLEncodingUtility.urlDecode
     * runs on the raw map value.
     */
    private String lookupParameter(String name, boolean isUrlEncoded) throws UnsupportedEncodingException
    {
        String rtnVal = null;
        if (parameterMap != null)
        {
            rtnVal = (String) parameterMap.get(name);
            if (isUrlEncoded)
            {
                rtnVal = URLEncodingUtility.urlDecode(rtnVal);
            }
        }

        return rtnVal;

    }

    /**
     * Locate a parameter in the request.
     *
     * @param name
     * @param charSet       The character set that was used to URL encode the
     *        parameter.
     * @param isUrlEncoded  Whether the parameter was encoded into the URL
     * @return  Returns NULL if not found. Otherwise returns the locate
     *          parameter value.
     */
    private String lookupParameterInCharset(String name, String charSet, boolean isUrlEncoded)
        throws UnsupportedEncodingException
    {
        String rtnVal = null;
        if (parameterMap != null)
        {
            // Always decode via Latin-1.
            rtnVal = (String) parameterMap.get(name);
            if (isUrlEncoded)
            {
                // Locate the parameter in Latin-1 encoding
                rtnVal = URLEncodingUtility.urlDecode(rtnVal, "ISO-8859-1");
            }

            // If we need to return the value in a different charset, decode
            // the parameter accordingly.
            if (rtnVal != null && !"ISO-8859-1".equals(charSet))
            {
                // Latin-1 maps each char 0-255 to one byte, so this rebuilds the original bytes
                // and reads them in charSet; for example "Ã©" gives bytes C3 A9, which UTF-8 reads
                // as "é".
                rtnVal = new String(rtnVal.getBytes("ISO-8859-1"), charSet);
            }
        }
        return rtnVal;
    }

    public String getContextParameter(String name)
    {
        String rtnVal = null;
        // A null or empty name, or a missing ExternalContext, returns null without asking the
        // context.
        if (name != null && name.length() > 0 && externalContext != null)
        {
            rtnVal = externalContext.getInitParameter(name);
        }
        return rtnVal;
    }

    /**
     * @see IViewerRequest#getScheme()
     */
    public String getScheme()
    {
        return scheme;
    }

    /**
     * @see IViewerRequest#getServerName()
     */
    public String getServerName()
    {
        return serverName;
    }

    /**
     * @see IViewerRequest#getServerPort()
     */
    public int getServerPort()
    {
        return serverPort;
    }

    /**
     * @see javax.servlet.http.HttpServletRequest#getRequestURI()
     */
    public String getRequestURI()
    {
        return requestUri;
    }

    /**
     * @see javax.servlet.http.HttpServletRequest#getRequestURL()
     */
    public String getRequestURL()
    {
        return requestUrl;
    }

    /**
     * @see javax.servlet.ServletRequest#getRemoteAddr()
     */
    public String getRemoteAddr()
    {
        return remoteAddr;
    }

    /**
     * @see javax.servlet.ServletRequest#getRemoteHost()
     */
    public String getRemoteHost()
    {
        return remoteHost;
    }

    /**
     * @see javax.servlet.http.HttpServletRequest#getRequestedSessionId()
     */
    public String getRequestedSessionId()
    {
        return requestedSessionId;
    }

    /**
     * @see javax.servlet.ServletRequest#getContentLength()
     */
    public int getContentLength()
    {
        return contentLength;
    }

    /**
     * @see javax.servlet.http.HttpServletRequest#getMethod()
     */
    public String getMethod()
    {
        return method;
    }

    /**
     * @see javax.servlet.ServletRequest#getProtocol()
     */
    public String getProtocol()
    {
        return protocol;
    }

    /**
     * @see javax.servlet.http.HttpServletRequest#getContextPath()
     */
    public String getContextPath()
    {
        return contextPath;
    }

    /**
     * @see javax.servlet.http.HttpServletRequest#getSession(boolean)
     */
    public HttpSession getSession()
    {
        return session;
    }

    /**
     * Client should use this method to determine whether the Parameter Map
     * remains the same, or whether they should re-populate the request
     * attributes.
     */
    boolean sameParameterMap(Map another)
    {
        // Identity, not equals: a different map instance with identical entries still counts as
        // changed.
        return (parameterMap == another);
    }
}
