package com.torvevia.report.web.event;

import com.torvevia.report.htmlrender.HighLightContent;
import com.torvevia.report.web.component.PageComponent;
import com.torvevia.report.web.component.ReportViewComponent;
import com.torvevia.report.web.component.SearchComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONException;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.FindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.SearchMode;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.search.SearchGroupPath;
import com.dranetor.sdk.occa.report.search.SearchPath;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles incoming SearchAllEvents and listens to SearchAllEvents. Proceeds
 * batches of search for the same pattern
 */
public class SearchListener implements ISearchAllListener {

    private static final WebReportLogger    logger = new WebReportLogger( SearchListener.class );
    
    // property defining how long the search progamm should deliver responses with some results
    private long minimumSearchTime = 500;
    // property defining how long a search programm will be processing:
    // afer this time, the batch of the search must return
    private long maximumSearchTime = 4000;
    // the number of search results after which a batch may be returned
    private int maxBatchSize = 20;
    // a data setuture to hold search resutls -
    // a temporary storage until they are transferred back to the client.
    private List<SearchPath> searchResults = new ArrayList<SearchPath>();
    // the starting time of search: will be set at the beginning of a search-batch
    private long startTime = -1;
	
	/* (non-Javadoc)
     * @see com.torvevia.report.web.event.ISearchAllListener#searchForText(com.torvevia.report.web.event.SearchAllEvent, com.torvevia.report.web.component.ViewerContainer)
     */
    public void searchForText( SearchAllEvent event, ViewerContainer container )
            throws ReportSDKExceptionBase {
		List<SearchGroupPath> remainingGroupPaths = new ArrayList<SearchGroupPath>();
		
        if (event == null || container == null) {
			return;
		}
        ViewerState state = container.getStateObject();

        if (state == null) {
			return;
		}

        String textToSearch = event.getSearchText();
        if (textToSearch == null || textToSearch.equals("")) {
			return;
		}

        SearchComponent searchComp = container.getSearchComponent();
        if (container.getStateObject().isRepeatRequest()) {
			searchComp.reset();
			return;
		}

		searchComp.setSearchText(event.getSearchText());
		searchComp.setFindFirstN(event.isFindFirstN());
		searchComp.setMatchCase(event.getSearchOptions().isMatchCase());
		searchComp.setWholeWord(event.getSearchOptions().isMatchWholeWord());

        if (event.isNewSearch()) {
            searchComp.setNewSearch(event.isNewSearch());
            remainingGroupPaths = generateGroupPathsForNewSearch(state
                    .getMainReportGroupTree());
            if (remainingGroupPaths == null) {
                remainingGroupPaths = new ArrayList<SearchGroupPath>();
            }
            searchComp.setTotalNumberOfGroupPaths(remainingGroupPaths.size());
        } else if (!event.isNewSearch()) {
            remainingGroupPaths = generateContextsFromJSONArray(event
                    .getremainingGroupPaths());
            searchComp.setLastPageSearched(event.getLastPageSearched());
        }

        startTime = System.currentTimeMillis();

        // Without any group paths the report is searched once without a group context.
        if (remainingGroupPaths.size() == 0) {
            searchInGroupPath(event, state, searchComp, null);
		}

        while (remainingGroupPaths.size() != 0) {
            SearchGroupPath currentGroupPath = remainingGroupPaths.get(0);
            // As we do not know whether there are more pageNumbers in that
            // context, we pass only one context per call.
            boolean continueSearching = searchInGroupPath(event, state,
                    searchComp, currentGroupPath);
            if (!continueSearching)
                break;
            // this context is done, was fully searched, therefore remove it
            remainingGroupPaths.remove(0);
        }
		searchComp.setSearchResults(searchResults);

        if (remainingGroupPaths.size() == 0
                && searchComp.getLastPageSearched() == -1) {
            remainingGroupPaths = null;
        }

		searchComp.setRemainingGroupPaths(remainingGroupPaths);
	}

