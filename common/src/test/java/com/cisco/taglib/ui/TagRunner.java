package com.cisco.taglib.ui;

import java.util.regex.Pattern;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Runs tag handlers the way a JSP container joins them: page context and parent first, then the
 * attributes, then start, the body as often as the tag asks for it, and end.
 */
public class TagRunner
{
	public interface Body
	{
		void run() throws Exception;
	}

	/** A new page with its own request (context path /app), session and response. */
	public static PageContext page()
	{
		MockServletContext context = new MockServletContext();
		MockHttpServletRequest request = new MockHttpServletRequest(context);
		request.setContextPath("/app");
		request.setSession(new MockHttpSession(context));
		return new MockPageContext(context, request, new MockHttpServletResponse());
	}

	public static <T extends Tag> T join(T tag, PageContext page, Tag parent)
	{
		tag.setPageContext(page);
		tag.setParent(parent);
		return tag;
	}

	public static void run(Tag tag, Body body) throws Exception
	{
		if (tag.doStartTag() != Tag.SKIP_BODY)
		{
			do
			{
				body.run();
			}
			while (tag instanceof IterationTag && ((IterationTag)tag).doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
		}
		tag.doEndTag();
	}

	public static void run(Tag tag) throws Exception
	{
		run(tag, () -> { });
	}

	/** How often the part stands in the markup. */
	public static int count(String html, String part)
	{
		return html.split(Pattern.quote(part), -1).length - 1;
	}

	/** What the page has written so far. */
	public static String output(PageContext page) throws Exception
	{
		page.getOut().flush();
		return ((MockHttpServletResponse)page.getResponse()).getContentAsString();
	}
}
