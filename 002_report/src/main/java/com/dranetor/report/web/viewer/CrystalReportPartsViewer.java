package com.dranetor.report.web.viewer;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.URLUtility;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.partsdefinition.ReportPartsDefinition;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * <p>
 * <code>CrystalReportPartsViewer</code> is a web component that is used to view Crystal report parts.
 * </p>
 * <p>
 * The report parts to show are taken from a
 * {@link com.dranetor.sdk.occa.report.partsdefinition.ReportPartsDefinition ReportPartsDefinition}.
 * </p>
 */
public class CrystalReportPartsViewer extends CrystalReportViewerBase
{
    private static String nameKey = "Name";
    private static String dataContextKey = "DataContext";
    private static String reportPartIDsKey = "ReportPartIDs";
    private static String partIDKey = "PartID";
    private static String sDirKey = "SDir";
    private static String prevBookmarkKey = "PrevBookmark";
    static int minZoomFactor = 10;
    private ReportPartsDefinition reportParts = new ReportPartsDefinition();
    private ReportPartIDs reportPartIDs = new ReportPartIDs();
    // -1: no page navigation, 0: next page, 1: previous page
    private int pageNavigation = -1;
    private String reportTitle = null;
    private boolean enableImageForMobileDevices = false;
    private boolean pageNavigationLinks = true;

    /**
     * Creates a new <code>CrystalReportPartsViewer</code>.
     */
    public CrystalReportPartsViewer() {
        setReportAgent(this.createAgent());
        this.setOwnPage(false);
    }

    /**
     * Provides an event listener so that the application can be informed when a user drills down on a report part object.
     *
     * @param     listener                <code>DrillReportPartsEventListener</code> that handles the drill down.
     * @exception TooManyListenersException thrown if a <code>DrillReportPartsEventListener</code> is already registered.
     *                                            See <code>DrillReportPartsEventListener</code>.
     */
    public void addDrillReportPartsEventListener(DrillReportPartsEventListener listener) throws TooManyListenersException {
        Object registered = this.getEventListeners().get(DrillReportPartsEventListener.class);
        if (registered == null) {
            this.getEventListeners().put(DrillReportPartsEventListener.class, listener);
        } else {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillReportPartEvent", this.getLocale()));
        }
    }

    /**
     * Creates an Agent for the <code>CrystalReportPartsViewer</code>. This will be a <code>ReportPartsAgent</code>.
     *
     * @return A <code>ReportPartsAgent</code> for this <code>CrystalReportPartsViewer</code>.
     */
    protected ReportAgentBase createAgent() {
        ReportAgentBase agent = new ReportPartsAgent();
        agent.setLocale(this.getLocale());
        return agent;
    }

    private void fireDrillReportPartsEvent(DrillReportPartsEventArgs args) {
        Object registered = this.getEventListeners().get(DrillReportPartsEventListener.class);
        if (registered != null) {
            DrillReportPartsEventListener listener = (DrillReportPartsEventListener)registered;
            listener.drillDown(args);
        }

    }

    private ReportPartIDs getCurrentReportPartIDs() {
        if (this.reportPartIDs == null || this.reportPartIDs.isEmpty() || !this.reportParts.containsReportPartIDs(this.reportPartIDs)) {
            this.reportPartIDs = this.findReportPartIDs((String)null);
            this.reportPartIDs.completeDataContext(this.reportParts.getDataContext());
        }

        return this.reportPartIDs;
    }

    private ReportPartIDs findReportPartIDs(String objectName) {
        ReportPartIDs partIDs;
        if (objectName == null) {
            partIDs = this.reportParts.getReportPartIDs();
        } else {
            partIDs = this.reportParts.findDrillDownParts(objectName);
        }

        return partIDs;
    }

    private ReportPartsAgent getPartsAgent() {
        if (this.getReportAgent() == null) {
            this.setReportAgent(this.createAgent());
        }

        return (ReportPartsAgent)this.getReportAgent();
    }

