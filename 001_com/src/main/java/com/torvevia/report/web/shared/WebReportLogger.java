/*
 * Passes logging calls to a log4j Logger chosen by class or by name, so callers depend only on
 * this class. The shared JavascriptLogger instance writes under the logger name
 * "webreporting.javascript". getLevel reports an explicit level or the lowest enabled one, and
 * setRemoteAddr puts the client address into the log4j mapped diagnostic context of the current
 * thread for layouts to print.
 */
package com.torvevia.report.web.shared;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.Priority;

public class WebReportLogger {
    private final Logger m_delegate;
    public static final WebReportLogger JavascriptLogger = new WebReportLogger("webreporting.javascript");

    private WebReportLogger(String className) {
        this.m_delegate = Logger.getLogger(className);
    }

    public WebReportLogger(Class clazz) {
        this.m_delegate = Logger.getLogger(clazz);
    }

    public void debug(Object message) {
        this.m_delegate.debug(message);
    }

    public void debug(Object message, Throwable t) {
        this.m_delegate.debug(message, t);
    }

    public void error(Object message) {
        this.m_delegate.error(message);
    }

    public void error(Object message, Throwable t) {
        this.m_delegate.error(message, t);
    }

    public void fatal(Object message) {
        this.m_delegate.fatal(message);
    }

    public void fatal(Object message, Throwable t) {
        this.m_delegate.fatal(message, t);
    }

    public void info(Object message) {
        this.m_delegate.info(message);
    }

    public void info(Object message, Throwable t) {
        this.m_delegate.info(message, t);
    }

    public void warn(Object message) {
        this.m_delegate.warn(message);
    }

    public void warn(Object message, Throwable t) {
        this.m_delegate.warn(message, t);
    }

    public boolean isInfoEnabled() {
        return this.m_delegate.isInfoEnabled();
    }

    public boolean isDebugEnabled() {
        return this.m_delegate.isDebugEnabled();
    }

    public boolean isWarnEnabled() {
        return this.m_delegate.isEnabledFor(Priority.WARN);

    }

    public boolean isErrorEnabled() {
        return this.m_delegate.isEnabledFor(Priority.ERROR);
    }

    public boolean isFatalEnabled() {
        return this.m_delegate.isEnabledFor(Priority.FATAL);
    }

    /**
     * Returns the level set directly on this logger if there is one. Otherwise it checks the
     * levels from DEBUG upward and returns the first enabled one, so a logger that allows INFO but
     * not DEBUG reports "INFO". It returns null when none are enabled.
     */
    public String getLevel() {
        if (this.m_delegate.getLevel() != null)
            return this.m_delegate.getLevel().toString();

        if (isDebugEnabled()) {
            return Level.DEBUG.toString();
        } else if (isInfoEnabled()) {
            return Level.INFO.toString();
        } else if (isWarnEnabled()) {
            return Level.WARN.toString();
        } else if (isErrorEnabled()) {
            return Level.ERROR.toString();
        } else if (isFatalEnabled()) {
            return Level.FATAL.toString();
        }
        return null;
    }

    /**
     * The level arrives as a name, and log4j's Level.toLevel maps a name it does not recognize to
     * DEBUG.
     */
    public void log(String level, Object message) {
        this.m_delegate.log(Level.toLevel(level), message);
    }

    /**
     * Stores the value under the key "RemoteAddress" in the mapped diagnostic context; it stays on
     * the current thread until that key is replaced or removed.
     */
    public static void setRemoteAddr(String addr) {
        MDC.put("RemoteAddress", addr);
    }
}
