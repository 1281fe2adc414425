package com.torvevia.report.htmlrender;

import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.formatteddefinition.model.SubreportBase;

class PageSubreportObjectRenderer extends SubreportObjectRenderer
{

   /**
     * Keeps primary parent section's offset x in twips
     */
    protected int m_nOriOffsetX = 0;

    /**
     * Keeps primary parent section's offset y in twips
     */
    protected int m_nOriOffsetY = 0;

    /**
     * Keeps primary parent section's need render original header and footer sections flag
     */
    private boolean m_bOriNeedRenderPageSection = true;

	/**
	 * A special cache variable for keep renderTakeAction flag during the sub render
	 */
	private boolean m_cacheRenderTakeAction = false;


    /**
     * Rendering operation for page object going to be performed just after the
     * page object rendered.
     *
     * @param subreportObject The SubReport object going to be rendered.
     * @param topRenderer     The top level report renderer object.
     */
    protected void afterSubreportPageRender(SubreportBase subreportObject,
                                            ReportContentRenderer topRenderer)
    {
		 ReportPageRenderer pageRenderer = (ReportPageRenderer) topRenderer;
         pageRenderer.setPageXOffset(m_nOriOffsetX);
         pageRenderer.setPageYOffset(m_nOriOffsetY);
         pageRenderer.setNeedRenderPageSection(m_bOriNeedRenderPageSection);

		 //reset the reportObjectIDPrefix to be empty after
		 topRenderer.setReportObjectIDPrefix("");
         topRenderer.setRenderTakeAction(m_cacheRenderTakeAction);
    }

    /**
     * Rendering operation which is going to be performed before the
     * page object rendered.
     *
     * @param subreportObject The page object going to be rendered.
     * @param topRenderer     The top level report renderer object.
     */
    protected void beforeSubreportPageRender(SubreportBase subreportObject,
                                            ReportContentRenderer topRenderer)
    {
	    // Adjust offset and size for adornments.
        // The array parameters are used because Java can't pass by reference.
        ReportPageRenderer pageRenderer = (ReportPageRenderer) topRenderer;
        int[] offsetX = {getParentOffsetXInTwips() + subreportObject.getX()};
        int[] offsetY = {getParentOffsetYInTwips() + subreportObject.getY()};
        int[] width = {0};
        int[] height = {0};

        adjustOffsetAndSizeForAdornments(subreportObject, topRenderer, offsetX, offsetY, width, height);

		 //keep original primary values
		 m_nOriOffsetX = pageRenderer.getPageXOffset();
         m_nOriOffsetY = pageRenderer.getPageYOffset();
         m_bOriNeedRenderPageSection = pageRenderer.getNeedRenderPageSection();

         //set the new offset x and y for this subreport; and render Page Section in subreport
         pageRenderer.setPageXOffset(offsetX[0]);
         pageRenderer.setPageYOffset(offsetY[0]);
         pageRenderer.setNeedRenderPageSection(true);
		 //set the reportObjectIDPrefix to be the subreportname
		 topRenderer.setReportObjectIDPrefix(subreportObject.getName());

         //we may render subreport as the object in multi-pages, so we need take care of resetting
         m_cacheRenderTakeAction = topRenderer.isRenderTakeAction();
		 topRenderer.setRenderTakeAction(false);
    }

	 /**
    * Build Drilldown link value for JavaScript block
    * @param subreport subreport report object
	* @param topRenderer  The top level report renderer object.
	* @param forInJavascript whether the values are used in JavaScript
    * @return String the value which drill to
    */
    String buildDrilldownValue(SubreportBase subreport,
							   ReportContentRenderer topRenderer,
							   boolean forInJavascript)
    {
		 ReportPageRenderer pageRenderer = (ReportPageRenderer) topRenderer;

		 int xPos = subreport.getX() + getSectionOffsetXInPage();
		 int yPos = subreport.getY() + getSectionOffsetYInPage();

		 //subreportName
		 String subreportName = subreport.getSubreportName();
		 if (subreportName == null || subreportName.equals(""))
			 subreportName = " ";

		 //tab text
		 String subreportTabText = subreport.getTabText();
		 if (subreportTabText == null || subreportTabText.equals(""))
			 subreportTabText = " ";

		 //dataContext
		 String dataContext = subreport.getDataContext();
		 if (dataContext == null || dataContext.equals(""))
			 dataContext = " ";

		 // Use the tab text for the display text, falling back to the subreport name
		 String displayString = subreport.getTabText();
		 if(!isValid(displayString)){
			 displayString = subreport.getSubreportName();
		 }

       ICrystalCommandBuilder commandBuilder =

                topRenderer.getCommandBuilder();

		// The subreport value joins its parts with the subreport separator
		StringBuffer sb = new StringBuffer();
		sb.append('0');
		sb.append(StaticStrings.SUBREPORT_SEPARATOR);
		sb.append(subreportName);
		sb.append(StaticStrings.SUBREPORT_SEPARATOR);
		sb.append(dataContext);
		sb.append(StaticStrings.SUBREPORT_SEPARATOR);
		sb.append(pageRenderer.getPageNumber());
		sb.append(StaticStrings.SUBREPORT_SEPARATOR);
		sb.append(xPos);
		sb.append("-");
		sb.append(yPos);
		sb.append(StaticStrings.SUBREPORT_SEPARATOR);
		sb.append(subreportTabText);

		commandBuilder.addNameValuePair("subrpt",sb.toString(), forInJavascript);

       commandBuilder.addNameValuePair("drillname",displayString, forInJavascript);

		return commandBuilder.getCommandArgsOnly();
	}

    /**
     * Reset the subreport renderer
     */
    protected void reset()
    {
        super.reset();

        m_nOriOffsetX = 0;
        m_nOriOffsetY = 0;
        m_bOriNeedRenderPageSection = true;
    }


}
