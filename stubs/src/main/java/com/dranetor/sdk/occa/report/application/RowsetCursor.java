/* Stand-in for the report engine SDK (outside library, not available here): a cursor over records read from a document; all records are read when it opens, so their number is known. */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;

import java.util.List;

public class RowsetCursor implements ICursor
{
    private final RowsetMetaData metaData = new RowsetMetaData();
    private final List<Record> records;
    private int current = 0;

    RowsetCursor(IRowsetMetaData metaData, List<Record> records)
    {
        this.metaData.setDataFields(metaData.getDataFields());
        this.records = records;
    }

    public RowsetMetaData getMetaData()
    {
        return metaData;
    }

    public boolean moveTo(int recordNumber)
    {
        if (recordNumber < 0 || recordNumber >= records.size())
            return false;
        current = recordNumber;
        return true;
    }

    public void moveFirst()
    {
        current = 0;
    }

    public void moveNext()
    {
        if (current < records.size())
            current++;
    }

    public void moveLast()
    {
        current = Math.max(0, records.size() - 1);
    }

    public boolean isEOF()
    {
        return current >= records.size();
    }

    public boolean getIsTotalRecordKnown()
    {
        return true;
    }

    public int getCurrentRecordNumber()
    {
        return current;
    }

    public Record getCurrentRecord()
    {
        return isEOF() ? null : records.get(current);
    }
}
