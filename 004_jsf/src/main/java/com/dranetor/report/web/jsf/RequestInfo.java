/*
 * Presents a JSF request through the core IViewerRequest interface. The constructor keeps the
 * request parameter map and, when the request is an HttpServletRequest, copies its server, client,
 * URL and session details into fields, so those getters return values fixed at construction.
 * Parameter reads use the stored map and can URL-decode the value. The event argument is returned
 * only when CRVEventTarget names the caller, and is then decoded and re-encoded through
 * ISO-8859-1. Init parameters are looked up from the external context on each call.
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

/**
 * JSF implementation of the IViewerRequest interface.
 */
public class RequestInfo implements IViewerRequest
{
  private String requestUri;
  /**
   * Stays 0 when the request is not an HttpServletRequest; the servlet call itself returns -1 when
   * the length is unknown.
   */
  private int contentLength;
  private String method;
  private String serverName;
  private String requestUrl;
  private String scheme;
  private String protocol;
  private String remoteAddress;
  private String sessionId;
  private int port;
  private String contextPath;
  private String remoteHost;
  /**
   * Obtained with getSession(false), so it is null when no session exists; constructing this
   * object never creates one.
   */
  private HttpSession session;
  /**
   * Null when there was no context, in which case every parameter read returns null.
   */
  private Map parameterMap;
  private ExternalContext externalContext;
  
