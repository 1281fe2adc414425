package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.JPEGDrawingImage;

/**
* This class represents the structure for a JPEG image in the EPF(embedded page format) 
*/
public class EPFJPEGImage extends EP_BitmapImage
{

    private JPEGDrawingImage jpegDrawingImage;
    private static final WebReportLogger logger = new WebReportLogger(EPFJPEGImage.class);
   
    /**
     * Default constructor.
     */
    public EPFJPEGImage()
    {
    }

    /**
    * Returns the image format.
    * @return ImageFormat
    */
    ImageFormat getImageFormat()
    {
        return ImageFormat.jpeg;
    }

    /**
    * Returns the Jpeg DrawingImage.
    * @return jpegDrawingImage 
    */
    DrawingImage getDrawingImage()
    {
        return jpegDrawingImage;
    }

    
    /**
    * load the Bytes array.
    * @param tin: it is used to achieve that.
    * @return true if the end of the stream is reached; false else wise, also when the image could not be read. 
    */
    boolean loadImage(TSLVReader tin)
    {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        try
        {
            jpegDrawingImage = new JPEGDrawingImage(tin.readRemainingBytes(isEnd));
        }
        catch (Exception e)
        {
            logger.error("Unable to load JPEG image from TSLVReader", e);
            return false;
        }
        return isEnd[0];
    }
}
