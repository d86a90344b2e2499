/*
 * Writes a dashboard heading as a single `div` whose title text can be looked up in a resource
 * bundle. When an add or edit link is given, a floated span with "Add Modules | Edit Dashboard"
 * links comes first. The setters store the tag attributes, `doStartTag` builds and writes the
 * markup in one pass, and `doEndTag` clears every attribute so a reused handler starts empty.
 */
package com.cisco.taglib.ui;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This util class renders the title of a dashboard and other links 
 * that shows up on the top of the dashboard.
 */
public class DashboardTitleTag extends TagSupport
{
	String text="";
	/**
	 * Set by `setTextaskey` only for the exact, case-sensitive string "true", so "True" leaves it
	 * false.
	 */
	boolean bTextAsKey=false;
	String locale="";
	String bundlename="";
	String addlink="";
	String editlink="";

	public void setText (String str)
	{
		this.text=str;
	}

	public void setSetLocale (String str)
	{
		this.locale=str;
	}

	public void setBundle (String str)
	{
		this.bundlename=str;
	}

	public void setTextaskey (String str)
	{
		this.bTextAsKey=str.equals ("true");
	}

	public void setAddlink (String str)
	{
		// Encoding happens at set time through the response, so `pageContext` must already be
		// assigned when this setter runs, as the JSP container does before setting attributes.
		this.addlink=((HttpServletResponse) this.pageContext.getResponse ()).encodeURL (str);
	}

	public void setEditlink (String str)
	{
		this.editlink=((HttpServletResponse) this.pageContext.getResponse ()).encodeURL (str);
	}

	/**
	 * Called from `doEndTag`; without it a pooled handler would carry one use's title and links
	 * into the next.
	 */
	protected void reset()
	{
		this.text="";
		this.bTextAsKey=false;
		this.locale="";
		this.bundlename="";
		this.addlink="";
		this.editlink="";
	}

	public final int doStartTag() throws JspException 
	{
		try
		{	
			HttpSession session = this.pageContext.getSession ();
			HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
			Locale currentLocale = CuesUtility.getCuesLocale (this.locale, request, session);

			// Lookup needs all three: key mode on, a resolved locale and a bundle name; otherwise
			// `text` is written as given.
			if (this.bTextAsKey&& currentLocale!=null&&!this.bundlename.equals ("")) 
			{
				try
				{
					ResourceBundle bundle=ResourceBundle.getBundle (this.bundlename,currentLocale);
					// On a missing key or bundle the catch below leaves `text` as the raw key.
					this.text=bundle.getString (this.text);
				}
				catch (Exception e) // can come here if text is not really a key, or bundle is broken
				{
				}
			}

			StringBuilder builder=new StringBuilder ("");
			builder.append ("<div class=\"cuesNowrap\">");
			// Either non-empty link brings out both links; the empty one is rendered with
			// `href=""`.
			if (!this.addlink.equals ("")||!this.editlink.equals (""))
			{
				builder.append ("<span style=\"margin-top:3px;float:"+CuesUtility.getVirtualRight (this.locale, request, session)+";\">");
				String addmodules="Add Modules";
				// The English default stays if the translation call throws.
				try {addmodules=CuesUtility.translateCUES ("addmodules",this.locale, request, session);} catch (Exception exp) {};
				builder.append ("<a class=\"cuesLink\" href=\""+this.addlink+"\">"+addmodules+"</a>");
				builder.append ("<span class=\"cuesLink\"> | </span>");
				String editdashboard="Edit Dashboard";
				try {editdashboard=CuesUtility.translateCUES ("editdashboard",this.locale, request, session);} catch (Exception exp) {};
				builder.append ("<a class=\"cuesLink\" href=\""+this.editlink+"\">"+editdashboard+"</a>");
				builder.append ("</span>");
			}
			builder.append ("<span class=\"cuesContentTitle\">"+this.text+"</span>");
			builder.append ("</div>");
			this.pageContext.getOut().write (builder.toString ());		
		}
		catch(Exception e)
		{
			// Any failure, including the write, surfaces as a `JspException` carrying only the
			// original message.
			throw new JspException("Error: " + e.getMessage ());
		}
		return TagSupport.SKIP_BODY;
	}

	public final int doEndTag() throws JspException
	{
		this.reset ();
		return TagSupport.EVAL_PAGE;
	}
}