    /**
     * Returns the number of records shown on each page.
     *
     * @return The number of records shown on each page.
     */
    public int getRecordNumber() {
        return this.getPartsAgent().getPageSize();
    }

    /**
     * Returns the source of the inline report parts.
     *
     * @return Returns an <code>Object</code> containing the <code>ReportPartsDefinition</code> used by the <code>CrystalReportPartsViewer</code>.
     *               See <code>ReportPartsDefinition</code>.
     */
    public Object getReportParts() {
        return this.reportParts;
    }

    /**
     * Returns the title set for the report.
     *
     * @return <code>String</code> containing the report title, or <code>null</code> if none was set.
     */
    public String getReportTitle() {
        return this.reportTitle;
    }

    /**
     * Returns the zoom percentage.
     *
     * @return Returns an <code>int</code> specifying the percentage by which the zoom factor is applied to the report.
     */
    public int getZoomFactor() {
        return this.getPartsAgent().getZoomPercent();
    }

    /**
     * Handles a postback event: page navigation or a drill down.
     *
     * @param eventArgument <code>String</code> describing the event that was performed.
     * @exception ReportSDKExceptionBase Thrown when the event argument cannot be processed.
     */
    protected void processPostBackEvent(String eventArgument) throws ReportSDKExceptionBase {
        if (eventArgument == null) {
            return;
        }

        super.processPostBackEvent(eventArgument);

        try {
            Hashtable arguments = StaticStrings.parseArgument(eventArgument);
            String navigation;
            if (arguments.containsKey("pnav")) {
                navigation = (String)arguments.get("pnav");
                if (navigation.equals("next")) {
                    this.goToNextPage();
                } else if (navigation.equals("prev")) {
                    this.goToPrevPage();
                }
            } else if (arguments.containsKey("coord")) {
                this.drillDownByCoordinates(arguments);
            } else if (arguments.containsKey("name") && !arguments.containsKey("navbookmark")) {
                this.drillDownByName(arguments);
            }
        } catch (Exception e) {
            Object[] params = new Object[]{eventArgument};
            ReportSDKException.throwReportSDKException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", this.getLocale(), params), e);
        }

    }

    /**
     * If a border is drawn around the report information area of the viewer.
     *
     * @return Returns <code>true</code> if a border is displayed around the report information area of the viewer; <code>false</code> if no border is displayed around the report information area of the viewer.
     */
    public boolean hasBorder() {
        return this.getPartsAgent().isHasBorder();
    }

    /**
     * Gets whether the next page and previous page links are displayed.
     *
     * @return Returns <code>true</code> if the next page and previous page links are displayed; <code>false</code> if the next page and previous page links are not displayed.
     *               <strong>Default:</strong> <code>true</code>
     */
    public boolean hasPageNavigationLinks() {
        return this.pageNavigationLinks;
    }

    /**
     * Whether the section headings of a report are displayed.
     *
     * @return <code>true</code> if the section headings of a report are displayed; <code>false</code> if the section headings are not displayed.
     */
    public boolean isDisplayHeadings() {
        return this.getPartsAgent().isShowHeaders();
    }

    /**
     * If the title of a report is displayed.
     *
     * @return <code>true</code> if the title of a report is displayed; <code>false</code> if the title of a report is not displayed.
     */
    public boolean isDisplayTitle() {
        return this.getPartsAgent().isDisplayTitle();
    }

    /**
     * If drill down is enabled.
     *
     * @return Returns <code>true</code> if drill down is enabled; <code>false</code> if the user cannot drill down.
     */
    public boolean isEnableDrillDown() {
        return this.getPartsAgent().isEnableDrilldown();
    }

    public boolean isEnableImageForMobileDevices() {
        return this.enableImageForMobileDevices;
    }

