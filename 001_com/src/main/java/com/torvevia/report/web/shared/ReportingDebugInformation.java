/*
 * Collects viewer, context, printer and request settings of a ViewerContainer into four
 * string-to-string maps, which callers read as debug information. The constructor only stores the
 * container; setup() must then be called to fill the maps, and it does nothing when the container
 * is null. Booleans and ints are stored as their text form, so a height of 600 becomes "600".
 * Every getter hands back a shallow copy, so callers can change what they get without touching the
 * maps kept here. The request map is filled only through setEventArgument.
 */
package com.torvevia.report.web.shared;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PrinterInfo;

import java.util.HashMap;

public class ReportingDebugInformation{

	public ReportingDebugInformation(ViewerContainer container){
		m_container = container;
	}
	
	/**
	 * Both steps read the same state object; they write to different keys, so the order of the two
	 * calls does not change the result. Calling setup again overwrites the same keys with current
	 * values.
	 */
	public void setup(){
		if(m_container != null){
			setupViewerStateProperties( m_container.getStateObject() );
			setupComponentsProperties(m_container);
		}
	}
	
	/**
	 * Adds only the two logon and refresh flags to viewerMap. When the container has no state
	 * object, both keys stay absent instead of being stored as null.
	 */
	private void setupComponentsProperties(ViewerContainer container){
		
		/**
		 *  put in viewerMap:
		 * 		m_container.getStateObject().isEnableLogonPrompt()
		 * 		m_container.getStateObject().isReuseParameterValuesOnRefresh()
		 */
		ViewerState state = container.getStateObject();
		if(state != null){
			viewerMap.put(enableLogonPrompt, Boolean.toString( state.isEnableLogonPrompt() ) );
			viewerMap.put(reuseParameterValuesOnRefresh, Boolean.toString( state.isReuseParameterValuesOnRefresh()) );
		}
	}
	
	/**
	 * Fills contextMap, viewerMap and printerMap from the given state. Some null values are stored
	 * as keys holding null, while others are left out.
	 */
	private void setupViewerStateProperties( ViewerState state){

		/**
		 * put in contextMap:
		 * 		m_container.getStateObject().isEncodeHTMLForSingleLineFields())
		 */
		contextMap.put(encodeHTMLForSingleLineFields, Boolean.toString( state.isEncodeHTMLForSingleLineFields())  );
		
		/**
		 * put in contextMap:
		 * 		m_container.getStateObject().isImageAntiAliasOn())
		 */
		contextMap.put(imageAntiAlias, Boolean.toString( state.isImageAntiAliasOn()) );
				
		/**
		 * put in contextMap:
		 * 		m_container.getStateObject().getScreenResolution()
		 */
		contextMap.put(screenResolution, Integer.toString( state.getScreenResolution()) );
		
		/**
		 * put in contextMap:
		 * 		m_container.getStateObject().getImageDir()
		 */
		contextMap.put(imageDir, state.getImageDir());
		
		/**
		 * put in contextMap:
		 * 		m_container.getStateObject().getResourcePrefix()
		 */
		contextMap.put(resourcePrefix, state.getResourcePrefix());

		/**
		 * put in contextMap:
		 * 		m_container.getStateObject().getPrintMode()
		 */
		if( state.getPrintMode() != null){
			// A null print mode still stores the key with a null value, so
			// containsKey("printMode") is true on the copied map.
			contextMap.put( printMode, state.getPrintMode().toString()	);
		}else{
			contextMap.put( printMode, null	);
		}

		/**
		 * put in contextMap:
		 * 		state.getRequestContext().getReportStateInfo().getSelectionFormula()
		 * This could be different from property in viewer,so I put anyways.
		 */
		if( state.getRequestContext() != null && state.getRequestContext().getReportStateInfo() != null){
			// Both links of the chain are checked, so a missing request context or report state
			// info gives a null value rather than an exception.
			contextMap.put( selectionFormula, state.getRequestContext().getReportStateInfo().getSelectionFormula() );
		}else{
			contextMap.put( selectionFormula, null	);
		}
		
		/**
		 * put in viewerMap:
		 * 		state.getURI()
		 * 		state.getWidth()
		 * 		state.getTop()
		 * 		state.getHeight()
		 * 		state.getLeft()
		 * 		state.isOwnPage()
		 * 
		 */
		viewerMap.put(ownPage, Boolean.toString( state.isOwnPage() ) );
		// Dimensions are stored as decimal strings straight from the state, with no unit added.
		viewerMap.put(height, Integer.toString( state.getHeight() ) );
		viewerMap.put(width, Integer.toString( state.getWidth() ) );
		viewerMap.put(top, Integer.toString( state.getTop() ) );
		viewerMap.put(left, Integer.toString( state.getLeft() ) );
		viewerMap.put(name, state.getName() );
		viewerMap.put(URI, state.getURI() );
		viewerMap.put(styleSheetFileName, state.getStyleSheetFileName() );
		viewerMap.put(viewTimeSelectionFormula, state.getViewTimeSelectionFormula() );
		// The rendering DPI is reported from the screen resolution
		viewerMap.put(renderingDPI, Integer.toString(state.getScreenResolution()) );
		// The parameter prompt flag sits in viewerMap, while the logon prompt flag is added later
		// by setupComponentsProperties.
		viewerMap.put(enableParameterPrompt, Boolean.toString( state.isEnableParameterPrompt() ) );
		
		
		// Locale.toString joins the parts with underscores, so English for the United States is
		// stored as "en_US".
		if(state.getProductLocale() != null){
			viewerMap.put(productLocale, state.getProductLocale().toString() );
		}else{
			viewerMap.put(productLocale, null );
		}
		
	    /**
	     * put in printerMap:
	     * 		state.getPrinterInfo().isUseDefaultPrinter()
	     * 		state.getPrinterInfo().isUseDefaultPrinterSettings()
	     * 		state.getPrinterInfo().getPaperHeight()
	     * 		state.getPrinterInfo().getPaperWidth()
	     * 		state.getPrinterInfo().getName()
	     * 		state.getPrinterInfo().getDriver()
	     * 		state.getPrinterInfo().getPort()
	     * 		state.getPrinterInfo().getPaperOrientation()
	     * 		state.getPrinterInfo().getPaperSize()
	     * 
	     */
		PrinterInfo printerInfo = state.getPrinterInfo();
		// With no printer info, printerMap gets no entries at all.
		if( printerInfo != null ){
			printerMap.put(useDefaultPrinter, Boolean.toString( printerInfo.isUseDefaultPrinter() ) );
			printerMap.put(useDefaultPrinterSettings, Boolean.toString( printerInfo.isUseDefaultPrinterSettings() ) );
			printerMap.put(paperHeight, Integer.toString( printerInfo.getPaperHeight() ) );
			printerMap.put(paperWidth, Integer.toString( printerInfo.getPaperWidth() ) );
			printerMap.put(printerName, printerInfo.getName() );
			printerMap.put(printerDriver, printerInfo.getDriver() );
			printerMap.put(printerPort, printerInfo.getPort() );
			// Orientation and paper size are left out of the map when null. This differs from
			// printMode and productLocale, whose keys are stored with a null value.
			if( printerInfo.getPaperOrientation() != null){
				printerMap.put(paperOrientation, printerInfo.getPaperOrientation().toString() );
			}
			if( printerInfo.getPaperSize() != null){
				printerMap.put(paperSize, printerInfo.getPaperSize().toString() );
			}
		}
	}
	
