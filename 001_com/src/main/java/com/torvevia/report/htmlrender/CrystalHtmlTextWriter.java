/*
 * Produces HTML for report objects by wrapping a CrystalHtml32TextWriter or
 * CrystalHtml40TextWriter, chosen by the output schema, in the `writer` field. Integer keys from
 * 500 upward are turned into tag, attribute and style names through the parallel TAGS,
 * ATTRS/ATTRS_ENCODE and STYLES tables. Report measurements in twips (1440 per inch) are scaled by
 * `zoomFactor` and turned into pixel strings using `screenHRes`, or into point strings. The zoom
 * and resolution are shared state read by every conversion, so set them before writing any
 * positions or sizes.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class CrystalHtmlTextWriter
{

  /**
   * Sends output to a new in-memory StringWriter instead of a caller-supplied Writer.
   */
  CrystalHtmlTextWriter(HtmlOutputSchema htmlOutputSchema)
  {
    this(new StringWriter(), htmlOutputSchema);
  }

  /**
   * Only `HtmlOutputSchema.html32` selects the 3.2 writer. Every other value, including null (the
   * == test is then false), selects the 4.0 writer.
   */
  CrystalHtmlTextWriter(Writer writer, HtmlOutputSchema htmlOutputSchema)
  {
	if (htmlOutputSchema == HtmlOutputSchema.html32)
    {
    	this.writer = new CrystalHtml32TextWriter(writer);
    }
	else
    {
        this.writer = new CrystalHtml40TextWriter(writer);
    }
  }

  /**
   * Keys outside 500..541 are ignored without error. For example, CRYSTAL_ATTR_COORDS (517) maps
   * to index 17, which gives the name "coords" and the encode flag false from the parallel
   * ATTRS_ENCODE entry.
   */
  void addAttribute(int key, String value)
  {
    if(key >= CrystalHtmlTextWriter.CRYSTAL_MIN_ATTR && key <= CrystalHtmlTextWriter.CRYSTAL_MAX_ATTR)
    {
    	writer.addProperty(ATTRS[key - CRYSTAL_MIN_ATTR], value, ATTRS_ENCODE[key - CRYSTAL_MIN_ATTR]);
    }
  }

  void addAttribute(HtmlPrintWriterProperty property, String value)
  {
    writer.addProperty(property, value);
  }
  
  /**
   * Keys outside 500..531 are ignored. For example, CRYSTAL_STYLE_TOP (502) maps to index 2 of
   * STYLES, which is "top".
   */
  void addStyleAttribute(int key, String value)
  {
    if(key >= CrystalHtmlTextWriter.CRYSTAL_MIN_STYLE && key <= CrystalHtmlTextWriter.CRYSTAL_MAX_STYLE)
    {
    	writer.addStyleProperty(STYLES[key - CRYSTAL_MIN_STYLE], value);
    }
  }

  void addStyleAttribute(HtmlPrintWriterStyle style, String value)
  {
    writer.addStyleProperty(style, value);
  }

  void addStyleAttribute(String name, String value)
  {
	  writer.addStyleProperty(name, value);
  }

  double getZoomFactor()
  {
    return zoomFactor;
  }

  /**
   * Keys outside 500..504 write nothing. A valid key is offset by CRYSTAL_MIN_TAG to index TAGS,
   * so 502 gives "PARAGRAPH".
   */
  void renderBeginTag(int tagKey) throws ReportSDKExceptionBase
  {
    if(tagKey >= CrystalHtmlTextWriter.CRYSTAL_MIN_TAG && tagKey <= CrystalHtmlTextWriter.CRYSTAL_MAX_TAG)
    {
    	writer.renderStartTag(TAGS[tagKey - CRYSTAL_MIN_TAG]);
    }
  }

  void renderBeginTag(HtmlPrintWriterTag tag) throws ReportSDKExceptionBase
  {
	  writer.renderStartTag(tag);
  }

  /**
   * Does the same range check and TAGS lookup as renderBeginTag(int).
   */
  void renderCrystalBeginTag(int tagKey) throws ReportSDKExceptionBase
  {
    if(tagKey >= CrystalHtmlTextWriter.CRYSTAL_MIN_TAG && tagKey <= CrystalHtmlTextWriter.CRYSTAL_MAX_TAG)
    {
    	writer.renderStartTag(TAGS[tagKey - CRYSTAL_MIN_TAG]);
    }
  }

  void renderEndTag()
  {
	  writer.renderEndTag();
  }

  void renderLinkText(String text, String url) throws ReportSDKExceptionBase
  {
	  writer.renderLinkText(text, url);
  }

  void renderText(String text) throws ReportSDKExceptionBase
  {
	  writer.renderText(text);
  }

  /**
   * Clamps the zoom to the range [0.1, 5], so 7 becomes 5 and 0.05 becomes 0.1. A NaN value fails
   * both comparisons and is stored unchanged.
   */
  void setZoomFactor(double value)
  {
    if(value > 5D)
    {
        zoomFactor = 5D;
    } else
    {
    	if(value < 0.10000000000000001D)
    	{
    		zoomFactor = 0.10000000000000001D;
    	}
    	else
    	{
    		zoomFactor = value;
    	}
    }
  }

  /**
   * The result is whatever the wrapped writer's toString produces.
   */
  public String toString()
  {
    return writer.toString();
  }

  /**
   * Maps a twips font height onto the HTML 3.2 size scale of 1 to 7. Negative input gives 2.
   * Values up to 170 give 1 (both early branches return 1), 171–210 give 2, 211–269 give 3,
   * 270–349 give 4, 350–469 give 5, 470–709 give 6, and 710 or more give 7. For example, 240 twips
   * (12pt) gives 3.
   */
  public static int twipsToHTML32FontSize(int valueInTwips)
  {
    if(valueInTwips < 0)
    {
      return 2;
    }
    if(valueInTwips < 150)
    {
      return 1;
    }
    if(valueInTwips <= 170)
    {
      return 1;
    }
    if(valueInTwips <= 210)
    {
      return 2;
    }
    if(valueInTwips < 270)
    {
      return 3;
    }
    if(valueInTwips < 350)
    {
      return 4;
    }
    if(valueInTwips < 470)
    {
      return 5;
    }
    return valueInTwips < 710 ? 6 : 7;
  }

  public static int twipsToPixels(int twips, int resolution)
  {
    return twipsToPixels((double)twips, resolution);
  }

  /**
   * Works on the absolute value and restores the sign at the end. Values above one pixel get 0.55
   * added and are then truncated. Any positive value up to one pixel becomes 1, so a nonzero size
   * never collapses to 0, while zero stays 0. At 96 dpi: 1440 twips → 96.0 → 96; 100 twips → 6.67
   * → 7.22 → 7; 10 twips → 0.67 → 1.
   */
  public static int twipsToPixels(double twips, int resolution)
  {
    int pixels = 0;
    boolean negative = twips < 0D;
    double value = Math.abs(twips) * (double)resolution / TWIPS_PER_INCH;
    if(value > 1.0D)
    {
      pixels = (int)(value + 0.55000001192092896D);
    } else
    if(value > 0.0D)
    {
      pixels = 1;
    }
    return negative ? -pixels : pixels;
  }

  /**
   * There are 20 twips per point, so 240 twips gives 12.0.
   */
  public static double twipsToPoints(int twips)
  {
    return (double)twips / 20D;
  }

  public static double twipsToPoints(double twips)
  {
    return twips / 20D;
  }

  void write(char c) throws IOException
  {
	writer.write(c);
  }

  public void write(String text) throws IOException
  {
	writer.write(text);
  }

  void writeAttribute(String name, String value)
  {
	writer.writeProperty(name, value);
  }

  /**
   * The zoom is applied in double precision and the twips are not truncated before the pixel
   * conversion. At zoom 1.5 and 96 dpi, 100 twips → 150 → 10.0 → "10px".
   */
  void writeAttributeInPixels(int key, int valueInTwips)
  {
    double zoomedTwips = (double)valueInTwips * zoomFactor;
    addAttribute(key, Integer.toString(twipsToPixels(zoomedTwips, screenHRes)) + "px");
  }

  void writeAttributeInPixels(HtmlPrintWriterProperty property, int valueInTwips)
  {
    double zoomedTwips = (double)valueInTwips * zoomFactor;
    addAttribute(property, Integer.toString(twipsToPixels(zoomedTwips, screenHRes)) + "px");
  }

  void writeBeginTag(String tagName)
  {
	writer.writeStartTag(tagName);
  }

  /**
   * Each corner value is zoomed and truncated to whole twips, then converted, and the results are
   * joined as "left,top,right,bottom" in the coords attribute. At zoom 1 and 96 dpi,
   * (0,0,1440,720) gives "0,0,96,48".
   */
  void writeCoordsInPixel(int left, int top, int right, int bottom)
  {
    left = (int)((double)left * zoomFactor);
    top = (int)((double)top * zoomFactor);
    right = (int)((double)right * zoomFactor);
    bottom = (int)((double)bottom * zoomFactor);
    StringBuffer stringbuffer = new StringBuffer();
    stringbuffer.append(twipsToPixels(left, screenHRes));
    stringbuffer.append(',');
    stringbuffer.append(twipsToPixels(top, screenHRes));
    stringbuffer.append(',');
    stringbuffer.append(twipsToPixels(right, screenHRes));
    stringbuffer.append(',');
    stringbuffer.append(twipsToPixels(bottom, screenHRes));
    addAttribute(CRYSTAL_ATTR_COORDS, stringbuffer.toString());
  }

  void writeEndTag(String tagName)
  {
	writer.writeEndTag(tagName);
  }

  /**
   * Writes the point size under a caller-given style name through writeStyleProperty, not through
   * the key tables. Double.toString keeps a decimal, so 240 twips at zoom 1 gives "12.0pt".
   */
  void writeFontSizeStyle(String name, int valueInTwips)
  {
    double points = twipsToPoints((double)valueInTwips * zoomFactor);
    writer.writeStyleProperty(name, Double.toString(points) + "pt");
  }

  /**
   * Uses the same conversion as writeFontSizeStyle but sends the result through addStyleAttribute
   * under HtmlPrintWriterStyle.fontSize.
   */
  void writeFontSizeStyleInPoints(int valueInTwips)
  {
    double points = twipsToPoints((double)valueInTwips * zoomFactor);
    addStyleAttribute(HtmlPrintWriterStyle.fontSize, Double.toString(points) + "pt");
  }

  void writeFullBeginTag(String tagName)
  {
	writer.writeFullStartTag(tagName);
  }

  void writeLine()
  {
	writer.println();
  }

  void writeStyleAttribute(String name, String value)
  {
	writer.writeStyleProperty(name, value);
  }

  void writeStyleInPixels(int key, int valueInTwips)
  {
    double zoomedTwips = (double)valueInTwips * zoomFactor;
    addStyleAttribute(key, Integer.toString(twipsToPixels(zoomedTwips, screenHRes)) + "px");
  }

  void writeStyleInPixels(HtmlPrintWriterStyle style, int valueInTwips)
  {
    double zoomedTwips = (double)valueInTwips * zoomFactor;
    addStyleAttribute(style, Integer.toString(twipsToPixels(zoomedTwips, screenHRes)) + "px");
  }

  /**
   * A font size keeps the fractional zoomed twips. Every other style truncates the zoomed twips to
   * an int before converting to points. For example, 15 twips at zoom 0.5 gives 7 twips, which is
   * 0.35pt, not 0.375pt.
   */
  void writeStyleInPoints(HtmlPrintWriterStyle style, int valueInTwips)
  {
    if(style == HtmlPrintWriterStyle.fontSize)
    {
      writeFontSizeStyleInPoints(valueInTwips);
    } else
    {
      valueInTwips = (int)((double)valueInTwips * zoomFactor);
      double points = twipsToPoints(valueInTwips);
      addStyleAttribute(style, (new Double(points)).toString() + "pt");
    }
  }

  /**
   * Parameters arrive as top, left, bottom, right. Each edge is zoomed, truncated to whole twips
   * and converted to pixels on its own.
   */
  void writeTwipsClipRect(int top, int left, int bottom, int right)
  {
    int leftInPixels = (int)((double)left * zoomFactor);
    leftInPixels = twipsToPixels(leftInPixels, screenHRes);
    int topInPixels = (int)((double)top * zoomFactor);
    topInPixels = twipsToPixels(topInPixels, screenHRes);
    int rightInPixels = (int)((double)right * zoomFactor);
    rightInPixels = twipsToPixels(rightInPixels, screenHRes);
    int bottomInPixels = (int)((double)bottom * zoomFactor);
    bottomInPixels = twipsToPixels(bottomInPixels, screenHRes);
    addStyleClipRect(topInPixels, leftInPixels, bottomInPixels, rightInPixels);
  }

  /**
   * CSS rect() lists its edges as top, right, bottom, left, so the appends reorder the arguments:
   * (10, 0, 50, 200) becomes "rect(10px,200px,50px,0px)".
   */
  private void addStyleClipRect(int top, int left, int bottom, int right)
  {
    StringBuffer stringbuffer = new StringBuffer();
    stringbuffer.append("rect(");
    stringbuffer.append(top);
    stringbuffer.append("px");
    stringbuffer.append(',');
    stringbuffer.append(right);
    stringbuffer.append("px");
    stringbuffer.append(',');
    stringbuffer.append(bottom);
    stringbuffer.append("px");
    stringbuffer.append(',');
    stringbuffer.append(left);
    stringbuffer.append("px");
    stringbuffer.append(")");
    addStyleAttribute(CRYSTAL_STYLE_CLIP, stringbuffer.toString());
  }

  /**
   * Zooms and truncates both coordinates before the pixel conversion, then writes the top and left
   * styles.
   */
  void writeTwipsPosition(int top, int left)
  {
    top = (int)((double)top * zoomFactor);
    left = (int)((double)left * zoomFactor);
    addStyleAttribute(CRYSTAL_STYLE_TOP, Integer.toString(twipsToPixels(top, screenHRes)) + "px");
    addStyleAttribute(CRYSTAL_STYLE_LEFT, Integer.toString(twipsToPixels(left, screenHRes)) + "px");
  }

  /**
   * Same conversion as writeTwipsPosition, but it anchors on the right edge through
   * CRYSTAL_STYLE_RIGHT.
   */
  void writeTwipsPositionTopRight(int top, int right)
  {
    top = (int)((double)top * zoomFactor);
    right = (int)((double)right * zoomFactor);
    addStyleAttribute(CRYSTAL_STYLE_TOP, Integer.toString(twipsToPixels(top, screenHRes)) + "px");
    addStyleAttribute(CRYSTAL_STYLE_RIGHT, Integer.toString(twipsToPixels(right, screenHRes)) + "px");
  }

  /**
   * Height and width are converted separately and written under the width and height style keys
   * (the "crystal-width" and "crystal-height" entries).
   */
  void writeTwipsSize(int width, int height)
  {
    height = (int)((double)height * zoomFactor);
    width = (int)((double)width * zoomFactor);
    addStyleAttribute(CRYSTAL_STYLE_WIDTH, Integer.toString(twipsToPixels(width, screenHRes)) + "px");
    addStyleAttribute(CRYSTAL_STYLE_HEIGHT, Integer.toString(twipsToPixels(height, screenHRes)) + "px");
  }

  /**
   * Each dimension is the larger of its own rounded pixel size and the gap between its rounded
   * start and end edges. This makes the box at least as wide as the span between its edges. At 96
   * dpi and zoom 1, left 20 and width 20: the width alone → 1.33 → 1, left → 1, right 40 → 2.67 →
   * 3, so the actual width is max(1, 2) = 2.
   */
  CrystalHtmlTextActualPosition getActualPixelPositionSize(int width, int height, int left, int top)
  {
    int scaledWidth = (int)((double)width * zoomFactor);
    int widthInPixels = twipsToPixels(scaledWidth, screenHRes);
    int scaledLeft = (int)((double)left * zoomFactor);
    int leftInPixels = twipsToPixels(scaledLeft, screenHRes);
    int rightInPixels = (int)((double)(left + width) * zoomFactor);
    rightInPixels = twipsToPixels(rightInPixels, screenHRes);
    int actualWidth = Math.max(widthInPixels, rightInPixels - leftInPixels);
    int scaledHeight = (int)((double)height * zoomFactor);
    int heightInPixels = twipsToPixels(scaledHeight, screenHRes);
    int scaledTop = (int)((double)top * zoomFactor);
    int topInPixels = twipsToPixels(scaledTop, screenHRes);
    int bottomInPixels = (int)((double)(top + height) * zoomFactor);
    bottomInPixels = twipsToPixels(bottomInPixels, screenHRes);
    int actualHeight = Math.max(heightInPixels, bottomInPixels - topInPixels);
    return new CrystalHtmlTextActualPosition(topInPixels, leftInPixels, actualWidth, actualHeight);
  }

  /**
   * Takes its arguments in the order width, height, left, top and passes the computed pixels on
   * without any further zoom.
   */
  void writeActualTwipsPositionSize(int width, int height, int left, int top)
  {
    CrystalHtmlTextActualPosition position = getActualPixelPositionSize(width, height, left, top);
    writeActualPixelPositionSize(position.width, position.height, position.left, position.top);
  }

  /**
   * Values must already be zoomed pixels. They are written as top, left, width, height under the
   * CRYSTAL_STYLE keys.
   */
  void writeActualPixelPositionSize(int width, int height, int left, int top)
  {
    addStyleAttribute(CRYSTAL_STYLE_TOP, Integer.toString(top) + "px");
    addStyleAttribute(CRYSTAL_STYLE_LEFT, Integer.toString(left) + "px");
    addStyleAttribute(CRYSTAL_STYLE_WIDTH, Integer.toString(width) + "px");
    addStyleAttribute(CRYSTAL_STYLE_HEIGHT, Integer.toString(height) + "px");
  }

  /**
   * Sets the pixels-per-inch value used by every twips-to-pixel conversion in this class. It
   * defaults to 96.
   */
  void setScreenHRes(int resolution)
  {
    screenHRes = resolution;
  }

	int getScreenHRes()
  {
    return screenHRes;
  }

  /**
   * Indexed by tag key minus CRYSTAL_MIN_TAG, so the order must match constants 500 to 504.
   */
  public static String[] TAGS = {
		    "REPORT_OBJECT", "CONTAINTER_OBJECT", "PARAGRAPH", "v:shape", "v:imagedata"
		};
  
  public static final int CRYSTAL_MIN_TAG = 500;
  public static final int CRYSTAL_TAG_REPORT_OBJECT = 500;
  public static final int CRYSTAL_TAG_CONTAINER_OBJECT = 501;
  public static final int CRYSTAL_TAG_PARAGRAPH = 502;
  public static final int CRYSTAL_TAG_SMARTTAG_SHAPE = 503;
  public static final int CRYSTAL_TAG_SMARTTAG_IMAGEDATA = 504;
  /**
   * Must equal CRYSTAL_MIN_TAG plus the length of TAGS minus one. A larger value would let a key
   * pass the range check and then overrun the array.
   */
  public static final int CRYSTAL_MAX_TAG = 504;

  /**
   * Used as the divisor in twipsToPixels, so pixels = twips × resolution / 1440.
   */
  public static final int TWIPS_PER_INCH = 1440;
  
  public static final String PIXEL = "px";
  public static final String POINT = "pt";

  public static final char OPENBRACE_CHAR = '{';
  public static final char CLOSEBRACE_CHAR = '}';
  
  /**
   * Holds 32 names matching style keys 500 to 531 in order. A new style needs an entry here, a
   * constant, and an update to CRYSTAL_MAX_STYLE.
   */
  public static String[] STYLES = {
		    "z-index", "clip", "top", "left", "border-left-style", "border-top-style", "border-right-style", "border-bottom-style", "border-left-color", "border-top-color", "border-right-color", "border-bottom-color", "border-left-width", "border-top-width", "border-right-width", "border-bottom-width", 
		    "text-align", "cursor", "title", "layer-background-color", "crystal-width", "crystal-height", "text-indent", "right", "writing-mode", "filter", "display", "-moz-transform", "-moz-transform-origin", "-webkit-transform", "-webkit-transform-origin", "white-space"
		};

  public static final int CRYSTAL_MIN_STYLE = 500;
  public static final int CRYSTAL_STYLE_Z_INDEX = 500;
  public static final int CRYSTAL_STYLE_CLIP = 501;
  public static final int CRYSTAL_STYLE_TOP = 502;
  public static final int CRYSTAL_STYLE_LEFT = 503;
  public static final int CRYSTAL_STYLE_BORDER_LEFT = 504;
  public static final int CRYSTAL_STYLE_BORDER_TOP = 505;
  public static final int CRYSTAL_STYLE_BORDER_RIGHT = 506;
  public static final int CRYSTAL_STYLE_BORDER_BOTTOM = 507;
  public static final int CRYSTAL_STYLE_BORDER_LEFT_COLOR = 508;
  public static final int CRYSTAL_STYLE_BORDER_TOP_COLOR = 509;
  public static final int CRYSTAL_STYLE_BORDER_RIGHT_COLOR = 510;
  public static final int CRYSTAL_STYLE_BORDER_BOTTOM_COLOR = 511;
  public static final int CRYSTAL_STYLE_BORDER_LEFT_WIDTH = 512;
  public static final int CRYSTAL_STYLE_BORDER_TOP_WIDTH = 513;
  public static final int CRYSTAL_STYLE_BORDER_RIGHT_WIDTH = 514;
  public static final int CRYSTAL_STYLE_BORDER_BOTTOM_WIDTH = 515;
  public static final int CRYSTAL_STYLE_TEXT_ALIGN = 516;
  public static final int CRYSTAL_STYLE_CURSOR = 517;
  public static final int CRYSTAL_STYLE_TITLE = 518;
  public static final int CRYSTAL_STYLE_LAYER_BACKGROUND_COLOR = 519;
  public static final int CRYSTAL_STYLE_WIDTH = 520;
  public static final int CRYSTAL_STYLE_HEIGHT = 521;
  public static final int CRYSTAL_STYLE_TEXT_INDENT = 522;
  public static final int CRYSTAL_STYLE_RIGHT = 523;
  public static final int CRYSTAL_STYLE_WRITING_MODE = 524;
  public static final int CRYSTAL_STYLE_FILTER = 525;
  public static final int CRYSTAL_STYLE_DISPLAY = 526;
  public static final int CRYSTAL_STYLE_MOZ_TRANSFORM = 527;
  public static final int CRYSTAL_STYLE_MOZ_TRANSFORM_ORIGIN = 528;
  public static final int CRYSTAL_STYLE_WEBKIT_TRANSFORM = 529;
  public static final int CRYSTAL_STYLE_WEBKIT_TRANSFORM_ORIGIN = 530;
  public static final int CRYSTAL_STYLE_WHITE_SPACE = 531;
  
  public static final int CRYSTAL_MAX_STYLE = 531;
  
  public static final int CRYSTAL_MIN_ATTR = 500;

  /**
   * Holds 42 names matching keys 500 to 541, and must stay index-aligned with ATTRS_ENCODE. Adding
   * an attribute means appending to both arrays, adding a constant, and raising CRYSTAL_MAX_ATTR.
   */
  public static String[] ATTRS = {
	"ondbclick", "oncontextmenu", "onmousedown", "onmouseenter", "onmouseleave", "onmousemove", "onmouseout", "onmouseover", "onmouseup", "onselect", "onselectchange", "onselectstart", "objectkind", "color", "face", "shape", "usemap", "coords", "crystal-border", "crystal-width", "ondrag", "ondragstart", "ondragend", "ondragenter", "ondragleave", "ondragover", "ondrop", "onfocus", "onfocusin", "onfocusout", "onkeydown", "onkeyup", "onkeypress", "onstop", "onblur", "size", "o:title", "dir", "onclick", "contextid", "role", "aria-haspopup"
  };

  /**
   * Each flag is passed as the third argument of addProperty for the attribute at the same index
   * of ATTRS.
   */
  public static boolean[] ATTRS_ENCODE = {
	  true, // "ondbclick",
	  true, // "oncontextmenu",
	  true, // "onmousedown",
	  true, // "onmouseenter",
	  true, // "onmouseleave",
	  true, // "onmousemove",
	  true, // "onmouseout",
	  true, // "onmouseover",
	  true, // "onmouseup",
	  true, // "onselect",
	  true, // "onselectchange",
	  true, // "onselectstart",
	  true, // "objectkind",
	  false,// "color",
	  false,// "face",
	  false,// "shape",
	  true, // "usemap",
	  false,// "coords",
	  false,// "crystal-border",
	  false,// "crystal-width",
	  true, // "ondrag",
	  true, // "ondragstart",
	  true, // "ondragend",
	  true, // "ondragenter",
	  true, // "ondragleave",
	  true, // "ondragover",
	  true, // "ondrop",
	  true, // "onfocus",
	  true, // "onfocusin",
	  true, // "onfocusout",
	  true, // "onkeydown",
	  true, // "onkeyup",
	  true, // "onkeypress",
	  true, // "onstop",
	  true, // "onblur",
	  false,// "size",
	  true, // "o:title"
	  false,// "dir"
	  false,// "onclick",
	  false,// "contextid"
	  false,// "role"
	  false // aria-haspopup 
  };
  
  public static final int CRYSTAL_ATTR_ONDBCLICK = 500;
  public static final int CRYSTAL_ATTR_ONCONTEXTMENU = 501;
  public static final int CRYSTAL_ATTR_ONMOUSEDOWN = 502;
  public static final int CRYSTAL_ATTR_ONMOUSEENTER = 503;
  public static final int CRYSTAL_ATTR_ONMOUSELEAVE = 504;
  public static final int CRYSTAL_ATTR_ONMOUSEMOVE = 505;
  public static final int CRYSTAL_ATTR_ONMOUSEOUT = 506;
  public static final int CRYSTAL_ATTR_ONMOUSEOVER = 507;
  public static final int CRYSTAL_ATTR_ONMOUSEUP = 508;
  public static final int CRYSTAL_ATTR_ONSELECT = 509;
  public static final int CRYSTAL_ATTR_ONSELECTCHANGE = 510;
  public static final int CRYSTAL_ATTR_ONSELECTSTART = 511;
  public static final int CRYSTAL_ATTR_OBJECTKIND = 512;
  public static final int CRYSTAL_ATTR_COLOR = 513;
  public static final int CRYSTAL_ATTR_FACE = 514;
  public static final int CRYSTAL_ATTR_SHAPE = 515;
  public static final int CRYSTAL_ATTR_USEMAP = 516;
  public static final int CRYSTAL_ATTR_COORDS = 517;
  public static final int CRYSTAL_ATTR_BORDER = 518;
  public static final int CRYSTAL_ATTR_WIDTH = 519;
  public static final int CRYSTAL_ATTR_ONDRAG = 520;
  public static final int CRYSTAL_ATTR_ONDRAGSTART = 521;
  public static final int CRYSTAL_ATTR_ONDRAGEND = 522;
  public static final int CRYSTAL_ATTR_ONDRAGENTER = 523;
  public static final int CRYSTAL_ATTR_ONDRAGLEAVE = 524;
  public static final int CRYSTAL_ATTR_ONDRAGOVER = 525;
  public static final int CRYSTAL_ATTR_ONDROP = 526;
  public static final int CRYSTAL_ATTR_ONFOCUS = 527;
  public static final int CRYSTAL_ATTR_ONFOCUSIN = 528;
  public static final int CRYSTAL_ATTR_ONFOCUSOUT = 529;
  public static final int CRYSTAL_ATTR_ONKEYDOWN = 530;
  public static final int CRYSTAL_ATTR_ONKEYUP = 531;
  public static final int CRYSTAL_ATTR_ONKEYPRESS = 532;
  public static final int CRYSTAL_ATTR_ONSTOP = 533;
  public static final int CRYSTAL_ATTR_ONBLUR = 534;
  public static final int CRYSTAL_ATTR_SIZE = 535;
  public static final int CRYSTAL_ATTR_SMARTTAG_TITLE = 536;
  public static final int CRYSTAL_ATTR_DIRECTION = 537; // text direction ("dir")
  public static final int CRYSTAL_ATTR_ONCLICK = 538;
  public static final int CRYSTAL_ATTR_CONTEXTID = 539;
  public static final int CRYSTAL_ATTR_ARIA_ROLE = 540; //aria accessibility role
  public static final int CRYSTAL_ATTR_ARIA_ARIA_HASPOPUP = 541; //aria accessibility attribute 

  /**
   * Must equal CRYSTAL_MIN_ATTR plus the table length minus one. Otherwise addAttribute either
   * rejects valid keys or indexes past the end of ATTRS.
   */
  public static final int CRYSTAL_MAX_ATTR = 541;
  
  private static final double MaxZoomFactor = 5D;
  private static final double MinZoomFactor = 0.10000000000000001D;
  /**
   * Assigned once in the constructor. Every output method delegates to it.
   */
  protected HtmlPrintWriter writer = null;
  /**
   * Starts at 1.0, so measurements are not scaled until setZoomFactor is called.
   */
  private double zoomFactor = 1.0D;
  protected int screenHRes = 96;

  public static final String DefaultTabString = "    ";
  
}