    /**
     * If the page being displayed is the first page of the report.
     *
     * @return Returns <code>true</code> if the page shown is the first page of the report; returns <code>false</code> if the page is not the first page.
     * @exception WebReportingException Thrown when the viewer has no report agent.
     */
    public boolean isFirstPage() throws ReportSDKExceptionBase {
        if (this.getPartsAgent() != null) {
            return this.getPartsAgent().isFirstPage();
        } else {
            throw new WebReportingException(0, CrystalReportViewerResourceManager.getString("Error_ProgrammingError", this.getLocale()));
        }
    }

    /**
     * If the page being displayed is the last page of the report.
     *
     * @return Returns <code>true</code> when page shown is the last page of the report; <code>false</code> when page is not the last page.
     * @exception WebReportingException Thrown when the viewer has no report agent.
     * @exception ReportSDKExceptionBase Thrown when a serious problem
     *                                         occurs that the Reporting Engine cannot recover from.
     */
    public boolean isLastPage() throws ReportSDKExceptionBase {
        if (this.getPartsAgent() != null) {
            return this.getPartsAgent().isLastPage();
        } else {
            throw new WebReportingException(0, CrystalReportViewerResourceManager.getString("Error_ProgrammingError", this.getLocale()));
        }
    }

    /**
     * Whether the content preserves the original layout of the report.
     *
     * @return <code>true</code> if the original layout is preserved; <code>false</code> otherwise.
     */
    public boolean isPreserveLayout() {
        return this.getPartsAgent().isReportPart();
    }

    /**
     * Whether sections are rotated.
     *
     * @return <code>true</code> if sections are rotated; <code>false</code> otherwise.
     */
    public boolean isRotateSections() {
        return this.getPartsAgent().isPerPart();
    }

