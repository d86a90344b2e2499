package com.cisco.taglib.ui;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders a transfer box: a row that holds two nested multi-column list boxes, the choices on one
 * side and the chosen on the other, with the add and remove controls between them. The list boxes
 * write their own cells and count themselves in through incrContentCount.
 */
public class TransferBoxTag extends TagSupport
{
	int contentCount = 0;

	public void incrContentCount()
	{
		contentCount++;
	}

	public int getContentCount()
	{
		return contentCount;
	}

	/**
	 * The cell between the two lists: an add button that moves the selected choices to the chosen
	 * side and a remove button that moves them back. Their arrows are mirrored in RTL.
	 */
	public String getTransferHTML(HttpSession session, HttpServletRequest request, String contextPath)
	{
		String images = contextPath + "/" + CuesSkin.getCuesImageFolder(session) + "/";
		String direction = CuesUtility.getImageDirectionSuffix("", request, session);
		String addText = CuesUtility.translateCUES("add", request, session);
		String removeText = CuesUtility.translateCUES("remove", request, session);
		StringBuilder out = new StringBuilder();
		out.append("<td valign=\"middle\" class=\"cuesTransferBoxControls\">");
		out.append("<button type=\"button\" id=\"" + id + "add\" title=\"" + addText + "\" onclick=\"cuesTransferMCLB('" + id + "','add')\">");
		out.append("<img alt=\"" + addText + "\" src=\"" + images + "MoveRight12T" + direction + ".gif\"/>&nbsp;" + addText + "</button>");
		out.append("<br /><br />");
		out.append("<button type=\"button\" id=\"" + id + "remove\" title=\"" + removeText + "\" onclick=\"cuesTransferMCLB('" + id + "','remove')\">");
		out.append("<img alt=\"" + removeText + "\" src=\"" + images + "MoveLeft12T" + direction + ".gif\"/>&nbsp;" + removeText + "</button>");
		out.append("</td>");
		return out.toString();
	}

	private void reset()
	{
		id = "";
		contentCount = 0;
	}

	public final int doStartTag() throws JspException
	{
		try
		{
			StringBuilder out = new StringBuilder();
			out.append("<table id=\"" + id + "\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"cuesTransferBox\"><tr>");
			pageContext.getOut().write(out.toString());
		}
		catch (Exception e)
		{
			throw new JspException("Error: " + e.getMessage());
		}
		return EVAL_BODY_INCLUDE;
	}

	public final int doEndTag() throws JspException
	{
		try
		{
			pageContext.getOut().write("</tr></table>");
			reset();
		}
		catch (Exception e)
		{
			throw new JspException("Error: " + e.getMessage());
		}
		return EVAL_PAGE;
	}
}
