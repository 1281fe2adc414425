/*
 * Holds the viewer state for showing report parts: the parts definition, current part ids, page
 * number and up/down bookmarks. It also holds display options and a width, height, top and left
 * box. restoreState and saveState round-trip only the part ids, page number and the two bookmarks
 * through ViewerState; every other setting lives only on the instance. queueModelEvents queues an
 * UpdatePartsEvent carrying this component, and resetContext returns paging to the first page
 * without touching the part ids or display options.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.UpdatePartsEvent;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.PartsComponentRenderer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.partsdefinition.ReportPartsDefinition;

public class ReportPartsComponent extends ViewerComponentBase
{

	public static final String PART_TYPE = "Part";
	
    /**
     * Starting value for m_nRecordNumber; static, so it is shared by all instances.
     */
    private static int DEF_RECORD_NUMBER = 10;

    private ReportPartsDefinition m_ReportParts = new ReportPartsDefinition();

    private ReportPartIDs m_CurrentPartIDs = new ReportPartIDs();

    private int m_SearchDirection = -1;

    private String reportTitle = null;

    private int m_nRecordNumber = DEF_RECORD_NUMBER;

    private boolean m_bDisplayHeadings = false;

    private boolean m_bEnableImageForMobileDevices = false;

    private String m_sUpBookMark = null;

    private String m_sDownBookMark = null;

    private boolean m_bIsLastPage = false;

    private boolean m_bRotateSections = false;

    /**
     * Page numbers start at 1; isFirstPage tests for exactly 1.
     */
    private int m_PageNumber = 1;

    private Page m_Page = null;

    private boolean m_bHasPageNavigationLinks = true;

    private boolean m_bEnableDrillDown = true;

    private boolean m_bPreserveLayout = false;

    private boolean m_bHasBorder = false;

    private boolean m_bDisplayTitle = false;

    private int m_Width = 0;

    private int m_Height = 0;

    private int m_Top = 0;

    private int m_Left = 0;

    public ReportPartsComponent()
    {
    }

    public void restoreState(ViewerState state)
    {
        // A null state leaves every field unchanged.
        if (state == null)
        {
            return;
        }

        // restore from the state
        m_CurrentPartIDs = state.getReportPartIDs();
        m_PageNumber = state.getPageNumber();
        m_sUpBookMark = state.getPartsUpBookmark();
        m_sDownBookMark = state.getPartsDownBookmark();
    }

    public void queueModelEvents(IEventQueue eventQueue)
    {
        // Needs a non-null queue, because it is used without a check.
        eventQueue.queueEvent(new UpdatePartsEvent(this));
    }

    public void saveState(ViewerState state)
    {
        // A null state is ignored, as in restoreState.
        if (state == null)
        {
            return;
        }
        // save into the state
        state.setReportPartIDs(m_CurrentPartIDs);
        state.setPageNumber(m_PageNumber);
        state.setPartsUpBookmark(m_sUpBookMark);
        state.setPartsDownBookmark(m_sDownBookMark);
    }

    public boolean isEnableImageForMobileDevices()
    {
        return m_bEnableImageForMobileDevices;
    }

    public ReportPartIDs getCurrentPartIDs()
    {
        return m_CurrentPartIDs;
    }

    public ReportPartsDefinition getReportParts()
    {
        return m_ReportParts;
    }

    public String getDownBookMark()
    {
        return m_sDownBookMark;
    }

    public int getSearchDirection()
    {
        return m_SearchDirection;
    }

    public String getUpBookMark()
    {
        return m_sUpBookMark;
    }

    public void setEnableImageForMobileDevices(boolean enable)
    {
        m_bEnableImageForMobileDevices = enable;
    }

    public void setCurrentPartIDs(ReportPartIDs partIDs)
    {
        m_CurrentPartIDs = partIDs;
    }

    public void setReportParts(Object definition)
    {
        // Any other type, including null, is ignored, leaving the previous definition and ids in
        // place.
        if (definition instanceof ReportPartsDefinition)
        {
            m_ReportParts = (ReportPartsDefinition) definition;
            // Replaces any ids set earlier through setCurrentPartIDs or restoreState with the
            // definition's own ids, completed from its data context.
            m_CurrentPartIDs = m_ReportParts.getReportPartIDs();
            m_CurrentPartIDs.completeDataContext(m_ReportParts.getDataContext());
        }
    }

    public void setDownBookMark(String bookMark)
    {
        m_sDownBookMark = bookMark;
    }

    public void setSearchDirection(int searchDirection)
    {
        m_SearchDirection = searchDirection;
    }

    public void setUpBookMark(String bookMark)
    {
        m_sUpBookMark = bookMark;
    }

    public boolean isLastPage()
    {
        return m_bIsLastPage;
    }

    public boolean isFirstPage()
    {
        return m_PageNumber == 1 ? true : false;
    }

    public boolean isRotateSections()
    {
        return m_bRotateSections;
    }

    public String getReportTitle()
    {
        return reportTitle;
    }

    public void setLastPage(boolean lastPage)
    {
        m_bIsLastPage = lastPage;
    }

    public void setRotateSections(boolean rotate)
    {
        m_bRotateSections = rotate;
    }

    public void setReportTitle(String title)
    {
        // A null title is ignored; a real title also switches the display-title flag on, and
        // nothing here switches it back off.
        if (title != null)
        {
            reportTitle = title;
            setDisplayTitle(true);
        }
    }

    public int getRecordNumber()
    {
        return m_nRecordNumber;
    }

    public void setRecordNumber(int recordNumber)
    {
        // Values at or below zero are clamped: 0 or -5 become 1.
        if (recordNumber <= 0)
        {
            recordNumber = 1;
        }

        m_nRecordNumber = recordNumber;
    }

    public boolean isDisplayHeadings()
    {
        return m_bDisplayHeadings;
    }

    public void setDisplayHeadings(boolean displayHeadings)
    {
        m_bDisplayHeadings = displayHeadings;
    }

    public Page getPage()
    {
        return m_Page;
    }

    public void setPage(Page page)
    {
        m_Page = page;
    }

    public boolean hasPageNavigationLinks()
    {
        return m_bHasPageNavigationLinks;
    }

    public void setHasPageNavigationLinks(boolean hasLinks)
    {
        m_bHasPageNavigationLinks = hasLinks;
    }

    public boolean isEnableDrillDown()
    {
        return m_bEnableDrillDown;
    }

    public void setEnableDrillDown(boolean enableDrillDown)
    {
        m_bEnableDrillDown = enableDrillDown;
    }

    public boolean isPreserveLayout()
    {
        return m_bPreserveLayout;
    }

    public void setPreserveLayout(boolean preserveLayout)
    {
        m_bPreserveLayout = preserveLayout;
    }

    public boolean hasBorder()
    {
        return m_bHasBorder;
    }

    public void setHasBorder(boolean hasBorder)
    {
        m_bHasBorder = hasBorder;
    }

    public boolean isDisplayTitle()
    {
        return m_bDisplayTitle;
    }

    public void setDisplayTitle(boolean displayTitle)
    {
        m_bDisplayTitle = displayTitle;
    }

    @Override
    public int getHeight()
    {
        return m_Height;
    }

    public int getLeft()
    {
        return m_Left;
    }

    public int getTop()
    {
        return m_Top;
    }

    @Override
    public int getWidth()
    {
        return m_Width;
    }

    @Override
    public void setHeight(int height)
    {
        m_Height = height;
    }

    public void setLeft(int left)
    {
        m_Left = left;
    }

    public void setTop(int top)
    {
        m_Top = top;
    }

    @Override
    public void setWidth(int width)
    {
        m_Width = width;
    }

    public int getPageNumber()
    {
        return m_PageNumber;
    }

    public void setPageNumber(int pageNumber)
    {
        m_PageNumber = pageNumber;
    }

    public void resetContext()
    {
        // Clears the bookmarks to empty strings, not null, drops the page, returns to page 1 and
        // clears the last-page flag; part ids and display settings stay.
        m_sUpBookMark = "";

        m_sDownBookMark = "";

        m_Page = null;

        m_PageNumber = 1;

        m_bIsLastPage = false;
    }

    
	public IComponentRenderer getRenderer()
	{
		// Returns a new renderer on each call.
		return new PartsComponentRenderer();
	}
}
