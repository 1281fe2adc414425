/*
 * Holds the model for one rendered report page: its size, margins, highlighted group, HTML content
 * pieces, page count flags and navigation options. The constructor sets a default width and
 * height, and the component queues an UpdatePageEvent and hands out a fresh PageComponentRenderer
 * for drawing. Between requests, only the display-page flag and, when rendering is needed, the
 * highlighted group's path, name and search path pass through ViewerState via saveState and
 * restoreState; the other fields are not kept by this class.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.htmlrender.HighLightContent;
import com.torvevia.report.htmlrender.HtmlContent;
import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.UpdatePageEvent;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.PageComponentRenderer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.PageMargins;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/***
 *   <P><B><I>Summary:</I></B>
 *   This is the page component class.
 *
 * 
 */
public class PageComponent extends ViewerComponentBase
{    
	/**
	 * These are the default height and width passed to the base setters in the constructor; any
	 * later setHeight or setWidth call replaces them.
	 */
	private static final int DEF_PAGE_HEIGHT = 1008;
	private static final int DEF_PAGE_WIDTH = 768;
	/**
	 * Defaults to false, so the navigation list shows no page ids unless this is set.
	 */
	private boolean m_bShowAllPageIds = false;
	/**
	 * Defaults to true, and it is the only setting restoreState reads back from ViewerState.
	 */
	private boolean m_bDisplayPage = true;
    private HighLightContent m_highLightContent;
	
	/**
	 * getEvents returns this table itself, and nothing in this class adds to it, so entries come
	 * from callers.
	 */
	private Hashtable m_events = new Hashtable();
    
	private PageMargins m_margins = null;
    
    /**
     * Ordered list filled by addHTMLContent; getHTMLContents returns this same list, not a copy.
     */
    private List m_htmlContent = new Vector();

    /**
     * Stays false until setMissingTotalPageCount marks the total page count as missing.
     */
    private boolean isMissingTotalPageCount = false; 

    /***
     
     *   @summary Constructor. Assigns the default page width and height.
  
     *
     */
    public PageComponent()
    {
		// The size goes through the base class setters, so later setter calls override these
		// defaults.
		setWidth(DEF_PAGE_WIDTH);
		setHeight(DEF_PAGE_HEIGHT);
    }

    /***
     
     *   @summary Check if it should show page ids in the page navigation dropdown list.
     
     *   @return Represents page navigation behavior.
     
     *
     */
    public boolean isShowAllPageIds()
    {
        return m_bShowAllPageIds;
	}

    /***
     
     *   @summary Set if it should show page ids in the page navigation dropdown list.
     
     *   @param showAllPageIds Represents page navigation behavior.
     
     *
     */
    public void setShowAllPageIds(boolean showAllPageIds)
    {
        m_bShowAllPageIds = showAllPageIds;
    }

    /***
     
     *   <P><B>Summary:</B>
     *   Gets whether an incomplete page count is allowed.
     
	 *   @return Whether an incomplete page count is allowed.  
     *
     */
	public boolean isAllowIncompletePageCount()
	{
		// Reads a field declared below its accessors, which defaults to true.
		return isAllowIncompletePageCount;
	}

    /***
     
     *   <P><B>Summary:</B>
     *   Sets whether an incomplete page count is allowed.
     
	 *   @param isAllowIncompletePageCount Whether an incomplete page count is allowed.  
     *
     */
	public void setAllowIncompletePageCount(boolean isAllowIncompletePageCount)
	{
		this.isAllowIncompletePageCount = isAllowIncompletePageCount;
	}

	/**
	 * Defaults to true; neither saveState nor restoreState carries it, so each new component
	 * starts at true.
	 */
	private boolean isAllowIncompletePageCount = true; 

    
    /***
     
     *   @summary Gets the highlighted group node details, such as group path and name.
     
     *   @return Represents the HighLightContent object for the group node.
     
     *
     */
    public HighLightContent getHighLightContent()
    {
        return m_highLightContent;
    }

    /***
     
     *   @summary Sets the highlighted group node details, such as group path and name.
     
     *   @param highLightContent Represents the HighLightContent object for the group node.
     
     *
     */
    public void setHighLightContent(HighLightContent highLightContent)
    {
        m_highLightContent = highLightContent;
    }

