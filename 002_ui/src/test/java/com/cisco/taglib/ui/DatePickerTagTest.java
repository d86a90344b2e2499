/*
 * Checks the markup of DatePickerTag: the icon that opens the calendar and the hidden calendar
 * itself. The picker helper joins, configures and runs one top-level tag on the shared page.
 * Because output returns all the text written so far, the tests can check several pickers
 * together.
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

public class DatePickerTagTest
{
	private final PageContext page = page();

	/**
	 * Runs the picker at once with no body; model takes the string a JSP attribute would pass.
	 */
	private void picker(String onclick, String model) throws Exception
	{
		DatePickerTag picker = join(new DatePickerTag(), page, null);
		picker.setOnclick(onclick);
		picker.setModel(model);
		run(picker);
	}

	@Test
	public void theIconOpensTheCalendarWrittenOncePerPage() throws Exception
	{
		picker("cuesShowDatePicker('from')", "false");
		picker("cuesShowDatePicker('to')", "false");
		String html = output(page);

		// The first picker writes its icon and then the calendar div right after it.
		assertTrue(html.startsWith("<img align=\"absmiddle\" alt=\"Show Date Picker\" title=\"Show Date Picker\" src=\"/app/cues_icons/DatePicker16.gif\" onclick=\"cuesShowDatePicker('from')\"/><div id=\"cuesDatePicker\" style=\"display:none;\">"));
		assertTrue(html.contains("onclick=\"cuesShowDatePicker('to')\""));
		// The second picker writes only its icon, so the calendar appears once in the page however
		// many pickers it has.
		assertEquals(1, count(html, "<div id=\"cuesDatePicker\""));
		assertTrue(html.contains("<option value=\"0\">January</option>"));
		assertTrue(html.contains("alt=\"Show Previous Month\" title=\"Show Previous Month\""));
		assertTrue(html.contains("<area alt=\"Show Next Month\""));
		assertTrue(html.contains("<option value=\"11\">December</option>"));
		// The year field is followed by a spinner whose up and down images step the year by 1 and
		// by -1.
		assertTrue(html.contains("<input type=\"text\" id=\"cuesDatePickerYear\" value=\"2006\" size=\"4\" onchange=\"cuesDatePickerPopulate()\"/>"
				+ "<span id=\"cuesDatePickerSpinner\" class=\"cuesSpinner\" title=\"Change Year\">"
				+ "<img id=\"cuesDatePickerSpinnerUp\" alt=\"Change Year\" title=\"Change Year\" border=\"0\" src=\"/app/cues_images/SpinnerUp.gif\" onclick=\"cuesDatePickerSpin('cuesDatePickerYear',1)\"/><br />"
				+ "<img id=\"cuesDatePickerSpinnerDown\" alt=\"Change Year\" title=\"Change Year\" border=\"0\" src=\"/app/cues_images/SpinnerDown.gif\" onclick=\"cuesDatePickerSpin('cuesDatePickerYear',-1)\"/></span>"));
		assertTrue(html.contains("&nbsp;&nbsp;Special</span>"));
		assertTrue(html.contains("&nbsp;-&nbsp;Blocked</span>"));
		// At the default style version no Today link is written.
		assertFalse(html.contains("cuesDatePickerToday"));
	}

	@Test
	public void aModelPickerHasNoIconAndOldVersionsShowToday() throws Exception
	{
		// This test sets both style version 51 and an IE 6 user agent, so its expectations hold
		// for that combination and do not show which setting causes which output.
		page.getSession().setAttribute(CuesSkin.STYLE_VERSION_ATTRIBUTE, "51");
		((MockHttpServletRequest)page.getRequest()).addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
		picker("show()", "true");
		String html = output(page);

		// A model picker starts straight with the calendar div and writes no icon.
		assertTrue(html.startsWith("<div id=\"cuesDatePicker\""));
		assertFalse(html.contains("DatePicker16.gif"));
		assertTrue(html.contains("onclick=\"cuesDatePickerSpin('cuesDatePickerYear',1)\" ondblclick=\"cuesDatePickerSpin('cuesDatePickerYear',1)\""));
		assertTrue(html.contains("href=\"javascript:cuesDatePickerSelectToday()\">Today</a></span>"));
	}
}