    /**
     * Creates a list of search group paths, one for each node of the group
     * tree.
     * 
     * @param tree
     * @return the group paths, or null if there is no tree
     * @throws ReportSDKExceptionBase
     */
    protected List<SearchGroupPath> generateGroupPathsForNewSearch(GroupTree tree)
            throws ReportSDKExceptionBase {

        // guard against a missing group tree
        if (tree == null)
            return null;

        List<SearchGroupPath> groupPaths = new ArrayList<SearchGroupPath>();

        GroupTreeNode root = tree.getTreeRoot();
        
		if (root == null) {
			return groupPaths;
		}
        buildAllPaths(root, groupPaths);

        return groupPaths;
    }

    private void buildAllPaths(GroupTreeNode currentRoot,
            List<SearchGroupPath> groupPaths) {

        GroupTreeNodes subGroups = currentRoot.getSubGroups();

        int numberOfChildren = subGroups.size();

        if (currentRoot != null) {
            SearchGroupPath gp = new SearchGroupPath();
            gp.setName(currentRoot.getName());
            gp.setPath(currentRoot.getGroupPath());

            groupPaths.add(gp);
		}

        if (numberOfChildren > 0) {
            for (int i = 0; i < numberOfChildren; i++) {
                buildAllPaths(subGroups.getGroupTreeNode(i), groupPaths);
			}
		}
	}

    private List<SearchGroupPath> generateContextsFromJSONArray(JSONArray remainingGroupPathsArray) {

        List<SearchGroupPath> groupPaths = new ArrayList<SearchGroupPath>();
        try {
            for (int i = 0; i < remainingGroupPathsArray.size(); i++) {
                groupPaths.add(SearchGroupPath.fromJSONString(remainingGroupPathsArray.getString(i)));
            }
        } catch (JSONException e) {
            logger.info("JSONException", e);
        }

        return groupPaths;
    }

    private boolean searchInGroupPath(SearchAllEvent event, ViewerState state,
            SearchComponent searchComp, SearchGroupPath currentGroupPath)
            throws WebReportingException, ReportSDKExceptionBase {

        int startPageNumber = 1;

        if (searchComp.getLastPageSearched() != -1) {
            startPageNumber = searchComp.getLastPageSearched() + 1;
            searchComp.setLastPageSearched(-1);
        }
        // a required return value for documenting, that no text has been found
        // up to now
        int pageNumberWhereFound = -1;

        String textToSearch = event.getSearchText();

        SearchPath path = new SearchPath();

        TotallerNodeID totallerNodeID = buildTotallerNodeID(currentGroupPath);

        while (!responseShouldBeSentNow()) {

            // let us find the next page which contains the pattern
            pageNumberWhereFound = findText(textToSearch, startPageNumber,
                    totallerNodeID, state);

			if (pageNumberWhereFound != -1) {
                // a page before the start page means this group path is fully searched
                if (startPageNumber > pageNumberWhereFound) {
					return true;
				}

                Page page = getPageWithPossibleHit(pageNumberWhereFound,
                        totallerNodeID, state);

                // now let us find which objects are with big chance match the
                // seatch criteria
                // and add them to return
                boolean hitFound;
                do {
                    hitFound = page.getSearchStrategy().searchForString(path,
							event.getSearchOptions(), event.getSearchText());

                    if (hitFound) {
						path.setPageNumber(pageNumberWhereFound);
                        path.setGroupPath(currentGroupPath);
                        SearchPath addedPath = new SearchPath(path);
						searchResults.add(addedPath);
					}
                } while (hitFound);

                // the next request must try to find text on the next page
                startPageNumber = pageNumberWhereFound + 1;
            } else {
                // no page from the start page on has the text: this group path is fully searched
                return true;
            }
        }
        searchComp.setLastPageSearched(pageNumberWhereFound);
		return false;
	}

