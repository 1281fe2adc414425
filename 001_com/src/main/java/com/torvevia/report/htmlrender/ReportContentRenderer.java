package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Chart;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.text.MessageFormat;

/**
* 
* An abstract class for the HTML renderers that share some common rendering
* functions.
* 
*/
public abstract class ReportContentRenderer extends ReportRendererBase
{

	/**
	 * The stylesheet managers for the report. 
	 */
    protected StyleSheetManager m_styleSheetManager = null;
	
    private String m_strPostBackControlID = null;
	
    private String m_strImageOutputDirectory = null;
    private String m_strImageFilePrefix = null;
    
    private double m_ZoomFactor = 1.0;
    private boolean m_bEncodeHTMLForFields = true;
    private boolean m_bImageAntiAlias = false;
    private String m_sSortFieldFormulaName = null;
    private int m_iSortGroupNumber = -1;
	private boolean m_bEnableTextClipping = false; /* Disable text clipping by default */
	private boolean m_bRenderCrosstabAsTable = false;
	private boolean m_embedImages = false;
	private boolean m_renderInteractiveSortControls = true;
	private boolean isRenderInIFrame = false;
	private boolean m_isRenderTakeAction = false;
	private String m_ReportObjectIDPrefix = "";

	private static final String DEFAULT_STYLE =
		"    div.crystalstyle div '{'position:absolute; z-index:25'}'\r\n"	+
		"    div.crystalstyle a '{'text-decoration:none'}'\r\n"	+
		"    div.crystalstyle a img '{'border-style:none; border-width:0'}'\r\n"	+
		"     div.crystalstyle div.tbg '{'background: url(\"{0}js/dhtmllib/images/transp.gif\") repeat-x repeat-y;'}' \r\n";

    private static final String NETSCAPE4_STYLE =
            "    div {position:absolute; z-index:25}\r\n"	+
            "    a {text-decoration:none}\r\n"	+
            "    a img {border-style:none; border-width:0}\r\n";
	
    private static final String DRILL_CURSOR_STYLE = "  .drill_cursor'{' cursor: url(\"{0}js/crviewer/images/drill_cursor.cur\"), default; '}'";

    /**
     * This implements the ReportRendererBase.addOnScript() method.
     * 
     * @param reportContent  The input report content.
     * @return the added JavaScript text.
     */
    @Override
    protected String addOnScript(Object reportContent)
	{
		//The default implementation does not have any other specific script needing to be added.
		return "";
	}
		
    /**
     * Get the style element for DRILL_CURSOR_STYLE with ResourcePrefix.
     * @return the styles tags.
     */
    private String getDrillCursorStyle()
	{
		
		return MessageFormat.format(DRILL_CURSOR_STYLE, new Object[] { getResourcePrefix() });
	}
    
    /**
     * determine if report will be rendered within a frame 
     * and anchor tags need to be constructed differently
     * 
     * @return <code>true</code> if it will render within iframe
     * <code>false</code otherwise
     */
    public boolean isRenderInIFrame()
	{
		return isRenderInIFrame;
	}

    /**
     * Set the rende browser html style. If the target browser will display the
     * report within an iframe, set the flag to <code>true</code>  
     * @param value - <code>true</code> if report will be rendered in iframe
     *         <code>false<code> otherwise.
     */
    public void setRenderInIFrame(boolean value)
	{
		isRenderInIFrame = value;
	}

	/**
	 * This implements the ReportRendererBase.addOnStyle() method.
	 * 
	 * @param reportContent  The input report content.
	 * @return the added style text.
	 *  
	 * @throws IOException 
	 */
    @Override
	protected String addOnStyle(Object reportContent) throws IOException
	{
		String style = "";
		
		if (getOutputSchema() == HtmlOutputSchema.html40)
        {
            if (m_styleSheetManager == null) /* Only gather data on the first pass. */
            {
                m_styleSheetManager = new StyleSheetManager(StyleSheetManager.StyleKind.fontColor.value() | StyleSheetManager.StyleKind.adornment.value());
            }
            m_styleSheetManager.buildStyleSheet(reportContent);
         
            CrystalHtmlTextWriter styleWriter = new CrystalHtmlTextWriter(HtmlOutputSchema.html40);
            styleWriter.setScreenHRes(m_ScreenResolution);
            styleWriter.setZoomFactor(getZoomFactor());
            
            
            m_styleSheetManager.renderStyleSheet(styleWriter);
            
            StringBuffer sb = new StringBuffer();
            if (m_styleSheetManager.getFirstStyleSheet()) //First time through, write the entire thing.
            {
            	String styleStr = styleWriter.toString();
                sb.append("\r\n");
                sb.append("<style>");
                if (getDefaultStyle() != null)
                	sb.append(getDefaultStyle());
                if ( isRenderInIFrame() == true){
                	//adding for drilldown part cursor only when report is rendered inside an iframe
                	sb.append(getDrillCursorStyle());
                }
                if (styleStr != null){
                	sb.append(styleStr);
                }
                sb.append("</style>");
                m_styleSheetManager.setFirstStyleSheet(false);
            }
            else
            {
            	/* Render this style only if something was actually generated. */
            	String styleStr = styleWriter.toString();
                if (styleStr != null && styleStr.length() > 0)
                {
                    sb.append("\r\n");
                    sb.append("<style>");
                    sb.append(styleStr);
                    sb.append("</style>");
                }
            }
            
            style = sb.toString();
        }
		
		return style;
	}

