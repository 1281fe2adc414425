package com.dranetor.report.web.viewer;

import com.dranetor.report.web.DeviceAdaptor;
import com.dranetor.report.web.MobileDeviceAdaptor;
import com.dranetor.report.web.ServerControl;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.StaticStrings;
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
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

import javax.servlet.http.HttpServletResponse;

/**
 * Server control that renders one or more report parts from a ReportPartsDefinition object.
 * <p>A CrystalReportPartsViewer object uses the embedded ReportPartsAgent object to set the server-side properties
 * and fetch the report parts, which it then renders as HTML.</p>
 * <p>For HTML clients the rendered output is enclosed in a &lt;DIV&gt; tag.</p>
 */
public class CrystalReportPartsViewer extends CrystalReportViewerBase
{
    private static String nameKey = "Name";
    private static String dataContextKey = "DataContext";
    private static String partIDsKey = "ReportPartIDs";
    private static String partIDKey = "PartID";
    private static String sDirKey = "SDir";
    private static String prevBookmarkKey = "PrevBookmark";
    static int minZoomFactor = 10;
    
    private ReportPartsDefinition reportParts = new ReportPartsDefinition();
    private ReportPartIDs partIDs = new ReportPartIDs();
    private int pageDirection = -1;
    private String reportTitle = null;
    private boolean hasPageNavigationLinks = true;
    
    private boolean enableImageForMobileDevices = false;
    private String mobileDevicesCharset = null;
    
    /**
     * Default class constructor.
     * <p>Instantiates the CrystalReportPartsViewer object.</p>
     */
    public CrystalReportPartsViewer()
    {
        super();
        setReportAgent(createAgent());
        setOwnPage(false);
    }
    
    /**
     * Registers event handlers that will respond to the ReportParts DrillDown event.
     * @param l A <code>DrillReportPartsEventListener</code> object.
     * @throws TooManyListenersException 
     */
    public void addDrillReportPartsEventListener(DrillReportPartsEventListener l) throws TooManyListenersException 
    {
        if (getEventListeners().get(
                drillReportPartsEventListenerClass == null
            ?   (drillReportPartsEventListenerClass = 
                        loadClass("com.dranetor.report.web.viewer.DrillReportPartsEventListener"))
            :   drillReportPartsEventListenerClass) == null) 
        {
            getEventListeners().
                put(
                    drillReportPartsEventListenerClass == null
                ?   (drillReportPartsEventListenerClass = 
                        loadClass("com.dranetor.report.web.viewer.DrillReportPartsEventListener"))    
                :    drillReportPartsEventListenerClass, l);
        } 
        else 
        {        
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillReportPartEvent", getResourceLocale()));
        }
    }
    
    /**
    * Creates and initializes the <b>ReportPartsAgent</b> object.
    * @return A <b>ReportPartsAgent</b> object.
    */
    protected ReportAgentBase createAgent() 
    {
        ReportAgentBase agent = new ReportPartsAgent();
        agent.setResourceLocale(getResourceLocale());
        return agent;
    }
    
    private void fireDrillDown(DrillReportPartsEventArgs evt) 
    {
        DrillReportPartsEventListener hdlr = 
            (DrillReportPartsEventListener) getEventListeners().
                get(
                    drillReportPartsEventListenerClass == null
                ?   (drillReportPartsEventListenerClass = 
                        loadClass("com.dranetor.report.web.viewer.DrillReportPartsEventListener"))    
                :   drillReportPartsEventListenerClass);
        if (hdlr != null) 
        {    
            hdlr.drillDown(evt);
        }
    }
    
    private ReportPartIDs getCurrentPartIDs() 
    {
        if (this.partIDs == null || this.partIDs.isEmpty() || !this.reportParts.containsReportPartIDs(this.partIDs)) 
        {
            this.partIDs = findPartIDs(null);
            this.partIDs.completeDataContext(this.reportParts.getDataContext());
        }
        return this.partIDs;
    }
    /**
     * Gets the <b>ReportPartIDs</b> to drill down to from the named part, or all report part IDs when the name is null.
     */
    
    private ReportPartIDs findPartIDs(String name) 
    {
        if (name == null) 
        {
            return this.reportParts.getReportPartIDs();
            
        } 
        else 
        {
            return this.reportParts.findDrillDownParts(name);
        }
    }
    
