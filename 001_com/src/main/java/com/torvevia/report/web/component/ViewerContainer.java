/*
 * Holds one report viewer's UI components (toolbar, album, statusbar, left panel, dialogs and
 * prompt manager) together with the shared ViewerState, and drives each request through them.
 * doViewerSetup fills the state from servlet context parameters and request paths.
 * registerListeners picks broadcaster listeners for the current layout. readRequest turns the
 * posted event argument and any pending events into queued events, and processEvents hands the
 * queue to a broadcaster. restoreState and saveState move the shared state into and out of every
 * non-null component around that cycle, and the layout should be set before setup and listener
 * registration because both branch on it.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.htmlrender.HtmlPrintWriter;
import com.torvevia.report.web.CrystalCommandBuilder;
import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.event.AsyncRenderingListener;
import com.torvevia.report.web.event.BatchExecuteEvent;
import com.torvevia.report.web.event.ChangeActiveViewListener;
import com.torvevia.report.web.event.EventQueue;
import com.torvevia.report.web.event.GroupTreeListener;
import com.torvevia.report.web.event.IBroadcaster;
import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.LogonListener;
import com.torvevia.report.web.event.NavigationHistoryListener;
import com.torvevia.report.web.event.PageListener;
import com.torvevia.report.web.event.ParamListener;
import com.torvevia.report.web.event.PartsListener;
import com.torvevia.report.web.event.ReportAlbumListener;
import com.torvevia.report.web.event.SearchListener;
import com.torvevia.report.web.event.SetLogonsEvent;
import com.torvevia.report.web.event.SetParamsEvent;
import com.torvevia.report.web.event.StatusbarListener;
import com.torvevia.report.web.event.ToolPanelListener;
import com.torvevia.report.web.event.ToolbarListener;
import com.torvevia.report.web.event.ViewerCommonListener;
import com.torvevia.report.web.event.ViewerEvent;
import com.torvevia.report.web.event.ViewerInitEvent;
import com.torvevia.report.web.event.ViewerPreInitListener;
import com.torvevia.report.web.event.ViewerResponseEvent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.ErrorManager;
import com.torvevia.report.web.shared.ErrorProcessor;
import com.torvevia.report.web.shared.FileErrorProcessor;
import com.torvevia.report.web.shared.HtmlErrorProcessor;
import com.torvevia.report.web.shared.PageViewerDebugInformation;
import com.torvevia.report.web.shared.PartsViewerDebugInformation;
import com.torvevia.report.web.shared.RelativeURIUtility;
import com.torvevia.report.web.shared.ReportingDebugInformation;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.CrDocumentViewTypeEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.report.web.viewer.ToolbarCommandEventArgs;
import com.dranetor.report.web.viewer.ToolbarCommandEventListener;
import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * The ViewerContainer is a collection of all UI components for the report viewer. These UI components include
 * <ul>
 * <li>TopNActionComponent (i.e. Toolbar)</li>
 * <li>ReportAlbumComponent (i.e. the main viewing area)</li>
 * <li>StatusbarComponent</li>
 * </ul>
 * This component also manages global state information.
 */
public class ViewerContainer {

    // ------------------------------------------- private members
    private CrViewerLayoutEnum m_layout = null;
    /**
     * Shared view state for the whole viewer. Components read from it in restoreState and write to
     * it in saveState, and many setup steps only fill a value when it is still unset, so a value
     * from the API or from restored state wins over context defaults.
     */
    private ViewerState m_state = null;
    /**
     * May be any IEventQueue, but front insertion, clearing action events, reset and processing
     * only act when it is the concrete EventQueue; while it is null, no events are queued at all.
     */
    private IEventQueue m_eventQueue = null;
    /**
     * Only changed through setResponseRendered and only read through responseRendered; nothing
     * else in this class consults it.
     */
    private boolean m_responseAlreadyRendered = false;
    /**
     * Logon and parameter components are not held directly; they are fetched from this manager
     * with the current state on every call, so they are null whenever this is null.
     */
    private PromptComponentManager m_PromptManager = null;   

    // components (normal layout)
    private ReportAlbumComponent m_album = null;
    private ToolbarComponent m_topToolbar = null;
    private StatusbarComponent m_statusbar = null;
    private PrintControlComponent m_printControl = null;
    private ExportDialogComponent m_exportDialog = null;
    private ReportProcessingDialogComponent m_reportProcessingDialog = null;
    /**
     * Neither constructor creates this component; it stays null until setPartsComponent is called,
     * and registerListeners then adds the parts listener only if it is set.
     */
    private ReportPartsComponent m_partsComponent = null;
    /**
     * Parent of the tool panel, which in turn holds the group tree, search and parameter panel
     * components reached through the getters below.
     */
    private LeftPanelComponent m_leftPanel;
    
    private static final WebReportLogger m_log = 
    	new WebReportLogger( ViewerContainer.class );

    /**
     * Exception display mode, read once from the servlet context; any value other than the disable
     * or long constants is replaced by the short constant.
     */
    private String m_CrystalExceptionInfo = null;
    /**
     * When non-null, handleExceptionInternal also sends each processed error through a
     * FileErrorProcessor built with this name.
     */
    private String m_ErrFileName = null;
    
    /**
     * Accepted exception display modes, always compared ignoring case, so "LONG" and "long" select
     * the same mode.
     */
    public static final String DisableExceptionHandler = "disable";
    public static final String EnableShortFormExceptionHandler = "short";
    public static final String EnableLongFormExceptionHandler = "long";
    
    /**
     * Constructor for CrystalReportsViewer container.
     * 
     * Instantiates the state object and all components (i.e. TopNActionBar, Album view, Statusbar).
     * Does NOT load any ReportSource objects to the session.
     *
     * @param eventQueue the EventQueue to use for scheduling events
     */
    public ViewerContainer(IEventQueue eventQueue) {
       // Starts from a fresh ViewerState; every other field comes from the package constructor
       // below.
       this( new ViewerState(), eventQueue );
    }
    
    /**
     * Constructor for CrystalReportsViewer container using the given state.
     * 
     * Instantiates all components (i.e. TopNActionBar, Album view, Statusbar).
     * Does NOT load any ReportSource objects to the session.
     *
     */
    ViewerContainer( ViewerState state, IEventQueue eventQueue ) {
       // Builds default instances of every component except the parts component, which must be
       // supplied later through setPartsComponent.
       this(   state, 
               eventQueue,
               new ToolbarComponent(),
               new ReportAlbumComponent(),
               new StatusbarComponent(),
               new PrintControlComponent(),
               new ExportDialogComponent(),
               new ReportProcessingDialogComponent(), 
               new LeftPanelComponent(),
               new PromptComponentManager() );
    }    
    
    /*
     * Returns the top toolbar component
     */
    public ToolbarComponent getTopToolbar() {
        return m_topToolbar;
    }
    
    /*
     * Returns the album (main view) component
     */    
    public ReportAlbumComponent getReportAlbum() {
        return m_album;
    }
    
    /*
     * Returns the statusbar component
     */    
    public StatusbarComponent getStatusbarComponent() {
        return m_statusbar;
    }
    
    /*
     * Returns the print control UI component
     */ 
    public PrintControlComponent getPrintControl() {
        return m_printControl;
    }
    
    /*
     * Returns the export dialog UI component
     */ 
    public ExportDialogComponent getExportDialog() {
        return m_exportDialog;
    }

    public ReportProcessingDialogComponent getReportProcessingDialog() {
        return m_reportProcessingDialog;
    }
    
