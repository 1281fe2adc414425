package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class GraphObjectRenderer extends AbstractImageObjectRenderer
{
  /** 
   * HTML hyperlink OnClick handler.
   * @param objImage A Graph 
   * @param renderer top renderer
   * @return  hyperlink OnClick handler, currently always empty.
   */
  String getOnClickValue(Image objImage, ReportContentRenderer renderer)
  {
    return new String();
  }

  /** 
   * @param objImage Graph
   * @param renderer top renderer
   * @param writer HTML writer
   * @param imageURL Graph image URL
   * @param outputIndex never used
   */
  protected void renderContent(Image objImage, 
                               ReportContentRenderer renderer, 
                               CrystalHtmlTextWriter writer, 
                               String imageURL, 
                               int outputIndex) 
    throws IOException, ReportSDKExceptionBase
  {
    writer.addAttribute(HtmlPrintWriterProperty.onclick, getOnClickValue(objImage, renderer));
    writer.addAttribute(HtmlPrintWriterProperty.classAttr, "drill_cursor");
    writer.writeStyleInPixels(HtmlPrintWriterStyle.width, objImage.getWidth());
    writer.writeStyleInPixels(HtmlPrintWriterStyle.height, objImage.getHeight());
    if (isValid(objImage.getToolTip()))
    {
      writer.addAttribute(HtmlPrintWriterProperty.alt, objImage.getToolTip());
    }
    else
    {
      writer.addAttribute(HtmlPrintWriterProperty.alt, objImage.getName());
    }
    writer.addAttribute(HtmlPrintWriterProperty.src, imageURL);
    writer.addAttribute(HtmlPrintWriterProperty.border, "0");
    writer.addAttribute(HtmlPrintWriterProperty.isMap, "true");
    writer.renderBeginTag(HtmlPrintWriterTag.img);
    writer.renderEndTag();
  }
  
}
