/* Stand-in for the report engine SDK (outside library, not available here): the state a report is viewed in: parameter values, database logons, selection formulas and interactive sorts. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;

public interface IReportStateInfo
{
    Fields getParameterFields();

    void setParameterFields(Fields parameterFields);

    ConnectionInfos getDatabaseLogOnInfos();

    void setDatabaseLogOnInfos(ConnectionInfos databaseLogOnInfos);

    String getSelectionFormula();

    void setSelectionFormula(String selectionFormula);

    String getViewTimeSelectionFormula();

    void setViewTimeSelectionFormula(String viewTimeSelectionFormula);

    SortInfos getInteractiveSortInfos();

    void setInteractiveSortInfos(SortInfos interactiveSortInfos);

    boolean getClientSupportsCaching();

    void setClientSupportsCaching(boolean clientSupportsCaching);
}
