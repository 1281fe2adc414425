/*
 * Renders one report Page into HTML through a CrystalHtmlTextWriter, putting this renderer's zoom
 * factor on the writer for the duration and then restoring the writer's own. Before any drawing,
 * highLightObjectsInPage marks objects according to the HighLightContent given to
 * setHighlighContent: either the single object reached by a search path, or objects matched by
 * name, group name or text while walking sections, grids and subreport pages recursively. The
 * page's info and number are recorded on each render, and getNthFieldValueDataContextId builds its
 * ids from that number. Drawing is delegated to PageRenderer for the html40 schema only, framed by
 * before and after render events when listeners exist. The pixel size getters scale the stored
 * page sizes by zoom and convert them with the screen resolution.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PageInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Subreport;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextField;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.search.SearchPath;

import java.io.IOException;
import java.util.Collection;

public class ReportPageRenderer extends ReportContentRenderer {

    /**
     * Defaults to true; this class only stores the flag and hands it back through
     * getNeedRenderPageSection.
     */
    private boolean m_bNeedRenderPageSection = true;

    private int m_lPageXOffset = 0;

    private int m_lPageYOffset = 0;

    /**
     * Stored exactly as set; only getHtmlPageHeightInPixel applies the zoom factor and resolution
     * to it.
     */
    private int m_lHtmlPageHeight = 0;

    private int m_lHtmlPageWidth = 0;

    /**
     * Overwritten on every Page rendered, so after a render it holds the values of the last page.
     */
    private PageInfo m_PageInfo = null;

    private int m_nPageNumber = 0;

    private boolean m_bIsForReportPart = false;

    /**
     * Only stored and returned here; no shown method reads it.
     */
    private String m_DataContext = null;
    
    /**
     * Null turns highlighting off: highLightObjectsInPage and highLightReportObjects both return
     * at once.
     */
    private HighLightContent m_highlightContent = null;

    /**
     * Prefix for id of fields with dataContext.
     */
    private static final String CONTEXT = "CTX";

    public ReportPageRenderer() {
    }
    
    public ReportPageRenderer(StyleSheetManager StyleSheetMgr)
    {
        m_styleSheetManager = StyleSheetMgr;
    }
    
    /**
     * @return Returns the m_DataContext.
     */
    public String getDataContext() {
        return m_DataContext;
    }

    /**
     * @return Returns the m_lHtmlPageHeight.
     */
    public int getHtmlPageHeight() {
        return m_lHtmlPageHeight;
    }

    public int getHtmlPageHeightInPixel() {
        // The zoomed value is truncated by the int cast before conversion, e.g. height 1000 at
        // zoom 1.5 passes 1500, and at zoom 0.333 passes 333.
        return CrystalHtmlTextWriter.twipsToPixels((int) (m_lHtmlPageHeight * getZoomFactor()),
                m_ScreenResolution);
    }

    /**
     * @return Returns the m_lHtmlPageWidth.
     */
    public int getHtmlPageWidth() {
        return m_lHtmlPageWidth;
    }

    public int getHtmlPageWidthInPixel() {
        return CrystalHtmlTextWriter.twipsToPixels((int) (m_lHtmlPageWidth * getZoomFactor()),
                m_ScreenResolution);
    }

    /**
     * @return Returns the m_bNeedRenderPageSection.
     */
    public boolean getNeedRenderPageSection() {
        return m_bNeedRenderPageSection;
    }

    /**
     * @return Returns the m_PageInfo.
     */
    public PageInfo getPageInfo() {
        return m_PageInfo;
    }

    /**
     * @return Returns the m_nPageNumber.
     */
    public int getPageNumber() {
        return m_nPageNumber;
    }

    /**
     * @return Returns the m_lPageXOffset.
     */
    public int getPageXOffset() {
        return m_lPageXOffset;
    }

    /**
     * @return Returns the m_lPageYOffset.
     */
    public int getPageYOffset() {
        return m_lPageYOffset;
    }

    public boolean isForReportPart() {
        return m_bIsForReportPart;
    }

    protected void renderContent(Object reportContent, CrystalHtmlTextWriter writer)
            throws IOException, ReportSDKExceptionBase {
        if (reportContent instanceof Page) {
            // Saved so that the writer leaves this call with the zoom factor it had on entry, even
            // though this renderer's own zoom is used while drawing.
            double ori_zoom_factor = writer.getZoomFactor();
            writer.setZoomFactor(getZoomFactor());
            Page page = (Page) reportContent;
            // enable highlight, if needed
            highLightObjectsInPage(page);
            // Set before PageRenderer runs so that ids built by getNthFieldValueDataContextId
            // during the render use this page's number.
            m_PageInfo = page.getPageInfo();
            m_nPageNumber = page.getPageNumber();

            // the page is only rendered for the html4.0 schema
            if (this.getOutputSchema() == HtmlOutputSchema.html40) {
                // The event is only created when a listener of that type is registered, so pages
                // without listeners skip the allocation.
                if (hasListener(BeforeRenderObjectEventListener.class)) {
                    BeforeRenderObjectEvent bev = new BeforeRenderObjectEvent(this);
                    bev.setObject(reportContent);
                    this.onBeforeRenderObject(bev);
                }

                PageRenderer pageRenderer = new PageRenderer();
                // A fresh PageRenderer per page; it is passed this renderer so it can read the
                // settings held here.
                pageRenderer.render(page, this, writer);

                if (hasListener(AfterRenderObjectEventListener.class)) {
                    AfterRenderObjectEvent aev = new AfterRenderObjectEvent(this);
                    aev.setObject(reportContent);
                    this.onAfterRenderObject(aev);
                }
            }                        

            writer.setZoomFactor(ori_zoom_factor);
        }
    }

    //for field with dataContext.
    public String getNthFieldValueDataContextId(int index) {
        // Page 3 and index 5 give "CTX_3_5"; a page number below 1 drops the page part and gives
        // "CTX_5".
        String id = CONTEXT;
        if (getPageNumber() >= 1)
            id += "_" + getPageNumber();
        id += "_" + index;
        return id;
    }

    public void setDataContext(String newM_DataContext) {
        m_DataContext = newM_DataContext;
    }

    /**
     * The renderer writes the ids of the page objects as it renders them; this changes nothing.
     */
    public void setShowAllPageIds(boolean showAllPageIds) {
    }

    public void setForReportPart(boolean newM_bIsForReportPart) {
        m_bIsForReportPart = newM_bIsForReportPart;
    }

    /**
     * @param value The m_lHtmlPageHeight to set.
     */
    public void setHtmlPageHeight(int value) {
        m_lHtmlPageHeight = value;
    }

    /**
     * @param value The m_lHtmlPageWidth to set.
     */
    public void setHtmlPageWidth(int value) {
        m_lHtmlPageWidth = value;

    }

    /**
     * @param value The m_bNeedRenderPageSection to set.
     */
    public void setNeedRenderPageSection(boolean value) {
        m_bNeedRenderPageSection = value;
    }

    /**
     * @param value The m_lPageXOffset to set.
     */
    public void setPageXOffset(int value) {
        m_lPageXOffset = value;
    }

    /**
     * @param value The m_lPageYOffset to set.
     */
    public void setPageYOffset(int value) {
        m_lPageYOffset = value;
    }

    /**
     * Enable Highlight on matching contents
     * 
     * @param highlightContent content to be highlighted
     */
    public void setHighlighContent(HighLightContent highlightContent) {
        m_highlightContent = highlightContent;
    }

    /**
     * Enable highlight on matching objects in this page
     * 
     * @param page the page
     */
    private void highLightObjectsInPage(Page page) {
        
        if (m_highlightContent == null || page == null) {
            return;
        }
        
        // A non-empty path takes precedence: the method returns after the path lookup even when
        // nothing is found, so name and text matching are never tried.
        String path = m_highlightContent.getPath();
        if (path != null && path.length() > 0) {
            Collection<Integer> objectPath = SearchPath.buildObjectPathFromString(path);
            // The search hit is cast straight to ReportObject; a null hit leaves every object
            // unmarked.
            ReportObject matchedObject = (ReportObject) page.getSearchStrategy().gotoSearchHit(objectPath);
            if (matchedObject != null) {
                matchedObject.setHighLight(true);
            }
            return;
        }
        
        String text = m_highlightContent.getValue();
        if (text != null) {
            text = text.toLowerCase();
        }
        String dt = m_highlightContent.getDataContext();

        Sections sections = page.getSections();
        // A negative section number means every section is searched; a value such as 2 restricts
        // the loop to index 2 and marks that whole section highlighted as well.
        int hlSectionN = m_highlightContent.getSectionNumber();
        int n = sections.getCount();
        for (int i = 0; i < n; i++) {
            if (hlSectionN >= 0 && hlSectionN != i) {
                continue;
            }
            Section section = sections.getSection(i);
            
            if (hlSectionN >= 0) {
                section.setHighLight(true);
            }
            // A section is searched when the data context is null or empty, or a section number
            // was given; otherwise only when the section's group info, as a string, equals the
            // data context.
            if (dt == null || dt.equals("") || hlSectionN >= 0) {
                
            } else {
                if (section.getGroupInfo() != null && section.getGroupInfo().toString().equals(dt)) {
                } else {
                    continue;
                }
            }
            boolean firstObjectHighlighted = highLightReportObjects(section.getReportObjects()); 
            // Unless all instances are wanted, the first section that yields a match ends the
            // whole search.
            if (!m_highlightContent.isHighLightAllInstances()) {
                if(firstObjectHighlighted) {
                    return;
                }
            }
        }
    }
    
    /**
     * Enable highlight on matching objects in the given ReportObjects container
     * 
     * @param reportObjects ReportObjects container
     * 
     * @return whether highlight is made
     */
    private boolean highLightReportObjects(ReportObjects reportObjects) {

        // Grids may hand back a null container, which counts as no match.
        if(reportObjects == null) {
            return false;
        }

        if (m_highlightContent == null) {
            return false;
        }
        
        String text = m_highlightContent.getValue();
        if (text != null) {
            text = text.toLowerCase();
        }
        for (int j = 0; j < reportObjects.getCount(); j++) {
            ReportObject instance = reportObjects.getReportObject(j);
            // Invisible objects are skipped together with anything inside them, so grids and
            // subreports that are hidden are never searched.
            boolean isVisible = instance.isVisible();
            if(!isVisible) {
                continue;
            }            
            // Name matching comes first and ignores case; an object with a null or empty name
            // never matches by name.
            if (instance.getName() != null && instance.getName().length() > 0
                    && instance.getName().equalsIgnoreCase(m_highlightContent.getName())) {
                instance.setHighLight(true);
                if (!m_highlightContent.isHighLightAllInstances()) {
                    return true;
                }
            } else if (instance instanceof Subreport) {
                Page subreportPage = ((Subreport) instance).getSubreportPage();
                // The subreport page goes through the full page search, including the path route;
                // that method returns nothing, so a match inside a subreport does not stop this
                // loop even when only one instance is wanted.
                highLightObjectsInPage(subreportPage);
            } else if (instance instanceof Grid) {
                // A match found inside the grid ends this loop too, unless all instances are
                // wanted.
                boolean firstObjectHighlighted = highLightReportObjects(((Grid) instance).getInGridReportObjects());
                if (!m_highlightContent.isHighLightAllInstances()) {
                    if(firstObjectHighlighted) {
                        return true;
                    }
                }
            } else {
                // Text matching only applies when the search text is non-empty; the text was
                // lowercased above.
                if (text != null && text.length() > 0) {
                    // Group-name text fields must equal the search text as a whole, ignoring case.
                    if (instance instanceof TextField
                            && (((TextField) instance).getFieldType() == FieldType.groupName)
                            && text.equalsIgnoreCase(instance.getGroupName())) {
                        instance.setHighLight(true);
                        if (!m_highlightContent.isHighLightAllInstances()) {
                            return true;
                        }
                    } else if (instance.toString() != null
                            && instance.toString().toLowerCase().indexOf(text) != -1) {
                        instance.setHighLight(true);
                        if (!m_highlightContent.isHighLightAllInstances()) {
                            return true;
                        }
                    }
                }
            }            
        }
        // False is also returned in all-instances mode after marking objects, since true only ends
        // a single-instance search early.
        return false;
    }
}
