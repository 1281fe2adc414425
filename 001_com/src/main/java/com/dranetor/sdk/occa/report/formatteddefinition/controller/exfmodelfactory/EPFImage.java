package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;

/**
 * This class represents the standard structure for an image in the EPF(embedded page format).
 */
abstract class EPFImage
{
    /** The unique index identifying a particular image. */
    protected short index = 0;

    
    /**
     * Constructor. 
     */
    EPFImage()
    {
        
    }

   /**
    * Returns the image format
    * @return ImageFormat 
    */
    abstract ImageFormat getImageFormat();
    
    /**
     * Returns the unique index identifying a particular image.
     * @return index 
     */
    short getIndex()
    {
        return this.index;
    }
    
   /**
    * Returns the drawing image of this image.
    * @return drawingImage
    */
    abstract DrawingImage getDrawingImage();

    /**
     * Transfer the properties in the class to the output object.
     * @param image
     */
    void getInstanceProperties(Image image)
    {
        DrawingImage drawingImage = getDrawingImage();

        if (drawingImage != null)
        {
            image.setDrawingImage(drawingImage);
        }
    }

    /**
     * Loads the image data from the TSLVReader into the class.
     * @param tin: it is used to achieve that.
     * 
     * @return true if the data when loading a record goes beyond the end of the input stream; false else wise.
     */
    boolean load(TSLVReader tin)
    {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        index = tin.read8_16(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        return loadImage(tin);
    }

    /**
     * Load the image data fields from the TSLVReader tin into the class. This method is virtual.
     * @param tin: it is used to achieve that.
     * 
     * @return true if the data when loading a record goes beyond the end of the input stream; false else wise.
     */
    abstract boolean loadImage(TSLVReader tin);

    /**
     * Print out the data fields for debugging.
     */
    void printInfo()
    {
        System.out.println("EPFImage.index: " + index);
        System.out.println("EPFImage.format: " + this.getImageFormat().toString());
    }
}
