package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.AfterRenderContentEventListener;
import com.dranetor.report.htmlrender.AfterRenderEventListener;
import com.dranetor.report.htmlrender.AfterRenderObjectEventListener;
import com.dranetor.report.htmlrender.AfterRenderViewItemEvent;
import com.dranetor.report.htmlrender.BeforeRenderContentEventListener;
import com.dranetor.report.htmlrender.BeforeRenderDrilldownEventListener;
import com.dranetor.report.htmlrender.BeforeRenderEventListener;
import com.dranetor.report.htmlrender.BeforeRenderObjectEventListener;
import com.dranetor.report.htmlrender.BeforeRenderViewItemEvent;
import com.dranetor.report.htmlrender.HtmlOutputSchema;
import com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener;
import com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener;
import com.dranetor.report.htmlrender.OnRenderScriptEventListener;
import com.dranetor.report.htmlrender.OnRenderStyleEventListener;
import com.dranetor.report.htmlrender.ReportMobileRenderer;
import com.dranetor.report.htmlrender.ReportPageRenderer;
import com.dranetor.report.htmlrender.ReportPartsRenderer;
import com.dranetor.report.htmlrender.ReportRendererBase;
import com.dranetor.report.htmlrender.ReportSmartTagRenderer;
import com.dranetor.report.htmlrender.StringUtil;
import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.WebReportingException;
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
import com.dranetor.sdk.occa.report.reportsource.DrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.RequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * Implement logic for ReportParts
 * 
 */
class ReportPartsAgent extends ReportAgentBase
{
    // used for navigate backward
    private String upBookmark = null;

    // used for navigate forward
    private String downBookmark = null;

    private boolean drilldownEnabled = true;

    private boolean forReportPart = false;

    private boolean lastPage = false;

    private boolean sectionPerPart = false;

    private boolean borderShown = false;

    private boolean displayTitle = false;

    private boolean showPartNames = false;

    // Page size used for paging
    private int pageSize = CrystalReportPartsViewer.minZoomFactor;

    private int zoomPercent = 100;

    private ReportPartRequestContext requestContext = null;

    private Page currentPage = null;

    private static final String upBookmarkKey = "UpBookmark";

    private static final String downBookmarkKey = "DownBookmark";

    private static final String partTypeName = "Part";

    /**
     * Report part viewer will insert a label to each part to display it.
     * 
     * @param reportObjects
     *            The ReportObjects to insert the label in.
     * @param text
     *            the text for the new label (part name).
     */
    private void insertLabelObject(ReportObjects reportObjects, String text)
    {
        // do nothing for empty report part
        if (reportObjects.size() <= 0)
        {
            return;
        }

        // all new label to have empty string instead of null text
        if (text == null)
        {
            text = "";
        }

        // create the label
        com.dranetor.sdk.occa.report.formatteddefinition.model.Text newText = createNamedText(text);

        if (newText != null)
        {
            reportObjects.insertElementAt(newText, 0);
        }
    }

