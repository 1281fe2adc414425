/*
 * Immutable pair of match flags handed unchanged down the search strategies; equals compares both
 * flags.
 */
package com.dranetor.sdk.occa.report.search;

public class SearchOptions 
{
    private final boolean matchCase;
    private final boolean matchWholeWord;

    public SearchOptions(boolean matchCase, boolean matchWholeWord) 
    {
        this.matchCase = matchCase;
        this.matchWholeWord = matchWholeWord;
    }
    
    public boolean isMatchCase()
    {
        return matchCase;
    }
    
    public boolean isMatchWholeWord()
    {
        return matchWholeWord;
    }
    
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof SearchOptions))
        {
            return false;
        }
        SearchOptions otherOptions = (SearchOptions) other;

        return matchCase == otherOptions.matchCase && matchWholeWord == otherOptions.matchWholeWord;
    }
    
    public int hashCode()
    {
        int hash = 17;
        // Boolean hash codes are 1231 for true and 1237 for false, so (true, false) gives
        // 17*1231*1237 = 25886699; multiplication ignores order, so (false, true) hashes the same.
        hash *= Boolean.valueOf(matchCase).hashCode();
        hash *= Boolean.valueOf(matchWholeWord).hashCode();
        return hash;
    }
}
