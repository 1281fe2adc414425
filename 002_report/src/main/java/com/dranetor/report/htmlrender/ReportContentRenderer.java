/*
 * Turns report content into HTML fragments for several output schemas. It picks a renderer for
 * each report object from the object's type value, the output schema, the device's browser type
 * and which renderer subclass is asking. For html40 it also builds the style block and the graph
 * drilldown script that go with the content. createStyle creates the shared contentState on first
 * use, feeds it each content object and emits CSS. createScript reads the same state, so an html40
 * page that collected no content gets no script only after createStyle has run.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Chart;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Renders report content such as pages and report parts.
 */
public class ReportContentRenderer extends ReportRendererBase
{
	/**
	 * Shared by createStyle, createScript and the styler getters. It stays null until createStyle
	 * runs under html40; while it is null the getters return null and createScript still emits the
	 * script.
	 */
	protected ContentState contentState = null;
	/**
	 * Null is reported as an empty string by getPostBackControlID.
	 */
	private String postBackControlID = null;
	/**
	 * Used only when non-empty; otherwise the name is derived from the post-back control ID.
	 */
	private String graphDrilldownFunctionName = null;
	private String imageOutputDirectory = null;
	private String imageFilePrefix = null;
	/**
	 * Starts at 1.0 and is given to the style writer. It is also written as the divisor {4} in the
	 * drilldown coordinate formula, so a zero makes the browser script divide by zero.
	 */
	private double zoomFactor = 1.0;

	// declare constants
	private static final String CRYSTAL_STYLE_CSS = 
			"    div.crystalstyle div {position:absolute; z-index:25}\r\n" +
			"    a {text-decoration:none}\r\n" +
			"    a img {border-style:none; border-width:0}\r\n";

	/**
	 * Used only for a device with browser type 0; positions every div on the page absolutely.
	 */
	private static final String DEFAULT_STYLE_CSS = 
			"    div {position:absolute; z-index:25}\r\n" +
			"    a {text-decoration:none}\r\n" +
			"    a img {border-style:none; border-width:0}\r\n";

	/**
	 * MessageFormat pattern: doubled quotes stand for one quote and '{' for a literal brace,
	 * leaving {0} to {4} as the only placeholders.
	 */
	private static final String GRAPH_DRILLDOWN_IE_TEMPLATE = 
			"    <script>\r\n" +
			"\t\tie4up=false;\r\n" +
			"\t\tvar agt = navigator.userAgent.toLowerCase();\r\n" +
			"\t\tvar major = parseInt(navigator.appVersion);\r\n" +
			"\t\tif ((agt.indexOf(''msie'') != -1) && (major >= 4))\r\n" +
			"\t\t\tie4up = true;\r\n" +
			" </script>\r\n" +
			"\t<script language=\"javascript\">\r\n" +
			"\t\t<!--\r\n" +
			"\t\tfunction {0}(event, name, brch, offsetX, offsetY, pageNumber, nextpart) '{'\r\n" +
			"\t\tif (ie4up)\r\n" +
			"\t\t\t{1} ''name='' + name + ''&brch='' + brch + ''&coord='' + (event.offsetX*{2} / {4} +parseInt(offsetX)) + ''-'' + (event.offsetY*{2} / {4} +parseInt(offsetY)) + ''&pagenumber='' + pageNumber + ''&nextpart='' + nextpart{3}\r\n" +
			"\t\telse";

	/**
	 * Completes the else branch of the function, taking coordinates from layerX and layerY where
	 * the IE branch uses offsetX and offsetY.
	 */
	private static final String GRAPH_DRILLDOWN_LAYER_TEMPLATE = 
			"\r\n" +
			"\t\t\t{1}''name='' + name + ''&brch='' + brch + ''&coord='' + (event.layerX*{2} / {4} +parseInt(offsetX)) + ''-''  + (event.layerY*{2} / {4} +parseInt(offsetY)) + ''&pagenumber='' + pageNumber + ''&nextpart='' + nextpart{3}\r\n" +
			"\t\t'}'\r\n" +
			"\t\t// -->\r\n" +
			"\t</script>\r\n";

