<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/report-viewer" prefix="viewer" %>
<viewer:partsViewer viewerName="OrdersParts" reportSourceType="reportingComponent" reportSourceVar="ordersPartsReport" isOwnPage="true">
    <viewer:report reportName="orders_by_region.report" />
</viewer:partsViewer>
