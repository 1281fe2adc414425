/* Stand-in for the report engine SDK (outside library, not available here): the options of the character-separated values export. */
package com.dranetor.sdk.occa.report.exportoptions;

public interface ICharacterSeparatedValuesExportFormatOptions
{
    /** How the rows are written. */
    enum ExportMode
    {
        /** One line for each record, with the values of the report fields. */
        standardMode
    }

    /** What becomes of the report and page headers and footers. */
    enum ExportSectionsOption
    {
        /** Written on the lines of the records. */
        export,
        /** Written once, on lines of their own. */
        exportIsolated,
        /** Left out. */
        doNotExport
    }

    /**
     * @return the string between two values of a line
     */
    String getSeparator();

    void setSeparator(String separator);

    ExportMode getExportMode();

    void setExportMode(ExportMode mode);

    ExportSectionsOption getReportSectionsOption();

    void setReportSectionsOption(ExportSectionsOption option);
}
