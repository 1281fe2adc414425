package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * <b>SubreportBase</b> objects contain a subreport name.
 *
 */
public abstract class SubreportBase extends ReportObject
{
    private String tabText;
    private String subreportName;
    private FontColor fontColor;

    public SubreportBase()
    {
        setObjectType(ReportObjectInstanceKind.subreport);
    }

    public FontColor getFontColor()
    {
        return fontColor;
    }

    /**
     * Returns the subreport name.
     * @return The subreport name.
     */
    public String getSubreportName()
    {
        return subreportName;
    }

    public String getTabText()
    {
        return tabText;
    }

    public void setFontColor(FontColor newFontColor)
    {
        fontColor = newFontColor;
    }

    /**
     * Sets the subreport name.
     * @param newSubreportName The subreport name.
     */
    public void setSubreportName(String newSubreportName)
    {
        subreportName = newSubreportName;
    }

    public void setTabText(String newTabText)
    {
        tabText = newTabText;
    }

    /**
     * Returns the text representation of SubreportBase.
     * @return The subreport name.
     */
    public String toString()
    {
        return subreportName;
    }
}
