package com.dranetor.report.web.viewer.taglib;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.web.viewer.CrDocumentViewTypeEnum;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.report.web.viewer.CrystalReportViewer;

import javax.servlet.jsp.JspException;

/**
 *
 *  This class implements the Viewer web viewer tag library
 *  
 */

public class ViewerTag extends ViewerBaseTag {

    public static final String PDF_PRINT_MODE = "pdf";
    public static final String ACTIVEX_PRINT_MODE = "ActiveX";
       
    private static final WebReportLogger logger = new WebReportLogger(ViewerTag.class);
    
    /**
     * Default constructor
     *  
     */
    public ViewerTag() {
    }

    /* Override from ViewerBaseTag */
    protected void createControl() {
        setControl(new CrystalReportViewer());
    }

    /*
     *  Retrieves the CrystalReportViewer control from the base tag control
     */
    private CrystalReportViewer getCrystalReportViewer() {
        return (CrystalReportViewer) getControl();
    }

    /*
     * Sets the enablePageToGrow attribute of the Viewer tag.
     * <br>Boolean value indicating whether the height of each page is increased or decreased to accommodate the amount of report data for that page.
     */
    public void setEnablePageToGrow(boolean enablePageToGrow) {
        getCrystalReportViewer().setBestFitPage(enablePageToGrow);
    }

    /*
     * Displays tree at startup
     */
    public void setDisplayGroupTree(boolean displayGroupTree) {
        String panelType = CrToolPanelViewTypeEnum.none.toString();
        if (displayGroupTree) {
            panelType = CrToolPanelViewTypeEnum.groupTree.toString();
        }
        try {
            setToolPanelViewType(panelType);
        } catch (JspException jspException) {
            // Do nothing.
        }
    }

    /*
     * Sets the toolPanelViewType attribute of the Viewer tag.
     */
    public void setToolPanelViewType(String type) throws JspException {
        CrToolPanelViewTypeEnum panelViewType = CrToolPanelViewTypeEnum.fromString(type);
        if (panelViewType == null) {
            throw new JspException(new IllegalArgumentException());
        }
        getCrystalReportViewer().setToolPanelViewType(panelViewType);
    }

    /*
     * Sets the documentViewType attribute of the Viewer tag.
     */
    public void setDocumentViewType(String type) throws JspException {
        CrDocumentViewTypeEnum documentViewType = CrDocumentViewTypeEnum.fromString(type);
        if (documentViewType == null ) {
            throw new JspException(new IllegalArgumentException());
        }
        getCrystalReportViewer().setDocumentViewType(documentViewType);
    }

    /*
     * Sets the displayPage attribute of the Viewer tag
     */
    public void setDisplayPage(boolean displayPage) {
        getCrystalReportViewer().setDisplayPage(displayPage);
    }

    /*
     * Sets the displayToolbar attribute of the Viewer tag.
     */
    public void setDisplayToolbar(boolean displayToolbar) {
        getCrystalReportViewer().setDisplayToolbar(displayToolbar);
    }

    /*
     * Sets the displayStatusbar attribute of the Viewer tag.
     */
    public void setDisplayStatusbar(boolean displayStatusbar) {
        getCrystalReportViewer().setDisplayStatusbar(displayStatusbar);
    }

    /*
     * Sets the allowDrillDown attribute of the Viewer tag.
     */
    public void setAllowDrillDown(boolean allowDrillDown) {
        getCrystalReportViewer().setEnableDrillDown(allowDrillDown);
    }

    /*
     * Sets the displayToolBarExportButton attribute of the Viewer tag.
     */
    public void setDisplayToolbarExportButton(boolean displayToolbarExportButton) {
        getCrystalReportViewer().setHasExportButton(displayToolbarExportButton);
    }

    /*
     * Sets the displayToolBarFindPageButton attribute of the Viewer tag.
     */
    public void setDisplayToolbarFindPageButton(boolean displayToolbarFindPageButton) {
        getCrystalReportViewer().setHasGotoPageButton(displayToolbarFindPageButton);
    }

    /*
     * Sets the displayToolBarCrystalLogo attribute of the Viewer tag.
     */
    public void setDisplayToolbarCrystalLogo(boolean displayToolbarCrystalLogo) {
        getCrystalReportViewer().setHasLogo(displayToolbarCrystalLogo);
    }
    
    /*
     * Sets the displayToolBarPageNavigationButtons attribute of the Viewer tag.
     */
    public void setDisplayToolbarPageNavigationButtons(boolean displayToolbarPageNavigationButtons) {
        getCrystalReportViewer().setHasPageNavigationButtons(displayToolbarPageNavigationButtons);
    }
    
    /*
     * Sets the displayToolBarPrintButton attribute of the Viewer tag.
     */
    public void setDisplayToolbarPrintButton(boolean displayToolbarPrintButton) {
        getCrystalReportViewer().setHasPrintButton(displayToolbarPrintButton);
    }
    
