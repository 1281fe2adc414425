package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.Writer;

/**
 * HTML 3.2 writer behind CrystalHtmlTextWriter. It turns the report object tag names and the
 * crystal style and attribute names into HTML ones, as CrystalHtml40TextWriter does;
 * Html32PrintWriter then emulates the styles with HTML 3.2 markup.
 */
class CrystalHtml32TextWriter extends Html32PrintWriter
{
    CrystalHtml32TextWriter(Writer out)
    {
        super(out);
    }

    void renderStartTag(String tagName) throws ReportSDKExceptionBase
    {
        super.renderStartTag(CrystalHtml40TextWriter.getHtmlTagName(tagName));
    }

    void addStyleProperty(String name, String value)
    {
        super.addStyleProperty(CrystalHtml40TextWriter.getHtmlStyleName(name), value);
    }

    void addProperty(String name, String value, boolean encode)
    {
        super.addProperty(CrystalHtml40TextWriter.getHtmlAttributeName(name), value, encode);
    }
}
