package com.torvevia.report.web.shared;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CrystalRequestWrapper
{
	private HttpServletRequest m_request = null;

	private RequestParameterHelper m_requestParameterHelper = null;

	// constructor
	public CrystalRequestWrapper(HttpServletRequest request, ServletContext context, Locale locale)
	{
		m_request = request;

		//Create RequestParameterHelper from request and context
		m_requestParameterHelper = new RequestParameterHelper(request, context, locale);
	}

	/**
	 * Returns the Locale the client prefers.
	 * @return The locale object for the client.
	 */
	public Locale getLocale()
	{
		return m_request.getLocale();
	}

	/**
	 * Returns the name of the HTTP method with which this request was made.
	 * @return One of GET, POST, PUT, etc., or null if the method cannot be determined and does not have to be one of the above.
	 */
	public String getMethod()
	{
		return m_request.getMethod();
	}

	/**
	 * Returns the part of this request's URL from the protocol name up to the query string.
	 * @return String the part of this request's URL from the protocol name up to the query string.
	 */
	public String getRequestURI()
	{
		return m_request.getRequestURI();
	}


	/**
	 * Returns the scheme used by this request. E.g., returns http or https.
	 * @return String
	 */
	public String getScheme()
	{
		return m_request.getScheme();
	}

	/**
	 * Returns the name of the server.
	 * @return String
	 */
	public String getServerName()
	{
		return m_request.getServerName();
	}

	/**
	 * Returns the port number this http request was received on.
	 * @return integer
	 */
	public int getServerPort()
	{
		return m_request.getServerPort();
	}

	/**
	 * Returns the part of this request's URL that calls the servlet.
	 * @return String the part of this request's URL that calls the servlet.
	 */
	public String getServletPath()
	{
		return m_request.getServletPath();
	}

	/**
	 * Returns the current session associated with this request or create one.
	 * @return HttpSession
	 */
	public HttpSession getSession()
	{
		return m_request.getSession();
	}

	/**
	 * Indicate if the request messages comes with query string.
	 * @return boolean true if the request messages comes with query, false otherwise
	 */
	public boolean hasQueryString()
	{
		return (m_request.getQueryString() != null);
	}

	/**
	 * Indicate if the request was made over a secure channel.
	 * @return boolean true if the request was made over a secure channel, false otherwise
	 */
	public boolean isSecure()
	{
		return m_request.isSecure();
	}

	/**
	 * Returns the parameter value from the HTTP request object, read through
	 * RequestParameterHelper with the UTF8 charset.
	 * @param paramName Name of the attribute/parameter
	 * @return The value of the requested attribute/parameter
	 * @exception UnsupportedEncodingException Failed to convert the parameter value retrieved from the request
	 */
	public String getParameterFromRequest(String paramName)
		throws UnsupportedEncodingException, WebReportingException
	{
		//	Forward this to RequestParameterHelper with default charset
		return m_requestParameterHelper.getParameterFromRequest(paramName, "UTF8");
	}
}
