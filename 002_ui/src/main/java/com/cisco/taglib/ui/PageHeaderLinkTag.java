package com.cisco.taglib.ui;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A link of the page header, written on the header's link pass beside its logout, about and help
 * links. The abbreviated header has no links.
 */
public class PageHeaderLinkTag extends TagSupport
{
	String text = "";
	String href = "";
	String target = "";

	public void setText(String text)
	{
		this.text = text;
	}

	public void setHref(String url)
	{
		href = ((HttpServletResponse)pageContext.getResponse()).encodeURL(url);
	}

	public void setTarget(String value)
	{
		target = " target=\"" + value + "\"";
	}

	private void reset()
	{
		text = "";
		href = "";
		target = "";
	}

	public final int doStartTag() throws JspException
	{
		try
		{
			PageHeaderTag header = (PageHeaderTag)findAncestorWithClass(this, PageHeaderTag.class);
			if (!header.skipTag("link") && !header.bAbbreviated)
			{
				StringBuilder out = new StringBuilder();
				out.append("<a" + target + " href=\"" + href + "\" class=\"cuesHeaderLink\">" + text + "</a>");
				// dividers between links are drawn only for versions below 60
				if (!(header.version >= 60))
					out.append("<span class=\"cuesHeaderDivider\">|</span>");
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
