/* Stand-in for the report engine SDK (outside library, not available here): a request for the page on which a group starts. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;

public class FindGroupRequestContext extends RequestContext
{
    private IGroupPath groupPath;

    public FindGroupRequestContext()
    {
    }

    public FindGroupRequestContext(IRequestContext other)
    {
        super(other);
        if (other instanceof FindGroupRequestContext)
        {
            groupPath = ((FindGroupRequestContext) other).groupPath;
        }
    }

    public IGroupPath getGroupPath()
    {
        return groupPath;
    }

    public void setGroupPath(IGroupPath groupPath)
    {
        this.groupPath = groupPath;
    }
}
