package com.dranetor.sdk.occa.report.search;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ISearchableTextElement;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Concrete strategy for searching a field or text instance.
 */
public class SearchTextStrategy implements ISearchStrategy
{
    private ISearchableTextElement m_element;

    public SearchTextStrategy(ISearchableTextElement e)
    {
        m_element = e;
    }

    /**
     * @see ISearchStrategy#gotoSearchHit
     */
    public ISearchableTextElement gotoSearchHit(Collection<Integer> objectPathStack)
    {
        return m_element;
    }

    /**
     * @see ISearchStrategy#searchForString
     */
    public boolean searchForString(SearchPath searchPath, SearchOptions searchOptions, String searchString)
    {
        String wholeString = m_element.toString();

        int charN = initializeSearchState(searchPath, searchString);
        
        String tempWholeString = new String(wholeString);
        
        // Only in case matching is case-insensitive, we need to first convert all text to lower case
        if (!searchOptions.isMatchCase())
        {
            wholeString = wholeString.toLowerCase();
            searchString = searchString.toLowerCase();
        }
        
        while (continueSearching(wholeString, searchString, charN))
        {
            charN = getIndexInString(wholeString, searchString, charN);
            if (charN == -1)
                break;
            
            if (checkForMatchWholeWord(searchOptions, searchString, wholeString, charN))
            {
                searchPath.push(charN);
                // Derive the context string in which the search string was found.
                String context = searchString;
                
                // Extract up to lenHint characters on each side of the hit from the original text.
                int lenHint = 20;
                int start = Math.max(0, charN - lenHint);
                int end = Math.min(wholeString.length(), charN + searchString.length() + lenHint);
                context = tempWholeString.substring(start, end);
                
                int hitStart = charN - start;
                int hitEnd = hitStart + searchString.length() - 1;

                searchPath.setHitContextString(context, hitStart, hitEnd);
                return true;
            }
            
            charN++;
        }
        
        return false;
    }
    
    private boolean continueSearching(String wholeString, String targetString, int charN)
    {
        return charN + targetString.length() <= wholeString.length();
    }
    
    private int getIndexInString(String wholeString, String targetString, int charN)
    {
        return wholeString.indexOf(targetString, charN);
    }
    
    /**
     * Returns true if no condition for searching a match whole word has been implied, or if it
     * has been set and the occurrence of the search string at charN is a whole word.
     * 
     * @param searchOptions
     * @param targetString
     * @param wholeString
     * @param charN
     * @return
     */
    private boolean checkForMatchWholeWord(SearchOptions searchOptions, String targetString, String wholeString, int charN)
    {
        if (searchOptions.isMatchWholeWord())
        {
            // \b surrounding the search string delimits the words without trailing or leading spaces. 
            // The matching between a substring in the delimiters and the search string is case-sensitive.
            String regex = "\\b" + Pattern.quote(targetString) + "\\b";
            Pattern p = Pattern.compile(regex);
            Matcher matcher = p.matcher(wholeString);
            matcher.region(charN, wholeString.length()).useTransparentBounds(true);
            return matcher.lookingAt();
        }
        else
            // if match whole word is not set, default is true
            return true;
    }
    
    /**
     * Initialize all data structures and variables to restore a search previously made.
     */
    private int initializeSearchState(SearchPath searchHit, String searchString)
    {
        int charN = 0;
        // resume searching from the existing state, since this is a continuation of the previous search
        if (!searchHit.isEmpty())
        {
            charN = searchHit.pop();
            // Note: hard-coded search increment size, could be parametrized
            if (searchString.length() == 1)
                charN++;
            else
            {
                charN = charN + searchString.length() - 1;
            }
        }
        return charN;
    }
}
