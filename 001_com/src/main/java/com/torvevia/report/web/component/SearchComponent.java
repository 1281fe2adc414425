package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.UpdateSearchEvent;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.SearchComponentRenderer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.search.SearchGroupPath;
import com.dranetor.sdk.occa.report.search.SearchPath;

import java.util.ArrayList;
import java.util.List;

// To handle the state of the viewer's search tab. 
/**
 * This class represents the Search viewer UI component.
 */
public class SearchComponent extends ViewerComponentBase
{
    private List<SearchPath> m_searchResults = new ArrayList<SearchPath>();
    private List<SearchGroupPath> m_remainingGroupPaths = new ArrayList<SearchGroupPath>();
    private int lastPageSearched = -1;
    private String searchText = null;
    private int totalNumberOfGroupPaths;
    private boolean isNewSearch;
    private boolean isMatchCase;
    private boolean isWholeWord;
    private boolean isFindFirstN;
    private boolean isReset = false;

    /**
     * Empty implementation
     */
    public void restoreState(ViewerState state)
    {
    }

    public void queueModelEvents(IEventQueue eventQueue)
    {
        UpdateSearchEvent event = new UpdateSearchEvent(this);
        eventQueue.queueEvent(event);
    }

    /**
     * Empty implementation
     */
    public void saveState(ViewerState state)
    {
    }

    public IComponentRenderer getRenderer()
    {
        return new SearchComponentRenderer();
    }

    /**
     * Returns the current search results.
     *
     * @return The current search results.
     */
    public List<SearchPath> getSearchResults()
    {
        return m_searchResults;
    }

    /**
     * Sets the current search results.
     *
     * @param results The current search results.
     */
    public void setSearchResults(List<SearchPath> results)
    {
        m_searchResults = results;
    }

    /**
     * Returns the group paths of the Report Document that have not been searched.
     *
     * @return The group paths of the Report Document that have not been searched.
     */
    public List<SearchGroupPath> getRemainingGroupPaths()
    {
        return m_remainingGroupPaths;
    }

    /**
     * Sets the group paths of the Report Document that have not been searched.
     *
     * @param groupPath The group paths of the Report Document that have not been searched.
     */
    public void setRemainingGroupPaths(List<SearchGroupPath> groupPath)
    {
        m_remainingGroupPaths = groupPath;
    }

    /**
     * Sets the last page number which was searched.
     *
     * @param lastPageSearched The last page number which was searched.
     */
    public void setLastPageSearched(int lastPageSearched)
    {
        this.lastPageSearched = lastPageSearched;
    }

    /**
     * Returns the last page number which was searched.
     *
     * @return The last page number which was searched.
     */
    public int getLastPageSearched()
    {
        return lastPageSearched;
    }

    /**
     * Returns the number of results.
     *
     * @return The number of results.
     */
    public int getNumberOfResults()
    {
        return m_searchResults.size();
    }

    /**
     * Sets the search string.
     *
     * @param searchText The search string.
     */
    public void setSearchText(String searchText)
    {
        this.searchText = searchText;
    }

    /**
     * Returns the search string.
     *
     * @return The search string.
     */
    public String getSearchText()
    {
        return searchText;
    }

    /**
     * Sets the total number of group paths.
     *
     * @param totalNumber The total number of group paths.
     */
    public void setTotalNumberOfGroupPaths(int totalNumber)
    {
        totalNumberOfGroupPaths = totalNumber;
    }

    /**
     * Returns the total number of group paths.
     *
     * @return The total number of group paths.
     */
    public int getTotalNumberOfGroupPaths()
    {
        return totalNumberOfGroupPaths;
    }

    /**
    * Sets isNewSearch flag.
    *
    * @param isNewSearch 
    */
    public void setNewSearch(boolean isNewSearch)
    {
        this.isNewSearch = isNewSearch;
    }

    /**
     * Returns isNewSearch flag.
     *
     * @return isNewSearch flag
     */
    public boolean isNewSearch()
    {
        return isNewSearch;
    }

    /**
     * Sets isMatchCase flag.
     *
     * @param matchCase 
     */
    public void setMatchCase(boolean matchCase)
    {
        isMatchCase = matchCase;
    }

    /** 
     * Returns isMatchCase flag.
     *
     * @return isMatchCase flag
     */
    public boolean isMatchCase()
    {
        return isMatchCase;
    }

    /** 
    * Sets isWholeWord flag.
    *
    * @param wholeWord 
    */
    public void setWholeWord(boolean wholeWord)
    {
        isWholeWord = wholeWord;
    }

    /** 
     * Returns isWholeWord flag.
     *
     * @return isWholeWord flag
     */
    public boolean isWholeWord()
    {
        return isWholeWord;
    }

    /**
     * Sets isFindFirstN flag.
     *
     * @param isFindFirstN 
     */
    public void setFindFirstN(boolean isFindFirstN)
    {
        this.isFindFirstN = isFindFirstN;
    }

    /**
     * Returns isFindFirstN flag.
     *
     * @return isFindFirstN flag
     */
    public boolean isFindFirstN()
    {
        return isFindFirstN;
    }

    /**
     * This is called when reset event is generated.
     *
     */
    public void reset()
    {
        isReset = true;
    }

    /** 
     * Returns isReset flag.
     *
     * @return isReset flag
     */
    public boolean isReset()
    {
        return isReset;
    }
}
