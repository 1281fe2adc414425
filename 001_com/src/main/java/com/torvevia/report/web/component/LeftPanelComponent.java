/*
 * Left-side panel that owns a ToolPanelComponent and three flags for the group-tree,
 * parameter-panel and search toggle buttons. queueModelEvents, restoreState and saveState handle
 * the panel itself and also pass each call on to the tool panel, so the tool panel is driven only
 * through this panel. The three flags and the panel's visibility are written to and read back from
 * the matching ViewerState properties. Clearing the rendering flag clears it on the tool panel
 * too, while setting it does not.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.UpdateLeftPanelEvent;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.LeftPanelComponentRenderer;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;

public class LeftPanelComponent extends ViewerComponentBase
{
    /**
     * Set in the constructor, so it is non-null unless replaced; the null checks below guard
     * against that case.
     */
    private ToolPanelComponent m_toolPanelComponent = null;

    /**
     * All three buttons default to shown until restoreState copies the flags from the state.
     */
    private boolean m_bHasToggleGroupTreeButton = true;
    private boolean m_bHasToggleParameterPanelButton = true;
    private boolean m_bHasToggleSearchButton = true;

    public LeftPanelComponent()
    {
        init(new ToolPanelComponent());
    }

    private void init(ToolPanelComponent toolPanel)
    {
        m_toolPanelComponent = toolPanel;
    }

    public IComponentRenderer getRenderer()
    {
        return new LeftPanelComponentRenderer();
    }

    public ToolPanelComponent getToolPanelComponent()
    {
        return m_toolPanelComponent;
    }

    public void queueModelEvents(IEventQueue eventQueue)
    {
        // The panel's own update event is queued before any events from the tool panel.
        eventQueue.queueEvent(new UpdateLeftPanelEvent(this));
        if (m_toolPanelComponent != null)
        {
            m_toolPanelComponent.queueModelEvents(eventQueue);
        }
    }

    public void restoreState(ViewerState viewerState) throws WebReportingException
    {
        if (m_toolPanelComponent != null)
        {
            m_toolPanelComponent.restoreState(viewerState);
        }

        // Unlike the tool panel call above, these lines use viewerState without a null check, so
        // it must be non-null here.
        setHasToggleGroupTreeButton(viewerState.hasToggleGroupTreeButton());
        setHasToggleParameterPanelButton(viewerState.hasToggleParameterPanelButton());
        setHasToggleSearchButton(viewerState.hasToggleSearchButton());

        setVisible(viewerState.isDisplayLeftPanel());
    }

    public void saveState(ViewerState viewerState) throws WebReportingException
    {
        if (m_toolPanelComponent != null)
        {
            m_toolPanelComponent.saveState(viewerState);
        }

        // Writes the same three flags that restoreState reads, so a save followed by a restore
        // keeps the button setup.
        viewerState.setHasToggleGroupTreeButton(m_bHasToggleGroupTreeButton);
        viewerState.setHasToggleParameterPanelButton(m_bHasToggleParameterPanelButton);
        viewerState.setHasToggleSearchButton(m_bHasToggleSearchButton);
        
        viewerState.setDisplayLeftPanel(isVisible());
    }

    public boolean hasToggleGroupTreeButton()
    {
        return m_bHasToggleGroupTreeButton;
    }

    public boolean hasToggleParameterPanelButton()
    {
        return m_bHasToggleParameterPanelButton;
    }

    public boolean hasToggleSearchButton()
    {
        return m_bHasToggleSearchButton;
    }

    public void setHasToggleGroupTreeButton(boolean hasToggleGroupTreeButton)
    {
        m_bHasToggleGroupTreeButton = hasToggleGroupTreeButton;
    }

    public void setHasToggleParameterPanelButton(boolean hasToggleParameterPanelButton)
    {
        m_bHasToggleParameterPanelButton = hasToggleParameterPanelButton;
    }

    public void setHasToggleSearchButton(boolean hasToggleSearchButton)
    {
        m_bHasToggleSearchButton = hasToggleSearchButton;
    }
    
    @Override
    public void setNeedsRendering(boolean needsRendering)
    {
    	super.setNeedsRendering(needsRendering);
    	
    	// Only false is passed on. Marking this panel clean also marks the tool panel clean, while
    	// marking it dirty leaves the tool panel's own flag as it was.
    	if (!needsRendering && m_toolPanelComponent != null)
    	{
    		m_toolPanelComponent.setNeedsRendering(needsRendering);
    	}
    }
}
