<%@ page import="com.dranetor.report.web.viewer.ReportExportControl" %>
<%@ page import="com.dranetor.reports.reportengineinterface.JPEReportSourceFactory" %>
<%@ page import="com.dranetor.sdk.occa.report.data.Fields" %>
<%@ page import="com.dranetor.sdk.occa.report.data.ParameterField" %>
<%@ page import="com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue" %>
<%@ page import="com.dranetor.sdk.occa.report.data.Values" %>
<%@ page import="com.dranetor.sdk.occa.report.exportoptions.ExportOptions" %>
<%@ page import="com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat" %>
<%@ page import="com.dranetor.sdk.occa.report.reportsource.IReportSource" %>
<%
    // Exports the sample report in the format given by the parameter "format" (PDF when none), with
    // the report parameter MinAmount given by the request parameter "MinAmount" (the control prompts
    // for it when there is none).
    IReportSource reportSource = (IReportSource) new JPEReportSourceFactory().createReportSource("orders_by_region.report", request.getLocale());
    String format = request.getParameter("format");
    ExportOptions options = new ExportOptions();
    options.setExportFormatType(format == null ? ReportExportFormat.PDF : ReportExportFormat.from_string(format));
    ReportExportControl exportControl = new ReportExportControl();
    exportControl.setName("Export");
    exportControl.setReportSource(reportSource);
    exportControl.setExportOptions(options);
    exportControl.setExportAsAttachment(true);
    if (request.getParameter("MinAmount") != null)
    {
        ParameterFieldDiscreteValue minAmount = new ParameterFieldDiscreteValue();
        minAmount.setValue(request.getParameter("MinAmount"));
        ParameterField parameter = new ParameterField();
        parameter.setName("MinAmount");
        parameter.setReportName("");
        parameter.setCurrentValues(new Values());
        parameter.getCurrentValues().add(minAmount);
        Fields parameters = new Fields();
        parameters.add(parameter);
        exportControl.setParameterFields(parameters);
    }
    exportControl.processHttpRequest(request, response, application, null);
%>