    /*
     * Returns the ReportPartsComponent  
     */    
    public ReportPartsComponent getPartsComponent() {
        return m_partsComponent;
    }

    /**
     * Sets the report parts component
     * <p>
     * Some implementations requires that the ReportPartsComponent be external
     * to the ViewerContainer object.
     * 
     * @param partsComponent    The ReportPartsComponent to set.
     */
    public void setPartsComponent(ReportPartsComponent partsComponent) {
        // The replacement takes part in state restore and save, listener registration and model
        // event queueing from the next call onward.
        m_partsComponent = partsComponent;
    }

    /*
     * Restores the view state
     */
    public void restoreState( JSONObject viewStatesMap, IViewerRequest request ) 
    throws ReportSDKExceptionBase {
    	// With no state object nothing is restored, including the components.
    	if ( null != m_state ) {

    	    // A null request leads to a null session being passed to the state restore, which then
    	    // works without session data.
    	    HttpSession session = null;
    	    if ( request != null ) {
    	        session = request.getSession();
    	    }
    	    
        	// The state is restored before any component, since each component's restoreState
        	// reads its values from this same m_state.
        	m_state.restore( viewStatesMap, session ); 
    	    
        	if ( null != m_topToolbar ) {
                m_topToolbar.restoreState( m_state );
    	    }
            if ( null != m_leftPanel ) {
                m_leftPanel.restoreState( m_state );
            }        	    
        	if ( null != m_album ) {
        	    m_album.restoreState( m_state );
        	}
        	if ( null != m_statusbar ) {
        		m_statusbar.restoreState( m_state );
        	}
        	// The parameter and logon components are resolved through the prompt manager on each
        	// call, so either may be null here even though the manager exists.
        	if ( null != getParamComponent() ) {
        		getParamComponent().restoreState( m_state );
        	}
        	if ( null != getLogonComponent() ) {
        		getLogonComponent().restoreState( m_state );
        	}        	
        	if ( null != m_partsComponent ) {
        		m_partsComponent.restoreState( m_state );
        	}
        	if ( null != getPromptComponentManager() ) {
        		getPromptComponentManager().restoreState( m_state );
        	}
        }
    }    
    
    /*
     * Saves the view state
     */
    public JSONObject saveState(IViewerRequest request) throws ReportSDKExceptionBase {
        // Returns null without asking any component to save when there is no state object.
        if ( null == m_state ) {
            return null;
        }

        // Components write into m_state first and the state is serialized last; saving the state
        // before this loop would return values from the previous request.
        if ( null != m_album ) {
            m_album.saveState( m_state );
        }
        if ( null != m_leftPanel ) {
            m_leftPanel.saveState(m_state);
        }
        if ( null != m_topToolbar ) {
            m_topToolbar.saveState(m_state);
        }
        if ( null != m_statusbar ) {
            m_statusbar.saveState(m_state);
        }
        if ( null != getParamComponent() ) {
            getParamComponent().saveState(m_state);
        }
        if ( null != getLogonComponent() ) {
            getLogonComponent().saveState(m_state);
        }        
        if ( null != m_partsComponent ) {
            m_partsComponent.saveState(m_state);
        }
        if ( null != getPromptComponentManager() ) {
            getPromptComponentManager().saveState(m_state);
        }
                                
        HttpSession session = null;
        if (request != null) {
            session = request.getSession();
        }
        // The returned JSON is whatever the state produces with the session, which is null when
        // the request is null.
        return m_state.save(session);
    }
    
    /*
     * registers listeners for viewer commands
     */
    public void registerListeners( IBroadcaster broadcaster ) {
    	
    	// A null broadcaster registers nothing.
    	if ( broadcaster == null ) {
    		return;
    	}
    	
    	ViewerState state = getStateObject();

    	// With delayed loading, listeners that need report content (page, group tree, search,
    	// statusbar, common, parameter and logon) are left out for this request.
    	final boolean loadReportContent = !state.isDelayLoadReportContent();
		// History navigation is recorded only when the history buttons exist and the main report
		// view is the selected one.
		final boolean saveHistory = state.hasHistoryNavigationButtons() && state.isMainReportViewSelected();

    	// The parts layout registers only the parts listener (when that component is set), while
    	// every other layout registers the album, left panel, toolbar, statusbar, async and
    	// pre-init listeners.
    	if ( CrViewerLayoutEnum.PARTS == m_layout ) {
    		if ( m_partsComponent != null ) {
    			broadcaster.addListener( new PartsListener() );
    		}
    	} else {
    		if ( saveHistory ) {
    			broadcaster.addListener( new NavigationHistoryListener() );
    		}
    		if ( m_album != null ) {
    			broadcaster.addListener( new ReportAlbumListener() );
    		}
            if ( m_leftPanel != null ) {
                if ( loadReportContent ) {
                    broadcaster.addListener( new PageListener() );
                    broadcaster.addListener( new GroupTreeListener() );
                    broadcaster.addListener( new SearchListener() );
                }
                // The tool panel listener is added whenever a left panel exists, even when report
                // content loading is delayed.
                broadcaster.addListener(new ToolPanelListener());
            }
            if ( m_topToolbar != null ) {
                broadcaster.addListener( new ToolbarListener() );
            }
            if ( m_statusbar != null ) {
                // Once we delay executing orignial report, we delay displaying the page count.
                // So ajax will refresh the statusbarcomponent later.
                if ( loadReportContent ) {
                    broadcaster.addListener( new StatusbarListener() );
                }
            }     
            // These two are added for every non-parts layout regardless of which components exist.
            broadcaster.addListener( new AsyncRenderingListener() );
            broadcaster.addListener( new ViewerPreInitListener() );
    	}
    	// This block applies to both layouts, so the parts viewer also gets common, parameter and
    	// logon handling once content is loaded.
    	if ( loadReportContent ) {
            broadcaster.addListener( new ViewerCommonListener() );
            broadcaster.addListener( new ParamListener() );
            broadcaster.addListener( new LogonListener() );
    	}        
    }
        
