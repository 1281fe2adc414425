<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dranetor.report.web.viewer.CrystalReportInteractiveViewer" %>
<%@ page import="com.dranetor.reports.reportengineinterface.JPEReportSourceFactory" %>
<%@ page import="com.dranetor.sdk.occa.report.data.Fields" %>
<%@ page import="com.dranetor.sdk.occa.report.data.ParameterField" %>
<%@ page import="com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue" %>
<%@ page import="com.dranetor.sdk.occa.report.data.Values" %>
<%@ page import="com.dranetor.sdk.occa.report.reportsource.IReportSource" %>
<html>
<head><title>Boolean search: Orders by Region</title></head>
<body>
<%
    // The boolean search of the interactive viewer on the sample report: the orders that the
    // formula of the request parameter "formula" selects ({amount} > 1000 when none), shown with
    // the fields of the request parameter "fields" (customer, country and amount when none,
    // separated by commas), above the report's page. The report source is kept in the session.
    IReportSource reportSource = (IReportSource) session.getAttribute("searchReport");
    if (reportSource == null)
    {
        reportSource = (IReportSource) new JPEReportSourceFactory().createReportSource("orders_by_region.report", request.getLocale());
        session.setAttribute("searchReport", reportSource);
    }
    ParameterFieldDiscreteValue minAmount = new ParameterFieldDiscreteValue();
    minAmount.setValue("0");
    ParameterField parameter = new ParameterField();
    parameter.setName("MinAmount");
    parameter.setReportName("");
    parameter.setCurrentValues(new Values());
    parameter.getCurrentValues().add(minAmount);
    Fields parameters = new Fields();
    parameters.add(parameter);

    String formula = request.getParameter("formula") == null ? "{amount} > 1000" : request.getParameter("formula");
    String fields = request.getParameter("fields") == null ? "customer,country,amount" : request.getParameter("fields");

    CrystalReportInteractiveViewer viewer = new CrystalReportInteractiveViewer();
    viewer.setName("SearchViewer");
    viewer.setOwnPage(false);
    viewer.setReportSource(reportSource);
    viewer.setParameterFields(parameters);
    viewer.setPageTitle("Orders by Region: boolean search");
    if (request.getParameter("CRVEventTarget") == null)
    {
        // the search given to the page; later requests keep the one the user made
        viewer.setAdvSearchFormula(formula);
        viewer.setAdvSearchShowFields(fields.split(","));
    }
    viewer.processHttpRequest(request, response, application, out);
%>
</body>
</html>
