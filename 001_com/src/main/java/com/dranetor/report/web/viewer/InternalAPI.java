package com.dranetor.report.web.viewer;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.ExportEvent;
import com.torvevia.report.web.event.SetReportSourceEvent;
import com.torvevia.report.web.shared.IInternalReportSourceFactory;
import com.torvevia.report.web.viewer.JSPViewerResponse;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;

import java.util.List;
import java.util.TimeZone;

import javax.servlet.http.HttpServletResponse;

/**
 * <b>**FOR INTERNAL USE ONLY**</b>
 * <br/><br/>
 * This class is only intended for internal clients and not for external use.
 * This class wraps the internal {@link ViewerContainer} to provide additional
 * functionality for internal clients such as implementing custom handling of actions
 * on the toolbar, setting a reference to a specialized report source factory, or enabling
 * 1-click printing.
 */
public class InternalAPI implements IInternalAPI
{
    private final ViewerContainer viewerContainer;

    public static IInternalAPI create(ViewerContainer viewerContainer)
    {
        return new InternalAPI(viewerContainer);
    }

    private InternalAPI(ViewerContainer viewerContainer)
    {
        this.viewerContainer = viewerContainer;
    }

    /**
     * Set the list of additional menuitems to be displayed in the drop down menu.
     * Set an empty list to indicate that there are no additional actions.
     *
     * @param menuActionList list of menu actions.
     */
    public void setToolbarMenuActions(List menuActionList) {
        viewerContainer.getTopToolbar().setMenuActions(menuActionList);
    }

    public void setReportSourceFactory(IInternalReportSourceFactory sourceFactory)
    {
        SetReportSourceEvent evt = new SetReportSourceEvent(this, sourceFactory);
        viewerContainer.queueEvent(evt);
    }

    public void setPDFOneClickPrinting(boolean pdfOneClickPrint)
    {
        viewerContainer.getStateObject().setPdfOneClickPrint(pdfOneClickPrint);
    }

    public void setTimeZone(TimeZone timeZone)
    {
        viewerContainer.getStateObject().setTimeZone(timeZone);
    }

    public void setHasCatalystButton(boolean hasCatalystButton)
    {
        viewerContainer.getTopToolbar().setHasCatalystButton(hasCatalystButton);
    }

    /**
     * Queue an export of the report in the format given by the
     * {@link ExportOptions#getFormatType()} of the specified options.
     */
    public void export(HttpServletResponse response,
            ExportOptions options,
            boolean okToAttach)
    {
        ExportEvent evt = new ExportEvent(viewerContainer, new JSPViewerResponse(response),
                                          options,okToAttach);
        viewerContainer.queueEvent(evt);
    }

    /* (non-Javadoc)
     * @see com.dranetor.report.web.viewer.IInternalAPI#setUseAsyncForRefresh(boolean)
     */
    public void setUseAsyncForRefresh(boolean b)
    {
        viewerContainer.getStateObject().setUseAsyncForRefresh(b);
    }

    /* (non-Javadoc)
     * @see com.dranetor.report.web.viewer.IInternalAPI#setUseTabsNavigation(boolean)
     */
    public void setUseTabsNavigation(boolean useTab)
    {
        viewerContainer.getStateObject().setUseTabNavigation(useTab);
    }
}
