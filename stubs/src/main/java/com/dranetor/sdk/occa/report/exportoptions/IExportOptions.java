/* Stand-in for the report engine SDK (outside library, not available here): the options of an export: the format and the options of that format. */
package com.dranetor.sdk.occa.report.exportoptions;

public interface IExportOptions
{
    ReportExportFormat getExportFormatType();

    void setExportFormatType(ReportExportFormat format);

    /**
     * @return the options of the format (such as PDFExportFormatOptions), or null for its defaults
     */
    Object getFormatOptions();

    void setFormatOptions(Object formatOptions);
}
