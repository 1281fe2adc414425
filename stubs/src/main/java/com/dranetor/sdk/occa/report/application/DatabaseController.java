/* Stand-in for the report engine SDK (outside library, not available here): sets the database logons of a document, which its cursors then read with. */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public class DatabaseController
{
    private final ReportClientDocument document;

    DatabaseController(ReportClientDocument document)
    {
        this.document = document;
    }

    public void setConnectionInfos(ConnectionInfos infos) throws ReportSDKException
    {
        document.getState().setDatabaseLogOnInfos(infos);
    }
}
