package com.cisco.taglib.ui;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Wraps an item of a tree drawer that is written flat, for instance from a loop, where items are
 * not nested in each other. It says whether the item is a leaf and how many open entries end with
 * it: its own, plus one for each branch whose last item it is.
 */
public class TreeDataTag extends TagSupport
{
	boolean bLeaf = false;
	int closes = 1;

	public void setLeaf(boolean value)
	{
		bLeaf = value;
	}

	public boolean isLeaf()
	{
		return bLeaf;
	}

	public void setCloses(int value)
	{
		closes = value;
	}

	public int getCloses()
	{
		return closes;
	}

	private void reset()
	{
		bLeaf = false;
		closes = 1;
	}

	public final int doStartTag() throws JspException
	{
		return EVAL_BODY_INCLUDE;
	}

	public final int doEndTag() throws JspException
	{
		reset();
		return EVAL_PAGE;
	}
}
