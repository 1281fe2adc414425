package com.torvevia.report.web.shared;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * An exception for use throughout the WebReports shared project package.
 *
 */
public class WebReportingException extends ReportSDKExceptionBase {

    /**
     * Constructor for WebReportingException.
     * 
     * @param RCI the error code for this exception.
     * @param errorCode the error code for this exception.
     */
    public WebReportingException(String RCI, int errorCode, String errorMsg) {
    	super(RCI, errorCode, errorMsg);
    }

    /**
     * Create a new instance of WebReportingException with an additional cause for the exception.
     * 
     * @param RCI the error code for this exception.
     * @param errorCode the error code for this exception.
     * @param cause the wrapped causal exception.
     */
    public WebReportingException(String RCI, int errorCode, String errorMsg, Throwable cause) {
        super(RCI, errorCode, errorMsg, cause);
    }

    
    public static void throwWebReportingException(String RCI, int errorCode, String msg) throws WebReportingException
    {
    	WebReportingException ex = new WebReportingException(RCI, errorCode, msg);
    	throw ex;
    }
    
    public static void throwWebReportingException(String RCI, int errorCode, String msg, Throwable previous) throws WebReportingException
    {
    	WebReportingException ex = new WebReportingException(RCI, errorCode, msg, previous);
    	throw ex;
    }

    /** Throws an exception that names no root cause identifier. */
    public static void throwWebReportingException(int errorCode, String msg) throws WebReportingException
    {
    	throwWebReportingException(null, errorCode, msg);
    }

    /** Throws an exception that names no root cause identifier, caused by another. */
    public static void throwWebReportingException(int errorCode, String msg, Throwable previous) throws WebReportingException
    {
    	throwWebReportingException(null, errorCode, msg, previous);
    }
    

}
