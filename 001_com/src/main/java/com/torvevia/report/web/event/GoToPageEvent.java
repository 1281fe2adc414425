package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * An event fired when the first, previous, next, last, or specific page button is clicked
 * on the <code>ReportViewerComponent</code>.
 */
public class GoToPageEvent extends ViewerActionEvent
{
    /**
     * The page event type that is used to distinguish what type of navigation is desired.
     * 
     * @see GoToPageEvent
     */
    public enum PageEventType
    {
    	/** Go to the specified page. */
    	GotoPage,
    	
    	/** Go to the previous page. */
    	PrevPage,
    	/** Go to the next page. */
    	NextPage
    }
	
    private PageEventType pageEventType = PageEventType.GotoPage;

    /**
     * The number of the page to load.
     * This property comes to fact only when the page event type is <code>PageEventType.GotoPage</code>.
     */
    private int pageNumber = 1;
    
    /**
     * The flag to set whether to show top or not.
     */
    private boolean isDisplayedAtTop = true;
    
    /**
     * The flag to set whether to allow incomplete total page count or not.
     */
    private boolean isAllowIncompleteTotalPageCount = true;  
    	
    /**
     * Creates the <code>GoToPageEvent</code> for displaying the
     * specified page number. The page event type of the
     * resulting event will always be <code>PageEventType.GotoPage</code>.
     * 
     * @param source
     *            the object that the event originates from. This object is
     *            typically the component that the request originated from.
     * @param pageNumber
     *            the number of the requested page.
     * @param isDisplayedAtTop
     *            the flag for displaying the specified page at top of the viewer.
     * @param isAllowIncompleteTotalPageCount
     *            the flag for allowing incomplete total page count.
     */
    public GoToPageEvent(Object source, int pageNumber, boolean isDisplayedAtTop, boolean isAllowIncompleteTotalPageCount)
    {
        this(source, pageNumber, isDisplayedAtTop);
        this.isAllowIncompleteTotalPageCount = isAllowIncompleteTotalPageCount;
    }
    
    /**
     * Creates the <code>GoToPageEvent</code> for displaying the
     * specified page number. The page event type of the
     * resulting event will always be <code>PageEventType.GotoPage</code>.
     * 
     * @param source
     *            the object that the event originates from. This object is
     *            typically the component that the request originated from.
     * @param pageNumber
     *            the number of the requested page.
     * @param isDisplayedAtTop
     *            the flag for displaying the specified page at top of the viewer.
     */
    public GoToPageEvent(Object source, int pageNumber, boolean isDisplayedAtTop)
    {
        this(source, pageNumber);
        this.isDisplayedAtTop = isDisplayedAtTop;
    }

    /**
     * Creates the <code>GoToPageEvent</code> for displaying the
     * specified page number at top of the viewer. The page event type of the
     * resulting event will always be <code>PageEventType.GotoPage</code>.
     * 
     * @param source
     *            the object that the event originates from. This object is
     *            typically the component that the request originated from.
     * @param pageNumber
     *            the number of the requested page.
     */
    public GoToPageEvent(Object source, int pageNumber)
    {
        super(source);
        this.pageNumber = pageNumber;
        this.pageEventType = PageEventType.GotoPage;
    }
    
    /**
     * Creates the <code>GoToPageEvent</code> for the special-case page requests.
     * The page number is set to zero; the page event type specifies how
     * this request should be interpreted:
     * <code>PageEventType.GotoPage</code>,
     * <code>PageEventType.PrevPage</code>
     * or <code>PageEventType.NextPage</code>.
     * 
     * @param source
     *            the object that the event originates from. This object is
     *            typically the component that the request originated from.
     * @param pageEventType
     *            the page request type.
     */
    public GoToPageEvent(Object source, PageEventType pageEventType)
    {
        this(source, 0);
        this.pageEventType = pageEventType;
    }

    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerActionEvent#isAppropriateListener(java.util.EventListener)
     */
    @Override
    public boolean isAppropriateListener(EventListener eventListener)
    {
    	return eventListener instanceof IGoToPageEventListener;
    }
    
    /**
     * Gets whether to allow incomplete total page count to be displayed or not
     *  
     * @return a boolean value indicating whether to allow incomplete total page count to be displayed or not.
     */
    public boolean isAllowIncompleteTotalPageCount()
    {
    	return isAllowIncompleteTotalPageCount;
    }

    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerActionEvent#processListener(java.util.EventListener, com.torvevia.report.web.component.ViewerContainer)
     */
    @Override
    public void processListener(EventListener eventListener, ViewerContainer viewerContainer) throws ReportSDKExceptionBase 
    {
    	if ( eventListener instanceof IGoToPageEventListener)
    	{
    		((IGoToPageEventListener)eventListener).goToPage(this, viewerContainer);
    	}
    }

    /**
     * Gets the page navigation type property for this event.
     * @return an one of the <code>PageEventType</code> values.
     */
    public PageEventType getPageEventType()
    {
        return pageEventType;
    }
    
    /**
     * Gets the page number of the requested page for this event.
     * The page event type of this event must be <code>PageEventType.GotoPage</code>
     * in order for this property to have any effect.
     * 
     * @return the page number.
     */
    public int getPageNumber()
    {
        return pageNumber;
    }

    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerActionEvent#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("getPage");
        sb.append("=");
        sb.append(pageNumber);
        
        if (pageEventType != PageEventType.GotoPage)
        {
	        sb.append("&");
	        sb.append("getPageEventType");
	        sb.append("=");
	        sb.append(pageEventType);
        }
        sb.append("&");
        sb.append("isTopPage");
        sb.append("=");
        sb.append(isDisplayedAtTop);
        return sb.toString();
    }
    
    /**
     * Sets a value of the isDisplayedAtTop property. 
     * If this property is true, the specified page is displayed at top of the viewer.
     * 
     * @param value Value to be assigned to a property.
     */
    public void setDisplayAtTop(boolean value)
    {
    	isDisplayedAtTop = value;
    }
    
    /**
     * Gets a value of isDisplayedAtTop property.
     * 
     * @return The value of isDisplayedAtTop property.
     */
    public boolean isDisplayAtTop()
    {
    	return isDisplayedAtTop;
    }
}
