package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.UpdateStatusbarEvent;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.StatusbarComponentRenderer;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;

import java.util.List;

// To handle the state of the viewer's status bar.
/**
 * This class represents the Statusbar viewer UI component.
 */
public class StatusbarComponent extends ViewerComponentBase
{
    private List m_breadCrumbValues = null; // Current breadcrumbs. 
    private String m_lastRefreshed = null; // Current 'last refreshed' value. 

    public IComponentRenderer getRenderer()
    {
        return new StatusbarComponentRenderer();
    }

    public void queueModelEvents(IEventQueue eventQueue)
    {
        eventQueue.queueEvent(new UpdateStatusbarEvent(this));
    }

    public void restoreState(ViewerState state) throws WebReportingException
    {
        if (state == null)
        {
            return;
        }

        setVisible(state.isDisplayStatusbar());
    }

    public void saveState(ViewerState state) throws WebReportingException
    {
        if (state == null)
        {
            return;
        }

        state.setDisplayStatusbar(isVisible());
    }

    /**
     * Sets the current breadcrumbs.
     *
     * @param breadCrumbValues The current breadcrumbs.
     */
    public void setBreadCrumbValues(List breadCrumbValues)
    {
        m_breadCrumbValues = breadCrumbValues;
    }

    /**
     * Returns the current breadcrumbs.
     *
     * @return The current breadcrumbs.
     */
    public List getBreadcrumbValues()
    {
        return m_breadCrumbValues;
    }

    /**
     * Sets the current 'last refreshed' value.
     *
     * @param lastRefreshed The current 'last refreshed' value.
     */
    public void setLastRefreshed(String lastRefreshed)
    {
        m_lastRefreshed = lastRefreshed;
    }

    /**
     * Returns the current 'last refreshed' value.
     *
     * @return The current 'last refreshed' value.
     */
    public String getLastRefreshed()
    {
        return m_lastRefreshed;
    }
}
