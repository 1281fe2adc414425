package com.torvevia.report.htmlrender;

import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.NumericFieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportPartBookmark;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextFieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextInGrid;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.Hashtable;
import java.util.TooManyListenersException;

/**
 * Base class for renderers that correspond to ReportObject objects.
 * A ReportObject object is any object in a report section such as a field,
 * text object or chart.
 */
class ReportObjectRenderer
{
    public static final int FW_MEDIUM = 500;
	public static final int NS_BORDER_LENGTH = 75;
	public static final int DROP_SHADOW_OFFSET = 60;
	public static final int ONE_PIXEL = 15;
	public static final int CLICP_MARGIN = 40;

	public static final int MAX_TWIPS = 0x7fffffff;
	public static final String DEFAULT_TARGET = "_self";
	public static final int DEFAULT_Z_INDEX = 25;
	private static final CrColor HighLightColor  = CrColor.HIGHLIGHT;
    
    
	private  int  m_lParentOffsetXInTwips = 0; // this is used to store the offset of the grid that contains this object
    private  int  m_lParentOffsetYInTwips = 0; // this is used to store the offset of the grid that contains this object

    private  int  m_lSectionOffsetXInPageInTwips = 0; // the location where the parent section begins on the page

	private  int  m_lSectionOffsetYInPageInTwips = 0; // the location where the parent section begins on the page

	private  int  m_lClipXInTwips = 0;		//The right bound after which nothing will be shown.
	private  int  m_lClipYInTwips = 0;		//The bottom bound after which nothing will be shown.

	private  int  m_lZ_Index = DEFAULT_Z_INDEX;
	private  CrColor  m_SectionBackColor = null;

	private Hashtable _events = null;

	protected static final Object eventBeforeRenderDetailTag = new Object();
	protected static final Object eventAfterRenderDetailTag = new Object();

	/**
	 * @param reportObject The object to add attribute to
	 * @param styleSheetName Stylesheet name that contains styles for the adornment
	 * @param adornmentManager The AdornmentManager that maps the adornment to a css class, or null
	 * @param topRenderer The ReportContentRenderer object
	 * @param writer The CrystalHtmlWriter object
	 * <br>To output adornment style, it checks flags as follow:
	 * <ul>
	 * <li>If adornmentManager is specified, the mapped class name is written along with the background picture;</li>
	 * <li>else, if styleSheetName is specified, the class name is written and <code>writeAdornment</code> is called 
	 *	for the overridden properties only;</li>
	 * <li>else, <code>writeAdornment</code> is called.</li>
	 * </ul>
	 * @throws IOException
	 * @throws ReportSDKExceptionBase
	 */
	protected void addAdornmentClassAttribute(ReportObject reportObject, String styleSheetName, 
		AdornmentManager adornmentManager, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer) 
		throws IOException, ReportSDKExceptionBase
	{
		Adornment adornment = reportObject.getAdornment();
		
		if(null == adornment)
			return;

		// IE needs a transparent background when the adornment has no background color
		if (isTransparentBgNeeded(adornment, topRenderer)) 
		{
            writer.addAttribute(HtmlPrintWriterProperty.classAttr, "tbg");
        }
		
		// we just want to write style info if there is no adornment mapping
		if(null == adornmentManager)
		{
			// if the object has style sheet, only the overridden adornment properties are written
			if (isValid(styleSheetName))
			{
				writer.addAttribute(HtmlPrintWriterProperty.classAttr, styleSheetName);
				writeAdornment(reportObject, true, topRenderer, writer);			
			}		
			// else, write adornment as part of the style
			else
				writeAdornment(reportObject, false, topRenderer, writer);
		}
		else
		{
			writer.addAttribute(HtmlPrintWriterProperty.classAttr, adornmentManager.getCSSClassName(adornment));
			
			if (isValid(styleSheetName))
				writer.addAttribute(HtmlPrintWriterProperty.classAttr, styleSheetName);
				
			addBackgroundPictureAttribute(reportObject, topRenderer, writer);
		}
	}

	/**
	 * Check whether a transparent background is needed.
	 * @param adornment The ADORNMENT atrribute to check
	 * @param topRender The ReportContentRenderer object
	 * @return true if the device is IE and the adornment has no background color
	 */
	protected boolean isTransparentBgNeeded(Adornment adornment, ReportContentRenderer topRender) 			
	{
		if (topRender.getDevice().isIE() && 
			adornment != null && !hasColor(adornment.getBackColor())) 
			return true;
		else return false;
	}


	/**
	 * add AfterRenderDetailTagEven handler.
	 * Only one event handler could be added.
	 * @param listener The RenderDetailTagEventListener object
	 * @throws TooManyListenersException
	 */
    void addAfterRenderDetailTagEventListener(RenderDetailTagEventListener listener) throws TooManyListenersException
	{
		if(getEvents().get(eventAfterRenderDetailTag) == null)
			getEvents().put(eventAfterRenderDetailTag, listener);
		else
			throw new TooManyListenersException("Cannot have more than 1 AfterRenderDetailTagEvent listener ---- [CRWEB00000084]");
	}


	/**
	 * Add an attribute to specific HTML tag.
	 * @param adornment The ADORNMENT atrribute to check
	 * @param bHasStyleSheet True if there is user style sheet specified
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void addBackgroundColorAttribute(Adornment adornment, boolean bHasStyleSheet, CrystalHtmlTextWriter writer)
	{
		if((!bHasStyleSheet || adornment.isOverridden(OverriddenProperty.adornment_BackgroundColor)) && hasColor(adornment.getBackColor()))
		{
			writer.addStyleAttribute(HtmlPrintWriterStyle.backgroundColor, adornment.getBackColor().toHtml());
			writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_LAYER_BACKGROUND_COLOR, adornment.getBackColor().toHtml());
		}
	}
	
	/**
	 * Add the background picture of the adornment, if any.
	 * @param reportObject The ReportObject that owns the adornment
	 * @param topRenderer The ReportContentRenderer object
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void addBackgroundPictureAttribute(ReportObject reportObject, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer) 
		throws IOException, ReportSDKExceptionBase
	{
		Adornment adornment = reportObject.getAdornment();
		
		if (adornment != null && adornment.getBackgroundPicture() != null)
		{
			DrawingImage drawingImage = adornment.getBackgroundPicture();
			
			
			int twipWidth = reportObject.getWidth();
			int twipHeight = reportObject.getHeight();
			CrColor backgroundColor = adornment.getBackColor();
			
			//setup renderer for this background image
			ImageRenderer imageRenderer = 
				new ImageRenderer(drawingImage, twipWidth, twipHeight, backgroundColor, true);
			
			imageRenderer.addBackgroundPictureAttribute(topRenderer, writer);
		}
	}

	/**
	 * add BeforeRenderDetailTagEvent handler.
	 * Only one event handler could be added.
	 * @param listener The RenderDetailTagEventListener object
	 * @throws TooManyListenersException
	 */
	void addBeforeRenderDetailTagEventListener(RenderDetailTagEventListener listener) throws TooManyListenersException
	{
		if(getEvents().get(eventBeforeRenderDetailTag) == null)
			getEvents().put(eventBeforeRenderDetailTag, listener);
		else
			throw new TooManyListenersException("Cannot have more than 1 BeforeRenderDetailTagEvent listener ---- [CRWEB00000085]");
	}
    
	/**
	 * add BeforeRenderObjectTagEvent handler.
	 * Only one event handler could be added.
	 * @param listener The BeforeRenderObjectTagEventListener object
	 * @throws TooManyListenersException
	 */
	void addBeforeRenderObjectTagEventListener(BeforeRenderObjectTagEventListener listener) throws TooManyListenersException
	{
		if(getEvents().get(BeforeRenderObjectTagEventListener.class) == null)
			getEvents().put(BeforeRenderObjectTagEventListener.class, listener);
		else
			throw new TooManyListenersException("Cannot have more than 1 BeforeRenderObjectTagEvent listener ---- [CRWEB00000086]");
	}

