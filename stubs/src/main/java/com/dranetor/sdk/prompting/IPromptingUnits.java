/* Stand-in for the prompting engine (outside library, not available here): what to prompt for: parameter fields (with their current and default values) and database logons. */
package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;

public interface IPromptingUnits
{
    /** @return the parameter fields to prompt for, or null */
    Fields getParameterFields();

    /** @return the database connections to ask a logon for, or null */
    ConnectionInfos getConnectionInfos();
}
