/*
 * Builds the JSON script description of the viewer's top toolbar from a ToolbarComponent and the
 * current ViewerState. renderComponent appends every control to the scriptComp field in a fixed
 * order through addControl. separateControls and addControl share the groupSize and lastGroupSize
 * counters, so a toolbar separator appears only where one group of controls follows a non-empty
 * group. renderUpdate builds a fresh, smaller component that carries only the state-dependent
 * values: visibility, history, page, zoom and the button group. Both methods share
 * createToolbarButtonGroup, getNumPages and getHistoryJSON.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.component.ToolbarComponent;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

/**
 * JavaScript/JSON renderer for a toolbar component.
 */
public class ToolbarComponentRenderer implements IComponentRenderer
{
    /**
     * Root of the toolbar built by renderComponent; each addControl call appends to it, and
     * renderComponent returns its JSON. It lives on the instance, so it keeps its children between
     * calls.
     */
    private final ScriptComponent scriptComp = new ScriptComponent("bobj.crv.newToolbar");
    /**
     * Number of controls added since the last separateControls call; addControl reads it to spot
     * the first control of a group.
     */
    private int groupSize = 0;
    /**
     * Size of the group that was open when separateControls last ran; only a value above 0 makes
     * addControl insert a separator.
     */
    private int lastGroupSize = 0;

    // Script arg names used by this renderer.
    private static final String CUR_PAGE       = "curPage";
    private static final String NUM_PAGES      = "numPages";
    private static final String IS_DISABLED    = "isDisabled";
    private static final String INITIAL_ZOOM   = "initialZoom";
    private static final String ID             = "id";
    private static final String HISTORY        = "history";
    private static final String LABEL          = "label";
    private static final String LOGO_URI       = "icon";
    private static final String LOGO_LINK      = "link";
    private static final String LOGO_TOOLTIP   = "toolTip";

    // Script ID suffixes for child components.
    private static final String ID_MENU     = "_menu";
    private static final String ID_BTNGRP   = "_btnGrp";
    private static final String ID_BACK     = "_back";
    private static final String ID_FORWARD  = "_forward";
    private static final String ID_HISTORY  = "_history";
    private static final String ID_PREV     = "_prevPg";
    private static final String ID_NEXT     = "_nextPg";
    private static final String ID_EXPORT   = "_export";
    private static final String ID_PRINT    = "_print";
    private static final String ID_ZOOM     = "_zoom";
    private static final String ID_SELECT   = "_selectPg";
    private static final String ID_REFRESH  = "_refresh";
    private static final String ID_LOGO     = "_logo";
    private static final String ID_CATALYST = "_catalyst";

    // The maximum number of histories to show (used with backward and forward combined)
    public static final int NUM_HISTORY_TO_SHOW = 14; 

