/*
 * Signals that a report source is missing. It carries an RCI, error code and message, plus either
 * a cause or a flag saying whether reloading can recover.
 */
package com.torvevia.report.web.shared;

/** This exception indicates that a report source is missing.
 */
public class MissingReportSourceException extends WebReportingException
{
    /**
     * Stays false when the cause constructor is used; only the flag constructor sets it.
     */
    private boolean isRecoverableByReload = false;

    public MissingReportSourceException(
        String RCI,
        int errorCode,
        String errorMsg,
        boolean isRecoverableByReload)
    {
        super(RCI, errorCode, errorMsg);
        this.isRecoverableByReload = isRecoverableByReload;
    }

    public MissingReportSourceException(
        String RCI,
        int errorCode,
        String errorMsg,
        Throwable cause)
    {
        super(RCI, errorCode, errorMsg, cause);
    }

    public boolean isRecoverableByReload()
    {
        return isRecoverableByReload;
    }
}
