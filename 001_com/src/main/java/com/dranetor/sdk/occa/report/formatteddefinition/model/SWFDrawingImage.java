/*
 * Wraps SWF bytes as a drawing image whose format is always swf.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;

public class SWFDrawingImage extends DrawingImage {

    private final byte[] swfData;

    public SWFDrawingImage(byte[] swfData) {
        // Stores the caller's array as is, without copying it.
        this.swfData = swfData;
    }

    public byte[] getSWFData() {
        return swfData;
    }

    public ImageFormat getFormat() {
        return ImageFormat.swf;
    }
}
