/*
 * Represents an on-demand subreport link: a SubreportBase with a display text and a subreport
 * index, searched as text through SearchTextStrategy.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.search.ISearchStrategy;
import com.dranetor.sdk.occa.report.search.SearchTextStrategy;

public class OnDemandSubreport extends SubreportBase implements ISearchableTextElement
{
    private String displayText;

    /**
     * Stays 0 until setSubreportIndex is called.
     */
    private int subreportIndex;

    public String getDisplayText ()
    {
        return displayText;
    }

    public int getSubreportIndex ()
    {
        return subreportIndex;
    }

    public void setDisplayText (String newDisplayText)
    {
        displayText = newDisplayText;
    }

    public void setSubreportIndex (int newSubreportIndex)
    {
        subreportIndex = newSubreportIndex;
    }

    public String toString()
    {
        // Prefers the display text. When it is null or empty, this falls back to the subreport
        // name from SubreportBase; for example, display text "" with name "Orders" yields
        // "Orders".
        String displayString = getDisplayText();
        if (displayString==null || displayString.length()==0)
            displayString = getSubreportName();
        return displayString;
    }

    /**
     * Returns the default search strategy for this type.
     */
    public ISearchStrategy getSearchStrategy()
    {
        return new SearchTextStrategy(this);
    }

}
