package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.Alignment;

/**
 * <b>TabStop</b> objects contain information about tab stops in a text object.
 *
 */
public class TabStop
{
    private Alignment alignment = Alignment.left;
    private int xOffset = 0;

    /**
     * Returns the tab stop alignment.
     * @return The tab stop alignment.
     */
    public Alignment getAlignment()
    {
        return alignment;
    }

    /**
     * Returns offset from the text object's left margin in twips.
     * @return The offset.
     */
    public int getXOffset()
    {
        return xOffset;
    }

    /**
     * Sets the tab stop alignment.
     * @param newAlignment The new alignment.
     */
    public void setAlignment(Alignment newAlignment)
    {
        alignment = newAlignment;
    }

    /**
     * Offset from the left margin of the text object, in twips.
     * @param newXOffset The new x offset.
     */
    public void setXOffset(int newXOffset)
    {
        xOffset = newXOffset;
    }

    /**
     * @return The result of Object.toString().
     */
    public String toString()
    {
        return super.toString();
    }
}
