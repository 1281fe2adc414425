/*
 * Base of the renderers of image report objects (pictures, BLOB fields, charts, maps, OLE objects,
 * Flash). renderContent turns the object's drawing image into an image file name or a data URI
 * through ImageRenderer, sized to the object, and hands it to the subclass, which writes the
 * markup that shows it.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

abstract class AbstractImageObjectRenderer extends ReportObjectRenderer
{
    /**
     * Renders the image of the object and calls the subclass with the image's name.
     */
    protected void renderContent(ReportObject reportObject, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {
        Image imageObject = (Image) reportObject;

        ImageRenderer imageRenderer = new ImageRenderer(imageObject.getDrawingImage(),
            imageObject.getWidth(), imageObject.getHeight(), getImageBackColor(imageObject), false);
        String imageName = imageRenderer.renderImage(topRenderer);

        renderContent(imageObject, topRenderer, writer, imageName, imageRenderer.getImageIndex());
    }

    /**
     * Writes the markup for the image object.
     * @param imageName the URI of the rendered image, empty when the object has no image
     * @param imageIndex the index of the image renderer, used in error messages
     */
    abstract void renderContent(Image imageObject, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer,
        String imageName, int imageIndex) throws IOException, ReportSDKExceptionBase;

    /**
     * The color painted behind a drawing: the object's background color, else its section's.
     */
    private CrColor getImageBackColor(Image imageObject)
    {
        if (imageObject.getAdornment() != null && hasColor(imageObject.getAdornment().getBackColor()))
            return imageObject.getAdornment().getBackColor();
        return getSectionBackColor();
    }
}
