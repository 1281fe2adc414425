<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dranetor.reports.reportengineinterface.JPEReportSourceFactory" %>
<%@ page import="com.dranetor.sdk.occa.report.data.FieldValueType" %>
<%@ page import="com.dranetor.sdk.occa.report.data.Fields" %>
<%@ page import="com.dranetor.sdk.occa.report.data.ParameterField" %>
<%@ page import="com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue" %>
<%@ page import="com.dranetor.sdk.occa.report.data.Values" %>
<%@ page import="com.dranetor.sdk.occa.report.reportsource.IReportSource" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="/report-viewer-jsf" prefix="crv" %>
<%
    // The report source and the parameter value are made once per session; the component reads them
    // through its value bindings.
    if (session.getAttribute("jsfReport") == null)
    {
        IReportSource reportSource = (IReportSource) new JPEReportSourceFactory().createReportSource("orders_by_region.report", request.getLocale());
        session.setAttribute("jsfReport", reportSource);

        // the value of the report's parameter, handed to the component as its parameter fields
        ParameterFieldDiscreteValue minAmount = new ParameterFieldDiscreteValue();
        minAmount.setValue(Double.valueOf(100));
        Values values = new Values();
        values.add(minAmount);
        ParameterField field = new ParameterField();
        field.setName("MinAmount");
        field.setType(FieldValueType.currencyField);
        field.setCurrentValues(values);
        Fields parameterFields = new Fields();
        parameterFields.add(field);
        session.setAttribute("jsfParameters", parameterFields);
    }
%>
<html>
<head><title>Orders by Region (JSF)</title></head>
<body>
<f:view>
    <h:form id="viewerForm">
        <crv:viewer id="viewer" viewerName="JsfViewer" reportSource="#{sessionScope.jsfReport}"
                    parameterFields="#{sessionScope.jsfParameters}" />
    </h:form>
</f:view>
</body>
</html>
