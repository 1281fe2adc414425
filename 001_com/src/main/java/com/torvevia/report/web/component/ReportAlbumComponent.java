/*
 * Keeps the ordered list of report tabs (the main report plus drill-down views) and tracks which
 * one is active. It moves a single PageComponent between views, so drilling down or closing tabs
 * hands the page over rather than rebuilding it. addView assigns numeric ids, with id 1 marking
 * the main report; openDrilldownView and closeDrilldownViews reshape the list. restoreState and
 * saveState round-trip the tab order, the active view, the breadcrumb and the per-key last-page
 * caches through ViewerState. When tabs are rebuilt, views are matched by case-insensitive label.
 * Model events and the clearing of the rendering flag reach only the breadcrumb and the active
 * view.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IChangeActiveViewListener;
import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.ReportAlbumComponentRenderer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ReportAlbumComponent extends ViewerComponentBase
{

    /**
     * List order is the tab order that getTabOrder writes out and restoreState rebuilds.
     */
    private ArrayList<ReportViewComponent> m_reportViews = new ArrayList<ReportViewComponent>();
    /**
     * Highest page count seen per key, paired with m_lastPageNumberKnowns by key;
     * cacheLastPageNumber updates both together and restoreState may replace either map.
     */
    private HashMap<String, Integer> m_lastPageNumbers = new HashMap<String, Integer>();
    private HashMap<String, Boolean> m_lastPageNumberKnowns = new HashMap<String, Boolean>();
    /**
     * setActiveView only accepts views that are in m_reportViews; closeDrilldownViews nulls it
     * briefly and then points it at the main view.
     */
    private ReportViewComponent m_activeView = null;
    /**
     * Highest view id seen so far; a view added without an id gets m_maxId + 1.
     */
    private int m_maxId = 0;
    private boolean m_displayDrillDownTabs = true; // whether to display the drilldown tabs
    private IChangeActiveViewListener m_changeActiveViewListener;
    private BreadcrumbComponent breadcrumb = new BreadcrumbComponent();

    public ReportAlbumComponent()
    {
        super();
    }

    /**
     * Holds one listener: a second call replaces the first rather than adding to it.
     */
    public void addChangeActiveViewListener(IChangeActiveViewListener listener)
    {
        m_changeActiveViewListener = listener;
    }

    public void addView(ReportViewComponent view)
    {
        // A null view is ignored; the same view or a duplicate id is not rejected.
        if (null != view)
        {
            this.m_reportViews.add(view);

            // Example: with views holding ids 1 and 2, m_maxId is 2, so an unnumbered view gets id
            // 3.
            if (view.getViewId() == null)
            {
                Integer id = new Integer(this.m_maxId + 1);
                view.setViewId(id);
            }
    
            // Recomputed from the id on each add, so only a view numbered 1 is flagged as the main
            // report.
            view.setIsMainReport(view.getViewId().intValue() == 1);
            
            // A view arriving with an explicit id above m_maxId raises it, so later generated ids
            // continue past that id.
            if (this.m_maxId < view.getViewId().intValue())
            {
                this.m_maxId = (view.getViewId()).intValue();
            }
        }
    }
    
    public Integer getCurrentViewID()
    {
        if (this.getActiveView() != null)
        {
            return this.getActiveView().getViewId();
        }
        else
        {
            return null;
        }
    }

    /*
     * returns the position of the first report view whose label matches this one, or -1 if none found.
     */
    private int findViewByLabel(String label)
    {
        int count = this.m_reportViews.size();
        int i;
        for (i = 0; i < count; i++)
        {
            ReportViewComponent item = this.getView(i);
            // Views without a label never match, and a null search label matches nothing because
            // equalsIgnoreCase(null) is false.
            if (item.getLabel() != null && item.getLabel().equalsIgnoreCase(label))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares int values rather than Integer identity; a null id finds nothing.
     */
    private int findViewByViewID(Integer id)
    {
        if (id == null)
        {
            return -1;
        }

        int count = this.m_reportViews.size();
        int i;
        for (i = 0; i < count; i++)
        {
            ReportViewComponent item = this.getView(i);
            Integer viewID = item.getViewId();
            if (viewID != null && viewID.intValue() == id.intValue())
            {
                return i;
            }
        }
        return -1;
    }

    /*
     * returns report view matching this name, or creates that new entry if it doesn't exist. returns the report view's index.
     */
    private int addDistinctViewToReportViews(String label)
    {
        // Since a null label never matches, each call with null appends a new view.
        int index = this.findViewByLabel(label);
        if (index < 0)
        {
            ReportViewComponent newView = new ReportViewComponent();
            newView.setLabel(label);
            this.addView(newView);
            // addView appended the new view to the list, so this gives its position.
            index = this.m_reportViews.indexOf(newView);
        }

        return index;
    }

    public ReportViewComponent getView(int viewIndex)
    {
        // An out-of-range index, including the -1 the finders return, yields null instead of
        // throwing; closeDrilldownViews relies on this.
        if (viewIndex < this.m_reportViews.size() && viewIndex >= 0)
        {
            return this.m_reportViews.get(viewIndex);
        }

        return null;
    }

    public ArrayList getViewList()
    {
        // A shallow copy: callers cannot reorder the tabs, but they share the view objects.
        return (ArrayList) this.m_reportViews.clone();
    }

    public void setActiveView(ReportViewComponent view)
    {
        // A view not in the list is ignored and the listener is not told; re-selecting the current
        // view still notifies it.
        int idx = this.m_reportViews.indexOf(view);
        if (idx != -1)
        {
            this.m_activeView = view;
            if (m_changeActiveViewListener != null)
            {
                m_changeActiveViewListener.onChangeActiveView(view);
            }
        }

    }

    public ReportViewComponent getActiveView()
    {
        return this.m_activeView;
    }

    /**
     * Without tab navigation the active view is relabelled in place, so an active view must exist.
     * With tabs, a tab whose label matches case-insensitively is reused, otherwise a new one is
     * appended.
     */
    public void openDrilldownView(String label, ViewerState state) throws ReportSDKExceptionBase
    {
        ReportViewComponent activeView = this.getActiveView();
        ReportViewComponent drillView = null;

        if (!state.useTabNavigation())
        {
            activeView.setLabel(label);
            drillView = activeView;
        }
        else
        {
            drillView = this.getView(this.addDistinctViewToReportViews(label));
        }

        // Hands the page to the drill view and nulls it on the old view, so only one view holds
        // it; if the same view is reused, nothing moves.
        if (drillView != activeView)
        {
            // move the PageComponent from old view to newView without destroying & recreating PageComponent
            PageComponent activeViewPageComponent = null;
            if (activeView != null)
            {
                activeViewPageComponent = activeView.getPageComponent();
                activeView.setPageComponent(null);
            }
            if (drillView != null)
            {
                drillView.setPageComponent(activeViewPageComponent);
            }
        }

        // setting clear cached pages flag to true
        if (drillView != null)
        {
            // The clear flag in ReportViewComponent stays set once true, so the drill view
            // re-fetches its pages.
            drillView.setClearCachedPages(true);
        }
        this.setActiveView(drillView);
    }

    public void closeDrilldownViews()
    {
        // Nothing changes when no view has id 1.
        if (this.m_reportViews != null)
        {
            ReportViewComponent mainView = this.getView(this.findViewByViewID(new Integer(1)));
            ReportViewComponent activeView = this.getActiveView();
            if (mainView != null)
            {
                // move the view's PageComponent from active view to main view
                if (activeView != null && activeView != mainView)
                {
                    // The old active view keeps a reference too, but it is dropped from the list
                    // below.
                    mainView.setPageComponent(activeView.getPageComponent());
                }

                // kill other view components
                this.m_reportViews.clear();
                this.m_activeView = null;
                // Reset so the next drill-down view is numbered 2; re-adding the main view keeps
                // its id 1.
                this.m_maxId = 1;
                this.addView(mainView);
                // Fires the change listener with the main view.
                this.setActiveView(mainView);
            }
        }
    }

    public void cacheLastPageNumber(String key, int value, boolean lastPageKnown, boolean clearCache)
    {
        // Clearing first means the new value is always stored.
        if (clearCache)
        {
            clearLastPageNumbers();
        }

        Integer prevValue = null;
        if (m_lastPageNumbers.containsKey(key))
        {
            prevValue = m_lastPageNumbers.get(key);
        }

        // Only larger values are stored. Example: with 5 cached, a call with 3 changes neither
        // map; a call with 7 replaces the count and its known flag.
        if (prevValue == null || value > prevValue.intValue())
        {
            m_lastPageNumbers.put(key, new Integer(value));
            m_lastPageNumberKnowns.put(key, new Boolean(lastPageKnown));
        }
    }

    public Integer getLastPageNumber(String key)
    {
        // Gives null for a key never cached.
        return m_lastPageNumbers.containsKey(key) ? m_lastPageNumbers.get(key) : null;
    }

    public boolean isLastPageKnown(String key)
    {
        // Unseen keys count as not known.
        boolean isKnown = false;
        if (m_lastPageNumberKnowns.containsKey(key))
        {
            isKnown = (m_lastPageNumberKnowns.get(key)).booleanValue();
        }
        return isKnown;
    }

    public IComponentRenderer getRenderer()
    {
        return new ReportAlbumComponentRenderer();
    }

    public void queueModelEvents(IEventQueue eventQueue)
    {
        if (null != eventQueue)
        {
            // Inactive tabs queue nothing; only the active view and the breadcrumb do.
            if (null != getActiveView())
            {
                getActiveView().queueModelEvents(eventQueue);
            }
            if (null != breadcrumb)
            {
                breadcrumb.queueModelEvents(eventQueue);
            }
        }
    }

    public void restoreState(ViewerState state) throws WebReportingException
    {
        if (null != state)
        {
            // Each saved id must be a String holding an integer: the cast and new Integer(nextId)
            // throw otherwise.
            this.m_displayDrillDownTabs = state.hasDrilldownTabs();

            JSONArray tabOrder = state.getReportAlbumTabOrder();
            if (null != tabOrder)
            {
                Iterator iter = tabOrder.iterator();
                while(iter.hasNext())
                {
                    String nextId = (String) iter.next();
                    if (null != nextId)
                    {
                        ReportViewComponent view = null;
                        String label = (state.getReportViewLabel(nextId));
                        // Id "1" takes the localized main-report label instead of the saved one,
                        // so it matches the main tab by label.
                        if (nextId.equalsIgnoreCase("1"))
                        {
                            label = CrystalReportViewerResourceManager
                                    .getString("Str_MainReport", state.getProductLocale());
                        }
                        // reuse tab if it exists
                        view = this.getView(this.addDistinctViewToReportViews(label));
                        
                        // if the tab numbering has changed, update the locally-persisted viewstate
                        Integer nextIdInteger = new Integer(nextId);
                        // Ids may shift when tabs are rebuilt by label. Example: an empty album
                        // restoring order ["1","3"] numbers the second tab 2, so the state is told
                        // to remap 3 to 2.
                        if (nextIdInteger.intValue() != view.getViewId().intValue())
                        {
                        	state.updateViewStateId(nextIdInteger, view.getViewId());                        	
                        }
                        
                        // restore state for only the active view.
                        if (nextId.equals(state.getCurViewId()))
                        {
                            view.setPageComponent(new PageComponent());
                            view.restoreState(state);
                            this.setActiveView(view);
                        }
                    }
                }
            }

            if (null != breadcrumb)
            {
                breadcrumb.restoreState(state);
            }
            
            // restore last page numbers
            JSONObject lastPageNumbers = state.getLastPageNumbers();
            if (null != lastPageNumbers)
            {
                // make a copy of the last page numbers hashmap
                this.m_lastPageNumbers = (HashMap) lastPageNumbers.getHashMap().clone();
            }
            JSONObject lastPageNumberKnowns = state.getLastPageNumberKnowns();
            if (null != lastPageNumberKnowns)
            {
                // make a copy of the last page known hashmap
                this.m_lastPageNumberKnowns = (HashMap) lastPageNumberKnowns.getHashMap().clone();
            }
        }
    }

    private ArrayList getTabOrder()
    {
        // Ids are written as strings in list order, and views without an id are skipped;
        // restoreState reads this list back.
        ArrayList<String> array = new ArrayList<String>();

        Iterator iter = this.m_reportViews.listIterator();
        while (iter.hasNext())
        {
            ReportViewComponent nextView = (ReportViewComponent) iter.next();
            if (nextView.getViewId() != null)
            {
                array.add(nextView.getViewId().toString());
            }
        }

        return array;
    }

    private JSONObject getLastPageNumbers()
    {
        JSONObject json = null;
        // An empty cache gives null instead of an empty object; restoreState then keeps its
        // existing maps.
        if (this.m_lastPageNumbers != null && this.m_lastPageNumbers.size() > 0)
        {
            json = new JSONObject(this.m_lastPageNumbers);
        }
        return json;
    }
    
    private JSONObject getLastPageNumberKnowns()
    {
        JSONObject json = null;
        if (this.m_lastPageNumberKnowns != null && this.m_lastPageNumberKnowns.size() > 0)
        {
            json = new JSONObject(this.m_lastPageNumberKnowns);
        }
        return json;
    }

    public void clearLastPageNumbers()
    {
        this.m_lastPageNumbers.clear();
        this.m_lastPageNumberKnowns.clear();

    }

    public void saveState(ViewerState state) throws WebReportingException
    {
        // Only the active view saves page state, matching restoreState, which restores only the
        // current view.
        state.setLastPageNumbers(getLastPageNumbers());
        state.setLastPageNumberKnowns(getLastPageNumberKnowns());
        state.setHasDrilldownTabs(this.m_displayDrillDownTabs);
        state.setReportAlbumTabOrder(new JSONArray(getTabOrder()));
        if (null != getActiveView())
        {
            getActiveView().saveState(state);
        }
        if (null != this.breadcrumb)
        {
            this.breadcrumb.saveState(state);
        }
    }

    public boolean displayDrillDownTabs()
    {
        return m_displayDrillDownTabs;
    }

    public BreadcrumbComponent getBreadcrumbComponent()
    {
        return breadcrumb;
    }

    @Override
    public void setNeedsRendering(boolean needsRendering)
    {
        super.setNeedsRendering(needsRendering);
        // Only clearing cascades to the breadcrumb and the active view; setting it to true marks
        // only the album.
        if (!needsRendering)
        {
            if (breadcrumb != null)
            {
                breadcrumb.setNeedsRendering(needsRendering);
            }
            if (m_activeView != null)
            {
                m_activeView.setNeedsRendering(needsRendering);
            }
        }
    }


    public void reset ()
    {
        // The active view's HTML is emptied before closeDrilldownViews moves its page to the main
        // view, so the main view starts without stale content.
        clearLastPageNumbers();
        if (this.getActiveView() != null)
        {
            ReportViewComponent activeView = this.getActiveView();
            activeView.setClearCachedPages(true);
            if( activeView.getPageComponent() != null && 
                    activeView.getPageComponent().getHTMLContents() != null)
            {
                activeView.getPageComponent().getHTMLContents().clear();
            }
        }
        closeDrilldownViews();
    }
}
