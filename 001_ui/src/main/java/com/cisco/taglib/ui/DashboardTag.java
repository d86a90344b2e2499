/*
 * Emits the table that holds dashboard panes. doStartTag writes the script include, the table with
 * six physical col elements and an open first row, and the DashboardPaneTag children then write
 * their cells into it. Children read the column count and colspans from this tag and store the
 * previous pane's column, span and id here, which drives their row-breaking. doEndTag closes the
 * last cell and row, adds a spacer row and calls reset.
 */
package com.cisco.taglib.ui;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This is a custom tag class that renders a dashboard table holding
 * Dashboard Pane Tags.
 */
public class DashboardTag extends TagSupport
{
	/**
	 * Six physical columns divide evenly by 1, 2 and 3 logical columns, giving 6, 3 or 2 cells per
	 * logical column.
	 */
	int numcolumns = 1, numPhysCols = 6, paneSpacing = 0;
	int priorPaneColumn = 0, priorPaneSpan = 0;
	String priorPaneId = "";
	boolean bDND = false;

	public DashboardTag()
	{
	}
	
	public void setNumcolumns(String s)
	{
		try {
			// Malformed text is ignored and the previous column count is kept.
			setNumcolumns(Integer.parseInt(s));
		} catch (Exception ignoreMalformedInteger) { }
	}
	
	public void setNumcolumns(int n)
	{
		this.numcolumns = Math.min(3, Math.max(1, n));
	}
	
	public int getNumcolumns()
	{
		return this.numcolumns;
	}
	
	public int getColspan(int span)
	{
		// With 3 columns and span 2 this gives (6 / 3) * 2 = 4 physical cells.
		return (this.numPhysCols / this.numcolumns) * span;
	}
	
	public int getPriorPaneColumn()
	{
		return this.priorPaneColumn;
	}
	
	public void setPriorPaneColumn(int n)
	{
		this.priorPaneColumn = n;
	}
	
	public int getPriorPaneSpan()
	{
		return this.priorPaneSpan;
	}
	
	public void setPriorPaneSpan(int n)
	{
		this.priorPaneSpan = n;
	}
	
	public String getPriorPaneId()
	{
		return this.priorPaneId;
	}
	
	public void setPriorPaneId(String id)
	{
		this.priorPaneId = id;
	}
	
	public void setDnd(String dnd) { this.bDND = dnd.toLowerCase().equals("true"); }
	public boolean hasDND() { return this.bDND; }
	
	protected void reset() {
		// Prior column 0 makes the next dashboard's first pane open its cell without closing one.
		this.priorPaneColumn = 0;
		this.priorPaneSpan = 0;
		this.numcolumns = 1;
	}
	
	@Override
	public final int doStartTag() throws JspException {
		try
		{
			HttpSession session = pageContext.getSession();
			String contextPath = ((HttpServletRequest)pageContext.getRequest()).getContextPath();
			float styleVersion = CuesSkin.getCuesNumericStyleVersion(session);
			StringBuilder content = new StringBuilder("");
			
			content.append("<script src=\"" + contextPath + "/cues_utility/cues_taglib_dashboard.js\" language=\"JavaScript\"></script>");

			if(styleVersion >= 60.0)
				content.append("<script>if(cuesDrawnShape==null)cuesDrawnShape=new icuesDrawnShape();</script>");
			
			// content...
			content.append("<table id=\"cuesDashboard\"");
			content.append(" cellpadding=\"0\"");
			content.append(" cellspacing=\"" + this.paneSpacing + "\"");
			content.append(" width=\"100%\"");
			if (this.bDND) {
				content.append(" onselectstart=\"return false\"");
				content.append(" onmouseover=\"return cuesPaneOver(event, false, this)\"");
			}
			content.append(">");
			for(int i = 0; i < this.numPhysCols; i++)
				content.append("<col width=\"" + Math.floor(100 / this.numPhysCols) + "%\"/>");
			content.append("<tr>");
			pageContext.getOut().write(content.toString());
		}
		catch (Exception ex)
		{
			throw new JspException("Error: " + ex.getMessage());
		}
		// the panes in the body write their cells straight into the dashboard table
		return EVAL_BODY_INCLUDE;
	}
	
	@Override
	public final int doEndTag() throws JspException {
		try
		{
			StringBuilder content = new StringBuilder("");
			// Closes the cell and row that the last pane left open.
			content.append("</td></tr>");
			content.append("<tr style=\"line-height:1px;\">");
			// The spacer row gives each of the six physical columns a cell of its own.
			for(int i = 0; i < this.numPhysCols; i++)
				content.append("<td>&nbsp;</td>");
			content.append("</tr>");
			content.append("</table>");
			if (this.bDND)
				content.append("<div id=\"cuesDashboardPaneMover\">&nbsp;</div>");
			pageContext.getOut().write(content.toString());
			reset();
		}
		catch (Exception ex)
		{
			throw new JspException("Error: " + ex.getMessage());
		}
		return EVAL_PAGE;
	}
}