    private void buildPageForParts(ReportPartIDs reportPartIDs, boolean showImages,
            boolean showGrids)
    {
        // create new page
        Page newPage = new Page();

        // create new sections on the page
        Sections newSections = new Sections();
        newPage.setSections(newSections);

        Vector currentSections = currentPage.getSections();
        // if showing all parts in one section, need to loop through all sections
        // and add objects to the new one as we find them
        if (!sectionPerPart)
        {
            Section newSection;
            ReportObjects newReportObjects;

            Vector currentReportObjects;

            ReportObject currentObject;
            String currentObjectPartName;
            String newPartName;
            boolean found;
            boolean foundImage = false;
            boolean foundGrid = false;

            int numSections = currentSections.size();

            for (int currentSectionIndex = 0; currentSectionIndex < numSections; currentSectionIndex++)
            {
                // create new section
                newSection = new Section();
                newReportObjects = new ReportObjects();
                newSection.setReportObjects(newReportObjects);
                newSections.add(newSection);

                // get all objects in the current old section
                currentReportObjects = ((Section) currentSections.get(currentSectionIndex))
                        .getReportObjects();

                // for each report part id in the list
                for (int currentRPIndex = 0; currentRPIndex < reportPartIDs.size(); currentRPIndex++)
                {
                    newPartName = reportPartIDs.getReportPartID(currentRPIndex).getName();
                    // found will be true if we matched the name of this report part to the name
                    // of a found object in the old section
                    found = false;

                    int numObjects = currentReportObjects.size();

                    // loop through the old objects, looking for ones that match this
                    // parts name
                    for (int currentObjectIndex = 0; currentObjectIndex < numObjects; currentObjectIndex++)
                    {
                        currentObject = (ReportObject) currentReportObjects.get(currentObjectIndex);

                        currentObjectPartName = currentObject.getName();

                        // if there is a match...
                        if (newPartName.equalsIgnoreCase(currentObjectPartName))
                        {
                            if (currentObject instanceof Image && !showImages)
                            {
                                if (!foundImage)
                                {
                                    newReportObjects.add(createUnsupportedText(currentObject));
                                    found = true;
                                    foundImage = true;
                                }
                            }
                            else if ((currentObject instanceof Grid || currentObject instanceof OlapGrid)
                                    && !showGrids)
                            {
                                if (!foundGrid)
                                {
                                    newReportObjects.add(createUnsupportedText(currentObject));
                                    found = true;
                                    foundGrid = true;
                                }
                            }
                            else
                            {
                                // it's a natively supported report object
                                // add the object to the new section
                                newReportObjects.add(currentObject);
                                found = true;

                                // sometimes objects that span areas need to be re-drawn in each
                                // area. To determine whether we include the object again, look at
                                // its name sequentially in the list of objects. If it is not the
                                // same
                                // as the next object, then break the loop
                                String nextObjectName = "";
                                if (currentObjectIndex + 1 < numObjects)
                                {
                                    nextObjectName = ((ReportObject) currentReportObjects
                                            .get(currentObjectIndex + 1)).getName();
                                    if (!currentObjectPartName.equalsIgnoreCase(nextObjectName))
                                    {
                                        break;
                                    }
                                    else
                                    {
                                        currentObject.setHasObjectEnded(false);
                                    }
                                }
                            }
                        }
                    }

                    // If a report part was not found in the current section,
                    // create an empty text and set the objects name equal to the part name.
                    // Add the dummy object to the new section.
                    if (!found)
                    {
                        com.dranetor.sdk.occa.report.formatteddefinition.model.Text newTextObject = createPlaceholderText(newPartName);
                        newReportObjects.add(newTextObject);
                    }
                }
            }

            // If the ShowpartNames property is set, insert a text object with the report parts
            // name for labelling it.
            if (showPartNames)
            {
                insertPartNameSection(newPage, reportPartIDs);
            }
        }
        else
        {
            // put each part in a new section

            Section newSection;

            ReportObjects newReportObjects;
            String newReportPartName;
            int numSections;

            Vector currentReportObjects;
            ReportObject currentObject;
            String currentObjectPartName;

            boolean foundImage = false;
            boolean foundGrid = false;

            // for each report part id in the list
            for (int rpIndex = 0; rpIndex < reportPartIDs.size(); rpIndex++)
            {
                // create a new section
                newSection = new Section();
                newReportObjects = new ReportObjects();

                newSection.setReportObjects(newReportObjects);
                newSections.add(newSection);

                newReportPartName = reportPartIDs.getReportPartID(rpIndex).getName();

                // loop over all old sections
                numSections = currentSections.size();
                for (int currentSectionIndex = 0; currentSectionIndex < numSections; currentSectionIndex++)
                {
                    currentReportObjects = ((Section) currentSections.get(currentSectionIndex))
                            .getReportObjects();

                    // found will be true if we matched the name of this report part to the name
                    // of a found object in the old section
                    boolean found = false;

                    int numObjects = currentReportObjects.size();
                    // loop over all objects in this old section
                    for (int currentObjectIndex = 0; currentObjectIndex < numObjects; currentObjectIndex++)
                    {
                        // get the objects name
                        currentObject = (ReportObject) currentReportObjects.get(currentObjectIndex);
                        currentObjectPartName = currentObject.getName();

                        // if this objects name matches the name of the report part we are
                        // rendering
                        if (newReportPartName.equalsIgnoreCase(currentObjectPartName))
                        {
                            if (currentObject instanceof Image && !showImages)
                            {
                                if (!foundImage)
                                {
                                    newReportObjects.add(createUnsupportedText(currentObject));
                                    found = true;
                                    foundImage = true;
                                }
                            }
                            else if ((currentObject instanceof Grid || currentObject instanceof OlapGrid)
                                    && !showGrids)
                            {
                                if (!foundGrid)
                                {
                                    newReportObjects.add(createUnsupportedText(currentObject));
                                    found = true;
                                    foundGrid = true;
                                }
                            }
                            else
                            {
                                // Add the current object to the new section
                                newReportObjects.add(currentObject);
                                found = true;

                                // sometimes objects that span areas need to be re-drawn in each
                                // area. To determine whether we include the object again, look at
                                // its name sequentially in the list of objects. If it is not the
                                // same
                                // as the next object, then break the loop
                                String nextObjectName = "";
                                if (currentObjectIndex + 1 < numObjects)
                                {
                                    nextObjectName = ((ReportObject) currentReportObjects
                                            .get(currentObjectIndex + 1)).getName();
                                    if (!currentObjectPartName.equalsIgnoreCase(nextObjectName))
                                    {
                                        break;
                                    }
                                    else
                                    {
                                        currentObject.setHasObjectEnded(false);
                                    }
                                }
                            }
                        }
                    }

                    // If the report part is not found in the current section,
                    // create an empty text and set the objects name equal to the part name.
                    // Add the dummy object to the new section.
                    if (!found)
                    {
                        com.dranetor.sdk.occa.report.formatteddefinition.model.Text newTextObject = createPlaceholderText(newReportPartName);
                        newReportObjects.add(newTextObject);
                    }
                }

                // Insert the name of the report part at the beginning of this section
                if (showPartNames)
                {
                    insertLabelObject(newReportObjects, newReportPartName);
                }
            }
        }
        // set a few required properties on the page.
        newPage.setPageNumber(currentPage.getPageNumber());
        newPage.setDebugInformation(currentPage.getDebugInformation());
        newPage.setViewContext(currentPage.getViewContext());

        // set the page property
        currentPage = newPage;
    }