    /**
     * Initializes member fields.
     * Called directly by the standalone viewer and indirectly by Ajax viewer (see core viewer)
     */
    public void doViewerSetup(IViewerRequest request, DeviceInfo device, String imagePrefix, String formID) throws WebReportingException {

    	// Chooses an image format only when the state has none yet, so a format set through the
    	// API is kept.
    	setImageFormatFromSysInfo();
        
        // The passed prefix is stored only if no prefix exists; initParametersFromRequest below
        // then appends the servlet query to it, e.g. "" with servlet URI "../X" gives
        // "../X?dynamicimage=".
        if(m_state.getImagePrefix() == null) {
            m_state.setImagePrefix(imagePrefix);
        }
        
        // Content is rendered in an iframe only for the PAGE, UPDATE and REMOTE layouts; any other
        // layout, including a null one, turns it off.
        m_state.setRenderContentInIframe( 
        		CrViewerLayoutEnum.PAGE == m_layout ||
        		CrViewerLayoutEnum.UPDATE == m_layout || 
        		CrViewerLayoutEnum.REMOTE == m_layout );
        // Only the parts layout turns off take-action rendering.
        m_state.setRenderTakeAction( CrViewerLayoutEnum.PARTS != m_layout );

    	// Context parameters are read before the ajax check and before the delay-load decision
    	// below, since both the async-requests parameter and setupStateForAjax can disable ajax
    	// and that decision reads the ajax flag.
    	initParametersFromRequest( request ); 
        setupStateForAjax( request );
        
        // Device and form name are overwritten on every setup call, unlike the values filled only
        // when unset.
        m_state.setDevice(device);
        m_state.setFormName(formID);
        // The command builder is created once, named after the state, and then kept across later
        // setup calls.
        if(m_state.getCommandBuilder() == null) {
            ICrystalCommandBuilder commandBuilder = new CrystalCommandBuilder(m_state.getName());             
            m_state.setCommandBuilder(commandBuilder);
        }

        // Delayed loading of the report content is only possible for initial ajax-enabled requests
        // without attached event listeners
        m_state.setDelayLoadReportContent( m_state.isDelayLoadReportContent() && 
        		                           m_state.isAjaxEnabled() &&                                
                                           !m_state.isEventListenerAttached() &&
                                           !m_state.isAjaxRequest()
                                           );
        
        // Setup the debug dumping stuff
        if ( getStateObject().isDebugEnabled() ) {
        	// The debug info type follows the layout: page viewer info for PAGE, parts viewer info
        	// for PARTS, the general type otherwise; queueActionEvents later records the raw event
        	// argument on it.
        	ReportingDebugInformation debugInfo = null; 
        	if (m_layout == CrViewerLayoutEnum.PAGE) {
        		debugInfo = new PageViewerDebugInformation( this );
        	} else if ( m_layout == CrViewerLayoutEnum.PARTS ) {
        		debugInfo = new PartsViewerDebugInformation( this );
        	} else {
        		debugInfo = new ReportingDebugInformation( this );
        	}
            getStateObject().setReportingDebugInfo( debugInfo ); 
        }
        
        // Logging runs last so the locales and control name it prints are the ones set above.
        logRequest( request );
    }
    
    /**
     * Writes one info line per request detail and state value only when info logging is enabled;
     * the request must be non-null here because its getters are called directly.
     */
    protected void logRequest( IViewerRequest request ) {
    	if ( m_log.isInfoEnabled() ) {
	    	m_log.info( "***** Initialized Report Viewer *****" );	    	
	    	m_log.info( "Server name: " + request.getServerName() );
	    	m_log.info( "Server port: " + request.getServerPort() );
	        m_log.info( "URI: " + request.getRequestURI() );
	        m_log.info( "Remote Host: " + request.getRemoteHost() );
	        // the session id itself is a credential and is not written to the log
	        m_log.info( "Session ID: " + ( request.getRequestedSessionId() != null ? "<present>" : null ) );
	        m_log.info( "Content Length: " + request.getContentLength() );
	        m_log.info( "Product Locale: " + getStateObject().getProductLocale() );
	        m_log.info( "Content Locale: " + getStateObject().getContentLocale() );
	    	m_log.info( "Method: " + request.getMethod() );
	    	m_log.info( "Protocol: " + request.getProtocol() );
	    	m_log.info( "Scheme: " + request.getScheme() );
	    	m_log.info( "Control Name: " + getStateObject().getName() );
	    	m_log.info( "Own Page: " + getStateObject().isOwnPage() );
    	}
    }
            
    /**
     * Reads the request from the web browser and queues events
     */
    public void readRequest(IViewerRequest request, IViewerResponse response) throws ReportSDKExceptionBase, WebReportingException {
        // Any failure is logged and handed to handleException; its returned HTML is not used here,
        // so in short or long mode the call returns normally, while in disable mode the exception
        // is rethrown.
        try {
            ViewerState state = getStateObject();
            if (state != null) {
                // The event argument is looked up by the viewer's control name, so several viewers
                // on one page read separate arguments.
                String eventArgument = request.getEventArgument(state.getName());
                // The current action is queued before the pending events saved in the state, and
                // the pending list is cleared afterwards so those events are not replayed on the
                // next request.
                queueActionEvents(request, response, eventArgument);
                queuePendingEvents(state.getPendingEvents(), request, response);
                state.clearPendingEvents();
            }
            // Model events are queued even when there is no state object.
            queueModelEvents();
        } catch( Exception ex ) {
            m_log.error( "Unable to read request", ex );

            // Process and throw
            handleException( ex );
        }        
    }
    
