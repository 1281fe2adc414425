package com.dranetor.report.web.viewer;

import com.torvevia.report.web.WorkflowController;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.event.ExportEvent;
import com.torvevia.report.web.viewer.JSPViewerResponse;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.Writer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportExportControl extends ReportServerControl 
{
	/**
	 * Field m_expOpt.
	 */
	private ExportOptions m_expOpt = null;
	/**
	 * Field m_bExportAsAttachment.
	 */
	boolean m_bExportAsAttachment = false;

	/**
	 * Constructor for ReportExportControl.
	 */
	public ReportExportControl() 
	{
		super();
		init();
	}

	private void init() 
	{
		setOwnPage(true);
		setEnableLogonPrompt(true);
		setEnableParameterPrompt(true);
	}

	/**
	 * Constructor for ReportExportControl.
	 * @param container ViewerContainer
	 * @param wc WorkflowController
	 */
	ReportExportControl(ViewerContainer container, WorkflowController wc) {
		super(container, wc);
		init();
	}

	/**
	 * Method setExportOptions.
	 * @param expOpt ExportOptions
	 */
	public void setExportOptions(ExportOptions expOpt) {
		m_expOpt = expOpt;
	}
	/**
	 * Method setExportAsAttachment.
	 * @param bAsAttachment boolean
	 */
	public void setExportAsAttachment(boolean bAsAttachment) {
		m_bExportAsAttachment = bAsAttachment;
	}
	/**
	 * Method _processHttpRequest.
	 * @param req HttpServletRequest
	 * @param res HttpServletResponse
	 * @param sc ServletContext
	 * @param out Writer
	 * @throws ReportSDKExceptionBase
	 */
	@Override
	protected void _processHttpRequest(
		HttpServletRequest req,
		HttpServletResponse res,
		ServletContext sc,
		Writer out)
		throws ReportSDKExceptionBase 
	{
		ExportEvent evt = new ExportEvent(this, new JSPViewerResponse(res), m_expOpt);
		evt.setIsExportAsAttachment(m_bExportAsAttachment);
		getContainer().queueEvent(evt);
		getContainer().getStateObject().setProcessingIndicatorDelay(0);
		super._processHttpRequest(req,res,sc,out);
	}
}
