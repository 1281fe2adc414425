package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.DIBitmap.DeviceIndependentBitmap;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DIBDrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;

/**
 * Image stored in a Windows Device-Independent bitmap
 */
class EPFDIBImage extends EP_BitmapImage {

    void setCreateImageOnLoad(boolean b) {
        m_createImageOnLoad = b;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory
     * .EP_Image#getImageFormat()
     */
    ImageFormat getImageFormat() {
        return ImageFormat.dib;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory
     * .EP_Image#getDrawingImage()
     */
    DrawingImage getDrawingImage() {
        DIBDrawingImage dibImage = null;
        if ((m_createImageOnLoad) && (dib != null)) {
            dibImage = new DIBDrawingImage(dib);
            
        } else if (m_imageData != null) {
            // if we do not create the image on reading the input stream, we
            // simply pass the byte array of the image to DIBDrawingImage, and
            // create the image in constructor.
            dibImage = new DIBDrawingImage(m_imageData);            
        }

        return dibImage;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory
     * .EP_BitmapImage #loadImage(com.dranetor.report.tslvreader.
     * TSLVReader)
     */
    boolean loadImage(TSLVReader tslvReader) {

        boolean isEnd[] = { false };

        // Read a Device Independent Bitmap.
        try {

            if (m_createImageOnLoad) {
                // Create the bitmap now and pass it down to the
                // DIBDrawingImage constructor later
                dib = tslvReader.readDIB(isEnd);
            } else {
                // if we do not create the image on reading the input stream, we
                // simply pass the byte array of the image to DIBDrawingImage,
                // and
                // create the image in constructor of DIBDrawingImage
                m_imageData = tslvReader.readRemainingBytes(isEnd);

            }

        }
        catch (Exception e) {
            logger.error("Unable to load DIB image from TSLVReader", e);
            return false;
        }

        return isEnd[0];
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory
     * .EP_BitmapImage #printInfo()
     */
    void printInfo() {
        super.printInfo();
        if (dib != null) {
            System.out.println("EPFImage.colorModel: " + dib.getColourModel()); 
            System.out.println("EPFImage.biWidth : " +
                    dib.getWidth()); 
            System.out.println("EPFImage.biHeight : " +
                    dib.getHeight()); 

            
        }
    }

    /**
     * Decoded device-independent bitmap.
     */
    private DeviceIndependentBitmap dib = null;
    /**
     * On read the input stream, whether to create an image or simply read into a
     * byte array
     */
    private boolean m_createImageOnLoad = true;
    /** The image Data */
    private byte[] m_imageData = null;

    private static final WebReportLogger logger = new WebReportLogger(EPFDIBImage.class);
}// ~END: class EPFDIBImage extends EP_BitmapImage
