package com.dranetor.report.htmlrender;

import com.torvevia.report.htmlrender.CrystalHtmlTextWriter;
import com.torvevia.report.htmlrender.HttpUtility;
import com.torvevia.report.htmlrender.ReportRendererBase;
import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.Locale;

/**
 * Renders the credits page of a viewer: a box at the viewer's place with the credits text and a
 * link that posts back to return to the report ("tb=return").
 */
public class CreditsRenderer extends ReportRendererBase
{
    private int top = 0;
    private int left = 0;
    private int width = 0;
    private int height = 0;
    private String controlName = "";

    public void setTop(int top)
    {
        this.top = top;
    }

    public void setLeft(int left)
    {
        this.left = left;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    /** Sets the name of the viewer whose credits are shown. */
    public void setControlName(String controlName)
    {
        this.controlName = controlName;
    }

    /** Sets the locale of the texts (the product locale). */
    public void setLocale(Locale locale)
    {
        setProductLocale(locale);
    }

    /** Renders the credits; the content is not used and may be null. */
    protected void renderContent(Object content, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        Locale locale = getProductLocale();
        writer.write("<div id=\"" + HttpUtility.htmlEncode(controlName) + "_credits\" class=\"crcredits\" style=\"position:absolute;top:" + top
            + "px;left:" + left + "px;width:" + width + "px;height:" + height + "px;border:1px solid #808080;padding:8px;overflow:auto\">\r\n");
        writer.write("<b>" + HttpUtility.htmlEncode(CrystalReportViewerResourceManager.getString("Str_Credits", locale)) + "</b><br><br>\r\n");
        writer.write(HttpUtility.htmlEncode(CrystalReportViewerResourceManager.getString("Str_CreditsText", locale)) + "<br><br>\r\n");
        ICrystalCommandBuilder builder = getCommandBuilder();
        if (builder != null)
        {
            builder.addNameValuePair("tb", "return");
            writer.write("<a href=\"" + HttpUtility.htmlEncode(builder.getCommandString()) + "\">"
                + HttpUtility.htmlEncode(CrystalReportViewerResourceManager.getString("Str_ReturnToReport", locale)) + "</a>\r\n");
        }
        writer.write("</div>\r\n");
    }
}
