package com.cisco.taglib.ui;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders a set of tabs from nested TabTags in three passes over its body. Pass 1 collects the
 * tabs' titles and which of them is active, pass 2 cycles the tabs once more, and the strip of
 * titles is written as pass 2 ends. In pass 3 each tab writes its content inside its own panel,
 * shown for the active tab and hidden for the others. A doAfterBody after pass 3 writes nothing.
 */
public class TabsetTag extends TagSupport
{
	int pass = 1;
	int tabIndex = 0;            // tabs started so far in the current pass
	ArrayList titles = new ArrayList();
	int activeTab = -1;          // none unless a tab says it is active

	/**
	 * Called by each tab as it starts; returns the tab's index in the set.
	 */
	int startTab(String title, boolean active)
	{
		if (pass == 1)
		{
			titles.add(title);
			if (active)
				activeTab = titles.size() - 1;
		}
		return tabIndex++;
	}

	boolean isRendering()
	{
		return pass == 3;
	}

	boolean isActive(int index)
	{
		return index == activeTab;
	}

	String getPanelId(int index)
	{
		return id + "_panel" + index;
	}

	private void reset()
	{
		pass = 1;
		tabIndex = 0;
		titles = new ArrayList();
		activeTab = -1;
	}

	public int doStartTag() throws JspException
	{
		try
		{
			pageContext.getOut().write("<div id=\"" + id + "\" class=\"cuesTabset\">");
		}
		catch (Exception e)
		{
			throw new JspException("Error: " + e.getMessage());
		}
		return EVAL_BODY_INCLUDE;
	}

	public int doAfterBody() throws JspException
	{
		try
		{
			if (pass == 2)
			{
				StringBuilder out = new StringBuilder();
				out.append("<ul class=\"cuesTabs\">");
				for (int i = 0; i < titles.size(); i++)
				{
					out.append("<li id=\"" + id + "_tab" + i + "\" class=\"" + (isActive(i) ? "cuesTabActive" : "cuesTab") + "\">");
					out.append("<a href=\"javascript:void(0)\" onclick=\"return cuesSelectTab('" + id + "'," + i + ")\">" + titles.get(i) + "</a>");
					out.append("</li>");
				}
				out.append("</ul>");
				pageContext.getOut().write(out.toString());
			}
		}
		catch (Exception e)
		{
			throw new JspException("Error: " + e.getMessage());
		}
		pass++;
		tabIndex = 0;
		return (pass <= 3) ? EVAL_BODY_AGAIN : SKIP_BODY;
	}

	public int doEndTag() throws JspException
	{
		try
		{
			pageContext.getOut().write("</div>");
			reset();
		}
		catch (Exception e)
		{
			throw new JspException("Error: " + e.getMessage());
		}
		return EVAL_PAGE;
	}
}
