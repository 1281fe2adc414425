<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dranetor.report.web.viewer.CrystalReportPartsViewer" %>
<%@ page import="com.dranetor.report.web.viewer.CrystalReportSmartTagInfoParser" %>
<%@ page import="com.dranetor.reports.reportengineinterface.JPEReportSourceFactory" %>
<%@ page import="com.dranetor.sdk.occa.report.partsdefinition.ReportPartNode" %>
<%@ page import="com.dranetor.sdk.occa.report.partsdefinition.ReportPartsDefinition" %>
<%@ page import="com.dranetor.sdk.occa.report.reportsource.IReportSource" %>
<%
    // A smart tag's request (User-Agent crsmarttag) names its report (reportsource), its part (name,
    // datacontext), the parameter values (promptinfo) and the database logons (databaselogoninfo).
    CrystalReportSmartTagInfoParser smartTag = new CrystalReportSmartTagInfoParser();
    smartTag.init(request, application);
    IReportSource reportSource = (IReportSource) session.getAttribute("apiPartsReport");
    if (smartTag.getReportSource() != null && smartTag.getReportSource().length() > 0)
    {
        reportSource = (IReportSource) new JPEReportSourceFactory().createReportSource(smartTag.getReportSource(), request.getLocale());
    }
    else if (reportSource == null)
    {
        reportSource = (IReportSource) new JPEReportSourceFactory().createReportSource("orders_by_region.report", request.getLocale());
        session.setAttribute("apiPartsReport", reportSource);
    }
    CrystalReportPartsViewer viewer = new CrystalReportPartsViewer();
    viewer.setName("ApiPartsViewer");
    viewer.setOwnPage(true);
    viewer.setReportSource(reportSource);
    // The parts: the regions (all of them, "*"); a region drills down to its countries, a country to its orders.
    ReportPartsDefinition parts = new ReportPartsDefinition();
    parts.setDataContext("*");
    ReportPartNode regions = new ReportPartNode();
    regions.setName("GroupName1");
    ReportPartNode countries = new ReportPartNode();
    countries.setName("GroupName2");
    for (String column : new String[] { "order_id", "customer", "order_date", "amount" })
    {
        ReportPartNode orders = new ReportPartNode();
        orders.setName(column);
        countries.getDrillDownPath().add(orders);
    }
    regions.getDrillDownPath().add(countries);
    parts.getReportPartNodes().add(regions);
    viewer.setReportParts(smartTag.getObjectName() != null ? smartTag.getReportParts() : parts);
    if (smartTag.getParameterFields() != null)
        viewer.setParameterFields(smartTag.getParameterFields());
    if (smartTag.getDatabaseLogonInfos() != null)
        viewer.setDatabaseLogonInfos(smartTag.getDatabaseLogonInfos());
    viewer.processHttpRequest(request, response, application, null);
%>
