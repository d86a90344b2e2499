<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:ui-taglib:002" prefix="ui" %>
<% if (request.getParameter("version") != null) session.setAttribute("cuesStyleVersion", request.getParameter("version")); %>
<!DOCTYPE html>
<html>
<head><title>Part 002_ui example</title></head>
<body>
<ui:pageheader title="Operations Center" subtitle="Example" navlink="location=document.getElementById('cuesHeaderNavLink').value"
		logoutlink="index.jsp?logout=true" aboutlink="index.jsp?about=true" helplink="index.jsp?help=true">
	<ui:pageheadernavitem text="Dashboard" value="index.jsp"/>
	<ui:pageheadernavitem text="Manage Dashboard" value="manager.jsp"/>
	<ui:pageheaderlink text="Preferences" href="index.jsp?preferences=true"/>
</ui:pageheader>

<ui:dashboardtitle text="My Dashboard" addlink="manager.jsp?mode=add" editlink="manager.jsp?mode=edit"/>
<ui:dashboard numcolumns="2" columnlayout="70-30">
	<ui:dashboardpane id="news" title="Network News" column="1" rss="index.jsp?rss=true">Two devices were added today.</ui:dashboardpane>
	<ui:dashboardpane id="health" title="Health" column="2" status="One device unreachable" statuslevel="critical">Two of three devices respond.</ui:dashboardpane>
</ui:dashboard>

<p>From <input type="text" id="from"/><ui:datepicker id="fromPicker" onclick="cuesShowDatePicker('from')"/>
to <input type="text" id="to" onfocus="cuesShowDatePicker('to')"/><ui:datepicker id="toPicker" model="true"/></p>

<ui:drawers bundle="exampleStrings">
	<ui:drawer id="listdrawer" mode="list">
		<ui:draweritem text="Devices" onclick="index.jsp?devices=true">
			<ui:draweritem text="Routers" onclick="index.jsp?routers=true" default="true"/>
		</ui:draweritem>
		<ui:draweritem text="drawer.reports" textaskey="true" tooltip="drawer.reports.tip" tooltipaskey="true" onclick="index.jsp?reports=true"/>
	</ui:drawer>
	<ui:drawer id="treedrawer" mode="tree">
		<ui:draweritem text="Devices">
			<ui:draweritem text="Routers" onclick="index.jsp?routers=true"/>
		</ui:draweritem>
<%	// a branch written flat: each item says whether it is a leaf and how many open entries end with it
	String[] sites = { "Sites", "Lab", "Branch" };
	boolean[] leaves = { false, true, true };
	int[] closes = { 0, 1, 2 };
	for (int i = 0; i < sites.length; i++) { %>
		<ui:treedata leaf="<%= leaves[i] %>" closes="<%= closes[i] %>"><ui:draweritem text="<%= sites[i] %>"/></ui:treedata>
<%	} %>
	</ui:drawer>
	<ui:drawer id="xmldrawer" mode="xml">
		<ui:draweritem text="Devices" onclick="index.jsp?devices=true">
			<ui:draweritem text="Switches" onclick="index.jsp?switches=true"/>
		</ui:draweritem>
		<ui:draweritem text="drawer.reports" textaskey="true" onclick="index.jsp?reports=true"/>
	</ui:drawer>
</ui:drawers>
</body>
</html>
