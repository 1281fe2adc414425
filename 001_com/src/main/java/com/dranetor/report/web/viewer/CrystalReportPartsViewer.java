package com.dranetor.report.web.viewer;

import com.torvevia.report.web.WorkflowController;
import com.torvevia.report.web.component.CrViewerLayoutEnum;
import com.torvevia.report.web.component.ReportPartsComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.TooManyListenersException;

/**
 * Represents an browser renderable viewer used to display the Parts as defined in Crystal Reports or Business Objects.
 */
public class CrystalReportPartsViewer extends CrystalReportViewerBase
{
	/** The least number of records on a page of parts. */
	static int minZoomFactor = 10;

	/** ReportPartsComponent instance associated with this viewer */
	ReportPartsComponent	m_partsComponent	= null;
	
	/**
	 * Constructor (always use this one!)
	 *
	 */
    public CrystalReportPartsViewer()
    {
        init(new ReportPartsComponent());
    }

	/**
	 * Initializes the viewer with the given parts component.
	 *
	 */
    CrystalReportPartsViewer(ViewerContainer container, WorkflowController wf, ReportPartsComponent parts)
    {
        super(container, wf);
        init(parts);
    }
    
    /**
     * Provides generic initialization used by both public and package-scoped constructors.
     *
     */
    private void init(ReportPartsComponent partscomp)
    {
        m_partsComponent = partscomp;
        getContainer().setPartsComponent(m_partsComponent);
        getContainer().getStateObject().setOwnPage(false);
        getContainer().setLayout(CrViewerLayoutEnum.PARTS);
    }    
	
    /**
     * See base class.
     *
     */
    protected void initComponentsProperties()
    {
        super.initComponentsProperties();
        //
        // Need to inform the parts component of it needing to self-render
        //
        m_partsComponent.setNeedsRendering(true);
    }
        
    /**
     * Adds a listener for DrillReportPartEvents.
     * 
     *  Only one listener is allowed.
     * 
     * @param listener the listener instance.
     * @throws TooManyListenersException is a listener has already been specified
     */
    public void addDrillReportPartsEventListener(DrillReportPartsEventListener listener) throws TooManyListenersException
    {
        if (getEvents().get(DrillReportPartsEventListener.class)==null)
        {
            getEvents().put(DrillReportPartsEventListener.class, listener);
        } else
        {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillReportPartEvent", getLocale())); 
        }
    }
          
    /**
     * @return Returns the recordNumber.
     */
    public int getRecordNumber()
    {
        return m_partsComponent.getRecordNumber();
    }
    
	/**
     * @return Returns the reportParts.
     */
    public Object getReportParts()
    {
        return m_partsComponent.getReportParts();
    }

	/**
     * Returns the title to be used when rendering the HTML or PDF representation of the
     * parts.
     * @return Returns the report title.
     */
    public String getReportTitle()
    {
        return m_partsComponent.getReportTitle();
    }

	/**
	 * Retrieves the viewer's current ZoomFactor as a percent.
	 * 
	 * 	  This ZoomFactor will be
     *    applied to the rendering of the report, and to all of the various GUI images and
     *    sizes that are involved in rendering that report in HTML.  Common values would
     *    therefore be 50, 75, 100, 125, and 150, with greater and lesser values also
     *    available.
     * 
     * @return ZoomFactor, expressed as a percent.
     */
    public int getZoomFactor()
    {
        return getContainer().getStateObject().getZoomFactor();
    }
    
	/**
	 * Determines whether or not each part border is rendered.
	 *
	 * @return <b>true</b> if the border should be rendered or <b>false</b> if it should not.
	 */
    public boolean hasBorder()
    {
        return m_partsComponent.hasBorder();
    }


	/**
     * Determines if there are any page navigation buttons visible and active.
     * 
     * @return <b>true</b> if the viewer has page navigation buttons.
     */
    public boolean hasPageNavigationLinks()
    {
        return m_partsComponent.hasPageNavigationLinks();
    }

