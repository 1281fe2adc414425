/* Stand-in for the report engine SDK (outside library, not available here): the groupings of a report, outermost first. */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

public class Groups extends ReportSDKVector<IGroup>
{
    private static final long serialVersionUID = 1L;

    public IGroup getGroup(int index)
    {
        return get(index);
    }
}
