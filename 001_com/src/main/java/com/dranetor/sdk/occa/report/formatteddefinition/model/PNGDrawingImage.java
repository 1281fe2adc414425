/*
 * A DrawingImage fixed to the png format. It keeps the given byte array by reference and returns
 * that same array from getPNGData.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;

public class PNGDrawingImage extends DrawingImage
{
    private byte[] pngData;

    public PNGDrawingImage (byte[] pngData_)
    {
        pngData = pngData_;
    }

    public ImageFormat getFormat ()
    {
        return ImageFormat.png;
    }

    public byte[] getPNGData ()
    {
        return pngData;
    }
}
