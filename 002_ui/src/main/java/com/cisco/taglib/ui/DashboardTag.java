/*
 * Opens the dashboard table that nested DashboardPaneTag elements fill, and closes it afterwards.
 * doStartTag writes the script include, the table start with col widths for the chosen layout and
 * the first row. Each nested pane reads and updates the prior pane's column and span through the
 * accessors here. doEndTag closes the last cell, pads the row, adds a spacer row and passes the
 * column count and layout to the page script.
 */
package com.cisco.taglib.ui;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DashboardTag extends TagSupport{
	int numcolumns = 1;
	String columnLayout = "";
	/**
	 * Six physical columns let one, two or three logical columns divide the table evenly.
	 */
	int numPhysCols = 6;
	int paneSpacing = 0;
	/**
	 * Column 0 and span 0 mean no pane has been placed yet.
	 */
	int priorPaneColumn = 0;
	int priorPaneSpan = 0;
	String priorPaneId = "";
	boolean bDND = false;
	public void setColumnlayout(String columnLayout){this.columnLayout = columnLayout;}
	/**
	 * Non-numeric text is ignored and the previous count is kept; numbers are clamped to 1 to 3.
	 */
	public void setNumcolumns(String value){
		try{			
			setNumcolumns(Integer.parseInt(value));
		}
		catch(Exception e){}
	}
	public void setNumcolumns(int i){numcolumns = Math.min(3,Math.max(1,i));}
	public int getNumcolumns(){return numcolumns;}
	/**
	 * Physical columns per logical column times span: with 2 columns each logical column is 6 / 2
	 * = 3, so span 2 gives 6.
	 */
	public int getColspan(int span){
		return (numPhysCols / numcolumns) * span;
	}
	public int getPriorPaneColumn(){return priorPaneColumn;}
	public void setPriorPaneColumn(int column){priorPaneColumn = column;}
	public int getPriorPaneSpan(){return priorPaneSpan;}
	public void setPriorPaneSpan(int span){priorPaneSpan = span;}
	public String getPriorPaneId(){return priorPaneId;}
	public void setPriorPaneId(String id){priorPaneId = id;}
	public void setDnd(String value){bDND = value.toLowerCase().equals("true");}
	public boolean hasDND(){return bDND;}
	protected void reset(){
		priorPaneColumn = 0;
		priorPaneSpan = 0;
		numcolumns = 1;
		columnLayout = "";
	}
	public final int doStartTag() throws JspException{
		try{
			HttpSession ses = pageContext.getSession();
			HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
			String contextPath = req.getContextPath();
			float fversion = CuesSkin.getCuesNumericStyleVersion(ses);
			StringBuilder out = new StringBuilder("");
			out.append("<script src=\"" + contextPath + "/cues_utility/cues_taglib_dashboard.js\" language=\"JavaScript\"></script>");
			// Creates the drawn-shape helper once per page; panes on skin 60 and later call
			// makeDashboard on it.
			if(fversion >= 60.0f) out.append("<script>if(cuesDrawnShape==null)cuesDrawnShape=new icuesDrawnShape();</script>");
			out.append("<table id=\"cuesDashboard\" cellpadding=\"0\" cellspacing=\"" + paneSpacing + "\" width=\"100%\"");
			if(bDND){
			    out.append(" onselectstart=\"return false\"");
			    out.append(" onmouseover=\"return cuesPaneOver(event, false, this)\"");
			}
			out.append(">");
			int nColspan = getColspan(1);
			
			// Widths use integer division before Math.floor, so they print with ".0": for 70-30
			// with 2 columns, nColspan is 3, giving three 23.0% and three 10.0% cols. An unknown
			// layout falls back to six 16.0% cols.
			if(columnLayout.equals("70-30")){
				for(int n=0;n<nColspan;n++){
					out.append("<col width=\"" + Math.floor((70/nColspan)) + "%\"/>");
				}
				for(int n=0;n<nColspan;n++){
					out.append("<col width=\"" + Math.floor((30/nColspan)) + "%\"/>");
				}
			}
			else if(columnLayout.equals("30-70")){
				for(int n=0;n<nColspan;n++){
					out.append("<col width=\"" + Math.floor((30/nColspan)) + "%\"/>");
				}
				for(int n=0;n<nColspan;n++){
					out.append("<col width=\"" + Math.floor((70/nColspan)) + "%\"/>");
				}
			}
			else if(columnLayout.equals("25-50-25")){
				for(int n=0;n<nColspan;n++){
					out.append("<col width=\"" + Math.floor((25/nColspan)) + "%\"/>");
				}
				for(int n=0;n<nColspan;n++){
					out.append("<col width=\"" + Math.floor((50/nColspan)) + "%\"/>");
				}
				for(int n=0;n<nColspan;n++){
					out.append("<col width=\"" + Math.floor((25/nColspan)) + "%\"/>");
				}
			}
			else{
				for(int n=0;n<numPhysCols;n++){
					out.append("<col width=\"" + Math.floor((100/numPhysCols)) + "%\"/>");
				}
			}
			out.append("<tr>");
			pageContext.getOut().write(out.toString());
		}catch(Exception e){
			throw new JspException("Error: " + e.getMessage());
		}
		// the panes in the body write their cells straight into the dashboard table
		return TagSupport.EVAL_BODY_INCLUDE;
	}
	public final int doEndTag() throws JspException{
		try{
			StringBuilder out = new StringBuilder("");
			out.append("</td>"); // from final pane tag
			// Empty cells for the logical columns after the last pane: with 3 columns and a last
			// pane at column 1 span 1, this gives 3 - 1 = 2. With no panes both prior values are
			// 0, giving numcolumns + 1.
			int iColsRemaining = numcolumns - (getPriorPaneColumn() + getPriorPaneSpan() - 1);
			for(int n=0;n<iColsRemaining;n++){
				out.append("<td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"" + getColspan(1) + "\"></td>"); // fill in empty table columns
			}
			out.append("</tr>");
			// A one-pixel row with one cell per physical column.
			out.append("<tr style=\"line-height:1px;\">");
			for(int n=0;n<numPhysCols;n++){
				out.append("<td>&nbsp;</td>");
			}
			out.append("</tr>");
			out.append("</table>");
			if(bDND) out.append("<div id=\"cuesDashboardPaneMover\">&nbsp;</div>");
			out.append("<script>");
			out.append("icuesSetDashboardInfo(" + numcolumns + ",'" + columnLayout + "');");
			out.append("</script>");
			pageContext.getOut().write(out.toString());
			// Clears the prior-pane position, column count and layout before the handler can be
			// reused.
			reset();
		}
		catch(Exception e){
			throw new JspException("Error: " + e.getMessage());
		}
		return TagSupport.EVAL_PAGE;
	}
}
