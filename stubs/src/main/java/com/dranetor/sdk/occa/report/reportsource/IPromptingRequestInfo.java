/* Stand-in for the report engine SDK (outside library, not available here): a request for what a report must prompt for (parameters, database logons) and how. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

public interface IPromptingRequestInfo extends IRequestContextBase
{
    /** Whether every prompt is wanted, not only those that still need a value. */
    boolean getAll();

    void setAll(boolean all);

    /** Whether on-demand subreports are included. */
    boolean getIncludeOndemandSubreport();

    void setIncludeOndemandSubreport(boolean includeOndemandSubreport);

    /** The (sub)report asked about; null or empty for the main report. */
    String getReportName();

    void setReportName(String reportName);

    /** Whether only the prompts shown on the parameter panel are wanted. */
    boolean getShowOnPanelOnly();

    void setShowOnPanelOnly(boolean showOnPanelOnly);

    /** Whether only the prompts without a current value are wanted. */
    boolean getWithoutCurrentValueOnly();

    void setWithoutCurrentValueOnly(boolean withoutCurrentValueOnly);

    PropertyBag getRequestOptions();

    void setRequestOptions(PropertyBag requestOptions);
}