	/**
	 * Create an object renderer for rendering the given objectType. 
	 * @param instance an ReportObject to be rendered.
	 * @param topRender The top level ReportHtmlRender that is rendering
	 * the object. 
	 * @return an ReportObjectRenderer used for rendering the object.
	 */
    ReportObjectRenderer createObjectRenderer(ReportObject instance, ReportContentRenderer topRender)
	{
		ReportObjectRenderer objectRender = null;
		switch (instance.getObjectType().value())
		{
			case ReportObjectInstanceKind._field :
			case ReportObjectInstanceKind._fieldInGrid :
				{
					objectRender = this.getObjectRenderer(FIELD_OBJECT_RENDERER_CLASS);
					
					break;
				}

			case ReportObjectInstanceKind._numberField :
			case ReportObjectInstanceKind._numberFieldInGrid :
				{
					objectRender = this.getObjectRenderer(NUMERIC_FIELD_OBJECT_RENDERER_CLASS);
					
					break;
				}

			case ReportObjectInstanceKind._text :
			case ReportObjectInstanceKind._textInGrid :
				{
				    objectRender = this.getObjectRenderer(TEXT_OBJECT_RENDERER_CLASS);
				    
					break;
				}

			case ReportObjectInstanceKind._textfield :
			case ReportObjectInstanceKind._textfieldInGrid :
				{
					objectRender = this.getObjectRenderer(TEXT_FIELD_OBJECT_RENDERER_CLASS);
					
					break;
				}
				
			case ReportObjectInstanceKind._subreport :
				{		
					if (topRender.getOutputSchema() == HtmlOutputSchema.html40)
					{
						if (topRender instanceof ReportPageRenderer)
						{
							objectRender = this.getObjectRenderer(PAGE_SUBREPORT_OBJECT_RENDERER_CLASS);
						}
						else
						{
							objectRender = this.getObjectRenderer(SUBREPORT_OBJECT_RENDERER_CLASS);							
						}						
					}
					else 
					{
						objectRender = this.getObjectRenderer(REPORT_OBJECT_RENDERER_CLASS);
					}
					
					break;
				}
			case ReportObjectInstanceKind._ole :
			case ReportObjectInstanceKind._blobField :
                {
                    if (topRender.getOutputSchema() == HtmlOutputSchema.crsmartTag)
                    {
                        objectRender = this.getObjectRenderer(SMARTTAG_IMAGE_OBJECT_RENDERER_CLASS);
                    }
                    else
                    {
                        objectRender = this.getObjectRenderer(IMAGE_OBJECT_RENDERER_CLASS);
                    }
                    
                    break;
                }
				/* Chart objects: drilldown renderers only when the chart can drill and has no hyperlink. */
			case ReportObjectInstanceKind._chart :
			case ReportObjectInstanceKind._map :
                {
                    Chart chartObject = (Chart) instance;
                    boolean bHasHyperLink = chartObject.hasHyperLink() || chartObject.hasReportPartBookmark();
                    if (!bHasHyperLink && topRender.getEnableDrilldown() && chartObject.canDrilldown()
                            && topRender.getOutputSchema() == HtmlOutputSchema.html40)
                    {
                        if (topRender instanceof ReportPageRenderer)
                        {
                            objectRender = this.getObjectRenderer(PAGE_GRAPH_OBJECT_RENDERER_CLASS);
                        }
                        else if (topRender instanceof ReportPartsRenderer)
                        {
                            objectRender = this.getObjectRenderer(PART_GRAPH_OBJECT_RENDERER_CLASS);
                        }
                        else
                        {
                            objectRender = this.getObjectRenderer(GRAPH_OBJECT_RENDERER_CLASS);
                        }
                    }
                    else if (topRender.getOutputSchema() == HtmlOutputSchema.crsmartTag)
                    {
                        objectRender = this.getObjectRenderer(SMARTTAG_IMAGE_OBJECT_RENDERER_CLASS);
                    }
                    else
                    {
                        objectRender = this.getObjectRenderer(IMAGE_OBJECT_RENDERER_CLASS);
                    }
                    
                    break;
                }
			case ReportObjectInstanceKind._grid :
                {
                    if (topRender.getOutputSchema() == HtmlOutputSchema.html40 && topRender instanceof ReportPageRenderer)
                    {
                        objectRender = this.getObjectRenderer(GRID_OBJECT_RENDERER_CLASS);
                    }
                    else if (topRender instanceof ReportPartsRenderer)
                    {
                        objectRender = this.getObjectRenderer(GRID_OBJECT_RENDERER_32_CLASS);
                    }
                    else
                    {
                        objectRender = this.getObjectRenderer(REPORT_OBJECT_RENDERER_CLASS);
                    }
                    
                    break;
                }
			case ReportObjectInstanceKind._olapGrid :
                {
                    if (topRender.getOutputSchema() == HtmlOutputSchema.html40 && topRender instanceof ReportPageRenderer)
                    {
                        objectRender = this.getObjectRenderer(OLAP_GRID_OBJECT_RENDERER_CLASS);
                    }
                    else if (topRender instanceof ReportPartsRenderer)
                    {
                        objectRender = this.getObjectRenderer(OLAP_GRID_OBJECT_RENDERER_32_CLASS);
                    }
                    else
                    {
                        objectRender = this.getObjectRenderer(REPORT_OBJECT_RENDERER_CLASS);
                    }
                    
                    break;
                }
			case ReportObjectInstanceKind._flash :
                {
                    objectRender = this.getObjectRenderer(FLASH_OBJECT_RENDERER_CLASS);
                    
                    break;
                }
			default :
				{
					objectRender = this.getObjectRenderer(REPORT_OBJECT_RENDERER_CLASS);

					break;
				}
		}

		return objectRender;
	}

