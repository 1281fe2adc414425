package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.json.JSONArray;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.search.SearchOptions;

import java.util.EventListener;

/**
 * A viewer event representing a search for text in the report pages.
 */
public class SearchAllEvent extends ViewerActionEvent
{
    private String m_searchText = null;
    private boolean m_isNewSearch = true;
    private SearchOptions m_searchOptions = null;
    private int m_lastPageSearched = -1;
    private JSONArray m_remainingGroupPaths = null;
    private int m_totalContexts = -1;
    private boolean m_isFindFirstN;
    
   
    /**
     * Constructor.
     * 
     * @param source an object representing the event source
     * @param searchText the text being searched
     */
    public SearchAllEvent( Object source, String searchText )
    {
        super( source );
        
        m_searchText = searchText;        
    }

    /** 
     * Constructor. 
     * 
     * @param source an object representing the event source
     * @param searchText the text being searched
     * @param isNewSearch true if we are doing a new search i.e. string changed from old search
     */
    public SearchAllEvent( Object source, String searchText, boolean isNewSearch, boolean isFindFirstN, SearchOptions searchOptions )
    {
        super( source );
        
        m_isNewSearch = isNewSearch;
        m_searchText = searchText;   
        m_searchOptions = searchOptions;
        m_isFindFirstN = isFindFirstN;
    }

    public boolean isAppropriateListener( EventListener listener )
    {
        return ( listener instanceof ISearchAllListener );
    }

    public void processListener( EventListener listener, ViewerContainer container ) throws ReportSDKExceptionBase
    {
        ( (ISearchAllListener) listener ).searchForText( this, container );
    }

    /**
     * @return the text being searched
     */
    public String getSearchText()
    {
        return m_searchText;
    }
    
    /**
     * @return the options for the search
     */
    public SearchOptions getSearchOptions()
    {
        return m_searchOptions;
    }
    
    public void setLastPageSearched(int p)
    {
        m_lastPageSearched = p;
    }
    
    public void setremainingGroupPaths(JSONArray remainingGroupPaths)
    {
        m_remainingGroupPaths =  remainingGroupPaths; 
    }
    
    /**
     * @return the last search page number searched
     */
    public int getLastPageSearched()
    {
        return m_lastPageSearched;
    }
    
    /**
     * @return the group paths remaining to be searched
     */
    public JSONArray getremainingGroupPaths()
    {
        return m_remainingGroupPaths;
    }
    
    /**
     * @return if this is a new search i.e. the search text changed
     */
    public boolean isNewSearch()
    {
        return m_isNewSearch;
    }

    
    public String toString()
    {
        return "SearchAllEvent";
    }

    public void setTotalContexts(int totalContexts)
    {
        m_totalContexts = totalContexts;
    }
    
    public int getTotalContexts()
    {
        return m_totalContexts;
    }

	public boolean isFindFirstN() {
		return m_isFindFirstN;
	}
}
