package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.search.SearchPath;

import java.util.EventListener;

/**
 * This class provides the information needed to set and get the desired search hit
 * when a request is made to navigate the viewer to the next or previous search hit.
 */
public class GoToSearchHitEvent extends UpdateHistoryEvent
{
	/**
	 * Member to contain the SearchPath of the item that the viewer
	 * is requested to jump to.
	 */
	private SearchPath m_searchpath = null;
	
	/**
     * Creates the <code>GotoSearchHit</code> event with the default property values.
     * 
     * @param source
     *            the object which the event originates from. This object is
     *            typically the component that the request originated from.
     */
    public GoToSearchHitEvent(Object source)
    {
        super(source);
    }
    
	/**
     * Returns whether the given event listener can handle this event.
     * 
     * @param listener
     *            the event listener.
     * @return true if the listener can handle this event; false otherwise.
     */
	@Override
	public boolean isAppropriateListener(EventListener listener)
	{
		return super.isAppropriateListener(listener) || listener instanceof ISearchAllListener;
	}
	
	/**
	 * Passes this event to the listener if it handles search hits.
	 */
	@Override
	public void onProcessListener(EventListener listener,
			ViewerContainer container) throws ReportSDKExceptionBase
	{
		if (listener instanceof ISearchAllListener)
   			((ISearchAllListener)listener).goToSearchHit(this, container);
	}

    /**
     * Returns the query string construction for this event.
     * 
     * @return the name/value pair query string for this event.
     */
    @Override
    public String toString()
    {
    	return "GotoSearchHitEvent";
    }
    
    /**
     * @summary Sets the value of the SearchPath of the item that the viewer
     *      is directed to.
     * 
     * @param searchPath The SearchPath of the item that the viewer
     *      is directed to.
     */
    public void setSearchPath(SearchPath searchPath)
    {
        m_searchpath = searchPath;
    }
    
    /**
     * 
     * @summary Gets the SearchPath of the item that the viewer
     *      is directed to.
     * 
     * @return The SearchPath of the item that the viewer
     *      is directed to.
     */
    public SearchPath getSearchPath()
    {
        return m_searchpath;
    }
}
