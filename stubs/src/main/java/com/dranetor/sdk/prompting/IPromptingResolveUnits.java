/* Stand-in for the prompting engine (outside library, not available here): what prompting resolved: the parameter fields with the values given, and the database logons given. */
package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;

public interface IPromptingResolveUnits
{
    /** @return copies of the prompted parameter fields, their current values set to what was given */
    Fields getParameterFields();

    /** @return copies of the prompted connections, user name and password set to what was given */
    ConnectionInfos getConnectionInfos();
}
