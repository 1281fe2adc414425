/* Stand-in for the report engine SDK (outside library, not available here): a request to a report source, keeping what is set on it. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

public class RequestContext extends RequestContextBase implements IRequestContext
{
    private IReportStateInfo reportStateInfo;
    private boolean fetchFromServer = true;
    private ITotallerNodeID totallerNodeID;
    private ISubreportRequestContext subreportRequestContext;
    private PropertyBag clientCapability;

    public RequestContext()
    {
    }

    /** Copies what the other request carries (the objects are shared, not cloned). */
    public RequestContext(IRequestContext other)
    {
        if (other != null)
        {
            reportStateInfo = other.getReportStateInfo();
            fetchFromServer = other.isFetchFromServer();
            totallerNodeID = other.getTotallerNodeID();
            subreportRequestContext = other.getSubreportRequestContext();
            if (other instanceof RequestContext)
            {
                clientCapability = ((RequestContext) other).getClientCapability();
            }
        }
    }

    public IReportStateInfo getReportStateInfo()
    {
        return reportStateInfo;
    }

    public void setReportStateInfo(IReportStateInfo reportStateInfo)
    {
        this.reportStateInfo = reportStateInfo;
    }

    public boolean isFetchFromServer()
    {
        return fetchFromServer;
    }

    public void setFetchFromServer(boolean fetchFromServer)
    {
        this.fetchFromServer = fetchFromServer;
    }

    public ITotallerNodeID getTotallerNodeID()
    {
        return totallerNodeID;
    }

    public void setTotallerNodeID(ITotallerNodeID totallerNodeID)
    {
        this.totallerNodeID = totallerNodeID;
    }

    public ISubreportRequestContext getSubreportRequestContext()
    {
        return subreportRequestContext;
    }

    public void setSubreportRequestContext(ISubreportRequestContext subreportRequestContext)
    {
        this.subreportRequestContext = subreportRequestContext;
    }

    /** What the client (browser) can do, as the viewer reports it. */
    public PropertyBag getClientCapability()
    {
        return clientCapability;
    }

    public void setClientCapability(PropertyBag clientCapability)
    {
        this.clientCapability = clientCapability;
    }
}
