/*
 * Holds a PNG picture read from the record stream. loadImage takes all remaining bytes of the
 * current record as the image data, and getDrawingImage returns null until that succeeds.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PNGDrawingImage;

public class EPFPNGImage
  extends EP_BitmapImage
{
  private PNGDrawingImage pngDrawingImage;
  private static final WebReportLogger logger = new WebReportLogger(EPFPNGImage.class);
  
  ImageFormat getImageFormat()
  {
    return ImageFormat.png;
  }
  
  DrawingImage getDrawingImage()
  {
    return pngDrawingImage;
  }
  
  boolean loadImage(TSLVReader reader)
  {
    boolean[] isEnd = { false };
    // Any exception while reading or building the image is logged and returned as false, the same
    // value as a normal read that did not reach the end.
    try
    {
      pngDrawingImage = new PNGDrawingImage(reader.readRemainingBytes(isEnd));
    }
    catch (Exception e)
    {
      logger.error("Unable to load PNG image from TSLVReader", e);
      return false;
    }
    return isEnd[0];
  }
}