    private ReportPartsAgent getAgent() 
    {
        if (getReportAgent() == null) 
        {
            setReportAgent(createAgent());
        }
        return (ReportPartsAgent) getReportAgent();
    }
    /**
     * Gets the number of data records to be displayed on each page.
     * <p>A resource page shows some finite number of data records from the data source on which the report is based.</p>
     * @return An integer value that represents the number of records appearing in the report.
     */
    
    public int getRecordNumber() 
    {
        return getAgent().getPageSize();
    }
    /**
     * Returns the <b>ReportPartsDefinition</b> object rendered by the viewer.
     * @return A <b>ReportPartsDefinition</b> object.
     */
    
    public Object getReportParts() 
    {
        return reportParts;
    }
    /**
     * Gets the title set for the report.
     * @return A string value that represents the title.
     */
    
    public String getReportTitle() 
    {
        return reportTitle;
    }
    /**
     * Gets the current zoom factor on the report.
     * @return An integer value that specifies the current zoom factor, measured as a percent of the original.
     */
    
    public int getZoomFactor() 
    {
        return getAgent().getZoomPercent();
    }
    /**
     * Processes a postback event.
     * <p><b>Note: </b>Inherited classes can override this method to handle postback events.</p>
     * @param eventArgument A string value that represents the event that needs to be processed.
     */
    
    protected void processPostBackEvent(String eventArgument) throws ReportSDKExceptionBase 
    {
        if (eventArgument == null) 
        {
            return;
        }
        super.processPostBackEvent(eventArgument);
        try 
        {
            Hashtable arguments = StaticStrings.parseArgument(eventArgument);        
            if (arguments.containsKey("pnav")) 
            {
                String navType = (String)(arguments.get("pnav"));
                if (navType.equals("next")) 
                {
                    navigateNext();
                } 
                else if (navType.equals("prev")) 
                {
                    navigatePrevious();
                }
            } 
            else if (arguments.containsKey("coord")) 
            {
                processCoordinateDrill(arguments);
            } 
            else if (arguments.containsKey("name") && !arguments.containsKey("navbookmark")) 
            {
                processNamedDrill(arguments);
            }
        } 
        catch (Exception e) 
        {
            Object values[] = new Object[] {eventArgument};
                
            ReportSDKException.throwReportSDKException(
                0, 
                CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", getResourceLocale(), values), 
                e);
        }
    }
    
    /**
     * Gets a value indicating whether the control has a border around it.
     * @return A <b>bool</b> value. A value of <b>true</b> specifies that the control has a border; otherwise a value of <b>false</b>.
     * @see #setHasBorder
     */
    public boolean hasBorder() 
    {
        return getAgent().isBorderShown(); 
    }
    /** 
     * Gets a value indicating whether the page navigation links can be selected by the user or are disabled.
     * @return A <b>bool</b> value. A value of true indicates that Page Navigation links can be selected by the user; a value of false indicates that the links are disabled.
     * @see #setHasPageNavigationLinks
     */
    public boolean hasPageNavigationLinks() 
    {
        return hasPageNavigationLinks;
    }
    /**
     * Gets a value indicating whether the report headings area should be shown.
     * @return A <b>bool</b> value. A value of <b>true</b> if the headings should be shown; otherwise <b>false</b>.
     * @see #setDisplayHeadings
     */
    
    public boolean isDisplayHeadings() 
    {
        return getAgent().isShowPartNames();
    }
    /**
     * Gets a value indicating whether the report title box should be shown.
     * @return A <b>bool</b> value. A value of <b>true</b> if the title box should be shown; otherwise <b>false</b>.
     * @see #setDisplayTitle
     */
    
    public boolean isDisplayTitle() 
    {
        return getAgent().isDisplayTitle();
    }
    /**
     * Indicates whether drilling down into the data on a report is allowed.
     * @return A <b>bool</b> value. <b>true</b> if the ability to drill down into the data is allowed; otherwise <b>false</b>.
     * @see #setEnableDrillDown
     */
    
    public boolean isEnableDrillDown() 
    {
        return getAgent().isDrilldownEnabled();
    }

    /**
     * Indicates whether we can serve images to mobile devices
     * @return <code>true</code> if we can serve images to such devices or <code>false</code> otherwise
     */
    public boolean isEnableImageForMobileDevices()
	{
		return enableImageForMobileDevices;
	}