	/**
	 * Get the adornment manager for the report. 
	 * 
	 * @return The AdornmentManager for the report.
	 */
	public AdornmentManager getAdornmentManager()
	{
		if (m_styleSheetManager != null)
			return m_styleSheetManager.getAdornmentManager();
		else
			return null;
	}

    /**
     * Gets the default style block for the DIV element.
     * 
     *
     * @return The style element of the DIV element.
     */
    String getDefaultStyle()
    {
        return MessageFormat.format(DEFAULT_STYLE, new Object[] { getResourcePrefix() });
    }

	/**
	 * Get the font color manager for the report. 
	 * 
	 * @return The FontColorManager for the report
	 */
	public FontColorManager getFontColorManager()
	{
		if (m_styleSheetManager != null)
			return m_styleSheetManager.getFontColorManager();
		else
			return null;
	}

    /**
	 * Get the image file prefix. 
     * @return The image file prefix.
	 */
    public String getImageFilePrefix() { return m_strImageFilePrefix; }

    /**
	 * Get the Server directory for storing images.
     * @return The path of the directory on the server.
	 */
    public String getImageOutputDirectory() { return m_strImageOutputDirectory; }

    /**
     * Get the style block for the DIV element.
     * 
     *
     * @return The style element of the DIV element.
     */
    String getNetscape4Style()
	{
		return NETSCAPE4_STYLE;
	}

	
	/**
	 * Get the post back control ID.
	 * @return The control ID, or an empty string if none is set.
	 */
    public String getPostBackControlID() 
	{ 
		if(m_strPostBackControlID != null)
			return m_strPostBackControlID; 
		else
			return "";
	}

