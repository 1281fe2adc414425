/* Stand-in for the report engine SDK (outside library, not available here): the options of the PDF export: the page range and whether the document opens the print dialog when loaded. */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.Serializable;

public class PDFExportFormatOptions implements IPageBasedExportFormatOptions, IXMLSerializable, Serializable
{
    private static final long serialVersionUID = 1L;

    private int startPageNumber;
    private int endPageNumber;
    private boolean printOnLoad;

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

    public boolean getPrintOnLoad()
    {
        return printOnLoad;
    }

    public void setPrintOnLoad(boolean printOnLoad)
    {
        this.printOnLoad = printOnLoad;
    }
}
