/*
 * Checks the three ways DrawerTag writes its items: as list entries, as a script array for a tree,
 * and as XML nodes for any other mode. One DrawersTag per test instance is the parent of every
 * drawer. The string-returning drawer helper builds the same nested items under it for each mode
 * and returns only the text that its run wrote. Items are numbered nav_1, nav_2 and nav_3 in the
 * order they start, nested items included. The item marked default ends the output with a script
 * that opens its URL.
 */
package com.cisco.taglib.ui;

import static com.cisco.taglib.ui.TagRunner.join;
import static com.cisco.taglib.ui.TagRunner.output;
import static com.cisco.taglib.ui.TagRunner.page;
import static com.cisco.taglib.ui.TagRunner.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;

public class DrawerTagTest
{
	private final PageContext page = page();
	/**
	 * Shared by all the helpers of one test; its bundle is set before it runs.
	 */
	private final DrawersTag drawers = join(new DrawersTag(), page, null);

	private DrawerTag drawer(String id, String mode)
	{
		DrawerTag drawer = join(new DrawerTag(), page, drawers);
		drawer.setId(id);
		drawer.setMode(mode);
		return drawer;
	}

	private DrawerItemTag item(Tag parent, String text, String onclick)
	{
		DrawerItemTag item = join(new DrawerItemTag(), page, parent);
		item.setText(text);
		item.setOnclick(onclick);
		return item;
	}

	/** A drawer with a keyed item that holds a default item, then a plain item. */
	private String drawer(String mode) throws Exception
	{
		// Output grows with each run, so the length before this run marks where this drawer's text
		// starts.
		int before = output(page).length();
		drawers.setBundle("testStrings");
		run(drawers, () -> {
			DrawerTag drawer = drawer("nav", mode);
			run(drawer, () -> {
				DrawerItemTag inventory = item(drawer, "drawer.inventory", "");
				// The keyed text and tooltip resolve through testStrings to Inventory and All
				// devices, as the expected markup shows.
				inventory.setTextaskey("true");
				inventory.setTooltip("drawer.inventory.tip");
				inventory.setTooltipaskey("true");
				run(inventory, () -> {
					DrawerItemTag devices = item(inventory, "Devices", "/app/devices");
					devices.setTarget("main");
					// Marking Devices as default adds the trailing cuesInvokeDrawerURL script with
					// its drawer id, URL, target and item id.
					devices.setDefault("true");
					run(devices);
				});
				run(item(drawer, "Reports", "/app/reports"));
			});
		});
		return output(page).substring(before);
	}

	@Test
	public void aListDrawerWritesItsItemsAsListEntries() throws Exception
	{
		String html = drawer("list");
		assertTrue(html.startsWith("<ul id=\"nav\" class=\"cuesDrawerList\"><li class=\"cuesNormalDrawerItem\" id=\"nav_1\"><img alt=\"\" title=\"\" src=\"/app/cues_images/treeBullet.gif\"/>Inventory"));
		// The child's list entry is written inside its parent's, so two closing li tags follow
		// Devices.
		assertTrue(html.contains("<li class=\"cuesNormalDrawerItem\" id=\"nav_2\"><img alt=\"\" title=\"\" src=\"/app/cues_images/treeBullet.gif\"/>"
				+ "<a class=\"cuesDrawerItemLink\" href=\"javascript:cuesInvokeDrawerURL('nav','/app/devices','main','nav_2')\">Devices</a></li></li>"));
		assertTrue(html.endsWith("Reports</a></li></ul><script>cuesInvokeDrawerURL('nav','/app/devices','main','nav_2');</script>"));
	}

	@Test
	public void aTreeDrawerWritesABalancedScriptArray() throws Exception
	{
		String html = drawer("tree");
		// Each entry is a label, an action and an empty object, followed by any child entries
		// before its closing bracket. Inventory has no onclick, so its action toggles it instead,
		// and Reports has no target, so it gets an empty one.
		assertEquals("<script>var navTree=["
				+ "[\"<span title='All devices'>Inventory</span>\",\"javascript:icuesToggleDrawerItem('nav','Inventory',1)\",{}"
				+ ",[\"<span>Devices</span>\",\"javascript:cuesInvokeDrawerURL('nav','/app/devices','main','nav_2')\",{}]]"
				+ ",[\"<span>Reports</span>\",\"javascript:cuesInvokeDrawerURL('nav','/app/reports','','nav_3')\",{}]"
				+ "];</script><script>cuesInvokeDrawerURL('nav','/app/devices','main','nav_2');</script>", html);
	}

	@Test
	public void anyOtherModeWritesNestedXmlNodes() throws Exception
	{
		String html = drawer("xml");
		assertEquals("<xml id=\"nav\"><node id=\"nav_1\" leaf=\"auto\" state=\"closed\" label=\"Inventory\" tooltip=\"All devices\">"
				+ "<node id=\"nav_2\" leaf=\"auto\" state=\"closed\" label=\"Devices\" onclick=\"/app/devices\" target=\"main\"></node></node>"
				+ "<node id=\"nav_3\" leaf=\"auto\" state=\"closed\" label=\"Reports\" onclick=\"/app/reports\"></node></xml>"
				+ "<script>cuesInvokeDrawerURL('nav','/app/devices','main','nav_2');</script>", html);
	}

	@Test
	public void treeDataClosesTheBranchesOfATreeWrittenFlat() throws Exception
	{
		// An empty bundle name gives no bundle, so keyed text shows the key itself, as
		// drawer.inventory does below.
		drawers.setBundle("");
		run(drawers, () -> {
			DrawerTag drawer = drawer("flat", "tree");
			run(drawer, () -> {
				String[] texts = { "Sites", "Lab", "Branch", "drawer.inventory" };
				boolean[] leaves = { false, true, true, true };
				// Closes counts the brackets each entry ends: Lab ends its own, Branch ends its
				// own and Sites', and the last item ends its own. Sites is not a leaf and closes
				// none, so it holds the next two entries.
				int[] closes = { 0, 1, 2, 1 };
				for (int i = 0; i < texts.length; i++)
				{
					TreeDataTag data = join(new TreeDataTag(), page, drawer);
					data.setLeaf(leaves[i]);
					data.setCloses(closes[i]);
					String text = texts[i];
					run(data, () -> {
						DrawerItemTag item = item(data, text, "");
						item.setTextaskey("true");
						run(item);
					});
				}
			});
		});
		String html = output(page);
		assertTrue(html.startsWith("<script>var flatTree=[[\"<span>Sites</span>\",\"javascript:icuesToggleDrawerItem('flat','Sites',1)\",{}"
				+ ",[\"<span>Lab</span>\",\"javascript:icuesToggleDrawerItem('flat','Lab',2)\",{}]"
				+ ",[\"<span>Branch</span>\",\"javascript:icuesToggleDrawerItem('flat','Branch',3)\",{}]]"
				+ ",[\"<span>drawer.inventory</span>\""));
		// The final two brackets close the last entry and the whole array.
		assertTrue(html.endsWith(",{}]];</script>"));
	}
}
