/*
 * Checks what DashboardManagerTag, its DashboardModuleTag children and DashboardTitleTag write.
 * The manager is expected to show two tabs, Add Modules and Layout and Name, with the tab and
 * panel ids of a tabset named dashboardmanager; its mode picks the active tab, and its modules
 * fill the add tab as rows marked odd and even in turn. The tests also cover escaping, translation
 * of keys from a bundle, RTL layout, and one manager handler rendered twice, where nothing from
 * the first use may show in the second.
 */
package com.cisco.taglib.ui;

import static com.cisco.taglib.ui.TagRunner.count;
import static com.cisco.taglib.ui.TagRunner.join;
import static com.cisco.taglib.ui.TagRunner.output;
import static com.cisco.taglib.ui.TagRunner.page;
import static com.cisco.taglib.ui.TagRunner.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.servlet.jsp.PageContext;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class DashboardManagerTagTest
{
	private final PageContext page = page();
	/**
	 * One handler shared by every call within a test, so the reuse test can render the same
	 * instance twice.
	 */
	private final DashboardManagerTag manager = new DashboardManagerTag();

	/** Renders the manager, reusing its handler as a container may, and returns what this use wrote. */
	private String manager(String mode, String bundle) throws Exception
	{
		// Output from earlier uses stays on the page, so the length before this use marks where
		// this rendering's markup begins.
		int before = output(page).length();
		join(manager, page, null);
		manager.setMode(mode);
		manager.setBundle(bundle);
		manager.setTitle("My \"Dashboard\"");
		manager.setAlterablecolumnlayout("true");
		manager.setReturnlink("/app/index.jsp");
		manager.setSavelink("save()");
		run(manager, () -> {
			// The health module takes its title and description as bundle keys; news reuses the
			// same description key without setDescriptionAsKey.
			DashboardModuleTag keyed = join(new DashboardModuleTag(), page, manager);
			keyed.setId("health");
			keyed.setTitle("health.title");
			keyed.setTitleAsKey("true");
			keyed.setDescription("health.description");
			keyed.setDescriptionAsKey("true");
			run(keyed);
			DashboardModuleTag plain = join(new DashboardModuleTag(), page, manager);
			plain.setId("news");
			plain.setTitle("News");
			plain.setDescription("health.description");
			run(plain);
		});
		return output(page).substring(before);
	}

	@Test
	public void theManagerRendersBothTabsWithModulesInTheAddTab() throws Exception
	{
		String html = manager("add", "testStrings");

		assertTrue(html.contains("<a class=\"cuesLink\" href=\"/app/index.jsp\">Return to Dashboard</a>"));
		assertTrue(html.contains("<span class=\"cuesContentTitle\">Manage Dashboard Modules</span>"));
		// The tab strip must appear once and each panel once, even though a tabset walks its body
		// more than once.
		assertEquals(1, count(html, "<ul class=\"cuesTabs\">"));
		assertTrue(html.contains("<li id=\"dashboardmanager_tab0\" class=\"cuesTabActive\"><a href=\"javascript:void(0)\" onclick=\"return cuesSelectTab('dashboardmanager',0)\">Add Modules</a></li>"
				+ "<li id=\"dashboardmanager_tab1\" class=\"cuesTab\"><a href=\"javascript:void(0)\" onclick=\"return cuesSelectTab('dashboardmanager',1)\">Layout and Name</a></li></ul>"));
		assertEquals(1, count(html, "<div id=\"dashboardmanager_panel0\" class=\"cuesTabPanel\" style=\"display:block;\">"));
		assertEquals(1, count(html, "<div id=\"dashboardmanager_panel1\" class=\"cuesTabPanel\" style=\"display:none;\">"));

		String addTab = html.substring(html.indexOf("dashboardmanager_panel0"), html.indexOf("dashboardmanager_panel1"));
		assertTrue(addTab.contains("<tr class=\"cuesDashboardAddModule cuesDashboardAddModuleOdd\">"));
		assertTrue(addTab.contains("onclick=\"icuesAddDashboardModule('health','Device Health')\""));
		assertTrue(addTab.contains("<span class=\"cuesDashboardAddModuleDescription\">Shows which devices respond.</span>"));
		assertTrue(addTab.contains("<tr class=\"cuesDashboardAddModule cuesDashboardAddModuleEven\">"));
		// only a description said to be a key is translated
		assertTrue(addTab.contains("<span class=\"cuesDashboardAddModuleDescription\">health.description</span>"));

		String editTab = html.substring(html.indexOf("dashboardmanager_panel1"));
		// The title's double quotes come out as &quot; inside the origvalue attribute.
		assertTrue(editTab.contains("origvalue=\"My &quot;Dashboard&quot;\""));
		assertTrue(editTab.contains("id=\"cuesColumnChoices255025\""));
		assertEquals(1, count(html, "<table id=\"cuesDashboardLayoutBoxes\""));
		assertTrue(editTab.contains("title=\"Column 3 Modules\""));
		// The page ends with Save and Cancel buttons that start disabled, then the script that
		// fills in the layout.
		assertTrue(html.endsWith("</div></div></div><br/><button id=\"cuesDashboardManagerSave\" disabled=\"true\" type=\"button\" class=\"cuesButton\" onclick=\"save()\">Save</button>"
				+ "<button id=\"cuesDashboardManagerCancel\" disabled=\"true\" type=\"button\" class=\"cuesButton\" onclick=\"icuesRevertDashboardLayout();\">Cancel</button>"
				+ "<script>icuesPopulateDashboardLayout();</script>"));
	}

	@Test
	public void aModuleEscapesItsIconAndDescription() throws Exception
	{
		// Only icon and description are set on this module, so the test looks at escaping alone.
		join(manager, page, null);
		run(manager, () -> {
			DashboardModuleTag module = join(new DashboardModuleTag(), page, manager);
			module.setIcon("/icons/\"new\".png");
			module.setDescription("Shows <b>new</b> & old devices.");
			run(module);
		});
		String html = output(page);
		assertTrue(html.contains("<img src=\"/icons/&quot;new&quot;.png\" alt=\"\"/>"));
		assertTrue(html.contains("<span class=\"cuesDashboardAddModuleDescription\">Shows &lt;b&gt;new&lt;/b&gt; &amp; old devices.</span>"));
	}

	@Test
	public void theModeChoosesTheActiveTab() throws Exception
	{
		// Mode edit makes the second tab and its panel the active ones, and hides the first.
		String html = manager("edit", "testStrings");
		assertTrue(html.contains("<li id=\"dashboardmanager_tab0\" class=\"cuesTab\">"));
		assertTrue(html.contains("<li id=\"dashboardmanager_tab1\" class=\"cuesTabActive\">"));
		assertTrue(html.contains("<div id=\"dashboardmanager_panel0\" class=\"cuesTabPanel\" style=\"display:none;\">"));
		assertTrue(html.contains("<div id=\"dashboardmanager_panel1\" class=\"cuesTabPanel\" style=\"display:block;\">"));
	}

	@Test
	public void aReusedManagerStartsAfreshAndKeysStayWithoutABundle() throws Exception
	{
		// The first use loads the testStrings bundle; the second names no bundle and prefers
		// Hebrew, so its keys must stay as written and its layout must switch to RTL.
		manager("add", "testStrings");
		((MockHttpServletRequest)page.getRequest()).addPreferredLocale(new java.util.Locale("he"));
		String second = manager("add", "");
		assertTrue(second.contains("onclick=\"icuesAddDashboardModule('health','health.title')\""));
		assertTrue(second.contains("<tr class=\"cuesDashboardAddModule cuesDashboardAddModuleOdd\"><td valign=\"top\" style=\"text-align:center;\"><img src=\"\" alt=\"health.title\"/>"));
		// Still one tab strip, so the reused handler has not kept the tabs of its first use.
		assertEquals(1, count(second, "<ul class=\"cuesTabs\">"));
		assertTrue(second.contains("float:left;"));
		// The RTL suffix on the arrow image follows from the Hebrew locale set before this second
		// use.
		assertTrue(second.contains("/MoveRight12TRTL.gif"));
	}

	@Test
	public void theTitleTranslatesItsKeyAndPutsItsLinksOnTheVirtualRight() throws Exception
	{
		// Three titles in a row: one with a translated key and two links, one under locale ar with
		// a link, and one with nothing else set.
		DashboardTitleTag title = join(new DashboardTitleTag(), page, null);
		title.setText("overview");
		title.setTextaskey("true");
		title.setBundle("testStrings");
		title.setAddlink("/app/manager.jsp?mode=add");
		title.setEditlink("/app/manager.jsp?mode=edit");
		run(title);
		DashboardTitleTag rtl = join(new DashboardTitleTag(), page, null);
		rtl.setText("Plain");
		rtl.setSetLocale("ar");
		rtl.setEditlink("/app/edit");
		run(rtl);
		DashboardTitleTag bare = join(new DashboardTitleTag(), page, null);
		bare.setText("overview");
		run(bare);
		String html = output(page);

		// In an LTR locale the links float right, joined by a pipe, and the key overview comes out
		// as Network Overview from testStrings.
		assertTrue(html.startsWith("<div class=\"cuesNowrap\"><span style=\"margin-top:3px;float:right;\">"
				+ "<a class=\"cuesLink\" href=\"/app/manager.jsp?mode=add\">Add Modules</a><span class=\"cuesLink\"> | </span>"
				+ "<a class=\"cuesLink\" href=\"/app/manager.jsp?mode=edit\">Edit Dashboard</a></span>"
				+ "<span class=\"cuesContentTitle\">Network Overview</span></div>"));
		// Under locale ar the same links are expected to float left instead.
		assertTrue(html.contains("<span style=\"margin-top:3px;float:left;\">"));
		assertTrue(html.endsWith("<div class=\"cuesNowrap\"><span class=\"cuesContentTitle\">overview</span></div>"));
	}
}
