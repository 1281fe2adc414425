package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.UpdateToolbarEvent;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.ToolbarComponentRenderer;
import com.torvevia.report.web.state.ViewerState;

import java.util.List;

//To handle the state of the viewer's toolbar.
/**
 * This class represents the Toolbar viewer UI component.
 */
public class ToolbarComponent extends ViewerComponentBase
{
    private boolean m_bHasHistoryNavigationButtons = true; // Do we show the history navigation buttons?
    private boolean m_bHasPageNavigationButtons = true; // Do we show the page navigation buttons?
    private boolean m_bHasGotoPageButton = true; // Do we show the 'Goto Page' button?
    private boolean m_bHasSearchButton = true; // Do we show the search button?
    private boolean m_bHasRefreshButton = false; // Do we show the 'refresh' button?
    private boolean m_bHasZoomButton = true; // Do we show the 'Zoom' button?
    private boolean m_bHasExportButton = true; // Do we show the 'Export' button?
    private boolean m_bHasPrintButton = true; // Do we show the 'Print' button?
    private boolean m_bHasLogo = true; // Do we show the 'logo'?
    private String m_sLogoURI = null; // Current URI for the logo.
    private String m_sLogoLink = null; // Current linkage for the logo. 
    private String m_sLogoToolTip = null; // Current tool tip for the logo.
    private boolean m_bHasCatalystButton = false; // Do we show the 'Use Catalyst' button?
    private boolean m_bIsDisabledExportButton = false;
    private boolean m_bIsDisabledPrintButton = false;
    private boolean m_bIsDisabledRefreshButton = false;
    private List m_menuActions = null;
    private boolean m_userHasRightToExport = true;
    private boolean m_userHasRightToRefresh = true;
    private String m_sSearchText = null;
    private int m_SearchDirection = 0;

    /**
     * Restores the internal state of a ToolbarComponent instance from the state given.
     * 
     * @param state The ViewerState to restore from.
     */
    public void restoreState(ViewerState state)
    {
        if (state == null)
        {
            return;
        }

        setHasExportButton(state.hasExportButton());
        setHasGotoPageButton(state.hasGotoPageButton());
        setHasLogo(state.hasLogo());
        setLogoURI(state.getLogoURI());
        setLogoLink(state.getLogoLink());
        setLogoToolTip(state.getLogoToolTip());
        setHasHistoryNavigationButtons(state.hasHistoryNavigationButtons());
        setHasPageNavigationButtons(state.hasPageNavigationButtons());
        setHasPrintButton(state.hasPrintButton());
        setHasRefreshButton(state.hasRefreshButton());
        setHasZoomFactorList(state.hasZoomButton());
        setVisible(state.isDisplayToolbar());
    }

    public void queueModelEvents(IEventQueue eventQueue)
    {
        eventQueue.queueEvent(new UpdateToolbarEvent(this));
    }

    /**
     * This method loads the specified ViewerState object with the internal state of this ToolbarComponent.
     *
     * @param state The ViewerState object to put the state of ToolbarComponent into.
     */
    public void saveState(ViewerState state)
    {
        if (state == null)
        {
            return;
        }

        // Is the toolbar to be displayed?
        state.setDisplayToolbar(isVisible());

        // Display the export button?
        state.setHasExportButton(m_bHasExportButton);

        // Display the go to page button?
        state.setHasGotoPageButton(m_bHasGotoPageButton);

        // Display the reports logo?
        state.setHasLogo(m_bHasLogo);
        // Set the logo source
        state.setLogoURI(m_sLogoURI);

        // Set the link for the logo.
        state.setLogoLink(m_sLogoLink);
        // Set the tool tip for the logo.
        state.setLogoToolTip(m_sLogoToolTip);

        state.setHasHistoryNavigationButtons(m_bHasHistoryNavigationButtons);
        state.setHasPageNavigationButtons(m_bHasPageNavigationButtons);
        state.setHasPrintButton(m_bHasPrintButton);
        state.setHasRefreshButton(m_bHasRefreshButton);
        state.setHasZoomButton(m_bHasZoomButton);
    }

    /**
     * Does this component have the export button?
     *
     * @return Whether this component has the export button.
     */
    public boolean hasExportButton()
    {
        return m_bHasExportButton;
    }

    public boolean hasMenuActions()
    {
        return m_menuActions != null && m_menuActions.size() > 0;
    }