    /*
     * Retrieve and store request params
     */
    private void initParametersFromRequest(IViewerRequest request) {
    
        // The servlet URI is built from the request only when it is null or empty, so a configured
        // URI is kept.
        if (getStateObject().getServletURI() == null || getStateObject().getServletURI().length() == 0) {
            getStateObject().setServletURI(constructServletURI(request));
        }
    
        // The resource prefix is built once and reused; in both branches the image prefix is then
        // extended from it.
        if (getStateObject().getResourcePrefix() == null) {
            String resourcePrefix = constructResourcePrefix(request);
            
            getStateObject().setResourcePrefix(resourcePrefix);
            setImagePrefix(resourcePrefix);
        } else {
            setImagePrefix(getStateObject().getResourcePrefix());
        }
        
        
        //get print mode
        if (getStateObject().getPrintMode() == null) {
            // Print mode comes from the context parameter when present and defaults to PDF; it is
            // only read while the state has no print mode.
            String printMode = request.getContextParameter("crystal_print_mode");
            
            if(printMode != null) {
                getStateObject().setPrintMode(CrPrintMode.fromString(printMode));
            } else {
                getStateObject().setPrintMode(CrPrintMode.PDF);    
            }
        }
    
        // -1 marks the debug state as undecided; only the exact text "1" gives 1, any other value
        // or a missing parameter gives 0.
        if (getStateObject().getDebugState() == -1) {
            //check generate debug all switch
            String debugStatus = request.getContextParameter("crystal_generate_epf_debug");
            if (debugStatus != null && debugStatus.equalsIgnoreCase("1")) {
                getStateObject().setDebugState(1);
            } else {
                getStateObject().setDebugState(0);
            }
        }
        
        // The image directory is resolved, and created if missing, only once per state.
        if( getStateObject().getImageDir() == null ) {
            getStateObject().setImageDir( getImageOutputDirectory( request ) );
        }
    
        // 0 means no resolution yet. A parsable value is used, e.g. "120" gives 120; "abc" is
        // logged and leaves 0, and a missing or zero value ends at the 96 default below.
        if (getStateObject().getScreenResolution() == 0) {
            // get dynamic image resolution
            String resString = request.getContextParameter("crystal_rendering_dpi");
            if (resString != null) {
                try {
                    m_state.setScreenResolution(Integer.valueOf(resString).intValue());
                } catch (NumberFormatException e) {
                	m_log.error( "Unable to set screen resolution", e );
                    m_state.setScreenResolution(0);
                }
            }
    
            if (getStateObject().getScreenResolution() == 0) {
                getStateObject().setScreenResolution(96);
            }
        }
    
        // Field HTML encoding defaults to "yes" when the context parameter is absent.
        if (getStateObject().getEncodeHTMLFieldsString() == null) {
            
            // crystal_encode_html_for_single_line_field_objects - get encoding HTML for fields context parameter
            String encodeHTMLForFields = request.getContextParameter("crystal_encode_html_for_single_line_field_objects");
            if (encodeHTMLForFields == null) {
                // default to "yes"
                encodeHTMLForFields = "yes";
            }
            getStateObject().setEncodeHTMLFieldsString(encodeHTMLForFields);
        }
    
        // Image anti-aliasing defaults to "off" when the context parameter is absent.
        if (getStateObject().getImageAntiAliasString() == null) {
            // get crystal_image_anti_alias servlet context param
            String imageAntiAlias = request.getContextParameter("crystal_image_anti_alias");
            if (imageAntiAlias == null) {
                // default to "off"
                imageAntiAlias = "off";
            }
            getStateObject().setImageAntiAliasString(imageAntiAlias);
        }
        // Read once per container: a missing value or anything other than disable or long
        // (ignoring case) becomes short, e.g. "Long" is kept and "verbose" becomes short.
        if (this.m_CrystalExceptionInfo == null) {
            this.m_CrystalExceptionInfo = request.getContextParameter("crystal_exception_info");
            if (this.m_CrystalExceptionInfo == null
                    || !(this.m_CrystalExceptionInfo.equalsIgnoreCase(DisableExceptionHandler) 
                        || this.m_CrystalExceptionInfo.equalsIgnoreCase(EnableLongFormExceptionHandler))) {
                this.m_CrystalExceptionInfo = EnableShortFormExceptionHandler;
            }
        }
        // Read once; stays null when the parameter is absent, and is then re-read on the next
        // setup call.
        if (this.m_ErrFileName == null) {
            this.m_ErrFileName = request.getContextParameter("crystal_exception_log_file");
        }
        
        // get default document view type if webform hasn't set it yet. 
        String view = request.getContextParameter("crystal_document_view");
        // The context default only applies when the API has not already set a view; an
        // unrecognized name gives null from fromString and changes nothing.
        if (view != null && !getStateObject().wasDocumetViewSetByAPI() ) {
            CrDocumentViewTypeEnum documentView = CrDocumentViewTypeEnum.fromString(view);
            if( documentView != null ) {
                getStateObject().setDocumentView( documentView );
            }
        }
        // get Enable Text Clipping Behavior
        String enableTextClipping = request.getContextParameter("crystal_enable_text_clipping");
        // Boolean.valueOf yields true only for "true" in any case, so a value such as "yes" turns
        // text clipping off.
        if (enableTextClipping != null) {
            try {
                getStateObject().setEnableTextClipping(Boolean.valueOf(enableTextClipping).booleanValue());
            } catch (Exception e) {
            	m_log.error( "Unable to set EnableTextClipping ", e );
            }
        }
        // get Render Crosstab As Table
        String renderCrosstabAsTable = request.getContextParameter("crystal_render_crosstab_as_table");
        // Same parsing as above: only "true" in any case enables table rendering of crosstabs.
        if (renderCrosstabAsTable != null) {
            try {
                getStateObject().setRenderCrosstabAsTable(Boolean.valueOf(renderCrosstabAsTable).booleanValue());
            } catch (Exception e) {
            	m_log.error( "Unable to set renderCrosstabAsTable", e );
            }
        }
        
        // get AllowsAsyncRequest
        String useAsync = request.getContextParameter("crystal_use_asynchronous_requests");
        // This setting can only disable ajax: any value that is not "true" (ignoring case), e.g.
        // "no" or "yes", disables it, and "true" leaves the current setting as it is.
        if (useAsync != null) {
            try {
                boolean allowAsync = Boolean.valueOf(useAsync).booleanValue();
                if( !allowAsync ) {
                    getStateObject().disableAjax();
                }
            } catch (Exception e) {
                m_log.error( "Unable to set allowAsync; value remains true", e );
            }
        }
        
        //get ProcessingIndicatorDelay
        String delay = request.getContextParameter("crystal_processing_indicator_delay");
        if (delay != null) {
            // -1 doubles as the not-parsed marker, so a non-numeric value and a literal "-1" both
            // leave the existing delay unchanged.
            int delayInt = -1;
            try {
                delayInt = Integer.valueOf(delay).intValue();
            } catch (NumberFormatException e) {
            	m_log.error( "Unable to set ProcessingIndicatorDelay", e );
            }
            if (delayInt != -1) {
                getStateObject().setProcessingIndicatorDelay(delayInt);
            }
        }
        
        //get processingIndicatorMessage
        String message = request.getContextParameter("crystal_processing_indicator_text");
        // The message text is passed through StaticStrings.convertHex2Dec before it is stored.
        if (message != null) {
            getStateObject().setProcessingIndicatorMessage(
                    StaticStrings.convertHex2Dec(message));
        }
        //get maxParameterDefaultValues
        String maxNum = request.getContextParameter("crystal_max_number_list_of_values");
        // A non-numeric maximum is logged and the state keeps its previous limit.
        if (maxNum != null) {
            try {
                int max = Integer.valueOf(maxNum).intValue();
                getStateObject().setMaxParameterDefaultValues(max);
            } catch (NumberFormatException e) {
            	m_log.error( "Unable to set MaxParameterDefaultValues", e );
            }
        }
        
        //get fetchGroupTreeForBreadCrumb
        String fetchGroupTreeForBreadCrumb = request.getContextParameter("crystal_fetch_group_tree_for_bread_crumb");
        // Only "true" (ignoring case) allows fetching the group tree for the breadcrumb; any other
        // present value turns it off.
        if (fetchGroupTreeForBreadCrumb != null) {
            try {
            	boolean allowFetchGroupTreeForBreadCrumb = Boolean.valueOf(fetchGroupTreeForBreadCrumb).booleanValue();
            	getStateObject().setCanFetchGroupTreeForBreadCrumb(allowFetchGroupTreeForBreadCrumb);
            } catch (Exception e) {
            	m_log.error( "Unable to set CanFetchGroupTreeForBreadCrumb", e );
            }
        }
    
        // get AllowsServerSideRendering
        String sDisableServerSideRendering = request.getContextParameter("crystal_render_report_locally");
        // The parameter is inverted: "true" means render locally, which turns server-side
        // rendering off; any other present value turns it on.
        if( sDisableServerSideRendering != null ) {
            try {                    	
            	boolean disableServerSideRendering = Boolean.valueOf(sDisableServerSideRendering).booleanValue();
            	getStateObject().setCanUseServerSideRendering(!disableServerSideRendering);
            } catch (Exception e) {
            	m_log.error( "Unable to set CanUseServerSideRendering", e );
            }
        }                    	
                
        // get HideCatalystButton        
		String hideCatalystButton = request.getContextParameter("crystal_hide_online_resources_button");
        // Only "true" in any case hides the button; nothing here shows it again, and the top
        // toolbar must be non-null at this point.
        if ( hideCatalystButton != null && hideCatalystButton.equalsIgnoreCase( "true" ) ) {
        	getTopToolbar().setHasCatalystButton( false );
        }
    }
    
    
    /*
     * Constructs the relative path from the request URI to the root of the web application
     */
    private String constructRootServletURI(IViewerRequest request) {
        // Defaults to the empty string, so the servlet URI becomes just the handler name when the
        // request URI does not start with the context path.
        String rootServletURI = "";
        String requestURI = request.getRequestURI();
        String contextPath = request.getContextPath();
        if(requestURI != null && contextPath != null && requestURI.startsWith(contextPath)) {
            // Strips the context path, e.g. "/app/view/r.jsp" with context "/app" leaves
            // "/view/r.jsp", which RelativeURIUtility.relURIPrefix turns into a prefix back to the
            // application root.
            String appInternalURI = requestURI.substring(contextPath.length());
            rootServletURI = RelativeURIUtility.relURIPrefix(appInternalURI);
        }
        return rootServletURI;
    }
    
    /*
     * Constructs the fully-qualified path to the calling servlet
     */
    private String constructServletURI(IViewerRequest request) {
        // The handler name is appended to the root prefix, so the result is relative to the
        // requesting page rather than absolute.
        String servletURI = "CrystalReportViewerHandler";
        return (constructRootServletURI(request) + servletURI);
    }
    
