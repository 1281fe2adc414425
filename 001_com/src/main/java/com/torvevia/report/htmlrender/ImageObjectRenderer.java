/*
 * Renders an image report object as an img element sized to the object, inside a hyperlink when
 * the object has one.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class ImageObjectRenderer extends AbstractImageObjectRenderer
{
    void renderContent(Image imageObject, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer,
        String imageName, int imageIndex) throws IOException, ReportSDKExceptionBase
    {
        // an object without an image keeps its (adorned) box only
        if (imageName == null || imageName.length() == 0)
            return;

        // The before event fires ahead of any link or img markup, so a listener can write markup
        // that comes before the whole image.
        if (hasListener(eventBeforeRenderDetailTag))
        {
            RenderDetailTagEvent beforeEvent = new RenderDetailTagEvent(this, writer, true);
            onBeforeRenderDetailTag(beforeEvent);
        }

        // renderHyperLink reports whether it actually opened a link element, and only then is the
        // extra end tag written after the img is closed.
        boolean bHasLink = false;
        if (hasHyperLink(imageObject, topRenderer.getEnableReportObjectLinks()))
            bHasLink = renderHyperLink(imageObject, null, topRenderer, writer);

        // The size styles and the alt, src and border attributes are all set before
        // renderBeginTag(img) so that they land on the img element.
        writer.writeStyleInPixels(HtmlPrintWriterStyle.width, imageObject.getWidth());
        writer.writeStyleInPixels(HtmlPrintWriterStyle.height, imageObject.getHeight());
        // The tooltip is preferred as alt text and the object name is the fallback; with neither,
        // no alt attribute is written.
        if (isValid(imageObject.getToolTip()))
            writer.addAttribute(HtmlPrintWriterProperty.alt, imageObject.getToolTip());
        else if (isValid(imageObject.getName()))
            writer.addAttribute(HtmlPrintWriterProperty.alt, imageObject.getName());
        writer.addAttribute(HtmlPrintWriterProperty.src, imageName);
        writer.addAttribute(HtmlPrintWriterProperty.border, "0");
        writer.renderBeginTag(HtmlPrintWriterTag.img);
        writer.renderEndTag();

        if (bHasLink)
            writer.renderEndTag();

        // The after event fires once any link has been closed.
        if (hasListener(eventAfterRenderDetailTag))
        {
            RenderDetailTagEvent afterEvent = new RenderDetailTagEvent(this, writer, true);
            onAfterRenderDetailTag(afterEvent);
        }
    }
}
