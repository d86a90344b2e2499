/*
 * Checks the markup of MultiColumnListboxTag with its nested MultiColumnListboxFieldTag columns,
 * alone and inside a TransferBoxTag. Each column hands its title, field, width and valueid to the
 * enclosing list box as it starts, and the list box then writes a header row of titles and one
 * select per column, all filled from the same beans. The tests put those beans in request, session
 * or application scope, reach them through a property, or name a bean that resolves to nothing.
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

import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;

public class MultiColumnListboxTagTest
{
	/**
	 * A bean with two readable properties, which the columns name through field and valueid.
	 */
	public static class Device
	{
		final String name, serial;
		public Device(String name, String serial) { this.name = name; this.serial = serial; }
		public String getName() { return name; }
		public String getSerial() { return serial; }
	}

	/**
	 * Keeps its devices behind a getter, so the list box can reach them only through propertyid
	 * and not as the scoped bean itself.
	 */
	public static class Inventory
	{
		public Device[] getDevices() { return new Device[] { new Device("core", "FOX1001") }; }
	}

	private final PageContext page = page();

	/**
	 * Every list box asks for size 5, yet the expected select sizes are 2, 1 and 0, matching the
	 * number of beans listed in each case.
	 */
	private MultiColumnListboxTag listbox(Tag parent, String id, String beanid)
	{
		MultiColumnListboxTag listbox = join(new MultiColumnListboxTag(), page, parent);
		listbox.setId(id);
		listbox.setBeanid(beanid);
		listbox.setSize("5");
		return listbox;
	}

	/**
	 * Runs the column at once, so columns join the list box in call order; textaskey goes in as a
	 * string because the setter lower-cases it and compares it with "true".
	 */
	private void column(MultiColumnListboxTag listbox, String text, String textaskey, String field, String valueid) throws Exception
	{
		MultiColumnListboxFieldTag column = join(new MultiColumnListboxFieldTag(), page, listbox);
		column.setText(text);
		column.setTextaskey(textaskey);
		column.setField(field);
		column.setWidth("120");
		column.setValueid(valueid);
		run(column);
	}

	@Test
	public void eachColumnIsASelectFilledFromTheBeansInRequestScope() throws Exception
	{
		List<Device> devices = Arrays.asList(new Device("edge <1>", "FOX1002"), new Device("core", "FOX1001"));
		page.getRequest().setAttribute("devices", devices);
		MultiColumnListboxTag listbox = listbox(null, "mclb", "devices");
		listbox.setReorderable("true");
		listbox.setBundle("cuesStrings");
		run(listbox, () -> {
			// The first title is a key of the cuesStrings bundle and its options carry each serial
			// as their value; the second column has an empty valueid, so its options are expected
			// without a value attribute.
			column(listbox, "moveup", "true", "name", "serial");
			column(listbox, "Address", "false", "serial", "");
		});
		String html = output(page);

		assertTrue(html.contains("<table id=\"mclb\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"cuesMCLBHeader\"><tr><td>Move Up</td><td>Address</td></tr></table>"));
		assertTrue(html.contains("<select title=\"Move Up\" field=\"name\" valueid=\"serial\" fixedwidth=\"false\" suggestedwidth=\"120\" size=\"2\""));
		// The name with angle brackets must come out escaped in the option text.
		assertTrue(html.contains("<option value=\"FOX1002\">edge &lt;1&gt;</option><option value=\"FOX1001\">core</option></select>"));
		assertTrue(html.contains("<select title=\"Address\" field=\"serial\" valueid=\"\""));
		assertTrue(html.contains("<option>FOX1002</option><option>FOX1001</option>"));
		assertTrue(html.contains("id=\"mclbtop\" disabled=\"yes\" onclick=\"cuesReorderMCLB('mclb','top')\""));
		assertTrue(html.contains("alt=\"Move to Bottom\""));
		// Outside a transfer box the list box maps its own id to "none".
		assertTrue(html.contains("transferMCLB['mclb']=\"none\";"));
		assertTrue(html.contains("icuesDetermineReorderMCLBStates('mclb');"));
	}

	@Test
	public void beansComeFromAPropertyOrFromAnyScopeAndAMissingBeanGivesEmptyColumns() throws Exception
	{
		page.getServletContext().setAttribute("inventory", new Inventory());
		MultiColumnListboxTag byProperty = listbox(null, "byProperty", "inventory");
		byProperty.setPropertyid("devices");
		// The bean in application scope is an Inventory, and propertyid makes the list box read
		// its devices array instead.
		run(byProperty, () -> column(byProperty, "Name", "false", "name", ""));
		page.getSession().setAttribute("array", new Device[] { new Device("session", "FOX1003") });
		MultiColumnListboxTag fromArray = listbox(null, "fromArray", "array");
		run(fromArray, () -> column(fromArray, "Name", "false", "name", ""));
		MultiColumnListboxTag missing = listbox(null, "missing", "nosuchbean");
		run(missing, () -> {
			column(missing, "Name", "false", "name", "serial");
			column(missing, "Address", "false", "serial", "");
		});
		String html = output(page);

		assertTrue(html.contains("size=\"1\" multiple onchange=\"cuesMCLBonclickHandler(this, 'byPropertydiv', 'byProperty')\" ondblclick=\"cuesMCLBondblclickHandler(this, 'byPropertydiv', 'byProperty')\"><option>core</option></select>"));
		assertTrue(html.contains("<option>session</option>"));
		String missingHtml = html.substring(html.indexOf("<table id=\"missing\""));
		// With no bean each column still renders, as an empty select of size 0.
		assertEquals(2, count(missingHtml, "size=\"0\" multiple"));
		assertFalse(missingHtml.contains("<option"));
		// None of these list boxes sets reorderable, so no reorder controls appear anywhere on the
		// page.
		assertFalse(html.contains("cuesReorderMCLB"));
	}

	@Test
	public void twoListsInATransferBoxBecomeItsChoicesAndChosenSides() throws Exception
	{
		page.getRequest().setAttribute("devices", Arrays.asList(new Device("core", "FOX1001")));
		TransferBoxTag box = join(new TransferBoxTag(), page, null);
		box.setId("box");
		// The first list box inside the box should become the choices side and the second the
		// chosen side, with the controls cell from getTransferHTML written between them.
		run(box, () -> {
			MultiColumnListboxTag choices = listbox(box, "choicesbox", "devices");
			run(choices, () -> column(choices, "Name", "false", "name", ""));
			MultiColumnListboxTag chosen = listbox(box, "chosenbox", "nosuchbean");
			run(chosen, () -> column(chosen, "Name", "false", "name", ""));
		});
		String html = output(page);

		assertTrue(html.startsWith("<table id=\"box\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"cuesTransferBox\"><tr><td><table id=\"choicesbox\""));
		assertTrue(html.contains("transferMCLB['choicesbox']=\"box.choices\";transferMCLB['box.choices']=\"choicesbox\";"));
		// The controls cell follows the choices list's script; its buttons take the box id and the
		// arrow images have no RTL suffix.
		assertTrue(html.contains("</script></td><td valign=\"middle\" class=\"cuesTransferBoxControls\"><button type=\"button\" id=\"boxadd\" title=\"Add\" onclick=\"cuesTransferMCLB('box','add')\"><img alt=\"Add\" src=\"/app/cues_images/MoveRight12T.gif\"/>"));
		assertTrue(html.contains("onclick=\"cuesTransferMCLB('box','remove')\"><img alt=\"Remove\" src=\"/app/cues_images/MoveLeft12T.gif\"/>"));
		assertTrue(html.contains("</td><td><table id=\"chosenbox\""));
		assertTrue(html.contains("transferMCLB['chosenbox']=\"box.chosen\";transferMCLB['box.chosen']=\"chosenbox\";"));
		assertTrue(html.endsWith("</script></td></tr></table>"));
	}
}
