package com.torvevia.report.htmlrender;

/**
 * Position and size of a rendered element in pixels, as computed by
 * CrystalHtmlTextWriter.getActualPixelPositionSize.
 */
class CrystalHtmlTextActualPosition
{
    int top;
    int left;
    int width;
    int height;

    CrystalHtmlTextActualPosition(int top, int left, int width, int height)
    {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }
}
