/*
 * Renders a multi-column list box as HTML, where each column is a select element with one option
 * per element of a list of row objects taken from a scoped attribute. Columns are registered
 * through addField into four parallel lists. doStartTag loads the resource bundle and finds any
 * enclosing TransferBoxTag, then writes that box's cell markup. doEndTag resolves the rows, calls
 * getters by reflection to build the options, reorder buttons and setup script, writes everything
 * at once, then clears all state through reset. Header translation in addField needs rb, so it
 * only happens for fields added after doStartTag has run.
 */
package com.cisco.taglib.ui;

import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag handler whose fields live from doStartTag until reset at the end of doEndTag.
 */
public class MultiColumnListboxTag extends TagSupport 
{
	String id = "";
	String size = "";
	String beanid = "";
	String propertyId = null;
	String locale = "";
	String bundlename = "";
	boolean bReorderable = false;
	boolean bFixedWidths = false;
	/**
	 * Parallel lists: index i in fields, ids, widths and valueids all describe column i, so they
	 * must always grow together.
	 */
	ArrayList fields = new ArrayList();
	ArrayList ids = new ArrayList();
	ArrayList widths = new ArrayList();
	ArrayList valueids = new ArrayList();
	String rules = "";
	/**
	 * Stays null until doStartTag, and while it is null addField skips translation.
	 */
	ResourceBundle rb = null;
	/**
	 * Enclosing transfer box, or null when this tag is not nested in one.
	 */
	TransferBoxTag transferbox = null;	

	public void setId(String value) 
	{
		id = value;
	}

	public void setSize(String value) 
	{
		size = value;
	}

	public void setBeanid(String value) 
	{
		beanid = value;
	}
	
	public void setPropertyid(String value) 
	{
		propertyId = value;
	}
	
	public void setSetLocale(String value) 
	{
		locale = value;
	}

	public void setBundle(String value) 
	{
		bundlename = value;
	}

	public void setReorderable(String value) 
	{
		// Case-insensitive, so "TRUE" or "True" enable reordering and any other text disables it.
		bReorderable = value.toLowerCase().equals("true");
	}
	
	public void setFixedwidths(String value) 
	{
		bFixedWidths = value.toLowerCase().equals("true");
	}
	public String getId() 
	{
		 return id;
	}

	public void setRules(String value) 
	{
		rules = value;
	}
	
	/**
	 * field is the header text, idName is the row property shown as option text, and valueIdName
	 * is the property used as option value; an empty valueIdName means options get no value
	 * attribute.
	 */
	public void addField(String field, boolean translate, String idName, String width, String valueIdName) 
	{
		if (translate && rb != null)
		{
			field = CuesUtility.translate(rb, field);
		}
		
		fields.add(field);
		ids.add(idName);
		widths.add(width);
		valueids.add(valueIdName);
	}

