/* Stand-in for the report engine SDK (outside library, not available here): opens cursors over the records of a document that a selection formula selects. */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public class SearchController
{
    private final ReportClientDocument document;

    SearchController(ReportClientDocument document)
    {
        this.document = document;
    }

    /**
     * @param groupPath the group to search in (the whole report for an empty path)
     * @param filter the selection formula of the records to find
     * @param withGroupNamePath whether the records carry the names of their groups (kept for
     *        the callers; the group name path is read where the meta data asks for it)
     */
    public SearchResultCursor createCursor(IGroupPath groupPath, IRowsetMetaData metaData, IFilter filter, boolean withGroupNamePath)
        throws ReportSDKException
    {
        String formula = filter == null ? null : filter.getFreeEditingText();
        return new SearchResultCursor(metaData, document.getDataSource().getRecords(groupPath, metaData.getDataFields(), formula, document.getState()));
    }
}
