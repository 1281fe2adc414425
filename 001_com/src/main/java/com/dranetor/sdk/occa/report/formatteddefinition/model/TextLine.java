/*
 * Holds the metrics of one laid-out line of text, namely baseline, ascent and descent, together
 * with its paragraph elements and tab units. It is a plain holder and computes none of these
 * values itself.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * 
 * Model for a TextLine, which holds the paragraph elements and layout info for a Text object.
 */
public class TextLine
{
    private int m_BaseLine = 0;
    private int m_Ascent = 0;
    private int m_Descent = 0;
    /**
     * Both collections are created up front, so their getters return non-null objects unless a
     * setter stores null, which is not checked.
     */
    private ParagraphElements m_ParagraphElements = new ParagraphElements();
    private TabUnits m_TabUnits = new TabUnits();

    public int getBaseLine()
    {
        return m_BaseLine;
    }
    public int getAscent()
    {
        return m_Ascent;
    }
    public int getDescent()
    {
        return m_Descent;
    }
    public ParagraphElements getParagraphElements()
    {
        return m_ParagraphElements;
    }
    public TabUnits getTabUnits()
    {
        return m_TabUnits;
    }


    public void setBaseLine(int newBaseLine)
    {
        m_BaseLine = newBaseLine;
    }
    public void setAscent(int newAscent)
    {
        m_Ascent = newAscent;
    }
    public void setDescent(int newDescent)
    {
        m_Descent = newDescent;
    }

    public void setParagraphElements(ParagraphElements newParagraphElements)
    {
        m_ParagraphElements = newParagraphElements;
    }

    public void setTabUnits(TabUnits newTabUnits)
    {
        m_TabUnits = newTabUnits;
    }

    public String toString()
    {
        return super.toString();
    }
}