    /**
     * If possible, gets the value indicating whether the current page is the first page of the report.
     * <p>If the value returned is <b>true</b>, the current page is the first page. This means that there must be no previous page of data.</p> 
     * @return A <b>bool</b> value of true indicates that this is the first page; otherwise, <b>false</b>.
     */
    
    public boolean isFirstPage() throws ReportSDKExceptionBase 
    {
        if (getAgent() != null) 
        {
            return getAgent().isFirstPage();
        } 
        
        throw new WebReportingException(0, CrystalReportViewerResourceManager.getString("Error_ProgrammingError", getResourceLocale()));
    }
    /**
     * If possible, gets the value indicating whether the current page of report data is the last.
     * <p>If the current page is the last page of report data, <b>isLastPage</b> returns <b>true</b>; otherwise it returns <b>false</b>.</p>
     * @return A <b>bool</b> value.
     */
    
    public boolean isLastPage() throws ReportSDKExceptionBase 
    {
        if (getAgent() != null) 
        {
            return getAgent().isLastPage();
        }    
            
        throw new WebReportingException(0, CrystalReportViewerResourceManager.getString("Error_ProgrammingError", getResourceLocale()));
    }
    
    /**
     * Gets a value indicating whether the report is preserving the original layout of the report parts.
     * @return A <b>bool</b> value. A value of <b>true</b> if the report is preserving the original layout of the report parts; otherwise, a value of <b>false</b>.
     * @see #setPreserveLayout
     */
    
    public boolean isPreserveLayout() 
    {
        return getAgent().isForReportPart();
    }
    /**
     * Gets a value indicating whether the report sections should be rotated.
     * @return A <b>bool</b> value. A value of <b>true</b> if the report sections should be rotated; otherwise, <b>false</b>.
     * @see #setRotateSections 
     */
    
    public boolean isRotateSections() 
    {
        return getAgent().isSectionPerPart();
    }

    /**
     * Loads the server control's saved state from a previous request.
     * <p><b>Note: </b>Inherited classes can override this method to re-populate the server control after a postback.</p>
     * @param savedState An object that represents the server control's saved state. 
     */
    protected void loadState(Object savedState) throws ReportSDKExceptionBase  
    {    
        // no matter what, always call the base class
        super.loadState(savedState);
        
        // process our saved state
        if (savedState != null) 
        {
            Hashtable values = (Hashtable)savedState;
                    
            // partIDs
            Hashtable partIDs = (Hashtable)values.get(partIDsKey);
            if (partIDs != null) 
            {
                this.partIDs = new ReportPartIDs();
                for (int i = 0; i < partIDs.size(); i++) 
                {
                    Hashtable partID = (Hashtable)partIDs.get(partIDKey+String.valueOf(i));
                    
                    if (partID != null) 
                    {
                        ReportPartID obj = new ReportPartID();
                        if (partID.containsKey(nameKey)) 
                        {
                            obj.setName((String)partID.get(nameKey));
                            if (isTraceEnabled()) 
                            {
                                traceValue("Part ID " + i + " Name", obj.getName());
                            }
                        }
                        if (partID.containsKey(dataContextKey)) 
                        {
                            obj.setDataContext((String)partID.get(dataContextKey));
                            if (isTraceEnabled()) 
                            {
                                traceValue("Part ID " + i + " Data context", obj.getDataContext());
                            }
                        }    
                        this.partIDs.add(obj);
                    } 
                }
            }
            
            if(values.containsKey("charset"))
            {
                mobileDevicesCharset = (String) values.get("charset");
            }
        }
    }
            
    /**
     * Called automatically to navigate to a bookmark.
     * @param viewingFormat The report URI passed with the bookmark navigation event.
     * @param dataContext The data context that locates the bookmark.
     * @param bookmarkName The name of the bookmark; several part names are separated by semicolons.
     * @param result A bool array that receives one bool value; the value is <b>true</b> if a listener handled the navigation event; otherwise it is <b>false</b>.
     * @see #processPostBackEvent
     */
    