    /**
     * Create a text object using the specified name.
     */
    private Text createNamedText(String name)
    {
        // create object
        Text newText = new Text(name);

        // set object name to match the name
        newText.setName(name);

        // create object adornment
        Adornment adornment = new Adornment();
        newText.setAdornment(adornment);

        return newText;
    }

    /**
     * Create an empty text object whose name matches the specified "partName".
     */
    private Text createPlaceholderText(String partName)
    {
        // create object
        Text newTextObject = new Text("");

        // set objects name to match the part name
        newTextObject.setName(partName);

        // create adornment
        Adornment adornment = new Adornment();
        newTextObject.setAdornment(adornment);

        return newTextObject;
    }

    /**
     * For a page which contains a set of sections which will be rendered as parts for each one of
     * the specified ReportPartIDs, insert a new section to the page which contains a label for
     * each part.
     * 
     * @param copyOfPage
     *            The page to insert the new section into.
     * @param reportPartIDs
     *            a set of IDs, each of which is to have a label added to the page for.
     */
    private void insertPartNameSection(Page copyOfPage, ReportPartIDs reportPartIDs)
    {

        // do nothing if no page or no id's
        if (copyOfPage == null || reportPartIDs == null)
        {
            return;
        }

        // do nothing if no sections exist on the page
        Vector sections = copyOfPage.getSections();
        if (sections == null || sections.size() <= 0)
        {
            return;
        }

        // create new section to insert on page and create report objects to
        // insert on section.
        Section newSection = new Section();
        ReportObjects reportObjects = new ReportObjects();
        newSection.setReportObjects(reportObjects);

        // for each report part id, insert a text object with the name of the
        // part
        for (int i = 0, size = reportPartIDs.size(); i < size; i++)
        {

            // get parts name
            String partName = reportPartIDs.getReportPartID(i).getName();

            // ensure that if a null name was encountered, we still insert an
            // empty string label
            if (partName == null)
            {
                partName = "";
            }

            // create a new text object to hold the part name
            reportObjects.add(createNamedText(partName));

        }

        // insert the new section on the page
        sections.insertElementAt(newSection, 0);
    }

