/* Stand-in for the report engine SDK (outside library, not available here): the page range of a page-based export format; 0 for both pages means all pages. */
package com.dranetor.sdk.occa.report.exportoptions;

public interface IPageBasedExportFormatOptions
{
    int getStartPageNumber();

    void setStartPageNumber(int pageNumber);

    int getEndPageNumber();

    void setEndPageNumber(int pageNumber);
}
