package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * <b>StringFieldFormat</b> objects contain information that pertains only to string fields.
 *
 */
public class StringFieldFormat {
    private int firstLineIndent = 0;
    private int leftLineIndent = 0;
    private int rightLineIndent = 0;

    public boolean equals(Object obj) {
        return super.equals(obj);
    }
    /**
     * Returns the offset from the left margin of the first line of a multiple-line string field. Offset is measured in twips.
     * @return The indent value.
     */
    public int getFirstLineIndent() {
        return firstLineIndent;
    }
    /**
     * Returns the offset from the left margin of a multiple-line string field. Offset is measured in twips.
     * @return The indent value.
     */
    public int getLeftLineIndent() {
        return leftLineIndent;
    }
    /**
     * Returns the offset from the right margin of a multiple-line string field. Offset is measured in twips.
     * @return The indent value.
     */
    public int getRightLineIndent() {
        return rightLineIndent;
    }
    public int hashCode() {
        return super.hashCode();
    }
    /**
     * Sets the offset from the left margin of the first line of a multiple-line string field. Offset is measured in twips.
     * @param newFirstLineIndent The new indent value.
     */
    public void setFirstLineIndent(int newFirstLineIndent) {
        firstLineIndent = newFirstLineIndent;
    }
    /**
     * Sets the offset from the left margin of a multiple-line string field. Offset is measured in twips.
     * @param newLeftLineIndent The new indent value.
     */
    public void setLeftLineIndent(int newLeftLineIndent) {
        leftLineIndent = newLeftLineIndent;
    }
    /**
     * Sets the offset from the right margin of a multiple-line string field. Offset is measured in twips.
     * @param newRightLineIndent The new indent value.
     */
    public void setRightLineIndent(int newRightLineIndent) {
        rightLineIndent = newRightLineIndent;
    }
    public String toString() {
        return super.toString();
    }
}
