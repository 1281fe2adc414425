/* Stand-in for the report engine SDK (outside library, not available here): a grouping of the report's records by a field. */
package com.dranetor.sdk.occa.report.data;

public interface IGroup
{
    /** @return the field whose values make the groups */
    IField getConditionField();
}