	/**
	 * Add an attribute to specific HTML tag.
	 * @param adornment The ADORNMENT atrribute to check
	 * @param bHasStyleSheet True if there is user style sheet specified
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void addBorderAttributes(Adornment adornment, boolean bHasStyleSheet, CrystalHtmlTextWriter writer)
	{
		if((!bHasStyleSheet || adornment.isOverridden(OverriddenProperty.adornment_BorderColor)) && hasColor(adornment.getBorderColor()))
			writer.addStyleAttribute(HtmlPrintWriterStyle.borderColor, adornment.getBorderColor().toHtml());

		if (hasSomeBorders(adornment) && !bHasStyleSheet)
		{
			writer.addStyleAttribute(HtmlPrintWriterStyle.borderStyle, "solid");
			writer.addStyleAttribute(HtmlPrintWriterStyle.borderWidth, "0px");
		}

		boolean bHasDropShadow = adornment.hasDropShadow() &&
			(!bHasStyleSheet || adornment.isOverridden(OverriddenProperty.adornment_HasDropShadow)) ;

		if(!bHasStyleSheet || adornment.isOverridden(OverriddenProperty.adornment_LeftLineStyle))
		{
			addBorderStyleAttribute(adornment.getLeftEdgeStyle(), CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_LEFT, bHasDropShadow, writer);
			addBorderWidthAttribute(adornment.getLeftEdgeStyle(), adornment.getLineWidth(), adornment.getDoubleLineBreadth(), CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_LEFT_WIDTH, writer);
		}

		if(!bHasStyleSheet || adornment.isOverridden(OverriddenProperty.adornment_RightLineStyle))
		{
			addBorderStyleAttribute(adornment.getRightEdgeStyle(), CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_RIGHT, bHasDropShadow, writer);
			addBorderWidthAttribute(adornment.getRightEdgeStyle(), adornment.getLineWidth(), adornment.getDoubleLineBreadth(), CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_RIGHT_WIDTH, writer);
		}

		if(!bHasStyleSheet || adornment.isOverridden(OverriddenProperty.adornment_TopLineStyle))
		{
			addBorderStyleAttribute(adornment.getTopEdgeStyle(), CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_TOP, bHasDropShadow, writer);
			addBorderWidthAttribute(adornment.getTopEdgeStyle(), adornment.getLineWidth(), adornment.getDoubleLineBreadth(), CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_TOP_WIDTH, writer);
		}

		if(!bHasStyleSheet || adornment.isOverridden(OverriddenProperty.adornment_BottomLineStyle))
		{
			addBorderStyleAttribute(adornment.getBottomEdgeStyle(), CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_BOTTOM, bHasDropShadow, writer);
			addBorderWidthAttribute(adornment.getBottomEdgeStyle(), adornment.getLineWidth(),adornment.getDoubleLineBreadth(), CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_BOTTOM_WIDTH, writer);
		}
	}

	/**
	 * Add a border style attribute to specific HTML tag.
	 * @param borderStyle The LineStyle of the border
	 * @param key The style key to write
	 * @param bHasDropShadow True if the adornment has a drop shadow
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void addBorderStyleAttribute(LineStyle borderStyle, int key, boolean bHasDropShadow, CrystalHtmlTextWriter writer)
	{
		switch (borderStyle.value())
		{
			case LineStyle._singleLine:
				writer.addStyleAttribute(key, "solid");
				break;
			case LineStyle._doubleLine:
				writer.addStyleAttribute(key, "double");
				break;
			case LineStyle._dashedLine:
				writer.addStyleAttribute(key, "dashed");
				break;
			case LineStyle._dottedLine:
				writer.addStyleAttribute(key, "dotted");
				break;
			default:
				if(bHasDropShadow)
					writer.addStyleAttribute(key, "outset");
				break;
		}
	}

	protected void addBorderStyleAttribute(LineStyle borderStyle, HtmlPrintWriterStyle key,
                                           boolean bHasDropShadow, CrystalHtmlTextWriter writer) {
            switch (borderStyle.value()) {
                case LineStyle._singleLine:
                    writer.addStyleAttribute(key, "solid");
                    break;
                case LineStyle._doubleLine:
                    writer.addStyleAttribute(key, "double");
                    break;
                case LineStyle._dashedLine:
                    writer.addStyleAttribute(key, "dashed");
                    break;
                case LineStyle._dottedLine:
                    writer.addStyleAttribute(key, "dotted");
                    break;
                default:
                    if (bHasDropShadow) {
                        writer.addStyleAttribute(key,
                                                 "outset");
                    }
                    break;
            }
        }




        /**
         * Add a border width attribute to specific HTML tag.
         * @param borderStyle The LineStyle of the border
         * @param lineWidth The line width
         * @param doubleLineBreadth The extra breadth of a double line
         * @param key The style key to write
         * @param writer The CrystalHtmlWriter object
         */
        protected void addBorderWidthAttribute(LineStyle borderStyle,
                                               int lineWidth,
                                               int doubleLineBreadth,
                                               int key,
                                               CrystalHtmlTextWriter writer) {
            int nLineWidth = lineWidth;

            if (borderStyle != LineStyle.noLine) {
                if (lineWidth == 0) {
                    nLineWidth = 5; // default width when the line has none
                }
            }

            // add border width w.r.t. the line style
            if (borderStyle == LineStyle.noLine) {
                nLineWidth = 0;
            } else if (borderStyle == LineStyle.doubleLine) {
                nLineWidth = nLineWidth + doubleLineBreadth;
            }

            writer.writeStyleInPixels(key, nLineWidth);
		}

	/**
	 * Add an attribute to specific HTML tag.
	 * @param fontColor The FontColor object to add attribute to
	 * @param styleSheetName Stylesheet name that contains styles for the fontcolor
	 * @param fontColorManager Manager(FontColorKey to ID) for fontcolor that used to write
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void addFontClassAttribute(FontColor fontColor, String styleSheetName
    		, FontColorManager fontColorManager, CrystalHtmlTextWriter writer)
	{
		if(null == fontColor)
			return;
		
		/*If style sheet is specified, and the font style (color and font) is not overridden, write custom class name */
		boolean writeCustomStyleSheetName = isValid(styleSheetName) && !fontColor.isOverridden(OverriddenProperty.fontColor_Color)
			&& !fontColor.isOverridden(OverriddenProperty.fontColor_Font);
		
