package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;

/**
 *  <b>TextElement</b> objects contain text and text metrics.
 *
 */
public class TextElement extends ParagraphElement
{
    private int characterSpacing = 0;
    private boolean isRightToLeft = false;
    private boolean[] isWhiteSpace = null;
    private boolean[] needsToJoinNext = null;
    private String text;
    private String embeddedHyperlink;

    public TextElement()
    {
        setKind(ParagraphElementKind.text);
    }

    /**
     * Indicates the average distance between characters (in twips) if the text in this text element should be justified.
     * @return The characted spacing.
     */
    public int getCharacterSpacing()
    {
        return characterSpacing;
    }

    /**
     * An array of boolean values whose index corresponds to the character indexes in this text element.  These values correspond to whether or not the
     * character is whitespace.
     * @return An array of boolean values.
     */
    public boolean[] getIsWhiteSpace()
    {
        return isWhiteSpace;
    }
    /**
     * An array of boolean values whose index corresponds to the character indexes in this text element.  These values correspond to whether or not the
     * visual character joins the one it is drawn next to (as in the case of Arabic script).
     * @return An array of boolean values that contains the joined info for each character.
     */
    public boolean[] getNeedsToJoinNext()
    {
        return needsToJoinNext;
    }
    /**
     * Contains the textual content for this text element.
     * @return The text value.
     */
    public String getText()
    {
        return text;
    }

    /**
     * Returns the embedded hyperlink URL, if one has been set.
     * @return The embedded hyperlink URL. If there is no embedded hyperlink - returns null.
     */
    public String getEmbeddedHyperlink() {
        return embeddedHyperlink;
    }

    /**
     * Returns true if this text element is right-to-left.,
     * @return Whether this element is right-to-left.
     */
    public boolean isRightToLeft()
    {
        return isRightToLeft;
    }
    /**
     * Sets the characted spacing.  It is just an indication of the average distance between characters if they should be justified.
     * @param newCharacterSpacing The spacing value.
     */
    public void setCharacterSpacing(int newCharacterSpacing)
    {
        characterSpacing = newCharacterSpacing;
    }
    /**
     * Sets an array of boolean values whose index corresponds to the character indexes in this text element.  These values correspond to whether or not the character
     * is whitespace.
     * @param newIsWhiteSpace
     */
    public void setIsWhiteSpace(boolean[] newIsWhiteSpace)
    {
        isWhiteSpace = newIsWhiteSpace;
    }
    /**
     * An array of boolean values whose index corresponds to the character indexes in this text element.  These values correspond to whether or not the
     * visual character joins the one it is drawn next to (as in the case of Arabic script).
     * @param newNeedsToJoinNext The array containing the joined information for each character.
     */
    public void setNeedsToJoinNext(boolean[] newNeedsToJoinNext)
    {
        needsToJoinNext = newNeedsToJoinNext;
    }
    /**
     * Sets this text element as right-to-left or left-to-right.
     * @param newRightToLeft Whether this element is right-to-left.
     */
    public void setRightToLeft(boolean newRightToLeft)
    {
        isRightToLeft = newRightToLeft;
    }
    /**
     * Sets the textual content for this text element.
     * @param newText The text value.
     */
    public void setText(String newText)
    {
        text = newText;
    }
    /**
     * Sets the embedded hyperlink URL.
     * @param hyperlink The embedded hyperlink URL.
     */
    public void setEmbeddedHyperlink(String hyperlink) {
        embeddedHyperlink = hyperlink;
    }


    /**
     * Returns the text of a left-to-right element.  This method does not do BIDI reordering.
     * @return   The text for left-to-right elements, otherwise the result of Object.toString().
     */
    public String toString()
    {
        if(!this.isRightToLeft)
            return text;

        // else call Object.toString()
        return super.toString();

    }

}
