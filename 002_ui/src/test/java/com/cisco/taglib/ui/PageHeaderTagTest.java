/*
 * Checks PageHeaderTag at several style versions. PageHeaderNavItemTag entries feed the navigation
 * control, and a PageHeaderLinkTag adds a link beside the built-in ones. The header helper sets
 * the style version in the session, joins the test instance's one header again and sets every
 * attribute. It then runs the header with two navigation items and one link in its body. It
 * returns only what that run wrote, so a test can render the header twice on one page, as the 50
 * and 51 test does, and check each render on its own.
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
import org.springframework.mock.web.MockHttpServletRequest;

public class PageHeaderTagTest
{
	private final PageContext page = page();
	/**
	 * One header per test instance; header() joins and reconfigures it on each call.
	 */
	private final PageHeaderTag header = new PageHeaderTag();

	/** Renders a header at the style version with two navigation items and one extra link. */
	private String header(String version, String navlink, String abbreviated, String isPublic) throws Exception
	{
		// Set before the run so that this render uses the given version.
		page.getSession().setAttribute(CuesSkin.STYLE_VERSION_ATTRIBUTE, version);
		int before = output(page).length();
		join(header, page, null);
		header.setTitle("header.title");
		header.setTitleaskey("true");
		// The title is a key, and testStrings turns header.title into Operations Center, as the
		// assertions show.
		header.setBundle("testStrings");
		header.setSubtitle("Lab");
		header.setNavlink(navlink);
		header.setAbbreviated(abbreviated);
		header.setPublic(isPublic);
		header.setLogoutlink("/app/logout");
		header.setAboutlink("/app/about");
		header.setHelplink("/app/help");
		header.setHelptarget("help");
		run(header, () -> {
			for (String app : new String[] { "Inventory", "Reports" })
			{
				PageHeaderNavItemTag item = join(new PageHeaderNavItemTag(), page, header);
				item.setText(app);
				// Each option value is the lower-case name with a leading slash, for example
				// /inventory.
				item.setValue("/" + app.toLowerCase());
				run(item);
			}
			PageHeaderLinkTag link = join(new PageHeaderLinkTag(), page, header);
			link.setText("Preferences");
			link.setHref("/app/prefs");
			run(link);
		});
		return output(page).substring(before);
	}

	@Test
	public void theHeaderWritesNavigationItemsInTheSelectAndLinksBesideTheOthers() throws Exception
	{
		String html = header("60", "cuesGo()", "false", "false");

		assertTrue(html.startsWith("<div id=\"cuesPageHeader\" style=\"width:100%\"><table class=\"cuesHeaderTable\""));
		assertTrue(html.contains("title=\"Company Logo\" alt=\"Company Logo\"/>"));
		assertTrue(html.contains("<nobr>Operations Center<br /><div class=\"cuesHeaderSubtitle\">Lab</div></nobr>"));
		assertTrue(html.contains("<label for=\"cuesHeaderNavLink\">Navigation</label>:&nbsp;<select id=\"cuesHeaderNavLink\">"
				+ "<option value=\"/inventory\">Inventory</option><option value=\"/reports\">Reports</option>"
				+ "</select>&nbsp;<button type=\"button\" onclick=\"cuesGo()\">Go</button>"));
		// The extra link comes first, then logout, about and help; only help carries a target,
		// taken from helptarget.
		assertTrue(html.contains("<div class=\"cuesHeaderTextArea\"><nobr><a href=\"/app/prefs\" class=\"cuesHeaderLink\">Preferences</a>"
				+ "<a  href=\"/app/logout\" class=\"cuesHeaderLink\">Log Out</a><a  href=\"/app/about\" class=\"cuesHeaderLink\">About</a>"
				+ "<a  target=\"help\" href=\"/app/help\" class=\"cuesHeaderLink\">Help</a></nobr></div>"));
		// Each name appears once, so the navigation items and the link are each written only in
		// their own place.
		assertEquals(1, count(html, "Inventory"));
		assertEquals(1, count(html, "Preferences"));
		assertTrue(html.endsWith("</td></tr></table></div><script>cuesAlignPageHeader(null);</script>"));
	}

	@Test
	public void fromVersion62TheNavigationIsAnApplicationSwitcherMenu() throws Exception
	{
		// At 62 the items become list entries of a button menu instead of select options.
		String html = header("62", "cuesGo()", "false", "true");
		assertTrue(html.contains("<ul class=\"cuesButtonMenu  cuesButtonMenuLTR\"><li><a href=\"/inventory\">Inventory</a></li><li><a href=\"/reports\">Reports</a></li></ul>"));
		assertTrue(html.contains("<script>cuesSetButtonmenuState('cuesappswitcher');</script>"));
		assertFalse(html.contains("<select"));
		// the public header has no logout link
		assertFalse(html.contains("Log Out"));
		// With logout gone, about follows the extra link directly.
		assertTrue(html.contains("<a href=\"/app/prefs\" class=\"cuesHeaderLink\">Preferences</a><a  href=\"/app/about\""));
	}

	@Test
	public void versions50And51DrawTheirOwnHeadersWithDividers() throws Exception
	{
		String html = header("50", "cuesGo()", "false", "false");
		assertTrue(html.startsWith("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"cuesHeaderBg\" height=\"67\">"));
		assertTrue(html.contains("/bevel.gif"));
		// Version 50 writes the label as plain text and gives the select a Navigation title
		// instead of a label element.
		assertTrue(html.contains("&nbsp;Navigation:&nbsp;<select title=\"Navigation\" id=\"cuesHeaderNavLink\"><option value=\"/inventory\">Inventory</option>"));
		assertTrue(html.contains("Preferences</a><span class=\"cuesHeaderDivider\">|</span><a  href=\"/app/logout\" class=\"cuesHeaderLink\">Log Out</a><span class=\"cuesHeaderDivider\">|</span>"));
		assertTrue(html.endsWith("</nobr></div></td></tr></table>"));

		((MockHttpServletRequest)page.getRequest()).addPreferredLocale(new java.util.Locale("ar"));
		// The Arabic locale added above makes the request right to left, so mirrored header images
		// are used; the empty navlink leaves the navigation out, so Inventory appears nowhere.
		html = header("51", "", "false", "false");
		assertTrue(html.contains("/HeaderBegRTL.gif"));
		assertTrue(html.contains("<td nowrap=\"yes\"><div class=\"cuesHeaderTextArea\"><nobr><a href=\"/app/prefs\" class=\"cuesHeaderLink\">Preferences</a><span class=\"cuesHeaderDivider\">|</span>"));
		assertFalse(html.contains("Inventory"));
		// Version 51 ends with extra closing divs and the align script, which version 50 leaves
		// out.
		assertTrue(html.endsWith("</td></tr></table></div></div><script>cuesAlignPageHeader(null);</script>"));
	}

	@Test
	public void theAbbreviatedHeaderPutsTheSelectUnderItsLabelAndHasNoLinks() throws Exception
	{
		String html = header("60", "cuesGo()", "true", "false");
		// Abbreviated mode puts a line break between the label and the select and drops the link
		// area.
		assertTrue(html.contains("<label for=\"cuesHeaderNavLink\">Navigation</label></nobr><br /><nobr>&nbsp;<select id=\"cuesHeaderNavLink\"><option"));
		assertFalse(html.contains("cuesHeaderLink"));
		assertFalse(html.contains("cuesHeaderTextArea"));
	}
}
