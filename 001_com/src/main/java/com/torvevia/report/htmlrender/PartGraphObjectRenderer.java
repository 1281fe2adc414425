/*
 * Builds the click handler and wrapper markup for graph images shown inside report parts.
 * getOnClickValue fills a script template with the postback control ID, the escaped image name,
 * data context and bookmark object name, and a derived pixel ratio. renderContent writes
 * browser-specific opening markup, lets the inherited renderer draw the image, then writes the
 * matching closing markup.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportPartBookmark;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * The class handles specific functionality associated with
 * rendering graphical objects within the context of Report Parts.
 */
class PartGraphObjectRenderer extends GraphObjectRenderer
{

    /**
     * In MessageFormat, doubled single quotes print as literal quotes. Placeholder {8} supplies
     * the event name, and {0} to {7} follow as its arguments.
     */
    private static final String ONCLICK = "javascript:bobj.event.publish(''{8}'',''{0}'',event,''{1}'',''{2}'',''{3}'',''{4}'',''{5}'',''{6}'',''{7}'')";


    /**
     * returns the onclick value required for this image and the context
     */
    @Override
    String getOnClickValue(Image imageObject, ReportContentRenderer topRenderer)
    {
        //get the object name.

        ReportPartBookmark bookmark = imageObject.getReportPartBookmark();
        String sObjectName = "";

        // With no bookmark, or a bookmark whose object name is null, the name stays empty, so
        // argument {6} is always a string.
        if(bookmark!=null)
        {
            sObjectName = bookmark.getObjectName();
            if(sObjectName == null)
                sObjectName = "";
        }

        // Divides 10000 by the pixel count for 10000 twips, then rounds by adding 0.5 and
        // truncating. For example, 667 pixels gives 14.99, plus 0.5 is 15.49, which truncates to
        // 15.
        int nPixelsPerTwip =
            (int)(10000.0 /
            CrystalHtmlTextWriter.twipsToPixels(10000,
                topRenderer.getScreenResolution()) + .5);


        // The array order must match the placeholder numbers: "drilldownGraph" is {8}, and the
        // trailing count is {7}.
        String sOnClick = MessageFormat.format(ONCLICK,
            new Object[] {
                topRenderer.getPostBackControlID(),
                escapeScriptString(imageObject.getName()),
                escapeScriptString(imageObject.getDataContext()),
                "0",
                "0",
                "",
                escapeScriptString(sObjectName),
                Integer.toString(nPixelsPerTwip),
                "drilldownGraph"
            });

        return sOnClick;
    }

    /**
     * Escapes a value for use inside a quoted javascript string literal.
     */
    private static String escapeScriptString(String value)
    {
        if (value == null)
            return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                || c < 0x20 || c == 0x2028 || c == 0x2029)
            {
                sb.append(String.format("\\u%04x", Integer.valueOf(c)));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /*
     * Wraps the rendered content in markup chosen by the browser type.
     */
    @Override
    protected void renderContent(Image imageObject, ReportContentRenderer topRenderer
            ,CrystalHtmlTextWriter writer, String imageName,int imageIndex) throws IOException, ReportSDKExceptionBase
    {
        
        // Stays Undefined when there is no renderer or device, which selects the layer markup
        // below.
        ReportHTMLRendererOptions.BrowserType eBrowserType = ReportHTMLRendererOptions.BrowserType.Undefined;
        if(topRenderer != null && topRenderer.getDevice() != null)
        {
            eBrowserType = topRenderer.getDevice().getBrowserType();
        }
        
        boolean needPosDiv = eBrowserType == ReportHTMLRendererOptions.BrowserType.Firefox2
                || eBrowserType == ReportHTMLRendererOptions.BrowserType.Firefox3;
        if(needPosDiv) // use a relatively positioned div tag for Firefox
        {
            writer.write("<div style='position:relative'>");
        }
        else if(eBrowserType == ReportHTMLRendererOptions.BrowserType.Undefined)//NS4 and other 
        {
            writer.write("<ilayer>");
            writer.write("<table><tr><td>");
            writer.write("<layer>");
        }
        
        super.renderContent(imageObject, topRenderer, writer, imageName, imageIndex);
        
        // needPosDiv and eBrowserType are reused unchanged here, so the closing tags always match
        // whichever opening branch ran.
        if (needPosDiv)
        {
           writer.write("</div>");
        }
        else if(eBrowserType == ReportHTMLRendererOptions.BrowserType.Undefined)//NS4 and other 
        {
            writer.write("</layer>");
            writer.write("</td></tr></table>");
            writer.write("</ilayer>");
        }
  
       
    }
}