	/**
     * Determine whether the report part heading is visible and active.
     * 
     * @return <b>true</b> if part headings should be displayed.
     */
    public boolean isDisplayHeadings()
    {
        return m_partsComponent.isDisplayHeadings();
    }
    
	/**
     * Determine whether the report part title is visible and active.
     * 
     * @return <b>true</b> if the title should be rendered.
     */
    public boolean isDisplayTitle()
    {
        return m_partsComponent.isDisplayTitle();
    }
    
	/**
     * Determines whether the drill-down link is enabled in the viewer.
     * 
     * @return <b>true</b> if the link is active.
     */
    public boolean isEnableDrillDown()
    {
        return m_partsComponent.isEnableDrillDown();
    }

	/**
	 *  Determines whether report images are rendered for devices without the ability to
	 *  dynamically calculate content size (e.g., PDAs)
	 *
	 * @return <b>true</b> if report images are rendered.
	 */
    public boolean isEnableImageForMobileDevices()
    {
        return m_partsComponent.isEnableImageForMobileDevices();
    }
    
	/**
     * Determines if the specified part in the current part list is the first active
     * part in that list.
     * 
     * @return <b>true</b> if the current part number is set to the first part.
     */
    public boolean isFirstPage() throws ReportSDKExceptionBase
    {
        return m_partsComponent.isFirstPage();
    }
    
	/**
     * Determines if the specified part in the current part list is the last active
     * part in that list.  
     * 
     * @return <b>true</b> if the current part number is set to the last part.
     */
    public boolean isLastPage() throws ReportSDKExceptionBase
    {
        return m_partsComponent.isLastPage();
    }

	/**
     * Determine whether the viewer will attempt to preserve the layout of the
	 * parts as rendered by Crystal Reports or Business Object Desktop.
     * 
     * @return <b>true</b> if the layout is preserved.
     */
    public boolean isPreserveLayout()
    {
        return m_partsComponent.isPreserveLayout();
    }


	/**
     * Determines whether the page layout is optimized for viewing on a mobile device.
     * 
     * @return <b>true</b> if the viewer uses a layout that is optimized for viewing on mobile devices
     */
    public boolean isRotateSections()
    {
        return m_partsComponent.isRotateSections();
    }

	/**
     * Moves the viewer to the next report part in the 
     * list of report parts passed into the viewer via {@link #setReportParts(Object)}.
     * <p>
	 * You would typically place these method calls in the JSP or ASP page that also contains a
	 * CrystalReportViewer instance, and would respond to links displayed by the viewer,
     * or possibly to links provided by your site and calling this method to allow 
     * the viewer to view a different report part.
     */
    public void nextPage()
    {
        // 0 searches forward
        m_partsComponent.setSearchDirection(0);
    }

	/**
     * Moves the viewer to the previous report part in the 
     * list of report parts passed into the viewer via {@link #setReportParts(Object)}.
     * <p>
	 * You would typically place these method calls in the JSP or ASP page that also contains a
	 * CrystalReportViewer instance, and would respond to links displayed by the viewer,
     * or possibly to links provided by your site and calling this method to allow 
     * the viewer to view a different report part.
     */
    public void prevPage()
    {
        // 1 searches backward
        m_partsComponent.setSearchDirection(1);
    }

	/**
     * Removes a currently-active listener for DrillReportPartEvents.
     * 
     */
    public void removeDrillReportPartsEventListener()
    {
        getEvents().remove(DrillReportPartsEventListener.class);
    }

	/**
     * Set whether to display the report part heading in the formatted viewer.
     * 
     * @param newDisplayHeadings <b>true</b> to display the headings.
     */
    public void setDisplayHeadings(boolean newDisplayHeadings)
    {
        m_partsComponent.setDisplayHeadings(newDisplayHeadings);
    }

	/**
     * Set whether to display the report part title in the formatted viewer.
     * 
     * @param newDisplayTitle <b>true</b> to display the title.
     */
    public void setDisplayTitle(boolean newDisplayTitle)
    {
        m_partsComponent.setDisplayTitle(newDisplayTitle);
    }
    
