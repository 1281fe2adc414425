/* Stand-in for the report engine SDK (outside library, not available here): opens cursors over the records of a document. */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public class RowsetController
{
    private final ReportClientDocument document;

    RowsetController(ReportClientDocument document)
    {
        this.document = document;
    }

    /**
     * @return a cursor over the records below the group path (all records for null), reading the
     *         fields of the meta data
     */
    public RowsetCursor createCursor(IGroupPath groupPath, IRowsetMetaData metaData) throws ReportSDKException
    {
        return new RowsetCursor(metaData, document.getDataSource().getRecords(groupPath, metaData.getDataFields(), null, document.getState()));
    }
}
