package com.cisco.taglib.ui;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Declares one column of the enclosing multi-column list box: its title text (or a key of the
 * list box's bundle), the bean property that the column shows, its suggested width, and the bean
 * property that its options carry as their value (none when empty).
 */
public class MultiColumnListboxFieldTag extends TagSupport
{
	String text = "";
	boolean bTextAsKey = false;
	String field = "";
	String width = "";
	String valueid = "";

	public void setText(String value)
	{
		text = value;
	}

	public void setTextaskey(String value)
	{
		bTextAsKey = value.toLowerCase().equals("true");
	}

	public void setField(String value)
	{
		field = value;
	}

	public void setWidth(String value)
	{
		width = value;
	}

	public void setValueid(String value)
	{
		valueid = value;
	}

	private void reset()
	{
		text = "";
		bTextAsKey = false;
		field = "";
		width = "";
		valueid = "";
	}

	public final int doStartTag() throws JspException
	{
		try
		{
			MultiColumnListboxTag listbox = (MultiColumnListboxTag)findAncestorWithClass(this, MultiColumnListboxTag.class);
			listbox.addField(text, bTextAsKey, field, width, valueid);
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
