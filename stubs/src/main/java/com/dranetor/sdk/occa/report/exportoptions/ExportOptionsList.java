/* Stand-in for the report engine SDK (outside library, not available here): a list of export options, one for each format. */
package com.dranetor.sdk.occa.report.exportoptions;

import java.util.ArrayList;
import java.util.Iterator;

public class ExportOptionsList extends ArrayList<IExportOptions>
{
    private static final long serialVersionUID = 1L;

    /** The formats that the engine makes. */
    private static final ReportExportFormat[] SUPPORTED_FORMATS = {
        ReportExportFormat.PDF,
        ReportExportFormat.characterSeparatedValues,
        ReportExportFormat.tabSeparatedText,
        ReportExportFormat.text
    };

    /**
     * @return export options for each format that the engine makes
     */
    public static ExportOptionsList createSupportedExportFormats()
    {
        ExportOptionsList list = new ExportOptionsList();
        for (ReportExportFormat format : SUPPORTED_FORMATS)
        {
            list.add(ExportOptions.createExportOptionsByFormat(format));
        }
        return list;
    }

    public boolean isContainedExportFormatType(ReportExportFormat format)
    {
        for (IExportOptions options : this)
        {
            if (options.getExportFormatType() == format)
            {
                return true;
            }
        }
        return false;
    }

    public void removeExportOptionsByExportFormatType(ReportExportFormat format)
    {
        for (Iterator<IExportOptions> it = iterator(); it.hasNext();)
        {
            if (it.next().getExportFormatType() == format)
            {
                it.remove();
            }
        }
    }
}
