<%@ page import="com.dranetor.report.web.viewer.ReportExportControl" %>
<%@ page import="com.dranetor.reports.reportengineinterface.JPEReportSourceFactory" %>
<%@ page import="com.dranetor.sdk.occa.report.exportoptions.ExportOptions" %>
<%@ page import="com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat" %>
<%@ page import="com.dranetor.sdk.occa.report.reportsource.IReportSource" %>
<%
    // Exports the sample report in the format given by the parameter "format" (PDF when none).
    IReportSource reportSource = (IReportSource) new JPEReportSourceFactory().createReportSource("orders_by_region.report", request.getLocale());
    String format = request.getParameter("format");
    ExportOptions options = new ExportOptions();
    options.setExportFormatType(format == null ? ReportExportFormat.PDF : ReportExportFormat.from_string(format));
    ReportExportControl exportControl = new ReportExportControl();
    exportControl.setName("Export");
    exportControl.setReportSource(reportSource);
    exportControl.setExportOptions(options);
    exportControl.setExportAsAttachment(true);
    exportControl.processHttpRequest(request, response, application, null);
%>
