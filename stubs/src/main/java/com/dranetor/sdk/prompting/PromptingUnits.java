/* Stand-in for the prompting engine (outside library, not available here): what to prompt for, as a report source hands it to the prompt engine. */
package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;

import java.io.Serializable;

public class PromptingUnits implements IPromptingUnits, Serializable
{
    private static final long serialVersionUID = 1L;

    private final Fields parameterFields;
    private final ConnectionInfos connectionInfos;

    /**
     * @param parameterFields the parameter fields to prompt for, or null
     * @param connectionInfos the database connections to ask a logon for, or null
     */
    public PromptingUnits(Fields parameterFields, ConnectionInfos connectionInfos)
    {
        this.parameterFields = parameterFields;
        this.connectionInfos = connectionInfos;
    }

    public Fields getParameterFields()
    {
        return parameterFields;
    }

    public ConnectionInfos getConnectionInfos()
    {
        return connectionInfos;
    }
}
