/* Stand-in for the report engine SDK (outside library, not available here): a cursor over the records that a search found. */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.Record;

import java.util.List;

public class SearchResultCursor extends RowsetCursor
{
    SearchResultCursor(IRowsetMetaData metaData, List<Record> records)
    {
        super(metaData, records);
    }
}