    /**
     * Create a text object whose name matches the name of the specified "originalObject" and whose
     * text contains a string stating that this object is unsupported by the Parts viewer.
     */
    private Text createUnsupportedText(ReportObject originalObject)
    {
        // create unsupported message appropriate for the objects type
        String message = "";
        if (originalObject instanceof Image)
        {
            message = CrystalReportViewerResourceManager.getString("Error_ImageNotSupported",
                    getLocale());
        }
        else if (originalObject instanceof Grid || originalObject instanceof OlapGrid)
        {
            message = CrystalReportViewerResourceManager.getString("Error_CrosstabNotSupported",
                    getLocale());
        }

        // create object and set the message as its text
        Text newObject = new Text(message);

        // set the new objects name to match the old object
        newObject.setName(originalObject.getName());

        // create empty adornment
        Adornment adornment = new Adornment();
        newObject.setAdornment(adornment);

        return newObject;
    }

    RequestContextBase createRequestContext()
    {
        return new ReportPartRequestContext();
    }

    TotallerNodeID drillPart(String partName, String columnValues, int linkStartOffset,
            int linkEndOffset) throws ReportSDKExceptionBase
    {
        // Build a new drill report part request context using the values
        // from this parts viewer requests context.
        DrillReportPartRequestContext drillContext = new DrillReportPartRequestContext(
                requestContext);
        // Next, set the link offsets on the new object.
        drillContext.setXOffset(linkStartOffset);
        drillContext.setYOffset(linkEndOffset);

        // finally, set the report part ID we wish to drill on.
        ReportPartIDs ids = new ReportPartIDs();
        ReportPartID id = new ReportPartID();
        id.setName(partName);
        id.setDataContext(columnValues);
        ids.add(id);
        drillContext.setReportPartIDs(ids);

        // Continue by performing the drilldown operation.
        TotallerNodeID result = (TotallerNodeID) getReportSource().drillReportPart(drillContext);
        return result;
    }

    /**
     * Fetch the next page of report parts
     * 
     * @param partIds
     *            specifies what parts to place on the page
     * @param direction
     *            indicates if user is navigating forward/backward
     * @param showImages
     *            specifies whether to show images or display warning
     * @param showGrids
     *            specifies whether to show crosstabs/grids or display warning
     * @param reportTitle
     *            specifies the report title
     * @param imgFormat
     *            specifies the format to render images in
     * @throws ReportSDKExceptionBase
     *             if error occurred while getting new page
     */
    void fetchPartsPage(ReportPartIDs partIds, int direction, boolean showImages,
            String reportTitle, boolean showGrids, ImageFormat imgFormat)
            throws ReportSDKExceptionBase
    {
        // Reset the currentPage property.
        currentPage = null;

        // if the bookmark property is empty, use the stored bookmarks
        if (requestContext.getBookmark() == null || requestContext.getBookmark().equals(""))
        {
            // navigating forwards....
            if (direction == 0)
            {
                requestContext.setBookmark(downBookmark);
                if (downBookmark != null && !downBookmark.equals(""))
                {
                    requestContext.setPageNumber(requestContext.getPageNumber() + 1);

                }
            }
            else if (direction == 1) // navigating backwards
            {
                // if not at first page, decrement page number.
                if (requestContext.getPageNumber() > 1)
                {
                    requestContext.setBookmark(upBookmark);
                    requestContext.setPageNumber(requestContext.getPageNumber() - 1);
                }
                else
                {
                    // if at first page, clear bookmark and search forward instead.
                    requestContext.setBookmark(null);
                    direction = -1;
                }
            }
        }

        // set the report parts property.
        requestContext.setReportPartIDs(partIds);

        // build a new request context using the current one as a source.
        ReportPartRequestContext partsContext = new ReportPartRequestContext(requestContext);
        partsContext.setPageSize(getPageSize());
        partsContext.setIsSearchForward(direction == 1 ? false : true);
        // make the request to the SDK for the page
        InputStream pageStream = getReportSource().getReportParts(partsContext);
        try
        {
            // build the specialized page.
            EPFPageFactory epfPageFactory = new EPFPageFactory();
            if (imgFormat.value() == 1)
                epfPageFactory.setCanRenderEMF(false);
            currentPage = epfPageFactory.getPage(new DataInputStream(pageStream));
        }
        finally
        {
            if (pageStream != null)
            {
                try
                {
                    pageStream.close();
                }
                catch (IOException ex)
                {
                    // ignore errors while closing the page stream
                }
            }
        }
        // now update the bookmarks on the new page.
        updateBookmarks(currentPage);
        // if not using this viewer to render a report part, build a page
        // which includes only the requested parts.
        if (!isForReportPart())
        {
            // create a partial report page from the real page that
            // was got from the SDK
            buildPageForParts(partIds, showImages, showGrids);
        }
        if (reportTitle != null)
        {
            currentPage.getPageInfo().setReportTitle(reportTitle);
        }
    }