    /*
     * Constructs the resource prefix (e.g. image folder / resource folder) to be used on the client
     */
    private String constructResourcePrefix(IViewerRequest request) {
        // With no image URI parameter, the default folder is used and the mode falls back to
        // "server" unless a mode was configured; a configured URI with no mode is used as given.
        String resourcePrefix = request.getContextParameter("crystal_image_uri");
        String useRelative = request.getContextParameter("crystal_image_use_relative");
        
        if (resourcePrefix == null) {
            resourcePrefix = "crystalreportviewers/";
            if (useRelative == null)
                useRelative = "server";
        }
    
        if (useRelative != null) {
            if ("server".equalsIgnoreCase(useRelative)) {
                //Use the full path from the server root, as given by the servlet spec.,
                //for the image prefix
                String requestURI = request.getRequestURI();
                // In server mode the prefix is derived from the full request URI, so the folder is
                // resolved from the server root.
                resourcePrefix = RelativeURIUtility.relURIPrefix(requestURI) + resourcePrefix;
            } else if ("webapp".equalsIgnoreCase(useRelative)) {
                //A relative path is one relative to this web application.
                if (resourcePrefix.startsWith("/"))
                    resourcePrefix = resourcePrefix.substring(1);
                
                
                String requestURI = request.getRequestURI();
                String contextPath = request.getContextPath();
                // Webapp mode assumes the request URI starts with the context path, since it cuts
                // the path off by length without checking.
                String appInternalURI = requestURI.substring(contextPath.length());
    
                String prefix = RelativeURIUtility.relURIPrefix(appInternalURI);
                resourcePrefix = prefix + resourcePrefix;
            } else if ("page".equalsIgnoreCase(useRelative)) {
                //A relative path relative to the page's parent folder.
                if (resourcePrefix.startsWith("/"))
                    resourcePrefix = resourcePrefix.substring(1);
            }
        }
    
        // Guarantees a trailing slash, e.g. "images" becomes "images/", so file names can be
        // appended directly.
        if (!resourcePrefix.endsWith("/"))
            resourcePrefix += "/";
    
        return resourcePrefix;
    }
    
    /*
     * Appends the dynamic image request of the servlet URI to the current image prefix.
     */
    private void setImagePrefix(String resourcePrefix) {
    
        // Builds existing image prefix + servlet URI + "?dynamicimage=", leaving the image name to
        // be appended at render time.
        StringBuffer prefix = new StringBuffer();
    
        if (getStateObject().getImagePrefix() != null) {
            prefix.append(getStateObject().getImagePrefix());
        }
    
        if (resourcePrefix == null)
            resourcePrefix = "crystalreportviewers/";
    
        prefix.append(m_state.getServletURI());
        prefix.append("?");
        prefix.append("dynamicimage");
        prefix.append("=");
        getStateObject().setImagePrefix(prefix.toString());
    }
    
    // directory used for creating image/export output; created if it does not exist
    private String getImageOutputDirectory(IViewerRequest request) {
    
    	// The image directory comes from the context parameter or, failing that, the JVM temp
    	// directory.
    	String physicalPath = request.getContextParameter( "crystal_image_dir" );
    	if ( physicalPath == null ) {
    		physicalPath = System.getProperty( "java.io.tmpdir" );
    	}

        File dir = new File(physicalPath);
    
        if (!dir.exists()) {
            // Only the last path level is created and the result of mkdir is not checked; the path
            // is returned either way.
            dir.mkdir();
        }
    
        return physicalPath;
    }

    /**
     * Queues all Listener generated model events
     */
    public void queueModelEvents() {    
    	// With no queue nothing is queued; the parts layout asks only the parts component, other
    	// layouts ask album, left panel, statusbar and toolbar in that order.
    	if ( m_eventQueue != null ) {
    		if( CrViewerLayoutEnum.PARTS == m_layout) {
    			//Parts viewer only has parts panel components.
    			m_partsComponent.queueModelEvents(m_eventQueue);
    		} else {
	            if ( m_album != null ) {
	    			m_album.queueModelEvents( m_eventQueue );
	    		}
	    		if ( m_leftPanel != null ) {
	    			m_leftPanel.queueModelEvents( m_eventQueue );
	    		}
	    		if ( m_statusbar != null ) {
	    			m_statusbar.queueModelEvents( m_eventQueue );
	    		}
	    		if( m_topToolbar != null ) {
	            	m_topToolbar.queueModelEvents( m_eventQueue );
	    		}    			
	    		
    		}    		    	
    	}
    }

    /*
     * Queues the event specified for this request. 
     * @param request - The HTTP request object
     */
    private void queueActionEvents(IViewerRequest request, IViewerResponse response, String eventArgument) throws WebReportingException {
        // Does nothing without an argument or without a queue, so pending events are also dropped
        // when the queue is null.
        if( eventArgument != null && m_eventQueue != null ) {
        	
        	if( getStateObject().isDebugEnabled() ) {                
        		// Debug message
        		getStateObject().getReportingDebugInfo().setEventArgument( eventArgument );
        	}

        	HashMap<String,Object> argumentTable = null;
        	
        	// A JSON object argument is URL-decoded and re-encoded into a map; any other text is
        	// parsed as the plain argument format.
        	Object parsedArgs = JSONObject.parse(eventArgument);
        	if ( !(parsedArgs instanceof JSONObject) ) {
        		// Assume this is not a JSON string
            	argumentTable = StaticStrings.parseArgument( eventArgument );
        	} else {
        		argumentTable = StaticStrings.urlDecodeAndConvertEncoding( (JSONObject)parsedArgs ).getHashMap();
        	}        
            
        	if (argumentTable != null) {
                // One argument string yields at most one event, read with the product locale; a
                // null event is dropped.
                EventReader reader = new EventReader(getStateObject().getProductLocale(), request, response);
                ViewerEvent event = reader.read(argumentTable);
                
                if (event != null) {
                	filterAndQueueEvent(argumentTable, event );
                }
            }            
        }
    }

	/**
	 * Only toolbar commands, marked by the "tb" key, can be cancelled; every other event is queued
	 * unchanged.
	 */
	private void filterAndQueueEvent(HashMap<String,Object> argumentTable, ViewerEvent event) {
		
		// Event filtering - with this you can cancel events
		// currently we support only toolbar commands
        boolean isQueueEvent = true;
	    if (argumentTable.containsKey("tb")) {

            String action = (String) argumentTable.get("tb");

            // The command value is taken from "text", else from "index", else left empty, e.g. a
            // page-number command with text "5" gives value "5".
            String value = "";
            if (argumentTable.containsKey("text"))
                value = (String) argumentTable.get("text");
            else if (argumentTable.containsKey("index"))
                value = (String) argumentTable.get("index");

            ToolbarCommandEventArgs e = new ToolbarCommandEventArgs(
                    getStateObject().getPublicContainer(), action, value);
            fireToolbarCommandEvent(e);
            // The event is queued unless the listener marked it handled; with no listener it is
            // never handled and always queued.
            isQueueEvent = !e.isHandled();
        }

        if(isQueueEvent) {
            queueEvent(event);
        }
        
        
	}