    protected void navigateToBookmark(String viewingFormat, String dataContext, String bookmarkName, boolean[] result) throws ReportSDKExceptionBase 
    {
        ReportPartBookmarkNavigationEventArgs evt = new ReportPartBookmarkNavigationEventArgs(this);
        evt.setReportURI(viewingFormat);
        evt.setObjectName(bookmarkName);
        evt.setDataContext(dataContext);
        evt.setPageNumber(0);
        evt.setSectionNumber(-1);
        evt.setDrillDownContext(null);    
        fireBookmarkNavigation(evt);
        result[0] = evt.isHandled();
        if (!evt.isHandled()) 
        {
            getAgent().resetState();
            ReportPartIDs drillPartIDs = new ReportPartIDs();
            StringTokenizer st = new StringTokenizer(bookmarkName, ";");
            while (st.hasMoreTokens()) 
            {
                String partName = st.nextToken();
                ReportPartID reportPartID = new ReportPartID();
                reportPartID.setDataContext(dataContext);
                reportPartID.setName(partName);
                drillPartIDs.add(reportPartID);
            }    
            partIDs = drillPartIDs;
        }
    }
    /**
     * Loads the next page of data.
     * <p>Before calling this method, ensure that <b>isLastPage</b> returns <b>false</b>.</p>
     * @see #isLastPage
     */
    
    public void nextPage() 
    {
        pageDirection = 0;
    }
    
    private void processCoordinateDrill(Hashtable arguments) 
    {
        String coordString = (String)arguments.get("coord");
        String part = null;
        String branch = null;
        String nextPart = null; 
        if (arguments.containsKey("name")) 
        {
            part = (String)arguments.get("name");
        }
        if (arguments.containsKey("brch")) 
        {
            branch = (String)arguments.get("brch");
        }
        if (arguments.containsKey("nextpart")) 
        {
            nextPart = (String)arguments.get("nextpart");
        }
        if (coordString.equals("") || part == null || part.equals("") || branch == null) 
        {
            return;
        }
        
        StringTokenizer st = new StringTokenizer(coordString, "-");
        int[] coords = new int[2];
        int count = 0;
        while (st.hasMoreTokens()) 
        {
            coords[count++] = (int)Double.parseDouble(st.nextToken());
        }
        ReportPartIDs saveIDs = partIDs;
        try 
        {
            DrillReportPartsEventArgs evt = new DrillReportPartsEventArgs(this);
            partIDs = findPartIDs(part);
            setPartIDsFromNames(part, branch, nextPart);
            TotallerNodeID totallerNodeID = getAgent().drillPart(part, branch, coords[0], coords[1]);
            partIDs.completeDataContext(totallerNodeID.getGroupPath().toString());
            
            evt.setGroupName(totallerNodeID.getGroupName());
            evt.setGroupPath((GroupPath)totallerNodeID.getGroupPath());
            evt.setDataContext(totallerNodeID.getGroupNamePath());
                        
            if (partIDs.size() > 0 && !part.equals(partIDs.getReportPartID(0).getName())) 
            { // Drill part.
                branch = totallerNodeID.getGroupPath().toString();
            }    
            partIDs.completeDataContext(branch);
            evt.setDrillDownParts(partIDs);
            evt.setObjectName(part);
            fireDrillDown(evt);
            if (evt.isHandled()) 
            {
                partIDs = saveIDs;
            } 
            else 
            {
                getAgent().resetState();    // not handled => new report part IDs
            }   
        } 
        catch (Exception e) 
        {
            partIDs = saveIDs;
        }
    }
    
    private void processNamedDrill(Hashtable arguments) 
    {
        String part = (String)arguments.get("name");
        String branch = null;
        String gnpath = null;
        if (arguments.containsKey("brch")) 
        {
            branch = (String)arguments.get("brch");
        }
        if (arguments.containsKey("gnpath")) 
        {
            gnpath = (String)arguments.get("gnpath");
        }
        String nextPart = null; 
        if (arguments.containsKey("nextpart")) 
        {
            nextPart = (String)arguments.get("nextpart");
        }
        ReportPartIDs saveIDs = partIDs;
        partIDs = findPartIDs(part);
        setPartIDsFromNames(part, branch, nextPart);
        if (partIDs.size() > 0 && branch != null && branch.length() > 0
            && !part.equals(partIDs.getReportPartID(0).getName())) 
        {
            if (branch.charAt(0) == '/') 
            {
                branch += "/*";
            } 
            else 
            {
                branch += "-*";
            }
        }    
        partIDs.completeDataContext(branch);
        DrillReportPartsEventArgs evt = new DrillReportPartsEventArgs(this);
        evt.setObjectName(part);
        if (gnpath != null) 
        {
            evt.setDataContext(gnpath);
        } 
        else 
        {
            evt.setDataContext(branch);
        }
        evt.setDrillDownParts(partIDs);
        GroupPath groupPath = new GroupPath();
        groupPath.fromString(branch);
        evt.setGroupPath(groupPath);
        fireDrillDown(evt);
        if (evt.isHandled()) 
        {
            partIDs = saveIDs;
        } 
        else 
        {
            getAgent().resetState();    // not handled => new report part IDs
        }
    }