    /***
     
     *   @summary Returns the events which apply to the current page component.
     
     *   @return Represents all the events.
     
     *
     */
    public Hashtable getEvents()
    {
        return m_events;
    }

    /***
	 
	 *   <P><B>Summary:</B>
	 *   Sets whether the report has missing total page count due to error.
     
	 *   @param isMissing Whether the report has missing total page count due to error.
	 
     *
     */
    public void setMissingTotalPageCount(boolean isMissing)
    {
        isMissingTotalPageCount = isMissing;
	}

	/***
	 
	 *   <P><B>Summary:</B>
	 *   Gets if the report has missing total page count due to error.
     
	 *   @return Whether the report has missing total page count due to error.
	 
     *
     */
    public boolean isMissingTotalPageCount()
    {
        return isMissingTotalPageCount;
    }

    /***
	 
	 *   @summary Restores the display page setting from the viewer state.
	 
	 *   @param viewState Represents the view state which contains the previous state of the viewer.
	 
     *
     */

    public void restoreState(ViewerState viewState)
    {
        // A null state leaves the current flag untouched, and the highlight values are not
        // restored here.
        if(null != viewState)
		{
			setDisplayPage(viewState.isDisplayPage());
		}
    }
    
    /***
     
     *   @summary Queue the UpdatePageEvent.
    
     *   @param eventQueue Represents the event queue.
     
     *
     */
    public void queueModelEvents(IEventQueue eventQueue)
    {
        eventQueue.queueEvent(new UpdatePageEvent(this));
    }

    /***
     
	 *   <P><B>Summary:</B> Saves the display page setting and, when rendering is needed,
	 *   the highlighted group and search paths into the viewer state.
     *   
     *
     */
    public void saveState(ViewerState state)
    {   
		if (null != state)
        {   
            // The display flag is saved on every call, even when nothing needs rendering.
            state.setDisplayPage(m_bDisplayPage);
           
            if (needsRendering())
            {

                // Highlight data is written only when rendering is needed. A null
                // m_highLightContent writes null for all three values, clearing any earlier
                // highlight in the state.
                state.setHighlightedGroupPath(m_highLightContent != null ? m_highLightContent.getDataContext() : null);
                state.setHighlightedGroupNodeName(m_highLightContent != null ? m_highLightContent.getValue() : null);
            state.setHighlightedSearchPath(m_highLightContent != null ? m_highLightContent.getPath() : null);
		}
    }
    }
  
    /***
     
     *   @summary Return the PageComponentRenderer to render the PageComponent
     
     *   @return The PageComponentRenderer instance.
     
     *
     */
    public IComponentRenderer getRenderer()
	{
        // A new renderer is built on each call; none is cached.
        return new PageComponentRenderer();
    }
	
    /***
     
     *   <P><B>Summary:</B>Sets whether to display page in drill down or searching.
     
     *   @param displayPage Represents display the page or not.
     
     *
     */
	public void setDisplayPage(boolean displayPage)
	{
		m_bDisplayPage = displayPage;
	}
	
    /***
     
     *   <P><B>Summary:</B> Get whether to display page when drilling down or searching.
     
     *   @return true if display page for drill down and searching.
     
     *
     */
    public boolean isDisplayPage()
    {       
        return m_bDisplayPage;
    }

	/***

	 *   <P><B>Summary:</B>
	 *       Gets the page margins
	 
	 *   <P><B>Return:</B>	report page margins
	 
	 *
     */
	public PageMargins getMargins()
	{
		return m_margins;
	}

	/***
	 
	 *   <P><B>Summary:</B>sets report page margins
	 
	 *   @param margins report page margins
	
	 *
     */
	public void setMargins(PageMargins margins)
	{		
		m_margins = margins;
	}	

    /***
     
     *   <P><B>Summary: gets htmlContent</B>	
     
     *   @return htmlContent
     
     *
     */
    public List getHTMLContents()
    {
        return m_htmlContent;
    }

    /***
     
     *   <P><B>Summary: add htmlContent</B>	
     
     *   @param content the HTML content to add
     
     *
     */
    public void addHTMLContent(HtmlContent content)
    {
		// Content is appended in call order, and duplicates are kept.
		m_htmlContent.add(content);
    }
}