  /**
   * Constructor.
   * @param a_context the FacesContext coming through the JSF lifecycle.
   */
  public RequestInfo(FacesContext a_context)
  {
    if(a_context != null)
    {
      externalContext=a_context.getExternalContext();
      if(externalContext != null)
      {
        parameterMap=externalContext.getRequestParameterMap();
        // A non-servlet request leaves every copied field at null or 0, but parameter reads still
        // work through the map.
        Object obj = externalContext.getRequest();
        if(obj != null && obj instanceof HttpServletRequest)
        {
          HttpServletRequest l_request=(HttpServletRequest) obj;
          port = l_request.getServerPort();
          scheme = l_request.getScheme();
          serverName = l_request.getServerName();
          requestUri = l_request.getRequestURI();
          // The servlet request URL leaves out the query string, so requestUrl and requestUri both
          // exclude it.
          requestUrl = l_request.getRequestURL().toString();
          remoteAddress = l_request.getRemoteAddr();
          remoteHost = l_request.getRemoteHost();
          // This is the session ID the client sent, which can be present even when the session
          // field below is null.
          sessionId = l_request.getRequestedSessionId();
          contentLength = l_request.getContentLength();
          method =l_request.getMethod();
          protocol = l_request.getProtocol();
          contextPath = l_request.getContextPath();
          session = l_request.getSession(false);
        }
      }
    }
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getEventArgument(java.lang.String)
   */
  public String getEventArgument(String a_id) throws 
                                                    UnsupportedEncodingException
  {
    String l_intEventArgument=null;
    if(parameterMap != null && a_id != null )
    {
      // The argument goes only to the component whose ID equals CRVEventTarget exactly; with
      // CRVEventTarget=viewer1, a call with "viewer1" reads CRVEventArgument and a call with
      // "viewer2" gets null.
      String l_eventTarget=
        (String) parameterMap.get("CRVEventTarget");
      if(l_eventTarget != null && l_eventTarget.equals(a_id))
      {
        // readParameterWithCharset compares the charset name as a plain string with "ISO-8859-1",
        // so this spelling does not match and the re-encoding step runs.
        l_intEventArgument=readParameterWithCharset(
                                  "CRVEventArgument",
                                  "ISO8859_1",
                                  true);
      }
    }
    return l_intEventArgument;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getParameterFromRequestNoUrlDecode(java.lang.String)
   */
  public String getParameterFromRequestNoUrlDecode(String a_name) throws UnsupportedEncodingException
  {
    return readParameter(a_name,false);
  }
  
  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getParameterFromRequest(java.lang.String)
   */
  public String getParameterFromRequest(String a_name) throws 
                                                   UnsupportedEncodingException
  {
    return readParameter(a_name,true);
  }  
  
  /**
   * Performs actual parameter retrieval.
   * @param a_name parameter name.
   * @param decodeValues true if URL decoding is needed.
   * @return value or null if parameter is not found.
   * @throws UnsupportedEncodingException if URL decoding hits an
   *         unsupported encoding.
   */
  private String readParameter(String a_name, boolean decodeValues) throws 
                                               UnsupportedEncodingException
  {
    String l_intValue=null;
    if(parameterMap != null)
    {
      // The external context's parameter map holds the first value of each name as a String.
      l_intValue=(String) parameterMap.get(a_name);
      if(decodeValues)
      {
        // Uses URLEncodingUtility's single-argument decode, unlike the explicit ISO-8859-1 decode
        // used for the event argument.
        l_intValue=URLEncodingUtility.urlDecode(l_intValue);        
      }
    }
    return l_intValue;
  }
  
  /**
   * Reads a parameter and converts it to the given charset.
   * The logic applied here is the following:
   *   1 - If requested, the value is URL-decoded as ISO-8859-1.
   *   2 - Unless the charset passed in is "ISO-8859-1", the value is
   *       converted from ISO-8859-1 to that charset.
   * @param a_name the parameter name.
   * @param a_charset the charset name to use for the final value.
   * @param a_urlDecode true to apply URL decoding. False if no URL decoding
   *        is applied.
   * @return the parameter value in the final charset.
   * @throws UnsupportedEncodingException if a charset is not known
   *   to the system.
   */ 
  private String readParameterWithCharset(String a_name, 
                                          String a_charset, 
                                          boolean a_urlDecode) throws
                                                        UnsupportedEncodingException
  {
    String l_intValue=null;
    if(parameterMap != null)
    {
      l_intValue=(String) parameterMap.get(a_name);
      if(a_urlDecode)
      {
        l_intValue=URLEncodingUtility.urlDecode(l_intValue,
                                                 "ISO-8859-1");        
      }      
      // The value's characters are turned back into ISO-8859-1 bytes and those bytes are read in
      // a_charset; with a_charset UTF-8, the characters Ã© (bytes C3 A9) become é.
      if(l_intValue != null && !"ISO-8859-1".equals(a_charset))
      {
        l_intValue=new String(l_intValue.getBytes("ISO-8859-1"),
                               a_charset);
      }
    }
    return l_intValue;    
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getContextParameter(java.lang.String)
   */
  public String getContextParameter(String a_name)
  {
    String l_intValue=null;
    // A null or empty name returns null without consulting the context.
    if(a_name != null && a_name.length() > 0)
    {
      if(externalContext != null)
      {
        l_intValue=externalContext.getInitParameter(a_name);
      }
    }
    return l_intValue;       
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getScheme()
   */
  public String getScheme()
  {
    return scheme;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getServerName()
   */
  public String getServerName()
  {
    return serverName;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getServerPort()
   */
  public int getServerPort()
  {
    return port;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getRequestURI()
   */
  public String getRequestURI()
  {
    return requestUri;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getRequestURL()
   */
  public String getRequestURL()
  {
    return requestUrl;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getRemoteAddr()
   */
  public String getRemoteAddr()
  {
    return remoteAddress;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getRemoteHost()
   */
  public String getRemoteHost()
  {
    return remoteHost;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#
   *                          getRequestedSessionId()
   */
  public String getRequestedSessionId()
  {
    return sessionId;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getContentLength()
   */
  public int getContentLength()
  {
    return this.contentLength;
  }
  
  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getMethod()
   */
  public String getMethod()
  {
    return this.method;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getProtocol()
   */
  public String getProtocol()
  {
    return this.protocol;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getContextPath()
   */
  public String getContextPath()
  {
    return this.contextPath;
  }

  /* (non-Javadoc)
   * @see com.torvevia.report.web.component.IViewerRequest#getSession()
   */
  public HttpSession getSession()
  {
    return this.session;
  }
  
  /**
   * Checks if this instance is using a particular Map instance for parameters.
   * @param a_test the Map instance to test.
   * @return true if this instance is referencing a_test.
   */
  boolean isUsingParameterMap(Map a_test)
  {
    // Identity comparison, true only for the very same Map object and not for an equal copy.
    return parameterMap == a_test;
  }
}
