package com.cisco.taglib.ui;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * One tab of the enclosing TabsetTag. Its title and active flag count in the tabset's first pass;
 * its content is written only in the third pass, inside the tab's own panel.
 */
public class TabTag extends TagSupport
{
	String title = "";
	boolean bActive = false;
	TabsetTag tabset = null;

	public void setTitle(String value)
	{
		title = value;
	}

	public void setActive(String value)
	{
		bActive = value.toLowerCase().equals("true");
	}

	private void reset()
	{
		title = "";
		bActive = false;
		tabset = null;
	}

	public int doStartTag() throws JspException
	{
		try
		{
			tabset = (TabsetTag)findAncestorWithClass(this, TabsetTag.class);
			int index = tabset.startTab(title, bActive);
			if (!tabset.isRendering())
				return SKIP_BODY;
			pageContext.getOut().write("<div id=\"" + tabset.getPanelId(index) + "\" class=\"cuesTabPanel\" style=\"display:"
					+ (tabset.isActive(index) ? "block" : "none") + ";\">");
		}
		catch (Exception e)
		{
			throw new JspException("Error: " + e.getMessage());
		}
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException
	{
		try
		{
			if (tabset.isRendering())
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
