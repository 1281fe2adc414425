package com.dranetor.report.web.viewer;

/**
 * Specifies whether or not a column of ordered row numbers are shown as part of the data being
 * represented on the page.
 **/
public final class CrDisplayRowNumberColumnEnum
{
    private static final int COLUMN_NO = 0;
    private static final int COLUMN_YES_WITHOUT_HEADING = 1;
    private static final int COLUMN_YES_WITH_HEADING = 2;
    
    /**
     * No row number column will be shown.
     */
    public static final CrDisplayRowNumberColumnEnum crDisplayRowNumberColumnNo = 
        new CrDisplayRowNumberColumnEnum(COLUMN_NO);
    
    /**
     * Row numbers will be shown in a column with no heading.
     */
    public static final CrDisplayRowNumberColumnEnum crDisplayRowNumberColumnYesWithoutHeading = 
        new CrDisplayRowNumberColumnEnum(COLUMN_YES_WITHOUT_HEADING);
    
    /**
     * Row numbers will be shown in a column with a heading.
     */
    public static final CrDisplayRowNumberColumnEnum crDisplayRowNumberColumnYesWithHeading = 
        new CrDisplayRowNumberColumnEnum(COLUMN_YES_WITH_HEADING);

    private int value = COLUMN_NO;
    
    private CrDisplayRowNumberColumnEnum(int value)
    {
        this.value = value;
    }
}
