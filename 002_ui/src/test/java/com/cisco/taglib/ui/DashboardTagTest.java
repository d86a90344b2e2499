/*
 * Checks the HTML that DashboardTag and its nested DashboardPaneTag children write. Each test
 * builds a dashboard with the dashboard helper and runs panes inside its body, joined to that
 * dashboard as their parent. It then reads the text back with output and matches exact fragments.
 * Session attributes set before the run choose the skin: the style version and the CSS mode.
 * Several dashboards may run on one page, and output then holds all of them in order, so a later
 * assertion matches against everything written so far.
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
	/**
	 * JUnit creates a new instance for each test method, so each test starts with its own page and
	 * session.
	 */
	private final PageContext page = page();

	/**
	 * Builds a top-level dashboard that has not run yet; numcolumns and columnlayout take the
	 * strings a JSP attribute would pass.
	 */
	private DashboardTag dashboard(String numcolumns, String columnlayout)
	{
		DashboardTag dashboard = join(new DashboardTag(), page, null);
		dashboard.setNumcolumns(numcolumns);
		dashboard.setColumnlayout(columnlayout);
		return dashboard;
	}

	/**
	 * Joins the pane under the given dashboard, as a nested JSP tag would be; the title defaults
	 * to the id, and a test may overwrite it.
	 */
	private DashboardPaneTag pane(DashboardTag dashboard, String id, String column)
	{
		DashboardPaneTag pane = join(new DashboardPaneTag(), page, dashboard);
		pane.setId(id);
		pane.setTitle(id);
		pane.setColumn(column);
		return pane;
	}

	@Test
	public void panesOfAColumnLayoutWithRssStatusAndHighContrastIcons() throws Exception
	{
		// Style version 61 in high-contrast mode; the icons asserted below end in _HC.gif, unlike
		// the normal-mode test further down.
		page.getSession().setAttribute(CuesSkin.STYLE_VERSION_ATTRIBUTE, "61");
		page.getSession().setAttribute(CuesSkin.CSS_MODE_ATTRIBUTE, "highcontrast");
		DashboardTag dashboard = dashboard("2", "70-30");
		run(dashboard, () -> {
			DashboardPaneTag news = pane(dashboard, "news", "1");
			news.setTitle("overview");
			// With titleaskey the title is a key into the testStrings bundle; the expected
			// panetitle shows that it resolves to Network Overview.
			news.setTitleaskey("true");
			news.setBundle("testStrings");
			news.setRss("/app/feed.xml");
			run(news, () -> page.getOut().write("NEWS"));
			DashboardPaneTag health = pane(dashboard, "health", "2");
			health.setStatus("2 devices down");
			health.setStatuslevel("Critical");
			health.setRefreshaction("javascript:refresh()");
			run(health);
		});
		String html = output(page);

		// With 2 columns each dashboard column spans 3 table columns, and the expected widths are
		// the layout percentages split three ways and truncated: 70/3 gives 23.0% and 30/3 gives
		// 10.0%, three of each.
		assertEquals(3, count(html, "<col width=\"23.0%\"/>"));
		assertEquals(3, count(html, "<col width=\"10.0%\"/>"));
		assertTrue(html.contains("<tr><td valign=\"top\" class=\"cuesDashboardCell\"  colspan=\"3\"><div id=\"news_pane\" state=\"normal\" panetitle=\"Network Overview\""));
		assertTrue(html.contains("<span>Network Overview<a class=\"cuesRSS\" href=\"/app/feed.xml\" target=\"rsswindow\"><img border=\"0\" alt=\"RSS Feed\" title=\"RSS Feed\" src=\"/app/cues_images/rss_12.png\"/></a></span>"));
		// The health pane's cell follows straight after the news pane closes, in the same row, so
		// column 2 needs no empty cell.
		assertTrue(html.contains("NEWS</div></div></td><td valign=\"top\" class=\"cuesDashboardCell\"  colspan=\"3\"><div id=\"health_pane\""));
		assertTrue(html.contains("src=\"/app/cues_images/PaneRefresh_HC.gif\""));
		assertTrue(html.contains("src=\"/app/cues_images/PaneClose_HC.gif\""));
		assertTrue(html.contains("class=\"cuesDashboardPaneStatus cuesDashboardPaneCriticalStatus\""));
		assertTrue(html.contains("2 devices down</div><div class=\"cuesDashboardPaneCriticalStatusLayer\">&nbsp;</div>"));
		// The dashboard ends by handing its column count and its layout string to the page script.
		assertTrue(html.endsWith("</table><script>icuesSetDashboardInfo(2,'70-30');</script>"));
	}

	@Test
	public void theColumnLayoutsSetTheColumnWidths() throws Exception
	{
		// An empty body writes only the table frame and its col elements; all three dashboards
		// share the page, so each contains check sees everything written so far.
		run(dashboard("2", "30-70"), () -> { });
		String html = output(page);
		assertTrue(html.contains("<col width=\"10.0%\"/><col width=\"10.0%\"/><col width=\"10.0%\"/><col width=\"23.0%\"/>"));
		run(dashboard("3", "25-50-25"), () -> { });
		html = output(page);
		// With 3 columns each one spans 2 table columns: 25 splits to 12.5, written as 12.0, and
		// 50 splits to 25.0.
		assertTrue(html.contains("<col width=\"12.0%\"/><col width=\"12.0%\"/><col width=\"25.0%\"/><col width=\"25.0%\"/><col width=\"12.0%\"/><col width=\"12.0%\"/><tr>"));
		run(dashboard("3", ""), () -> { });
		html = output(page);
		// With no layout the width is spread evenly: 100 over six table columns gives 16.0%, and
		// the two earlier dashboards wrote no 16.0% width, so all six come from this one.
		assertEquals(6, count(html, "<col width=\"16.0%\"/>"));
	}

	@Test
	public void missingColumnsGetEmptyCells() throws Exception
	{
		DashboardTag dashboard = dashboard("3", "");
		run(dashboard, () -> run(pane(dashboard, "middle", "2")));
		String html = output(page);
		// column 1 empty before the pane, column 3 empty after it
		assertTrue(html.contains("<tr><td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"2\"></td><td valign=\"top\" class=\"cuesDashboardCell\"  colspan=\"2\"><div id=\"middle_pane\""));
		assertTrue(html.contains("</div></div></td><td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"2\"></td></tr>"));
		// No CSS mode was set on this session, so the normal icons are used.
		assertFalse(html.contains("_HC.gif"));

		DashboardTag last = dashboard("3", "");
		run(last, () -> run(pane(last, "right", "3")));
		html = output(page);
		assertTrue(html.contains("<tr><td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"2\"></td><td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"2\"></td><td valign=\"top\" class=\"cuesDashboardCell\"  colspan=\"2\"><div id=\"right_pane\""));
		// A pane in the last column ends the row directly, and the table then closes with a spacer
		// row of six cells, one for each table column.
		assertTrue(html.endsWith("</div></div></td></tr><tr style=\"line-height:1px;\"><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td></tr></table><script>icuesSetDashboardInfo(3,'');</script>"));
	}
}
