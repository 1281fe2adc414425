<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/report-viewer" prefix="viewer" %>
<viewer:viewer viewerName="CustomerViewer" reportSourceType="reportingComponent" reportSourceVar="customerReport" isOwnPage="true">
    <viewer:report reportName="customer_list.report" />
</viewer:viewer>