    int getPageSize()
    {
        return pageSize;
    }

    Page getCurrentPage()
    {
        return currentPage;
    }

    RequestContextBase getRequestContext()
    {
        return requestContext;
    }

    int getZoomPercent()
    {
        return zoomPercent;
    }

    void clearRenderInfo(boolean clearL2C)
    {
        // clear the render info of the current page if we aren't asking to keep it
        if (!clearL2C)
        {
            if (currentPage != null)
            {
                // clear the renderers
                currentPage.setViewContext(null);
                currentPage.setDebugInformation(null);
            }
        }
    }

    boolean isBorderShown()
    {
        return borderShown;
    }

    boolean isShowPartNames()
    {
        return showPartNames;
    }

    boolean isDisplayTitle()
    {
        return displayTitle;
    }

    boolean isDrilldownEnabled()
    {
        return drilldownEnabled;
    }

    boolean isFirstPage()
    {
        return requestContext.getPageNumber() == 1;
    }

    boolean isLastPage()
    {
        return lastPage;
    }

    boolean isForReportPart()
    {
        return forReportPart;
    }

    boolean isSectionPerPart()
    {
        return sectionPerPart;
    }

    void restoreState(Object stateInfo) throws ReportSDKExceptionBase
    {
        // restore base class state
        super.restoreState(stateInfo);

        if (stateInfo != null)
        {
            Hashtable state = (Hashtable) stateInfo;

            if (state.containsKey("PgNum"))
            {
                // restore the current page number
                requestContext.setPageNumber(((Integer) state.get("PgNum")).intValue());
            }

            if (state.containsKey(upBookmarkKey))
            {
                upBookmark = (String) state.get(upBookmarkKey);
            }

            if (state.containsKey(downBookmarkKey))
            {
                downBookmark = (String) state.get(downBookmarkKey);
            }
        }
    }

    void resetAll()
    {
        // reset any thing change by base class
        super.resetAll();

        // reset the current state information
        resetState();
    }

    void reinitialize() throws ReportSDKExceptionBase
    {
        // re-initialize base class first
        super.reinitialize();

        // reset the current state information
        resetState();
    }