	/**
     * Sets whether to provide drill-down support in the viewer.
     * 
	 * @param enable <b>true</b> to enable drill-down.
     */
    public void setEnableDrillDown(boolean enable)
    {
    	m_partsComponent.setEnableDrillDown(enable);
    }
    
	/**
	 * Allows images to be rendered for devices without the ability to dynamically
	 * calculate content size (e.g., PDAs)
	 *
	 * @param value		Set to true to enable images to be rendered, false
	 *					otherwise.
	 */
	public void setEnableImageForMobileDevices(boolean value)
	{
        m_partsComponent.setEnableImageForMobileDevices(value);
	};
    
	/**
	 * Determines whether each report part border is visible.
	 *
	 * @param border	Set to true for borders.
	 */
    public void setHasBorder(boolean border)
    {
        m_partsComponent.setHasBorder(border);
    }

	/**
     * Sets whether you will be navigating through the parts using links in the viewers
     * 
     * @param newHasPageNavigationButtons - <b>true</b> if you have a series of separate links for moving through the 
     * parts list.  Such links are using the {@link #nextPage()} and {@link #prevPage()} methods.
     */
    public void setHasPageNavigationLinks(boolean newHasPageNavigationButtons)
    {
        m_partsComponent.setHasPageNavigationLinks(newHasPageNavigationButtons);
    }

	/**
	 * Sets whether the viewer will replicate the layout of the part as rendered by Crystal
     * Reports or BusinessObjects.
     * 
	 * @param preserve <b>true</b> will preserve the layout.
     */
    public void setPreserveLayout(boolean preserve)
    {
        m_partsComponent.setPreserveLayout(preserve);
    }

	/**
     * Sets the record number for the first row in the report part.
     * 
     * @param recordNumber Report part first row.
     */
    public void setRecordNumber(int recordNumber)
    {
        m_partsComponent.setRecordNumber(recordNumber);
    }

	/**
     * This sets the report part and should typically be specified from the
	 * ViewerStateObject instance when performing navigation between the
	 * parts.
     * 
     * @param reportParts List (of PartIDs)of parts being displayed in the viewer.
     */
    public void setReportParts(Object reportParts)
    {
        m_partsComponent.setReportParts(reportParts);
        //
        // Registers the current part IDs with the state object.
        //
        getContainer().getStateObject().setReportPartIDs(m_partsComponent.getCurrentPartIDs());
    }
    
	/**
     * Sets the title to be used when rendering the HTML or PDF representation
	 * of the parts.
     * @param newReportTitle The title to be used.
     */
    public void setReportTitle(String newReportTitle)
    {
        m_partsComponent.setReportTitle(newReportTitle);
    }

	/**
     * Set whether to display different sections in separate parts of the formatted viewer.
     * 
     * @param rotate <b>true</b> to set the viewer layout to rotate section horizontally.
     */
    public void setRotateSections(boolean rotate)
    {
        m_partsComponent.setRotateSections(rotate);
    }
    
	/**
	 * Sets the ZoomFactor for the viewer.
	 * 
	 * This ZoomFactor will be
     * applied to the rendering of the report, and to all of the various GUI images and
     * sizes that are involved in rendering that report in HTML.  Common values would
     * therefore be 50, 75, 100, 125, and 150, with greater and lesser values also
     * available.
     * 
     * You will, of course, want to advise the user that this is occurring, so that
     * the change in the dimension of buttons, for example, does not surprise the user.
     * You will also probably want to advise the user that this value has been changed
     * as well.
     * 
	 * @param zoomFactor Percent, for example 125 percent would be equivalent to 125.
     */
    public void setZoomFactor(int zoomFactor)
    {
        getContainer().getStateObject().setZoomFactor(zoomFactor, false);
    }

	/**
	 *  This property is supported only for backward compatibility
	 *
	 * @param charset ignored.
	 */
    public void setMobileDevicesCharset(String charset)
	{
	    // Dummy method: This property is supported only for backward compatibility
	};

	/**
	 *  This property is supported only for backward compatibility
	 *
	 * @return UTF-8
	 */
    public String getMobileDevicesCharset() 
	{  
		return "UTF-8";
	};
}