    @Override
    public JSONObject renderComponent (IScriptComponentRenderer topRenderer,
                                       IViewerComponent component,
                                       ViewerState state)
        throws IOException, ReportSDKExceptionBase
    {
        // A component of another type or a missing state yields null instead of JSON.
        if (!(component instanceof ToolbarComponent) ||
            state == null)
        {
            return null;           
        }

        ToolbarComponent toolbarComp = (ToolbarComponent) component;

        // Initialize parent script component.

        String toolbarID = state.getName() + "_toptoolbar";

        // Every child ID is this prefix plus a suffix constant, e.g. state name "v" gives
        // "v_toptoolbar_back" for the back button.
        scriptComp.addArgument(ID, toolbarID);
        // The toolbar is shown only when the component is visible and the state displays a page.
        scriptComp.addArgument("isVisible", toolbarComp.isVisible() && state.isDisplayPage());

        // Add toolbar menu.
        if (toolbarComp.hasMenuActions())
        {
            // The menu is the first control added. When both counters are still 0, as on a fresh
            // instance, no separator comes before it.
            addToolbarMenu(toolbarID, toolbarComp);
        }
        
        // Closes the menu group, so a separator goes in front of the history buttons only if the
        // menu was added.
        separateControls();

        // Add back/forward/history buttons.

        if (toolbarComp.hasHistoryNavigationButtons())
        {
            ScriptComponent backControl = new ScriptComponent("bobj.crv.newBackNavigationButton");
            backControl.addArgument(ID, toolbarID + ID_BACK);
            // Back is disabled when there is nothing to go back to or when the main report view is
            // not the one selected.
            backControl.addArgument(IS_DISABLED, !state.hasBackwardHistory() || !state.isMainReportViewSelected());
            
            addControl(backControl);

            ScriptComponent forwardControl = new ScriptComponent("bobj.crv.newForwardNavigationButton");
            forwardControl.addArgument(ID, toolbarID + ID_FORWARD);
            forwardControl.addArgument(IS_DISABLED, !state.hasForwardHistory() || !state.isMainReportViewSelected());

            addControl(forwardControl);

            ScriptComponent historyControl = new ScriptComponent("bobj.crv.newHistoryButton");
            historyControl.addArgument(ID, toolbarID + ID_HISTORY); 
            // History is enabled only when some history exists in either direction and the main
            // report view is selected.
            historyControl.addArgument(IS_DISABLED, !(state.hasBackwardHistory() || state.hasForwardHistory()) || !state.isMainReportViewSelected());
            historyControl.addArgument(HISTORY, getHistoryJSON(state));

            addControl(historyControl);
        }

        // Closes the history group; if it was empty, lastGroupSize becomes 0 and no separator is
        // placed before the button group.
        separateControls();
        // Returns null when none of print, refresh or export is enabled. In that case nothing is
        // added and this group stays empty.
        ScriptComponent group = createToolbarButtonGroup(toolbarID, toolbarComp);

        if (group != null)
        {
            addControl(group);
        }

        // Page navigation, page selector, zoom, catalyst and logo all fall into this one group, so
        // no separators are placed between them.
        separateControls();

        if (toolbarComp.hasPageNavigationButtons())
        {
            addControl("bobj.crv.newPrevPageButton", toolbarID + ID_PREV);
            addControl("bobj.crv.newNextPageButton", toolbarID + ID_NEXT);
        }

        if (toolbarComp.hasGotoPageButton())
        {
            ScriptComponent pageSelector = new ScriptComponent("bobj.crv.newSelectPageControl");
            pageSelector.addArgument(CUR_PAGE, state.getPageNumber());
            // Sent as text, so an unknown end shows as e.g. "12+" rather than a plain count.
            pageSelector.addArgument(NUM_PAGES, getNumPages(state));
            pageSelector.addArgument(ID, toolbarID + ID_SELECT);
            // The selector's menu is shown only when the prev/next buttons are present.
            pageSelector.addArgument("showMenu", toolbarComp.hasPageNavigationButtons());

            addControl(pageSelector);
        }

        if (toolbarComp.hasZoomFactorList())
        {
            ScriptComponent zoomControl = new ScriptComponent("bobj.crv.newZoomControl");
            zoomControl.addArgument(ID, toolbarID + ID_ZOOM);
            zoomControl.addArgument(INITIAL_ZOOM, state.getZoomFactor());

            addControl(zoomControl);
        }


        if (toolbarComp.hasCatalystButton())
        {
            ScriptComponent catalyst = new ScriptComponent("bobj.crv.newCatalystIcon");
            catalyst.addArgument(ID, toolbarID + ID_CATALYST);

            addControl(catalyst);
        }

        // Add logo.
        if (toolbarComp.hasLogo())
        {
            ScriptComponent logo = new ScriptComponent("bobj.crv.newLogoIcon");
            logo.addArgument(ID, toolbarID + ID_LOGO);

            // Without a logo URI, only the ID is sent. With one, the link and tooltip are passed
            // as the getters return them.
            if (toolbarComp.getLogoURI() != null)
            {
                logo.addArgument(LOGO_URI, toolbarComp.getLogoURI());
                logo.addArgument(LOGO_LINK, toolbarComp.getLogoLink());
                logo.addArgument(LOGO_TOOLTIP, toolbarComp.getLogoToolTip());
            }

            addControl(logo);
        }

        return scriptComp.toJSON();
    }

    /**
     * Creates a toolbar button group script component for the specified toolbar component
     * or returns null if no toolbar buttons are defined.
     */
    private ScriptComponent createToolbarButtonGroup (String toolbarID, ToolbarComponent toolbarComp)
    {
        // Collects the buttons in display order: print, refresh, then export.
        ArrayList<ScriptComponent> list = new ArrayList<ScriptComponent>();

        if (toolbarComp.hasPrintButton())
        {
            list.add(createToolbarButton("bobj.crv.newPrintButton", 
                                         toolbarID + ID_PRINT, 
                                         toolbarComp.isDisabledPrintButton()));
        }

        if (toolbarComp.hasRefreshButton())
        {
            // Refresh is disabled either when it is flagged disabled or when the user lacks the
            // refresh right; the primitive result is boxed so createToolbarButton always writes
            // the argument.
            Boolean disabled = toolbarComp.isDisabledRefreshButton() || !toolbarComp.isUserHasRightToRefresh();
            list.add(createToolbarButton("bobj.crv.newRefreshButton",
                                         toolbarID + ID_REFRESH, 
                                         disabled));
        }

        if (toolbarComp.hasExportButton())
        {
            // The inner separator goes in only when print or refresh came first, so the group
            // never starts with a separator.
            if (list.size() > 0)
            {
                list.add(new ScriptComponent("bobj.crv.newToolbarButtonGroupSeparator"));
            }

            // Export follows the same rule as refresh: a disabled flag or a missing export right
            // disables it.
            Boolean disabled = toolbarComp.isDisabledExportButton() || !toolbarComp.isUserHasRightToExport();
            list.add(createToolbarButton("bobj.crv.newExportButton", 
                                         toolbarID + ID_EXPORT, 
                                         disabled));
        }

        if (list.size() > 0)
        {
            ScriptComponent comp = new ScriptComponent("bobj.crv.newToolbarButtonGroup");

            comp.addArgument(ID, toolbarID + ID_BTNGRP);

            for (ScriptComponent child : list)
            {
                comp.addChild(child);
            }

            return comp;
        }

        // Callers treat null as "no button group" and skip adding it.
        return null;
    }