    HtmlContent renderContent(CrystalCommandBuilder commandBuilder, String postBackControlID,
            String imageDirectory, String imagePrefix, boolean hasNavigation, DeviceInfo device,
            Locale locale, Hashtable eventListeners, boolean encodeHTMLCharacters)
            throws IOException, ReportSDKExceptionBase
    {
        // start with fresh content
        htmlContent = new HtmlContent();

        // return if we do not have a page to render
        if (currentPage == null)
        {
            return htmlContent;
        }

        // create the renderer
        ReportRendererBase renderer;
        // if the device is HTML, check to see whether this is for a report part or not and create
        // the appropriate renderer for it.
        if (isForReportPart() && device.isHTMLClient())
        {
            // yes report part
            renderer = new ReportPageRenderer();
            ((ReportPageRenderer) renderer).setForReportPart(true);
            // This is a report part, so set up the output schema for the renderer based on if the
            // browser wants html 4.0 or plain html.
            renderer
                    .setOutputSchema(device.isHtmlUpLevel() ? HtmlOutputSchema.html40
                            : HtmlOutputSchema.html32);
        }
        else if (device.isWMLClient())
        {
            renderer = new ReportMobileRenderer(device);
            renderer.setOutputSchema(HtmlOutputSchema.wml);
        }
        else if (device.isCHTMLClient())
        {
            renderer = new ReportMobileRenderer(device);
            renderer.setOutputSchema(HtmlOutputSchema.chtml);
        }
        else if (device.isSmartTagClient())
        {
            renderer = new ReportSmartTagRenderer();
            renderer.setOutputSchema(HtmlOutputSchema.crsmartTag);
        }
        else
        // not report part
        {
            renderer = new ReportPartsRenderer();
            // Set up the output schema for the renderer.
            renderer
                    .setOutputSchema(device.isHtmlUpLevel() ? HtmlOutputSchema.html40
                            : HtmlOutputSchema.html32);
        }

        if (renderer instanceof ReportPartsRenderer && !device.isSmartTagClient())
        {
            // tell the renderer if we want backward/ forward buttons to appear
            if (hasNavigation)
            {
                ((ReportPartsRenderer) renderer).setHasPrevButton(!isFirstPage());
                ((ReportPartsRenderer) renderer).setHasNextButton(!isLastPage());
            }
            else
            {
                ((ReportPartsRenderer) renderer).setHasPrevButton(false);
                ((ReportPartsRenderer) renderer).setHasNextButton(false);
            }
        }

        renderer.setImageOutputDirectory(imageDirectory);
        renderer.setImagePrefix(imagePrefix);
        renderer.setImageSuffix("");

        renderer.setEncodeHTMLForFields(encodeHTMLCharacters);
        renderer.setPostBackControlID(postBackControlID);

        // enable drilldown
        renderer.setEnableDrilldown(drilldownEnabled);

        // set the command builder to help in building the drilldown commands
        renderer.setCommandBuilder(commandBuilder);

        // Set the zoom factor to the current percent.
        renderer.setZoomFactor(zoomPercent / 100.0);

        // set locale for formatting
        renderer.setLocale(locale);

        // Set the browser's device info in the renderer.
        renderer.setDevice(device);

        // if this is a normal report, but for Parts viewer
        // we need to set whether parts should have a border around them
        // or not, and whether the title should be shown or not.
        if (!isForReportPart() && renderer instanceof ReportPartsRenderer)
        {
            // Cast to the report parts renderer.
            ReportPartsRenderer partsRenderer = (ReportPartsRenderer) renderer;
            // set whether parts has a border around them or not.
            partsRenderer.setHasBorder(borderShown);
            // Set whether parts title is shown or not.
            partsRenderer.setDisplayTitle(displayTitle);
        }

        // Set hyperlink target
        if (getHyperlinkTarget() != null && getHyperlinkTarget().length() > 0)
        {
            renderer.setHyperlinkTarget(getHyperlinkTarget());
        }

        // get the listeners passed in
        AfterRenderContentEventListener afterRenderContentListener = (AfterRenderContentEventListener) eventListeners
                .get(AfterRenderContentEventListener.class);
        AfterRenderEventListener afterRenderListener = (AfterRenderEventListener) eventListeners
                .get(AfterRenderEventListener.class);
        AfterRenderObjectEventListener afterRenderObjectListener = (AfterRenderObjectEventListener) eventListeners
                .get(AfterRenderObjectEventListener.class);
        BeforeRenderContentEventListener beforeRenderContentListener = (BeforeRenderContentEventListener) eventListeners
                .get(BeforeRenderContentEventListener.class);
        BeforeRenderDrilldownEventListener beforeRenderDrilldownListener = (BeforeRenderDrilldownEventListener) eventListeners
                .get(BeforeRenderDrilldownEventListener.class);
        BeforeRenderEventListener beforeRenderListener = (BeforeRenderEventListener) eventListeners
                .get(BeforeRenderEventListener.class);
        BeforeRenderObjectEventListener beforeRenderObjectListener = (BeforeRenderObjectEventListener) eventListeners
                .get(BeforeRenderObjectEventListener.class);
        m_scriptListener = (OnRenderScriptEventListener) eventListeners
                .get(OnRenderScriptEventListener.class);
        m_styleListener = (OnRenderStyleEventListener) eventListeners
                .get(OnRenderStyleEventListener.class);
        // Add report part listeners to the renderer if there are any.
        if (device.isHtmlUpLevel())
        {
            // Get the listeners.
            IBeforeRenderViewItemEventListener beforeRenderViewItemListener = (IBeforeRenderViewItemEventListener) eventListeners
                    .get(IBeforeRenderViewItemEventListener.class);
            // if there is a before render view item listener, call it
            // passing it the current page.
            if (beforeRenderViewItemListener != null)
            {
                BeforeRenderViewItemEvent beforeRenderReportPartEvent = new BeforeRenderViewItemEvent(
                        currentPage);
                beforeRenderReportPartEvent.setType(partTypeName);
                beforeRenderViewItemListener.beforeRenderViewItem(beforeRenderReportPartEvent);
            }
            // Add all listeners that were passed to us to the renderer.

            try
            {
                if (afterRenderContentListener != null)
                {
                    renderer.addAfterRenderContentEventListener(afterRenderContentListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", getLocale()), ex);
            }

            try
            {
                if (afterRenderListener != null)
                {
                    renderer.addAfterRenderEventListener(afterRenderListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", getLocale()), ex);
            }

            try
            {
                if (afterRenderObjectListener != null)
                {
                    renderer.addAfterRenderObjectEventListener(afterRenderObjectListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", getLocale()), ex);
            }

            try
            {
                if (beforeRenderContentListener != null)
                {
                    renderer.addBeforeRenderContentEventListener(beforeRenderContentListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", getLocale()), ex);
            }

            try
            {
                if (beforeRenderDrilldownListener != null)
                {
                    renderer.addBeforeRenderDrilldownEventListener(beforeRenderDrilldownListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_DrillEvent", getLocale()), ex);
            }

            try
            {
                if (beforeRenderListener != null)
                {
                    renderer.addBeforeRenderEventListener(beforeRenderListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", getLocale()), ex);
            }

            try
            {
                if (beforeRenderObjectListener != null)
                {
                    renderer.addBeforeRenderObjectEventListener(beforeRenderObjectListener);
                }
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", getLocale()), ex);
            }

            // listen to the onrenderstyle events
            try
            {
                renderer.addOnRenderStyleEventListener(this);
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", getLocale()), ex);
            }

            // listen to the on render script event
            try
            {
                renderer.addOnRenderScriptEventListener(this);
            }
            catch (TooManyListenersException ex)
            {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", getLocale()), ex);
            }

        }

        // render the page
        htmlContent.setContent(htmlContent.getContent() + renderer.render(currentPage));

        if (device.isHtmlUpLevel())
        {
            if (afterRenderContentListener != null)
            {
                renderer.removeAfterRenderContentEventListener();
            }

            if (afterRenderListener != null)
            {
                renderer.removeAfterRenderEventListener();
            }

            if (afterRenderObjectListener != null)
            {
                renderer.removeAfterRenderObjectEventListener();
            }

            if (beforeRenderContentListener != null)
            {
                renderer.removeBeforeRenderContentEventListener();
            }

            if (beforeRenderDrilldownListener != null)
            {
                renderer.removeBeforeRenderDrilldownEventListener();
            }

            if (beforeRenderListener != null)
            {
                renderer.removeBeforeRenderEventListener();
            }

            if (beforeRenderObjectListener != null)
            {
                renderer.removeBeforeRenderObjectEventListener();
            }

            renderer.removeOnRenderStyleEventListener();
            renderer.removeOnRenderScriptEventListener();

            // Get the after render view item listener.
            IAfterRenderViewItemEventListener afterRenderViewItemListener = (IAfterRenderViewItemEventListener) eventListeners
                    .get(IAfterRenderViewItemEventListener.class);
            // if the listener is not null, then call it via a custom event.
            if (afterRenderViewItemListener != null)
            {
                // Create an event containing the current page.
                AfterRenderViewItemEvent afterEvent = new AfterRenderViewItemEvent(currentPage);
                afterEvent.setType("Page");
                // Call the listener.
                afterRenderViewItemListener.afterRenderViewItem(afterEvent);
            }
        }

        return htmlContent;
    }

    void resetState()
    {
        upBookmark = "";
        downBookmark = "";
        currentPage = null;
        requestContext.setPageNumber(1);
        requestContext.setBookmark("");
        lastPage = false;
    }

    Object saveState() throws ReportSDKExceptionBase
    {
        // Save the base class state to the hashtable first.
        Hashtable stateInfo = (Hashtable) super.saveState();

        // if on first page, no need to save page number
        if (requestContext != null && requestContext.getPageNumber() != 1)
        {
            stateInfo.put("PgNum", new Integer(requestContext.getPageNumber()));
        }

        if (upBookmark != null && !upBookmark.equals(""))
        {
            stateInfo.put(upBookmarkKey, upBookmark);
        }

        if (downBookmark != null && !downBookmark.equals(""))
        {
            stateInfo.put(downBookmarkKey, downBookmark);
        }
        return stateInfo;
    }

    /**
     * Setter for ShowPartName property
     */
    void setShowPartNames(boolean showPartNames)
    {
        this.showPartNames = showPartNames;
    }

    /**
     * Setter for DisplayTitle property
     */
    void setDisplayTitle(boolean displayTitle)
    {
        this.displayTitle = displayTitle;
    }

    /**
     * Setter for drilldownEnabled property
     */
    void setDrilldownEnabled(boolean drilldownEnabled)
    {
        this.drilldownEnabled = drilldownEnabled;
    }

    /**
     * Setter for BorderShown property
     */
    void setBorderShown(boolean borderShown)
    {
        this.borderShown = borderShown;
    }

    /**
     * On the specified page, update all bookmarks (navigation marks) used for navigating
     * backward and forward. Called as part of getting a new parts page from the SDK.
     */
    private void updateBookmarks(Page baseReportPage)
    {
        // get the current page number from the page.
        requestContext.setPageNumber(baseReportPage.getPageNumber());

        // if this is the last page, set the last page property.
        if (baseReportPage.isLastPage())
        {
            lastPage = true;
        }

        Vector sections = baseReportPage.getSections();

        // if the first section has no group info, build the bookmarks from the data context
        int size = sections.size();
        if (size > 0 && ((Section) sections.get(0)).getGroupInfo() == null)
        {
            String bookmark = "";
            if (((ReportPartRequestContextBase) requestContext).getReportPartIDs().size() > 0)
            {
                // get bookmark from part ID
                bookmark = ((ReportPartRequestContextBase) requestContext).getReportPartIDs()
                        .getReportPartID(0).getDataContext();
            }
            if (bookmark == null)
            {
                bookmark = "";
            }

            // get length of bookmark string
            int bookmarkLen = bookmark.length();

            int pageFirstRow = (requestContext.getPageNumber() - 1) * pageSize;
            int pageLastRow = (requestContext.getPageNumber()) * pageSize - 1;

            if (bookmarkLen > 0)
            {
                // look for completion data
                int completionIndex = bookmark.indexOf('*');
                if (completionIndex > -1)
                {
                    upBookmark = StringUtil.replace(bookmark, "*",
                            String.valueOf(pageFirstRow));
                    downBookmark = StringUtil
                            .replace(bookmark, "*", String.valueOf(pageLastRow));

                    // finished with the bookmarks
                    return;
                }

                // no completion data: append a separator, the row number follows below

                // last char in the current bookmark
                char lastChar = bookmark.charAt(bookmarkLen - 1);
                if (bookmark.charAt(0) == '/' && lastChar != '/')
                {
                    bookmark = bookmark + "/";
                }
                else if (bookmark.charAt(0) != '/' && lastChar != '-')
                {
                    bookmark = bookmark + "-";
                }
            }

            // save bookmarks for both first row and last row of the page
            // user may move up or down multiple pages
            upBookmark = bookmark + String.valueOf(pageFirstRow);
            downBookmark = bookmark + String.valueOf(pageLastRow);
        }
        else
        // use the group paths of the first and last grouped sections
        {
            for (int i = 0; i < size; i++)
            {
                Section section = (Section) sections.get(i);
                if (section.getGroupInfo() != null)
                {
                    upBookmark = buildBookmark(section.getGroupInfo().getGroupPath());
                    break;
                }
            }

            for (int i = size - 1; i >= 0; i--)
            {
                Section section = (Section) sections.get(i);
                if (section.getGroupInfo() != null)
                {
                    downBookmark = buildBookmark(section.getGroupInfo().getGroupPath());
                    break;
                }
            }
        }
    }

    /**
     * Setter for the ForReportPart property
     */
    void setForReportPart2(boolean forReportPart)
    {
        this.forReportPart = forReportPart;
    }

    /**
     * Setter for PageSize property
     */
    void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    void clearBookmarks(Object stateInfo) throws ReportSDKExceptionBase
    {
        // call base class to clear property
        super.clearBookmarks(stateInfo);

        // need to remove these properties, part viewer not interested in page numbers
        downBookmark = null;
        upBookmark = null;
    }

    /**
     * Setter for the requestcontext property.
     * 
     * @param requestContext
     *            the requestcontext used for report part requests.
     */
    void setRequestContext(RequestContextBase requestContext)
    {
        if (requestContext instanceof ReportPartRequestContext)
        {
            this.requestContext = (ReportPartRequestContext) requestContext;
        }
    }

    /**
     * Setter for the SectionPerPart property
     */
    void setSectionPerPart(boolean sectionPerPart)
    {
        this.sectionPerPart = sectionPerPart;
    }

    /**
     * Setter for the ZoomPercent Property.
     */
    void setZoomPercent(int zoomPercent)
    {
        this.zoomPercent = zoomPercent;
    }
}
