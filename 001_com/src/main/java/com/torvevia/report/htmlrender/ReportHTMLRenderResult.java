/*
 * Holds the outcome of one page render: the renderer fills it through the setters and callers read
 * it back through the getters. Each setter stores its value as given, with no range or null check,
 * so a page number of -1 or a null content stays as set. Until they are set, the numbers are 0 and
 * the flags false. The content, the EPF, the printer strings, the orientation and the paper size
 * are null until then.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.PaperSize;

/**
 * Result of rendering a report page as HTML: the content, the page number and size (twips), what
 * is known of the last page, whether the report shows a group tree, and the printer settings of
 * the page. EPF holds page content that a server gave as EPF instead of HTML.
 */
public class ReportHTMLRenderResult
{
    /**
     * The same HtmlContent object is held and returned, not a copy, so body markup appended
     * through getContent later shows in this result.
     */
    private HtmlContent m_content;
    private String m_EPF;
    private int m_pageNumber = 0;
    private int m_lastPageNumber = 0;
    /**
     * This flag is kept apart from the last page number, which reads 0 until it is set, whether or
     * not this flag is true.
     */
    private boolean m_lastPageKnown = false;
    private boolean m_missingTotalPageCount = false;
    private int m_pageWidth = 0;
    private int m_pageHeight = 0;
    private boolean m_showGroupTree = false;
    private String m_printerDriver;
    private String m_printerName;
    private String m_printerPort;
    /**
     * The printer paper height and width start at 0, and this class fixes no unit for them.
     */
    private int m_printerPaperHeight = 0;
    private int m_printerPaperWidth = 0;
    private PaperOrientation m_printerPaperOrientation;
    private PaperSize m_printerPaperSize;

    /**
     * Does no work; every field keeps its declared default.
     */
    public ReportHTMLRenderResult()
    {
    }

    public HtmlContent getContent()
    {
        return m_content;
    }

    public void setContent(HtmlContent value)
    {
        m_content = value;
    }

    public String getEPF()
    {
        return m_EPF;
    }

    public void setEPF(String value)
    {
        m_EPF = value;
    }

    public int getPageNumber()
    {
        return m_pageNumber;
    }

    /**
     * Stores the number unchanged; nothing checks it against the last page number or the known
     * flag.
     */
    public void setPageNumber(int value)
    {
        m_pageNumber = value;
    }

    public int getLastPageNumber()
    {
        return m_lastPageNumber;
    }

    public void setLastPageNumber(int value)
    {
        m_lastPageNumber = value;
    }

    public boolean isLastPageKnown()
    {
        return m_lastPageKnown;
    }

    public void setLastPageKnown(boolean value)
    {
        m_lastPageKnown = value;
    }

    public boolean isMissingTotalPageCount()
    {
        return m_missingTotalPageCount;
    }

    public void setMissingTotalPageCount(boolean value)
    {
        m_missingTotalPageCount = value;
    }

    public int getPageWidth()
    {
        return m_pageWidth;
    }

    public void setPageWidth(int value)
    {
        // A negative or zero width is kept as given.
        m_pageWidth = value;
    }

    public int getPageHeight()
    {
        return m_pageHeight;
    }

    public void setPageHeight(int value)
    {
        m_pageHeight = value;
    }

    public boolean isShowGroupTree()
    {
        return m_showGroupTree;
    }

    public void setShowGroupTree(boolean value)
    {
        m_showGroupTree = value;
    }

    public String getPrinterDriver()
    {
        return m_printerDriver;
    }

    public void setPrinterDriver(String value)
    {
        m_printerDriver = value;
    }

    public String getPrinterName()
    {
        return m_printerName;
    }

    public void setPrinterName(String value)
    {
        m_printerName = value;
    }

    public String getPrinterPort()
    {
        return m_printerPort;
    }

    public void setPrinterPort(String value)
    {
        m_printerPort = value;
    }

    public int getPrinterPaperHeight()
    {
        return m_printerPaperHeight;
    }

    public void setPrinterPaperHeight(int value)
    {
        m_printerPaperHeight = value;
    }

    public int getPrinterPaperWidth()
    {
        return m_printerPaperWidth;
    }

    public void setPrinterPaperWidth(int value)
    {
        m_printerPaperWidth = value;
    }

    public PaperOrientation getPrinterPaperOrientation()
    {
        return m_printerPaperOrientation;
    }

    public void setPrinterPaperOrientation(PaperOrientation value)
    {
        m_printerPaperOrientation = value;
    }

    public PaperSize getPrinterPaperSize()
    {
        return m_printerPaperSize;
    }

    public void setPrinterPaperSize(PaperSize value)
    {
        // Null is stored as given, the same as the initial value.
        m_printerPaperSize = value;
    }
}
