/* Stand-in for the report engine SDK (outside library, not available here): a request for what a report must prompt for, keeping what is set on it. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * Holds the prompting request values that callers set, with no checks. Fetching from the server
 * starts on; the other flags start off, and the state, report name and options start null until
 * set.
 */
public class PromptingRequestInfo implements IPromptingRequestInfo
{
    private IReportStateInfo reportStateInfo;
    private boolean fetchFromServer = true;
    private boolean all;
    private boolean includeOndemandSubreport;
    private String reportName;
    private boolean showOnPanelOnly;
    private boolean withoutCurrentValueOnly;
    private PropertyBag requestOptions;

    public PromptingRequestInfo()
    {
    }

    public IReportStateInfo getReportStateInfo()
    {
        return reportStateInfo;
    }

    public void setReportStateInfo(IReportStateInfo reportStateInfo)
    {
        this.reportStateInfo = reportStateInfo;
    }

    public boolean isFetchFromServer()
    {
        return fetchFromServer;
    }

    public void setFetchFromServer(boolean fetchFromServer)
    {
        this.fetchFromServer = fetchFromServer;
    }

    public boolean getAll()
    {
        return all;
    }

    public void setAll(boolean all)
    {
        this.all = all;
    }

    public boolean getIncludeOndemandSubreport()
    {
        return includeOndemandSubreport;
    }

    public void setIncludeOndemandSubreport(boolean includeOndemandSubreport)
    {
        this.includeOndemandSubreport = includeOndemandSubreport;
    }

    public String getReportName()
    {
        return reportName;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    public boolean getShowOnPanelOnly()
    {
        return showOnPanelOnly;
    }

    public void setShowOnPanelOnly(boolean showOnPanelOnly)
    {
        this.showOnPanelOnly = showOnPanelOnly;
    }

    public boolean getWithoutCurrentValueOnly()
    {
        return withoutCurrentValueOnly;
    }

    public void setWithoutCurrentValueOnly(boolean withoutCurrentValueOnly)
    {
        this.withoutCurrentValueOnly = withoutCurrentValueOnly;
    }

    public PropertyBag getRequestOptions()
    {
        return requestOptions;
    }

    public void setRequestOptions(PropertyBag requestOptions)
    {
        this.requestOptions = requestOptions;
    }
}
