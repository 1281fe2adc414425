/* Stand-in for the report engine SDK (outside library, not available here): the ID of a report part: the name of a report object and the data context (group path) that it is shown for. */
package com.dranetor.sdk.occa.report.definition;

public interface IReportPartID
{
    String getName();

    void setName(String name);

    String getDataContext();

    void setDataContext(String dataContext);
}
