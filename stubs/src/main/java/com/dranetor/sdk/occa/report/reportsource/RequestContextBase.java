/* Stand-in for the report engine SDK (outside library, not available here): the base class of the requests to a report source; a request can copy itself. */
package com.dranetor.sdk.occa.report.reportsource;

public abstract class RequestContextBase implements IRequestContextBase, Cloneable
{
    /**
     * @return a copy of the request (of the same class); with deepClone, the report state it
     *         carries is copied too (its collections are shared)
     */
    public Object clone(boolean deepClone)
    {
        RequestContextBase copy;
        try
        {
            copy = (RequestContextBase) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        IReportStateInfo state = getReportStateInfo();
        if (deepClone && state != null)
        {
            ReportStateInfo stateCopy = new ReportStateInfo();
            stateCopy.setParameterFields(state.getParameterFields());
            stateCopy.setDatabaseLogOnInfos(state.getDatabaseLogOnInfos());
            stateCopy.setSelectionFormula(state.getSelectionFormula());
            stateCopy.setViewTimeSelectionFormula(state.getViewTimeSelectionFormula());
            stateCopy.setInteractiveSortInfos(state.getInteractiveSortInfos());
            stateCopy.setClientSupportsCaching(state.getClientSupportsCaching());
            copy.setReportStateInfo(stateCopy);
        }
        return copy;
    }
}
