/* Stand-in for the report engine SDK (outside library, not available here): a cursor over the records of a rowset; record numbers are 0-based. */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public interface ICursor
{
    /** @return whether there is a record of that number; the cursor stands on it if so */
    boolean moveTo(int recordNumber) throws ReportSDKException;

    void moveFirst() throws ReportSDKException;

    void moveNext() throws ReportSDKException;

    void moveLast() throws ReportSDKException;

    /** @return whether the cursor stands past the last record (or the rowset is empty) */
    boolean isEOF();

    boolean getIsTotalRecordKnown();

    int getCurrentRecordNumber();

    /** @return the record the cursor stands on, or null past the end */
    Record getCurrentRecord() throws ReportSDKException;
}
