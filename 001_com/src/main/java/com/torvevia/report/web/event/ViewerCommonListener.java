/*
 * Handles the viewer's shared action events (refresh, export and PDF print, ActiveX print page and
 * resource requests, selection formula, report source changes, AJAX-init and batch flags) by
 * reading and updating the container's ViewerState and writing to the event's response. The export
 * path runs pdfPrint, which sets the attachment and print-on-load flags, then export, which asks
 * the report source for a stream; setupResponse then sets the content type and disposition, and
 * the event copies the bytes out. Both export and getPage apply the user-defined infos before they
 * read the state object. Handlers that write a body or an acknowledgement mark the container's
 * response as rendered, either directly or through streamToResponse.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.IViewerResponse;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.IInternalReportSourceFactory;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.RequestTracer;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Locale;

import javax.servlet.ServletContext;

/**
 * All fields are static, so one instance holds no per-request state and can be serialized and
 * shared across events.
 */
public class ViewerCommonListener implements
		IReportSourceListener,
		IRefreshListener,
		IAjaxInitRequestListener,
		IExportListener, 
		IActiveXPrintingListener,
		ISelectionFormulaChangeListener,
		Serializable,
		IBatchExecuteEventListener
{
	private static final long serialVersionUID = 7091591905396458939L;
    
    /**
     * Content type used for every resource CAB response, whichever folder the file was found in.
     */
    static private final String CAB_MIME_TYPE = "application/cab";
    /**
     * File-name prefix of a resource CAB; getResourceCabStream appends the language code and
     * ".cab" to it.
     */
    static private final String ActxControl_ResourceCab_Name = "PrintControl_res_"; 
    /**
     * Folder searched first by getResourceCab, with the resource prefix's ActiveXControls folder
     * as the fallback.
     */
    static private final String ActxControl_ResourceCab_Folder = "/WEB-INF/resourcecabs/";
	
	private static final WebReportLogger logger = new WebReportLogger(ViewerCommonListener.class);
	
	/**
	 * Does nothing if either argument is null; otherwise it refreshes the report source and then
	 * resets the paging and view state that the refresh makes stale.
	 */
	public void refresh(RefreshEvent refreshEvent, ViewerContainer viewerContainer) throws ReportSDKExceptionBase
	{
		if( refreshEvent != null && viewerContainer != null)
		{
			ViewerState stateObject = viewerContainer.getStateObject();
			IReportSource reportSource = stateObject.getReportSource();
			RequestContext rc = stateObject.getRequestContext();
			try
			{
				// Begin and end trace sit in try/finally so the trace is closed even when refresh
				// throws, and in that case none of the state below is reset.
				RequestTracer.beginTrace( getClass(), "refresh", "reportSource.refresh" ); //$NON-NLS-1$ //$NON-NLS-2$
				reportSource.refresh();
			}
			finally
			{
				RequestTracer.endTrace( getClass(), "refresh", "reportSource.refresh" ); //$NON-NLS-1$ //$NON-NLS-2$
			}
                
			// When the viewer is set to prompt on refresh, the stored parameter values are dropped
			// so that the next request asks for them again.
			if( !stateObject.isReuseParameterValuesOnRefresh() )
			{
				rc.getReportStateInfo().setParameterFields(null);
			}
			
			// The page count is unknown after a refresh, so it is zeroed and flagged as not known
			// until a page request finds it again.
			stateObject.setLastPageNumber(0);
			stateObject.setLastPageNumberKnown(false);
			rc.setTotallerNodeID(null);
            stateObject.setInteractButtonDisabled(true);
            // A drilled-down subreport context, if one exists, also loses its totaller node and
            // goes back to page 1.
            if (rc.getSubreportRequestContext() != null)
            {
                rc.getSubreportRequestContext().setTotallerNodeID(null);
                rc.getSubreportRequestContext().setPageNumber(1);
            }
			stateObject.resetViewState();
            viewerContainer.resetComponents();
		}
	}
    
    /**
     * One-click print sends the PDF inline with PrintOnLoad set, so the print dialog opens in the
     * browser; otherwise the PDF is an attachment and PrintOnLoad is cleared.
     */
    public void pdfPrint(PdfPrintEvent e, ViewerContainer viewerContainer) throws ReportSDKExceptionBase 
    {
        e.setIsExportAsAttachment(!viewerContainer.getStateObject().isPdfOneClickPrint());
        
        // Set the PrintOnLoad flag so the print dialog appears when the PDF is opened.
        Object formatOptions = e.getExportOptions().getFormatOptions();
        if(formatOptions instanceof PDFExportFormatOptions)
        {
              ((PDFExportFormatOptions)formatOptions).setPrintOnLoad(viewerContainer.getStateObject().isPdfOneClickPrint());
        }   
        
        // The rest of the work (report source export, response headers and streaming) is shared
        // with a plain export.
        export(e, viewerContainer);
    }
    
    public void export(ExportEvent exportEvent, ViewerContainer viewerContainer) throws ReportSDKExceptionBase
    {
        
        // A null event or container makes the call return silently, with no response written.
        if( exportEvent == null || viewerContainer == null)
        {
            return;
        }

        // Note: user settings should be applied prior to using state object for any purpose!
        viewerContainer.applyUserDefinedInfos();
        
        //  get state object
        ViewerState stateObject = viewerContainer.getStateObject();
        
        ExportOptions exportOptions = exportEvent.getExportOptions();

        if( exportOptions != null )
        {
            // Forces the report source to use its default settings for any format options that are
            // not given.
            exportOptions.setUseDefault(true);
        }
        
        //  set up page request context
        PageRequestContext prc = new PageRequestContext(stateObject.getRequestContext());
        // The export runs against a copy of the current request context that is set to the page
        // the viewer is showing.
        prc.setPageNumber(stateObject.getPageNumber());

        

        // A missing report source is reported as a localized WebReportingException before any
        // response header is touched.
        if (stateObject.getReportSource() == null )
        {
            //  Report Source is not specified. 
            throw new WebReportingException(
                "CRSDK00000966", -1, //$NON-NLS-1$
                CrystalReportViewerResourceManager.getString(
                    "Error_UnableToProcessRequest", //$NON-NLS-1$
                    viewerContainer.getStateObject().getProductLocale()));
        }

        InputStream inputStream = null;
        try
        {
            inputStream = stateObject.getReportSource().export(exportOptions, prc);
            
        }
        catch(ReportSDKExceptionBase e)
        {
            // On an SDK failure, AJAX is turned off for this viewer state, the error is logged at
            // debug level and the same exception is rethrown, so no headers are set.
            stateObject.disableAjax();
            logger.debug("Exception thrown on export", e); //$NON-NLS-1$
            throw e;
        }
        

        // set the response type
        setupResponse(exportEvent, stateObject, 
            exportOptions != null ? exportOptions.getExportFormatType() : null);
        // A null format reaches setupResponse when the options are null, and the final else branch
        // maps it to the rpt type and extension.
        exportEvent.streamToResponse(inputStream, viewerContainer);
    }
    
    /**
     * Sets the content type and content disposition of the response for the given export format.
     */
    private void setupResponse( ExportEvent exportEvent, 
        ViewerState viewerState, ReportExportFormat exportFormat)
        throws ReportSDKExceptionBase
    {
    
        // The reset comes first so that any content type or headers set earlier on the response do
        // not mix with the export's.
        IViewerResponse response = exportEvent.getResponse();
        String fileExt = null;
        
        response.reset();
        
        if (exportFormat == ReportExportFormat.MSWord)
        {
            response.setContentType("application/rtf"); //$NON-NLS-1$
            fileExt = ".rtf"; //$NON-NLS-1$
        }
        else if (exportFormat == ReportExportFormat.MSExcel)
        {
            response.setContentType("application/vnd.ms-excel"); //$NON-NLS-1$
            fileExt = ".xls"; //$NON-NLS-1$
        }
        else if (exportFormat == ReportExportFormat.PDF)
        {
            response.setContentType("application/pdf"); //$NON-NLS-1$
            fileExt = ".pdf"; //$NON-NLS-1$
        }
        else if (exportFormat == ReportExportFormat.RTF)
        {
            response.setContentType("application/rtf"); //$NON-NLS-1$
            fileExt = ".rtf"; //$NON-NLS-1$
        } 
        else if (exportFormat == ReportExportFormat.recordToMSExcel)
        {
            response.setContentType("application/vnd.ms-excel"); //$NON-NLS-1$
            fileExt = ".xls"; //$NON-NLS-1$
        } 
        else if (exportFormat == ReportExportFormat.XML)
        {
            response.setContentType( "application/xml; charset=utf-8"); //$NON-NLS-1$
            fileExt = ".xml" ; //$NON-NLS-1$
        }
        else if (exportFormat == ReportExportFormat.recordToMSExcel2007)
        {
              response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"); //$NON-NLS-1$
              fileExt = ".xlsx"; //$NON-NLS-1$
        }
        else if(exportFormat == ReportExportFormat.text||
              exportFormat == ReportExportFormat.characterSeparatedValues ||
              exportFormat == ReportExportFormat.tabSeparatedText   )
        {
                // Text, CSV and tab-separated output share one content type built from disposition
                // and locale, for example a CSV attachment with Locale.JAPAN gives "text/download;
                // charset=shift_jis"; only the extension differs.
                String contentType = ""; //$NON-NLS-1$
                
                if (exportEvent.isExportAsAttachment())
                {
                    contentType = "text/download"; //$NON-NLS-1$
                }
                else
                {
                    contentType = "text/plain"; //$NON-NLS-1$
                }
                    
                if (Locale.JAPAN.equals(viewerState.getContentLocale()))
                {
                    contentType += "; charset=shift_jis"; //$NON-NLS-1$
                }
                else
                {
                    contentType += "; charset=iso-8859-1"; //$NON-NLS-1$
                }
                response.setContentType(contentType);
                
                if(exportFormat ==  ReportExportFormat.characterSeparatedValues)
                {
                    fileExt = ".csv"; //$NON-NLS-1$
                }
                else if(exportFormat == ReportExportFormat.tabSeparatedText)
                {
                    fileExt = ".ttx"; //$NON-NLS-1$
                }
                else
                {
                    fileExt = ".txt"; //$NON-NLS-1$
                }
        }
        else if (exportFormat == ReportExportFormat.editableRTF)
        {
            response.setContentType("application/rtf"); //$NON-NLS-1$
            fileExt = ".rtf"; //$NON-NLS-1$
        }
        else if (exportFormat == ReportExportFormat.RPTR)
        {
            response.setContentType("application/x-rptr"); //$NON-NLS-1$
            fileExt = ".rptr"; //$NON-NLS-1$
        } 
        else 
        {
            response.setContentType("application/x-rpt"); //$NON-NLS-1$
            fileExt = ".rpt"; //$NON-NLS-1$
        }
        
        //  get report title and pass it via Response header
        String reportTitle = viewerState.getReportSource().getReportTitle();
        // An empty or null report title falls back to the viewer name, so the file name is never
        // just the extension unless the name is also empty.
        if (reportTitle == null || reportTitle.length() == 0)
        {
            //  fall back to the viewer name
            reportTitle = viewerState.getName();
        }
        // The header value is the title plus the extension, for example title "Sales" with an
        // inline PDF gives: inline; filename="Sales.pdf".
        if (exportEvent.isExportAsAttachment())
        {
            response.addHeader(
                "content-disposition", //$NON-NLS-1$
                "attachment; filename=\"" + reportTitle + fileExt + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
            response.addHeader(
                "content-disposition", //$NON-NLS-1$
                "inline; filename=\"" + reportTitle + fileExt + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
            
            
    /**
     * Acknowledges the end of an ActiveX print job with an empty application/x-ack response,
     * marked as rendered so that no other output is produced.
     */
    public void finish(ActiveXPrintFinishedEvent e, ViewerContainer viewerContainer)
    {
       IViewerResponse response = e.getResponse();
       response.setContentType("application/x-ack"); //$NON-NLS-1$
       viewerContainer.setResponseRendered(true);
   }
    
    /**
     * Streams one report page, the one numbered in the event, in the application/x-epf format for
     * the ActiveX print control.
     */
    public void getPage(ActiveXPrintGetPageEvent e, ViewerContainer viewerContainer) throws ReportSDKExceptionBase
    {
        IViewerResponse response = e.getResponse();
        
        // Note: user settings should be applied prior to using state object for any purpose!
        viewerContainer.applyUserDefinedInfos();
                
        // With no report source the content type is set to UTF-8 HTML first, so the error page
        // that follows the thrown exception is read with a known encoding.
        if( !viewerContainer.getStateObject().hasReportSource() )
        {
          //  getPageRequest without reportsource can come from unknown sources,
          //  so we cannot guarantee the response encoding;
          //  we assume that the encoding will be UTF-8
          response.setContentType("text/html; charset=UTF-8"); //$NON-NLS-1$
          WebReportingException.throwWebReportingException(
              "CRSDK00000967", 0, //$NON-NLS-1$
              CrystalReportViewerResourceManager.getString(
                  "Error_NoReportSource", //$NON-NLS-1$
                  viewerContainer.getStateObject().getProductLocale()));
          return;
        }

        PageRequestContext prc = 
            new PageRequestContext(viewerContainer.getStateObject().getRequestContext());
        // The page number comes from the event, not from the viewer's current page as it does in
        // export.
        prc.setPageNumber(e.getPageNumber());
        
        // Get the inputStream using the report source 
        InputStream inputStream;
        try {
                RequestTracer.beginTrace( getClass(), "reportSource.getPage", null); //$NON-NLS-1$
                inputStream = 
                (viewerContainer.getStateObject().getReportSource()).getPage(prc);
        } finally {
                RequestTracer.endTrace( getClass(), "reportSource.getPage", null); //$NON-NLS-1$
        }
        
        // Notify response of the impending use
        response.reset();
        response.setContentType("application/x-epf"); //$NON-NLS-1$
        
        // Stream the page to the response's outputStream.
        e.streamToResponse(inputStream, viewerContainer);
        
        // Set again after streaming, so the response counts as rendered even when the report
        // source returned a null stream and nothing was written.
        viewerContainer.setResponseRendered(true);
    }
    
    /**
     * Retrieves ActiveX Print Control Resources CAB file.
     */
    public void getResourceCab(ActiveXPrintGetResourceCabEvent e,
    		ViewerContainer viewerContainer) throws ReportSDKExceptionBase
    {
        // Both the language code and the servlet context are needed to build the CAB path; if
        // either is null, only an HTML content type is set and the response is not marked
        // rendered.
        IViewerResponse response = e.getResponse();
        String langCode = e.getLanguageCode();
        
        ViewerState state = viewerContainer.getStateObject();
        ServletContext servletContext = state.getContext();
        
        if(langCode != null && servletContext != null)
        {
            // Look for the resource CAB in /WEB-INF/resourcecabs first.
            InputStream inStreamResourceCab = getResourceCabStream(
                  ActxControl_ResourceCab_Folder, langCode, servletContext);

            if (inStreamResourceCab == null)
            {
                //  Fall back to the ActiveXControls folder under the resource prefix.
                String prefix = viewerContainer.getStateObject().getResourcePrefix();
                // Drops everything up to the last "../" but keeps its slash, for example
                // "../../viewer/" becomes "/viewer/" and the lookup is
                // "/viewer/ActiveXControls/PrintControl_res_<lang>.cab".
                int i = prefix.lastIndexOf("../");
                if (i != -1)
                {
                    prefix = prefix.substring(i + 2);
                }
                inStreamResourceCab = getResourceCabStream(prefix
                        + "ActiveXControls/", langCode, servletContext);
            }
            
            // The response is reset and typed as a CAB even if neither lookup found the file;
            // streamToResponse writes nothing for a null stream.
            response.reset();
            response.setContentType(CAB_MIME_TYPE);

            e.streamToResponse(inStreamResourceCab, viewerContainer);
            
           viewerContainer.setResponseRendered(true);
        }
        else
        {
            // We don't know content locale of the htmlresponse's 
            // in this case we assume charset=UTF8
            response.setContentType("text/html; charset=UTF-8"); //$NON-NLS-1$
        }        
    }
    
    /**
     * returns input stream referencing ActiveXPrint Resource cab file corresponding to language code
     */
    private InputStream getResourceCabStream(String folderPath, String langCode, ServletContext context)
    {
        // A code containing a slash, a backslash or ".." gets no lookup, so the built path always
        // stays inside folderPath.
        if (langCode.indexOf('/') != -1 || langCode.indexOf('\\') != -1
                || langCode.indexOf("..") != -1) //$NON-NLS-1$
        {
            return null;
        }
        // Builds folder + prefix + code + ".cab", for example "/WEB-INF/resourcecabs/" and "en"
        // give "/WEB-INF/resourcecabs/PrintControl_res_en.cab"; a missing resource yields null.
        StringBuffer buf = new StringBuffer();
        buf.append(folderPath);
        buf.append(ActxControl_ResourceCab_Name);
        buf.append(langCode);
        buf.append(".cab"); //$NON-NLS-1$
        return context.getResourceAsStream(buf.toString());
    }
    
    /**
     * A null container is ignored; otherwise the state records that this is an AJAX init request
     * and whether the client marked it as a repeat.
     */
    public void setIsAjaxInitRequest(ViewerContainer viewerContainer, AjaxInitRequestEvent initRequestEvent)
    {
        if( viewerContainer != null )
        {
            viewerContainer.getStateObject().setAjaxInitRequest(true);
            viewerContainer.getStateObject().setIsRepeatRequest( initRequestEvent.isRepeatRequest() );
        }
    }

    public void setSelectionFormula(SetSelectionFormulaEvent e, ViewerContainer viewerContainer)
    {
        ViewerState stateObject = viewerContainer.getStateObject();
        // The formula is only stored in the view state here; nothing in this method refreshes or
        // re-renders the report.
        stateObject.setViewTimeSelectionFormula(e.getSelectionFormula());        
    }
    
    public void setReportSource(SetReportSourceEvent e,ViewerContainer viewerContainer) throws ReportSDKExceptionBase 
    {
        IInternalReportSourceFactory factory = e.getReportSoruceFactory();

        // A null factory, or a factory that opens nothing, leaves the current report source and
        // components unchanged.
        IReportSource rs = factory == null ? null : factory.openReportSource();

        if (rs != null)
        {
            ViewerState stateObject = 
                viewerContainer.getStateObject();
            stateObject.setReportSource(rs, true);
            // The product locale follows the new source, so later localized error messages use
            // that source's locale.
            stateObject.setProductLocale(rs.getProductLocale());
            // Components are rebuilt so that they reflect the newly set source.
            viewerContainer.resetComponents();
        }
    }
    
    public void batchExecute(BatchExecuteEvent e, ViewerContainer viewerContainer) throws ReportSDKExceptionBase
    {
        ViewerState state = viewerContainer.getStateObject();
        // Only sets a flag on the state; the batched events themselves are not run here.
        state.setBatchExecuteEvents(true);
    }
}
