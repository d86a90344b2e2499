/*
 * Renders a calendar icon whose click runs the caller's script, and, once per page, the hidden
 * markup of a popup date picker. The popup has month navigation, a month list, a year box with a
 * spinner, a weekday header, a blank day grid, an optional today link and a legend. Labels come
 * from the "cuesStrings" bundle, with the keys themselves as fallbacks. A page-scope "datepicker"
 * attribute is shared by every instance on the page, so the popup is emitted only by the first tag
 * and later tags add just their icons. The day cells are left empty for the client-side
 * `cuesDatePicker*` functions named in the markup to fill.
 */
package com.cisco.taglib.ui;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DatePickerTag extends TagSupport
{
	String id=""; 
	String onclick="";
	String locale="";
	/**
	 * When true the icon is left out, but the shared popup is still emitted if the page lacks it.
	 */
	boolean bModel=false;

	public void setId (String str)
	{
		this.id=str;
	}


	public void setOnclick (String str)
	{
		this.onclick=str;
	}

	public void setSetLocale (String str)
	{
		this.locale=str;
	}

	public void setModel (String str)
	{
		// Compared case-insensitively, so "TRUE" and "True" both enable it.
		this.bModel=str.toLowerCase ().equals ("true");
	}


	/**
	 * Called from `doEndTag` so the next use of a pooled handler starts without the previous id,
	 * script or model flag.
	 */
	private void reset()
	{
		this.id="";
		this.onclick="";
		this.bModel=false;
	}


	public final int doStartTag() throws JspException 
	{
		try
		{	
			HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
			HttpSession session = this.pageContext.getSession ();
			String contextpath=request.getContextPath ();
			// Chooses between the two layouts below: values of 60 or more drop the today link and
			// close the inner `div` after the legend instead of before it.
			float cuesNumericStyleVersion=CuesSkin.getCuesNumericStyleVersion (session);
			Locale currentLocale = CuesUtility.getCuesLocale (this.locale, request, session);

            // Each string starts as its bundle key and is replaced in place when a translation is
            // found.
            String[] months = { "jan", "feb", "mar",	"apr", "may", "jun",  "jul", "aug", "sep",	"oct", "nov", "dec" };
			String special="special";
			String blocked="blocked";
			String today="today";
			String showdatepicker="showdatepicker";
			String showpreviousmonth="showpreviousmonth";
			String shownextmonth="shownextmonth";

			// One try covers every lookup, so the first missing key stops the rest: if "today" is
			// missing, "special" and "blocked" are translated, but "today", the navigation labels
			// and all months stay as keys.
			try
			{
				ResourceBundle bundle=ResourceBundle.getBundle ("cuesStrings",currentLocale);
				special=bundle.getString (special);
				blocked=bundle.getString (blocked);
				today=bundle.getString (today);
				showdatepicker=bundle.getString (showdatepicker);
				showpreviousmonth=bundle.getString (showpreviousmonth);
				shownextmonth=bundle.getString (shownextmonth);
				for (int i=0; i<months.length; i++)
					months[i]=bundle.getString (months[i]);
			}
			catch (Exception e) // can come here if the bundle or one of its keys is missing
			{
			}

			StringBuilder builder=new StringBuilder ("");
			if (!this.bModel)
				builder.append ("<img align=\"absmiddle\" alt=\""+showdatepicker+"\" title=\""+showdatepicker+"\" src=\""+contextpath+"/"+CuesSkin.getCuesIconFolder (session)+"/DatePicker16.gif\" onclick=\""+this.onclick+"\"/>");

			// Any non-null value marks the page as already holding the popup, so this block runs
			// only for the first date-picker tag on the page.
			if (this.pageContext.getAttribute ("datepicker")==null) // create only once in the page
			{
				this.pageContext.setAttribute ("datepicker","test");
				// Ties the spinner to the year input `cuesDatePickerYear` and has it call
				// `cuesDatePickerSpin`.
				Spinner spinner=new Spinner ();
				spinner.setId ("cuesDatePickerSpinner");
				spinner.setRelatedId ("cuesDatePickerYear");
				spinner.setFunction ("cuesDatePickerSpin");
				builder.append ("<div id=\"cuesDatePicker\" style=\"display:none;\">");
				builder.append ("<div id=\"cuesDatePickerInner\">");

				builder.append ("<div class=\"cuesDatePickerHeader\">");
				builder.append ("<center>");
				builder.append ("<table cellpadding=\"0\" cellspacing=\"0\">");
				builder.append ("<tr style=\"line-height:26px;height:26px\">");
				builder.append ("<td valign=\"middle\">");
				builder.append ("<img style=\"align:absmiddle\" alt=\""+showpreviousmonth+"\" title=\""+showpreviousmonth+"\" src=\""+contextpath+"/"+CuesSkin.getCuesImageFolder (session)+"/datepicker-month-arrow-leftT.gif\" border=\"0\" usemap=\"#cuesdatepickerprev\"/>");
				builder.append ("<map name=\"cuesdatepickerprev\">");
				// The clickable area matches the 16×16 arrow; the argument -1 steps back one month
				// and 1 (below) steps forward.
				builder.append ("<area alt=\""+showpreviousmonth+"\" shape=\"rect\" coords=\"0,0,16,16\" href=\"javascript:cuesDatePickerNavigate(-1)\"/>");
				builder.append ("</map>");
				builder.append ("</td>");
				builder.append ("<td>&nbsp;&nbsp;</td>");
				builder.append ("<td valign=\"middle\">");
				builder.append ("<select id=\"cuesDatePickerMonth\" size=\"1\" onchange=\"cuesDatePickerPopulate()\">");
				// Option values are month indexes 0 to 11 while the text is the localized name.
				for (int i=0; i<months.length; i++)
					builder.append ("<option value=\""+i+"\">"+months[i]+"</option>");
				builder.append ("</select>");
				builder.append ("</td>");
				builder.append ("<td>&nbsp;</td>");
				builder.append ("<td valign=\"middle\">");
				builder.append ("<input type=\"text\" id=\"cuesDatePickerYear\" value=\"2006\" size=\"4\" onchange=\"cuesDatePickerPopulate()\"/>");
				// This translation sits outside the fallback try, so an exception here fails the
				// whole tag through the outer catch.
				builder.append (spinner.getHTML(contextpath, CuesSkin.getCuesImageFolder (session), CuesUtility.isIE (request), CuesUtility.translateCUES ("spinner",request, session)));
				builder.append ("</td>");
				builder.append ("<td>&nbsp;&nbsp;</td>");
				builder.append ("<td valign=\"middle\">");
				builder.append ("<img style=\"vertical-align:text-bottom\" alt=\""+shownextmonth+"\" title=\""+shownextmonth+"\" src=\""+contextpath+"/"+CuesSkin.getCuesImageFolder (session)+"/datepicker-month-arrow-rightT.gif\" border=\"0\" usemap=\"#cuesdatepickernext\"/>");
				builder.append ("<map name=\"cuesdatepickernext\">");
				builder.append ("<area alt=\""+shownextmonth+"\" shape=\"rect\" coords=\"0,0,16,16\" href=\"javascript:cuesDatePickerNavigate(1)\"/>");
				builder.append ("</map>");

				builder.append ("</td>");
				builder.append ("</tr>");
				builder.append ("</table>");
				builder.append ("</center>");
				builder.append ("</div>");

				builder.append ("<div style=\"margin-left:5px;margin-right:5px;\">");
				builder.append ("<center>");

				builder.append ("<table id=\"cuesDatePickerWeekdays\" cellspacing=\"3\" cellpadding=\"0\">");
				// Seven 16-pixel columns match the day grid below so the weekday letters line up
				// with the day cells.
				for (int i=0; i<7; i++)
					builder.append ("<col width=\"16\">");

				builder.append ("<tr align=\"center\">");
				// The weekday letters are fixed, not localized, and the week starts on Sunday.
				builder.append ("<td class=\"cuesCalWeekdays\">S</td>");
				builder.append ("<td class=\"cuesCalWeekdays\">M</td>");
				builder.append ("<td class=\"cuesCalWeekdays\">T</td>");
				builder.append ("<td class=\"cuesCalWeekdays\">W</td>");
				builder.append ("<td class=\"cuesCalWeekdays\">T</td>");
				builder.append ("<td class=\"cuesCalWeekdays\">F</td>");
				builder.append ("<td class=\"cuesCalWeekdays\">S</td>");
				builder.append ("</tr>");
				builder.append ("</table>");

				// One anchor wraps the whole grid; `cuesDatePickerSelect` gets the anchor and the
				// event and works out the clicked day.
				builder.append ("<a href=\"javascript:void(0);\" class=\"cuesDatePickerSelector\" onclick=\"return cuesDatePickerSelect(this,event)\">");
				builder.append ("<table cellspacing=\"3\" id=\"cuesDatePickerCal\" onmouseover=\"this.style.cursor='pointer'\">");
				for (int i=0; i<7; i++)
					builder.append ("<col width=\"16\">");
				// 6 rows × 7 columns = 42 cells, enough for any month: 31 days starting on a
				// Saturday use 1 + 7 + 7 + 7 + 7 + 2, which is six rows.
				for (int i=0; i<6; i++)
				{
					builder.append ("<tr align=\"right\">");
					for (int j=0; j<7; j++)
					{
						builder.append ("<td onMouseOver=\"icuesDatePickerDayOnFocus(this)\" onMouseOut=\"icuesDatePickerDayOnBlur(this)\">&nbsp;</td>");
					}
					builder.append ("</tr>");
				}
 
				builder.append ("</table>");
				builder.append ("</a>");
				builder.append ("<br />");

				// Older styles (below 60) get a today link; newer ones have none.
				if (!(cuesNumericStyleVersion>=60))
				{
					builder.append ("<span class=\"cuesCalToday\" style=\"padding-left:3px;padding-right:3px;\">");
					builder.append ("<a class=\"cuesCalTodayLink\" id=\"cuesDatePickerToday\" href=\"javascript:cuesDatePickerSelectToday()\" savehref=\"javascript:cuesDatePickerSelectToday()\">");
					builder.append (today+"</a></span>");
				}

				builder.append ("</center>");
				builder.append ("</div>");

				// For older styles this closes `cuesDatePickerInner` here, so the legend falls
				// outside it; the matching close for newer styles comes after the legend.
				if (!(cuesNumericStyleVersion>=60))
				{
					builder.append ("<br />");
					builder.append ("</div>");
				}

				builder.append ("<div class=\"cuesDatepickerLegend\">");
				if (!(cuesNumericStyleVersion>=60))
					builder.append ("<center>");

				// The "10" is a sample day number styled to show what special and blocked days
				// look like.
				builder.append ("<span id=\"cuesDatePickerLegendSpecial\">10<span class=\"cuesDatePickerLegend\">&nbsp;&nbsp;"+special+"</span></span><br />");
				builder.append ("<span id=\"cuesDatePickerLegendBlocked\"><div>&nbsp;10&nbsp;</div>&nbsp;-&nbsp;"+blocked+"</span>");

				if (!(cuesNumericStyleVersion>=60))
					builder.append ("</center>");
				builder.append ("</div>");

				if (cuesNumericStyleVersion>=60)
					builder.append ("</div>");

				// Stretched over the whole popup and placed behind its content by the negative
				// z-index.
				builder.append ("<iframe title=\"\" style=\"position:absolute;top:0px;left:0px;z-index:-1;width:100%;height:100%;\" frameborder=\"0\" src=\"about:blank\"></iframe>");
				builder.append ("</div>");
			}
			this.pageContext.getOut().write (builder.toString());		
		}
		catch(Exception e)
		{
			throw new JspException("Error: " + e.getMessage ());
		}
		// The tag body is never evaluated.
		return TagSupport.SKIP_BODY;
	}



	public final int doEndTag() throws JspException
	{
		this.reset ();
		return TagSupport.EVAL_PAGE;
	}
}