    public double getZoomFactor() { return m_ZoomFactor; }

    
    /**
     * This implements the ReportRendererBase.renderDebugInfo() method.
     * 
     * @param reportContent  The input report content.
     * @param writer         The output HTML writer.
     * @exception  ReportSDKExceptionBase   Thrown if an exception occurs while rendering the
     *                  report content.
     * @exception  IOException   Thrown if an I/O exception occurs while rendering the
     *                  report content.
     */
    @Override
	protected void renderDebugInfo(Object reportContent, CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase, IOException
	 { 
        if (! (reportContent instanceof Page))
        {
    		throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportContent", getProductLocale()) + " ---- [" + "CRWEB00000083" + "]");
        }

		EnterprisePageDebugInfoRenderer debugInfoRenderer = new EnterprisePageDebugInfoRenderer();
		
		String debugInfo = debugInfoRenderer.render(reportContent);
		
		if (debugInfo != null)
		{
			writer.write(debugInfo);
		}
	}
    
	/**
     * Set if you want to enable text clipping.
	 * If an object contains exactly one field, the rendered 
	 * HTML indicates that the line is cut (or not) with a CSS property.
     * 
     * @param value True if want to enable text clipping
	 */
    public void setEnableTextClipping(boolean value) { m_bEnableTextClipping = value; }

    /**
     * Returns true if text clipping is enabled.
     * 
     * @return true if text clipping is enabled
     */
    public boolean isEnableTextClipping() { return m_bEnableTextClipping; }
	 
    /**
	 * Set the image file prefix.
     * @param value A String.
	 */
    public void setImageFilePrefix(String value) { m_strImageFilePrefix = value; }
    /**
	 * Set the server directory for storing images.
     * @param value Set the path of the directory on the server.
	 */
    public void setImageOutputDirectory(String value) { m_strImageOutputDirectory = value; }

	/**
	 * Set the post back control ID.
	 * @param value The control ID.
	 */
    public void setPostBackControlID(String value) 
	{ 
		m_strPostBackControlID = value;
	}

    
    /**
     * Set the zoom factor for the report.. 
     *
     * @param value A double value. 1.0 represents 100% zoom.
     */
    public void setZoomFactor(double  value)
    {
    	m_ZoomFactor = value;
    }
    
    /** 
     * Get the encode HTML flag
     *
     */
    public boolean getEncodeHTMLForFields(){
    	return m_bEncodeHTMLForFields;
    }
    
    /** 
     * Set the encode HTML flag
     * @param b Set the flag. 
     */
    public void setEncodeHTMLForFields(boolean b){
    	m_bEncodeHTMLForFields = b;
    }
    
    /** 
     * If set to true, render crosstab as html table in debug mode.
     *
     * @param isDebugMode   whether it is in debug mode or not.
     */
    public void setRenderCrosstabAsTable(boolean isDebugMode)
    {
    	m_bRenderCrosstabAsTable = isDebugMode;
    }
    
    /** 
     * Get the rendering flag of crosstab objects .
     *
     * @return <code>true</code> if the crosstab is rendered as HTML table. 
     */
    public boolean isRenderCrosstabAsTable()
    {
    	return m_bRenderCrosstabAsTable;
    }
    
	
    /**
     * If true, this will enable image anti-aliasing.
     * @return the current image anti alias flag.
     */

    public boolean isEnableImageAntiAlias() { return m_bImageAntiAlias; }
	
	/**
     * This will enable image anti-aliasing.
     * @param imageAntiAlias A boolean value.
	 */
    public void setEnableImageAntiAlias(boolean imageAntiAlias) { m_bImageAntiAlias = imageAntiAlias; }
    
    public void setSortFieldFormulaName(String name)
    {
    	m_sSortFieldFormulaName = name;
    }
    
    public void setSortGroupNumber(int grpNumber)
    {
    	m_iSortGroupNumber = grpNumber;
    }
   
    public String getSortFieldFormulaName()
    {
    	return m_sSortFieldFormulaName;
    }

    public int getSortGroupNumber()
    {
    	return m_iSortGroupNumber;
    }
    
    public boolean getEmbedImages()
    {
    	return m_embedImages;
    }
    
    public void setEmbedImages(boolean embedImages){
    	m_embedImages = embedImages;
    }

    /**
     * Get the flag of enabling the generation of interactive sort controls 
     * for a grouping node is enabled or not ("Interactive Sort Controls")
     * 
     * @return true if the grouping node is interactive sortable, or false otherwise.
     */
    public boolean isRenderInteractiveSortControls()
    {
        return m_renderInteractiveSortControls;
    }

    /**
     * Set the flag of enabling the generation of interactive sort controls for a grouping node ("Interactive Sort Controls")
     * 
     * @param renderInteractiveSortControls  boolean value; true to enable it, otherwise false. 
     */
    public void setRenderInteractiveSortControls(boolean renderInteractiveSortControls)
    {
        this.m_renderInteractiveSortControls = renderInteractiveSortControls;
    }
    
    public boolean isRenderTakeAction(){
    	return m_isRenderTakeAction;
    }
    
    public void setRenderTakeAction(boolean renderTakeAction){
    	m_isRenderTakeAction = renderTakeAction;
    }
    
    /**
     * Specify the prefix to be appended to the object ID attribute of elements
     * for which an ID is set.
     * 
     * @param prefix  The prefix string to be added; null is treated as an empty string.
     */
    public void setReportObjectIDPrefix(String prefix)
    {
        if (prefix != null)
        {
            m_ReportObjectIDPrefix = prefix;
        }
        else
        {
            m_ReportObjectIDPrefix = "";
        }
    }

    public String getReportObjectIDPrefix()
    {
        return m_ReportObjectIDPrefix;
    }
}
