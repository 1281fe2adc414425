package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ImageFormat;

/**
 * The picture data of an image object or of an adornment's background, in one of the formats of
 * ImageFormat.
 */
public abstract class DrawingImage
{
    /**
     * Returns the format of the picture data.
     */
    public abstract ImageFormat getFormat();
}