    protected void reset() 
    {
        super.reset();
        pageDirection = -1;
    }
    
    private void navigateNext() 
    {
        nextPage();
    }
    
    private void navigatePrevious() 
    {
        prevPage();
    }
    
    protected void prepareReport() throws ReportSDKExceptionBase  
    {    
        if (isDelegatedRendering() || hasError()) 
        {
            return;
        }
        
        boolean enableImages = true;
        boolean enableNavigation = true;
        
        if(getBrowserCapabilities().isWMLClient() || getBrowserCapabilities().isCHTMLClient())
        {
            enableImages = this.enableImageForMobileDevices;
            enableNavigation = false;
        }
        
        try 
        {
            if (getAgent() != null && ((ReportAgentBase)getAgent()).isReportSourceReady()) 
            {
                if (partIDs.isEmpty()) 
                {
                    IReportSource rs = ((ReportAgentBase)getAgent()).getReportSource();
                    try 
                    {
                        partIDs = rs.getInitialReportPart();
                    } 
                    catch (Exception e) 
                    {
                        // fall back to the extended lookup
                        partIDs = rs.getInitialReportPartEx(getAgent().getInitialPartOptions());
                    }
                }
                
                String title = null;
                if (getReportTitle() != null) 
                {
                    title = getReportTitle();
                } 
                else if (reportParts != null) 
                {
                    title = reportParts.getTitle();
                }
                ((ReportAgentBase)getAgent()).setRenderOptions(getRenderOptions());
                
                getAgent().fetchPartsPage(
                    partIDs, 
                    pageDirection, 
                    enableImages, 
                    title, 
                    enableNavigation, 
                    getRenderOptions());
                
                // Here we clear the report's rendering info
                getAgent().clearRenderInfo(getRenderingState());
            }    
        } 
        catch (ReportSDKException rdce) 
        {
            handleError(rdce);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    /**
     * Loads the previous page of data.
     * <p>Before calling this method, ensure that <b>isFirstPage</b> returns <b>false</b>.</p>
     * @see #isFirstPage
     */
    
    public void prevPage() 
    {    
        pageDirection = 1;
    }
    
    /**
     * Removes a previously registered <b>DrillReportPartsEvent</b> event handler from the event.
     */
    public void removeDrillReportPartsEventListener()
    {
        getEventListeners().remove(
            drillReportPartsEventListenerClass == null
        ?   (drillReportPartsEventListenerClass = 
                loadClass("com.dranetor.report.web.viewer.DrillReportPartsEventListener"))
        :   drillReportPartsEventListenerClass);
    }

    protected void writeContent(java.io.Writer writer) throws java.io.IOException,ReportSDKExceptionBase 
    {
        if (isDelegatedRendering())
        {
            writeDelegatedContent(writer);
            return;
        } 
        if (hasError())
        {
            writeError(writer);
            return;
        }
		
		if (!getAgent().isReportSourceReady())
		{
			writer.write(getUnavailableContent());
			return;
		}
        
        HtmlContent result = getAgent().renderContent(
            getPostBackUri(), getName(), 
            getClientId(),
            getFormId(),
            hasPageNavigationLinks(),
            getBrowserCapabilities(),
            getResourceLocale(),    
            getEventListeners(),
            getRequestContext());
	
		if (result.getPrefix() != null)
		{	
			writer.write(result.getPrefix());
		}
        StringBuffer str = new StringBuffer();
        if (getBrowserCapabilities().isHTMLClient())
        {
			String className = "crystalpartstyle";
			if (isPreserveLayout()) 
			{
				className = "crystalstyle";
			}
            // Emit Div Here
			str.append("<div class=\"");
			str.append(className);
			str.append("\" style=\"width:"); 
			str.append(getWidth());
			str.append(";height:");
			str.append(getHeight());
			str.append(";position:relative;top:");
			str.append(getTop());
			str.append(";left:");
			str.append(getLeft());
			str.append("\">\r\n");
			writer.write(str.toString());
			if (result.getHeader() != null) 
			{
				writer.write(result.getHeader());
			}
			writer.write( result.getBody());
            writer.write("</div>\r\n");
        }
        else
        {
			if (result.getHeader() != null) 
			{
				writer.write(result.getHeader());
			}
			writer.write( result.getBody());
        }
    }

    protected Object saveState() throws ReportSDKExceptionBase  
    {    
        // no matter what, always call the base class...
        Hashtable state = (Hashtable)super.saveState();
        // do some saving on our side
        Object state2 = null;
        // Save ReportPartIDs
        if (partIDs != null) 
        {
            Hashtable reportPartsState = new Hashtable();
            for (int i = 0; i < partIDs.size(); i++) 
            {
                Hashtable reportPartState = new Hashtable();
                ReportPartID reportPartID = (ReportPartID)partIDs.get(i);
                String value = reportPartID.getName();
                if (value != null && !value.equals("")) 
                {
                    reportPartState.put(nameKey, value);
                }
                value = reportPartID.getDataContext();
                if (value != null && !value.equals("")) 
                { 
                    reportPartState.put(dataContextKey, value);
                }    
                reportPartsState.put(partIDKey + String.valueOf(i), reportPartState);
            }    
            if (reportPartsState.size() > 0) 
            {
                state.put(partIDsKey, reportPartsState);
            }
        }    
        
        if(mobileDevicesCharset != null && mobileDevicesCharset.length() > 0)
            state.put("charset", mobileDevicesCharset);
            
        return state;
    }
             
    /**
     * Sets a value that specifies whether the report headings should be shown.
     * @param displayHeadings The specified value. <b>true</b> if the headings should be shown; otherwise, <b>false</b>.
     * @see #isDisplayHeadings
     */
    
    public void setDisplayHeadings(boolean displayHeadings) 
    {
        getAgent().setShowPartNames(displayHeadings);
    }
    /**
     * Sets a value that specifies whether the report title should be displayed.
     * @param displayTitle The specified value. <b>true</b> if the title should be displayed; otherwise, <b>false</b>.
     * @see #isDisplayTitle
     */
    
    public void setDisplayTitle(boolean displayTitle) 
    {
        getAgent().setDisplayTitle(displayTitle);
    }
    /**
     * Determines whether drill down should be possible on any of the parts in the report.
     * @param enable A bool value that if true indicates that users can drill down on data in the report.
     * @see #isEnableDrillDown
     */
    
    public void setEnableDrillDown(boolean enable) 
    {
        getAgent().setDrilldownEnabled(enable);
    }

    /**
     * Sets whether we can serve image to mobile devices
     * @param enableImageForMobileDevices
     */
    public void setEnableImageForMobileDevices(boolean enableImageForMobileDevices)
	{
		this.enableImageForMobileDevices = enableImageForMobileDevices;
	}

    /**
     * Sets a value indicating whether the control has a border.
     * @param border A <b>bool</b> value that specifies whether the control has a border. A value of <b>true</b> specifies a border; otherwise a value of <b>false</b>.
     * @see #hasBorder
     */
    
    public void setHasBorder(boolean border) 
    {
        getAgent().setBorderShown(border);
    }
    
    /** 
     * Sets whether the page navigation links can be selected by the user.
     * @param enable true indicates that Page Navigation links can be selected by the user; false means that the links are disabled. 
     * @see #hasPageNavigationLinks
     */
    public void setHasPageNavigationLinks(boolean enable)
    {
        this.hasPageNavigationLinks = enable;
    }

    /**
     * Sets a value indicating whether the report is preserving the original layout of the report parts.
     * @param preserve Set to <b>true</b> to specify that the report is preserving the original layout of the report parts; otherwise, set to <b>false</b>.
     * @see #isPreserveLayout
     */
    
    public void setPreserveLayout(boolean preserve) 
    {
        getAgent().setForReportPart2(preserve);
    }
    /**
     * Sets the number of data records to be displayed on each page.
     * <p>A resource page shows some finite number of data records from the data source on which the report is based.</p>
     * @param numberOfRecords An integer value that specifies the number of records to appear in the report.
     */
    
    public void setRecordNumber(int numberOfRecords) 
    {
        if (numberOfRecords <= 0) 
        {
            numberOfRecords = 1;    // must be at least one record
        }
        getAgent().setPageSize(numberOfRecords);
    }
    /**
     * Sets the <b>ReportPartsDefinition</b> object rendered by the viewer.
     * @param value A <b>ReportPartsDefinition</b> object; other values are ignored.
     */
    
    public void setReportParts(Object value) 
    {
        if (value instanceof ReportPartsDefinition) 
        {
            reportParts = (ReportPartsDefinition)value;
            partIDs = findPartIDs(null);    // Each part in the whole set of parts.
            partIDs.completeDataContext(reportParts.getDataContext());
        }
    }

    /**
     * Sets the title of the report and turns on the display of the title.
     * @param value A string value that specifies the title; null is ignored.
     */
    public void setReportTitle(String value) 
    {
        if (value != null) 
        {
            reportTitle = value;
            setDisplayTitle(true);
        }    
    }
    /**
     * Sets a value indicating whether the report sections should be rotated.
     * @param rotate A <b>bool</b> value that specifies whether the report sections should be rotated. <b>true</b> if the report sections should be rotated; otherwise, <b>false</b>.
     * @see #isRotateSections
     */
    
    public void setRotateSections(boolean rotate) 
    {
        getAgent().setSectionPerPart(rotate);
    }
    
    protected void setPartIDsFromNames(String partName, String dataContext, String nextPart) 
    {
        if ((partIDs.isEmpty() || partName.equals(partIDs.getReportPartID(0).getName())) &&
            nextPart != null && !nextPart.equals("")) 
        {
            // replace the part IDs with the semicolon-separated next parts
            partIDs = new ReportPartIDs();
            StringTokenizer st = new StringTokenizer(nextPart, ";");
            while (st.hasMoreTokens()) {
                ReportPartID reportPartID = new ReportPartID();
                reportPartID.setName(st.nextToken());
                reportPartID.setDataContext(dataContext);
                partIDs.add(reportPartID);
            }
        }
    }
    /**
     * Sets the zoom factor on the report.
     * @param factor An integer value that specifies the zoom factor, measured as a percent of the original. 
     * Values are kept between 10 and 400.
     */
    
    public void setZoomFactor(int factor) 
    {
        if (factor < 10) 
        {
            factor = 10;    // minimum zoom
        }
        if (factor > 400) 
        {
            factor = 400;        // Set to maximum here
        }    
        getAgent().setZoomPercent(factor);
    } 
    
    protected void finishRendering() throws ReportSDKExceptionBase 
    {    
        super.finishRendering();    // first, finish the base class...

        // so far, no clean up is needed for this class...
    }

    /**
     * @return Returns the charset used for mobile devices.
     */
    public String getMobileDevicesCharset()
    {
        return this.mobileDevicesCharset;
    }
    /**
     * Sets the charset used for mobile devices.
     * @param mobileDevicesCharset The charset name
     */
    public void setMobileDevicesCharset(String mobileDevicesCharset)
    {
        this.mobileDevicesCharset = mobileDevicesCharset;
    }
    
    /*------------------- BEGIN overrides of the renderForDevice() from the base class"--------*/

    /**
     * Overrides the rendering mechanism in order to serve content to devices
     */
	protected void renderForDevice (DeviceAdaptor deviceAdaptor, HttpServletResponse response)
    {
        if(deviceAdaptor instanceof MobileDeviceAdaptor)
        {
            super.renderForMobileDevice((MobileDeviceAdaptor)deviceAdaptor, response, this.resolveMobileDevicesCharset());
        }
        else
        {
            super.renderForDevice(deviceAdaptor, response);
        }
    }
    
    /**
     * Tries to resolve the charset for the current device
     * @return a charset for the current device
     */
    private String resolveMobileDevicesCharset()
    {
        // first check if the app set it
        if(this.mobileDevicesCharset==null || this.mobileDevicesCharset.length()==0)
        {
            // try to load it
            this.mobileDevicesCharset = getServletContext().getInitParameter("crystal_mobile_devices_charset");
        }
        if(this.mobileDevicesCharset==null || this.mobileDevicesCharset.length()==0)
        {
            // try to load it
            this.mobileDevicesCharset = (String) getServletContext().getAttribute("crystal_mobile_devices_charset");
        }
        if(this.mobileDevicesCharset==null || this.mobileDevicesCharset.length()==0)
        {
            this.mobileDevicesCharset = "UTF-8";   
        }
        return this.mobileDevicesCharset;
    }

    /*------------------- END overrides of the renderForDevice() from the base class"--------*/

	static Class drillReportPartsEventListenerClass;
	
    static Class loadClass(String className) 
    {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
