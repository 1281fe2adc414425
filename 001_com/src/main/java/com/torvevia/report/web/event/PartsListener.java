/*
 * Handles the viewer's report-part events against a shared ReportPartsComponent and ViewerState.
 * An update fetches one page of parts from the report source, records the page number and up/down
 * bookmarks on the component, and may rebuild the page into a matrix with one cell per part. A
 * switch only stores a search direction, which the next update turns into a bookmark and a page
 * step. Drill events replace the component's current part IDs and notify an external drill
 * listener, restoring the previous IDs if that listener handles the event. Bookmark navigation may
 * swap the report source and resets the component to page one, rolling the swap back when an
 * external listener handles it.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ReportPartsComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.DrillReportPartsEventArgs;
import com.dranetor.report.web.viewer.DrillReportPartsEventListener;
import com.dranetor.report.web.viewer.IReportPartBookmarkNavigationEventListener;
import com.dranetor.report.web.viewer.ReportPartBookmarkNavigationEventArgs;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.partsdefinition.ReportPartsDefinition;
import com.dranetor.sdk.occa.report.reportsource.DrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This Listener listens to events dealing with Report Parts and provides
 * implementations to handle them. These include handlers for the Update, Switch
 * and Drill-down Events.
 */

public class PartsListener implements IUpdatePartsListener,
        IChartDrillDownEventListener, IDrillDownEventListener,
        ISwitchPartsListener, INavigateToBookmarkListener, Serializable
{

    /**
     * Shared by all instances; it records the failures caught while loading the initial part IDs
     * and while drilling a chart.
     */
    private static final WebReportLogger logger = new WebReportLogger(
                                                        PartsListener.class);

    /**
     * Default Constructor
     */
    public PartsListener()
    {
    }

    /**
     * Starts as the JVM default locale and is replaced by the state's product locale on every
     * updateParts call. createNotSupportTextObject reads it, so notice texts built before any
     * update use the default locale. Being an instance field, it is serialized along with the
     * listener.
     */
    Locale m_productLocale = Locale.getDefault();

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.report.web.event.IUpdatePartsListener#updateParts(com
     * .businessobjects.report.web.event.UpdatePartsEvent,
     * com.torvevia.report.web.component.ViewerContainer)
     */
    public void updateParts(UpdatePartsEvent event, ViewerContainer container)
            throws ReportSDKExceptionBase
    {
        //now update the client capabilities to this request context
        ImageFormat imageFormat = container.getStateObject().getImageFormat();
        // The image format was read from the state before this call. getParts receives that
        // earlier value for its EMF decision, while the container's client capability is set to
        // bitmap here.
        container.setClientCapability(ImageFormat.bitmap);
        container.applyUserDefinedInfos();
        // Refreshed on every update so that the notice texts created in adjustPageObject use the
        // state's current product locale.
        m_productLocale = container.getStateObject().getProductLocale();

        // Images and crosstabs both default to allowed; only a WML or CHTML device with a parts
        // component can turn them off below.
        boolean enablesImage = true;
        boolean enablesXtab = true;
        DeviceInfo device = container.getStateObject().getDevice();

        IReportSource theReportSource = container.getStateObject()
                .getReportSource();
        // This context carries the page number, bookmark and part IDs for this update through
        // getParts and setPageInfo.
        ReportPartRequestContext partsReqCtx = new ReportPartRequestContext(
                container.getStateObject().getRequestContext());

        // Without a report source nothing is fetched, and the parts component is left as it was.
        if (theReportSource == null)
        {
            return;
        }

        // All remaining work needs a parts component; when the container has none, the update does
        // nothing more.
        ReportPartsComponent partsComponent = container.getPartsComponent();
        if (partsComponent != null)
        {
            // Starts from the page number the component kept from its last update; getParts may
            // step it by one depending on the search direction.
            partsReqCtx.setPageNumber(partsComponent.getPageNumber());

            // On WML or CHTML clients crosstabs are always replaced by a notice, while images
            // follow the component's mobile-image setting.
            if (device.isWMLClient() || device.isCHTMLClient())
            {
                enablesImage = partsComponent.isEnableImageForMobileDevices();
                enablesXtab = false;
            }

            // An empty or missing part list is filled with the report source's initial parts. If
            // the plain call throws, the error is logged and the context-aware variant is tried
            // with the parts request context; any exception from that variant propagates to the
            // caller.
            ReportPartIDs currentPartIDs = partsComponent.getCurrentPartIDs();

            //If RptPartIDs have not been set then set with inital Report Parts
            if (currentPartIDs == null || currentPartIDs.isEmpty())
            {
                try
                {
                    partsComponent.setCurrentPartIDs(theReportSource
                            .getInitialReportPart());
                }
                catch (Exception psEx)
                {
                    logger.error("Unable to set current Report Part IDs", psEx);
                    partsComponent.setCurrentPartIDs(theReportSource
                            .getInitialReportPartEx(partsReqCtx));
                }
            }

            // Sets the title from the component or else from the parts definition.
            String title = null;
            // A title set on the component takes precedence over the parts definition's title. If
            // neither exists, the title stays null and getParts leaves the page's title untouched.
            if (partsComponent.getReportTitle() != null)
            {
                title = partsComponent.getReportTitle();
            }
            else if (partsComponent.getReportParts() != null)
            {
                title = partsComponent.getReportParts().getTitle();
            }

            // Passes the image format that was read before the bitmap capability was set.
            getParts(partsComponent, enablesImage, title, enablesXtab,
                    imageFormat, theReportSource, partsReqCtx);

            // Runs after the page is built, so the debug data and view context copied onto a
            // rebuilt page are also removed when debugging is off.
            handleDebugContent(partsComponent, container.getStateObject()
                    .isDebugEnabled());
        }
    }

    /**
     * Retrieves the Report Parts from the server, and stores it in
     * <code>PartsComponent</code>'s Page Object.
     * 
     * @param partsComponent
     *            the PartsComponent
     * @param enablesImage
     *            boolean value to indicate if image parts are allowed
     * @param reportTitle
     *            the title of the report
     * @param enablesXtab
     *            boolean value to indicate if Crosstabs are allowed
     * @param clientCapability
     *            ImageFormat indicating Client capability
     * @param rptSource
     *            the ReportSource
     * @param partsReqCtx
     *            the Request Context
     * @throws ReportSDKExceptionBase
     */
    private void getParts(ReportPartsComponent partsComponent,
            boolean enablesImage, String reportTitle, boolean enablesXtab,
            ImageFormat clientCapability, IReportSource rptSource,
            ReportPartRequestContext partsReqCtx) throws ReportSDKExceptionBase
    {
        Page page = null;
        // The search direction comes from switchParts: 0 moves forward from the down bookmark, 1
        // moves back from the up bookmark, and any other value keeps the current position.
        int searchDirection = partsComponent.getSearchDirection();
        // The component's bookmarks are consulted only when the request context carries no
        // bookmark of its own; otherwise both the bookmark and the page number are used unchanged.
        if (partsReqCtx.getBookmark() == null || "".equals(partsReqCtx.getBookmark()))
        {
            if (searchDirection == 0)
            {
                //search from the down_bookmark
                partsReqCtx.setBookmark(partsComponent.getDownBookMark());
                // The down bookmark is set on the context even when it is empty; in that case the
                // page number stays where it is.
                if (partsComponent.getDownBookMark() == null
                        || "".equals(partsComponent.getDownBookMark()))
                {
                    //no down_bookmark, the page number stays as it is
                }
                else
                // down_bookmark is not null, use bookmark
                {
                    // A non-empty down bookmark marks where the previous page ended, so the
                    // request moves to the next page. For example, page 2 with a record number of
                    // 10 has down bookmark index 19, and the request becomes page 3 starting from
                    // that bookmark.
                    partsReqCtx.setPageNumber(partsReqCtx.getPageNumber() + 1);
                }
            }
            else if (searchDirection == 1)
            {
                // search backward
                if (partsReqCtx.getPageNumber() > 1) // it means there is a previous
                {
                    // search from the up bookmark
                    partsReqCtx.setBookmark(partsComponent.getUpBookMark());
                    // Backward moves are allowed only past page 1; for example, page 3 requests
                    // page 2 starting from the up bookmark.
                    partsReqCtx.setPageNumber((partsReqCtx.getPageNumber()) - 1);
                }
                else // there is no previous page
                {
                    // On page 1 there is nothing before, so the bookmark is cleared and the
                    // direction becomes -1, which the request below treats as a forward search.
                    partsReqCtx.setBookmark(null);
                    searchDirection = -1;
                }
            }
        }

        // The part IDs set here are also what setPageInfo reads to derive record bookmarks.
        partsReqCtx.setReportPartIDs(partsComponent.getCurrentPartIDs());

        // The request sent to the report source is a separate context built from the parts
        // context. It adds the page size, taken from the component's record number, and the search
        // direction, while partsReqCtx keeps serving setPageInfo afterward.
        ReportPartRequestContext requestContext = new ReportPartRequestContext(
                partsReqCtx);
        requestContext.setPageSize(partsComponent.getRecordNumber());
        // Only direction 1 searches backward; both 0 and -1 search forward.
        requestContext.setIsSearchForward(searchDirection != 1);

        InputStream stream = rptSource.getReportParts(requestContext);

        EPFPageFactory pageFactory = new EPFPageFactory();
        // When the format's value is 1, the page factory is told not to render EMF; any other
        // value keeps the factory's default.
        if (clientCapability.value() == ImageFormat._bitmap)
        {
            pageFactory.setCanRenderEMF(false);
        }

        // The page is decoded from the server stream and stored on the component before any layout
        // change.
        try
        {
            page = pageFactory.getPage(new DataInputStream(stream));
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    logger.info("IOException", e);
                }
            }
        }
        partsComponent.setPage(page);

        // Must run before adjustPageObject. It reads the group info and last-page flag of the page
        // as the server returned it, while the rebuilt page consists of new sections created
        // without group info.
        setPageInfo(partsComponent, partsReqCtx);

        // Unless the layout is preserved, the page is rebuilt into a part matrix and replaced on
        // the component. The local reference is therefore refreshed to the new page before the
        // title is set.
        if (!partsComponent.isPreserveLayout())
        {
            adjustPageObject(partsComponent, enablesImage, enablesXtab);
            page = partsComponent.getPage();
        }

        if (reportTitle != null)
        {
            // The title chosen in updateParts overrides the title in the page info; a null title
            // leaves whatever the page already has.
            page.getPageInfo().setReportTitle(reportTitle);
        }
    }

    /**
     * Stores the page number of the current Page of the PartsComponent, marks
     * the last page and computes the Next and Previous Bookmarks.
     * 
     * @param partsComponent
     *            the PartsComponent
     * @param partsReqCtx
     *            the Request Context
     */
    private void setPageInfo(ReportPartsComponent partsComponent,
            ReportPartRequestContext partsReqCtx)
    {
        Page page = partsComponent.getPage();

        // The component and the request context both take the page number the server reported,
        // which may differ from the one requested.
        partsComponent.setPageNumber(page.getPageNumber());
        partsReqCtx.setPageNumber(partsComponent.getPageNumber());
        // The flag is only set here, never cleared; it goes back to false in
        // updatePartComponentForBookmarkNavigation.
        if (page.isLastPage())
        {
            partsComponent.setLastPage(true);
        }

        Sections sections = page.getSections();
        int sectionsSize = sections.size();

        // A page whose first section has no group info is treated as plain records, and its
        // bookmarks are record indexes built from the first part's data context. Otherwise the
        // bookmarks are the group paths of grouped sections.
        if (sectionsSize > 0 && sections.get(0).getGroupInfo() == null)
        // only RECORDS section is in the part
        {
            String dataContext = "";
            // An empty part list or a null data context both lead to an empty prefix, giving bare
            // numbers such as "20" and "29".
            if (partsReqCtx.getReportPartIDs().size() > 0)
            {
                dataContext = partsReqCtx.getReportPartIDs().getReportPartID(0)
                        .getDataContext();
            }
            if (dataContext == null)
            {
                dataContext = "";
            }

            int len = dataContext.length();
            // The bookmarks span the records of this page. With page 3 and a record number of 10,
            // the up index is (3-1)*10 = 20 and the down index is 3*10-1 = 29.
            int iUpBookMark = (partsReqCtx.getPageNumber() - 1)
                    * partsComponent.getRecordNumber();
            int iDownBookMark = partsReqCtx.getPageNumber()
                    * partsComponent.getRecordNumber() - 1;
            if (len > 0)
            {
                int index = dataContext.indexOf('*');
                if (index > -1) // the dataContext holds a '*' wildcard
                {
                    partsComponent
                            .setUpBookMark(dataContext.replace("*", String
                                    .valueOf(iUpBookMark)));
                    partsComponent
                            .setDownBookMark(dataContext.replace("*", String
                                    .valueOf(iDownBookMark)));
                    return;
                }
                else
                // no wildcard, so we have to append '-' or '/' to dataContext
                {
                    // Without a wildcard, a separator is appended before the index. A context
                    // starting with '/' but not ending with '/' gets '/', so "/a" becomes "/a/20".
                    // A context not starting with '/' and not already ending with '-' gets '-', so
                    // "a" becomes "a-20", and one ending in '-' is used as is.
                    char lastChar = dataContext.charAt(len - 1);
                    if (dataContext.charAt(0) == '/')
                    {
                        if (lastChar != '/')
                            dataContext += "/";
                    }
                    else if (lastChar != '-')
                    {
                        dataContext += "-";
                    }
                }
            }
            partsComponent.setUpBookMark(dataContext
                    + String.valueOf(iUpBookMark));
            partsComponent.setDownBookMark(dataContext
                    + String.valueOf(iDownBookMark));
            return;
        }
        else
        {
            // For grouped pages, the up bookmark is the group path of the first section that has
            // group info, and the down bookmark is that of the last. If no section is grouped, as
            // on a page with no sections, both bookmarks keep their previous values.
            for (int i = 0; i < sectionsSize; i++)
            {
                Section section = sections.get(i);
                if (section.getGroupInfo() != null)
                {
                    int[] groupPath = section.getGroupInfo().getGroupPath();
                    partsComponent.setUpBookMark(convertIntArrayToString(groupPath));
                    break;
                }
            }

            for (int i = sectionsSize - 1; i >= 0; i--)
            {
                Section section = sections.get(i);
                if (section.getGroupInfo() != null)
                {
                    int[] groupPath = section.getGroupInfo().getGroupPath();
                    partsComponent.setDownBookMark(convertIntArrayToString(groupPath));
                    break;
                }
            }
        }
    }

    /**
     * Convert the grouppath value to string format in order to set it to
     * bookmark
     * 
     * @param arrValue
     *            the integer array grouppath
     * @return string value of the grouppath, an empty string for a null or
     *         empty array
     */
    private String convertIntArrayToString(int[] arrValue)
    {
        // Joins the path with '-', so {1, 4, 2} becomes "1-4-2" and {7} becomes "7"; a null or
        // empty array yields an empty string.
        String sValue = new String();
        if (arrValue != null && arrValue.length > 0)
        {
            for (int i = 0; i < arrValue.length - 1; i++)
            {
                sValue += Integer.toString(arrValue[i]);
                sValue += "-";
            }
            sValue += Integer.toString(arrValue[arrValue.length - 1]);
        }
        return sValue;
    }

    /**
     * add heading object of a field if title is on
     * 
     * @param objects
     *            the <code>ReportObjects</code> to which heading will be added
     * @param fieldHeading
     *            the value of heading
     */
    private void addHeadingObject(ReportObjects objects, String fieldHeading)
    {
        // Nothing is inserted into an empty object list, so a section with no objects stays empty
        // even when headings are on.
        if (objects.size() <= 0)
        {
            return;
        }

        // A null heading becomes an empty Text, so the heading still occupies the first cell.
        if (fieldHeading == null)
        {
            fieldHeading = "";
        }
        Text heading = createHeadingObject(fieldHeading);
        if (heading != null)
        {
            objects.insertElementAt(heading, 0);
        }

    }

    /**
     * @param partsComponent
     *            the Page of the Parts Component
     * @param enablesImage
     *            boolean value to indicate if image parts are allowed
     * @param enablesXtab
     *            boolean value to indicate if Crosstabs are allowed
     */
    private void adjustPageObject(ReportPartsComponent partsComponent,
            boolean enablesImage, boolean enablesXtab)
    {
        // Builds a replacement page with new sections, so that each row holds one cell per current
        // part in the order of the current part IDs. Objects are reused from the fetched page, and
        // notices or placeholders fill the gaps.
        Page page = new Page();

        // create the sections of the new page, it will be added to this page
        Sections newSections = new Sections();
        page.setSections(newSections);

        Sections sections = partsComponent.getPage().getSections();
        // Without rotation, each original section becomes one row of cells. With rotation, each
        // part becomes its own section, gathering its objects from all original sections.
        if (!partsComponent.isRotateSections())
        {
            // These flags span the whole page: only the first unsupported crosstab and the first
            // unsupported image anywhere get a notice, and later matches are dropped. A part whose
            // only objects are such later matches therefore gets an empty placeholder instead.
            boolean hasReplacedXtab = false;
            boolean hasReplacedImage = false;

            int n = sections.size();
            for (int i = 0; i < n; i++)
            {
                Section newSection = new Section();
                ReportObjects newObjects = new ReportObjects();
                newSection.setReportObjects(newObjects);
                newSections.add(newSection);

                Section section = sections.get(i);
                ReportObjects reportObjects = section.getReportObjects();

                // Parts are visited in current-ID order, so cell order follows the part list
                // rather than the object order on the fetched page.
                for (int k = 0; k < partsComponent.getCurrentPartIDs().size(); k++)
                {
                    String name = partsComponent.getCurrentPartIDs()
                            .getReportPartID(k).getName();

                    boolean addedObject = false;

                    int objCount = reportObjects.size();
                    for (int j = 0; j < objCount; j++)
                    {
                        ReportObject instance = reportObjects.get(j);

                        String instanceName = instance.getName();

                        // Names match ignoring case, so a part ID "Sales" picks up an object named
                        // "SALES".
                        if (name.equalsIgnoreCase(instanceName))
                        {
                            if ((instance instanceof Image && !enablesImage))
                            {
                                if (!hasReplacedImage)
                                {
                                    newObjects
                                            .add(createNotSupportTextObject(instance));
                                    addedObject = true;
                                    hasReplacedImage = true;
                                }

                                // Skips the unsupported object whether or not a notice was added,
                                // and keeps scanning the rest of the section.
                                continue;
                            }

                            if ((instance instanceof Grid || instance instanceof OlapGrid)
                                    && !enablesXtab)
                            {
                                if (!hasReplacedXtab)
                                {
                                    newObjects
                                            .add(createNotSupportTextObject(instance));
                                    addedObject = true;
                                    hasReplacedXtab = true;
                                }

                                continue;
                            }

                            // A supported match is copied. If the next object has the same name,
                            // the current one is marked as not ended and the scan copies that run;
                            // otherwise the scan stops. For example, objects A, A, B with part A
                            // copy both A objects, flag the first as not ended, and stop at B.
                            newObjects.add(instance);
                            addedObject = true;

                            String nextInstanceName = "";
                            if (j + 1 < objCount)
                            {
                                ReportObject nextInstance = reportObjects
                                        .get(j + 1);
                                nextInstanceName = nextInstance.getName();

                                if (instanceName.equalsIgnoreCase(nextInstanceName))
                                {
                                    instance.setHasObjectEnded(false);
                                }
                                else
                                {
                                    break;
                                }
                            }
                        }
                    }

                    //add a one cell place holder for parts whose objects are
                    // not on the page, to keep it as a matrix
                    if (!addedObject)
                    {
                        newObjects.add(createPlaceHolder(name));
                    }
                }
            }

            if (partsComponent.isDisplayHeadings())
            {
                // The heading row is inserted above all rows, with one Text per current part
                // matching the cell order of the rows. createHeadingSection adds nothing when the
                // rebuilt page has no sections.
                createHeadingSection(page, partsComponent.getCurrentPartIDs());
            }
        }
        else
        // property(rotate sections into different pages) is on
        {
            //Whether image or xtab objects are ok or not is decided here
            boolean hasReplacedXtab = false;
            boolean hasReplacedImage = false;

            // First: Add the report Object according parts id
            // secondary : if the current part id does not exist in the
            // original part, add a one lined place holder.
            for (int k = 0; k < partsComponent.getCurrentPartIDs().size(); k++)
            {
                // One section per current part ID; it collects that part's objects from every
                // original section, in order.
                Section newSection = new Section();
                ReportObjects newObjects = new ReportObjects();
                newSection.setReportObjects(newObjects);
                newSections.add(newSection);

                String name = partsComponent.getCurrentPartIDs()
                        .getReportPartID(k)
                        .getName();

                int n = sections.size();
                for (int i = 0; i < n; i++)
                {
                    Section section = sections.get(i);

                    ReportObjects reportObjects = section.getReportObjects();

                    // The added flag resets for each original section, so every section lacking
                    // the part contributes its own placeholder. With three original sections and
                    // the part in only one, the part's section gets the object plus two empty
                    // placeholders.
                    boolean addedObject = false;

                    int objCount = reportObjects.size();
                    for (int j = 0; j < objCount; j++)
                    {
                        ReportObject instance = reportObjects.get(j);
                        String instanceName = instance.getName();

                        if (name.equalsIgnoreCase(instanceName))
                        {
                            if ((instance instanceof Image && !enablesImage))
                            {
                                if (!hasReplacedImage)
                                {
                                    newObjects
                                            .add(createNotSupportTextObject(instance));
                                    addedObject = true;
                                    hasReplacedImage = true;
                                }
                                continue;
                            }

                            if ((instance instanceof Grid || instance instanceof OlapGrid)
                                    && !enablesXtab)
                            {
                                if (!hasReplacedXtab)
                                {
                                    newObjects
                                            .add(createNotSupportTextObject(instance));
                                    addedObject = true;
                                    hasReplacedXtab = true;
                                }
                                continue;
                            }

                            newObjects.add(instance);
                            addedObject = true;

                            String nextInstanceName = "";
                            if (j + 1 < objCount)
                            {
                                ReportObject nextInstance = reportObjects
                                        .get(j + 1);
                                nextInstanceName = nextInstance.getName();

                                if (instanceName.equalsIgnoreCase(nextInstanceName))
                                {
                                    instance.setHasObjectEnded(false);
                                }
                                else
                                {
                                    // The break ends only this section's scan; the loop over
                                    // original sections continues with the next section.
                                    break;
                                }
                            }
                        }
                    }

                    if (!addedObject)
                    {
                        newObjects.add(createPlaceHolder(name));
                    }

                }

                if (partsComponent.isDisplayHeadings())
                {
                    // In rotated mode the heading is the first object in the part's own section,
                    // rather than a separate row.
                    addHeadingObject(newObjects, name);
                }
            }
        }

        // Only the page number, debug information and view context are carried over from the
        // fetched page before the rebuilt page replaces it on the component.
        page.setPageNumber(partsComponent.getPage().getPageNumber());
        page.setDebugInformation(partsComponent.getPage()
                .getDebugInformation());
        page.setViewContext(partsComponent.getPage().getViewContext());
        partsComponent.setPage(page);

    }

    /**
     * Creates a heading Text object
     * 
     * @param name
     *            the Text Heading
     */
    private Text createHeadingObject(String name)
    {
        // The heading Text shows the given name and is also named after it, with a new Adornment.
        Text obj = new Text(name);
        obj.setName(name);
        obj.setAdornment(new Adornment());
        return obj;
    }

    /**
     * @param name
     *            the name of the part for which the placeholder is created.
     */
    private Text createPlaceHolder(String name)
    {
        // The placeholder text is blank but named after the part, so each part still has one cell
        // in the row.
        Text obj = new Text("");
        obj.setName(name);
        obj.setAdornment(new Adornment());
        return obj;
    }

    /**
     * Creates a new Heading Section of the Report and adds it to the Page
     * Object
     * 
     * @param page
     *            the Page Object
     * @param ids
     *            the PartIDs for which the heading is to be created.
     */
    private void createHeadingSection(Page page, ReportPartIDs ids)
    {
        // Nothing is added for a missing page, a missing part list or a page without sections, so
        // a heading row never appears on its own.
        if (page == null || ids == null)
        {
            return;
        }

        Sections sections = page.getSections();
        if (sections == null)
        {
            return;
        }

        if (sections.size() <= 0)
        {
            return;
        }

        //create heading section
        Section heading = new Section();
        ReportObjects objects = new ReportObjects();
        heading.setReportObjects(objects);
        int n = ids.size();
        for (int i = 0; i < n; i++)
        {
            String name = ids.getReportPartID(i).getName();
            // A part without a name still gets a blank heading cell, so the headings stay aligned
            // with the data cells.
            if (name == null)
            {
                name = "";
            }
            Text textObj = createHeadingObject(name);
            objects.add(textObj);
        }
        // Inserted at index 0 so the headings become the top row.
        sections.insertElementAt(heading, 0);
    }

    /**
     * Creates a Text object that replaces an unsupported Crosstab or Image.
     * 
     * @param rptObject
     *            the Crosstab or Image ReportObject
     */
    private Text createNotSupportTextObject(ReportObject rptObject)
    {
        // The initial text is kept only when the object is neither an Image nor a Grid or
        // OlapGrid; the two known cases get a resource string localized with m_productLocale.
        String notSupport = "";
        notSupport = "ImageNotSupported";
        if (rptObject instanceof Image)
        {
            notSupport = CrystalReportViewerResourceManager.getString(
                    "Error_ImageNotSupported", m_productLocale);
        }
        else if (rptObject instanceof Grid || rptObject instanceof OlapGrid)
        {
            notSupport = CrystalReportViewerResourceManager.getString(
                    "Error_CrosstabNotSupported", m_productLocale);
        }

        Text obj = new Text(notSupport);
        // The notice takes the replaced object's name, so it stays in that part's cell.
        obj.setName(rptObject.getName());
        obj.setAdornment(new Adornment());
        return obj;
    }

    /**
     * Handles Debug information for the PartsComponent
     * 
     * @param component
     *            the PartComponent
     * @param isDebugEnabled
     *            concerns if Debug is enabled
     */
    private void handleDebugContent(ReportPartsComponent component,
            boolean isDebugEnabled)
    {
        // When debugging is on, or no page exists, the page is left untouched; otherwise its view
        // context and debug information are cleared.
        if (!isDebugEnabled && component.getPage() != null)
        {
            component.getPage().setViewContext(null);
            component.getPage().setDebugInformation(null);
        }
    }

    /**
     * Returns the drill-down ReportPartIDs for the given Part Name, or all
     * ReportPartIDs when no name is given.
     * 
     */
    private ReportPartIDs getDrillDownParts(String name,
            ReportPartsDefinition reportParts)
    {
        // A null name asks for every part ID in the definition; otherwise the definition's
        // drill-down parts for that object are used.
        if (name == null)
        { // DrillBranch request.
            return reportParts.getReportPartIDs();
        }
        else
        { // Drill request
            return reportParts.findDrillDownParts(name);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.report.web.event.IChartDrillDownEventListener#drillGraph
     * (com.torvevia.report.web.event.ChartDrillDownEvent,
     * com.torvevia.report.web.component.ViewerContainer)
     */
    public void drillGraph(ChartDrillDownEvent e, ViewerContainer container)
    {
        // Chart drills without a container or parts component are ignored.
        if (container != null)
        {
            ReportPartsComponent partsComponent = container
                    .getPartsComponent();
            if (partsComponent != null)
            {
                drillGraphInternal(e, partsComponent, container.getStateObject());
            }
        }
    }

    /**
     * Does the actual chart drill-down action for the given parts component.
     * 
     * @param drillChartEvent
     * @param partsComp
     */
    private void drillGraphInternal(
            ChartDrillDownEvent drillChartEvent,
            ReportPartsComponent partsComp, ViewerState state)
    {

        int xCoord = drillChartEvent.getXCoord();
        int yCoord = drillChartEvent.getYCoord();
        String name = drillChartEvent.getName();
        String dataContext = drillChartEvent.getDataContext();
        String sDrilldownPartName = drillChartEvent.getDrillDownPartName();

        // Only drills with a non-empty object name and a data context are processed; anything else
        // leaves the component unchanged.
        if (name != null && !name.equals("") && dataContext != null)
        {
            // Kept for rollback, for when the external listener handles the event or when any step
            // throws.
            ReportPartIDs prevIDs = partsComp.getCurrentPartIDs();
            try
            {
                DrillReportPartsEventArgs e = new DrillReportPartsEventArgs(state
                        .getPublicContainer());
                // The drill-down parts are chosen first. The event's drill-down part name list may
                // then replace them, when they are empty or start with the drilled object itself.
                partsComp.setCurrentPartIDs(getDrillDownParts(name, partsComp
                        .getReportParts()));
                setToDefaultDrilldownIfNeeded(partsComp, name, dataContext,
                        sDrilldownPartName);
                // The server resolves the clicked x/y position on the chart into the node that was
                // drilled.
                TotallerNodeID nodeID = drillGraph(state, partsComp, name,
                        dataContext, xCoord, yCoord);
                // The part IDs' data contexts are completed with the clicked node's group path
                // before the event is filled in; a second completion follows below.
                partsComp.getCurrentPartIDs().completeDataContext(
                        nodeID.getGroupPath().toString());
                e.setGroupName(nodeID.getGroupName());
                e.setGroupPath((GroupPath)nodeID.getGroupPath());
                e.setDataContext(nodeID.getGroupNamePath());
                // When the first resulting part is a different object from the drilled chart, the
                // original data context is replaced by the node's group path for the second
                // completion. When the chart drills into itself, the event's own context is used.
                if (partsComp.getCurrentPartIDs().size() > 0
                        && !name.equals(partsComp.getCurrentPartIDs()
                                .getReportPartID(0).getName()))
                {
                    dataContext = nodeID.getGroupPath().toString();
                }

                partsComp.getCurrentPartIDs().completeDataContext(dataContext);
                e.setDrillDownParts(partsComp.getCurrentPartIDs());
                e.setObjectName(name);
                fireChartDrillDown(e, state);
                // An unhandled event keeps the new part IDs and resets the component's context; a
                // handled one restores the previous IDs.
                if (!e.isHandled())
                {
                    partsComp.resetContext();
                }
                else
                {
                    partsComp.setCurrentPartIDs(prevIDs);
                }
            }
            catch (Exception e)
            {
                // Any failure, including a failed server drill, is logged and the previous part
                // IDs are restored.
                logger.error("Unable to drill graph (internal)", e);
                partsComp.setCurrentPartIDs(prevIDs);
                return;
            }
        }
    }

    /**
     * Sends a drill request for the chart part to the report source
     * 
     * @param state
     *            the ViewerState object
     * @param partsComp
     *            the PartComponent object
     * @param name
     *            the name of the Part
     * @param dataContext
     *            the Data Context of the Part
     * @param xPos
     *            the X position of mouse cursor
     * @param yPos
     *            the Y position of mouse cursor
     * @return the node of the Chart that was drilled
     * @throws ReportSDKExceptionBase
     */
    private TotallerNodeID drillGraph(ViewerState state,
            ReportPartsComponent partsComp, String name, String dataContext,
            int xPos, int yPos) throws ReportSDKExceptionBase
    {
        // The request uses the component's current page number.
        ReportPartRequestContext partsContext = new ReportPartRequestContext(
                state.getRequestContext());
        partsContext.setPageNumber(partsComp.getPageNumber());

        DrillReportPartRequestContext context = new DrillReportPartRequestContext(
                partsContext);
        context.setXOffset(xPos);
        context.setYOffset(yPos);

        // The drill request names only the clicked chart and its data context, regardless of the
        // current part IDs.
        ReportPartIDs ids = new ReportPartIDs();
        ReportPartID id = new ReportPartID();
        id.setName(name);
        id.setDataContext(dataContext);
        ids.add(id);
        context.setReportPartIDs(ids);

        // The result is cast to TotallerNodeID. A result of another type raises a
        // ClassCastException, which drillGraphInternal catches along with other exceptions.
        return (TotallerNodeID)state.getReportSource().drillReportPart(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.report.web.event.IDrillDownEventListener#drillDown(com
     * .businessobjects.report.web.event.DrillDownEvent,
     * com.torvevia.report.web.component.ViewerContainer)
     */
    public void drillDown(DrillDownEvent e, ViewerContainer container)
    {
        // Drill-downs without a container or parts component are ignored.
        if (container != null)
        {
            ReportPartsComponent partsComponent = container
                    .getPartsComponent();
            if (partsComponent != null)
            {
                drillDownInternal(e, partsComponent, container
                        .getStateObject());
            }
        }
    }

    /**
     * Does the actual drill-down action for the given parts component.
     * 
     * @param drillEvent
     */
    private void drillDownInternal(DrillDownEvent drillEvent,
            ReportPartsComponent partsComp, ViewerState state)
    {
        // Saved so the previous part IDs can be restored if an external listener handles the
        // drill.
        ReportPartIDs prevIDs = partsComp.getCurrentPartIDs();
        String name = drillEvent.getName();
        String dataContext = drillEvent.getDataContext();
        String drillPartName = drillEvent.getDrilldownPartName();
        String groupNamePath = drillEvent.getGroupNamePath();

        partsComp.setCurrentPartIDs(getDrillDownParts(name, partsComp
                .getReportParts()));
        setToDefaultDrilldownIfNeeded(partsComp, name, dataContext,
                drillPartName);
        if (partsComp.getCurrentPartIDs().size() > 0
                && dataContext != null && dataContext.length() > 0
                && !name.equals(partsComp.getCurrentPartIDs()
                        .getReportPartID(0).getName()))
        {
            if (dataContext.charAt(0) == '/')
            {
                dataContext += "/*";
            }
            else
            {
                dataContext += "-*";
            }
        }
        partsComp.getCurrentPartIDs().completeDataContext(dataContext);
        DrillReportPartsEventArgs e = new DrillReportPartsEventArgs(state
                .getPublicContainer());
        e.setObjectName(name);
        // A group name path from the event is preferred as the event's data context; otherwise the
        // possibly wildcarded data context is reported.
        if (groupNamePath != null)
        {
            e.setDataContext(groupNamePath);
        }
        else
        {
            e.setDataContext(dataContext);
        }
        e.setDrillDownParts(partsComp.getCurrentPartIDs());
        GroupPath groupPath = new GroupPath();
        // The group path is parsed from the data context after any wildcard was appended.
        groupPath.fromString(dataContext);
        e.setGroupPath(groupPath);
        fireChartDrillDown(e, state);
        // The outcome follows the chart drill: unhandled keeps the new IDs and resets the context,
        // handled restores the previous IDs. Unlike the chart drill, exceptions here are not
        // caught.
        if (!e.isHandled())
        {
            partsComp.resetContext();
        }
        else
        {
            partsComp.setCurrentPartIDs(prevIDs);
        }
    }

    /**
     * Notifies the drill report event listener
     * 
     * @param e
     *            the event
     * @param viewerState
     *            the ViewerState
     */
    private void fireChartDrillDown(DrillReportPartsEventArgs e,
            ViewerState viewerState)
    {
        // Now notify the handlers of the drillDownEvent
        DrillReportPartsEventListener drillDownEventListener = (DrillReportPartsEventListener)viewerState
                .getViewerEventListeners().get(
                        DrillReportPartsEventListener.class);
        // The listener is looked up in the state's listener map by its interface class; with none
        // registered, nothing is notified.
        if (drillDownEventListener != null)
        {
            drillDownEventListener.drillDown(e);
        }
    }

    /**
     * if the current part ids are empty or start with the drilled object, and
     * the drilldown part names are not empty, set the current part ids from
     * those names
     * 
     * @param partsComp
     * @param sCurObjectName
     * @param sBranch
     * @param sDrilldownPartName
     */
    private void setToDefaultDrilldownIfNeeded(ReportPartsComponent partsComp,
            String sCurObjectName, String sBranch, String sDrilldownPartName)
    {
        // Applies only when the current part list is empty or begins with the drilled object, and
        // the event names drill-down parts; those names then replace the list.
        if ((partsComp.getCurrentPartIDs().isEmpty() || sCurObjectName
                .equals(partsComp.getCurrentPartIDs().getReportPartID(0)
                        .getName()))
                && sDrilldownPartName != null
                && !sDrilldownPartName.equals(""))
        {
            ReportPartIDs partIDs = new ReportPartIDs();
            // Names are split on ';' and empty tokens are skipped. So "Chart;;Table" yields two
            // parts, Chart and Table, each taking the drilled branch as its data context.
            StringTokenizer nameTokens = new StringTokenizer(sDrilldownPartName,
                    ";");
            while (nameTokens.hasMoreTokens())
            {
                ReportPartID reportPart = new ReportPartID();
                reportPart.setName(nameTokens.nextToken());
                reportPart.setDataContext(sBranch);
                partIDs.add(reportPart);
            }
            partsComp.setCurrentPartIDs(partIDs);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.report.web.event.ISwitchPartsListener#switchParts(com
     * .businessobjects.report.web.event.SwitchPartsEvent,
     * com.torvevia.report.web.component.ViewerContainer)
     */
    public void switchParts(SwitchPartsEvent event, ViewerContainer container)
    {
        if (event != null && container != null)
        {
            // Next maps to 0, previous to 1, and any other switch type to -1. The value is only
            // stored on the component and takes effect in getParts during the next update.
            int searchDirection = -1;
            if (event.getSwitchType() == SwitchPartsTypeEnum.nextParts)
            {
                searchDirection = 0;
            }
            else if (event.getSwitchType() == SwitchPartsTypeEnum.previousParts)
            {

                searchDirection = 1;
            }
            ReportPartsComponent parts = container.getPartsComponent();
            if (parts != null)
            {
                parts.setSearchDirection(searchDirection);
            }
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.report.web.event.INavigateToBookmarkListener#navigateToBookmark
     * (com.torvevia.report.web.event.NavigateToBookmarkEvent,
     * com.torvevia.report.web.component.ViewerContainer)
     */
    public void navigateToBookmark(NavigateToBookmarkEvent event,
            ViewerContainer container) throws ReportSDKExceptionBase
    {
        if (event != null && container != null)
        {
            container.applyUserDefinedInfos();
            ViewerState state = container.getStateObject();
            String reportUri = event.getReportUri();
            // The current report source, request context and bookmark URI are saved before any
            // change, so they can be restored if an external listener takes over the navigation.
            IReportSource rollBackReportSource = state.getReportSource();
            RequestContext rollBackContext = state.getRequestContext();
            String rollBackBookmarkUri = state.getBookmarkReportSourceString();

            // The source is swapped before the event fires; the rollback below undoes the swap
            // when the event is handled.
            setReportSourceForNavigation(state, reportUri);
            ReportPartBookmarkNavigationEventArgs externalEvent = fireBookmarkNavigationEvent(
                    event, state);

            // A null result means no listener was registered, which counts as unhandled.
            if (externalEvent != null && externalEvent.isHandled())
            {
                // we need to rollback the reportSource change we made. we
                // will keep the old context.
                state.setReportSource(rollBackReportSource);
                state.setRequestContext(rollBackContext);
                state.setBookmarkReportSourceString(rollBackBookmarkUri);
            }
            else
            {
                // start again from page one of the report.
                state.setPageNumber(1);
                // Unhandled navigation restarts the state at page 1 and resets the parts component
                // to the target parts, so the next update fetches them from the first page.
                updateComponentsForBookmarkNavigation(event, container);
            }
        }
    }

    /**
     * Sets the Report Source for Navigation.
     * 
     * @param state
     *            the ViewerState
     * @param uri
     *            the Document URI
     * @throws ReportSDKExceptionBase
     */
    private void setReportSourceForNavigation(ViewerState state,
            String uri) throws ReportSDKExceptionBase
    {
        IReportSource originalReportSource = state.getReportSource();
        // A new source is created only when a source exists and the URI is non-empty and differs
        // from the one currently loaded. Navigating within the same document keeps the current
        // source and request context.
        if (uri != null && uri.length() > 0
                && !uri.equals(state.getBookmarkReportSourceString())
                && originalReportSource != null)
        {
            // handle new reportSource
            Object newReportSource = originalReportSource.newReportSource(uri,
                    state.getProductLocale());
            // Only a returned IReportSource is installed, together with a fresh RequestContext and
            // the URI as the new bookmark source string; any other result leaves the state
            // unchanged.
            if (newReportSource != null
                    && newReportSource instanceof IReportSource)
            {
                state.setReportSource((IReportSource)newReportSource);
                state.setRequestContext(new RequestContext());
                state.setBookmarkReportSourceString(uri);
            }
        }
    }

    /**
     * Fires an Event for Anchor Navigation
     * 
     * @param internalEvent
     *            the NavigateToBookmarkEvent
     * @param state
     *            the ViewerState
     */
    private ReportPartBookmarkNavigationEventArgs fireBookmarkNavigationEvent(
            NavigateToBookmarkEvent internalEvent, ViewerState state)
    {
        ReportPartBookmarkNavigationEventArgs event = null;
        Object listener = state.getViewerEventListeners().get(
                IReportPartBookmarkNavigationEventListener.class);
        // Returns null when no bookmark navigation listener is registered, so the caller proceeds
        // with its own navigation.
        if (listener != null
                && listener instanceof IReportPartBookmarkNavigationEventListener)
        {
            event = new ReportPartBookmarkNavigationEventArgs(state
                    .getPublicContainer());
            // The event carries the target URI, data context and object names from the internal
            // event, with fixed page number 0, section number -1 and no drill-down context.
            event.setReportURI(internalEvent.getReportUri());
            event.setDataContext(internalEvent.getDataContext());
            event.setObjectName(internalEvent.getObjectName());
            event.setPageNumber(0);
            event.setSectionNumber(-1);
            event.setDrillDownContext(null);
            ((IReportPartBookmarkNavigationEventListener)listener)
                    .navigateTo(event);
        }
        return event;
    }

    /**
     * Updates the Components for Navigate-to-Bookmark Event
     * 
     * @param event
     *            the NavigateToBookmarkEvent
     * @param container
     *            the ViewerContainer
     */
    private void updateComponentsForBookmarkNavigation(
            NavigateToBookmarkEvent event, ViewerContainer container)
    {
        // Part IDs are built from the event even when no parts component exists to receive them.
        ReportPartIDs partIDs = getNewPartIDs(event);
        if (container != null)
        {
            ReportPartsComponent component = container
                    .getPartsComponent();
            if (component != null)
            {
                updatePartComponentForBookmarkNavigation(partIDs, component);
            }
        }
    }

    /**
     * Updates the Parts Component for the Navigation to Bookmark
     * 
     * @param partIDs
     *            the ReportPartIDs
     * @param partsComponent
     *            the PartsComponent
     */
    private void updatePartComponentForBookmarkNavigation(
            ReportPartIDs partIDs, ReportPartsComponent partsComponent)
    {
        // Clears both bookmarks, drops the cached page and the last-page flag, and returns to page
        // 1. The next fetch therefore starts fresh for the new parts, with no old bookmark moving
        // it.
        partsComponent.setUpBookMark("");
        partsComponent.setDownBookMark("");
        partsComponent.setPage(null);
        partsComponent.setLastPage(false);
        partsComponent.setPageNumber(1);
        partsComponent.setCurrentPartIDs(partIDs);
    }

    /**
     * @param event
     *            the NavigateToBookmarkEvent
     * @return a ReportPartIDs object
     */
    private ReportPartIDs getNewPartIDs(NavigateToBookmarkEvent event)
    {
        ReportPartIDs partIDs = new ReportPartIDs();
        // Object names are split on ';' with empty tokens dropped, and each resulting part gets
        // the event's data context. For example, "A;B" with context "/1" gives parts A and B, both
        // with "/1".
        StringTokenizer tokenizer = new StringTokenizer(event.getObjectName(),
                ";");
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            ReportPartID reportPart = new ReportPartID();
            reportPart.setDataContext(event.getDataContext());
            reportPart.setName(token);
            partIDs.add(reportPart);
        }
        return partIDs;
    }
}