    private Page getPageWithPossibleHit(int pageNum,
            TotallerNodeID totallerNodeID, ViewerState state)
            throws WebReportingException, ReportSDKExceptionBase {

        IReportSource reportSource = state.getReportSource();

        PageRequestContext pageRequestContext = new PageRequestContext(
                state.getRequestContext());

        pageRequestContext.setPageNumber(pageNum);
        pageRequestContext.setTotallerNodeID(totallerNodeID);
        pageRequestContext.setSubreportRequestContext(null);

        InputStream stream = reportSource.getPage(pageRequestContext);

        EPFPageFactory m_pageFactory = new EPFPageFactory();
        m_pageFactory.resetFactory();
        m_pageFactory.setCanRenderEMF(true);
        Page page;
        try {
            page = m_pageFactory.getPage(new DataInputStream(stream));
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    logger.info("IOException", e);
                }
            }
        }
        if (page == null) {
			WebReportingException
					.throwWebReportingException(
                            "CRWEB00000132",
                            0,
							CrystalReportViewerResourceManager
                                    .getString(
                                            "Error_CouldNotGetPage",
                                            state.getProductLocale()));
		}
        return page;
    }

    private boolean responseShouldBeSentNow() {
        //some logic to decide, whether we should proceed search,
        // or just return without losing efficiency

        long passedTime = getPassedTime();

        if (((passedTime > minimumSearchTime) && (searchResults.size() >= maxBatchSize))
				|| (passedTime > maximumSearchTime)) {
            return true;
        } else {
			return false;
		}
	}

    private long getPassedTime() {
		// returns the time passed from the beginning of searching
        long currentTime = System.currentTimeMillis();
		return currentTime - startTime;
	}

    /**
     * @param textToSearch
     * @param startPageNumber
     * @param totallerNodeID
     * @param state
     * @return the page Number on which the patern is frist found,
     *         -1 otherwise
     * @throws ReportSDKExceptionBase
     */
    private int findText(String textToSearch, int startPageNumber,
            TotallerNodeID totallerNodeID, ViewerState state)
            throws ReportSDKExceptionBase {

        // let us find the next page which contains the pattern
        FindTextRequestContext findReqCtxt = new FindTextRequestContext(state
                .getRequestContext());
        findReqCtxt.setSearchDirection(SearchMode.forward);
        findReqCtxt.setText(textToSearch);
        findReqCtxt.setPageNumber(startPageNumber);
        findReqCtxt.setTotallerNodeID(totallerNodeID);
        findReqCtxt.setSubreportRequestContext(null);

        return state.getReportSource().findText(findReqCtxt);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.report.web.event.ISearchAllListener#goToSearchHit(com
     * .businessobjects.report.web.event.GoToSearchHitEvent,
     * com.torvevia.report.web.component.ViewerContainer)
     */
    public void goToSearchHit(GoToSearchHitEvent goToSearchHitEvent,
            ViewerContainer container) throws ReportSDKExceptionBase {

        ViewerState state = container.getStateObject();
        SearchPath path = goToSearchHitEvent.getSearchPath();

        state.setPageNumber(path.getPageNumber());
        TotallerNodeID totallerNodeID = buildTotallerNodeID(path.getGroupPath());
        state.getRequestContext().setTotallerNodeID(totallerNodeID);
        state.getRequestContext().setSubreportRequestContext(null);

        state.setCanUseServerSideRendering(false);
        HighLightContent highLight = new HighLightContent();
		highLight.setPath(path.getObjectPathString());
        if (null != container.getReportAlbum()
                && null != container.getReportAlbum().getActiveView()) {
                ReportViewComponent activeView = container.getReportAlbum()
                        .getActiveView();
                PageComponent pageComponent = activeView.getPageComponent();
                if (null != pageComponent) {
                    pageComponent.setHighLightContent(highLight);
                }
        }
    }

    private TotallerNodeID buildTotallerNodeID(SearchGroupPath currentGroupPath) {
        TotallerNodeID totallerNodeID = null;

        if (currentGroupPath != null && currentGroupPath.getPath() != null) {
            totallerNodeID = new TotallerNodeID();
            totallerNodeID.setGroupName(currentGroupPath.getName());
            GroupPath gp = new GroupPath();
            gp.fromString(currentGroupPath.getContextString());

            totallerNodeID.setGroupPath(gp);
        }

        return totallerNodeID;
    }

}