    public void setMenuActions(List actions)
    {
        m_menuActions = actions;
    }

    public List getMenuActions()
    {
        return m_menuActions;
    }

    /**
     * Does this component have the Goto a Page button?
     *
     * @return Whether this component has the Goto a Page button.
     */
    public boolean hasGotoPageButton()
    {
        return m_bHasGotoPageButton;
    }

    /**
     * Does this component have the logo?
     *
     * @return Whether this component has the logo.
     */
    public boolean hasLogo()
    {
        return m_bHasLogo;
    }

    /**
     * Gets the logo URI.
     *
     * @return The URI for the logo.
     */
    public String getLogoURI()
    {
        return m_sLogoURI;
    }

    /**
     * Gets the logo linkage.
     *
     * @return The anchor linkage for the logo.
     */
    public String getLogoLink()
    {
        return m_sLogoLink;
    }

    /**
     * Gets the logo tool tip.
     *
     * @return The tool tip for the logo.
     */
    public String getLogoToolTip()
    {
        return m_sLogoToolTip;
    }

    /**
     * Does this component have the catalyst button?
     *
     * @return Whether this component has the catalyst button.
     */
    public boolean hasCatalystButton()
    {
        return m_bHasCatalystButton;
    }

    /**
     * Does this component have the history navigation buttons?
     *
     * @return Whether this component has the history navigation buttons.
     */
    public boolean hasHistoryNavigationButtons()
    {
        return m_bHasHistoryNavigationButtons;
    }

    /**
     * Does this component have the page navigation buttons?
     *
     * @return Whether this component has the page navigation buttons.
     */
    public boolean hasPageNavigationButtons()
    {
        return m_bHasPageNavigationButtons;
    }

    /**
     * Does this component have the print button?
     *
     * @return Whether this component has the print button.
     */
    public boolean hasPrintButton()
    {
        return m_bHasPrintButton;
    }

    /**
     * Does this component have the refresh button?
     *
     * @return Whether this component has the refresh button.
     */
    public boolean hasRefreshButton()
    {
        return m_bHasRefreshButton;
    }

    /**
     * Does this component have the search button?
     *
     * @return Whether this component has the search button.
     */
    public boolean hasSearchButton()
    {
        return m_bHasSearchButton;
    }

    /**
     * Does this component have the zoom factor list?
     *
     * @return Whether this component has the zoom factor list.
     */
    public boolean hasZoomFactorList()
    {
        return m_bHasZoomButton;
    }

    /**
     * Sets whether this component has the export button.
     *
     * @param hasExportButton Whether this component has the export button.
     */
    public void setHasExportButton(boolean hasExportButton)
    {
        m_bHasExportButton = hasExportButton;
    }

    /**
     * Sets whether this component has the go to a page button.
     *
     * @param hasGotoPageButton Whether this component has the go to a page button.
     */
    public void setHasGotoPageButton(boolean hasGotoPageButton)
    {
        m_bHasGotoPageButton = hasGotoPageButton;
    }

    /**
     * Sets whether this component has the logo.
     *
     * @param hasLogo Whether this component has the logo.
     */
    public void setHasLogo(boolean hasLogo)
    {
        m_bHasLogo = hasLogo;
    }

    /**
     * Sets the URI for the logo.
     *
     * @param logoURI The URI for the logo.
     */
    public void setLogoURI(String logoURI)
    {
        m_sLogoURI = logoURI;
    }

    /**
     * Sets the linkage for the logo.
     *
     * @param logoLink The anchor linkage for the logo.
     */
    public void setLogoLink(String logoLink)
    {
        m_sLogoLink = logoLink;
    }

    /**
     * Sets the tool tip for the logo.
     *
     * @param logoToolTip The tool tip for the logo.
     */
    public void setLogoToolTip(String logoToolTip)
    {
        m_sLogoToolTip = logoToolTip;
    }

    /**
     * Sets whether this component has the catalyst button.
     *
     * @param hasCatalystButton Whether this component has the catalyst button.
     */
    public void setHasCatalystButton(boolean hasCatalystButton)
    {
        m_bHasCatalystButton = hasCatalystButton;
    }

