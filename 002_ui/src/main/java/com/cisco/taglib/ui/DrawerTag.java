package com.cisco.taglib.ui;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * One drawer of items. Mode "list" writes its items as entries of a list, mode "tree" as the
 * script array of a tree, and any other mode as xml nodes that the items hand to the drawer and
 * that it writes, nested as the items were, when it ends. Last comes the call that opens the
 * default item, if an item is the default.
 */
public class DrawerTag extends TagSupport
{
	String mode = "list";
	int itemCount = 0;
	boolean bFirstItem = true;
	StringBuilder nodes = new StringBuilder();
	String defaultOnclick = "";
	String defaultTarget = "";
	String defaultItemId = "";

	public void setMode(String value)
	{
		mode = value;
	}

	public String getMode()
	{
		return mode;
	}

	/** A new id for the next item: the drawer's id and the item's number. */
	public String getItemId()
	{
		itemCount++;
		return id + "_" + itemCount;
	}

	/** The number of the item that took the last id. */
	public int getItemCount()
	{
		return itemCount;
	}

	/** True only for the first call in a drawer: the first item of a tree is written without a comma. */
	public boolean isFirstItem()
	{
		if (bFirstItem)
		{
			bFirstItem = false;
			return true;
		}
		return false;
	}

	/** Opens an item's xml node; the nodes of the items inside it follow until endItem. */
	public void addItem(String node)
	{
		nodes.append(node);
	}

	public void endItem(String close)
	{
		nodes.append(close);
	}

	public void setDefaults(String onclick, String target, String itemId)
	{
		defaultOnclick = onclick;
		defaultTarget = target;
		defaultItemId = itemId;
	}

	private void reset()
	{
		mode = "list";
		itemCount = 0;
		bFirstItem = true;
		nodes = new StringBuilder();
		defaultOnclick = "";
		defaultTarget = "";
		defaultItemId = "";
	}

	public final int doStartTag() throws JspException
	{
		try
		{
			StringBuilder out = new StringBuilder();
			if (mode.equals("list"))
				out.append("<ul id=\"" + id + "\" class=\"cuesDrawerList\">");
			else if (mode.equals("tree"))
				out.append("<script>var " + id + "Tree=[");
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
			StringBuilder out = new StringBuilder();
			if (mode.equals("list"))
				out.append("</ul>");
			else if (mode.equals("tree"))
				out.append("];</script>");
			else
				out.append("<xml id=\"" + id + "\">" + nodes + "</xml>");
			if (!defaultItemId.equals(""))
				out.append("<script>cuesInvokeDrawerURL('" + id + "','" + defaultOnclick + "','" + defaultTarget + "','" + defaultItemId + "');</script>");
			pageContext.getOut().write(out.toString());
			reset();
		}
		catch (Exception e)
		{
			throw new JspException("Error: " + e.getMessage());
		}
		return EVAL_PAGE;
	}
}
