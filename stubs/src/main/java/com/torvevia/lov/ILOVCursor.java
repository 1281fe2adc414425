/* Stand-in for the prompting engine (outside library, not available here): a cursor over the rows of a list of values (rows numbered from 0). */
package com.torvevia.lov;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public interface ILOVCursor
{
    int getTotalRowCount() throws ReportSDKException;

    boolean getIsTotalRowCountKnown() throws ReportSDKException;

    boolean isEOF() throws ReportSDKException;

    int getCurrentRowNumber() throws ReportSDKException;

    /** @return the current row, or null at the end */
    ILOVInfo.IRow getCurrentRow() throws ReportSDKException;

    void moveNext() throws ReportSDKException;

    void moveTo(int rowNumber) throws ReportSDKException;

    /** A cursor over one level of a hierarchical list of values. */
    interface IHierarchical extends ILOVCursor
    {
        boolean getCurrentHasChildren() throws ReportSDKException;
    }
}
