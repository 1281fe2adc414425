package com.torvevia.report.web.event;

import com.torvevia.report.web.component.IViewerResponse;
import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * An event fired when the export button is pressed on the <code>ReportViewerComponent</code>.
 */
public class ExportEvent extends ViewerResponseEvent
{   
    /**
     * A  flag indicating if the output stream should be sent to the client
     * as an attachment or if it should be displayed in the browser.     */
    private boolean m_isExportAsAttachment = true;

    /**
     * The report export options.     */
    private ExportOptions m_exportOptions = null;
    
    /**
     * Creates the export event, served as an attachment.
     * 
     * @param source
     *            the object that the event originates from. This object is
     *            typically the component that the request originated from.
     * @param response
     *            An IViewerResponse containing response capabilities.
     * @param exportOptions
     *            the export options.
     */
    public ExportEvent(Object source, IViewerResponse response, ExportOptions exportOptions)
    {
    	this(source, response, exportOptions, true);
    }
    
    /**
     * Creates the export event.
     * 
     * @param source
     *            the object that the event originates from. This object is
     *            typically the component that the request originated from.
     * @param response
     *            An IViewerResponse containing response capabilities.
     * @param exportOptions
     *            the export options.
     * @param isExportAsAttachment
     *            whether the export stream is served as an attachment.
     */
    public ExportEvent(Object source, IViewerResponse response, ExportOptions exportOptions, boolean isExportAsAttachment)
    {
        super(source, response);
        m_exportOptions = exportOptions;
        m_isExportAsAttachment = isExportAsAttachment;
    }
    
    /**
     * Gets the export options of this event.
     * 
     * @return the export options.
     */
    public ExportOptions getExportOptions()
    {
    	return m_exportOptions;
    }
    
    /**
     * Sets the export options to have an event specific export format and related options.
     * 
     * @param exportOptions Export options.
     * 
     * @see com.dranetor.sdk.occa.report.exportoptions.ExportOptions
     */
    public void setExportOptions(ExportOptions exportOptions)
    {
        m_exportOptions = exportOptions;
    }
    
    /**
     * Gets whether this export button was defined to have its stream served as an attachment or not.
     * 
     * @return Returns a boolean value indicating whether the export stream is set as attachment or not.
     */
    public boolean isExportAsAttachment()
    {
        return m_isExportAsAttachment;
    }
    
    /**
     * Sets whether this export event should be served as an attachment or not.
     * 
     * @param newIsExportAsAttachmentFlag New isExportAsAttachment flag.
     */
    public void setIsExportAsAttachment(boolean newIsExportAsAttachmentFlag)
    {
    	m_isExportAsAttachment = newIsExportAsAttachmentFlag;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerResponseEvent#toString()
     */
    @Override
    public String toString()
    {
    	String exportFormatString = null;
    	
    	boolean isRange = false;
    	String startPage = null;
    	String endPage = null;
    	    	
		if (m_exportOptions != null)
		{
			exportFormatString = m_exportOptions.getExportFormatType().toString();
			
			if (m_exportOptions.getFormatOptions() instanceof IPageBasedExportFormatOptions)
			{
				IPageBasedExportFormatOptions formatOptions = (IPageBasedExportFormatOptions) m_exportOptions.getFormatOptions();
				startPage = Integer.toString(formatOptions.getStartPageNumber());
				endPage = Integer.toString(formatOptions.getEndPageNumber());
				
				if (!startPage.equals(endPage))
				{
					isRange = true;
				}
			}
		}
    	
		StringBuffer sb = new StringBuffer();
		sb.append("tb");
		sb.append("=");
		sb.append("crexport");

		if (exportFormatString != null)
		{
			sb.append("&");
			sb.append("text");
			sb.append("=");
			sb.append(exportFormatString);
		}
		
		sb.append("&");
		sb.append("range");
		sb.append("=");
		sb.append(isRange);

		if (isRange)
		{
			sb.append("&");
			sb.append("from");
			sb.append("=");
			sb.append(startPage);
			sb.append("&");
			sb.append("to");
			sb.append("=");
			sb.append(endPage);
		}
		
		
        sb.append("&");
        sb.append("asAtth");
        sb.append("=");
        sb.append(m_isExportAsAttachment);
        
		return sb.toString();
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.report.web.event.ViewerEvent#isAppropriateListener(java.util.EventListener)
     */
    @Override
    public boolean isAppropriateListener(EventListener eventListener)
    {
        return eventListener instanceof IExportListener;
    }

    /* (non-Javadoc)
     * @see com.dranetor.report.web.event.ViewerEvent#processListener(java.util.EventListener, com.dranetor.report.web.component.ViewerContainer)
     */
    @Override
    public void processListener(EventListener eventListener, ViewerContainer viewerContainer) throws ReportSDKExceptionBase 
    {
        ((IExportListener)eventListener).export(this,viewerContainer);
    }
}