    /**
     * Sets whether this component has the history navigation buttons.
     *
     * @param hasHistoryNavigationButtons Whether this component has the history navigation buttons.
     */
    public void setHasHistoryNavigationButtons(boolean hasHistoryNavigationButtons)
    {
        m_bHasHistoryNavigationButtons = hasHistoryNavigationButtons;
    }

    /**
     * Sets whether this component has the page navigation buttons.
     *
     * @param hasPageNavigationButtons Whether this component has the page navigation buttons.
     */
    public void setHasPageNavigationButtons(boolean hasPageNavigationButtons)
    {
        m_bHasPageNavigationButtons = hasPageNavigationButtons;
    }

    /**
     * Sets whether this component has the print button.
     *
     * @param hasPrintButton Whether this component has the print button.
     */
    public void setHasPrintButton(boolean hasPrintButton)
    {
        m_bHasPrintButton = hasPrintButton;
    }

    /**
     * Sets whether this component has the refresh button.
     *
     * @param hasRefreshButton Whether this component has the refresh button.
     */
    public void setHasRefreshButton(boolean hasRefreshButton)
    {
        m_bHasRefreshButton = hasRefreshButton;
    }

    /**
     * Sets whether this component has the search button.
     *
     * @param hasSearchButton Whether this component has the search button.
     */
    public void setHasSearchButton(boolean hasSearchButton)
    {
        m_bHasSearchButton = hasSearchButton;
    }

    /**
     * Sets whether this component has the zoom factor list.
     *
     * @param hasZoomFactorList Whether this component has the zoom factor list.
     */
    public void setHasZoomFactorList(boolean hasZoomFactorList)
    {
        m_bHasZoomButton = hasZoomFactorList;
    }

    /**
     * Gets the search string.
     *
     * @return The current search string.
     */
    public String getSearchText()
    {
        return m_sSearchText;
    }

    /**
     * Sets the search string.
     *
     * @param searchText The search string.
     */
    public void setSearchText(String searchText)
    {
        m_sSearchText = searchText;
    }

    public IComponentRenderer getRenderer()
    {
        return new ToolbarComponentRenderer();
    }

    public int getSearchDirection()
    {
        return m_SearchDirection;
    }

    public void setSearchDirection(int searchDirection)
    {
        m_SearchDirection = searchDirection;
    }

    /**
     * Gets the status of the export button.
     *
     * @return The current status of the export button.
     */
    public boolean isDisabledExportButton()
    {
        return m_bIsDisabledExportButton;
    }

    /**
     * Sets the status of the export button.
     *
     * @param isDisabled The status of the export button.
     */
    public void setIsDisabledExportButton(boolean isDisabled)
    {
        m_bIsDisabledExportButton = isDisabled;
    }

    /**
     * Gets the status of the print button.
     *
     * @return The current status of the print button.
     */
    public boolean isDisabledPrintButton()
    {
        return m_bIsDisabledPrintButton;
    }

    /**
     * Sets the status of the print button.
     *
     * @param isDisabled The status of the print button.
     */
    public void setIsDisabledPrintButton(boolean isDisabled)
    {
        m_bIsDisabledPrintButton = isDisabled;
    }

    /**
     * Gets the status of the refresh button.
     *
     * @return The current status of the refresh button.
     */
    public boolean isDisabledRefreshButton()
    {
        return m_bIsDisabledRefreshButton;
    }

    /**
     * Sets the status of the refresh button.
     *
     * @param isDisabled The status of the refresh button.
     */
    public void setIsDisabledRefreshButton(boolean isDisabled) {
        m_bIsDisabledRefreshButton = isDisabled;
    }

    /**
     * Sets the right to export.
     *
     * @param hasRightToExport The current right to export.
     */
    public void setUserHasRightToExport(boolean hasRightToExport)
    {
        m_userHasRightToExport = hasRightToExport;
    }

    /**
     * Gets the right to export.
     *
     * @return The current right to export.
     */
    public boolean isUserHasRightToExport()
    {
        return m_userHasRightToExport;
    }
    
    /**
     * Sets the right to refresh.
     *
     * @param hasRightToRefresh The current right to refresh.
     */
    public void setUserHasRightToRefresh(boolean hasRightToRefresh)
    {
        m_userHasRightToRefresh = hasRightToRefresh;
    }

    /**
     * Gets the right to refresh.
     *
     * @return The current right to refresh.
     */
    public boolean isUserHasRightToRefresh()
    {
        return m_userHasRightToRefresh;
    }

}