    /*
     * Events pending in the view state are parsed & queued one at a time on the server.
     * @param pendingEvents - A list of event arguments
     * @param request - The HTTP request object
     */
    private void queuePendingEvents(ArrayList<String> pendingEvents, IViewerRequest request, IViewerResponse response) throws WebReportingException {
        // Each pending string goes through the same path as the current argument, toolbar
        // filtering included, in list order.
        if (pendingEvents != null && m_eventQueue != null) {
            int numPendingEvents = pendingEvents.size();
            for(int i=0; i<numPendingEvents; i++) {
                String pendingEventString = pendingEvents.get(i);
                queueActionEvents(request, response, pendingEventString);
            }
        }
    }

    /*
     * fire toolbar event if the listener exists
     */
    private void fireToolbarCommandEvent(ToolbarCommandEventArgs e)  {
        // At most one toolbar listener is used, looked up by its class in the state's listener
        // map.
        ToolbarCommandEventListener onToolbarCommandListener = 
                (ToolbarCommandEventListener)getStateObject().getViewerEventListeners().get(ToolbarCommandEventListener.class);
        if (onToolbarCommandListener != null) {
            onToolbarCommandListener.command(e);
        }
    }

    /**
     * Indicates whether the container has rendered a response
     * to the client
     */
    public boolean responseRendered() {
    	return m_responseAlreadyRendered;
    }
    
    public void setResponseRendered(boolean responseRendered) { 
        m_responseAlreadyRendered = responseRendered; 
    }
        
    /**
     * Returns the state object used for global view state
     */
    public ViewerState getStateObject() {
        return m_state;
    }
    
    /**
     * Uses the mode from the context setting, so the long form is produced only when that mode is
     * long.
     */
    public String handleException( Exception ex ) throws ReportSDKExceptionBase {
        return handleExceptionInternal(new ErrorManager(), ex, false);
    }

    /**
     * Forces the long HTML form whatever the configured mode is, unless the mode is disable.
     */
    public String handleExceptionWithDetail( Exception ex ) throws ReportSDKExceptionBase {
        return handleExceptionInternal(new ErrorManager(), ex, true);
    }
    
    /**
     * Generates an error message from the exception object
     * <p>
     * The format of this error message depends on the
     * crystal_exception_info servlet context variable.
     * @param ex The exception to report.
     * @return A generated error message.
     */
    String handleExceptionInternal( ErrorManager errManager, Exception ex, boolean bNeedDetail ) throws ReportSDKExceptionBase {
        // Processors run in the order added: the base ErrorProcessor, the optional file processor,
        // and, outside disable mode, the HTML processor.
        if (ex != null && errManager != null) {
            try {
                errManager.addProcessor(new ErrorProcessor(true));
                if (m_ErrFileName != null) {
                    FileErrorProcessor fileErrorProcessor = new FileErrorProcessor(m_ErrFileName);
                    errManager.addProcessor(fileErrorProcessor);
                }
                if (m_CrystalExceptionInfo == null) {
                    m_CrystalExceptionInfo = EnableShortFormExceptionHandler;
                }
                // In disable mode the error is still processed, then SDK exceptions are rethrown
                // as is and others are wrapped in a RuntimeException carrying only the localized
                // message, without the original as cause.
                if (m_CrystalExceptionInfo.equalsIgnoreCase(DisableExceptionHandler)) {
                    errManager.processErrorInfo(ex);
                    if (ex instanceof ReportSDKExceptionBase) {
                        throw (ReportSDKExceptionBase) ex;
                    } else {
                        RuntimeException runtime = new RuntimeException(ex.getLocalizedMessage());
                        throw runtime;
                    }        
                }
                // Long form is used when detail is requested or the mode is long; e.g. mode
                // "short" with bNeedDetail false gives the short form.
                boolean bLong = bNeedDetail ? true : m_CrystalExceptionInfo.equalsIgnoreCase(EnableLongFormExceptionHandler);
                HtmlPrintWriter pw = new HtmlPrintWriter(new StringWriter());
                HtmlErrorProcessor htmlErrorProcessor = new HtmlErrorProcessor(pw, bLong);
                errManager.addProcessor(htmlErrorProcessor);
                errManager.processErrorInfo(ex);
                // Returns the HTML the processor wrote into the string-backed writer; an
                // IOException is logged and leads to the null return below.
                return pw.toString();
            } catch (IOException ioException) {
            	m_log.error( "Problem with processing error info", ioException );
            }
        }
        // Null is also returned for a null exception or a null error manager.
        return null;
    }
    
    /**
     * Routes logon errors to the logon component and parameter errors to the parameter component;
     * if the component returns true the error is swallowed, otherwise it is rethrown below.
     */
    public void handleException( ReportSDKExceptionBase e, ViewerEvent event, EventListener listener ) throws ReportSDKExceptionBase {    	    	
    	AdvancedParamComponent paramComponent = getParamComponent();
    	LogonComponentBase logonComponent = getLogonComponent();
		if ( e instanceof ReportSDKLogonException ) {
			if ( logonComponent != null ) {
				if ( logonComponent.handleLogonException( this, event, listener ) ) {
					return;
				}
			}
		} else if ( e instanceof ReportSDKParameterFieldException ) {
			if ( paramComponent != null ) {
				if ( paramComponent.handleParameterException( this, event, listener ) ) {
					return;
				}
			}
		} else if ( e instanceof ReportSDKServerException ) {
			// Server errors that are handled as parameter exceptions
            int errorCode = e.errorCode();
            // Only these two server error codes are given to the parameter component; any other
            // server error is rethrown.
            switch ( errorCode ) {
                case -2147217394:
                case -2147217382:
                    if ( paramComponent != null ) {
                        if ( paramComponent.handleParameterException( this, event, listener ) ) {
                            return;
                        }
                    }
                    break;
            }			
		}
		throw e;
    }

    /** 
     * automatically sets proper ImageFormat when set by host
     * if ViewerState.setImageFormat has not been called  
     */
    private synchronized void setImageFormatFromSysInfo() {
        
        //don't call if set already
        if(getStateObject().getImageFormat() == null)  {
        
            //default
            getStateObject().setImageFormat(ImageFormat.emf);
            
            //check for non windows
            String osName = System.getProperty("os.name");
            // Lowercasing with Locale.ENGLISH keeps the "windows" match from depending on the
            // JVM's default locale.
            osName = osName.toLowerCase(Locale.ENGLISH);
    
            // Windows hosts keep the emf default set above.
            if (osName.indexOf("windows") != -1) {
                return;
            }
    
            //now check for jre 1.4 or later since headless property available
            String jreVersion = System.getProperty("java.specification.version");
            // The specification version is parsed as a double, e.g. "1.8" gives 1.8 and "17" gives
            // 17.0, both passing the 1.4 check.
            double version = new Double(jreVersion).doubleValue();
            if(version >= 1.4) {
                String isHeadless = System.getProperty("java.awt.headless");
                // A headless JVM keeps emf and returns before the display check.
                if(isHeadless != null && isHeadless.equals("true")) {
                    //headless jre
                    getStateObject().setImageFormat(ImageFormat.emf);
                    
                    return;
                }
            }
            
            //without a display, fall back to bitmap images
            String display = null;
            try {
                // A SecurityException is logged and leaves display null, which selects bitmap
                // below.
                display = System.getenv("DISPLAY");
            } catch (SecurityException e) {
            	m_log.error( "Unable to get runtime variable for DISPLAY", e );
            }
            
            // A non-Windows, non-headless host without a DISPLAY variable falls back to bitmap;
            // with one set, emf stays.
            if(display == null || display.length() == 0) {
                getStateObject().setImageFormat(ImageFormat.bitmap);
            }
        }
    }
    
