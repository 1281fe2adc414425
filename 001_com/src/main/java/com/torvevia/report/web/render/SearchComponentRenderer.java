/*
 * Converts a search component into the JSON state and results for the client's search panel,
 * bobj.crv.newSearchPanel. Both public methods use the same builder, so initial and update output
 * match and the top renderer is never used. A reset sends only a clearResults flag. A search with
 * text sends its text, its progress, the data needed to resume an unfinished search, and the found
 * items. Each found item gets an HTML title with the hit in bold, an encoded description, and the
 * location data used to drill to it.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.htmlrender.RenderingHelper;
import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.component.SearchComponent;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.search.SearchGroupPath;
import com.dranetor.sdk.occa.report.search.SearchPath;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Renders the script component for SearchComponent
 */
public class SearchComponentRenderer implements IComponentRenderer
{
    /**
     * These tags are inserted after the surrounding text is HTML-encoded, so they are the only
     * live markup in a result title.
     */
    private final static String BOLDFACE_START = "<b>";
    private final static String BOLDFACE_END   = "</b>";
    /**
     * Separates the group name from the page text in a result description.
     */
    private final static String COMMA = ", ";

    /**
     * Renders the initial JSON creation of this component
     * @param component the component to be rendered
     * @param topRenderer the top level renderer
     * @param state a snapshot of the viewer state
     * @return the JSON object representing this component; null if none
     * @throws ReportSDKExceptionBase, IOException
     */
    public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state)
            throws ReportSDKExceptionBase, IOException
    {
        if (component instanceof SearchComponent && state != null &&
                topRenderer != null)
        {
            // The top renderer is checked for null but not used by the builder.
            ScriptComponent sComponent = getScriptComponent(component, state);
            return sComponent.toJSON();
        }
        return null;
    }

    /**
     * Renders the update JSON creation of this component
     * @param component the component to be rendered
     * @param state a snapshot of the viewer state
     * @return the JSON object representing this component; null if none
     * @throws ReportSDKExceptionBase, IOException
     */
    public JSONObject renderUpdate(IViewerComponent component, ViewerState state)
            throws ReportSDKExceptionBase, IOException
    {
        if (component instanceof SearchComponent && state != null)
        {
            ScriptComponent sComponent = getScriptComponent(component, state);
            return sComponent.toJSON();
        }
        return null;
    }

    /**
     * Renders the JSON creation of this component
     * @param component the component to be rendered
     * @param state a snapshot of the viewer state
     * @return the script component representing this component
     * @throws ReportSDKExceptionBase
     */
    private ScriptComponent getScriptComponent(IViewerComponent component, ViewerState state) throws ReportSDKExceptionBase
    {
        SearchComponent searchComp = (SearchComponent)component;
        
        // Construct search panel
        ScriptComponent searchPanel = new ScriptComponent("bobj.crv.newSearchPanel");

        JSONObject jsonState = new JSONObject();

        // A reset takes precedence over any search text, and it adds no results. When there is
        // neither a reset nor search text, the panel gets no state argument at all.
        if (searchComp.isReset())
        {
            jsonState.put("clearResults", searchComp.isReset());
            searchPanel.addArgument("state", jsonState);
        }
        else if (searchComp.getSearchText() != null)
        {
            // The search text is sent whether or not the search has finished.
            jsonState.put("searchText", searchComp.getSearchText());
            // Finished means no remaining group paths are left. See isSearchFinished for how an
            // empty list is treated.
            if (isSearchFinished(searchComp))
            {
                jsonState.put("isFinished", true);      // isFinished
            }
            else // checking for more results
            {
                // An unfinished search also sends where it stopped (the last page and the
                // remaining group paths) plus the match options, so that the next request can
                // continue with the same settings.
                int lastPageSearched = searchComp.getLastPageSearched() ;
                jsonState.put("isFinished", false);   // isFinished
                jsonState.put("lastPageNumber", lastPageSearched);
                jsonState.put("remainingGroupPaths", makeGroupPaths(searchComp.getRemainingGroupPaths()));
                
                jsonState.put("isMatchCase", searchComp.isMatchCase());
                jsonState.put("isMatchWholeWordOnly", searchComp.isWholeWord());
                jsonState.put("isFindFirstN", searchComp.isFindFirstN());
            }

            if (searchComp.isNewSearch())
            {
                // The total group path count is added only for a new search, not for a
                // continuation.
                jsonState.put("totalNumOfGroupPaths", searchComp.getTotalNumberOfGroupPaths());
            }
            
            searchPanel.addArgument("state", jsonState);


            // Add search results
            if (searchComp.getNumberOfResults() > 0)
            {
                // Items are produced only when the result count is positive. The loop then runs
                // over the size of the result list itself.
                JSONArray foundItems = new JSONArray();
                // The product locale, not the report locale, is used to format the page text in
                // each description.
                Locale locale = state.getProductLocale();
                for (int i=0; i<searchComp.getSearchResults().size(); i++)
                {
                    // The result list is untyped, so each entry is cast to SearchPath.
                    SearchPath currentPath = searchComp.getSearchResults().get(i);

                    foundItems.add(getSearchResultComponent(currentPath, locale));
                }

                searchPanel.addArgument("foundItems", foundItems);
            }
        }

        return searchPanel;
    }

    /**
     * Constructs json for search results.
     * If the path has hitStart and hitEnd, make the word between them boldfaced.
     *
     * @param currentPath search path to be converted to json component
     * @param locale locale for object path word
     * @return the JSON object describing the found item
     */
    private JSONObject getSearchResultComponent(SearchPath currentPath, Locale locale)
    {
        JSONObject foundItem = new JSONObject();

        foundItem.put("title", makeTitle(currentPath));
        foundItem.put("desc", makeDescription(currentPath, locale));


        JSONObject drillGroupPath = new JSONObject();

        // Without a group path the groupPath key is left out, and only the page number and object
        // path locate the hit.
        if (currentPath.getGroupPath() != null)
        {
            // Group path may be stored in multiple parts on the client side so get one string representation
            drillGroupPath.put("groupPath", currentPath.getGroupPath().toJSONString());
        }

        drillGroupPath.put("pageNumber", currentPath.getPageNumber());
        drillGroupPath.put("objectPath", currentPath.getObjectPathString());

        foundItem.put("drillGroupPath", drillGroupPath);

        return foundItem;
    }

    /**
     * Splits the hit context into three pieces, treating hitEnd as inclusive, and encodes each
     * piece separately so that only the bold tags stay as markup. For example, with context "total
     * sales", hitStart 6 and hitEnd 10, the pieces are "total ", "sales" and "", giving "total
     * <b>sales</b>".
     */
    private String makeTitle(SearchPath path)
    {
        String title = ""; String partialTitle = "";
        partialTitle = path.getHitContextString().substring(0, path.getHitStart());
        partialTitle = RenderingHelper.encodeHTML(partialTitle, true);
        title += partialTitle;

        title += BOLDFACE_START;
        partialTitle = path.getHitContextString().substring(path.getHitStart(), path.getHitEnd() + 1);
        partialTitle = RenderingHelper.encodeHTML(partialTitle, true);
        title += partialTitle;

        title += BOLDFACE_END;
        partialTitle = path.getHitContextString().substring(path.getHitEnd() + 1);
        partialTitle = RenderingHelper.encodeHTML(partialTitle, true);
        title += partialTitle;

        return title;
    }

    /**
     * The group name plus a comma is added only when both the group path and its inner path are
     * non-null. The localized Str_Page text, filled with the page number, always follows. The
     * whole string is encoded once, at the end.
     */
    private String makeDescription(SearchPath path, Locale locale)
    {
        String description = "";

        if (path.getGroupPath() != null && path.getGroupPath().getPath() != null)
        {
            description += path.getGroupPath().getName() + COMMA;
        }

        Object[] pageNumber = new Object[1];
        pageNumber[0] = new Integer(path.getPageNumber());
        String pageNumberInfo = CrystalReportViewerResourceManager.getStringWithParams("Str_Page", locale, pageNumber);
        description += pageNumberInfo;

        return RenderingHelper.encodeHTML(description, true);
    }

    /**
     * Determines if search results has been retrieved for all pages.
     */
    private boolean isSearchFinished(SearchComponent searchComp)
    {
        // Only a null list counts as finished. An empty list still reports the search as
        // unfinished.
        if (searchComp.getRemainingGroupPaths() == null)
        {
            // search are done for all the grouppaths
            return true;
        }

        return false;
    }

    private JSONArray makeGroupPaths(List<SearchGroupPath> groupPaths)
    {
        // A null input returns null, so the remainingGroupPaths key gets a null value.
        if(groupPaths == null) return null;
        
        JSONArray jsonArray = new JSONArray();
        for(SearchGroupPath searchGroupPath : groupPaths)
        {
            // Each group path is stored as its own JSON string, not as a nested object.
            jsonArray.put(searchGroupPath.toJSONString());
        }
        return jsonArray;
    }
}
