/*
 * Reads the remaining bytes of the current reader data into an SWF drawing image and exposes it as
 * a drawing image in SWF format. loadImage must run first; until it succeeds, getDrawingImage
 * returns null.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.SWFDrawingImage;

public class EPFSWFImage extends EPFImage
{
    private SWFDrawingImage swfDrawingObject;
    private static final WebReportLogger logger = new WebReportLogger(EPFSWFImage.class);

    /**
     * @return the end-of-data flag of the reader, or false if the image could not be read
     */
    boolean loadImage(TSLVReader in_reader)
    {
        // The reader reports end of data through this one-element array, which acts as an
        // out-parameter.
        boolean [] isEndOfData = new boolean[1];
        isEndOfData[0] = false;

        try
        {
            swfDrawingObject = new SWFDrawingImage(in_reader.readRemainingBytes(isEndOfData));
        }
        catch (Exception e)
        {
            // Any exception from reading the bytes or building the image is logged and turned into
            // a false return, and swfDrawingObject keeps its previous value.
            logger.error("Unable to load SWF image from TSLVReader", e);
            return false;
        }

        return isEndOfData[0];
    }

    /**
     *
     * @return the object that represents the drawing
     */
    public DrawingImage getDrawingImage()
    {
        return swfDrawingObject;
    }

    ImageFormat getImageFormat()
    {
        return ImageFormat.swf;
    }

}
