package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.ToolPanelComponentRenderer;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;

// To handle the state of the viewer's tool panel.
/**
 * This class represents the ToolPanel viewer UI component.
 * 
 * This class contains other subcomponent objects to represent its panes, the size of the pane, etc. 
 */
public class ToolPanelComponent extends ViewerComponentBase
{
    // Default dimension of the tool panel
    static final int DEF_TOOL_PANEL_WIDTH = 200;

    // Default dimension of the tool panel in %
    static final int DEF_TOOL_PANEL_PERCENT = 25;

    // Default dimension unit of the tool panel
    static final CrHtmlUnitEnum DEF_TOOL_PANEL_WIDTH_UNIT = CrHtmlUnitEnum.crHtmlUnitPixel;
    private GroupTreeComponent m_groupTreeComponent; // Group tree pane
    private ParamPanelComponent m_parameterPanelComponent; // Parameter panel
    private SearchComponent m_searchComponent; // Search pane
    private CrToolPanelViewTypeEnum m_paneType; // Currently displayed pane type
    private boolean m_bHasGroupTreePane = true; // Does this scenario contain a group tree pane?
    private boolean m_bHasSearchPane = true; // Does this scenario contain a search tab?

    /**
     * Constructs a new instance.
     *
     */
    public ToolPanelComponent()
    {
        // Default dimension of the tool panel
        setWidth(DEF_TOOL_PANEL_WIDTH);

        // Default unit of the tool panel
        setWidthUnit(DEF_TOOL_PANEL_WIDTH_UNIT);

        init(new SearchComponent(), new GroupTreeComponent(), new ParamPanelComponent());
    }

    /**
     * Constructs a new instance with the given subcomponents.
     *
     * @param search A component that holds the state of the Search tab.
     * @param tree A component that holds the state of the Group tree tab.
     * @param paramPanel A component that holds the state of the Parameter tab.
     */
    ToolPanelComponent(SearchComponent search, GroupTreeComponent tree, ParamPanelComponent paramPanel)
    {
        init(search, tree, paramPanel);
    }

    /**
     * The initializer method.
     *
     * @param search A component that holds the state of the Search tab.
     * @param tree A component that holds the state of the Group tree tab.
     * @param paramPanel A component that holds the state of the Parameter tab.
     */
    private void init(SearchComponent search, GroupTreeComponent tree, ParamPanelComponent paramPanel)
    {
        m_searchComponent = search;
        m_groupTreeComponent = tree;
        m_parameterPanelComponent = paramPanel;
        setPanelViewType(CrToolPanelViewTypeEnum.groupTree);
    }

    public void restoreState(ViewerState state) throws WebReportingException
    {
        if (state == null)
        {
            return;
        }

        setWidth(state.getToolPanelWidth());
        setWidthUnit(state.getToolPanelWidthUnit());
        setPanelViewType(state.getToolPanelType());

        // restore the state of Group Tree Component
        if (m_groupTreeComponent != null)
        {
            m_groupTreeComponent.restoreState(state);
        }

        // restore the state of Parameter Panel Component.
        if (m_parameterPanelComponent != null)
        {
            m_parameterPanelComponent.restoreState(state);
        }

        // Does the state contain a search tab?
        setHasSearchPane(state.hasToggleSearchButton());
    }

    public void saveState(ViewerState state) throws WebReportingException
    {
        state.setToolPanelWidth(getWidth());
        state.setToolPanelWidthUnit(getWidthUnit());
        state.setToolPanelType(m_paneType);

        // save the state of Group Tree Component
        if (m_groupTreeComponent != null)
        {
            m_groupTreeComponent.saveState(state);
        }

        // save the state of Parameter Panel Component
        if (m_parameterPanelComponent != null)
        {
            m_parameterPanelComponent.saveState(state);
        }
    }

    /**
     * This method does any needed adjustment to the stored tool panel width.
     *
     * @return The tool panel width to use in rendering.
     */
    public double getCalculatedWidth()
    {
        double width = getWidth();

        if (getWidthUnit() == CrHtmlUnitEnum.crHtmlUnitPercentage)
        {
            if (width > 100 || width < 0)
            {
                // When width unit is percentage, if the value is not between
                // 0-100, it will be default to 25%.
                width = DEF_TOOL_PANEL_PERCENT;
            }
        }

        return width;
    }

    public void queueModelEvents(IEventQueue eventQueue)
    {
        if (m_searchComponent != null)
        {
            m_searchComponent.queueModelEvents(eventQueue);
        }

        if (m_groupTreeComponent != null)
        {
            m_groupTreeComponent.queueModelEvents(eventQueue);
        }

        // parameter panel
        if (m_parameterPanelComponent != null)
        {
            m_parameterPanelComponent.queueModelEvents(eventQueue);
        }
    }

    public IComponentRenderer getRenderer()
    {
        return new ToolPanelComponentRenderer();
    }

    /**
     * Gets the panel view mode.
     *
     * @return The current tool panel view mode.
     */
    public CrToolPanelViewTypeEnum getPanelViewType()
    {
        return m_paneType;
    }

    /**
     * Sets the panel view type.
     *
     * @param leftPaneType The currently visible subpanel.
     */
    public void setPanelViewType(CrToolPanelViewTypeEnum leftPaneType)
    {
        m_paneType = leftPaneType;
    }

    /**
     * Gets the GroupTreeComponent
     *
     * @return The GroupTreeComponent
     */
    public GroupTreeComponent getGroupTreeComponent()
    {
        return m_groupTreeComponent;
    }

    /**
     * Gets the ParamPanelComponent
     *
     * @return The ParamPanelComponent
     */
    public ParamPanelComponent getParameterPanelComponent()
    {
        return m_parameterPanelComponent;
    }

    /**
     * Gets the SearchComponent
     *
     * @return The SearchComponent
     */
    public SearchComponent getSearchComponent()
    {
        return m_searchComponent;
    }

    /**
     * Does this component have a group tree pane?
     *
     * @return Whether this component has a group tree pane.
     */
    public boolean hasGroupTreePane()
    {
        return m_bHasGroupTreePane;
    }

    /**
     * Sets whether this component has a group tree pane.
     *
     * @param hasGroupTreePane Whether this component has a group tree pane.
     */
    public void setHasGroupTreePane(boolean hasGroupTreePane)
    {
        m_bHasGroupTreePane = hasGroupTreePane;
    }

    /**
     * Does this component have a search pane?
     *
     * @return Whether this component has a search pane.
     */
    public boolean hasSearchPane()
    {
        return m_bHasSearchPane;
    }

    /**
     * Sets whether this component has a search pane.
     *
     * @param hasSearchPane Whether this component has a search pane.
     */
    public void setHasSearchPane(boolean hasSearchPane)
    {
        m_bHasSearchPane = hasSearchPane;
    }

    @Override
    public void setNeedsRendering(boolean needsRendering)
    {
        super.setNeedsRendering(needsRendering);

        // Clearing the flag is passed on to the sub components.
        if (!needsRendering)
        {
            if (m_groupTreeComponent != null)
            {
                // Set the "needsRendering" flag to our sub components.
                m_groupTreeComponent.setNeedsRendering(needsRendering);
            }

            if (m_parameterPanelComponent != null)
            {
                m_parameterPanelComponent.setNeedsRendering(needsRendering);
            }

            if (m_searchComponent != null)
            {
                m_searchComponent.setNeedsRendering(needsRendering);
            }
        }
    }
}
