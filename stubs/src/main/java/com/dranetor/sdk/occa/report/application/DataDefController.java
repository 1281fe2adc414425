/* Stand-in for the report engine SDK (outside library, not available here): reads a document's data definition and hands out the controller of its parameter values. */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public class DataDefController
{
    private final ReportClientDocument document;
    private final ParameterFieldController parameterFieldController;

    DataDefController(ReportClientDocument document)
    {
        this.document = document;
        this.parameterFieldController = new ParameterFieldController(document);
    }

    public IDataDefinition getDataDefinition() throws ReportSDKException
    {
        return document.getDataSource().getDataDefinition(document.getState());
    }

    public ParameterFieldController getParameterFieldController()
    {
        return parameterFieldController;
    }
}
