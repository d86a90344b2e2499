<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:ui-taglib:002" prefix="ui" %>
<% if (request.getParameter("version") != null) session.setAttribute("cuesStyleVersion", request.getParameter("version")); %>
<!DOCTYPE html>
<html>
<head><title>Part 002_ui example: dashboard manager</title></head>
<body>
<ui:dashboardmanager title="My Dashboard" mode="<%= request.getParameter(\"mode\") == null ? \"add\" : request.getParameter(\"mode\") %>"
		bundle="exampleStrings" alterablecolumnlayout="true" returnlink="index.jsp" savelink="alert('saved')">
	<ui:dashboardmodule id="health" title="module.health.title" titleAsKey="true" description="module.health.description" descriptionAsKey="true"/>
	<ui:dashboardmodule id="news" title="Network News" description="What changed in the network today."/>
	<ui:dashboardmodule id="alarms" title="Alarms" description="The alarms that are still open."/>
</ui:dashboardmanager>
</body>
</html>
