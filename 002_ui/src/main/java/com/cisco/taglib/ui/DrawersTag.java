package com.cisco.taglib.ui;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The outer tag of a set of drawers. Its items read the keys of their text and tooltip from the
 * bundle named here, in the locale named here (else the request's).
 */
public class DrawersTag extends TagSupport
{
	String bundlename = "";
	String locale = "";
	ResourceBundle bundle = null;

	public void setBundle(String value)
	{
		bundlename = value;
	}

	public void setSetLocale(String value)
	{
		locale = value;
	}

	/** The drawers' bundle, or null when none is named or found. */
	public ResourceBundle getResourceBundle()
	{
		return bundle;
	}

	private void reset()
	{
		bundlename = "";
		locale = "";
		bundle = null;
	}

	public final int doStartTag() throws JspException
	{
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		bundle = CuesUtility.findResourceBundle(bundlename, CuesUtility.getCuesLocale(locale, request, pageContext.getSession()));
		return EVAL_BODY_INCLUDE;
	}

	public final int doEndTag() throws JspException
	{
		reset();
		return EVAL_PAGE;
	}
}
