package com.dranetor.report.web.viewer;

import com.torvevia.report.web.shared.IInternalReportSourceFactory;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;

import java.util.List;
import java.util.TimeZone;

import javax.servlet.http.HttpServletResponse;

/**
 * This interface is exposing the means for internal clients to pass
 * specific implementation objects or additional data to the viewer
 */
public interface IInternalAPI
{
    /**
     * Set the list of additional menuitems to be displayed in the drop down menu.
     * Set an empty list to indicate that there are no additional actions.
     *
     * @param menuActionList list of menu actions.
     */
    void setToolbarMenuActions(List menuActionList);

    void setReportSourceFactory(IInternalReportSourceFactory sourceFactory);

    void setPDFOneClickPrinting(boolean b);

    void setTimeZone (TimeZone timeZone);

    void setHasCatalystButton(boolean b);

    /**
     * Export the report in the format given by the {@link ExportOptions#getFormatType()}
     * of the specified options.
     *
     * @param response HttpServletResponse to write the exported document to.
     * @param options   Options that specify the format and parameters pertaining to the exported report
     * @param okToAttach    boolean value that indicates whether the report should be exported as a attachment
     */
    void export(
            HttpServletResponse response,
            ExportOptions options,
            boolean okToAttach);
    /**
     * Indicate whether the refresh of the report should occur asynchronously.
     *
     * @param b true if refresh is to occur asynchronously, false otherwise.
     */

    void setUseAsyncForRefresh(boolean b);

    /**
     * Indicates whether the tab navigation should be enabled or not.
     *
     * @param b true if tab navigation is to be enabled, false otherwise.
     */
    void setUseTabsNavigation(boolean b);
}