	/**
	 * Scrolls to the element named CrystalHighLighted by adding up offsetTop along its chain of
	 * offset parents, and does so only when ie4up is true.
	 */
	private static final String DEFAULT_SCRIPT = 
			"\r\n" +
			"    <script>\r\n" +
			"  function CrystalDoOnLoad() \r\n" +
			" { if(ie4up) { if(document.all.CrystalHighLighted != null){ var offset = document.all.CrystalHighLighted.offsetTop; var myOffsetParent = document.all.CrystalHighLighted.offsetParent; while( myOffsetParent ) { offset += myOffsetParent.offsetTop; myOffsetParent = myOffsetParent.offsetParent; }  window.scrollTo( 0, offset);}} \r\n" +
			" } \r\n" +
			" </script>";

	
	/**
	 * Returns the drilldown script for html40 and an empty string for any other schema.
	 */
	protected String createScript(Object content)
	{
		String result = "";
		if (getOutputSchema() == HtmlOutputSchema.html40)
		{
			Object height = null;
			Object width = null;

			// Rounds 10000 divided by the DPI-scaled 10000 to the nearest integer by adding 0.5
			// and truncating; a scaled value of 4000 gives 2.5 + 0.5 = 3.
			int iScalingFactor = (int) (10000.0 / HtmlRenderWriter.getDpiScale(10000) + 0.5);

			// safety check
			if (contentState != null && !contentState.hasContent())
			{
				// A content state that exists but holds no content needs no script; a null state
				// is not treated as empty.
				return "";
			}

			String commandPrefix = getCommandPrefix();
			String funcPrefix = "";
			if (commandPrefix != null && commandPrefix.length() > 0)
			{
				// The prefix loses its last character before it becomes {1}; a five-character
				// prefix keeps its first four.
				funcPrefix = commandPrefix.substring(0, commandPrefix.length() - 1); // drop the last character
			}

			String commandSuffix = getCommandSuffix();
			String funcSuffix = "";
			if (commandSuffix != null && commandSuffix.length() > 0)
			{
				// The suffix loses its first character before it becomes {3}, the text after the
				// query string.
				funcSuffix = commandSuffix.substring(1); // drop the first character
			}
			// Both halves get the same arguments: {0} function name, {1} prefix, {2} scaling
			// factor, {3} suffix, {4} zoom. With a click at event offsetX 50, factor 3, zoom 1.5
			// and an offsetX argument of 10, the browser reports 50*3/1.5+10 = 110.
			String tmp1 = MessageFormat.format(getGraphDrilldownIeTemplate(), 
												getGraphDrilldownFunctionName(), 
												funcPrefix, 
												Integer.toString(iScalingFactor),
												funcSuffix, 
												Double.toString(getZoomFactor()));
			String tmp2 = MessageFormat.format(getGraphDrilldownLayerTemplate(), 
												getGraphDrilldownFunctionName(), 
												funcPrefix, 
												Integer.toString(iScalingFactor),
												funcSuffix, 
												Double.toString(getZoomFactor()));
			// The IE part ends in an open else, so the layer part must follow it directly; the
			// onload script comes last.
			result = tmp1 + tmp2 + getDefaultScript3();
		}
		return result;
	}

