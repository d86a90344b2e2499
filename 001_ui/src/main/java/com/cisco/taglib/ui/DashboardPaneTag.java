/*
 * Emits the HTML for one pane inside an enclosing DashboardTag table. doStartTag reads the
 * parent's record of the previous pane to decide whether to close the open cell, start a new row
 * with filler cells, or stack this pane in the same cell. It then writes the pane container, a
 * title bar with action icons, an optional status area and an open content div, and the tag body
 * fills that div. doEndTag closes both divs but leaves the table cell open, so the next pane or
 * the parent's end tag closes it. The style version picks between older and newer markup, and
 * reset returns every attribute to its default after each use.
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
 * This is a custom tag class that renders one pane of the enclosing
 * Dashboard Tag.
 */
public class DashboardPaneTag extends TagSupport
{
	/**
	 * These fields hold the raw tag attributes, and their initial values are the ones reset()
	 * restores; title and status may be replaced by translated text in doStartTag.
	 */
	String localename = "", id = "", title = "", target = "", status = "";
	boolean bTitleAsKey = false, bStatusAsKey = false;
	String onclick = "";
	/**
	 * Column and span count logical dashboard columns; they are kept in 1..3 here and clamped
	 * again against the parent's column count when rendering.
	 */
	int column = 1, span = 1;
	String bundlename = "";
	boolean bClosable = true, bCollapsable = true, bExpandable = false;
	String editAction = "", helpAction = "", refreshAction = "";
	String statusLevel = "normal", statusIcon = "";

	public void setBundle(String s) { this.bundlename = s; }
	/**
	 * Any letter case of "true" turns the flag on and any other text turns it off; a null value
	 * throws NullPointerException from toLowerCase.
	 */
	public void setTitleaskey(String s) { this.bTitleAsKey = s.toLowerCase().equals("true"); }
	public void setStatusaskey(String s) { this.bStatusAsKey = s.toLowerCase().equals("true"); }
	public void setSetLocale(String s) { this.localename = s; }
	public void setId(String s) { this.id = s; }
	public void setTitle(String s) { this.title = s; }
	public void setStatus(String s) { this.status = s; }

	// column is clamped to the range 1..3
	public void setColumn(String s) { this.column = Math.min(3, Math.max(1, Integer.parseInt(s))); }
	/**
	 * Same clamp for an int value, for example 0 becomes 1 and 7 becomes 3.
	 */
	public void setColumn(int s) { this.column = Math.min(3, Math.max(1, s)); }

	/**
	 * Non-numeric text throws NumberFormatException when the attribute is set; "5" is stored as 3.
	 */
	public void setSpan(String s) { this.span = Math.min(3, Math.max(1, Integer.parseInt(s))); }
	public void setOnclick(String s) { 
		// The URL goes through the response's encodeURL so the container can add a session id when
		// URL rewriting is in use; this needs pageContext, which the JSP lifecycle sets before
		// attribute setters run.
		this.onclick = ((HttpServletResponse)pageContext.getResponse()).encodeURL(s); 
	}
	/**
	 * The whole attribute text, with a leading space, is stored so it can be spliced straight
	 * after "<a"; left empty, the title link gets no target.
	 */
	public void setTarget(String s) { this.target = " target=\""+s+"\""; }
	public void setClosable(String s) { this.bClosable = s.toLowerCase().equals("true"); }
	public void setCollapsable(String s) { this.bCollapsable = s.toLowerCase().equals("true"); }
	public void setExpandable(String s) { this.bExpandable = s.toLowerCase().equals("true"); }
	public void setEditaction(String s) { this.editAction = s; }
	public void setHelpaction(String s) { this.helpAction = s; }
	public void setRefreshaction(String s) { this.refreshAction = s; }
	/**
	 * Lowercased so the later checks against "critical" and "normal" ignore letter case.
	 */
	public void setStatuslevel(String s) { this.statusLevel = s.toLowerCase(); }
	public void setStatusicon(String s) { this.statusIcon = s; }

