/* Stand-in for the report engine SDK (outside library, not available here): the state a report is viewed in, keeping what is set on it. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;

public class ReportStateInfo implements IReportStateInfo
{
    private Fields parameterFields;
    private ConnectionInfos databaseLogOnInfos;
    private String selectionFormula;
    private String viewTimeSelectionFormula;
    private SortInfos interactiveSortInfos;
    private boolean clientSupportsCaching;

    public ReportStateInfo()
    {
    }

    public Fields getParameterFields()
    {
        return parameterFields;
    }

    public void setParameterFields(Fields parameterFields)
    {
        this.parameterFields = parameterFields;
    }

    public ConnectionInfos getDatabaseLogOnInfos()
    {
        return databaseLogOnInfos;
    }

    public void setDatabaseLogOnInfos(ConnectionInfos databaseLogOnInfos)
    {
        this.databaseLogOnInfos = databaseLogOnInfos;
    }

    public String getSelectionFormula()
    {
        return selectionFormula;
    }

    public void setSelectionFormula(String selectionFormula)
    {
        this.selectionFormula = selectionFormula;
    }

    public String getViewTimeSelectionFormula()
    {
        return viewTimeSelectionFormula;
    }

    public void setViewTimeSelectionFormula(String viewTimeSelectionFormula)
    {
        this.viewTimeSelectionFormula = viewTimeSelectionFormula;
    }

    public SortInfos getInteractiveSortInfos()
    {
        return interactiveSortInfos;
    }

    public void setInteractiveSortInfos(SortInfos interactiveSortInfos)
    {
        this.interactiveSortInfos = interactiveSortInfos;
    }

    public boolean getClientSupportsCaching()
    {
        return clientSupportsCaching;
    }

    public void setClientSupportsCaching(boolean clientSupportsCaching)
    {
        this.clientSupportsCaching = clientSupportsCaching;
    }
}
