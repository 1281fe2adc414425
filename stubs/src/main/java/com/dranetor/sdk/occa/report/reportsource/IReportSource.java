/* Stand-in for the report engine SDK (outside library, not available here): a report opened by an engine, as the viewer uses it: pages, group tree, search, drill down, export, prompting and report parts. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.application.ReportEngineType;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;

import java.io.InputStream;
import java.util.Locale;

public interface IReportSource
{
    /** The page as EPF records. */
    InputStream getPage(PageRequestContext context) throws ReportSDKException;

    /**
     * The page rendered as HTML by the engine; its result type belongs to the viewer, hence the
     * type parameter. An engine that doesn't render HTML throws UnsupportedOperationException.
     */
    <T> T getHTMLPage(PageRequestContext context) throws ReportSDKException;

    int getLastPageNumber(RequestContext context) throws ReportSDKException;

    /** The group tree as ETF records. */
    InputStream getTotaller(TotallerRequestContext context) throws ReportSDKException;

    /** @return the page on which the group starts */
    int findGroup(FindGroupRequestContext context) throws ReportSDKException;

    /** @return the page on which the text is found, or -1 if it is not */
    int findText(FindTextRequestContext context) throws ReportSDKException;

    /** @return the group drilled into at the position; an empty group path if none */
    ITotallerNodeID drillGraph(DrillDownRequestContext context) throws ReportSDKException;

    ITotallerNodeID drillReportPart(DrillReportPartRequestContext context) throws ReportSDKException;

    InputStream export(ExportOptions options, RequestContext context) throws ReportSDKException;

    void refresh() throws ReportSDKException;

    void dispose();

    String getReportTitle() throws ReportSDKException;

    ReportInfo getReportInfo(IRequestContextBase context) throws ReportSDKException;

    Locale getProductLocale();

    Locale getPreferredViewingLocale();

    ReportEngineType getReportEngineType();

    /** Whether the report is a read-only (RPTR) report. */
    boolean getIsRPTR() throws ReportSDKException;

    /** The rights of the user as a bit mask: 0x10 export, 0x20 refresh; 0 if unknown. */
    int getUserRights() throws ReportSDKException;

    Fields getPromptParameterFields(IPromptingRequestInfo info) throws ReportSDKException;

    ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo info) throws ReportSDKException;

    PropertyBag getParamPromptingInfo(IPromptingRequestInfo info) throws ReportSDKException;

    PropertyBag getParamPromptingInfo(IReportStateInfo stateInfo, Fields fieldsToPromptFor, PropertyBag options) throws ReportSDKException;

    /**
     * What a prompting resolved, for the report: "Parameters" (Fields) holds the parameter fields
     * with the values given, "DBConns" (ConnectionInfos) the logons given.
     */
    default PropertyBag resolveParamPromptingResult(IPromptingRequestInfo info, IPromptingResolveUnits resolveUnits)
        throws ReportSDKException
    {
        PropertyBag result = new PropertyBag();
        if (resolveUnits != null)
        {
            result.put("Parameters", resolveUnits.getParameterFields());
            result.put("DBConns", resolveUnits.getConnectionInfos());
        }
        return result;
    }

    /** The take-action infos of the report or of the named subreport; null if it has none. */
    PropertyBag getReportTakeActionInfos(String subreportName) throws ReportSDKException;

    /** Opens another report (e.g. a bookmark's target) with the engine of this one. */
    Object newReportSource(String reportURI, Locale locale) throws ReportSDKException;

    ReportPartIDs getInitialReportPart() throws ReportSDKException;

    ReportPartIDs getInitialReportPartEx(ReportPartRequestContext context) throws ReportSDKException;

    /** The report parts as EPF records. */
    InputStream getReportParts(ReportPartRequestContext context) throws ReportSDKException;

    IReportPartNavigationResult navigateToReportPart(IReportPartNavigationRequestContext context) throws ReportSDKException;
}
