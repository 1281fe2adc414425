/* Stand-in for the report engine SDK (outside library, not available here): where a report part is: the page, the section on it and the group to drill into. */
package com.dranetor.sdk.occa.report.reportsource;

public interface IReportPartNavigationResult
{
    int getPageNumber();

    int getSectionNumber();

    ITotallerNodeID getDrillDownContext();
}
