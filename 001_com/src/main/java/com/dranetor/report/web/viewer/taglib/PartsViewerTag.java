package com.dranetor.report.web.viewer.taglib;

import com.dranetor.report.web.viewer.CrystalReportPartsViewer;

import javax.servlet.jsp.JspException;

/*
 *  This class implements the PartsViewer web viewer tag library
 */

public class PartsViewerTag extends ViewerBaseTag
{    
    /*
     *  Default constructor
     */
    public PartsViewerTag()
    {
    }

    
    /* Override from ViewerBaseTag */
    protected void createControl()
    {
        setControl(new CrystalReportPartsViewer());
    }
    
    /*
     *  Retrieves the CrystalReportPartsViewer control from the base tag control
     */
    private CrystalReportPartsViewer getCrystalReportPartsViewer()
    {
        return (CrystalReportPartsViewer)getControl();
    }
    
    /*
     * Sets the displayHeadings attribute of the PartsViewer tag.
     * <br>Boolean value indicating whether labels over parts are displayed.
     */
    public void setShowHeadings(boolean displayHeadings)
    {
        getCrystalReportPartsViewer().setDisplayHeadings(displayHeadings);
    }
    
    /*
     * Sets the enableDrillDown attribute of the PartsViewer tag.
     * <br>Boolean value indicating whether drill-down is enabled in a parts viewer.
     */    
    public void setAllowDrillDown(boolean enableDrillDown)
    {
        getCrystalReportPartsViewer().setEnableDrillDown(enableDrillDown);
    }
    
    /*
     * Sets the enableImageForMobileDevices attribute of the PartsViewer tag.
     * <br>Boolean value to enable the generation of image for mobile devices.
     */
    public void setEnableImageForMobileDevices(boolean enableImageForMobileDevices) {
        getCrystalReportPartsViewer().setEnableImageForMobileDevices(enableImageForMobileDevices);
    }
    
    /*
     * Sets the mobileDevicesCharset attribute of the PartsViewer tag.
     * <br>Character set to use for rendering the Mobile Devices pages.
     */
    public void setMobileDevicesCharset(String charset) {
        getCrystalReportPartsViewer().setMobileDevicesCharset(charset);
    }
    
    /*
     * Sets the hasBorder attribute of the PartsViewer tag.
     * <br>Boolean value indicating whether the rendered HTML for the report has a border.
     */
    public void setBorder(boolean hasBorder)
    {
        getCrystalReportPartsViewer().setHasBorder(hasBorder);
    }
    
    /*
     * Sets the hasPageNavigationLinks attribute of the PartsViewer tag.
     * <br>Boolean value indicating whether the previous page and next page links are displayed when rendering large parts.
     */   
    public void setShowPageNavigationLinks(boolean hasPageNavigationLinks)
    {
        getCrystalReportPartsViewer().setHasPageNavigationLinks(hasPageNavigationLinks);
    }

    /*
     * Sets the preserveLayout attribute of the PartsViewer tag.
     * <br>Boolean value indicating whether to preserve the gap between report objects when rendering the parts.
     */    
    public void setPreserveLayout(boolean preserveLayout)
    {
        getCrystalReportPartsViewer().setPreserveLayout(preserveLayout);
    }
    
    /*
     * Sets the recordNumber attribute of the PartsViewer tag.
     * <br>Integer value indicating the number of rows to be retrieved for each table on a page.
     */        
    public void setNumberOfRecords(final int recordNumber) throws JspException
    {
        if (recordNumber < 0)
        {
            throw new JspException(new IllegalArgumentException());
        }
        else
        {
            getCrystalReportPartsViewer().setRecordNumber(recordNumber);
        }
    }
    
    /*
     * Sets the title attribute of the PartsViewer tag.
     * <br>String value that displays the report title in a parts viewer. A null or empty value hides the title.
     */
    public void setTitle(final String reportTitle) throws JspException
    {
        if (reportTitle != null && reportTitle.length() > 0 )
        {
            getCrystalReportPartsViewer().setReportTitle(reportTitle);
            getCrystalReportPartsViewer().setDisplayTitle(true);   
        }
        else
        {    
            getCrystalReportPartsViewer().setDisplayTitle(false);
        }
    }    
    
    /*
     * Sets the rotateSections attribute of the PartsViewer tag.
     * <br>Boolean value indicating whether parts are rotated for rendering.
     */ 
    public void setRotateSections(boolean rotateSections)
    {
        getCrystalReportPartsViewer().setRotateSections(rotateSections);
    }
    
    /*
     * Sets the zoomPercentage attribute of the PartsViewer tag.
     * <br>Integer value indicating what percentage of the size of the original report the zoomed report should be
     */ 
    public void setZoomPercentage(int zoom) throws JspException
    {
        if (zoom > 0)
        {
            getCrystalReportPartsViewer().setZoomFactor(zoom);
        }
        else
        {
            throw new JspException(new IllegalArgumentException());
        }
    }
}
