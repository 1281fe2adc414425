/* Stand-in for the report engine SDK (outside library, not available here): a request for the group tree (totaller), from a root group and a number of levels below it. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;

public class TotallerRequestContext extends RequestContext
{
    private IGroupPath rootGroupPath;
    private int numberLevelsPastRoot;

    public TotallerRequestContext()
    {
    }

    public TotallerRequestContext(IRequestContext other)
    {
        super(other);
        if (other instanceof TotallerRequestContext)
        {
            rootGroupPath = ((TotallerRequestContext) other).rootGroupPath;
            numberLevelsPastRoot = ((TotallerRequestContext) other).numberLevelsPastRoot;
        }
    }

    /** The group the tree starts at; null for the top of the report. */
    public IGroupPath getRootGroupPath()
    {
        return rootGroupPath;
    }

    public void setRootGroupPath(IGroupPath rootGroupPath)
    {
        this.rootGroupPath = rootGroupPath;
    }

    public int getNumberLevelsPastRoot()
    {
        return numberLevelsPastRoot;
    }

    public void setNumberLevelsPastRoot(int numberLevelsPastRoot)
    {
        this.numberLevelsPastRoot = numberLevelsPastRoot;
    }
}
