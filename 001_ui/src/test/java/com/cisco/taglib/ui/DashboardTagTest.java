/*
 * Checks the HTML that DashboardTag and its nested DashboardPaneTag children write to a shared
 * mock page. Each test sets up a dashboard and runs it with a body that creates and runs its panes
 * in order, then reads the whole page output and looks for fragments of it. The style version
 * stored in the session changes the pane markup: the tests expect status labels, a Remove image
 * and drag handles under version 61, and togglers, Close Pane images and a gradient status bar
 * under version 50. Column and span numbers decide which panes share a row, how wide each cell is
 * and where empty cells go.
 */
package com.cisco.taglib.ui;

import static com.cisco.taglib.ui.TagRunner.count;
import static com.cisco.taglib.ui.TagRunner.join;
import static com.cisco.taglib.ui.TagRunner.output;
import static com.cisco.taglib.ui.TagRunner.page;
import static com.cisco.taglib.ui.TagRunner.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.servlet.jsp.PageContext;

import org.junit.Test;

public class DashboardTagTest
{
	private final PageContext page = page();

	/**
	 * Each pane's title is its id plus " title", which the link text asserted for the wide pane
	 * depends on; column and span are passed as strings, as a page would pass them.
	 */
	private DashboardPaneTag pane(DashboardTag dashboard, String id, String column, String span)
	{
		DashboardPaneTag pane = join(new DashboardPaneTag(), page, dashboard);
		pane.setId(id);
		pane.setTitle(id + " title");
		pane.setColumn(column);
		pane.setSpan(span);
		return pane;
	}

	@Test
	public void panesFillTheColumnsWithTitlesStatusAndActions() throws Exception
	{
		// Version 61 is the one under which the assertions below expect the status label, the
		// Remove image and the drag handle class.
		page.getSession().setAttribute(CuesSkin.STYLE_VERSION_ATTRIBUTE, "61");
		DashboardTag dashboard = join(new DashboardTag(), page, null);
		dashboard.setNumcolumns("2");
		// Dnd set to true is what the drag handle class and the mouse-over handler asserted below
		// go with.
		dashboard.setDnd("true");
		run(dashboard, () -> {
			DashboardPaneTag wide = pane(dashboard, "wide", "1", "2");
			wide.setOnclick("/app/details");
			wide.setTarget("_blank");
			run(wide, () -> page.getOut().write("WIDE BODY"));
			DashboardPaneTag keyed = pane(dashboard, "keyed", "1", "1");
			keyed.setTitle("alarms");
			keyed.setTitleaskey("true");
			keyed.setBundle("paneStrings");
			keyed.setHelpaction("javascript:help()");
			run(keyed);
			DashboardPaneTag status = pane(dashboard, "status", "2", "1");
			status.setStatus("3 devices down");
			status.setStatuslevel("critical");
			status.setStatusicon("/app/critical.gif");
			run(status);
		});
		String html = output(page);

		assertTrue(html.contains("<table id=\"cuesDashboard\""));
		assertTrue(html.contains("onmouseover=\"return cuesPaneOver(event, false, this)\""));
		// With two dashboard columns the table has six grid columns, so a one-column pane spans 3
		// of them and the two-column wide pane spans all 6, as the colspan checks below show.
		assertEquals(6, count(html, "<col width=\"16.0%\"/>"));
		assertTrue(html.contains("<tr><td valign=\"top\" class=\"cuesDashboardCell\"  colspan=\"6\"><div id=\"wide_pane\""));
		assertTrue(html.contains("<a target=\"_blank\" href=\"/app/details\">wide title</a>"));
		assertTrue(html.contains("WIDE BODY"));
		// the narrower pane starts a new row, the next column sits beside it
		assertTrue(html.contains("</td></tr><tr><td valign=\"top\" class=\"cuesDashboardCell\"  colspan=\"3\"><div id=\"keyed_pane\""));
		assertTrue(html.contains("<span>Active Alarms</span>"));
		// The help image is expected under the context path /app and the image folder cues_images.
		assertTrue(html.contains("src=\"/app/cues_images/PaneHelp.gif\" alt=\"Help\""));
		assertTrue(html.contains("</td><td valign=\"top\" class=\"cuesDashboardCell\"  colspan=\"3\"><div id=\"status_pane\""));
		assertTrue(html.contains("class=\"cuesDashboardPaneStatus cuesDashboardPaneCriticalStatus\""));
		assertTrue(html.contains("<span class=\"cuesDashboardPaneStatusLabel\">Status:&nbsp;</span><img alt=\"Status\" title=\"Status\" src=\"/app/critical.gif\"/>3 devices down"));
		assertTrue(html.contains("alt=\"Remove\""));
		assertTrue(html.contains("class=\"cuesDashboardPaneDND\""));
		assertTrue(html.endsWith("</table><div id=\"cuesDashboardPaneMover\">&nbsp;</div>"));
	}

	@Test
	public void olderStyleVersionsDrawTheTogglerAndCloseImages() throws Exception
	{
		// Version 50 should give the older markup: a collapse toggler and a Close Pane image, a
		// gradient status bar with no label, and no edit image even though an edit action is set.
		page.getSession().setAttribute(CuesSkin.STYLE_VERSION_ATTRIBUTE, "50");
		DashboardTag dashboard = join(new DashboardTag(), page, null);
		run(dashboard, () -> {
			DashboardPaneTag pane = pane(dashboard, "old", "1", "1");
			pane.setEditaction("javascript:edit()");
			pane.setStatus("fine");
			run(pane);
		});
		String html = output(page);
		assertTrue(html.contains("<img id=\"oldToggler\" onclick=\"cuesTogglePane(this,'old')\" src=\"/app/cues_images/PaneCollapse.gif\""));
		assertTrue(html.contains("src=\"/app/cues_images/PaneRemove.gif\" alt=\"Close Pane\""));
		assertTrue(html.contains("/PaneStatusGradient.gif"));
		assertFalse(html.contains("PaneEdit.gif"));
		assertFalse(html.contains("cuesDrawnShape"));
		assertFalse(html.contains("cuesDashboardPaneStatusLabel"));
	}

	@Test
	public void panesAreClampedToTheDashboardAndGapsGetEmptyCells() throws Exception
	{
		DashboardTag dashboard = join(new DashboardTag(), page, null);
		// Three dashboard columns give each column colspan 2 of the six grid columns.
		dashboard.setNumcolumns("3");
		run(dashboard, () -> {
			// The panes come out of column order on purpose, first 1, then 3, then back to 2.
			run(pane(dashboard, "first", "1", "1"));
			run(pane(dashboard, "third", "3", "3"));
			run(pane(dashboard, "back", "2", "1"));
		});
		String html = output(page);
		// column 3 after a one-column pane in column 1 leaves column 2 empty; its span is clamped to 1
		assertTrue(html.contains("</td><td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"2\">&nbsp;</td><td valign=\"top\" class=\"cuesDashboardCell\"  colspan=\"2\"><div id=\"third_pane\""));
		// going back to column 2 opens a new row with column 1 empty
		assertTrue(html.contains("</td></tr><tr><td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"2\">&nbsp;</td><td valign=\"top\" class=\"cuesDashboardCell\"  colspan=\"2\"><div id=\"back_pane\""));
	}
}