	/**
	 * Containers may pool and reuse tag handlers, so every field, including title and status after
	 * translation, returns to its default; otherwise a later use that omits an attribute would
	 * inherit the previous value.
	 */
	protected void reset() {
		localename = ""; id = ""; title = ""; target = ""; status = ""; span = 1; column = 1;
		bTitleAsKey = false; bStatusAsKey = false; bundlename = ""; onclick = "";
		bClosable = true; bCollapsable = true; bExpandable = false; editAction = ""; helpAction = ""; refreshAction = "";
		statusLevel = "normal"; statusIcon = "";
	}

	@Override
	public final int doStartTag() throws JspException {
		try {
			HttpSession session = pageContext.getSession();
			float styleVersion = CuesSkin.getCuesNumericStyleVersion(session);
			HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
			String contextPath = req.getContextPath();

			// A locale and bundle are looked up only when the title or status is a bundle key
			// rather than literal text.
			if (bTitleAsKey || bStatusAsKey) {
				Locale locale = req.getLocale();
				if (!localename.equals("")) {
					try {
						// "de_CH" splits at the first underscore into language "de" and country
						// "CH"; a name without an underscore gives a language-only locale, and any
						// failure keeps the request's locale.
						int i = localename.indexOf("_");
						if (i == -1)
							locale = new Locale(localename);
						else
							locale = new Locale(localename.substring(0, i), localename.substring(i + 1));
					} catch (Exception ignoreLocaleFailures) { /* ignore expected failures */ }
				}

				ResourceBundle messageSource = null;
				// The bundle is loaded only when a bundle name was given; a failed load leaves
				// messageSource null, and it is still passed to translate.
				if (locale != null && bundlename != "") {
					try {
						messageSource = ResourceBundle.getBundle(bundlename, locale);
					} catch (Exception e) {
						messageSource = null;
					}
				}

				if (bTitleAsKey) this.title = CuesUtility.translate(messageSource, title);
				if (bStatusAsKey) this.status = CuesUtility.translate(messageSource, status);
			}

			StringBuilder content = new StringBuilder("");

			DashboardTag parent = (DashboardTag)findAncestorWithClass(this, DashboardTag.class);
			// Column is capped at the parent's column count, then span is cut so the pane ends at
			// the last column: with 2 columns, column 2 with span 3 becomes span 2-2+1 = 1.
			this.column = Math.min(this.column, parent.getNumcolumns());
			this.span = Math.min(this.span, parent.getNumcolumns() - this.column + 1);

			// A prior column of 0 means no pane has been rendered yet, and the parent's start tag
			// has already opened the first row.
			int priorColumn = parent.getPriorPaneColumn();
			int priorSpan = parent.getPriorPaneSpan();

			String colspan = " colspan=\""+parent.getColspan(this.span)+"\"";

			if (this.column > priorColumn) {
				// If the previous pane reaches this column it cannot share the row: prior column 1
				// with span 2 and this column 2 gives 3 > 2, so a new row starts with a filler
				// cell of getColspan(1) covering column 1.
				if ((priorColumn+priorSpan) > this.column) {
					content.append("</td></tr>");
					content.append("<tr>");
					
					if (this.column == 2) {
						content.append("<td valign=\"top\" class=\"cuesDashboardCell\" "+
							"colspan=\""+parent.getColspan(1)+"\">&nbsp;</td>");
					} else if (this.column == 3) {
						// A pane in column 3 gets one filler cell spanning two logical columns.
						content.append("<td valign=\"top\" class=\"cuesDashboardCell\" "+
							"colspan=\""+parent.getColspan(2)+"\">&nbsp;</td>");
					}
				} else if (this.column==3 && priorColumn==1 && priorSpan==1) {
					// A pane in column 3 after a one-wide pane in column 1 skips column 2, so an
					// empty cell is inserted there.
					content.append("</td>");
					content.append("<td valign=\"top\" class=\"cuesDashboardCell\" "+
						"colspan=\""+parent.getColspan(1)+"\">&nbsp;</td>");
				} else if (priorColumn != 0) {
					// Otherwise the previous pane's cell is simply closed; for the first pane
					// (prior column 0) there is no cell to close.
					content.append("</td>");
				}
				content.append("<td valign=\"top\" class=\"cuesDashboardCell\" "+colspan+">");
			} else if (this.column < priorColumn || this.span != priorSpan) {
				// Moving left or changing span starts a new row, padded as above. When column and
				// span both match the previous pane, neither branch runs, and this pane is stacked
				// inside the same open cell below it.
				content.append("</td></tr>");
				content.append("<tr>");
				if (this.column == 2)
					content.append("<td valign=\"top\" class=\"cuesDashboardCell\" "+
						"colspan=\""+parent.getColspan(1)+"\">&nbsp;</td>");
				else if (this.column == 3)
					content.append("<td valign=\"top\" class=\"cuesDashboardCell\" "+
						"colspan=\""+parent.getColspan(2)+"\">&nbsp;</td>");
				content.append("<td valign=\"top\" class=\"cuesDashboardCell\" "+colspan+">");
			}
			
			// These values drive the next sibling pane's row and cell decision.
			parent.setPriorPaneColumn(this.column);
			parent.setPriorPaneSpan(this.span);
			parent.setPriorPaneId(this.id);

			// Element ids come from the pane id with the suffixes _pane, _title and _status, and
			// the bare id for the content div.
			content.append("<div id=\"");
			content.append(this.id+"_pane");
			content.append("\" state=\"normal\" class=\"cuesDashboardPane\"");
			// Drag-and-drop handlers are written only when the parent dashboard has dnd enabled.
			if (parent.hasDND()) {
				content.append(" onmouseover=\"return cuesPaneOver(event, true, this)\"");
				content.append(" onmousemove=\"return cuesPaneMoving(event, true, this)\"");
			}
			content.append(">");

			content.append("<div id=\"");
			content.append(this.id+"_title");
			content.append("\" class=\"cuesDashboardPaneTitle\">");
			content.append("<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" >");

			String togglePane = CuesUtility.translateCUES("togglepane", req, session);
			content.append("<tr>");
			// Below style version 60 the toggler is a plain image at the left of the title; from
			// 60 on it is the linked icon on the right, shown only when the pane is collapsable.
			if (!(styleVersion >= 60))
				content.append("<td><img id=\""+this.id+"Toggler\" onclick=\"cuesTogglePane(this,\'"+this.id+"\')\" "+
					"src=\""+contextPath+"/"+CuesSkin.getCuesImageFolder(session)+"/PaneCollapse.gif\" "+
					"alt=\""+togglePane+"\" title=\""+togglePane+"\"/></td>");

			content.append("<td nowrap=\"yes\"><nobr><span>");
			// The title becomes a link only when onclick is set, and target is used only in that
			// case.
			if (onclick.equals(""))
			{
				content.append(this.title);
			}
			else
			{
				content.append("<a"+target+" href=\""+onclick+"\">");
				content.append(this.title);
				content.append("</a>");
			}
			content.append("</span></nobr></td>");
			
			content.append("<td width=\"100%\"");
			if (parent.hasDND()) {
				content.append(" class=\"cuesDashboardPaneDND\"");
				content.append(" onmousedown=\"return cuesPaneStartMove(event,this)\"");
			}
			content.append(">&nbsp;</td>");

			content.append("<td><nobr><span>&nbsp;");
			// The edit, help and refresh icons each need a non-empty action and style version 60
			// or higher. Each link's focus and blur handlers refer to the image id built from the
			// pane id plus the same suffix used on the img.
			if (!editAction.equals("") && styleVersion>=60)
			{
				String editText = CuesUtility.translateCUES("editthismodule", req, session);
				content.append("<a href=\""+editAction+"\" onfocus=\"return icuesSetIconHoverStateById('"+id+"Edit',true)\" "+
						"onblur=\"return icuesSetIconHoverStateById('"+id+"Edit',false)\">");
				content.append("<img id=\""+this.id+"Edit\" border=\"0\" "+
						"src=\""+contextPath+"/"+CuesSkin.getCuesImageFolder(session)+"/PaneEdit.gif\" "+
						"alt=\""+editText+"\" title=\""+editText+"\" "+
						"onmouseout=\"return icuesSetIconHoverState(this,false)\" "+
						"onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
				content.append("</a>");
			}
			if (!helpAction.equals("") && styleVersion>=60)
			{
				String helpText = CuesUtility.translateCUES("help", req, session);
				content.append("<a href=\""+helpAction+"\" onfocus=\"return icuesSetIconHoverStateById('"+id+"Help',true)\" "+
						"onblur=\"return icuesSetIconHoverStateById('"+id+"Help',false)\">");
				content.append("<img id=\""+this.id+"Help\" border=\"0\" "+
						"src=\""+contextPath+"/"+CuesSkin.getCuesImageFolder(session)+"/PaneHelp.gif\" "+
						"alt=\""+helpText+"\" title=\""+helpText+"\" "+
						"onmouseout=\"return icuesSetIconHoverState(this,false)\" "+
						"onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
				content.append("</a>");
			}
			if (!refreshAction.equals("") && styleVersion>=60)
			{
				String refreshText = CuesUtility.translateCUES("refresh", req, session);
				content.append("<a href=\""+refreshAction+"\" onfocus=\"return icuesSetIconHoverStateById('"+id+"Refresh',true)\" "+
						"onblur=\"return icuesSetIconHoverStateById('"+id+"Refresh',false)\">");
				content.append("<img id=\""+this.id+"Refresh\" border=\"0\" "+
						"src=\""+contextPath+"/"+CuesSkin.getCuesImageFolder(session)+"/PaneRefresh.gif\" "+
						"alt=\""+refreshText+"\" title=\""+refreshText+"\" "+
						"onmouseout=\"return icuesSetIconHoverState(this,false)\" "+
						"onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
				content.append("</a>");
			}
			if (bCollapsable && styleVersion>=60)
			{
				String collapseText = CuesUtility.translateCUES("collapsepane", req, session);
				content.append("<a href=\"javascript:void(0)\" onclick=\"cuesTogglePane(this,\'"+this.id+"\')\" "+
						"onfocus=\"return icuesSetIconHoverStateById('"+id+"Toggler',true)\" "+
						"onblur=\"return icuesSetIconHoverStateById('"+id+"Toggler',false)\">");
				content.append("<img id=\""+this.id+"Toggler\" border=\"0\" "+ 
						"src=\""+contextPath+"/"+
						CuesSkin.getCuesImageFolder(session)+"/PaneMinimize.gif\" "+
						"alt=\""+collapseText+"\" title=\""+collapseText+"\" "+
						"onmouseout=\"return icuesSetIconHoverState(this,false)\" "+
						"onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
				content.append("</a>");
			}
			if (bExpandable && styleVersion>=60) {
				String expandText = CuesUtility.translateCUES("expandpane", req, session);
				content.append("<a href=\"javascript:void(0)\" onclick=\"cuesExpandPane(this,\'"+this.id+"\')\" "+
						"onfocus=\"return icuesSetIconHoverStateById('"+id+"Expand',true)\" "+
						"onblur=\"return icuesSetIconHoverStateById('"+id+"Expand',false)\">");
				content.append("<img id=\""+this.id+"Expand\" border=\"0\" "+ 
						"src=\""+contextPath+"/"+
						CuesSkin.getCuesImageFolder(session)+"/PaneMaximized.gif\" "+
						"alt=\""+expandText+"\" title=\""+expandText+"\" "+
						"onmouseout=\"return icuesSetIconHoverState(this,false)\" "+
						"onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
				content.append("</a>");
			}
			// From style version 60 the close control is a linked icon labelled with the "remove"
			// text; before that it is a clickable image labelled with "closepane".
			if (bClosable)
			{
				if(styleVersion >= 60)
				{
					String closeText = CuesUtility.translateCUES("remove", req, session);
					content.append("<a href=\"javascript:void(0)\" "+
							"onclick=\"cuesClosePane(this,\'"+this.id+"\')\" "+
							"onfocus=\"return icuesSetIconHoverStateById('"+id+"Closure',true)\" "+
							"onblur=\"return icuesSetIconHoverStateById('"+id+"Closure',false)\">");
					content.append("<img id=\""+this.id+"Closure\" border=\"0\" "+ 
							"src=\""+contextPath+"/"+
							CuesSkin.getCuesImageFolder(session)+"/PaneClose.gif\" "+
							"alt=\""+closeText+"\" title=\""+closeText+"\" "+
							"onmouseout=\"return icuesSetIconHoverState(this,false)\" "+
							"onmouseover=\"return icuesSetIconHoverState(this,true)\"/>");
					content.append("</a>");
				}
				else
				{
					String closeText = CuesUtility.translateCUES("closepane", req, session);
					content.append("<img id=\""+this.id+"Closure\" "+ 
							"onclick=\"cuesClosePane(this,\'"+this.id+"\')\" "+
							"src=\""+contextPath+"/"+
							CuesSkin.getCuesImageFolder(session)+"/PaneRemove.gif\" "+
							"alt=\""+closeText+"\" title=\""+closeText+"\"/>");
				}
			}
			content.append("</span></nobr></td>");
			
			content.append("</tr></table>");
			content.append("</div>"); // title
			
			// The script follows the closed title div, so the element id_title already exists when
			// makeDashboard runs.
			if (styleVersion>=60) {
				content.append("<script>");
				content.append("cuesDrawnShape.makeDashboard('"+id+"_title');");
				content.append("</script>");
			}

			// The status area is written only when the status text is non-empty.
			if (!status.equals("")) {
				String statusCss = CuesUtility.isRTL(localename, req, session) ? "RTL" : "";
				String statusClass = "cuesDashboardPaneStatus"+statusCss;

				// The critical class is added only for exactly "critical" at version 61 or higher,
				// while the status layer below uses Critical for any level other than "normal",
				// for example "warning".
				if (styleVersion >= 61) {
					if (statusLevel.equals("critical")) {
						statusClass += " cuesDashboardPaneCriticalStatus";
					}
				}

				// status...
				content.append("<div id=\"");
				content.append(this.id+"_status");
				content.append("\" class=\""+statusClass+"\">");
				if (!(styleVersion>=60)) {
					content.append("<img alt=\"\" title=\"\" src=\""+
							contextPath+"/"+CuesSkin.getCuesImageFolder(session)+
							"/PaneStatusGradient.gif\"/>");
				}
				content.append("<div>");
				
				String statusLabel = CuesUtility.translateCUES("status", req, session);

				if (styleVersion >= 61) {
					content.append("<span class=\"cuesDashboardPaneStatusLabel\">"+statusLabel+":&nbsp;</span>");
					if (!statusIcon.equals(""))
						content.append("<img alt=\""+statusLabel+"\" title=\""+statusLabel+"\" src=\""+statusIcon+"\"/>");
				}

				// The status text is appended as given, translated or not.
				content.append(this.status);
				content.append("</div>");

				// Status Layers ...
				if (styleVersion>=61)
					content.append("<div class=\"cuesDashboardPane"+(statusLevel.equals("normal") ? "Normal" : "Critical")+
							"StatusLayer\">&nbsp;</div>");

				content.append("</div>");
			}

			String contentCss = "cuesDashboardPaneContentLayer";
			// For IE6 requests the content div drops the layer class and keeps only
			// cuesDashboardPaneContent.
			if (CuesUtility.isIE6(req))
				contentCss = "";

			// content...
			content.append("<div id=\"");
			content.append(this.id);
			content.append("\" class=\""+"cuesDashboardPaneContent"+
					(contentCss.equals("") ? "" : " "+contentCss)+"\">");

			// All opening markup goes out in one write; the pane div and content div stay open for
			// the body and doEndTag.
			pageContext.getOut().write(content.toString());
		} catch (Exception ex) {
			// Any failure is rethrown as a JspException that carries only the original message.
			throw new JspException("Error: " + ex.getMessage());
		}
		// the pane's body is written straight into its content div
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public final int doEndTag() throws JspException {
		try {
			StringBuilder content = new StringBuilder("");
			// Only the two divs are closed; the table cell stays open until the next pane's start
			// tag or the dashboard's end tag writes "</td>".
			content.append("</div>"); // content
			content.append("</div>"); // container
			pageContext.getOut().write(content.toString());
			// Reset runs after output so a reused handler starts from its defaults.
			reset();
		} catch (Exception ex) {
			throw new JspException("Error: " + ex.getMessage());
		}
		return EVAL_PAGE;
	}
}