    /**
     * Gets the number of pages, total, as a string. This value may be suffixed
     * with a '+' if it represents less than the actual number of pages.
     * 
     * @param state The current report's ViewerState.
     * @return the number of pages, or max number known, as a formatted string.
     */
    private String getNumPages (ViewerState state)
    {
        StringBuffer lastPage = new StringBuffer();
        // Highest page number known so far. When the real last page is not yet known, a "+" is
        // appended, e.g. 5 becomes "5+".
        lastPage.append(state.getMaxLastPageNumberKnown());

        if (!state.isLastPageNumberKnown())
        {
            lastPage.append("+");
        }

        return lastPage.toString();
    }
    
    /**
     * Starts a new group of controls: remembers the size of the current group
     * and resets the group size to 0. A separator is added before the next
     * control only if the previous group was not empty (thus avoiding leading
     * and extra separators).
     */
    private void separateControls ()
    {
        // Must run between groups: the next addControl compares groupSize 0 against this saved
        // size to decide on a separator.
        lastGroupSize = groupSize;
        groupSize = 0;
    }
    
    private void addToolbarMenu (String toolbarID,
                                 ToolbarComponent toolbar)
    {
        // Only add the menu if we have menu items
        if (toolbar.hasMenuActions())
        {
            // The menu script is built by RendererUtil from the menu actions, and its ID is set
            // here afterwards.
            ScriptComponent comp = RendererUtil.getToolbarMenuScript(toolbar.getMenuActions());
            comp.addArgument(ID, toolbarID + ID_MENU);
            addControl(comp);
        }
    }

    /**
     * Creates a tiny ScriptComponent without children.
     */
    private ScriptComponent createToolbarButton (String constructor, String id, Boolean isDisabled)
    {
        ScriptComponent comp = new ScriptComponent(constructor);

        if (id != null)
        {
            comp.addArgument(ID, id);
        }

        // A null flag leaves the isDisabled argument out entirely instead of sending false; the
        // two-argument addControl relies on this for page buttons.
        if (null != isDisabled)
        {
            comp.addArgument(IS_DISABLED, isDisabled);
        }

        return comp;
    }

    /**
     * Adds a child tiny ScriptComponent script component.
     */
    private void addControl (String constructor, String id)
    {
        ScriptComponent comp = createToolbarButton(constructor, id, null);

        addControl(comp);
    }

    /**
     * Adds a child tiny ScriptComponent script component.
     */
    private void addControl (ScriptComponent component)
    {
        // Only the first control of a group can get a separator. Example: after a menu group of 1,
        // separateControls sets lastGroupSize 1 and groupSize 0, so the back button gets a
        // separator, while forward and history, with groupSize 1 and 2, do not.
        if (groupSize == 0 && lastGroupSize > 0)
        {
            scriptComp.addChild(new ScriptComponent("bobj.crv.newToolbarSeparator"));
        }
        
        ++groupSize;
        
        scriptComp.addChild(component);
    }