    /*
     * Sets the displayToolBarRefreshButton attribute of the Viewer tag.
     */
    public void setDisplayToolbarRefreshButton(boolean displayToolbarRefreshButton) {
        getCrystalReportViewer().setHasRefreshButton(displayToolbarRefreshButton);
    }
    
    /*
     * Sets the displayToolBarFindButton attribute of the Viewer tag.
     */
    public void setDisplayToolbarFindButton(boolean displayToolbarFindButton) {
        getCrystalReportViewer().setHasSearchButton(displayToolbarFindButton);
    }
    
    /*
     * Sets the displayToolBarToggleTreeButton attribute of the Viewer tag.
     */
    public void setDisplayToolbarToggleTreeButton(boolean displayToolbarToggleTreeButton) {
        getCrystalReportViewer().setHasToggleGroupTreeButton(displayToolbarToggleTreeButton);
    }
    
    /*
     * Sets the displayToolBarToggleParameterPanelButton attribute of the Viewer tag.
     */
    public void setDisplayToolbarToggleParameterPanelButton(boolean displayToolbarToggleParameterPanelButton) {
        getCrystalReportViewer().setHasToggleParameterPanelButton(displayToolbarToggleParameterPanelButton);
    }
    
    /*
     * Sets the displayToolBarViewList attribute of the Viewer tag.
     */
    public void setDisplayToolbarViewList(boolean displayToolbarViewList) {
        setDisplayDrilldownTabs(displayToolbarViewList);
    }
    
    
    /*
     * Sets the displayDrillDownTabs attribute of the Viewer tag.
     */
    public void setDisplayDrilldownTabs(boolean displayDrilldownTabs) {
        getCrystalReportViewer().setHasDrilldownTabs(displayDrilldownTabs);
    }
    
    /*
     * Sets the displayToolBarZoomList attribute of the Viewer tag.
     */
    public void setDisplayToolbarZoomList(boolean displayToolbarZoomList) {
        getCrystalReportViewer().setHasZoomFactorList(displayToolbarZoomList);
    }
    
    
    /*
     * Sets the groupTreeWidth attribute of the Viewer tag.
     * <br>Integer value indicating width of the group panel; same as toolPanelWidth
     */
    public void setGroupTreeWidth(int groupTreeWidth) throws JspException
    {    
        setToolPanelWidth(groupTreeWidth);
    }
    
    /*
     * Sets the toolPanelWidth attribute of the Viewer tag.
     * <br>Integer value indicating width of the tool panel
     */
    public void setToolPanelWidth(int toolPanelWidth) throws JspException
    {
        if ( toolPanelWidth < 0 )
        {
            throw new JspException(new IllegalArgumentException());
        }
        getCrystalReportViewer().setToolPanelWidth(toolPanelWidth);
    }

    /*
     * Sets the groupTreeWidthUnit attribute of the Viewer tag.
     * <br>String value indicating unit of groupTreeWidth attribute; same as toolPanelWidthUnit
     */
    public void setGroupTreeWidthUnit(String widthUnit) throws JspException
    {
        setToolPanelWidthUnit(widthUnit);
    }
    
    /*
     * Sets the toolPanelWidthUnit attribute of the Viewer tag.
     * <br>String value indicating unit of toolPanelWidth attribute
     */
    public void setToolPanelWidthUnit(String widthUnit) throws JspException
    {
        if ( widthUnit == null )
        {
            throw new JspException(new IllegalArgumentException());
        }
    
        try
        {
            getCrystalReportViewer().setToolPanelWidthUnit(CrHtmlUnitEnum.fromString(widthUnit));
        }
        catch(IndexOutOfBoundsException e)
        {
            logger.error("Unable to set tool panel width unit",e);
            throw new JspException(new IllegalArgumentException());
        }
    }
        

    /**
     *  Set print mode
     *  
     * @param printMode  "pdf" or "ActiveX", case insensitive
     *  
     * @throws JspException  Invalid argument
     */
    public void setPrintMode(String printMode) throws JspException {
        if (printMode == null) {
            throw new JspException(new IllegalArgumentException());
        }

        if (printMode.equalsIgnoreCase(PDF_PRINT_MODE)) {
            getCrystalReportViewer().setPrintMode(CrPrintMode.PDF);
        } else if (printMode.equalsIgnoreCase(ACTIVEX_PRINT_MODE)) {
            getCrystalReportViewer().setPrintMode(CrPrintMode.ACTIVEX);
        } else {
            throw new JspException(new IllegalArgumentException());
        }
    }

    
    /**
     *  Set zoom percentage
     * 
     * @param zoom zoom factor in percent, must be positive
     */
    public void setZoomPercentage(int zoom) throws JspException
    {
        if (zoom <= 0) { 
            throw new JspException(new IllegalArgumentException());
        }
        getCrystalReportViewer().setZoomFactor(zoom);
    }
}
