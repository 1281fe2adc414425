<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dranetor.report.web.viewer.GridViewer" %>
<%@ page import="com.dranetor.reports.reportengineinterface.JPEReportSourceFactory" %>
<%@ page import="com.dranetor.sdk.occa.report.data.Fields" %>
<%@ page import="com.dranetor.sdk.occa.report.data.ParameterField" %>
<%@ page import="com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue" %>
<%@ page import="com.dranetor.sdk.occa.report.data.Values" %>
<%@ page import="com.dranetor.sdk.occa.report.reportsource.IReportSource" %>
<html>
<head><title>Grid viewer: Orders by Region</title></head>
<body>
<%
    // The rows of the sample report in a grid, with its group tree, from the amount that the
    // request parameter MinAmount gives (100 when none). The report source is kept in the session.
    IReportSource reportSource = (IReportSource) session.getAttribute("gridReport");
    if (reportSource == null)
    {
        reportSource = (IReportSource) new JPEReportSourceFactory().createReportSource("orders_by_region.report", request.getLocale());
        session.setAttribute("gridReport", reportSource);
    }
    ParameterFieldDiscreteValue minAmount = new ParameterFieldDiscreteValue();
    minAmount.setValue(request.getParameter("MinAmount") == null ? "100" : request.getParameter("MinAmount"));
    ParameterField parameter = new ParameterField();
    parameter.setName("MinAmount");
    parameter.setReportName("");
    parameter.setCurrentValues(new Values());
    parameter.getCurrentValues().add(minAmount);
    Fields parameters = new Fields();
    parameters.add(parameter);

    GridViewer grid = new GridViewer();
    grid.setName("GridViewer");
    grid.setReportSource(reportSource);
    grid.setParameterFields(parameters);
    grid.setPageSize(10);
    grid.processHttpRequest(request, response, application, out);
%>
</body>
</html>