    @Override
    public JSONObject renderUpdate (IViewerComponent component, ViewerState state)
                                        throws ReportSDKExceptionBase, IOException
    {
        // Same guard as renderComponent: the wrong component type or a null state returns null.
        if (!(component instanceof ToolbarComponent) ||
            state == null)
        {
            return null;
        }

        ToolbarComponent toolbarComp = (ToolbarComponent) component;

        // initialize parent script component
        ScriptComponent update = new ScriptComponent("bobj.crv.newToolbar");

        //visibility
        update.addArgument("isVisible", toolbarComp.isVisible() && state.isDisplayPage());

        // update children
        String toolbarID = state.getName() + "_toptoolbar";
        // The update's history children carry only their disabled state and entries, with no ID
        // argument, unlike those built by renderComponent.
        if (toolbarComp.hasHistoryNavigationButtons())
        {
            ScriptComponent backControl = new ScriptComponent("bobj.crv.newBackNavigationButton");

            backControl.addArgument(IS_DISABLED, !state.hasBackwardHistory() || !state.isMainReportViewSelected());
            update.addChild(backControl);

            ScriptComponent forwardControl = new ScriptComponent("bobj.crv.newForwardNavigationButton");

            forwardControl.addArgument(IS_DISABLED, !state.hasForwardHistory() || !state.isMainReportViewSelected());
            update.addChild(forwardControl);

            ScriptComponent historyControl = new ScriptComponent("bobj.crv.newHistoryButton");

            historyControl.addArgument(IS_DISABLED, !(state.hasBackwardHistory() || state.hasForwardHistory()) || !state.isMainReportViewSelected());
            historyControl.addArgument(HISTORY, getHistoryJSON(state));
            update.addChild(historyControl);
        }

        // The page selector is refreshed only when both page navigation and go-to-page are present
        // and continuous scrolling is off. renderComponent needs only the go-to-page button.
        if (toolbarComp.hasPageNavigationButtons() &&
            toolbarComp.hasGotoPageButton() &&
            !state.isUseContinuousScrolling ())
        {
            ScriptComponent pageSelector = new ScriptComponent("bobj.crv.newSelectPageControl");

            pageSelector.addArgument(CUR_PAGE, state.getPageNumber());
            pageSelector.addArgument(NUM_PAGES, getNumPages(state));
            update.addChild(pageSelector);
        }

        // Only the zoom value is sent; the control's ID is left out here.
        if (toolbarComp.hasZoomFactorList())
        {
            ScriptComponent zoomControl = new ScriptComponent("bobj.crv.newZoomControl");

            zoomControl.addArgument(INITIAL_ZOOM, state.getZoomFactor());
            update.addChild(zoomControl);
        }
        
        // The button group is rebuilt in full, IDs and disabled flags included, through the same
        // path as the first render.
        ScriptComponent group = createToolbarButtonGroup(toolbarID, toolbarComp);

        if (group != null)
        {
            update.addChild(group);
        }

        return update.toJSON();
    }

    /*
     * The history will contain the hierarchy of actual navigations the user did.
     *  
     */
    @SuppressWarnings("unchecked")
    private JSONArray getHistoryJSON (ViewerState state)
                       throws ReportSDKExceptionBase
    {
        // Both stacks are read in place. java.util.Stack keeps its top as the last element, so
        // index size-1 is the nearest step.
        Stack<JSONObject> backwardHistory = state.getBackwardHistory();
        Stack<JSONObject> forwardHistory = state.getForwardHistory();

        int numBackHist = backwardHistory.size();
        int numFwdHist = forwardHistory.size();
        int numBackHistShow = numBackHist;
        int numFwdHistShow = numFwdHist;

        // limit the number of history entries shown
        if (numBackHist + numFwdHist > NUM_HISTORY_TO_SHOW)
        {
            int halfMaxHistory = NUM_HISTORY_TO_SHOW / 2;
            
             // more forward than backward
            if (numBackHist <= halfMaxHistory)
            {
                // In this branch only the forward count is cut; all backward entries stay.
                numFwdHistShow = Math.min(numFwdHist, NUM_HISTORY_TO_SHOW - numBackHistShow);
            }
             // both backward and forward exceed half
            else if (numFwdHist > halfMaxHistory)
            {
                numBackHistShow = halfMaxHistory; 
                numFwdHistShow = NUM_HISTORY_TO_SHOW - halfMaxHistory;
            }
             // more backward than forward
            else
            {
                // The forward side is at most 7 here, so it is kept whole and backward fills the
                // rest.
                numBackHistShow = NUM_HISTORY_TO_SHOW - numFwdHistShow;
            }
        }

        JSONArray history = new JSONArray();

        // forward first!
        for (int i = numFwdHist - numFwdHistShow, id = numFwdHistShow; i < numFwdHist; i++, id--)
        {
            JSONObject fwdState = forwardHistory.elementAt(i);
            String label = state.getHistoryLabelFromViewState(fwdState);
            JSONObject histObj = new JSONObject();
            
            histObj.put(ID, id);
            histObj.put(LABEL, label);
            history.add(histObj);
        }
        
        // current next
        String label = state.getHistoryLabelFromCurrentViewState();
        JSONObject histObj = new JSONObject();
        
        // The current view always has ID 0 and sits between the forward and backward entries.
        histObj.put(ID, 0);
        histObj.put(LABEL, label);
        history.add(histObj);

        // and backward last.
        for (int i = numBackHist, id = 1; i > numBackHist - numBackHistShow; i--, id++)
        {
            JSONObject backState = backwardHistory.elementAt(i - 1);

            label = state.getHistoryLabelFromViewState(backState);
            histObj = new JSONObject();
            histObj.put(ID, -id);
            histObj.put(LABEL, label);
            history.add(histObj);
        }

        return history;
    }
}
