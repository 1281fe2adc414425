<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/report-viewer" prefix="viewer" %>
<viewer:viewer viewerName="OrdersViewer" reportSourceType="reportingComponent" reportSourceVar="ordersReport" isOwnPage="true"
    displayToolbarRefreshButton="true">
    <viewer:report reportName="orders_by_region.report" />
</viewer:viewer>
