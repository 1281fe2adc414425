package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;

public abstract class ParagraphElement
{
    private FontColor fontColor;

    private ParagraphElementKind kind = ParagraphElementKind.unknown;

    /**
     * Returns the fontColor.
     * @return FontColor
     */
    public FontColor getFontColor()
    {
        return fontColor;
    }

    /**
     * Returns the kind.
     * @return ParagraphElementKind
     */
    public ParagraphElementKind getKind()
    {
        return kind;
    }

    /**
     * Sets the fontColor.
     * @param fontColor The fontColor to set
     */
    public void setFontColor(FontColor fontColor)
    {
        this.fontColor = fontColor;
    }

    /**
     * Sets the kind.
     * @param kind The kind to set
     */
    public void setKind(ParagraphElementKind kind)
    {
        this.kind = kind;
    }

}
