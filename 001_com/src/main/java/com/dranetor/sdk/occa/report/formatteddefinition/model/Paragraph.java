package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.definition.LineSpacingType;

public class Paragraph
{
    private int firstLineIndent = 0;

    private int leftIndent = 0;

    private int rightIndent = 0;

    private Alignment alignment = Alignment.useDefault;

    private LineSpacingType lineSpacingType = LineSpacingType.multipleSpacing;

    private int lineSpacing = 0;

    private boolean isRightToLeft = false;

    private TextLines textLines = new TextLines();

    private TabStops tabStops = new TabStops();

    public Alignment getAlignment ()
    {
        return alignment;
    }

    /**
     * Returns the firstLineIndent.
     * @return int
     */
    public int getFirstLineIndent()
    {
        return firstLineIndent;
    }

    /**
     * Returns the leftIndent.
     * @return int
     */
    public int getLeftIndent()
    {
        return leftIndent;
    }

    /**
     * Returns the lineSpacing.
     * @return int
     */
    public int getLineSpacing()
    {
        return lineSpacing;
    }

    /**
     * Returns the lineSpacingType.
     * @return LineSpacingType
     */
    public LineSpacingType getLineSpacingType()
    {
        return lineSpacingType;
    }

    /**
     * Returns the rightIndent.
     * @return int
     */
    public int getRightIndent()
    {
        return rightIndent;
    }

    /**
     * Returns the tabStops.
     * @return TabStops
     */
    public TabStops getTabStops()
    {
        return tabStops;
    }

    /**
     * Returns the textLines.
     * @return TextLines
     */
    public TextLines getTextLines()
    {
        return textLines;
    }

    public boolean isRightToLeft ()
    {
        return isRightToLeft;
    }

    public void setAlignment (Alignment newAlignment)
    {
        alignment = newAlignment;
    }

    /**
     * Sets the firstLineIndent.
     * @param firstLineIndent The firstLineIndent to set
     */
    public void setFirstLineIndent(int firstLineIndent)
    {
        this.firstLineIndent = firstLineIndent;
    }

    /**
     * Sets the leftIndent.
     * @param leftIndent The leftIndent to set
     */
    public void setLeftIndent(int leftIndent)
    {
        this.leftIndent = leftIndent;
    }

    /**
     * Sets the lineSpacing.
     * @param lineSpacing The lineSpacing to set
     */
    public void setLineSpacing(int lineSpacing)
    {
        this.lineSpacing = lineSpacing;
    }

    /**
     * Sets the lineSpacingType.
     * @param lineSpacingType The lineSpacingType to set
     */
    public void setLineSpacingType(LineSpacingType lineSpacingType)
    {
        this.lineSpacingType = lineSpacingType;
    }

    /**
     * Sets the rightIndent.
     * @param rightIndent The rightIndent to set
     */
    public void setRightIndent(int rightIndent)
    {
        this.rightIndent = rightIndent;
    }

    public void setRightToLeft (boolean newIsRightToLeft)
    {
        isRightToLeft = newIsRightToLeft;
    }

    /**
     * Sets the tabStops.
     * @param tabStops The tabStops to set
     */
    public void setTabStops(TabStops tabStops)
    {
        this.tabStops = tabStops;
    }

    /**
     * Sets the textLines.
     * @param textLines The textLines to set
     */
    public void setTextLines(TextLines textLines)
    {
        this.textLines = textLines;
    }

    public String toString()
    {
        return super.toString();
    }
}
