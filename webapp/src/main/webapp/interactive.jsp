<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dranetor.report.web.viewer.CrystalReportInteractiveViewer" %>
<%@ page import="com.dranetor.reports.reportengineinterface.JPEReportSourceFactory" %>
<%@ page import="com.dranetor.sdk.occa.report.data.Fields" %>
<%@ page import="com.dranetor.sdk.occa.report.data.ParameterField" %>
<%@ page import="com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue" %>
<%@ page import="com.dranetor.sdk.occa.report.data.Values" %>
<%@ page import="com.dranetor.sdk.occa.report.reportsource.IReportSource" %>
<html>
<head><title>Interactive viewer: Orders by Region</title></head>
<body>
<%
    // The sample report in the interactive viewer (header, toolbar, group tree and page), from the
    // amount that the request parameter MinAmount gives (100 when none). The report source is
    // kept in the session.
    IReportSource reportSource = (IReportSource) session.getAttribute("interactiveReport");
    if (reportSource == null)
    {
        reportSource = (IReportSource) new JPEReportSourceFactory().createReportSource("orders_by_region.report", request.getLocale());
        session.setAttribute("interactiveReport", reportSource);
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

    CrystalReportInteractiveViewer viewer = new CrystalReportInteractiveViewer();
    viewer.setName("InteractiveViewer");
    viewer.setOwnPage(false);
    viewer.setReportSource(reportSource);
    viewer.setParameterFields(parameters);
    viewer.setPageTitle("Orders by Region");
    viewer.processHttpRequest(request, response, application, out);
%>
</body>
</html>