	/**
	 * HashMap.clone copies the table but not the values; since the values are Strings, the copy
	 * cannot change this object's map.
	 */
	public HashMap getViewerPropertiesMap(){
		return (HashMap)viewerMap.clone();
	}

	public HashMap getPrinterInfoMap(){
		return (HashMap)printerMap.clone();
	}
	
	public HashMap getContextParametersMap(){
		return (HashMap)contextMap.clone();
	}

	public HashMap getRequestInfoMap(){
		return (HashMap)requestMap.clone();
	}

	/**
	 * Each call replaces the previous argument under the same key.
	 */
	public void setEventArgument(String argument){
		requestMap.put(eventArgument,argument);
	}
		
	protected ViewerContainer m_container;
	
	/**
	 * The maps are protected and filled in place, so subclasses share them with setup() and
	 * setEventArgument.
	 */
	protected HashMap<String,String> viewerMap = new HashMap<String,String>();
	protected HashMap<String,String> contextMap = new HashMap<String,String>();
	protected HashMap<String,String> requestMap = new HashMap<String,String>();
	protected HashMap<String,String> printerMap = new HashMap<String,String>();

	/**
	 * Each key's text is the same as its constant's name, and these strings become the map keys
	 * callers see.
	 */
	private final static String enableLogonPrompt = "enableLogonPrompt";
	private final static String enableParameterPrompt = "enableParameterPrompt";
	private final static String encodeHTMLForSingleLineFields = "encodeHTMLForSingleLineFields";
	private final static String imageAntiAlias = "imageAntiAlias";
	private final static String eventArgument = "eventArgument";
	private final static String height = "height";
	private final static String imageDir = "imageDir";
	private final static String left = "left";
	private final static String name = "name";
	private final static String ownPage = "ownPage";
	private final static String paperHeight = "paperHeight";
	private final static String paperOrientation = "paperOrientation";
	private final static String paperSize = "paperSize";
	private final static String paperWidth = "paperWidth";
	private final static String printerDriver = "printerDriver";
	private final static String printerName = "printerName";
	private final static String printerPort = "printerPort";
	private final static String printMode = "printMode";
	private final static String productLocale = "productLocale";
	private final static String renderingDPI = "renderingDPI";
	private final static String resourcePrefix = "resourcePrefix";
	private final static String reuseParameterValuesOnRefresh = "reuseParameterValuesOnRefresh";
	private final static String screenResolution = "screenResolution";
	private final static String selectionFormula = "selectionFormula";
	private final static String styleSheetFileName = "styleSheetFileName";
	private final static String top = "top";
	private final static String URI = "URI";
	private final static String useDefaultPrinter = "useDefaultPrinter";
	private final static String useDefaultPrinterSettings = "useDefaultPrinterSettings";
	private final static String viewTimeSelectionFormula = "viewTimeSelectionFormula";
	private final static String width = "width";



}
