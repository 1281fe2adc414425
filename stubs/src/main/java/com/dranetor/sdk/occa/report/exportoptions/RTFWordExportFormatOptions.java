/* Stand-in for the report engine SDK (outside library, not available here): the options of the Word and RTF exports: the page range. */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.Serializable;

public class RTFWordExportFormatOptions implements IPageBasedExportFormatOptions, IXMLSerializable, Serializable
{
    private static final long serialVersionUID = 1L;

    private int startPageNumber;
    private int endPageNumber;

    public int getStartPageNumber()
    {
        return startPageNumber;
    }

    public void setStartPageNumber(int pageNumber)
    {
        this.startPageNumber = pageNumber;
    }

    public int getEndPageNumber()
    {
        return endPageNumber;
    }

    public void setEndPageNumber(int pageNumber)
    {
        this.endPageNumber = pageNumber;
    }
}
