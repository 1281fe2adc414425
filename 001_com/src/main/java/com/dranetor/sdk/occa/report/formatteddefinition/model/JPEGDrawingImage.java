/*
 * Wraps raw JPEG bytes as a drawing image whose format is always ImageFormat.jpeg.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;

/**
 * A drawing held as JPEG data.
 */
public class JPEGDrawingImage extends DrawingImage
{
    private byte[] jpegData;

    public JPEGDrawingImage(byte[] jpegData_)
    {
        // Keeps the given array itself, not a copy, so later changes to it show through
        // getJPEGData.
        jpegData = jpegData_;
    }

    public ImageFormat getFormat()
    {
        return ImageFormat.jpeg;
    }

    public byte[] getJPEGData()
    {
        return jpegData;
    }
}
