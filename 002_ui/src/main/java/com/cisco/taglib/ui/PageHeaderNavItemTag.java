package com.cisco.taglib.ui;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * One item of the page header's navigation: an option of its select, or from style version 62 an
 * entry of the application switcher menu. It writes only on the header's navigation pass, and
 * only when the header has a navigation link.
 */
public class PageHeaderNavItemTag extends TagSupport
{
	String text = "";
	String value = "";

	public void setText(String text)
	{
		this.text = text;
	}

	public void setValue(String url)
	{
		value = ((HttpServletResponse)pageContext.getResponse()).encodeURL(url);
	}

	private void reset()
	{
		text = "";
		value = "";
	}

	public final int doStartTag() throws JspException
	{
		try
		{
			PageHeaderTag header = (PageHeaderTag)findAncestorWithClass(this, PageHeaderTag.class);
			// the header opens its select or menu only when it has a navigation link
			if (!header.skipTag("nav") && !header.navLink.equals(""))
			{
				StringBuilder out = new StringBuilder();
				if (header.version >= 62)
					out.append("<li><a href=\"" + value + "\">" + text + "</a></li>");
				else
					out.append("<option value=\"" + value + "\">" + text + "</option>");
				pageContext.getOut().write(out.toString());
			}
		}
		catch (Exception e)
		{
			throw new JspException("Error: " + e.getMessage());
		}
		return SKIP_BODY;
	}

	public final int doEndTag() throws JspException
	{
		reset();
		return EVAL_PAGE;
	}
}
