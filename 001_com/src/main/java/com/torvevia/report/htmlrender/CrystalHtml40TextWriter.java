package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.Writer;

/**
 * HTML 4.0 writer behind CrystalHtmlTextWriter. It turns the report object tag names of
 * CrystalHtmlTextWriter.TAGS into the HTML elements that hold them (absolutely positioned divs),
 * and the crystal-width, crystal-height and crystal-border names of its STYLES and ATTRS into the
 * HTML width, height and border.
 */
class CrystalHtml40TextWriter extends HtmlPrintWriter
{
    CrystalHtml40TextWriter(Writer out)
    {
        super(out);
    }

    /**
     * Returns the HTML tag name for a tag name of CrystalHtmlTextWriter.TAGS; other names are
     * returned unchanged.
     */
    static String getHtmlTagName(String tagName)
    {
        if (CrystalHtmlTextWriter.TAGS[0].equals(tagName)       // report object
            || CrystalHtmlTextWriter.TAGS[1].equals(tagName)    // container object
            || CrystalHtmlTextWriter.TAGS[2].equals(tagName))   // paragraph
        {
            return "div";
        }
        return tagName;
    }

    /**
     * Returns the CSS property name for a style name of CrystalHtmlTextWriter.STYLES; other names
     * are returned unchanged.
     */
    static String getHtmlStyleName(String styleName)
    {
        if ("crystal-width".equals(styleName))
            return "width";
        if ("crystal-height".equals(styleName))
            return "height";
        return styleName;
    }

    /**
     * Returns the HTML attribute name for an attribute name of CrystalHtmlTextWriter.ATTRS; other
     * names are returned unchanged.
     */
    static String getHtmlAttributeName(String attributeName)
    {
        if ("crystal-width".equals(attributeName))
            return "width";
        if ("crystal-border".equals(attributeName))
            return "border";
        return attributeName;
    }

    void renderStartTag(String tagName) throws ReportSDKExceptionBase
    {
        super.renderStartTag(getHtmlTagName(tagName));
    }

    void addStyleProperty(String name, String value)
    {
        super.addStyleProperty(getHtmlStyleName(name), value);
    }

    void addProperty(String name, String value, boolean encode)
    {
        super.addProperty(getHtmlAttributeName(name), value, encode);
    }
}
