package com.torvevia.report.web.shared;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * This class help make sure that any string parameter that is passed in a
 * POST or GET request follow the same rules. POST parameters are read
 * through the request, GET parameters are parsed from the query string.
 * 
 */
public final class RequestParameterHelper {

	/**
	 * Creates a helper reading parameters from the given request.
	 * 
	 * 
	 * @param request
	 */
	public RequestParameterHelper(HttpServletRequest request,
			ServletContext context, Locale locale) {
		m_request = request;
		m_context = context;
		m_locale = locale;
		if (m_context != null) {
			// Has the app developer explicitly rejected adjusting character encoding?
			String contextParameter = m_context.
				getInitParameter("crystal_character_encoding_can_be_set");
			if (contextParameter == null) {
				// Fall back to the context attribute of the same name
				contextParameter = (String) m_context.
					getAttribute("crystal_character_encoding_can_be_set");
			}
			m_characterEncodingCanBeSet = !"false".equalsIgnoreCase(contextParameter);
		}
	}
	
	
	/**
	 * This method is to get the raw request object.
	 */
	public HttpServletRequest getRequest(){
		return m_request;
	}
	

	/**
	 * This method is used to fetch from the request a parameter's value,
	 * URL decoded and returned in UTF-8. Makes sure that the code using this
	 * method does not caught any more by the lowest common denominator problem
	 * that affects GET and POST request for example.
	 */
	public String getParameterFromRequest(String paramName) 
			throws UnsupportedEncodingException, WebReportingException {
		return getParameterFromRequest(paramName, "UTF-8");
	}
	
	/**
	 * Parse the query string and return the value for the key paramName.
	 * Give it back to the caller in the desired character encoding.
	 * The default is to first turn the ampersand 'pronated' web representation
	 * into an ISO Latin-1 character set encoded (standard Java) representation
	 * of the same characters. 
	 * 
	 * @param paramName the name of the parameter whose encoding will be converted
	 * @param outputCharset the character encoding for the returned string
	 * @return returns the parameter's value
	 * @throws UnsupportedEncodingException
	 * @throws WebReportingException
	 */
	public String getParameterFromRequest(String paramName, String outputCharset) 
			throws UnsupportedEncodingException, WebReportingException {
		return getParameterFromRequest(paramName, outputCharset, true);
	}
	
	/**
	 * Convenience method. See the full getParameterFromRequest call.
	 * 
	 * @param paramName
	 * @return String the param value
	 * @throws UnsupportedEncodingException
	 * @throws WebReportingException
	 */
	public String getParameterFromRequestNoUrlDecode(String paramName)
			throws UnsupportedEncodingException, WebReportingException {
		return getParameterFromRequest(paramName, "UTF-8", false);
	}

	private String getParameterFromRequest(String paramName, String outputCharset, boolean needUrlDecode) 
			throws UnsupportedEncodingException, WebReportingException {

		String paramValue = null;
		
		if (paramName != null && paramName.length() > 0) {

			int serverType = ServerInfo.getServerType(m_context);
			// If the character encoding hasn't been set explicitly, try setting it based on server type.
			// Start with Servlets 2.3-compliant application servers.
			if (ServerInfo.isServlets23Server(serverType) && 
				m_characterEncodingCanBeSet &&
				(m_request.getCharacterEncoding() == null || !m_request.getCharacterEncoding().equals(
					"ISO-8859-1"))) {
				// Define the input character encoding to the request as Western (Latin-1) (ISO-8859-1)
				m_request.setCharacterEncoding("ISO-8859-1");
			}

			// Find out if it's a GET or POST request.
			if (m_request.getMethod().equals("POST")) {
				// POST request: read through the request
				paramValue = m_request.getParameter(paramName);
			} else {	
				// It's a GET request
				// Take what's in the URI (which is URL encoded) and parse it into an arguments map
				HashMap argumentTable = null;
				if( null != m_request.getQueryString()) {
					argumentTable =	StaticStrings.parseArgument(m_request.getQueryString());
				}
				// And from our parse hashmap get the string that was passed in with the paramName
				if (argumentTable != null) {
					paramValue = (String)argumentTable.get(paramName);
				}
			}
			if (!ServerInfo.isServlets23Server(serverType)) {
				// Older servers-specific encoding processing. 
				// Include fall through case in case we can't resolve a Servlet 2.3 
				// compliant application server.				
				// Instantiate a character encoding helper if we need to.
				if (m_characterDecoder == null) {
					m_characterDecoder = new CharacterEncodingUtility(m_context, m_locale);
				}
				
				// Convert the value to the internal ISO-8859-1 representation
		        paramValue =  m_characterDecoder.convertToInternal(paramValue);
			} 
			
			// Finally if it is needed this is the URL decoding step. This is needed to convert
			// the ampersand form of representation to an unicode 16 bit char.
			// Currently seems to be assumed that it is ISO-8859-1
			if( needUrlDecode )
				paramValue = URLEncodingUtility.urlDecode(paramValue, "ISO-8859-1");

			// The desired outputCharset is anything but ISO-8859-1 then do conversion.
			if (null != paramValue && !"ISO-8859-1".equals(outputCharset)) {
				paramValue = new String(
					paramValue.getBytes("ISO-8859-1"),
					outputCharset);
			}
		}

		return paramValue;
	}
	
	private ServletContext m_context = null;
	private HttpServletRequest m_request = null;
	private CharacterEncodingUtility m_characterDecoder = null;
	private Locale m_locale = null;
	private boolean m_characterEncodingCanBeSet = true;
}
