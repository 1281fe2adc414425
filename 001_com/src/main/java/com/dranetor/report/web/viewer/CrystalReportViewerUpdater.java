/*
 * Configures a viewer control for update requests: both constructors switch the container to the
 * UPDATE layout and enable parameter prompting. Each request builds a fresh ViewerRenderer and
 * passes the request, response, context, writer and container to the workflow controller's
 * asynchronous lifecycle.
 */
package com.dranetor.report.web.viewer;

import com.torvevia.report.web.WorkflowController;
import com.torvevia.report.web.component.CrViewerLayoutEnum;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.render.ViewerRenderer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.Writer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Encapsulates event processing information.  Uses the update layout and
 * processes requests through the asynchronous lifecycle of the workflow controller.
 */
public class CrystalReportViewerUpdater extends ReportServerControl
{
    public CrystalReportViewerUpdater()
    {
        this.getContainer().setLayout(CrViewerLayoutEnum.UPDATE);
        this.setEnableParameterPrompt(true);
        this.setEnableLogonPrompt(true);
    }

    /**
     * Reuses a given container and workflow controller through the superclass; unlike the
     * no-argument constructor, it does not enable the logon prompt.
     */
    public CrystalReportViewerUpdater(ViewerContainer container, WorkflowController workflowController)
    {
        super(container, workflowController);
        this.getContainer().setLayout(CrViewerLayoutEnum.UPDATE);
        this.setEnableParameterPrompt(true);
    }

    protected void _processHttpRequest(HttpServletRequest request, HttpServletResponse response, ServletContext context, Writer out)
     throws ReportSDKExceptionBase
    {
        ViewerRenderer viewerRenderer = new ViewerRenderer();
        // Component properties are initialized before the lifecycle call, on each request, and
        // each request gets a new renderer.
        initComponentsProperties();
        getWorkflowController().doAsyncLifecycle(request, response, context, out, getContainer(), viewerRenderer);
    }
}
