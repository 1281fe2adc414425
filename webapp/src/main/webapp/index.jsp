<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Report viewer samples</title></head>
<body>
<h1>Report viewer samples</h1>
<ul>
    <li><a href="viewer.jsp">Viewer tag: Orders by Region (parameter, groups)</a></li>
    <li><a href="logon.jsp">Viewer tag: Customer List (database logon)</a></li>
    <li><a href="partsViewer.jsp">Parts viewer tag</a></li>
    <li><a href="api.jsp">Java API: CrystalReportViewer</a></li>
    <li><a href="apiParts.jsp">Java API: CrystalReportPartsViewer</a></li>
    <li><a href="export.jsp">Java API: ReportExportControl</a></li>
    <li><a href="remote.html">Remote viewer (seed script, managed report)</a></li>
    <li><a href="faces/jsf.jsp">JSF component</a></li>
    <li><a href="grid.jsp">Java API: GridViewer</a></li>
    <li><a href="interactive.jsp">Java API: CrystalReportInteractiveViewer</a></li>
    <li><a href="booleanSearch.jsp">Java API: BooleanSearchControl (in the interactive viewer)</a></li>
</ul>
</body>
</html>