    /**
     * Loads the viewstate for the <code>CrystalReportPartsViewer</code>.
     *
     * @param viewState An <code>Object</code> containing the viewstate.
     * @exception ReportSDKExceptionBase Thrown when a serious problem
     *                                         occurs that the Reporting Engine cannot recover from.
     */
    protected void loadViewState(Object viewState) throws ReportSDKExceptionBase {
        super.loadViewState(viewState);
        if (viewState != null) {
            Hashtable state = (Hashtable)viewState;

            try {
                Hashtable partIDsState = (Hashtable)state.get(reportPartIDsKey);
                if (partIDsState != null) {
                    this.reportPartIDs = new ReportPartIDs();

                    for(int i = 0; i < partIDsState.size(); ++i) {
                        Hashtable partIDState = (Hashtable)partIDsState.get(partIDKey + String.valueOf(i));
                        if (partIDState != null) {
                            ReportPartID partID = new ReportPartID();
                            if (partIDState.containsKey(nameKey)) {
                                partID.setName(URLUtility.viewStateArgDecode((String)partIDState.get(nameKey)));
                                if (this.getTarget()) {
                                    this.trace("Part ID " + i + " Name", partID.getName());
                                }
                            }

                            if (partIDState.containsKey(dataContextKey)) {
                                partID.setDataContext(URLUtility.viewStateArgDecode((String)partIDState.get(dataContextKey)));
                                if (this.getTarget()) {
                                    this.trace("Part ID " + i + " Data context", partID.getDataContext());
                                }
                            }

                            this.reportPartIDs.add(partID);
                        }
                    }

                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Generates a request from a bookmark.
     *
     * @param reportURI <code>String</code> containing the bookmark URI.
     * @param dataContext <code>String</code> containing the context for the object names specified in <i>objectNames</i>.
     * @param objectNames <code>String</code> containing a semicolon-separated list of part names.
     * @param handled An output parameter that receives whether the bookmark navigation event was handled.
     * @exception ReportSDKExceptionBase Thrown when a serious problem
     *                                         occurs that the Reporting Engine cannot recover from.
     */
    protected void navigateToBookmark(String reportURI, String dataContext, String objectNames, boolean[] handled) throws ReportSDKExceptionBase {
        ReportPartBookmarkNavigationEventArgs args = new ReportPartBookmarkNavigationEventArgs(this);
        args.setReportURI(reportURI);
        args.setObjectName(objectNames);
        args.setDataContext(dataContext);
        args.setPageNumber(0);
        args.setSectionNumber(-1);
        args.setDrillDownContext(null);
        this.fireBookmarkNavigationEvent(args);
        handled[0] = args.isHandled();
        if (!args.isHandled()) {
            this.getPartsAgent().resetPaging();

            ReportPartIDs partIDs = new ReportPartIDs();
            StringTokenizer tokenizer = new StringTokenizer(objectNames, ";");

            while (tokenizer.hasMoreTokens()) {
                String name = tokenizer.nextToken();
                ReportPartID partID = new ReportPartID();
                partID.setDataContext(dataContext);
                partID.setName(name);
                partIDs.add(partID);
            }

            this.reportPartIDs = partIDs;
        }

    }

    /**
     * Generates a page request for the next page of the report based on what the user clicks.
     */
    public void nextPage() {
        this.pageNavigation = 0;
    }

    private void drillDownByCoordinates(Hashtable arguments) {
        String coordinates = (String)arguments.get("coord");
        String objectName = null;
        String branch = null;
        String nextParts = null;
        if (arguments.containsKey("name")) {
            objectName = (String)arguments.get("name");
        }

        if (arguments.containsKey("brch")) {
            branch = (String)arguments.get("brch");
        }

        if (arguments.containsKey("nextpart")) {
            nextParts = (String)arguments.get("nextpart");
        }

        if (!coordinates.equals("") && objectName != null && !objectName.equals("") && branch != null) {
            StringTokenizer tokenizer = new StringTokenizer(coordinates, "-");
            int[] point = new int[2];
            int index = 0;

            while(tokenizer.hasMoreTokens()) {
                point[index++] = (int)Double.parseDouble(tokenizer.nextToken());
            }

            ReportPartIDs previousPartIDs = this.reportPartIDs;

            try {
                DrillReportPartsEventArgs args = new DrillReportPartsEventArgs(this);
                this.reportPartIDs = this.findReportPartIDs(objectName);
                this.initReportPartIDs(objectName, branch, nextParts);
                TotallerNodeID nodeID = this.getPartsAgent().drillDown(objectName, branch, point[0], point[1]);
                this.reportPartIDs.completeDataContext(nodeID.getGroupPath().toString());
                args.setGroupName(nodeID.getGroupName());
                args.setGroupPath((GroupPath)nodeID.getGroupPath());
                args.setDataContext(nodeID.getGroupNamePath());
                if (this.reportPartIDs.size() > 0 && !objectName.equals(this.reportPartIDs.getReportPartID(0).getName())) {
                    branch = nodeID.getGroupPath().toString();
                }

                this.reportPartIDs.completeDataContext(branch);
                args.setDrillDownParts(this.reportPartIDs);
                args.setObjectName(objectName);
                this.fireDrillReportPartsEvent(args);
                if (args.isHandled()) {
                    this.reportPartIDs = previousPartIDs;
                    return;
                }

                this.getPartsAgent().resetPaging();
            } catch (Exception e) {
                this.reportPartIDs = previousPartIDs;
            }

        }

    }

    private void drillDownByName(Hashtable arguments) {
        String objectName = (String)arguments.get("name");
        String branch = null;
        String groupNamePath = null;
        if (arguments.containsKey("brch")) {
            branch = (String)arguments.get("brch");
        }

        if (arguments.containsKey("gnpath")) {
            groupNamePath = (String)arguments.get("gnpath");
        }

        String nextParts = null;
        if (arguments.containsKey("nextpart")) {
            nextParts = (String)arguments.get("nextpart");
        }

        ReportPartIDs previousPartIDs = this.reportPartIDs;
        this.reportPartIDs = this.findReportPartIDs(objectName);
        this.initReportPartIDs(objectName, branch, nextParts);
        if (this.reportPartIDs.size() > 0 && branch != null && branch.length() > 0 && !objectName.equals(this.reportPartIDs.getReportPartID(0).getName())) {
            if (branch.charAt(0) == '/') {
                branch = branch + "/*";
            } else {
                branch = branch + "-*";
            }
        }

        this.reportPartIDs.completeDataContext(branch);
        DrillReportPartsEventArgs args = new DrillReportPartsEventArgs(this);
        args.setObjectName(objectName);
        if (groupNamePath != null) {
            args.setDataContext(groupNamePath);
        } else {
            args.setDataContext(branch);
        }

        args.setDrillDownParts(this.reportPartIDs);
        GroupPath groupPath = new GroupPath();
        groupPath.fromString(branch);
        args.setGroupPath(groupPath);
        this.fireDrillReportPartsEvent(args);
        if (args.isHandled()) {
            this.reportPartIDs = previousPartIDs;
        } else {
            this.getPartsAgent().resetPaging();
        }

    }

    /**
     * Restores the default navigation state. All navigation state not saved to the viewstate should be reset by this method.
     */
    protected void resetNavigation() {
        super.resetNavigation();
        this.pageNavigation = -1;
    }

    private void goToNextPage() {
        this.nextPage();
    }

    private void goToPrevPage() {
        this.prevPage();
    }

    /**
     * Loads the current page of the inline report parts.
     *
     * @exception ReportSDKExceptionBase Thrown when a serious problem
     *                                         occurs that the Reporting Engine cannot recover from.
     */
    protected void ensureReportPartsLoaded() throws ReportSDKExceptionBase {
        if (!this.hasError() && !this.needsPrompting()) {
            boolean showImages = true;
            boolean htmlClient = true;
            if (this.getClientCapabilities().isWMLClient() || this.getClientCapabilities().isCHTMLClient()) {
                showImages = this.enableImageForMobileDevices;
                htmlClient = false;
            }

            try {
                if (this.getPartsAgent() != null && this.getPartsAgent().hasReportSource()) {
                    if (this.reportPartIDs.isEmpty()) {
                        IReportSource reportSource = this.getPartsAgent().getReportSource();

                        try {
                            this.reportPartIDs = reportSource.getInitialReportPart();
                        } catch (Exception e) {
                            this.reportPartIDs = reportSource.getInitialReportPartEx(this.getPartsAgent().getRequestContext());
                        }
                    }

                    String title = null;
                    if (this.getReportTitle() != null) {
                        title = this.getReportTitle();
                    } else if (this.reportParts != null) {
                        title = this.reportParts.getTitle();
                    }

                    this.getPartsAgent().loadPage(this.reportPartIDs, this.pageNavigation, showImages, title, htmlClient);
                    this.getPartsAgent().setAutoRefresh(this.isAutoRefresh());
                }
            } catch (ReportSDKException e) {
                this.reportError(e);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ReportSDKException.throwReportSDKException(0, e.toString(), e);
                } catch (ReportSDKException ex) {
                    this.reportError(ex);
                }
            }

        }
    }

    /**
     * Generates a page request for the previous page of the report based on what the user clicks.
     */
    public void prevPage() {
        this.pageNavigation = 1;
    }

    /**
     * Removes the application's <code>DrillReportPartsEventListener</code>.
     */
    public void removeDrillReportPartsEventListener() {
        this.getEventListeners().remove(DrillReportPartsEventListener.class);
    }

    /**
     * Writes the content to Writer based on the markup language.
     *
     * @param writer Writer to which to write the contents
     * @exception IOException Thrown when there is an IO exception.
     * @exception ReportSDKExceptionBase Thrown when a serious problem
     *                                         occurs that the Reporting Engine cannot recover from.
     */
    protected void writeContent(Writer writer) throws IOException, ReportSDKExceptionBase {
        if (this.hasError()) {
            this.writeError(writer);
        } else if (this.needsPrompting()) {
            this.writePromptingContent(writer);
        } else if (!this.getPartsAgent().hasReportSource()) {
            writer.write(this.getNoReportSourceContent());
        } else {
            HtmlContent content = this.getPartsAgent().renderHtml(this.getRequestContext(), this.getName(), this.getPostBackURI(), this.getRenderState(), this.hasPageNavigationLinks(), this.getClientCapabilities(), this.getLocale(), this.getEventListeners());
            if (content.getHeader() != null) {
                writer.write(content.getHeader());
            }

            StringBuffer buffer;
            if (this.getClientCapabilities().isHTMLClient()) {
                buffer = new StringBuffer();
                if (this.isPreserveLayout()) {
                    buffer.append("<div class=\"crystalstyle\">\r\n");
                } else {
                    buffer.append("<div>\r\n");
                }

                writer.write(buffer.toString());
                if (content.getPrologue() != null) {
                    writer.write(content.getPrologue());
                }

                writer.write(content.getBody());
                writer.write("</div>\r\n");
            } else {
                if (content.getPrologue() != null) {
                    writer.write(content.getPrologue());
                }

                writer.write(content.getBody());
            }
        }

    }

    /**
     * Saves the viewstate for the <code>CrystalReportPartsViewer</code>.
     *
     * @return <code>Object</code> containing the viewstate.
     * @exception ReportSDKExceptionBase Thrown when a serious problem
     *                                         occurs that the Reporting Engine cannot recover from.
     */
    protected Object saveViewState() throws ReportSDKExceptionBase {
        Hashtable state = (Hashtable)super.saveViewState();
        if (this.reportPartIDs != null) {
            Hashtable partIDsState = new Hashtable();

            for(int i = 0; i < this.reportPartIDs.size(); ++i) {
                Hashtable partIDState = new Hashtable();
                ReportPartID partID = (ReportPartID)this.reportPartIDs.get(i);
                String name = partID.getName();
                if (name != null && !name.equals("")) {
                    partIDState.put(nameKey, URLUtility.viewStateArgEncode(name));
                }

                String dataContext = partID.getDataContext();
                if (dataContext != null && !dataContext.equals("")) {
                    partIDState.put(dataContextKey, URLUtility.viewStateArgEncode(dataContext));
                }

                partIDsState.put(partIDKey + String.valueOf(i), partIDState);
            }

            if (partIDsState.size() > 0) {
                state.put(reportPartIDsKey, partIDsState);
            }
        }

        return state;
    }

    /**
     * Sets whether column headings in a page of the report are displayed.
     *
     * @param display If <code>true</code>, the column headings on the page of the report is displayed; if <code>false</code>, the column headings are not displayed.
     */
    public void setDisplayHeadings(boolean display) {
        this.getPartsAgent().setShowHeaders(display);
    }

    /**
     * Sets whether the report title is displayed.
     *
     * @param display If <code>true</code>, the report title is displayed; if <code>false</code>, the report title is not displayed.
     */
    public void setDisplayTitle(boolean display) {
        this.getPartsAgent().setDisplayTitle(display);
    }

    /**
     * Toggles whether drill down can be performed on the page of the report.
     *
     * @param enable If <code>true</code>, drill down is enabled; if <code>false</code>, drill down is disabled.
     */
    public void setEnableDrillDown(boolean enable) {
        this.getPartsAgent().setEnableDrilldown(enable);
    }

    public void setEnableImageForMobileDevices(boolean enable) {
        this.enableImageForMobileDevices = enable;
    }

    /**
     * Toggles the presence of a border around the report information area of the CrystalReportPartsViewer web control.
     *
     * @param hasBorder If <code>true</code>, there is a border displayed around the report information area of the viewer; if <code>false</code>, there is no border displayed around the report information area of the viewer.
     */
    public void setHasBorder(boolean hasBorder) {
        this.getPartsAgent().setHasBorder(hasBorder);
    }

    /**
     * Specifies whether the next page and previous page links are displayed.
     *
     * @param hasLinks Specify <code>true</code> to display the links to the next and previous pages; specify <code>false</code> to hide them.
     */
    public void setHasPageNavigationLinks(boolean hasLinks) {
        this.pageNavigationLinks = hasLinks;
    }

    /**
     * Whether the content preserves the original layout.
     *
     * @param preserve Specify <code>true</code> to maintain the original report layout; specify <code>false</code> otherwise.
     */
    public void setPreserveLayout(boolean preserve) {
        this.getPartsAgent().setReportPart(preserve);
    }

    /**
     * Sets the number of records to include on each page. Values below 1 are treated as 1.
     *
     * @param recordNumber The number of records to include on each page.
     */
    public void setRecordNumber(int recordNumber) {
        if (recordNumber <= 0) {
            recordNumber = 1;
        }

        this.getPartsAgent().setPageSize(recordNumber);
    }

    /**
     * Sets the <code>Object</code> source of the inline report parts. Objects that are not a
     * <code>ReportPartsDefinition</code> are ignored.
     *
     * @param reportParts Specify a <code>ReportPartsDefinition</code> to render the inline report parts.
     */
    public void setReportParts(Object reportParts) {
        if (reportParts instanceof ReportPartsDefinition) {
            this.reportParts = (ReportPartsDefinition)reportParts;
            this.reportPartIDs = this.findReportPartIDs((String)null);
            this.reportPartIDs.completeDataContext(this.reportParts.getDataContext());
        }

    }

    /**
     * Sets the title of the report and turns on the title display. A <code>null</code> title is ignored.
     *
     * @param title <code>String</code> containing the new report title.
     */
    public void setReportTitle(String title) {
        if (title != null) {
            this.reportTitle = title;
            this.setDisplayTitle(true);
        }

    }

    /**
     * Sets whether sections are rotated.
     *
     * @param rotate Specify <code>true</code> to rotate sections; specify <code>false</code> otherwise.
     */
    public void setRotateSections(boolean rotate) {
        this.getPartsAgent().setPerPart(rotate);
    }

    protected void initReportPartIDs(String objectName, String dataContext, String nextParts) {
        if ((this.reportPartIDs.isEmpty() || objectName.equals(this.reportPartIDs.getReportPartID(0).getName())) && nextParts != null && !nextParts.equals("")) {
            this.reportPartIDs = new ReportPartIDs();
            StringTokenizer tokenizer = new StringTokenizer(nextParts, ";");

            while (tokenizer.hasMoreTokens()) {
                ReportPartID partID = new ReportPartID();
                partID.setName(tokenizer.nextToken());
                partID.setDataContext(dataContext);
                this.reportPartIDs.add(partID);
            }

        }
    }

    /**
     * Set the initial zoom factor for the report. Values are limited to the range 10 to 400.
     *
     * @param zoomFactor An <code>int</code> specifying the percentage by which the zoom factor is applied to the report.
     */
    public void setZoomFactor(int zoomFactor) {
        if (zoomFactor < 10) {
            zoomFactor = 10;
        }

        if (zoomFactor > 400) {
            zoomFactor = 400;
        }

        this.getPartsAgent().setZoomPercent(zoomFactor);
    }

    /**
     * See <code>CrystalReportViewerBase.initializeViewer</code>.
     *
     * @exception ReportSDKExceptionBase Thrown when a serious problem
     *                                         occurs that the Reporting Engine cannot recover from.
     */
    protected void initializeViewer() throws ReportSDKExceptionBase {
        super.initializeViewer();
    }

}
