package com.torvevia.report.web.component;

import com.torvevia.report.web.shared.WebReportingException;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpSession;

/**
 * This interface mimics a subset of HttpServletRequest.
 * 
 */
public interface IViewerRequest
{

    /**
     * @param name
     * @return String value
     * @throws UnsupportedEncodingException
     * @throws WebReportingException
     */
    String getParameterFromRequest(String name) throws UnsupportedEncodingException, WebReportingException;
    
    String getParameterFromRequestNoUrlDecode(String name) throws UnsupportedEncodingException, WebReportingException;

    /**
     * @param name
     * @return String value
     * @throws UnsupportedEncodingException
     * @throws WebReportingException
     */
    String getEventArgument(String name) throws UnsupportedEncodingException, WebReportingException;

    /**
     * @param name
     * @return String value
     */
    String getContextParameter(String name);

    /**
     * @return String value
     */
    String getScheme();

    /**
     * @return String value
     */
    String getServerName();

    /**
     * @return int value
     */
    int getServerPort();

    /**
     * @return String value
     */
    String getRequestURI();

    /**
     * @return String value
     */
    String getRequestURL();

    /**
     * @return String value
     */
    String getRemoteAddr();

    /**
     * @return String value
     */
    String getRemoteHost();

    /**
     * @return String value
     */
    String getRequestedSessionId();

    /**
     * @return int value
     */
    int getContentLength();
    
    String getMethod();
    
    String getProtocol();

    /**
     * Returns the portion of the request URI that indicates the context of the request.
     * 
     * @return String The context path
     */
    String getContextPath();
    
    HttpSession getSession();
}
