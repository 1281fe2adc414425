/* Stand-in for the report engine SDK (outside library, not available here): the summary fields of a report. */
package com.dranetor.sdk.occa.report.data;

public class SummaryFields extends Fields
{
    private static final long serialVersionUID = 1L;
}
