<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, example.Device" %>
<%@ taglib uri="urn:ui-taglib:001" prefix="ui" %>
<%
	request.setAttribute("devices", Arrays.asList(new Device("core-router", "FOX1001", "Lab"),
		new Device("edge-switch", "FOX1002", "Lab"), new Device("wan-router", "FOX1003", "Branch")));
	request.setAttribute("site", new Device.Site());
	request.setAttribute("assigned", Arrays.asList(new Device("lab-firewall", "FOX1004", "Lab")));
%>
<!DOCTYPE html>
<html>
<head><title>Part 001_ui example</title></head>
<body>
<ui:dashboard numcolumns="2">
	<ui:dashboardpane id="overview" title="Network Overview" column="1" span="2">Three devices are monitored.</ui:dashboardpane>
	<ui:dashboardpane id="alarms" title="alarms" titleaskey="true" bundle="exampleStrings" column="1">No alarms.</ui:dashboardpane>
	<ui:dashboardpane id="health" title="Health" column="2" status="One device unreachable" statuslevel="critical">Two of three devices respond.</ui:dashboardpane>
</ui:dashboard>

<h3>Devices</h3>
<ui:multicolumnlistbox id="devicelist" beanid="devices" size="4" reorderable="true">
	<ui:multicolumnlistboxfield text="Name" field="name" width="140" valueid="serial"/>
	<ui:multicolumnlistboxfield text="Serial" field="serial" width="100"/>
	<ui:multicolumnlistboxfield text="Location" field="location" width="100"/>
</ui:multicolumnlistbox>

<h3>Branch devices</h3>
<ui:multicolumnlistbox id="sitelist" beanid="site" propertyid="devices" size="3">
	<ui:multicolumnlistboxfield text="Name" field="name" width="140"/>
	<ui:multicolumnlistboxfield text="Serial" field="serial" width="100"/>
</ui:multicolumnlistbox>

<h3>Assign devices</h3>
<ui:transferbox id="assign">
	<ui:multicolumnlistbox id="available" beanid="devices" size="4">
		<ui:multicolumnlistboxfield text="Name" field="name" width="140" valueid="serial"/>
		<ui:multicolumnlistboxfield text="Location" field="location" width="100"/>
	</ui:multicolumnlistbox>
	<ui:multicolumnlistbox id="chosen" beanid="assigned" size="4">
		<ui:multicolumnlistboxfield text="Name" field="name" width="140" valueid="serial"/>
		<ui:multicolumnlistboxfield text="Location" field="location" width="100"/>
	</ui:multicolumnlistbox>
</ui:transferbox>
</body>
</html>
