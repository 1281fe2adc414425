package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.Alignment;

/**
 *  <b>TabUnit</b> objects contain a section of a line of text
 *  ending with a tab character.
 *
 */
public class TabUnit
{
    private int alignCharIndex = 0;
    private Alignment alignment = Alignment.left;
    private short alignRunIndex = 0;
    private ParagraphElements paragraphElements = new ParagraphElements();
    private int position = 0;
    private short runCount = 0;
    private short[] visualToLogical = null;

    /**
     * Returns the index of the aligning point of the text unit.  For example, for right alignment
     * this is the index of the last character.
     * @return The align character index.
     */
    public int getAlignCharIndex()
    {
        return alignCharIndex;
    }
    /**
     * Returns the alignment of the text unit.
     * @return The alignment.
     */
    public Alignment getAlignment()
    {
        return alignment;
    }
    /**
     * Returns the index of the run containing the character at which the text unit is aligned.
     * @return The align run index.
     */
    public short getAlignRunIndex()
    {
        return alignRunIndex;
    }
    /**
     * Returns the paragraph elements (text elements, PFIs, and interfields) in this line.
     * @return The paragraph elements.
     */
    public ParagraphElements getParagraphElements()
    {
        return paragraphElements;
    }
    /**
     * Returns the offset from the top left point of the bounding box of the text object to the left of the line, in twips.
     * @return The position of the tab unit.
     */
    public int getPosition()
    {
        return position;
    }
    /**
     * Returns the number of runs in this line.
     * @return The number of runs.
     */
    public short getRunCount()
    {
        return runCount;
    }
    /**
     * Returns an array of indexes.  Each entry of the array is an index of the run it points to.
     * @return The visual to logical array.
     */
    public short[] getVisualToLogical()
    {
        return visualToLogical;
    }
    /**
     * Sets the index of the aligning point of the text unit. For example, for right alignment,
     * this is the index of the last character.
     * @param newAlignCharIndex The align character index.
     */
    public void setAlignCharIndex(int newAlignCharIndex)
    {
        alignCharIndex = newAlignCharIndex;
    }
    /**
     * Sets the alignment of the text unit.
     * @param newAlignment The alignment.
     */
    public void setAlignment(Alignment newAlignment)
    {
        alignment = newAlignment;
    }
    /**
     * Sets the index of the run containing the character where the text unit is aligned.
     * @param newAlignRunIndex The align run index.
     */
    public void setAlignRunIndex(short newAlignRunIndex)
    {
        alignRunIndex = newAlignRunIndex;
    }
    /**
     * Sets the paragraph elements (text elements, PFIs, and interfields)
     * in this line.
     * @param newParagraphElements The paragraph elements.
     */
    public void setParagraphElements(ParagraphElements newParagraphElements)
    {
        paragraphElements = newParagraphElements;
    }
    /**
     * This is an offset from the top left point of the bounding box of the
     * text object to the left of the line.  The units are in twips.
     * @param newPosition The position of the tab unit.
     */
    public void setPosition(int newPosition)
    {
        position = newPosition;
    }
    /**
     * Sets the number of runs in this line.
     * @param newRunCount The number of runs.
     */
    public void setRunCount(short newRunCount)
    {
        runCount = newRunCount;
    }
    /**
     * This is an array of indexes.  Each entry of the array is an index of the run it points to.
     * @param newVisualToLogical The visual to logical array.
     */
    public void setVisualToLogical(short[] newVisualToLogical)
    {
        visualToLogical = newVisualToLogical;
    }
    public String toString()
    {
        return super.toString();
    }
}