    /**
     * Sets the client capability on the request context when bitmap images are requested
     * 
     */
    public void setClientCapability(ImageFormat imageFormat) {
        
        // Only the bitmap format produces a capability; other formats leave the request context
        // untouched.
        PropertyBag clientCapability = null;
        
        if(imageFormat == ImageFormat.bitmap) {
            clientCapability = new PropertyBag();
            clientCapability.putIntValue("ImageFormat", ImageFormat.bitmap.value());
        }
        
        // The capability is set only when it was created and holds an entry, so a non-bitmap call
        // is a no-op.
        if( clientCapability != null && clientCapability.size() > 0 ) {
            getStateObject().getRequestContext().setClientCapability(clientCapability);
        }
           
    }

    /**
     * Returns the Logon Component for this viewer instance
     */
    public LogonComponentBase getLogonComponent() {
    	// Returns null without a prompt manager; otherwise the manager resolves the component for
    	// the current state.
    	if (m_PromptManager == null) {
    		return null;
    	}
   		return m_PromptManager.getLogonComponent(m_state);
    }
    
    /**
     * Returns the Advanced Parameter Component for this viewer instance
     */
    public AdvancedParamComponent getParamComponent() {
    	if (m_PromptManager == null) {
    		return null;
    	}
  		// Resolved on each call from the current state, so callers should not cache the result
  		// across state changes.
  		return m_PromptManager.getAdvancedParamComponent(m_state);
    }
    
    public PromptComponentManager getPromptComponentManager() {
        return m_PromptManager;
    }
  
    public LeftPanelComponent getLeftPanelComponent(){
        return m_leftPanel;
    }  
    
    /**
     * Each getter below walks the chain container, left panel, tool panel (or album for the
     * breadcrumb) and returns null at the first missing link.
     */
    public ToolPanelComponent getToolPanelComponent(){
        if(m_leftPanel != null)
            return m_leftPanel.getToolPanelComponent();
        else
            return null;
    }
    
    public GroupTreeComponent getGroupTreeComponent(){
        ToolPanelComponent toolPanel = getToolPanelComponent();
        if(toolPanel != null)
            return toolPanel.getGroupTreeComponent();
        else
            return null;
    }
    
    public SearchComponent getSearchComponent(){
        ToolPanelComponent toolPanel = getToolPanelComponent();
        if(toolPanel != null)
            return toolPanel.getSearchComponent();
        else
            return null;
    }
    
    public ParamPanelComponent getParamPanelComponent(){
        ToolPanelComponent toolPanel = getToolPanelComponent();
        if(toolPanel != null)
            return toolPanel.getParameterPanelComponent();
        else
            return null;
    }
    
    public BreadcrumbComponent getBreadcrumbComponent(){
        ReportAlbumComponent album = getReportAlbum();
        if(album != null)
            return album.getBreadcrumbComponent();
        else
            return null;
    }
    /**
     * Checks if we have any user defined parameters/logons set &
     * apply them to the map / client 
	 * @throws ReportSDKExceptionBase if unable to apply the user defined parameter values.
     */    
    public void applyUserDefinedInfos()throws ReportSDKExceptionBase  {
    	//apply parameters/logon infos defined by user to viewer state and passed to client.
    	ViewerState state = getStateObject();
    	// Logons are applied before parameters; without a logon component only the parameters are
    	// applied.
    	LogonComponentBase logonComponent = getLogonComponent();
    	if ( logonComponent != null ) {
    	    try {
    	        logonComponent.applyUserDefinedLogons(state);
    	    } catch (ReportSDKExceptionBase e) {
    	        m_log.error( "Unable to apply user defined logons", e );
    	        // A parameter error or one of the two server codes during logon application causes
    	        // the parameters to be applied first and the logons retried once; a second failure
    	        // propagates.
    	        if ( e instanceof ReportSDKParameterFieldException ||
                        e.errorCode() == -2147217394 ||
                        e.errorCode() == -2147217382
                        ) {
    	            state.applyUserDefinedParameters();
    	            logonComponent.applyUserDefinedLogons(state);
    	            return;
    	        }    	
    	        // Any other logon failure is rethrown after logging, and the parameters are then
    	        // not applied.
    	        throw e;
    	    }
    	}
        state.applyUserDefinedParameters();
    	
   }
    
    /**
	 * @return Layout of the current viewer,
	 * such as report parts, page view.
	 */
	public CrViewerLayoutEnum getLayout() {
		return m_layout;
	}

	/**
	 * Sets the viewer layout
	 * @param layout The layout of the viewer that is being generated.
	 */
	public void setLayout(CrViewerLayoutEnum layout) {
		m_layout = layout;
	}
    
    /**
     * Returns the crystal_exception_info servlet context parameter.
     */
    public String getCrystalExceptionInfo() {
        return m_CrystalExceptionInfo;
    }
    
    /**
     * Disposes any IDisposable objects that have been placed in the state object
     */
    public void dispose() {
        // The report source is disposed and both its object and string forms are cleared from the
        // state; an SDK error is logged instead of thrown.
        try {
            IReportSource reportSource = getStateObject().getReportSource();
            if (reportSource != null) {
                reportSource.dispose();
            }
            getStateObject().setReportSource(null);
            getStateObject().setReportSourceString(null);
        } catch (ReportSDKExceptionBase e) {
        	m_log.error( "Unable to dispose", e );
        }
    }

    /**
     * queues the event if not null
     */
    public void queueEvent( ViewerEvent event ) {    
		// A null event, or a null queue, means nothing is queued.
		if ( event != null ) {
			if ( m_eventQueue != null ) {
				if ( event instanceof ViewerResponseEvent ) {
				    // A response event turns delayed loading off so that report content is loaded
				    // for it.
				    getStateObject().setDelayLoadReportContent(false);
				}
				// Init events go to the front of the queue, but only with the concrete EventQueue;
				// with any other queue they are not queued at all.
				if ( event instanceof ViewerInitEvent ) {
					// Add events to the front of the queue.
					if ( m_eventQueue instanceof EventQueue ) {
						( (EventQueue)m_eventQueue ).queueEvent( 0, event );
					}					
				} else if ( event instanceof SetParamsEvent || event instanceof SetLogonsEvent ) {
					// We cannot handle more than one setparams or setlogons event.
					// Make sure the new one overwrites any existing ones.
					if ( m_eventQueue instanceof EventQueue ) {
						EventQueue queue = (EventQueue)m_eventQueue;
						// Clears every action event already queued, not just earlier set-params or
						// set-logons events, before queuing this one.
						queue.clearActionEvents();
					}
					m_eventQueue.queueEvent( event );					
				} else if ( event instanceof BatchExecuteEvent ) {
				    // The batch itself is queued first, then each inner event in iteration order;
				    // inner events go straight to the queue without the front-insertion or
				    // clearing rules above.
				    m_eventQueue.queueEvent(event);
				    
				    // queue what ever internal event the batch execute event has
				    BatchExecuteEvent batchEvent = (BatchExecuteEvent) event;
				    Iterator<ViewerEvent> iterator = batchEvent.getEvents().iterator();
				    while (iterator.hasNext()) {
				        m_eventQueue.queueEvent(iterator.next());
                    }

				}
				else {
					m_eventQueue.queueEvent( event );
				}
			}	
		}
    }
    
