/*
 * Models one album tab: a label, a numeric view id, a main-report flag and the PageComponent it
 * currently holds. Event queuing, state saving and restoring, and clearing of the rendering flag
 * are forwarded to that page, so a view without a page does nothing in those calls. Its
 * clear-cached-pages flag reads as true until set, and once set to true it stays true.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.ReportViewComponentRenderer;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;

public class ReportViewComponent extends ViewerComponentBase
{
	
	/**
	 * May be null; ReportAlbumComponent moves this page between views.
	 */
	private PageComponent	page		= null;
	private String			label		= null;
	/**
	 * Null until ReportAlbumComponent.addView assigns one.
	 */
	private Integer			viewId		= null;	
	private boolean			isMainReport = false;
	/**
	 * Null means never set and reads as true in isClearCachedPages.
	 */
	private Boolean			isClearCachedPages = null;
	private boolean			displayCurrentPageAtTop = true;

	public ReportViewComponent()
	{
		super();
	}

    public Integer getViewId()
    {
        return this.viewId;
    }

    public void setViewId(Integer id)
    {
        viewId = id;
    }

	@Override
	public IComponentRenderer getRenderer()
	{
		return new ReportViewComponentRenderer();
	}
	
	@Override
	public void queueModelEvents(IEventQueue eventQueue)
	{
		if(null != page)
		{
			page.queueModelEvents(eventQueue);
		}
	}

	public void setIsMainReport(boolean isMainReport)
	{
		this.isMainReport = isMainReport;
	}
	
	public boolean isMainReport()
	{
		return this.isMainReport;
	}
	
	@Override
	public void restoreState(ViewerState state) throws WebReportingException
	{
		if (null != state)
		{
            // The label is overwritten only when the state carries one.
            if (null != state.getReportViewLabel())
            {
                this.setLabel(state.getReportViewLabel());
            }
			
			 // The page restores only if one is already attached; ReportAlbumComponent attaches a
			 // new one before calling this.
			 if (null != page)
             {
				 page.restoreState(state);
             }
		}
	}
	
	@Override
	public void saveState(ViewerState viewState) 
	{
		if (null != viewState)
		{
			if (null != page)
			{
				page.saveState(viewState);
			}
		}
	}
	
	public PageComponent getPageComponent()
	{
		return page;
	}
	
	public void setPageComponent(PageComponent page)
	{
		this.page = page;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}

    @Override
    public void setNeedsRendering(boolean needsRendering)
    {
        super.setNeedsRendering(needsRendering);

        // Only clearing cascades to the page; setting it to true marks just this view.
        if(!needsRendering)
        {
            if (null != page)
            {
                page.setNeedsRendering(needsRendering);
            }
        }
        
    }
    
    public void setDisplayCurrentPageAtTop (boolean displayAtTop)
    {
        this.displayCurrentPageAtTop = displayAtTop;
    }
    
    public boolean getDisplayCurrentPageAtTop ()
    {
        return this.displayCurrentPageAtTop;
    }

    public void setClearCachedPages(boolean value)
    {
        // no-op if current value is true; once set to true it stays true.
        if ( this.isClearCachedPages == Boolean.TRUE )
            return;

        this.isClearCachedPages = value;
    }

    public boolean isClearCachedPages()
    {
        // An unset flag reads as true; an explicit false reads as false, and nothing here returns
        // it to null.
        boolean result = true;
        if ( this.isClearCachedPages != null )  // value has been set to either true or false.
            result = this.isClearCachedPages;
        return result;        
    }

}
