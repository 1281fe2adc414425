/*
 * Gives ajax servlets a set of shared helpers. One looks up a report source stored in the HTTP
 * session, under a key named by a request parameter. Others build JSON error objects and stream a
 * JSON object to the response. Subclasses supply the logger that records any write failure.
 */
package com.dranetor.report.web.viewer;

import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.RequestParameterHelper;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is a base servlet with common functionality for ajax request processing.
 *
 */
@SuppressWarnings("serial")
public abstract class BaseServlet extends HttpServlet {

	/**
	 * Name of the request parameter whose value is the session attribute key for the report
	 * source.
	 */
	private static final String REQUEST_REPORTSOURCE = "ReportSourceKey";
	/**
	 * JSON property that carries the error message text.
	 */
	private static final String RESPONSE_ERROR = "error";

	/**
	 * Returns the web report logger used by this servlet
	 * @return WebReportLogger - the logger
	 */
	protected abstract WebReportLogger getLogger();

	/**
	 * Helper method that retrieves the report source from the HTTP session using ReportSourceKey. 
	 * @param rph RequestParameterHelper helper object
	 * @return IReportSource input report source to be processed
	 * @throws UnsupportedEncodingException
	 * @throws WebReportingException
	 */
	protected IReportSource getReportSource(RequestParameterHelper rph) throws UnsupportedEncodingException, WebReportingException {
		String rptKey = rph.getParameterFromRequest(REQUEST_REPORTSOURCE);
		// Looks up in two steps, the parameter value naming the session attribute; for example
		// ReportSourceKey=abc reads attribute abc, and getSession() creates a new, empty session
		// if none exists, giving null.
		return (IReportSource)rph.getRequest().getSession().getAttribute(rptKey);
	}
	
	/**
	 * Helper method to stream out json response.
	 * @param jresponse response to be written
	 * @param response 
	 */
	protected void jsonToResponse(JSONObject jresponse, HttpServletResponse response) {

    	// A null object is replaced by an error object with an empty message, so the client always
    	// receives a JSON body.
    	if (jresponse == null) {
    		jresponse = handleError("");
    	}
    	try {
    		// The text is encoded as UTF-16, which in Java writes a byte-order mark first, so the
    		// client must decode the bytes as UTF-16.
    		ByteArrayInputStream responseBytes = new ByteArrayInputStream(jresponse.toString().getBytes("UTF-16")); //$NON-NLS-1$
    		BufferedInputStream bistream = new BufferedInputStream(responseBytes);
    		OutputStream ostream = response.getOutputStream();
    		int i;
    		byte[] data = new byte[2048];
    		// Copies in 2048-byte chunks and flushes after each one, so data reaches the client as
    		// it is written.
    		while((i = bistream.read(data)) != -1){
    			ostream.write(data, 0, i);
    			response.flushBuffer();
    		}
    		bistream.close();
    		ostream.close();
    	}
    	catch (IOException e) {                                   
    	   	// Write failures are only logged; the caller gets no sign that the response was cut
    	   	// short.
    	   	getLogger().error("Unable to write response to output stream", e);  //$NON-NLS-1$
    	}
	}

	/**
	 * Helper method to return a error JSON response.
	 * @param msg - message to handle  
	 * @return JSONOjbect json object containing error message
	 */
	protected JSONObject handleError(String msg) {
		// Null becomes an empty message, so the error property always holds a string.
		if (msg == null) msg = "";
		JSONObject error = new JSONObject();
		return error.put(RESPONSE_ERROR, msg);
	}

	/**
	 * Helper method to return an error JSON response from a
	 * message key in resource properties.
	 * @param errorKey - key for error message
	 * @param locale - locale to resolve resource string
	 * @return JSONObject json object with error message
	 */
	protected JSONObject handleError(String errorKey, Locale locale) {
    	// Resolves the key through the resource manager for the given locale, then wraps the
    	// resulting text as an error object.
    	return handleError(CrystalReportViewerResourceManager.getString(errorKey, locale));
    }
 }