    /**
     * Processes all events
     */
    public void processEvents(IBroadcaster broadcaster) throws WebReportingException {
          // Runs only with the concrete EventQueue and a non-null broadcaster; otherwise nothing
          // is processed.
          if(m_eventQueue instanceof EventQueue && broadcaster != null) {
              EventQueue queue = (EventQueue)m_eventQueue;
              // The broadcaster must be set on the queue before processing, since the queue
              // dispatches events to the listeners registered on it.
              queue.setBroadcaster(broadcaster);
              try {
                  queue.processEvents(this);
              } catch (ReportSDKExceptionBase e) {
            	  m_log.error( "Unable to process events", e );

                  Locale locale = m_state.getProductLocale();
                  // Wraps an SDK error as "<localized text> <message> [<root cause id>] " inside a
                  // WebReportingException.
                  StringBuilder errMsg = new StringBuilder (
                          CrystalReportViewerResourceManager.getString( "Error_CouldNotHandleEvent", locale ) );                  
                  errMsg.append( " " );
                  errMsg.append( e.getLocalizedMessage() );
                  errMsg.append( " [" );                  
                  errMsg.append( e.getRootCauseIdentifier() );
                  errMsg.append( "] " );
                  WebReportingException.throwWebReportingException( "CRWEB00000119",
                		                                            0,
                		                                            errMsg.toString(),
                		                                            e );
              }
          }
    }

	/**
	 * Sets the event queue used by this Viewer Container
	 * @param queue The IEventQueue the event queue to use
	 */
	public void setEventQueue(IEventQueue queue) {
		// Replacing the queue affects all later queueing and processing; events already in the old
		// queue stay there.
		m_eventQueue = queue;
	}

	/**
	 * Retrieves the event queue used by this Viewer Container
	 */
	public IEventQueue getEventQueue() {
		return m_eventQueue;
	}
    
	/**
	 * Set the state object of this container
	 * @param state
	 */
	void setStateObject(ViewerState state) {
		// Package-private; restore, save and setup all work on whatever state is set here.
		m_state = state;
	}
    
    /**
     * Sets the crystal exception information.
     * This value determines how Crystal Reports Web Viewer SDK handles exception
     * The possible values are DisableExceptionHandler, EnableShortFormExceptionHandler
     * and EnableLongFormExceptionHandler
     * 
     * @param exceptionInfo the exception information to set
     */
    void setCrystalExceptionInfoInternal(String exceptionInfo) {
    	// Not validated here; handleExceptionInternal treats any value other than disable or long
    	// as the short form.
    	this.m_CrystalExceptionInfo = exceptionInfo;
    }
    
    /**
     * Returns the error file name
     * @return the name of the error file.
     */
    String getErrFileNameInternal() {
    	// May be null when no error file parameter was configured.
    	return this.m_ErrFileName;
    }
    
    /*
     * Reset all the components.
     */
    public void resetComponents() {
    	// Resets album, parameter panel, group tree, search and prompt manager, each only if
    	// present; toolbar and statusbar are left as they are.
    	if ( getReportAlbum() != null ) {
    		getReportAlbum().reset();
    	}
    	if ( getParamPanelComponent() != null ) {
    		getParamPanelComponent().reset();
    	}	    	
    	if ( getGroupTreeComponent() != null ) {
    		getGroupTreeComponent().reset();
    	}
    	if ( getSearchComponent() != null ) {
    		getSearchComponent().reset();
    	}
    	if ( getPromptComponentManager() != null ) {
    		getPromptComponentManager().reset();
    	}
    }
        
    /**
     * Sets the error file name 
     * @param errFile
     */
    void setErrorFileNameInternal(String errFile) {
    	// Replaces the file name used by the next handleExceptionInternal call; null turns file
    	// logging off.
    	this.m_ErrFileName = errFile;
    }
    
    /**
     * Resets all the existing components
     */
    public void reset() {
    	// Replaces the toolbar, album, statusbar, dialogs and left panel with new instances; the
    	// state, prompt manager and parts component are kept.
    	m_topToolbar = new ToolbarComponent();
        m_album = new ReportAlbumComponent();
        // The new album needs the active-view listener again, just as the constructor attaches it.
        m_album.addChangeActiveViewListener(new ChangeActiveViewListener(this));
        m_statusbar = new StatusbarComponent();
        m_printControl = new PrintControlComponent();
        m_exportDialog = new ExportDialogComponent();
        m_reportProcessingDialog = new ReportProcessingDialogComponent();
        m_leftPanel = new LeftPanelComponent();
        
        // Queued events refer to the old components, so the queue is cleared after they are
        // replaced.
        resetEventQueue();
    }
        
    private void resetEventQueue() {
        // Only the concrete EventQueue can be cleared; other queue types keep their events.
        if(m_eventQueue instanceof EventQueue) {
            ((EventQueue)m_eventQueue).clear();
        }
    }   
    
	private void setupStateForAjax(IViewerRequest request) throws WebReportingException {
		// Persistability is decided first because ajax needs a persisted report source; ajax is
		// also disabled for the parts layout.
		doCheckForPersistReportSource( request );		
		if ( !m_state.canPersistReportSource() ) {
			m_state.disableAjax();
		} else if ( m_layout == CrViewerLayoutEnum.PARTS ) {
			m_state.disableAjax();
		}
	}

	private void doCheckForPersistReportSource( IViewerRequest request ) throws WebReportingException {		
		boolean canPersistReportSource = false;
		try {
			// A session is enough to persist; without one, only an XML-serializable report source
			// qualifies, and a missing report source does not.
			canPersistReportSource = ( request.getSession() != null );
			if ( !canPersistReportSource ) {
				// If a session is not available, the report source can still persist 
				// if it implements the IXMLSerializable persistence object.
				IReportSource reportSource = m_state.getReportSource();
				canPersistReportSource = reportSource instanceof IXMLSerializable ;
			}
		} catch (ReportSDKExceptionBase e) {
        	m_log.error( "Could not retrieve report source", e );
            Locale locale = m_state.getProductLocale();
            // Failure to read the report source is logged and turned into a WebReportingException,
            // so the flag below is not updated.
            WebReportingException.throwWebReportingException( "CRWEB00000014", 
            		                                           0,
            		                                           CrystalReportViewerResourceManager.getString( "Error_UnableToGetReportSource", locale ) );
		}	
		m_state.setCanPersistReportSource( canPersistReportSource );
	}

    // ------------------------------------------- package-visible member functions
    /*
     * package-visible constructor taking all components explicitly
     */    
    ViewerContainer( ViewerState state,
                     IEventQueue eventQueue,
                     ToolbarComponent topToolbar,
                     ReportAlbumComponent reportAlbum,
                     StatusbarComponent statusbar,
                     PrintControlComponent printControl,
                     ExportDialogComponent exportDialog,
                     ReportProcessingDialogComponent reportProcessingDialog,
                     LeftPanelComponent leftPanel,
                     PromptComponentManager promptComponentManager ) {
        
        // Stores every argument as given; any component may be null, and only the album gets the
        // active-view listener attached.
        m_state = state;
        
        m_topToolbar = topToolbar;        
        m_album = reportAlbum;
        if ( m_album != null ) {
    	    m_album.addChangeActiveViewListener(new ChangeActiveViewListener(this));                    
		}
        m_statusbar = statusbar;
        m_eventQueue = eventQueue;
        m_printControl = printControl;
        m_exportDialog = exportDialog;
        m_reportProcessingDialog = reportProcessingDialog;
        m_PromptManager = promptComponentManager;
        m_leftPanel = leftPanel;
    }    
    
}
