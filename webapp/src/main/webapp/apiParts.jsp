<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dranetor.report.web.viewer.CrystalReportPartsViewer" %>
<%@ page import="com.dranetor.reports.reportengineinterface.JPEReportSourceFactory" %>
<%@ page import="com.dranetor.sdk.occa.report.reportsource.IReportSource" %>
<%
    IReportSource reportSource = (IReportSource) session.getAttribute("apiPartsReport");
    if (reportSource == null)
    {
        reportSource = (IReportSource) new JPEReportSourceFactory().createReportSource("orders_by_region.report", request.getLocale());
        session.setAttribute("apiPartsReport", reportSource);
    }
    CrystalReportPartsViewer viewer = new CrystalReportPartsViewer();
    viewer.setName("ApiPartsViewer");
    viewer.setOwnPage(true);
    viewer.setReportSource(reportSource);
    viewer.processHttpRequest(request, response, application, null);
%>
