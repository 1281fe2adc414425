package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A report object shown as a picture: the base of OLE objects, BLOB fields, charts, maps, Flash
 * objects and boxes, which set their own kind.
 */
public class Image extends ReportObject
{
    private DrawingImage drawingImage = null;

    /**
     * Returns the picture, or null when the page carries none for this object.
     */
    public DrawingImage getDrawingImage()
    {
        return drawingImage;
    }

    public void setDrawingImage(DrawingImage newDrawingImage)
    {
        drawingImage = newDrawingImage;
    }

    public String toString()
    {
        return super.toString();
    }
}
