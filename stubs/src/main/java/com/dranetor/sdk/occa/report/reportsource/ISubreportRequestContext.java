/* Stand-in for the report engine SDK (outside library, not available here): the subreport a request is for: its name, page, position and drilled group. */
package com.dranetor.sdk.occa.report.reportsource;

public interface ISubreportRequestContext
{
    String getSubreportName();

    void setSubreportName(String subreportName);

    int getPageNumber();

    void setPageNumber(int pageNumber);

    int getXOffset();

    void setXOffset(int xOffset);

    int getYOffset();

    void setYOffset(int yOffset);

    ITotallerNodeID getTotallerNodeID();

    void setTotallerNodeID(ITotallerNodeID totallerNodeID);
}
