/* Stand-in for the report engine SDK (outside library, not available here): what the report reads and how it groups and totals it. */
package com.dranetor.sdk.occa.report.data;

public interface IDataDefinition
{
    /** @return the fields of the report's records */
    Fields getResultFields();

    Groups getGroups();

    Fields getSummaryFields();
}
