/* Stand-in for the report engine SDK (outside library, not available here): a report document opened in the engine, as an advanced report source hands it out. */
package com.dranetor.sdk.occa.report.application;

public class ReportClientDocument
{
}
