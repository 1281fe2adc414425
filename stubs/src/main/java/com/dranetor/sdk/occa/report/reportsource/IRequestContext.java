/* Stand-in for the report engine SDK (outside library, not available here): a request to a report source: the state, the drilled group and the drilled subreport. */
package com.dranetor.sdk.occa.report.reportsource;

public interface IRequestContext extends IRequestContextBase
{
    ITotallerNodeID getTotallerNodeID();

    void setTotallerNodeID(ITotallerNodeID totallerNodeID);

    ISubreportRequestContext getSubreportRequestContext();

    void setSubreportRequestContext(ISubreportRequestContext subreportRequestContext);
}
