/* Stand-in for the report engine SDK (outside library, not available here): the options of an export; keeps what is set and gives it back. */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.Serializable;

public class ExportOptions implements IExportOptions, IXMLSerializable, Serializable
{
    private static final long serialVersionUID = 1L;

    /** PDF until set otherwise: the print request sets only PDF format options. */
    private ReportExportFormat exportFormatType = ReportExportFormat.PDF;
    private Object formatOptions;
    private boolean useDefault;

    public ReportExportFormat getExportFormatType()
    {
        return exportFormatType;
    }

    public void setExportFormatType(ReportExportFormat format)
    {
        this.exportFormatType = format;
    }

    public Object getFormatOptions()
    {
        return formatOptions;
    }

    public void setFormatOptions(Object formatOptions)
    {
        this.formatOptions = formatOptions;
    }

    /**
     * @return whether the engine fills in the options that are not given with the defaults of the report
     */
    public boolean getUseDefault()
    {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault)
    {
        this.useDefault = useDefault;
    }

    /**
     * @return export options for the format, with the format options object that belongs to it
     *         (page range options for PDF, separator options for CSV and tab-separated text)
     */
    public static IExportOptions createExportOptionsByFormat(ReportExportFormat format)
    {
        ExportOptions options = new ExportOptions();
        options.setExportFormatType(format);
        if (format == ReportExportFormat.PDF)
        {
            options.setFormatOptions(new PDFExportFormatOptions());
        }
        else if (format == ReportExportFormat.characterSeparatedValues)
        {
            options.setFormatOptions(new CharacterSeparatedValuesExportFormatOptions(","));
        }
        else if (format == ReportExportFormat.tabSeparatedText)
        {
            options.setFormatOptions(new CharacterSeparatedValuesExportFormatOptions("\t"));
        }
        return options;
    }
}
