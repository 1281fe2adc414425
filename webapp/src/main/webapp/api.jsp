<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dranetor.report.web.viewer.CrystalReportViewer" %>
<%@ page import="com.dranetor.report.web.viewer.IInternalAPI" %>
<%@ page import="com.dranetor.reports.reportengineinterface.JPEReportSourceFactory" %>
<%@ page import="com.dranetor.sdk.occa.report.reportsource.IReportSource" %>
<%
    // The report source is opened once per session and kept there for the viewer's later requests.
    IReportSource reportSource = (IReportSource) session.getAttribute("apiReport");
    if (reportSource == null)
    {
        reportSource = (IReportSource) new JPEReportSourceFactory().createReportSource("orders_by_region.report", request.getLocale());
        session.setAttribute("apiReport", reportSource);
    }
    CrystalReportViewer viewer = new CrystalReportViewer();
    viewer.setName("ApiViewer");
    viewer.setOwnPage(true);
    viewer.setReportSource(reportSource);
    // api.jsp?tabs=true: a drill-down opens a view of its own in the report album (the internal API's tab navigation)
    if ("true".equals(request.getParameter("tabs")))
        ((IInternalAPI) viewer.getInternal()).setUseTabsNavigation(true);
    viewer.processHttpRequest(request, response, application, null);
%>
