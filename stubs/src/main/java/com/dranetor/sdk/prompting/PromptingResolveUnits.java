/* Stand-in for the prompting engine (outside library, not available here): what prompting resolved, keeping what it is given. */
package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;

class PromptingResolveUnits implements IPromptingResolveUnits
{
    private final Fields parameterFields;
    private final ConnectionInfos connectionInfos;

    PromptingResolveUnits(Fields parameterFields, ConnectionInfos connectionInfos)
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
