/* Stand-in for the report engine SDK (outside library, not available here): the options of the character-separated values export; keeps what is set and gives it back. */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.Serializable;

public class CharacterSeparatedValuesExportFormatOptions
    implements ICharacterSeparatedValuesExportFormatOptions, IXMLSerializable, Serializable
{
    private static final long serialVersionUID = 1L;

    private String separator = ",";
    private ExportMode exportMode = ExportMode.standardMode;
    private ExportSectionsOption reportSectionsOption = ExportSectionsOption.export;

    public CharacterSeparatedValuesExportFormatOptions()
    {
    }

    public CharacterSeparatedValuesExportFormatOptions(String separator)
    {
        this.separator = separator;
    }

    public String getSeparator()
    {
        return separator;
    }

    public void setSeparator(String separator)
    {
        this.separator = separator;
    }

    public ExportMode getExportMode()
    {
        return exportMode;
    }

    public void setExportMode(ExportMode mode)
    {
        this.exportMode = mode;
    }

    public ExportSectionsOption getReportSectionsOption()
    {
        return reportSectionsOption;
    }

    public void setReportSectionsOption(ExportSectionsOption option)
    {
        this.reportSectionsOption = option;
    }
}