		if(fontColorManager != null)
		{
			writer.addAttribute(HtmlPrintWriterProperty.classAttr, fontColorManager.getCSSClassName(fontColor));
			
			if (writeCustomStyleSheetName)
				writer.addAttribute(HtmlPrintWriterProperty.classAttr, styleSheetName);
		}
		else
		{
			if (writeCustomStyleSheetName)
				writer.addAttribute(HtmlPrintWriterProperty.classAttr, styleSheetName);
			else	
				writeFont(fontColor, writer);
		}
	}

	/**
	 * Add an attribute to specific HTML tag.
	 * @param alignment The Alignment object
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void addHAlignmentAttribute(Alignment alignment, CrystalHtmlTextWriter writer)
	{
		switch (alignment.value())
		{
			case Alignment._horizontalCenter:
				writer.addAttribute(HtmlPrintWriterProperty.align, "center");
				break;
			case Alignment._right:
				writer.addAttribute(HtmlPrintWriterProperty.align, "right");
				break;
			case Alignment._justified:
				writer.addAttribute(HtmlPrintWriterProperty.align, "justify");
				break;
			default:
				break;
		}
	}

	/**
	 * Add an attribute to specific HTML tag.
	 * @param rptObject The ReportObject object
	 * @param bHasStyleSheet True if there is user style sheet specified
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void addHAlignmentAttribute(ReportObject rptObject, boolean bHasStyleSheet, CrystalHtmlTextWriter writer)
	{
		if(!bHasStyleSheet || rptObject.isOverridden(OverriddenProperty.reportObject_HorizontalAlignment))
		{
			Alignment alignment = rptObject.getHorizontalAlignment();

			if(alignment == Alignment.useDefault)
				alignment = getDefaultHAlignment();

			addHAlignmentAttribute( alignment, writer);
		}
	}

	/**
	 * Add a style attribute to specific HTML tag.
	 * @param alignment The Alignment object
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void addHAlignmentStyleAttribute(Alignment alignment, CrystalHtmlTextWriter writer)
	{
		switch (alignment.value())
		{
			case Alignment._horizontalCenter:
				writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_TEXT_ALIGN, "center");
				break;
			case Alignment._right:
				writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_TEXT_ALIGN, "right");
				break;
			case Alignment._justified:
				writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_TEXT_ALIGN, "justify");
				break;
			default:
				break;
		}
	}
	
	protected void addHAlignmentStyleAttribute(ReportObject rptObject, boolean bHasStyleSheet, CrystalHtmlTextWriter writer)
	{
		if(!bHasStyleSheet || rptObject.isOverridden(OverriddenProperty.reportObject_HorizontalAlignment))
		{
			Alignment alignmentType = rptObject.getHorizontalAlignment();

			if(alignmentType == Alignment.useDefault)
				alignmentType = getDefaultHAlignment();

			addHAlignmentStyleAttribute(alignmentType, writer);
		}
	}
    
    /**
     * @param style The LineStyle to check
     * @return true if the style draws no line
     */
    private static boolean isBlankLine(LineStyle style)
    {
        return (style == LineStyle.noLine || style == LineStyle.blank);
    }
    
    /**
     * For double line adornment the offset is decreased by LineGap + DoubleLineBreadth.
	 * For single line adornment the offset is decreased by LineGap + SingleLineBreadth.
     * @param reportObject
     * @param topRender
     * @param offsetX
     * @param offsetY
     * @param width
     * @param height
     */
	protected void adjustOffsetAndSizeForAdornments(ReportObject reportObject, 
													ReportContentRenderer topRender,
													int[] offsetX,
													int[] offsetY,
													int[] width,
													int[] height)
	{
		int doubleLineBreadth = reportObject.getAdornment().getDoubleLineBreadth();
		int singleLineBreadth = reportObject.getAdornment().getSingleLineBreadth();
		int lineGap = reportObject.getAdornment().getLineGap();
		LineStyle leftEdgeStyle = reportObject.getAdornment().getLeftEdgeStyle();
		LineStyle rightEdgeStyle = reportObject.getAdornment().getRightEdgeStyle();
		LineStyle bottomEdgeStyle = reportObject.getAdornment().getBottomEdgeStyle();
		LineStyle topEdgeStyle = reportObject.getAdornment().getTopEdgeStyle();
		
		if(!isBlankLine(leftEdgeStyle))
		{
			offsetX[0] = offsetX[0] - lineGap;
			
			if(leftEdgeStyle == LineStyle.doubleLine)
				offsetX[0] = offsetX[0] - doubleLineBreadth;
			else if (leftEdgeStyle == LineStyle.singleLine)
				offsetX[0] = offsetX[0] - singleLineBreadth;
			else if (leftEdgeStyle == LineStyle.dashedLine || leftEdgeStyle == LineStyle.dottedLine)
			{
				// dashed or dotted lines use the single line breadth divided by the zoom factor
				offsetX[0] = (int)(offsetX[0] - (singleLineBreadth / topRender.getZoomFactor()));
			}
		}
		
		if(!isBlankLine(topEdgeStyle))
		{
			offsetY[0] = offsetY[0] - lineGap;
			
			if(topEdgeStyle == LineStyle.doubleLine)
				offsetY[0] = offsetY[0] - doubleLineBreadth;
			else if (topEdgeStyle == LineStyle.singleLine)
				offsetY[0] = offsetY[0] - singleLineBreadth;
			else if (topEdgeStyle == LineStyle.dashedLine || topEdgeStyle == LineStyle.dottedLine)
			{
				// dashed or dotted lines use the single line breadth divided by the zoom factor
				offsetY[0] = (int)(offsetY[0] - (singleLineBreadth / topRender.getZoomFactor()));
			}
		}
		
		// pad the content rect by the line gap on every edge that has a line (or a drop shadow)
		if (reportObject.getAdornment().needPadContentRect())
		{
			if(!isBlankLine(rightEdgeStyle) || reportObject.getAdornment().hasDropShadow())
				width[0] = width[0] + lineGap;
	
			if(!isBlankLine(leftEdgeStyle))
				width[0] = width[0] + lineGap;
	
			if(!isBlankLine(bottomEdgeStyle) || reportObject.getAdornment().hasDropShadow())
				height[0] = height[0] + lineGap;
	
			if(!isBlankLine(topEdgeStyle))
				height[0] = height[0] + lineGap;
		}
	}

	protected String buildDrilldownValue(ReportObject rptObject, ICrystalCommandBuilder commandBuilder)
	{
		return buildDrilldownValue(rptObject, commandBuilder, false);
	}
	
	protected String buildDrilldownValueForJavascript(ReportObject rptObject, ICrystalCommandBuilder commandBuilder)
	{
		return buildDrilldownValue(rptObject, commandBuilder, true);
	}	

	/**
	 * Build the drill down info and return the command arguments only.
	 * The isPassedToJavascript flag indicates whether this string is passed to a js method or not.
	 */
	private String buildDrilldownValue(ReportObject rptObject, ICrystalCommandBuilder commandBuilder, boolean isPassedToJavascript)
	{
		commandBuilder.addNameValuePair("brch", rptObject.getDataContext(), isPassedToJavascript);
				
		commandBuilder.addNameValuePair("name", rptObject.getName(), isPassedToJavascript);		
		String sObjectName = getDrillDownName(rptObject.getGroupName());
		commandBuilder.addNameValuePair("drillname", sObjectName, isPassedToJavascript);
		ReportPartBookmark bookmark = rptObject.getReportPartBookmark();
		if(bookmark != null)
		{
			sObjectName = bookmark.getObjectName();
			if(sObjectName != null && sObjectName.length() > 0) {
				commandBuilder.addNameValuePair("nextpart", sObjectName, isPassedToJavascript);
			}
		}
				
		
		if(rptObject.getGroupNamePath() != null)
			commandBuilder.addNameValuePair("gnpath", rptObject.getGroupNamePath(), isPassedToJavascript);

		return commandBuilder.getCommandArgsOnly();
	}


	/**
	 * write table and tr end tag.
	 * @param writer The CrystalHtmlWriter object
	 */
	protected final void closeTableAndTr(CrystalHtmlTextWriter writer)
	{
		writer.renderEndTag(); // close the TR tag
		writer.renderEndTag(); // close the TABLE tag
	}

	/**
	 * Convert int array to a string.
	 * @param arrValue The array to convert
	 * @return A string separated by "-"
	 */
	protected String convertIntArrayToString(int[] arrValue)
	{
		String sValue = new String();
		if(null != arrValue && arrValue.length > 0)
		{
			for(int i=0; i<arrValue.length-1; i++)
			{
				sValue = sValue + Integer.toString(arrValue[i]);
				sValue = sValue + "-";
			}
			sValue = sValue + Integer.toString(arrValue[arrValue.length-1]);
		}

		return sValue;
	}

	int getBottomClipInTwips()
	{
		return m_lClipYInTwips;
	}
	
	/**
	 * @return Alignment.left
	 */
	protected Alignment getDefaultHAlignment()
	{
		return Alignment.left;
	}

	/**
	 * 
	 * @param objectstring
	 *            name of the drilldown object
	 * @return the drill down name; if it contains a CRLF, only its first line followed by "..."
	 */
	private String getDrillDownName(String objectstring) {
		if (objectstring != null) {
			if (objectstring.length() > 0) {
				int newlineIndex = objectstring.indexOf("\r\n");
				if (newlineIndex > 0) {
					objectstring = objectstring.substring(0, newlineIndex)
							.trim();
					objectstring = objectstring.concat("...");
				}
			}
		}

		return objectstring;
	}

	/**
	 * Returns the events hashtable. The hashtable is allocated if it is null.
	 * @return The Hashtable that contains all event handlers
	 */
	protected Hashtable getEvents()
	{
		// delayed allocation of the hashtable since not all renderers have events
		if(_events == null)
		{
			_events = new Hashtable();
		}

		return _events;
	}


	/**
     * Render the HTML tag for a hyperlink. The inner contents are written separately.
     * 
     * @param reportObject The object that contains the hyperlink
     * 
     * @param fontColor - The font color of the hyperlink text
     * 
     * @param topRenderer The top level renderer
     * 
     * @param writer The CrystalHtmlTextWriter
     * 
     * @return true if a hyperlink was rendered
     */
	protected boolean renderHyperLink(ReportObject reportObject, FontColor fontColor, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer)
        throws ReportSDKExceptionBase
	{
		String url = getHyperLinkUrl(topRenderer, reportObject);
		return renderAnchorLink(url, reportObject, fontColor, topRenderer, writer);
	}

	/**
     * Generate a link with the given url.
     * 
     * @param url The url target for the link
     * 
     * @param reportObject The ReportObject associated with the link
     * 
     * @param fontColor Specify the color of the link, or null
     * 
     * @param topRenderer The top level renderer
     * 
     * @param writer The CrystalHtmlTextWriter
     * 
     * @return true if a link is generated
     */			
	protected boolean renderAnchorLink(String url,
									  ReportObject reportObject,
	                                  FontColor fontColor,  
	                                  ReportContentRenderer topRenderer,
	                                  CrystalHtmlTextWriter writer)
		throws ReportSDKExceptionBase
	{
		if (url == null || url.length() == 0)
			return false;

		writer.addAttribute(HtmlPrintWriterProperty.href, url);
		
		if(fontColor != null)
			addFontClassAttribute(fontColor, reportObject.getStyleSheet(), topRenderer.getFontColorManager(), writer);
        
        writer.addAttribute(HtmlPrintWriterProperty.target, DEFAULT_TARGET);
		writer.renderBeginTag(HtmlPrintWriterTag.a);
		
	    return true;
	}

	/**
	 * Determine the url of a hyperlink for a given reportObject.
	 * This method is used by renderHyperLink and could also be used by any
	 * other renderer that generates a link.
	 * @param topRenderer The top level renderer
	 * @param reportObj The source ReportObject
	 * @return The command string for the link, or null if there is no link
	 */
	protected String getHyperLinkUrl(ReportContentRenderer topRenderer, ReportObject reportObj)
		
	{
		if (reportObj.hasHyperLink()) 
		{
			String url = reportObj.getHyperLink();
			//first get from url
			String target = StaticStrings.getOpenDocUrlTarget(reportObj.getHyperLink());
			//second get from topRenderer
			if(target == null || target.length() == 0)
				target = topRenderer.getHyperlinkTarget();
			
			if (target == null || target.length() == 0)
				target = DEFAULT_TARGET;
			
            ICrystalCommandBuilder commandBuilder = topRenderer.getCommandBuilder();
            commandBuilder.setCommandName("hyperlinkClicked");
            commandBuilder.addNameValuePair("url", url, true);
            commandBuilder.addNameValuePair("target", target, true);
			return commandBuilder.getCommandString(true);
		} 
		else if (topRenderer.getEnableReportObjectLinks() && reportObj.hasReportPartBookmark()) 
			return getReportPartBookmarkUrl(topRenderer, reportObj);
		else 
			return null;
	}

	int getParentOffsetXInTwips()
	{
		return m_lParentOffsetXInTwips;
	}

	int getParentOffsetYInTwips()
	{
		return m_lParentOffsetYInTwips;
	}

	/**
	 * Get the exact html tag that will contain this ReportObject. Derived classes may use a different tag.
	 * @param reportObject The ReportObject object
	 * @return The HTML tag for this report object
	 */
	protected int getReportObjectTag(ReportObject reportObject)
	{
		return CrystalHtmlTextWriter.CRYSTAL_TAG_REPORT_OBJECT;
	}

	/**
	 * Return a command string that navigates to the report part bookmark
	 * of the ReportObject.
	 * @param topRenderer The top level renderer
	 * @param reportObject The ReportObject object
	 * @return The navigation command string, or null if there is no bookmark
	 */
	protected String getReportPartBookmarkUrl(ReportContentRenderer topRenderer, ReportObject reportObject)
	{
		ReportPartBookmark bookmark = reportObject.getReportPartBookmark();
		if(bookmark == null)
			return null;
		
		BeforeRenderReportPartBookmarkEvent bev = new BeforeRenderReportPartBookmarkEvent(this);
		bev.setReportURI(bookmark.getReportURI());
		bev.setDataContext(bookmark.getDataContext());
		bev.setObjectName(bookmark.getObjectName());
		
		topRenderer.onBeforeRenderReportPartBookmark(bev);
		
        ICrystalCommandBuilder commandBuilder = topRenderer.getCommandBuilder();
        commandBuilder.setCommandName("navbookmark");
        commandBuilder.addNameValuePair("navbookmark",
                                                        bev.getDataContext(), true);
        commandBuilder.addNameValuePair("name",
										bev.getObjectName(), true);
        commandBuilder.addNameValuePair("uri",
										bev.getReportURI(), true);

		return commandBuilder.getCommandString();
	}

	int getRightClipInTwips()
	{
		return m_lClipXInTwips;
	}


	/**
	 * The background color of the parent section to be used for transparent objects such as Line and Box.
	 * @return the background color of the parent section
	 */
	CrColor getSectionBackColor()
	{
		return m_SectionBackColor;
	}

	int getSectionOffsetXInPage()
	{
		return m_lSectionOffsetXInPageInTwips;
	}

	int getSectionOffsetYInPage()
	{
		return m_lSectionOffsetYInPageInTwips;
	}

	int getZ_Index()
	{
		return m_lZ_Index;
	}

	/**
	 * Check if color is a valid color for rendering.
	 * @param color The CrColor object to check
	 * @return True if color is not null and has a color
	 */
	static boolean hasColor(CrColor color)
	{
		return (null != color) && color.hasColor();
	}

	/**
	 * Check if this report object contains a hyperlink or report part bookmark.
	 * @param reportObj The report object
	 * @param bookmarksEnabled True if bookmark is also enabled
	 * @return true if this report object has an associated hyperlink
	 */
	boolean hasHyperLink(ReportObject reportObj, boolean bookmarksEnabled)
	{
		return reportObj.hasHyperLink() ||
			   ((reportObj.hasReportPartBookmark()) && bookmarksEnabled);
   	}
    
	/**
	 * the line is really a line if the style is neither noLine nor blank.
	 * @param lineStyle The LineStyle.
	 * @return True if is a line
	 */
	static boolean hasLine(LineStyle lineStyle)
	{
		return (LineStyle.noLine != lineStyle) && (LineStyle.blank != lineStyle);
	}

	/**
	 * Verify the event type has listener added.
	 * @param type The event key to check
	 * @return Whether a listener is added for the type
	 */
	protected boolean hasListener(Object type)
	{
		if(type == null)
            return false;
		return getEvents().containsKey(type);
	}

	/**
	 * Check if any edge of the adornment has a border.
	 * @param adornment The ADORNMENT object that contains all the information
	 * @return True if there is any borders
	 */
	static boolean hasSomeBorders(Adornment adornment)
	{
		return hasLine(adornment.getLeftEdgeStyle()) || hasLine(adornment.getTopEdgeStyle()) ||
			   hasLine(adornment.getRightEdgeStyle()) || hasLine(adornment.getBottomEdgeStyle());
	}

	/**
	 * Check whether ReportObject matches the report page renderer object context.
	 * @param reportObject The ReportObject object to check
	 * @param topRender The ReportContentRenderer object
	 * @return True if ReportObject and the report page renderer object context match
	 */
	protected static boolean isCurrentDataContext(ReportObject reportObject, ReportContentRenderer topRender)
	{
		if(topRender instanceof ReportPageRenderer)
		{
			String textObjectContext = reportObject.getDataContext();
			String drillDownContext = ((ReportPageRenderer)topRender).getDataContext();
			if (textObjectContext != null) {
				return textObjectContext.equals(drillDownContext);
			}
		}
		return false;
	}
	
	/**
	 * To determine if the report object is in grid.
	 * @param reportObject the report object
	 * @return true if the report object is in grid.
	 */
	static boolean isInGridObject(ReportObject reportObject)
	{
		return (reportObject instanceof FieldInGrid) ||
			(reportObject instanceof NumericFieldInGrid) ||
			(reportObject instanceof TextFieldInGrid) ||
			(reportObject instanceof TextInGrid);
	}

	/**
	 * @param srcFontColor Source FontColor
	 * @param dstFontColor Dest FontColor
	 * @return True if the FontColor object matches style of current font color
	 */
	static boolean isMatchFontColor(FontColor srcFontColor, FontColor dstFontColor)
	{
		return (srcFontColor.getFaceName().equals(dstFontColor.getFaceName())) &&
			(srcFontColor.getFontSize() == dstFontColor.getFontSize()) &&
			(srcFontColor.getColor().equals(dstFontColor.getColor())) &&
			srcFontColor.getWeight() == dstFontColor.getWeight()	&&
			srcFontColor.isItalic() == dstFontColor.isItalic() 		&&
			srcFontColor.isStrikeOut() == dstFontColor.isStrikeOut()	&&
			srcFontColor.isUnderlined() == dstFontColor.isUnderlined();
	}
    
	/**
	 * @param strValue The string to check
	 * @return True if strValue is valid
	 */
	static boolean isValid(String strValue)
	{
		return null != strValue && strValue.length() > 0;
	}

	/**
	 * Often if there is no content for this object we wouldn't need to write the end tag.
	 * @param reportObject The ReportObject object
	 * @return true if the end tag is needed
	 */
	protected boolean needRenderEndTag(ReportObject reportObject)
	{
		return true;
	}

    /**
     * To raise afterRenderDetailTag event to client.
     * @param ev RenderDetailTagEvent object
     * @throws ReportSDKExceptionBase
     */
	protected void onAfterRenderDetailTag(RenderDetailTagEvent ev) throws ReportSDKExceptionBase
	{
		RenderDetailTagEventListener afterRenderDetailTagEventListener = (RenderDetailTagEventListener)getEvents().get(eventAfterRenderDetailTag);
		if(afterRenderDetailTagEventListener != null)
			afterRenderDetailTagEventListener.renderDetailTag(ev);
	}
    
    /**
     * To raise beforeRenderDetailTag event to client.
     * @param ev RenderDetailTagEvent object
     * @throws ReportSDKExceptionBase
     */
	protected void onBeforeRenderDetailTag(RenderDetailTagEvent ev) throws ReportSDKExceptionBase
	{
        RenderDetailTagEventListener beforeRenderDetailTagEventListener = (RenderDetailTagEventListener)getEvents().get(eventBeforeRenderDetailTag);
		if(beforeRenderDetailTagEventListener != null)
			beforeRenderDetailTagEventListener.renderDetailTag(ev);
	}
    
    /**
     * To raise beforeRenderObjectTag event to client.
     * @param ev BeforeRenderObjectTagEvent object
     */
    private void onBeforeRenderObjectTag(BeforeRenderObjectTagEvent ev)
    {
        BeforeRenderObjectTagEventListener beforeRenderObjectTagEventListener = (BeforeRenderObjectTagEventListener)getEvents().get(BeforeRenderObjectTagEventListener.class);
        if(beforeRenderObjectTagEventListener != null)
            beforeRenderObjectTagEventListener.beforeRenderObjectTag(ev);
    }
	
	/**
	 * Additional preparation needed before render begin.
	 * @param reportObject The ReportObject object
	 * @param topRender The ReportContentRenderer object
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void preRender(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
	{
	}

	/**
	 * remove AfterRenderDetailTagEven handler.
	 */
	void removeAfterRenderDetailTagEventListener()
	{
		getEvents().remove(eventAfterRenderDetailTag);
	}

	/**
	 * Remove BeforeRenderDetailTagEven handler.
	 */
	void removeBeforeRenderDetailTagEventListener()
	{
		getEvents().remove(eventBeforeRenderDetailTag);
	}
    
	/**
	 * remove BeforeRenderObjectTagEven handler.
	 */
    void removeBeforeRenderObjectTagEventListener()
    {
        getEvents().remove(BeforeRenderObjectTagEventListener.class);
    }

    /**
     * This is the template method for rendering a report object.
     * <br>To render the Report Object, the sequence is as follows:
     * <ul>
     * <li>fire BeforeRenderObjectEvent and BeforeRenderObjectTagEvent</li>
     * <li>render the drop shadow if needed</li>
     * <li>write id, type, url and tool tip attributes</li>
     * <li>call <code>renderStyle</code> to output position, size and adornment specification</li>
     * <li>call <code>renderAlignment</code> to output alignment specification</li>
     * <li>write take action and client event attributes</li>
     * <li>call <code>handleNowrap</code> to output nowrap style</li>
     * <li>call <code>renderContent</code> to output object contents</li>
     * <li>fire AfterRenderObjectEvent</li>
     * </ul>
     * 
     * @param reportObject The ReportObjectType object to render
     * @param topRender The ReportContentRenderer object
     * @param writer The CrystalHtmlWriter object
     * @throws IOException
     * @throws ReportSDKExceptionBase
     */
	void render(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
	{
		BeforeRenderObjectEvent bev = null;
		if ( topRender.hasListener(BeforeRenderObjectEventListener.class) )
		{
			bev = new BeforeRenderObjectEvent(this);
			bev.setObject(reportObject);
			topRender.onBeforeRenderObject(bev);		//will raise event to client if subscribed
		}

		preRender(reportObject, topRender, writer);
        
        BeforeRenderObjectTagEvent ev = null;
        boolean needStyleAttribute = true;
        boolean alwaysNeedAlignAttribute = true;
        boolean needAlignAttributeWhenNoBorders = true;
        boolean needEventAttribute = true;
        boolean needPosSizeAttribute = true;
		if( hasListener(BeforeRenderObjectTagEventListener.class))
		{
			ev = new BeforeRenderObjectTagEvent(this, writer);
			onBeforeRenderObjectTag(ev);		//will raise event to client if subscribed
            //get the properties that will influence the tag styles and config them with the customized values
            needStyleAttribute = ev.getNeedStyleAttribute();
            alwaysNeedAlignAttribute = ev.getAlwaysNeedAlignAttribute();
            needAlignAttributeWhenNoBorders = ev.getNeedAlignAttributeWhenNoBorders();
            needEventAttribute = ev.getNeedEventAttribute();
            needPosSizeAttribute = ev.getNeedPosSizeAttribute();
		}
        
        if(needStyleAttribute) {
            //draw drop shadow for this object if it has adornment
            Adornment obAdornment = reportObject.getAdornment();
            if(obAdornment!=null && obAdornment.hasDropShadow()) {
                if(needPosSizeAttribute && topRender instanceof ReportPageRenderer)
                    renderDropShadow(reportObject, topRender, writer);
            }
        }
		renderId(reportObject, topRender, writer);
		renderContextInfoId(reportObject, topRender, writer);
		if (reportObject.isHighLight())
			writer.addAttribute(HtmlPrintWriterProperty.name, "CrystalHighLighted");
        if(reportObject.getObjectType()!=null) renderObjectType(reportObject, writer);
        if(reportObject.hasHyperLink()) writer.addAttribute(HtmlPrintWriterProperty.url, reportObject.getHyperLink());
        if(isValid(reportObject.getToolTip())) renderToolTip(reportObject, topRender, writer);
        if(needStyleAttribute) renderStyle(reportObject, topRender, needPosSizeAttribute, writer);
        if(alwaysNeedAlignAttribute || needAlignAttributeWhenNoBorders) renderAlignment(reportObject, topRender, writer, alwaysNeedAlignAttribute);
        if(reportObject.isTakeActionEnabled() && topRender.isRenderTakeAction()) renderTakeActionEvents(topRender, writer);
        
        //add client registered event attribute
        if( bev != null && needEventAttribute)
        {
            writeUserAttribute(bev, writer);
        }
		handleNowrap(topRender, reportObject, writer);
		
		//parts renderers (other than smart tag renderers) wrap the object in a td
		if(topRender instanceof ReportPartsRenderer && !(topRender instanceof ReportSmartTagRenderer))
		{
			writer.renderBeginTag(HtmlPrintWriterTag.td);
		}
		else
		{ 
			writer.renderBeginTag(this.getReportObjectTag(reportObject));
		}
			
		//if we have rotation we need an additional div/span that contains the actual content
		if( hasRotation(reportObject))
		{
			renderVerticalStyle(reportObject, topRender, writer);
			writer.renderBeginTag(getReportObjectTag(reportObject));
		}
        renderContent(reportObject, topRender, writer);

		//close the inner div/span if we have rotation
		if (hasRotation(reportObject))
            writer.renderEndTag();
		
        //most objects need the end tag
        if( needRenderEndTag(reportObject) )
        	writer.renderEndTag();

        writer.writeLine();
            
		if (reportObject.isHighLight())
			//draw a hidden div that marks the highlighted position
			renderCrystalHighLightedContainer(reportObject, topRender, writer);
		
		//will raise event to client if subscribed
		if ( topRender.hasListener(AfterRenderObjectEventListener.class) )
		{
			AfterRenderObjectEvent aev = new AfterRenderObjectEvent(this);
			aev.setObject(reportObject);
			topRender.onAfterRenderObject(aev);		
		}
	}

	private void renderContextInfoId(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
    {
		if (reportObject.getFieldValueDataContextIndex() != -1 && topRender instanceof ReportPageRenderer) {
			writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_CONTEXTID, ((ReportPageRenderer)topRender).getNthFieldValueDataContextId(reportObject.getFieldValueDataContextIndex()));
		}
    }

	/**
	 * render a container div with CrystalHighLighted id
	 * @param reportObject
	 * @param topRender
	 * @param writer
	 */
	private void renderCrystalHighLightedContainer(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer) throws  ReportSDKExceptionBase
	{
		writer.addAttribute(HtmlPrintWriterProperty.id, "CrystalHighLighted");
		//write location for highlight
        int[] offsetX = new int[1];
        int[] offsetY = new int[1];
        offsetX[0] = reportObject.getX() + getParentOffsetXInTwips();
        offsetY[0] = reportObject.getY() + getParentOffsetYInTwips();
		
        int[] width = new int[1];
        int[] height = new int[1];
        adjustOffsetAndSizeForAdornments(reportObject, topRender, offsetX, offsetY, width, height);
        
		writer.addStyleAttribute(HtmlPrintWriterStyle.visibility,"hidden");
		writer.writeTwipsPosition(offsetY[0], offsetX[0]);
		writer.renderBeginTag(HtmlPrintWriterTag.div);
		writer.renderEndTag();
	}

	/**
	 * Get the four borders width of report object
	 * @param reportObject
	 * @param zoom The zoom factor
	 * @return int array of the four borders width: top, right, bottom, left(same as CSS definition's 'top right bottom left' order)
	 */
	protected static int [] getReportObjectBordersWidth(ReportObject reportObject, double zoom)
	{
		int[] edgesW = new int[4];
		LineStyle [] lineStyles = new LineStyle[]{reportObject.getAdornment().getTopEdgeStyle(),
				reportObject.getAdornment().getRightEdgeStyle(),
				reportObject.getAdornment().getBottomEdgeStyle(),
				reportObject.getAdornment().getLeftEdgeStyle()};			

		for(int i = 0; i < 4; i++)
		{
			LineStyle style = lineStyles[i];
			if(!isBlankLine(style))
			{
				if(style == LineStyle.doubleLine)
					edgesW[i] += reportObject.getAdornment().getDoubleLineBreadth();
				else if (style == LineStyle.singleLine) {
					edgesW[i] += reportObject.getAdornment().getSingleLineBreadth();
				} else {
					edgesW[i] = (int) (reportObject.getAdornment().getSingleLineBreadth() / zoom);
				}
			}
		}
		return edgesW;
	}

	private void renderTakeActionEvents(ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
	{
		ICrystalCommandBuilder builder = topRender.getCommandBuilder();
        writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONMOUSEOVER, 
        		builder.getCommandString("takeaction_showMenuButton", new String[]{"event", "this", "window", "false"}));
        writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONMOUSEOUT, 
        		builder.getCommandString("takeaction_hideMenuButton", new String[]{"event", "this", "true"}));        	
        writer.addAttribute(HtmlPrintWriterProperty.tabindex, "0");
        writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONFOCUS, 
        		builder.getCommandString("takeaction_showMenuButton", new String[]{"event", "this", "window", "true"}));              
        writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONBLUR, 
        		builder.getCommandString("takeaction_hideMenuButton", new String[]{"event", "this", "true"}));
        writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONKEYUP, 
        		builder.getCommandString("takeaction_accessibleKeyUp", new String[]{"event"}));         	
        writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ARIA_ROLE, "button");
        writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ARIA_ARIA_HASPOPUP, "true");
	}

	
	/**
	 * Render final alignment through style attribute.
	 * @param reportObject The ReportObject object
	 * @param topRender The ReportContentRenderer object
	 * @param writer The CrystalHtmlWriter object
	 * @param bAlwaysNeeded True if the alignment is always needed
	 */
	protected void renderAlignment(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer, boolean bAlwaysNeeded)
	{
		String styleSheetName = reportObject.getStyleSheet();
		boolean bHasStyleSheet = isValid(styleSheetName);

        ReportHTMLRendererOptions.BrowserType eBrowserType = ReportHTMLRendererOptions.BrowserType.Undefined;
        if(null != topRender && null!=topRender.getDevice() )
            eBrowserType= topRender.getDevice().getBrowserType();
        
        Adornment adornment = reportObject.getAdornment();
        boolean bHasBorders = ReportObjectRenderer.hasSomeBorders(adornment);
        //align when always needed and the browser type is known, or when the object has no borders
        if( (bAlwaysNeeded && eBrowserType!= ReportHTMLRendererOptions.BrowserType.Undefined) || !bHasBorders )
        	addHAlignmentStyleAttribute(reportObject, bHasStyleSheet, writer);
	}

	/**
	 * Render inner content of report object.
	 * @param reportObject The ReportObject object
	 * @param topRender The ReportContentRenderer object
	 * @param writer The CrystalHtmlWriter object
	 * @throws IOException
	 * @throws ReportSDKExceptionBase
	 */
	protected void renderContent(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
	{

	}
    
	/**
	 * render the drop shadow for the given object
	 */
	private void renderDropShadow(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer) throws  ReportSDKExceptionBase
	{
        int res = topRender.getScreenResolution();
        double zoom = topRender.getZoomFactor();
        
		int[] offsetX = new int[1];
        int[] offsetY = new int[1];
        int[] width = new int[1];
        int[] height = new int[1];
        offsetX[0] = reportObject.getX() + getParentOffsetXInTwips();
        offsetY[0] = reportObject.getY() + getParentOffsetYInTwips();
        width[0] = reportObject.getWidth();
        height[0] = reportObject.getHeight();
        
        //compensate for the adornment
        adjustOffsetAndSizeForAdornments(reportObject, topRender, offsetX, offsetY, width, height);
        
        int[] borders = getReportObjectBordersWidth(reportObject, topRender.getZoomFactor());
        
        for(int i = 0; i < borders.length; i++) {
            borders[i] = CrystalHtmlTextWriter.twipsToPixels((int)(borders[i]*zoom), res);
        }
        
        int hBorderWidthInPixels = borders[1] + borders[3];
        int vBorderWidthInPixels = borders[0] + borders[2];
        
        int offsetXInPixels = CrystalHtmlTextWriter.twipsToPixels((int) (offsetX[0]*zoom), res);
        int offsetYInPixels = CrystalHtmlTextWriter.twipsToPixels((int) (offsetY[0]*zoom), res);
        int widthInPixels = CrystalHtmlTextWriter.twipsToPixels((int) (width[0]*zoom), res);
        int heightInPixels = CrystalHtmlTextWriter.twipsToPixels((int) (height[0]*zoom), res);
        int dropShadowOffsetInPixels = CrystalHtmlTextWriter.twipsToPixels((int)(DROP_SHADOW_OFFSET*zoom), res);
        
        //need a shadow at the bottom edge
        if (ReportObjectRenderer.hasColor(reportObject.getAdornment().getBorderColor())) {
            writer.addStyleAttribute(HtmlPrintWriterStyle.backgroundColor, reportObject.getAdornment().getBorderColor().toHtml());
            writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_LAYER_BACKGROUND_COLOR, reportObject.getAdornment().getBorderColor().toHtml());
        }
        //in pixels
        writer.addStyleAttribute(HtmlPrintWriterStyle.width, "" + (widthInPixels + hBorderWidthInPixels) + "px");
        writer.addStyleAttribute(HtmlPrintWriterStyle.height, "" + dropShadowOffsetInPixels + "px");
        writer.addStyleAttribute(HtmlPrintWriterStyle.top, "" + (offsetYInPixels + heightInPixels + vBorderWidthInPixels) + "px");
        writer.addStyleAttribute(HtmlPrintWriterStyle.left, "" + (offsetXInPixels + dropShadowOffsetInPixels) + "px");
        writer.addStyleAttribute(HtmlPrintWriterStyle.overflow, "hidden");

        writeClipRect(offsetX[0] + DROP_SHADOW_OFFSET, offsetY[0] + height[0],
        width[0], DROP_SHADOW_OFFSET, writer); //in twips
        writer.renderBeginTag(this.getReportObjectTag(reportObject));
        
        if( needRenderEndTag(reportObject) )
        	writer.renderEndTag();

        //need a shadow at the right edge
        if (ReportObjectRenderer.hasColor(reportObject.getAdornment().getBorderColor())) {
            writer.addStyleAttribute(HtmlPrintWriterStyle.backgroundColor, reportObject.getAdornment().getBorderColor().toHtml());
            writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_LAYER_BACKGROUND_COLOR, reportObject.getAdornment().getBorderColor().toHtml());
        }
        
        writer.addStyleAttribute(HtmlPrintWriterStyle.height, "" + (heightInPixels + vBorderWidthInPixels) + "px");
        writer.addStyleAttribute(HtmlPrintWriterStyle.width, "" + (dropShadowOffsetInPixels) + "px");
        writer.addStyleAttribute(HtmlPrintWriterStyle.top, "" + (offsetYInPixels + dropShadowOffsetInPixels) + "px");
        writer.addStyleAttribute(HtmlPrintWriterStyle.left, "" + (offsetXInPixels + widthInPixels + hBorderWidthInPixels)+ "px");
        writer.addStyleAttribute(HtmlPrintWriterStyle.overflow, "hidden");
        
        writeClipRect(offsetX[0] + width[0], offsetY[0] + DROP_SHADOW_OFFSET, DROP_SHADOW_OFFSET, height[0], writer); //in twips

        writer.renderBeginTag(this.getReportObjectTag(reportObject));

        
        if( needRenderEndTag(reportObject) )
            writer.renderEndTag();
	}

	/**
	 * Write the ReportObject id attribute, if exists
	 * @param reportObject The ReportObject object
	 * @param topRender The ReportContentRenderer object
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void renderId(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
	{
		String id;

        id = getReportObjectID(topRender, reportObject);
        if( id != null && id.length() > 0 )
		{
			 writer.addAttribute(HtmlPrintWriterProperty.id, id);
		}
	}

    /**
     * Gets id to be associated with the report object 
	 * @param topRender
	 * @param reportObject
	 * @return String ID of the report object
	 */
	protected String getReportObjectID(ReportContentRenderer topRender,
                ReportObject reportObject) 
	{
        String id = "";
        String prefix = topRender.getReportObjectIDPrefix();
        if( prefix.length() > 0 ) {
            id = prefix + "-";
        }
        id += reportObject.getName();
        if( id != null && 
        	ReportObjectRenderer.isValid( reportObject.getDataContext()) ) {
            id += "-" + reportObject.getDataContext();
        }
        return id;
	}

	/**
	 * Render the position, size and clip of the object.
	 * @param reportObject The ReportObject object
	 * @param topRenderer The ReportContentRenderer object
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void renderPosSizeAttribute(ReportObject reportObject, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer)
	{
        int[] offsetX = new int[1];
        int[] offsetY = new int[1];
        int[] width = new int[1];
        int[] height = new int[1];
        offsetX[0] = reportObject.getX() + getParentOffsetXInTwips();
        offsetY[0] = reportObject.getY() + getParentOffsetYInTwips();
        width[0] = reportObject.getWidth();
        height[0] = reportObject.getHeight();
 
        adjustOffsetAndSizeForAdornments(reportObject, topRenderer, offsetX, offsetY, width, height);

        writer.writeActualTwipsPositionSize(width[0], height[0], offsetX[0], offsetY[0]);
        int[] bordersWidth = getReportObjectBordersWidth(reportObject, topRenderer.getZoomFactor());
        writeClipRect(offsetX[0], offsetY[0], width[0] + bordersWidth[1] + bordersWidth[3],
                height[0] + bordersWidth[0] + bordersWidth[2], writer);
	}

	/**
	 * Write adornment attributes, such as Background color... etc.
	 * <br>The logic flow is as follow:
	 * <ul>
	 * <li>If the z-index differs from the default, it is written;</li>
	 * <li>If position and size style is needed, <code>renderPosSizeAttribute</code> is called;</li>
	 * <li>If <code>isOverflowHiddenNeeded</code> returns true, overflow is set to hidden;</li>
	 * <li><code>renderStyleForContentContainer</code> is called.</li>
	 * </ul>
	 * @param reportObject The ReportObject object
	 * @param topRender The ReportContentRenderer object
	 * @param bNeedPosSizeAttribute Needs position and size
	 * @param writer The CrystalHtmlWriter object
	 * @throws ReportSDKExceptionBase
	 * @throws IOException
	 */
	protected void renderStyle(ReportObject reportObject, ReportContentRenderer topRender, boolean bNeedPosSizeAttribute, CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase, IOException
	{
		if(m_lZ_Index != DEFAULT_Z_INDEX)
		{
			writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_Z_INDEX, Integer.toString(m_lZ_Index));
		}

		if(bNeedPosSizeAttribute)
			renderPosSizeAttribute(reportObject, topRender, writer);

		if(isOverflowHiddenNeeded(reportObject, topRender))
			writer.addStyleAttribute(HtmlPrintWriterStyle.overflow, "hidden");
			
		renderStyleForContentContainer(reportObject, topRender, writer);
	}

	private void renderVerticalStyle(ReportObject reportObject, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer)
	{
		ReportHTMLRendererOptions.BrowserType eBrowserType = ReportHTMLRendererOptions.BrowserType.Undefined;
		boolean isIE = false;
		
		if(topRenderer instanceof ReportPageRenderer && topRenderer.getDevice() != null)
		{
			eBrowserType = topRenderer.getDevice().getBrowserType();
			isIE = topRenderer.getDevice().isIE();
		}
	
		if( hasRotation(reportObject))
		{
			int[] offsetX = new int[1];
        	int[] offsetY = new int[1];
			int[] width = new int[1];
			int[] height = new int[1];
			offsetX[0] = 0;
			offsetY[0] = 0;
			width[0] = reportObject.getWidth();
			height[0] = reportObject.getHeight();
			
			adjustOffsetAndSizeForAdornments(reportObject, topRenderer, offsetX, offsetY, width, height);
			
			writer.writeTwipsPosition(0,0);
			int rotationAngle = reportObject.getRotation();			
			
			if(isIE)
			{
				writer.writeTwipsSize(width[0], height[0]);
			
				//if the text is right aligned, then the content starts from the lower-right corner and grows to the upper-left corner.
				//That's why need the style attribute 'bt-rl'. Otherwise, 'tb-rl'
				Alignment alignment = reportObject.getHorizontalAlignment();
				if(alignment == Alignment.useDefault)
					alignment = getDefaultHAlignment();
				
				if(alignment == Alignment.right)
					writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_WRITING_MODE, "bt-rl");
				else
					writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_WRITING_MODE, "tb-rl");
				
				
				// if the text is rotated 90 degree, then flip it.
				if(rotationAngle == 90)
					writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_FILTER, "flipv fliph");
			
			}
			else if(eBrowserType == ReportHTMLRendererOptions.BrowserType.Firefox3||
					eBrowserType == ReportHTMLRendererOptions.BrowserType.Safari3)
			{
				//exchange the width and height 
				writer.writeTwipsSize(height[0], width[0]);
				int transformKey = 0;
				int originKey = 0;
				if(eBrowserType == ReportHTMLRendererOptions.BrowserType.Safari3)
				{
					transformKey = CrystalHtmlTextWriter.CRYSTAL_STYLE_WEBKIT_TRANSFORM;
					originKey = CrystalHtmlTextWriter.CRYSTAL_STYLE_WEBKIT_TRANSFORM_ORIGIN;
				}
				else
				{
					transformKey = CrystalHtmlTextWriter.CRYSTAL_STYLE_MOZ_TRANSFORM;
					originKey = CrystalHtmlTextWriter.CRYSTAL_STYLE_MOZ_TRANSFORM_ORIGIN;
				}
				
				if(rotationAngle == 90)
				{
					double heightInPixels = CrystalHtmlTextWriter.twipsToPixels((int) (height[0]*topRenderer.getZoomFactor()), writer.getScreenHRes());
					int halfHeightInPixels =(int)Math.ceil(heightInPixels/2);
					writer.addStyleAttribute(transformKey,"rotate(-90deg)");
					//the rotation origin is at half the rotated dimension on both axes
					writer.addStyleAttribute(originKey, new StringBuilder().append(halfHeightInPixels).append("px").append(" ")
														.append(halfHeightInPixels).append("px").toString());
				}
				else if(rotationAngle == 270)
				{
					double widthInPixels = CrystalHtmlTextWriter.twipsToPixels((int) (width[0]*topRenderer.getZoomFactor()), writer.getScreenHRes());
					int halfWidthInPixels = (int)Math.ceil(widthInPixels/2);
					writer.addStyleAttribute(transformKey, "rotate(90deg)");
					writer.addStyleAttribute(originKey, new StringBuilder().append(halfWidthInPixels).append("px").append(" ")
														.append(halfWidthInPixels).append("px").toString());
				}									
			}			
		}
	}

    /**
     * Write highlight background and adornment style class for this element
     * @param reportObject
     * @param topRenderer
     * @param writer
     * @throws IOException
     * @throws ReportSDKExceptionBase
     */
	private void renderStyleForContentContainer (
            ReportObject reportObject, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{
        String styleSheetName = reportObject.getStyleSheet();

        if (reportObject.isHighLight())
        {
	        writer.addStyleAttribute(HtmlPrintWriterStyle.backgroundColor, HighLightColor.toHtml());
            writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_LAYER_BACKGROUND_COLOR, HighLightColor.toHtml());
        }

        //Use class if available for adornment
		addAdornmentClassAttribute(reportObject, styleSheetName,
				topRenderer.getAdornmentManager(), topRenderer, writer);
	}

	

	/**
	 * Write title attribute to make tool tip for given object.
	 * @param reportObject The ReportObject object
	 * @param topRender The ReportContentRenderer object
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void renderToolTip(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
	{
		writer.addAttribute(HtmlPrintWriterProperty.title, reportObject.getToolTip());
	}

	/**
	 * Write object type as attribute.
	 * @param reportObject The ReportObject object
	 * @param writer The CrystalHtmlWriter object
	 */
	protected void renderObjectType(ReportObject reportObject, CrystalHtmlTextWriter writer)
	{
		writer.addAttribute(HtmlPrintWriterProperty.type, reportObject.getObjectType().toString());
	}

	/**
	 * Reset the data members.
	 */
	protected void reset()
	{
		m_lParentOffsetXInTwips = 0;
		m_lParentOffsetYInTwips = 0;
		m_lSectionOffsetXInPageInTwips = 0;
		m_lSectionOffsetYInPageInTwips = 0;
		m_lClipXInTwips = 0;
		m_lClipYInTwips = 0;
		m_lZ_Index = DEFAULT_Z_INDEX;
		m_SectionBackColor = null;
		_events = null;
	}


	/**
	 * Set the bottom location of the parent page to draw object inside the page.
	 * @param value The bottom location of the parent page(in twips)
	 */
	void setBottomClipInTwips(int value)
	{
		m_lClipYInTwips = value;
	}

	void setEvents(Hashtable value)
	{
		_events = value;
	}

	void setParentOffsetXInTwips(int value)
	{
		m_lParentOffsetXInTwips = value;
	}

	void setParentOffsetYInTwips(int value)
	{
		m_lParentOffsetYInTwips = value;
	}

	/**
	 * Set the right location of the parent page to draw object inside the page.
	 * @param value The right location of the parent page(in twips)
	 */
	void setRightClipInTwips(int value)
	{
		m_lClipXInTwips = value;
	}

	/**
	 * The background color of the parent section to be used for transparent objects such as Line and Box.
	 * @param value The color
	 */
	void setSectionBackColor(CrColor value)
	{
		m_SectionBackColor = value;
	}

	void setSectionOffsetXInPage(int value)
	{
		m_lSectionOffsetXInPageInTwips = value;
	}

	void setSectionOffsetYInPage(int value)
	{
		m_lSectionOffsetYInPageInTwips = value;
	}

	void setZ_Index(int value)
	{
		m_lZ_Index = value;
	}

	/**
	 * Write background color, background picture and border attributes of the adornment.
	 * @param reportObject The ReportObject to check
	 * @param bHasStyleSheet True if there is user style sheet specified
	 * @param topRenderer The ReportContentRenderer object
	 * @param writer The CrystalHtmlWriter object
	 * @throws IOException
	 * @throws ReportSDKExceptionBase
	 */
	private void writeAdornment(ReportObject reportObject, boolean bHasStyleSheet, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
	{
    	Adornment adornment = reportObject.getAdornment();
    	
		addBackgroundColorAttribute(adornment, bHasStyleSheet, writer);

		addBackgroundPictureAttribute(reportObject, topRenderer, writer);
    	
		if(hasSomeBorders(adornment))
            addBorderAttributes(adornment,  bHasStyleSheet, writer);
	}

	/**
	 * Write style attribute for clip: clip:rect(top,right,bottom,left).
	 * @param offsetX The left position of clip(in twips)
	 * @param offsetY The top position of clip(in twips)
	 * @param width The width of clip(in twips)
	 * @param height The height of clip(in twips)
	 * @param writer The CrystalHtmlWriter object
	 */
	private void writeClipRect(int offsetX, int offsetY, int width, int height, CrystalHtmlTextWriter writer)
	{
		if (offsetX + width > getRightClipInTwips() || offsetY + height > getBottomClipInTwips())
		{
			if (offsetX > getRightClipInTwips() || offsetY > getBottomClipInTwips())
				writer.writeTwipsClipRect( 0, 0, 0, 0);
			else
			{
				int bottom = (getBottomClipInTwips()) > (offsetY + height) ? (height+ONE_PIXEL) : (getBottomClipInTwips()) - offsetY;
				int right = (getRightClipInTwips()) > (offsetX + width) ? (width+ONE_PIXEL) : (getRightClipInTwips()) - offsetX;
				writer.writeTwipsClipRect( 0, 0, bottom, right);
			}
		}
	}

	/**
	 * add the styles for FontColor object.
	 * @param fontColor The FontColor object
	 * @param writer The CrysatalHtmlWriter object
	 */
	void writeFont(FontColor fontColor, CrystalHtmlTextWriter writer)
	{
		writer.writeStyleInPoints(HtmlPrintWriterStyle.fontSize, fontColor.getFontSize());

		if (hasColor(fontColor.getColor()))
			writer.addStyleAttribute(HtmlPrintWriterStyle.color, fontColor.getColor().toHtml());

		if(fontColor.getFaceName()!=null && fontColor.getFaceName().length()>0)
			writer.addStyleAttribute(HtmlPrintWriterStyle.fontFamily, fontColor.getFaceName());

		if(fontColor.getWeight() > FW_MEDIUM)
			writer.addStyleAttribute(HtmlPrintWriterStyle.fontWeight, "bold");
		else
			writer.addStyleAttribute(HtmlPrintWriterStyle.fontWeight, "normal");

		if(fontColor.isItalic())
			writer.addStyleAttribute(HtmlPrintWriterStyle.fontStyle, "italic");

		if(fontColor.isUnderlined())
			writer.addStyleAttribute(HtmlPrintWriterStyle.textDecoration, "underline");

		if(fontColor.isStrikeOut())
			writer.addStyleAttribute(HtmlPrintWriterStyle.textDecoration, "line-through");
	}

	/**
	 * Write tag attr for overridden font properties.
	 * @param fontColor The FontColor object
	 * @param bHasStyleSheet True if there is user style sheet specified
	 * @param writer The CrysatalHtmlWriter object
	 * @return true if a font tag is needed
	 */
	protected boolean writeOverrideFontAttributes(FontColor fontColor, boolean bHasStyleSheet, CrystalHtmlTextWriter writer)
	{
		boolean	bNeedFontTag = false;

		if(bHasStyleSheet)
		{
			if(fontColor.isOverridden(OverriddenProperty.fontColor_Color) && ReportObjectRenderer.hasColor(fontColor.getColor()))
			{
				writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_COLOR, fontColor.getColor().toHtml());
				bNeedFontTag = true;
			}

			if(fontColor.isOverridden(OverriddenProperty.fontColor_Font))
			{
				writer.addAttribute(HtmlPrintWriterProperty.size, Integer.toString(CrystalHtmlTextWriter.twipsToHTML32FontSize(fontColor.getFontSize())));
				writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_FACE, fontColor.getFaceName());
				bNeedFontTag = true;
			}
		}

		return bNeedFontTag;
	}

	/**
	 * write empty table and empty tr.
	 * @param tableWidth
	 * @param writer
	 */
	protected final void writeTableAndTr(int tableWidth, CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase
	{
		writer.addAttribute(HtmlPrintWriterProperty.cellpadding, "0");
		writer.addAttribute(HtmlPrintWriterProperty.cellspacing, "0");

		writer.renderBeginTag(HtmlPrintWriterTag.table);
		writer.renderBeginTag(HtmlPrintWriterTag.tr);
	}

	/**
	 * write BeforeRenderObjectEvent registered event attribute
	 * @param ev
	 * @param writer
	 */
	static void writeUserAttribute(BeforeRenderObjectEvent ev, CrystalHtmlTextWriter writer)
	{
        if( ev.getOnClickHandler() != null)
        {
            writer.addAttribute(HtmlPrintWriterProperty.onclick, ev.getOnClickHandler());
        }
        if( ev.getOnContextMenuHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONCONTEXTMENU, ev.getOnContextMenuHandler());
        }
        if( ev.getOnDBClickHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONDBCLICK, ev.getOnDBClickHandler());
        }
        if( ev.getOnMouseDownHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONMOUSEDOWN, ev.getOnMouseDownHandler());
        }
        if( ev.getOnMouseEnterHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONMOUSEENTER, ev.getOnMouseEnterHandler());
        }
        if( ev.getOnMouseLeaveHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONMOUSELEAVE, ev.getOnMouseLeaveHandler());
        }
        if( ev.getOnMouseMoveHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONMOUSEMOVE, ev.getOnMouseMoveHandler());
        }
        if( ev.getOnMouseOutHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONMOUSEOUT, ev.getOnMouseOutHandler());
        }
        if( ev.getOnMouseOverHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONMOUSEOVER, ev.getOnMouseOverHandler());
        }
        if( ev.getOnMouseUpHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONMOUSEUP, ev.getOnMouseUpHandler());
        }
        if( ev.getOnSelectHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONSELECT, ev.getOnSelectHandler());
        }
        if( ev.getOnSelectionChangeHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONSELECTCHANGE, ev.getOnSelectionChangeHandler());
        }
        if( ev.getOnSelectStartHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONSELECTSTART, ev.getOnSelectStartHandler());
        }
        if( ev.getOnDragHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONDRAG, ev.getOnDragHandler());
        }
        if( ev.getOnDragStartHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONDRAGSTART, ev.getOnDragStartHandler());
        }
        if( ev.getOnDragEndHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONDRAGEND, ev.getOnDragEndHandler());
        }
        if( ev.getOnDragEnterHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONDRAGENTER, ev.getOnDragEnterHandler());
        }
        if( ev.getOnDragLeaveHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONDRAGLEAVE, ev.getOnDragLeaveHandler());
        }
        if( ev.getOnDragOverHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONDRAGOVER, ev.getOnDragOverHandler());
        }		
        if( ev.getOnKeyDownHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONKEYDOWN, ev.getOnKeyDownHandler());
        }
        if( ev.getOnKeyUpHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONKEYUP, ev.getOnKeyUpHandler());
        }
        if( ev.getOnKeyPressHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONKEYPRESS, ev.getOnKeyPressHandler());
        }        
        if( ev.getOnFocusHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONFOCUS, ev.getOnFocusHandler());
        }
        if( ev.getOnFocusInHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONFOCUSIN, ev.getOnFocusInHandler());
        }
        if( ev.getOnFocusOutHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONFOCUSOUT, ev.getOnFocusOutHandler());
        }        
        if( ev.getOnStopHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONSTOP, ev.getOnStopHandler());
        }          
        if( ev.getOnBlurHandler() != null)
        {
            writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_ONBLUR, ev.getOnBlurHandler());
        }        
	}
	
	protected boolean isNoWrapNeeded( ReportContentRenderer topRender,
									  ReportObject reportObject)
	{
		//if the object's alignment is justified we avoid nowrap
		//on report pages; other renderers never need nowrap
		if( topRender instanceof ReportPageRenderer )
		{
			return !(reportObject.getHorizontalAlignment().equals(Alignment.justified));
		}
		else
			return false;
	}

    /**
     * Some objects need to set overflow=hidden.
     * To use it, just override this method and return true when you want this behavior for a particular object.
     * @return true if overflow=hidden is needed
     */
	protected boolean isOverflowHiddenNeeded(ReportObject reportObject, ReportContentRenderer topRender)
	{
        return false;
	}

	/**
	 * Determine if the object has rotation or not
	 * @return true if the object is rotated by 90 or 270 degrees
	 */
	protected boolean hasRotation(ReportObject reportObject)
	{
		int rotation = reportObject.getRotation();
		return rotation == 90 || rotation == 270;
	}

	/**
	 * Called before writing the opening tag of the object
	 * @param topRender
	 * @param reportObject
	 * @param writer
	 */
	protected void handleNowrap(ReportContentRenderer topRender,
								ReportObject reportObject,
								CrystalHtmlTextWriter writer)
	{
		if( isNoWrapNeeded(topRender, reportObject) )
		{
			writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_WHITE_SPACE, "nowrap");
		}		
	}

	/**
	 * Encode text with html encoding. 
	 * @param textToEncode The text to encode
	 * @param alignment The textObject alignment
	 * @return the encoded text
	 */
	protected String encodeHTML(String textToEncode, Alignment alignment)
	{
		boolean isEncodeSpace = true;
		
		// spaces are not encoded when the alignment is justified
		if(alignment!=null && alignment.equals(Alignment.justified))
			isEncodeSpace = false;
 
         return RenderingHelper.encodeHTML(textToEncode, isEncodeSpace);
	}
}