	/**
	 * Returns a style block for html40 and an empty string for any other schema.
	 */
	protected String createStyle(Object content) throws IOException
	{
		String result = "";
		if (getOutputSchema() == HtmlOutputSchema.html40)
		{
			// initialize content state
			if (contentState == null)
			{
				// Runs on the first call only; the state starts with the adornment and font flags
				// set and later calls reuse it.
				int initialFlag = ContentState.Flags.adornmentFlag.value()
								| ContentState.Flags.fontFlag.value();
				contentState = new ContentState(initialFlag);
			}
	
			// create style definition for content
			contentState.addContent(content);
			// Each call uses a fresh writer with the current zoom; it is handed to the content
			// state and then read back as the generated style text.
			HtmlRenderWriter writer = new HtmlRenderWriter(HtmlOutputSchema.html40);
			writer.setZoom(getZoomFactor());
			contentState.setWriter(writer);
			
			StringBuffer sb = new StringBuffer();
			
			if (contentState.hasContent())
			{
				// get style string
				String style = writer.toString();
				
				// emit needed style definition
				sb.append("\r\n<style>");
				
				// emit the base styles, chosen by the device's browser type
				if (getDevice() != null && getDevice().getBrowserType() == 0) 
				{
					// Browser type 0 gets the page-wide div rules; a missing device or any other
					// type gets the crystalstyle rules.
					if (getDefaultStyleCss() != null)
						sb.append(getDefaultStyleCss());
				}
				else 
				{
					if (getCrystalStyleCss() != null)
						sb.append(getCrystalStyleCss());
				}
				
				// append definitions generated by object renderers
				if (style != null)
				{
					sb.append(style);
				}
				sb.append("</style>");
				
				// Clears the emitted flag on the shared state after a full style block is built.
				contentState.setEmitted(false);
			}
			else // emit only the generated definitions, if there are any
			{
				// Without content the base CSS is left out, and a null or empty style string
				// yields no style tag, so the result is empty.
				String style = writer.toString();
				if (style != null && (style.length() > 0))
				{
					sb.append("\r\n<style>");
					sb.append(style);
					sb.append("</style>");
				}
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Returns an object renderer for the specified object type.
	 * @param obj the report object to render
	 * @param renderer the content renderer whose output schema and type decide the choice
	 * @return ReportObjectRenderer
	 */
	ReportObjectRenderer getObjectRenderer(ReportObject obj, ReportContentRenderer renderer)
	{
		ReportObjectRenderer objRenderer = null;
		// Chooses by the object's type value; a value with no case, such as 14, gets the generic
		// report object renderer.
		switch (obj.getObjectType().value())
		{
		default:
			objRenderer = getRenderer(REPORT_OBJECT_RENDERER_CLASS);
			break;

		case 1:
		case 2:
			// Cases 1 through 8 follow one pattern. html40 or html32 take the default-browser
			// renderer when the device's browser type is 0 and the HTML renderer otherwise. chtml
			// and every other schema take the plain renderer.
			if (renderer.getOutputSchema() == HtmlOutputSchema.html40
					|| renderer.getOutputSchema() == HtmlOutputSchema.html32)
			{
				if (renderer != null && renderer.getDevice() != null 
						&& renderer.getDevice().getBrowserType() == 0)
				{
					objRenderer = 
						(DefaultBrowserFieldRenderer)getRenderer(DEFAULT_BROWSER_FIELD_RENDERER_CLASS);
				}
				else
				{
					objRenderer = 
						(HtmlFieldRenderer)getRenderer(HTML_FIELD_RENDERER_CLASS);
				}
			}
			else if (renderer.getOutputSchema() == HtmlOutputSchema.chtml)
			{
				objRenderer = 
					(PlainFieldRenderer)getRenderer(PLAIN_FIELD_RENDERER_CLASS);
			}
			else
			{
				objRenderer =
					(PlainFieldRenderer)getRenderer(PLAIN_FIELD_RENDERER_CLASS);
			}
			break;
		case 3:
		case 4:
			if (renderer.getOutputSchema() == HtmlOutputSchema.html40
					|| renderer.getOutputSchema() == HtmlOutputSchema.html32)
			{
				if (renderer != null && renderer.getDevice() != null 
						&& renderer.getDevice().getBrowserType() == 0)
				{
					objRenderer = 
						(DefaultBrowserNumericFieldRenderer)getRenderer(DEFAULT_BROWSER_NUMERIC_FIELD_RENDERER_CLASS);
				}
				else
				{
					objRenderer = 
						(HtmlNumericFieldRenderer)getRenderer(HTML_NUMERIC_FIELD_RENDERER_CLASS);
				}
			}
			else if (renderer.getOutputSchema() == HtmlOutputSchema.chtml)
			{
				objRenderer =
					(PlainNumericFieldRenderer)getRenderer(PLAIN_NUMERIC_FIELD_RENDERER_CLASS);
			}
			else
			{
				objRenderer =
					(PlainNumericFieldRenderer)getRenderer(PLAIN_NUMERIC_FIELD_RENDERER_CLASS);
			}
			break;

		case 5:
		case 6:
			if (renderer.getOutputSchema() == HtmlOutputSchema.html40
					|| renderer.getOutputSchema() == HtmlOutputSchema.html32)
			{
				if (renderer != null && renderer.getDevice() != null 
						&& renderer.getDevice().getBrowserType() == 0)
				{
					objRenderer = 
						(DefaultBrowserTextRenderer)getRenderer(DEFAULT_BROWSER_TEXT_RENDERER_CLASS);
				}
				else
				{
					objRenderer =
						(HtmlTextRenderer)getRenderer(HTML_TEXT_RENDERER_CLASS);
				}
			}
			else if (renderer.getOutputSchema() == HtmlOutputSchema.chtml)
			{
				objRenderer =
					(PlainTextRenderer)getRenderer(PLAIN_TEXT_RENDERER_CLASS);
			}
			else
			{
				objRenderer =
					(PlainTextRenderer)getRenderer(PLAIN_TEXT_RENDERER_CLASS);
			}
			break;

		case 7:
		case 8:
			if (renderer.getOutputSchema() == HtmlOutputSchema.html40
					|| renderer.getOutputSchema() == HtmlOutputSchema.html32)
			{
				if (renderer != null && renderer.getDevice() != null 
						&& renderer.getDevice().getBrowserType() == 0)
				{
					objRenderer = 
						(DefaultBrowserTextFieldRenderer)getRenderer(DEFAULT_BROWSER_TEXT_FIELD_RENDERER_CLASS);
				}
				else
				{
					objRenderer =
						(HtmlTextFieldRenderer)getRenderer(HTML_TEXT_FIELD_RENDERER_CLASS);
				}
			}
			else if (renderer.getOutputSchema() == HtmlOutputSchema.chtml)
			{
				objRenderer = 
					(PlainTextFieldRenderer)getRenderer(PLAIN_TEXT_FIELD_RENDERER_CLASS);
			}
			else
			{
				objRenderer =
					(PlainTextFieldRenderer)getRenderer(PLAIN_TEXT_FIELD_RENDERER_CLASS);
			}
			break;

		case 9:
			// Only html40 tells page renderers from other renderers; html32 gets its own subreport
			// renderer and other schemas the generic one.
			if (renderer.getOutputSchema() == HtmlOutputSchema.html40)
			{
				// rendering directly within a page differs from rendering elsewhere
				if (renderer instanceof ReportPageRenderer)
					objRenderer = 
						(PageSubreportObjectRenderer)getRenderer(PAGE_SUBREPORT_OBJECT_RENDERER_CLASS);
				else
					objRenderer = 
						(SubreportObjectRenderer)getRenderer(SUBREPORT_OBJECT_RENDERER_CLASS);
			}

			else if (renderer.getOutputSchema() == HtmlOutputSchema.html32)
			{
				objRenderer =
					(Html32SubreportRenderer)getRenderer(HTML32_SUBREPORT_RENDERER_CLASS);
			}

			else
			{
				objRenderer = getRenderer(REPORT_OBJECT_RENDERER_CLASS);
			}
			break;

		case 16:
			// html40 on a page renderer gets the full grid renderer, and chtml or wml gets the
			// generic one. html32, or a parts renderer under any schema other than chtml and wml,
			// gets the 32 variant.
			if (renderer.getOutputSchema() == HtmlOutputSchema.html40
				&& renderer instanceof ReportPageRenderer)
			{
				objRenderer = 
					(OlapGridObjectRenderer)getRenderer(OLAP_GRID_OBJECT_RENDERER_CLASS);
			}
			else if (renderer.getOutputSchema() == HtmlOutputSchema.chtml
						|| renderer.getOutputSchema() == HtmlOutputSchema.wml)
			{
				objRenderer = getRenderer(REPORT_OBJECT_RENDERER_CLASS);
			}
			else if (renderer.getOutputSchema() == HtmlOutputSchema.html32
				|| renderer instanceof ReportPartsRenderer)
			{
				objRenderer =
					(OlapGridObjectRenderer32)getRenderer(OLAP_GRID_OBJECT_RENDERER_32_CLASS);
			}
			else
			{
				objRenderer = getRenderer(REPORT_OBJECT_RENDERER_CLASS);
			}
			break;
		case 11:
		case 13:
			// Objects with type value 11 or 13 must be Chart instances, or this cast throws
			// ClassCastException.
			Chart chart = (Chart)obj;
			// A hyperlink or report-part bookmark turns off drilldown, and such a chart always
			// reaches the image renderer below.
			boolean hasLink = chart.hasHyperLink() || chart.hasReportPartBookmark();
			// add chart drilldown
			if (!hasLink && renderer.getEnableDrilldown() && chart.canDrilldown())
			{
				if (renderer.getOutputSchema() == HtmlOutputSchema.html40)
				{
					if (renderer instanceof ReportPageRenderer)
					{
						objRenderer = 
							(PageGraphObjectRenderer)getRenderer(PAGE_GRAPH_OBJECT_RENDERER_CLASS);
					}
					else if (renderer instanceof ReportPartsRenderer)
					{
						objRenderer = 
							(PartGraphObjectRenderer)getRenderer(PART_GRAPH_OBJECT_RENDERER_CLASS);
					}
					else
					{
						objRenderer = 
							(GraphObjectRenderer)getRenderer(GRAPH_OBJECT_RENDERER_CLASS);
					}
					// This break leaves the switch; a drilldown chart under any other schema falls
					// through to the link test.
					break;
				}
				// can't do drilldown on non-html, flow down to test for link
			}
			// test for link
			if (!hasLink && renderer.getOutputSchema() != HtmlOutputSchema.html32 && renderer.getOutputSchema() != HtmlOutputSchema.html40)
			{
				// Reached only without a link and outside html32 and html40. crsmartTag gets the
				// smart tag renderer, and chtml or any other schema the basic graphic renderer;
				// html32 and html40 go to the image renderer.
				if (renderer.getOutputSchema() == HtmlOutputSchema.chtml)
				{
					objRenderer =
					(BasicGraphicRenderer)getRenderer(BASIC_GRAPHIC_RENDERER_CLASS);
				}
				else if (renderer.getOutputSchema() == HtmlOutputSchema.crsmartTag)
				{
					objRenderer =
					(SmartTagImageObjectRenderer)getRenderer(SMARTTAG_IMAGE_OBJECT_RENDERER_CLASS);
				}
				else
				{
					objRenderer =
					(BasicGraphicRenderer)getRenderer(BASIC_GRAPHIC_RENDERER_CLASS);
				}
			}
			else
			{
				objRenderer = (ImageObjectRenderer)getRenderer(IMAGE_OBJECT_RENDERER_CLASS);
			}
			break;
		case 10:
		case 12:
			// Both HTML schemas use the image renderer, crsmartTag the smart tag renderer and
			// every other schema the basic graphic renderer.
			if (renderer.getOutputSchema() == HtmlOutputSchema.html40)
			{
				objRenderer = (ImageObjectRenderer)getRenderer(IMAGE_OBJECT_RENDERER_CLASS);
			}
			else if (renderer.getOutputSchema() == HtmlOutputSchema.html32)
			{
				objRenderer = (ImageObjectRenderer)getRenderer(IMAGE_OBJECT_RENDERER_CLASS);
			}
			else if (renderer.getOutputSchema() == HtmlOutputSchema.crsmartTag)
			{
				objRenderer =
					(SmartTagImageObjectRenderer)getRenderer(SMARTTAG_IMAGE_OBJECT_RENDERER_CLASS);
			}
			else if (renderer.getOutputSchema() == HtmlOutputSchema.chtml)
			{
				objRenderer =
					(BasicGraphicRenderer)getRenderer(BASIC_GRAPHIC_RENDERER_CLASS);
			}
			else
			{
				objRenderer =
					(BasicGraphicRenderer)getRenderer(BASIC_GRAPHIC_RENDERER_CLASS);
			}
			break;
		case 15:
			// Same choice as the case 16 grid: full renderer for html40 on a page renderer,
			// generic for chtml or wml, and the 32 variant for html32 or a parts renderer.
			if (renderer.getOutputSchema() == HtmlOutputSchema.html40
				&& renderer instanceof ReportPageRenderer)
			{
				objRenderer =
					(GridObjectRenderer)getRenderer(GRID_OBJECT_RENDERER_CLASS);
			}
			// cannot render in other renderers for now...
			else if (renderer.getOutputSchema() == HtmlOutputSchema.chtml
						|| renderer.getOutputSchema() == HtmlOutputSchema.wml)
			{
				objRenderer = getRenderer(REPORT_OBJECT_RENDERER_CLASS);
			}
			else if (renderer.getOutputSchema() == HtmlOutputSchema.html32
				|| renderer instanceof ReportPartsRenderer)
				
			{
				objRenderer =
					(GridObjectRenderer32)getRenderer(GRID_OBJECT_RENDERER_32_CLASS);
			}
			else // for other renderers or html
			{
				objRenderer = getRenderer(REPORT_OBJECT_RENDERER_CLASS);
			}
			break;
		}
		// Each branch above assigns the result of getRenderer.
		return objRenderer;
	}

	/**
	 * An ID of main:viewer gives doGraphDrilldown_main_viewer; a null ID gives doGraphDrilldown_
	 * because getPostBackControlID turns null into an empty string.
	 */
	private String buildGraphDrilldownFunctionName()
	{
		// derived from the post back control ID, with ':' replaced by '_'
		return 
			StringReplacer.replace("doGraphDrilldown" + "_" + getPostBackControlID(), ":", "_");		
	}

	
	/**
	 * Return the adornment styler.
	 */
	public AdornmentStyler getAdornmentManager()
	{
		// Both styler getters return null until createStyle has created the content state.
		if (contentState != null)
			return contentState.getAdornmentStyler();
		return null;
	}

	/**
	 * returns the first part of the graph drilldown script template,
	 * which includes the Internet Explorer branch
	 */
	String getGraphDrilldownIeTemplate()
	{
		// Same text as GRAPH_DRILLDOWN_IE_TEMPLATE. The user-agent test sets ie4up, which the
		// drilldown function and CrystalDoOnLoad then read.
		return 
			"    <script>\r\n" +
			"\t\tie4up=false;\r\n" +
			"\t\tvar agt = navigator.userAgent.toLowerCase();\r\n" +
			"\t\tvar major = parseInt(navigator.appVersion);\r\n" +
			"\t\tif ((agt.indexOf(''msie'') != -1) && (major >= 4))\r\n" +
			"\t\t\tie4up = true;\r\n" +
			" </script>\r\n" +
			"\t<script language=\"javascript\">\r\n" +
			"\t\t<!--\r\n" +
			"\t\tfunction {0}(event, name, brch, offsetX, offsetY, pageNumber, nextpart) '{'\r\n" +
			"\t\tif (ie4up)\r\n" +
			"\t\t\t{1} ''name='' + name + ''&brch='' + brch + ''&coord='' + (event.offsetX*{2} / {4} +parseInt(offsetX)) + ''-'' + (event.offsetY*{2} / {4} +parseInt(offsetY)) + ''&pagenumber='' + pageNumber + ''&nextpart='' + nextpart{3}\r\n" +
			"\t\telse";
	}
	/**
	 * returns the rest of the graph drilldown script template,
	 * which includes the branch for other browsers
	 */
	String getGraphDrilldownLayerTemplate()
	{
		// Must be formatted with the same arguments as the IE template, since it completes the
		// else branch and closes the function and the script.
		return 
			"\r\n" +
			"\t\t\t{1}''name='' + name + ''&brch='' + brch + ''&coord='' + (event.layerX*{2} / {4} +parseInt(offsetX)) + ''-''  + (event.layerY*{2} / {4} +parseInt(offsetY)) + ''&pagenumber='' + pageNumber + ''&nextpart='' + nextpart{3}\r\n" +
			"\t\t'}'\r\n" +
			"\t\t// -->\r\n" +
			"\t</script>\r\n";
	}

	/**
	 * returns the default script
	 */
	public String getDefaultScript3()
	{
		// Relies on ie4up, which the drilldown script emitted before it in createScript defines.
		return
			"\r\n" +
			"    <script>\r\n" +
			"  function CrystalDoOnLoad() \r\n" +
			" { if(ie4up) { if(document.all.CrystalHighLighted != null){ var offset = document.all.CrystalHighLighted.offsetTop; var myOffsetParent = document.all.CrystalHighLighted.offsetParent; while( myOffsetParent ) { offset += myOffsetParent.offsetTop; myOffsetParent = myOffsetParent.offsetParent; }  window.scrollTo( 0, offset);}} \r\n" +
			" } \r\n" +
			" </script>";
	}

	/**
	 * returns the CSS definitions for the crystalstyle class
	 */
	String getCrystalStyleCss()
	{
		return CRYSTAL_STYLE_CSS;
	}
	/**
	 * Return the font color styler.
	 */
	public FontColorStyler getFontColorManager()
	{
		if (contentState != null)
			return contentState.getFontColorStyler();
		return null;
	}

	
	/**
	 * returns the name of the graph drilldown function
	 */
	public String getGraphDrilldownFunctionName()
	{
		// An empty name counts as unset, so setting an empty string brings back the derived name.
		if ((graphDrilldownFunctionName != null) && (graphDrilldownFunctionName.length() != 0))
		{
			return graphDrilldownFunctionName;
		}
		else
		{
			return buildGraphDrilldownFunctionName();
		}
	}

	public String getImageFilePrefix()
	{
		return imageFilePrefix;
	}

	public String getImageOutputDirectory()
	{
		return imageOutputDirectory;
	}

	/**
	 * returns the CSS definitions essential for default rendering
	 */
	String getDefaultStyleCss()
	{
		return DEFAULT_STYLE_CSS;
	}

	/**
	 * Return the postBack control ID
	 */
	public String getPostBackControlID()
	{
		// Never returns null, so the derived function name does not contain the text null.
		if (postBackControlID != null)
		{
			return postBackControlID;
		}
		else
		{
			return "";
		}
	}

	/**
	 * Return the zoom factor.
	 */
	public double getZoomFactor()
	{
		return zoomFactor;
	}

	/**
	 * Writes the content of the given page.
	 * @param content the content to write; must be a Page
	 * @param writer the writer to write to
	 */
	protected void renderFooter(Object content, HtmlRenderWriter writer)
			throws ReportSDKExceptionBase, IOException
	{
		// Only Page content is accepted; anything else raises IllegalArgumentException with a
		// message localized for the renderer's locale.
		if (!(content instanceof Page))
		{
			throw new IllegalArgumentException(
				CrystalReportViewerResourceManager.getString(
					"Error_InvalidReportContent", getLocale()));
		}

		// A new PageContentWriter on each call writes the page into the supplied HTML writer.
		PageContentWriter pageContentWriter = new PageContentWriter();
		pageContentWriter.write((Page) content, writer);
	}

	/**
	 * Set the name of the graph drilldown function
	 * @param graphDrilldownFunctionName
	 */
	public void setGraphDrilldownFunctionName(String graphDrilldownFunctionName)
	{
		this.graphDrilldownFunctionName = graphDrilldownFunctionName;
	}

	public void setImageFilePrefix(String prefix)
	{
		this.imageFilePrefix = prefix;
	}

	public void setImageOutputDirectory(String dir)
	{
		this.imageOutputDirectory = dir;
	}
	/**
	 * sets the post back control ID, which is also used to build
	 * the default graph drilldown function name.
	 * @param _postBackControlID
	 */
	public void setPostBackControlID(String _postBackControlID)
	{
		// Changing the ID also changes the derived drilldown function name, unless a non-empty
		// name has been set.
		postBackControlID = _postBackControlID;
	}

	/**
	 * set zoom factor
	 * @param factor
	 */
	public void setZoomFactor(double factor)
	{
		// Applies to later createStyle and createScript calls; the value is not checked, though
		// the script divides by it.
		zoomFactor = factor;
	}

}
