/* Stand-in for the enterprise server SDK (outside library, not available here): a signed-on user's session: hands out the info store and the report engine's factory. */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;

import java.util.TimeZone;

final class EnterpriseSession implements IEnterpriseSession
{
    static final String REPORT_FACTORY_PROPERTY = "stubs.enterprise.reportFactory";
    static final String DEFAULT_REPORT_FACTORY = "com.dranetor.reports.reportengineinterface.JPEReportSourceFactory";

    private final String serializedSession;
    private final InfoStore infoStore = new InfoStore();
    private Object reportFactory;

    EnterpriseSession(String serializedSession)
    {
        this.serializedSession = serializedSession;
    }

    public Object getService(String name) throws SDKException
    {
        if ("InfoStore".equals(name))
        {
            return infoStore;
        }
        if ("PSReportFactory".equals(name))
        {
            return getReportFactory();
        }
        throw new SDKException("The service " + name + " is not available.");
    }

    public Object getService(String serverName, String name) throws SDKException
    {
        return getService(name);
    }

    /** The report engine's factory, of the class that the system property names (loaded by name). */
    private synchronized Object getReportFactory() throws SDKException
    {
        if (reportFactory == null)
        {
            String className = System.getProperty(REPORT_FACTORY_PROPERTY, DEFAULT_REPORT_FACTORY);
            try
            {
                reportFactory = Class.forName(className).newInstance();
            }
            catch (Exception e)
            {
                throw new SDKException("The report factory " + className + " could not be created.", e);
            }
        }
        return reportFactory;
    }

    public IUserInfo getUserInfo()
    {
        return new IUserInfo()
        {
            /** The stand-in keeps no time zone per user: the user views dates in the server's zone. */
            public TimeZone getTimeZone()
            {
                return TimeZone.getDefault();
            }
        };
    }

    public String getSerializedSession()
    {
        return serializedSession;
    }
}