	/**
	 * Escapes the five characters that matter in text and in quoted attributes, e.g. a<b & "c"
	 * becomes a&lt;b &amp; &quot;c&quot;. A null value renders as "null".
	 */
	private static String escapeHtml(Object value)
	{
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int k = 0; k < s.length(); k++)
		{
			char c = s.charAt(k);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Restores every field to its declared default so that a reused handler starts with no columns
	 * and no rows.
	 */
	private void reset() 
	{
		id = "";
		beanid = "";
		propertyId = null;
		locale = "";
		bundlename = "";
		bReorderable = false;
		bFixedWidths = false;
		fields = new ArrayList();
		ids = new ArrayList();
		widths = new ArrayList();
		valueids = new ArrayList();
		rules = "";
		size = "";
		rb = null;
		transferbox = null;
	}
	
    public final int doStartTag() throws JspException 
    {
        try 
		{
			HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();

			// Resolved here, before the body runs, so that fields added from the body can be
			// translated.
			rb = CuesUtility.findResourceBundle(bundlename, CuesUtility.getLocale(locale, req));
			
			transferbox = (TransferBoxTag)TagSupport.findAncestorWithClass(this, TransferBoxTag.class);
			
			if (transferbox != null)
			{
				StringBuilder out = new StringBuilder();
				// The counter tells which list box this is inside the transfer box: the first
				// opens a cell, and the second closes the previous cell, writes the transfer
				// controls, then opens its own cell.
				transferbox.incrContentCount();
				if (transferbox.getContentCount() == 1)
				{
					out.append("<td>");
				}
				else
				{
					HttpSession session = pageContext.getSession();
					String contextPath = req.getContextPath();					
					out.append("</td>" + transferbox.getTransferHTML(session, req, contextPath) + "<td>");
				}
				
				pageContext.getOut().write(out.toString());
			}
        } 
		catch (Exception e) 
        {
            throw new JspException("Error: " + e.getMessage());
        }

        // The body is included so that fields can be added before doEndTag renders.
        return (EVAL_BODY_INCLUDE);
    }

    public final int doEndTag() throws JspException 
    {
        try 
		{
			StringBuilder out = new StringBuilder();
			int i, j, numfields = fields.size();
			AbstractList objlist = null;
			int count = 0;
			
			// Looks up page, request, session and then application scope, and the first non-null
			// attribute wins.
			if (propertyId == null)
			{
				Object bean = pageContext.getAttribute(beanid);
				if (bean == null)
				{
					bean = pageContext.getRequest().getAttribute(beanid);
					if (bean == null)
					{
						bean = pageContext.getSession().getAttribute(beanid);
						if (bean == null)
						{
							bean = pageContext.getServletContext().getAttribute(beanid);
						}
					}
				}
				
				if (bean != null)
				{
					// Object arrays are wrapped with Arrays.asList, whose result extends
					// AbstractList; any other bean must itself be an AbstractList, or the cast
					// fails and the outer catch turns that into a JspException.
					if (bean.getClass().isArray())
					{
						objlist = (AbstractList)Arrays.asList((Object[])bean);
					}
					else
					{
						objlist = (AbstractList)bean;
					}
				}
			}
			else
			{		
				Object bean = pageContext.getAttribute(beanid);
				if (bean == null)
				{
					bean = pageContext.getRequest().getAttribute(beanid);
					if (bean == null)
					{
						bean = pageContext.getSession().getAttribute(beanid);
						if (bean == null)
						{
							bean = pageContext.getServletContext().getAttribute(beanid);
						}
					}
				}
				
				// Use reflection to retrieve the array property
				String method = "";
				try
				{
					if (bean != null)
					{
						// Builds the getter name, so a propertyId of "items" becomes "getItems".
						method = "get" + propertyId.substring(0,1).toUpperCase() + propertyId.substring(1);
						Method m = bean.getClass().getMethod(method);
						if (m != null)
						{
							Object proparr = m.invoke(bean, (Object[])null);
							if (proparr.getClass().isArray())
							{
								objlist = (AbstractList)Arrays.asList((Object[])proparr);
							}
							else
							{
								objlist = (AbstractList)proparr;
							}
						}
					}

				}
				catch (Exception e)
				{
					// Reflection failures are only logged, and objlist stays null, so the tag
					// still renders its columns with no rows.
					System.out.println("Error in MCLB tag while trying to process '" + method + "' (beanid.propertyid)");
					System.out.println("bean=" + bean);
					System.out.println("class=" + bean.getClass().toString());
					System.out.println("Reflection message=" + e.getMessage());
				}
			}
			
			if (objlist != null)
			{
				count = objlist.size();
			}

			// The outer table puts the list columns in one cell and the reorder buttons in a cell
			// beside it.
			if (bReorderable)
			{
				out.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td>");
			}
			
			// One hidden container for the table headers
			out.append("<table id=\"" + id + "\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"cuesMCLBHeader\">");
			out.append("<tr>");
			for (i = 0; i < numfields; i++)
			{
				out.append("<td>");
				out.append(fields.get(i));	// already translated
				out.append("</td>");
			}
			out.append("</tr>");
			out.append("</table>");
			// Here is the real table
			out.append("<div minsize=\"" + size + "\" id=\"" + id + "div" + "\" class=\"cuesMCLBContent\">");
			out.append("<table id=\"" + id + "content\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");

			// Add the invisible titles and field names
			out.append("<tr>");
			String method = "";
			Method m = null, mv = null;
			String idname = null, valueidname = null;
			
			// The getters are looked up on the class of the first row only, so every row must
			// provide them. With no rows, get(0) throws, the exception is logged, and m stays
			// null, so that column renders with no options.
			for (i = 0; i < numfields; i++)
			{
				try
				{		
					// A getter left from the previous column must not fill this one
					m = null;
					// Get proper getter name
					idname = (String)ids.get(i);
					// An id name of "name" yields "getName".
					method = "get" + idname.substring(0,1).toUpperCase() + idname.substring(1);
					// Get the real method from the bean
					m = objlist.get(0).getClass().getMethod(method);
				}
				catch (Exception e)
				{
					System.out.println("Error in MCLB tag while trying to process '" + method + "'");
					System.out.println("bean=" + objlist);
					System.out.println("class=" + (objlist == null ? null : objlist.getClass().toString()));
					System.out.println("Message=" + e.getMessage());
				}

				try
				{		
					// Cleared on every column so that a value getter from an earlier column is not
					// reused.
					mv = null;
					// If value ID specified
					valueidname = (String)valueids.get(i);
					if (!valueidname.equals(""))
					{
						// Get proper getter name
						method = "get" + valueidname.substring(0,1).toUpperCase() + valueidname.substring(1);
						// Get the real method from the bean
						mv = objlist.get(0).getClass().getMethod(method);
					}
				}
				catch (Exception e)
				{
					System.out.println("Error in MCLB tag while trying to process '" + method + "'");
					System.out.println("bean=" + objlist);
					System.out.println("class=" + (objlist == null ? null : objlist.getClass().toString()));
					System.out.println("Message=" + e.getMessage());
				}

				out.append("<td>");
				// Scrollbar-container to set height to 100% and fix overflow
				out.append("<div style=\"position:relative;overflow:hidden;height:100%;\"> ");
				// Create the valid select list with fields, field name and default size
				out.append("<select title=\"" + fields.get(i) + "\" field=\"" + idname 
						+ "\" valueid=\"" + valueidname + "\" fixedwidth=\"" + bFixedWidths + "\" suggestedwidth=\"" 
						+ widths.get(i)
					+ "\" size=\"" + count + "\" multiple onchange=\"cuesMCLBonclickHandler(this, '" + id + "div', '" + id + "')\" ondblclick=\"cuesMCLBondblclickHandler(this, '" + id + "div', '" + id + "')\">");

				if (m != null)
				{
					for (j = 0; j < count; j++)
					{
						if (valueidname.equals(""))
						{
							// Getter results are escaped because they go into both element text
							// and quoted attributes.
							out.append("<option>" + escapeHtml(m.invoke(objlist.get(j), (Object[])null)) + "</option>");
						}
						else
						{
							out.append("<option value=\"" + escapeHtml(mv.invoke(objlist.get(j), (Object[])null)) + "\">" + escapeHtml(m.invoke(objlist.get(j), (Object[])null)) + "</option>");
						}
					}
				}
				
				out.append("</select>");
				out.append("</div>");
				out.append("</td>");
			}

			out.append("</tr>");
			out.append("</table>");
			out.append("</div>");
			if (bReorderable)
			{
				HttpServletRequest httpreq = (HttpServletRequest)pageContext.getRequest();
				String contextPath      = httpreq.getContextPath();
				HttpSession session = pageContext.getSession();
				
				// Closes the list cell, adds a spacer cell, and opens the cell that holds the
				// buttons.
				out.append("</td><td>&nbsp;</td><td valign=\"center\">");
				
				// Insert reorder buttons
				out.append("<br />");
				// The buttons start disabled; when reordering is on, the script emitted below
				// calls icuesDetermineReorderMCLBStates with this id.
				out.append("<button type=\"button\" style=\"width:30px\" id=\"" + id + "top\" disabled=\"yes\" onclick=\"cuesReorderMCLB('" + id + "','top')\">");
				// Tooltip and alt text come from translateCUES with the request and session, not
				// from rb.
				String movetotopstr = CuesUtility.translateCUES("movetotop", httpreq, session);
				out.append("<img title=\"" + movetotopstr + "\" alt=\"" + movetotopstr + "\" id=\"" + id + "topimg\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(session) + "/MoveToTop12T-D.gif\"/>");
				out.append("</button>");
				out.append("<br />");
				out.append("<br />");
				out.append("<button type=\"button\" style=\"width:30px\" id=\"" + id + "up\" disabled=\"yes\" onclick=\"cuesReorderMCLB('" + id + "','up')\">");
				String moveupstr = CuesUtility.translateCUES("moveup", httpreq, session);
				out.append("<img title=\"" + moveupstr + "\" alt=\"" + moveupstr + "\" id=\"" + id + "upimg\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(session) + "/MoveUp12T-D.gif\"/>");
				out.append("</button>");
				out.append("<br />");
				out.append("<button type=\"button\" style=\"width:30px\" id=\"" + id + "down\" disabled=\"yes\" onclick=\"cuesReorderMCLB('" + id + "','down')\">");
				String movedownstr = CuesUtility.translateCUES("movedown", httpreq, session);
				out.append("<img title=\"" + movedownstr + "\" alt=\"" + movedownstr + "\" id=\"" + id + "downimg\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(session) + "/MoveDown12T-D.gif\"/>");
				out.append("</button>");
				out.append("<br />");
				out.append("<br />");
				out.append("<button type=\"button\" style=\"width:30px\" id=\"" + id + "bottom\" disabled=\"yes\" onclick=\"cuesReorderMCLB('" + id + "','bottom')\">");
				String movebottomstr = CuesUtility.translateCUES("movetobottom", httpreq, session);
				out.append("<img title=\"" + movebottomstr + "\" alt=\"" + movebottomstr + "\" id=\"" + id + "bottomimg\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(session) + "/MoveToBottom12T-D.gif\"/>");
				out.append("</button>");
				
				// close extra table stuff
				out.append("</td></tr></table>");
			}
			// Create hidden data element to keep track of changes
			out.append("<input type=\"hidden\" id=\"" + id + "data\" name=\"" + id + "data\" value=\"<data></data>\"/>");
			// Align columns after creation
			out.append("<script>cuesAlignMCLB('" + id + "');");
			// Adjust height of MCLB if requested
			out.append("cuesAdjustMCLBHeight('" + id + "'," + size + ");");
			// Setup transfer box data
			if (transferbox == null)
			{
				out.append("transferMCLB['" + id + "']=\"none\";");
			}
			else
			{
				if (transferbox.getContentCount() == 1)
				{
					out.append("transferMCLB['" + id + "']=\"" + transferbox.getId() + ".choices\";");
					out.append("transferMCLB['" + transferbox.getId() + ".choices" + "']=\"" + id + "\";");
				}
				else
				{
					out.append("transferMCLB['" + id + "']=\"" + transferbox.getId() + ".chosen\";");
					out.append("transferMCLB['" + transferbox.getId() + ".chosen" + "']=\"" + id + "\";");
				}
			}
			if (bReorderable)
			{
				out.append("icuesDetermineReorderMCLBStates('" + id + "');");
			}
			out.append("</script>");
			// After onload rules
			out.append(rules);
			
			// Only the second box closes its cell here; the first box's cell is closed by the
			// second box's doStartTag.
			if (transferbox != null && transferbox.getContentCount() == 2)
			{
				out.append("</td>");
			}
			
			pageContext.getOut().write(out.toString());
			// Reset runs only after a successful write; if an exception is thrown first, the state
			// is left as it was.
			reset();
		} 
		catch (Exception e) 
		{
			throw new JspException("Error: " + e.getMessage());
		}

		// The rest of the page keeps rendering after the list box.
		return (EVAL_PAGE);
    }

}
