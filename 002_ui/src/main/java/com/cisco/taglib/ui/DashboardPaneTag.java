/*
 * Renders one dashboard pane as HTML inside the table opened by an enclosing DashboardTag.
 * Attribute setters fill the fields. doStartTag first localizes the title and status if asked. It
 * then reads the parent's record of the previous pane's column and span to decide whether to close
 * the open cell, start a new row or add empty filler cells, and stores its own position back on
 * the parent. Next it writes the title bar, an optional status strip and the opening of the
 * content div, and the tag body goes into that div. doEndTag closes the content and pane divs and
 * restores every field to its default, leaving the table cell open for the next pane or the
 * dashboard's end tag.
 */
package com.cisco.taglib.ui;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DashboardPaneTag extends TagSupport{
	/**
	 * Optional locale such as "fr" or "fr_CA"; when empty, key lookup uses the request locale. It
	 * is also passed to the RSS and right-to-left helpers.
	 */
	String localename = "";
	String id = "";
	String title = "";
	/**
	 * Holds the whole ` target="..."` attribute text with its leading space, not the bare value,
	 * so it can be spliced straight into the title link; it only appears when onclick is set.
	 */
	String target = "";
	boolean bTitleAsKey = false;
	String status = "";
	boolean bStatusAsKey = false;
	String onclick = "";
	/**
	 * Logical dashboard column from 1 to 3; span is how many logical columns the pane covers.
	 * doStartTag clamps both again against the parent's column count.
	 */
	int column = 1;
	int span = 1;
	String bundlename = "";
	boolean bClosable = true;
	boolean bCollapsable = true;
	boolean bExpandable = false;
	String editAction = "";
	String helpAction = "";
	String refreshAction = "";
	/**
	 * Lower-cased by its setter; "critical" adds the critical status class, and any value other
	 * than "normal" selects the critical status layer (skin 61 and later).
	 */
	String statusLevel = "normal";
	String statusIcon = "";
	String rss = "";
	public void setRss(String rss){this.rss = rss;}
	public void setBundle(String bundlename){this.bundlename = bundlename;}
	/**
	 * Boolean attributes are true only for "true" in any letter case; any other text gives false,
	 * and a null value throws.
	 */
	public void setTitleaskey(String value){this.bTitleAsKey = value.toLowerCase().equals("true");}
	public void setStatusaskey(String value){this.bStatusAsKey = value.toLowerCase().equals("true");}
	public void setSetLocale(String localename){this.localename = localename;}
	public void setId(String id){this.id = id;}
	public void setTitle(String title){this.title = title;}
	public void setStatus(String status){this.status = status;}
	/**
	 * Values outside 1 to 3 are clamped, so "5" becomes 3 and "0" becomes 1; non-numeric text
	 * makes parseInt throw NumberFormatException.
	 */
	public void setColumn(String value){column = Math.min(3,Math.max(1,Integer.parseInt(value)));}
	public void setColumn(int value) {column = Math.min(3, Math.max(1, value));}
	public void setSpan(String value){span = Math.min(3,Math.max(1,Integer.parseInt(value)));}
	/**
	 * Uses pageContext, so it relies on the JSP lifecycle setting the page context before
	 * attributes; encodeURL lets session tracking be added to the link.
	 */
	public void setOnclick(String value){onclick = ((HttpServletResponse)pageContext.getResponse()).encodeURL(value);}
	public void setTarget(String value){target = " target=\"" + value + "\"";}
	public void setClosable(String value){bClosable = value.toLowerCase().equals("true");}
	public void setCollapsable(String value){bCollapsable = value.toLowerCase().equals("true");}
	public void setExpandable(String value){bExpandable = value.toLowerCase().equals("true");}
	public void setEditaction(String editAction){this.editAction = editAction;}
	public void setHelpaction(String helpAction){this.helpAction = helpAction;}
	public void setRefreshaction(String refreshAction){this.refreshAction = refreshAction;}
	public void setStatuslevel(String value){this.statusLevel = value.toLowerCase();}
	public void setStatusicon(String statusIcon){this.statusIcon = statusIcon;}

	/**
	 * Runs at the end of doEndTag so a handler instance reused by the container starts the next
	 * pane from defaults; keep it in step with the field initializers.
	 */
	protected void reset(){
		localename = "";
		id = "";
		title = "";
		target = "";
		status = "";
		span = 1;
		column = 1;
		bTitleAsKey = false;
		bStatusAsKey = false;
		bundlename = "";
		onclick = "";
		bClosable = true;
		bCollapsable = true;
		bExpandable = false;
		editAction = "";
		helpAction = "";
		refreshAction = "";
		statusLevel = "normal";
		statusIcon = "";
		rss = "";
	}

	public final int doStartTag() throws JspException{
		try{
			HttpSession ses = pageContext.getSession();
			// The numeric skin version decides the markup. Below 60 gives the older toggler and
			// remove images; 60 and above gives linked icon buttons and the drawn-shape script; 61
			// and above adds the status label, icon and status layers.
			float fVersion = CuesSkin.getCuesNumericStyleVersion(ses);
			HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
			String contextPath = req.getContextPath();

			String suffix = "";
			// The "_HC" suffix selects high-contrast variants of the pane icon images.
			if (CuesSkin.getCuesCSSMode(ses).equals("highcontrast")) suffix = "_HC";

	    // need to get the localized title and status values here.
	    if ( bTitleAsKey || bStatusAsKey ) {
  	      Locale uiLocale = req.getLocale();
    	  if ( !localename.equals("") ){
      	    try{
        	  // Split at the first underscore: "fr_CA" gives language "fr" and country "CA", "fr"
        	  // gives a language-only locale, and "en_US_x" gives country "US_x". Any exception
        	  // leaves the request locale in place.
        	  int i = localename.indexOf("_");
          	if( i == -1 ){
	            uiLocale = new Locale( localename );
          	}
    	      else{
        	    uiLocale = new Locale( localename.substring(0,i), localename.substring(i+1) );
          	}
        }
        catch(Exception e){}
      }
  	  // If getBundle fails, the bundle stays null and the key text is still passed to
  	  // CuesUtility.translate with that null bundle.
  	  ResourceBundle bundle = null;
  	  if ( uiLocale != null && bundlename != "" ) {
        try {
	      bundle = ResourceBundle.getBundle( bundlename, uiLocale );
    	}
      	catch(Exception e) {
	        bundle = null;
    	}
      }
  	  if ( bTitleAsKey )
		title = CuesUtility.translate( bundle, title );
	  if ( bStatusAsKey ) 
        status = CuesUtility.translate( bundle, status );
	}
	
			StringBuilder out = new StringBuilder("");

			// The pane must sit inside a DashboardTag; with no such ancestor dt is null and the
			// resulting exception surfaces as a JspException.
			DashboardTag dt = (DashboardTag)findAncestorWithClass(this,DashboardTag.class);
			// Clamp to the dashboard's real column count, then trim span so the pane ends at the
			// last column: with 3 columns, column 2 and span 3 become span 2 (3 - 2 + 1).
			column = Math.min(column,dt.getNumcolumns());
			span = Math.min(span,dt.getNumcolumns()-column + 1);
			int iPriorCol = dt.getPriorPaneColumn();
			int iPriorSpan = dt.getPriorPaneSpan();

			// Each logical column covers getColspan(1) physical columns, which is 2 when the
			// dashboard has 3 columns, so span 2 gives colspan 4.
			String sColspan = " colspan=\"" + dt.getColspan(span) + "\"";

			// Moving right. If the prior pane's span reaches this column (prior column 1 span 2,
			// this column 2: 1 + 2 > 2), the pane can't share the row, so a new row starts with a
			// filler covering the columns to its left.
			if(column > iPriorCol){
				if (iPriorCol + iPriorSpan > column){
					out.append("</td></tr><tr>");
					if(column == 2){
						out.append("<td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"" + dt.getColspan(1) + "\">&nbsp;</td>");
					}
					else if(column == 3){
						out.append("<td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"" + dt.getColspan(2) + "\">&nbsp;</td>");
					}
				}
				else if(iPriorCol == 0){
					if(column == 2){
						out.append("<td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"" + dt.getColspan(1) + "\"></td>");
					}
					else if(column == 3){
						out.append("<td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"" + dt.getColspan(1) + "\"></td>");
						out.append("<td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"" + dt.getColspan(1) + "\"></td>");
					}
				}
				else if (column == 3 && iPriorCol == 1 && iPriorSpan == 1){
					out.append("</td><td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"" + dt.getColspan(1) + "\">&nbsp;</td>");
				}
				else if(iPriorCol != 0){
					out.append("</td>");
				}
				out.append("<td valign=\"top\" class=\"cuesDashboardCell\" " + sColspan + ">");
			} else if(column < iPriorCol ||  (span != iPriorSpan)){
				out.append("</td></tr><tr>");
				if(column == 2){
					out.append("<td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"" + dt.getColspan(1) + "\">&nbsp;</td>");
				}
				else if(column == 3){
					out.append("<td valign=\"top\" class=\"cuesDashboardCell\" colspan=\"" + dt.getColspan(2) + "\">&nbsp;</td>");
				}
				out.append("<td valign=\"top\" class=\"cuesDashboardCell\" " + sColspan + ">");
			}
			// Record this pane's position on the parent for the next pane and for the dashboard
			// end tag, which fills the rest of the last row from these values.
			dt.setPriorPaneColumn(column);
			dt.setPriorPaneSpan(span);
			dt.setPriorPaneId(id);
			// This outer div and the content div opened at the end stay open until doEndTag; the
			// title div below is closed within this method.
			out.append("<div id=\"" + id + "_pane\" state=\"normal\" panetitle=\"" + title + "\" class=\"cuesDashboardPane\"");
			if(dt.hasDND()){
				out.append(" onmouseover=\"return cuesPaneOver(event, true, this)\"");
				out.append(" onmousemove=\"return cuesPaneMoving(event, true, this)\"");
			}
			out.append(">");
			out.append("<div id=\"" + id + "_title\" class=\"cuesDashboardPaneTitle\">");
			out.append("<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" >");
			String tooltip = CuesUtility.translateCUES("togglepane",req,ses);
			out.append("<tr>");
			// Pre-60 skins show the collapse toggle as a clickable image left of the title; from
			// 60 on it is a linked icon on the right, added only when collapsable.
			if (!(fVersion >= 60.0f)){
				out.append("<td><img id=\"" + id + "Toggler\" onclick=\"cuesTogglePane(this,'" + id + "')\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(ses) + "/PaneCollapse" + suffix + ".gif\" alt=\"" + tooltip + "\" title=\"" + tooltip + "\"/></td>");
			}
			out.append("<td nowrap=\"yes\"><nobr><span>");
			if(onclick.equals("")){
				out.append(title);
			} else {
				out.append("<a" + target + " href=\"" + onclick + "\">" + title + "</a>");
			}
			if(!rss.equals("")){
				String rssText = CuesUtility.translateCUES("rssfeed", localename, req, ses);
				out.append("<a class=\"cuesRSS\" href=\"" + rss + "\" target=\"rsswindow\"><img border=\"0\" alt=\"" + rssText + "\" title=\"" + rssText + "\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(ses) + "/rss_12.png\"/></a>");
			}
			out.append("</span></nobr></td>");
			// The stretching middle cell also acts as the drag handle when the dashboard has drag
			// and drop on.
			out.append("<td width=\"100%\"");
			if(dt.hasDND()) out.append(" class=\"cuesDashboardPaneDND\" onmousedown=\"return cuesPaneStartMove(event,this)\"");
			out.append(">&nbsp;</td>");
			out.append("<td><nobr><span>&nbsp;");
				// Each action icon appears only when its URL is set and the skin is 60 or later;
				// the focus and blur handlers find icons by the id suffixes Edit, Help, Refresh,
				// Toggler, Expand and Closure.
				if (!editAction.equals("")&&fVersion >= 60.0f) {
					tooltip = CuesUtility.translateCUES("editthismodule",req,ses);
					out.append("<a href=\"" + editAction + "\" onfocus=\"return icuesSetIconHoverStateById('" + id + "Edit',true)\" onblur=\"return icuesSetIconHoverStateById('" + id + "Edit',false)\">");
					out.append("<img id=\"" + id + "Edit\" border=\"0\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(ses) + "/PaneEdit" + suffix + ".gif\" alt=\"" + tooltip + "\" title=\"" + tooltip + "\" onmouseout=\"return icuesSetIconHoverState(this,false)\" onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
					out.append("</a>");
				}
				if (!helpAction.equals("")&&fVersion >= 60.0f) {
					tooltip = CuesUtility.translateCUES("help",req,ses);
					out.append("<a href=\"" + helpAction + "\" onfocus=\"return icuesSetIconHoverStateById('" + id + "Help',true)\" onblur=\"return icuesSetIconHoverStateById('" + id + "Help',false)\">");
					out.append("<img id=\"" + id + "Help\" border=\"0\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(ses) + "/PaneHelp" + suffix + ".gif\" alt=\"" + tooltip + "\" title=\"" + tooltip + "\" onmouseout=\"return icuesSetIconHoverState(this,false)\" onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
					out.append("</a>");
				}
				if (!refreshAction.equals("")&&fVersion >= 60.0f) {
					tooltip = CuesUtility.translateCUES("refresh",req,ses);
					out.append("<a href=\"" + refreshAction + "\" onfocus=\"return icuesSetIconHoverStateById('" + id + "Refresh',true)\" onblur=\"return icuesSetIconHoverStateById('" + id + "Refresh',false)\">");
					out.append("<img id=\"" + id + "Refresh\" border=\"0\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(ses) + "/PaneRefresh" + suffix + ".gif\" alt=\"" + tooltip + "\" title=\"" + tooltip + "\" onmouseout=\"return icuesSetIconHoverState(this,false)\" onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
					out.append("</a>");
				}
				if(bCollapsable&&fVersion >= 60.0f){
					tooltip = CuesUtility.translateCUES("collapsepane",req,ses);
					out.append("<a href=\"javascript:void(0)\" onclick=\"cuesTogglePane(this,'" + id + "')\" onfocus=\"return icuesSetIconHoverStateById('" + id + "Toggler',true)\" onblur=\"return icuesSetIconHoverStateById('" + id + "Toggler',false)\">");
					out.append("<img id=\"" + id + "Toggler\" border=\"0\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(ses) + "/PaneMinimize" + suffix + ".gif\" alt=\"" + tooltip + "\" title=\"" + tooltip + "\" onmouseout=\"return icuesSetIconHoverState(this,false)\" onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
					out.append("</a>");
				}
				if(bExpandable&&fVersion >= 60.0f){
					tooltip = CuesUtility.translateCUES("expandpane",req,ses);
					out.append("<a href=\"javascript:void(0)\" onclick=\"cuesExpandPane(this,'" + id + "')\" onfocus=\"return icuesSetIconHoverStateById('" + id + "Expand',true)\" onblur=\"return icuesSetIconHoverStateById('" + id + "Expand',false)\">");
					out.append("<img id=\"" + id + "Expand\" border=\"0\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(ses) + "/PaneMaximized" + suffix + ".gif\" alt=\"" + tooltip + "\" title=\"" + tooltip + "\" onmouseout=\"return icuesSetIconHoverState(this,false)\" onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
					out.append("</a>");
				}
				// Close is offered on every skin version: a linked "remove" icon from 60 on,
				// otherwise a bare clickable PaneRemove image with the "closepane" tooltip.
				if(bClosable){
					if(fVersion >= 60.0f){
						tooltip = CuesUtility.translateCUES("remove",req,ses);
						out.append("<a href=\"javascript:void(0)\" onclick=\"cuesClosePane(this,'" + id + "')\" onfocus=\"return icuesSetIconHoverStateById('" + id + "Closure',true)\" onblur=\"return icuesSetIconHoverStateById('" + id + "Closure',false)\">");
						out.append("<img id=\"" + id + "Closure\" border=\"0\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(ses) + "/PaneClose"  + suffix + ".gif\" alt=\"" + tooltip + "\" title=\"" + tooltip + "\" onmouseout=\"return icuesSetIconHoverState(this,false)\" onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
						out.append("</a>");
					}
					else {
						tooltip = CuesUtility.translateCUES("closepane",req,ses);
						out.append("<img id=\"" + id + "Closure\" onclick=\"cuesClosePane(this,'" + id + "')\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(ses) + "/PaneRemove" + suffix + ".gif\" alt=\"" + tooltip + "\" title=\"" + tooltip + "\"/>");
					}
				}
			out.append("</span></nobr></td>");
			out.append("</tr></table></div>");
			if (fVersion >= 60.0f) {
				out.append("<script>");
				out.append("cuesDrawnShape.makeDashboard('" + id + "_title');");
				out.append("</script>");
			}

			// The status strip is written only for a non-empty status; its class gains the RTL
			// suffix when CuesUtility.isRTL reports a right-to-left locale.
			if (!status.equals("")){
				String statusCss = CuesUtility.isRTL(localename,req,ses) ? "RTL" : "";
				String style = "cuesDashboardPaneStatus" + statusCss;
				if(fVersion >= 61.0f && statusLevel.equals("critical")){
					style += " cuesDashboardPaneCriticalStatus";
				}
				out.append("<div id=\"" + id + "_status\" class=\"" + style + "\">");
				if (!(fVersion >= 60.0f)){
					out.append("<img alt=\"\" title=\"\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(ses) + "/PaneStatusGradient.gif\"/>");
				}
				out.append("<div>");
				tooltip=CuesUtility.translateCUES("status",req,ses);
				if(fVersion >= 61.0f){
					out.append("<span class=\"cuesDashboardPaneStatusLabel\">" + tooltip + ":&nbsp;</span>");
					if(!statusIcon.equals("")){
						out.append("<img alt=\"" + tooltip + "\" title=\"" + tooltip + "\" src=\"" + statusIcon + "\"/>");
					}
				}
				out.append(status);
				out.append("</div>");
				if(fVersion >= 61.0f){
					out.append("<div class=\"cuesDashboardPane" + (statusLevel.equals("normal") ? "Normal" : "Critical") + "StatusLayer\">&nbsp;</div>");
				}
				out.append("</div>");
			}

			// The content div's id is the bare pane id, while the outer, title and status divs use
			// the _pane, _title and _status suffixes; the extra layer class is left off when
			// CuesUtility.isIE6 is true.
			out.append("<div id=\"" + id + "\" class=\"cuesDashboardPaneContent" + (CuesUtility.isIE6(req) ? "" : " cuesDashboardPaneContentLayer") + "\">");
			pageContext.getOut().write(out.toString());

		}catch(Exception e){
			throw new JspException("Error: " + e.getMessage());
		}
		// the pane's body is written straight into its content div
		return TagSupport.EVAL_BODY_INCLUDE;
	}
	/**
	 * Closes the content div and the outer pane div opened in doStartTag; the table cell stays
	 * open for the next pane or DashboardTag.doEndTag to close. reset runs only when the write
	 * succeeds.
	 */
	public final int doEndTag() throws JspException{
		try{
			StringBuilder out = new StringBuilder("");
			out.append("</div>"); // content
			out.append("</div>"); // outer div
			pageContext.getOut().write(out.toString());
			reset();
		}
		catch(Exception e){
			throw new JspException("Error: " + e.getMessage());
		}
		return TagSupport.EVAL_PAGE;
	}
}
