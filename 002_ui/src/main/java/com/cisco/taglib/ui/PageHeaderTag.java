/*
 * Writes a page header as HTML from a JSP body tag, splitting the markup across the tag callbacks
 * so that the tag's body can supply navigation entries between them. doStartTag reads the numeric
 * style version and locale from the request and session. It then opens the header with the logo,
 * title and subtitle, and leaves either a navigation control or a text area open. doAfterBody
 * closes the navigation control on the first pass. doEndTag adds the logout, about and help links,
 * closes the remaining elements and calls reset so the instance can be reused. The fields version,
 * suffix, cuesLocale and pass carry state from one callback to the next.
 */
package com.cisco.taglib.ui;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Each callback leaves elements open for a later one to close, so the open and close markup must
 * stay balanced for every version branch and for each combination of navLink and bAbbreviated.
 */
public class PageHeaderTag extends BodyTagSupport
{
	// Tag attributes
	String logoutLink = "";
	String aboutLink = "";
	String helpLink = "";
	String navLink = "";
	String navLabel = "";
	String title = "";
	String subtitle = "";
	/**
	 * The same default is restored by reset; setting it to an empty string removes the logo's
	 * click handler.
	 */
	String logoURL = "http://www.company.example";
	boolean bLogo = true;
	boolean bAbbreviated = false;
	boolean bPublic = false;
	boolean bTitleAsKey = false;
	boolean bSubtitleAsKey = false;
	String bundlename = "";
	String locale = "";
	String logoutTarget = "";
	String aboutTarget = "";
	String helpTarget = "";
	Locale cuesLocale = null;
	/**
	 * Body pass counter, 1 or 2; doAfterBody increments it and stops the body once it reaches 3.
	 */
	int pass = 1;
	/**
	 * Overwritten from the session in doStartTag and read again by doAfterBody and doEndTag to
	 * pick matching markup.
	 */
	float version = 60.0F;
	/**
	 * Either empty or "RTL"; it is appended to CSS class and image names so that right-to-left
	 * skins get their own assets.
	 */
	String suffix = "";
	boolean bUseAltText = false;
	
	public void setTitle(String value) { title = value; }
	public void setSubtitle(String value) { subtitle = value; }
	/**
	 * This setter can only turn the logo off; any value other than "false" (in any case) leaves
	 * the current setting, which reset returns to true.
	 */
	public void setLogo(String value) { if (value.toLowerCase().equals("false")) { bLogo = false; } }
	public void setLogourl(String value) { logoURL = value; }
	/**
	 * The comparison ignores case, whereas setTitleaskey and setSubtitleaskey compare exactly, so
	 * "True" enables abbreviation but not key lookup.
	 */
	public void setAbbreviated(String value) { bAbbreviated = value.toLowerCase().equals("true"); }
	public void setPublic(String value) { bPublic = value.toLowerCase().equals("true"); }
	
	/**
	 * The link is stored already passed through the response's encodeURL, so the servlet container
	 * may add session information before it is written out.
	 */
	public void setLogoutlink(String value) { logoutLink = ((HttpServletResponse)pageContext.getResponse()).encodeURL(value); }
	public void setAboutlink(String value) { aboutLink = ((HttpServletResponse)pageContext.getResponse()).encodeURL(value); }
	/**
	 * Whether this is empty decides if any navigation markup is produced in all three callbacks.
	 */
	public void setNavlink(String value) { navLink = ((HttpServletResponse)pageContext.getResponse()).encodeURL(value); }
	public void setNavlabel(String value) { navLabel = value; }
	public void setHelplink(String value) { helpLink = ((HttpServletResponse)pageContext.getResponse()).encodeURL(value); }
	public void setSetLocale(String value) { locale = value; }
	public String getLocale() { return locale; }
	
	/**
	 * Stores a whole attribute fragment with a leading space; for example, "_blank" becomes `
	 * target="_blank"`, which is inserted right after "<a ".
	 */
	public void setLogouttarget(String value) { logoutTarget = " target=\"" + value +"\""; }
	public void setAbouttarget(String value) { aboutTarget = " target=\"" + value +"\""; }
	public void setHelptarget(String value) { helpTarget = " target=\"" + value +"\""; }

	public void setTitleaskey(String value) { bTitleAsKey = value.equals("true"); }
	public void setSubtitleaskey(String value) { bSubtitleAsKey = value.equals("true"); }
	public void setBundle(String value) { bundlename = value; }
	public String getBundle() { return bundlename; }
	public void setUsealttext(String value) { bUseAltText = value.toLowerCase().equals("true"); }

	
	/**
	 * Restores the attribute defaults after each use; version is not reset because doStartTag
	 * always reassigns it.
	 */
	private void reset()
	{
		title = "";
		subtitle = "";
		logoutLink = "";
		aboutLink = "";
		helpLink = "";
		navLink = "";
		bLogo = true;
		locale = "";
		logoutTarget = "";
		aboutTarget = "";
		helpTarget = "";
		cuesLocale = null;
		pass = 1;
		bAbbreviated = false;
		bPublic = false;
		bTitleAsKey = false;
		bSubtitleAsKey = false;
		bundlename = "";
		navLabel = "";
		suffix = "";
		logoURL = "http://www.company.example";
		bUseAltText = false;
	}

	/**
	 * Returns false only for "nav" on pass 1 and "link" on pass 2; for example, skipTag("link")
	 * while pass is 1 returns true.
	 */
	boolean skipTag(String tagName)
	{
		boolean skip = true;

		// nav is processed during the 1st pass, links during the 2nd pass
		if ((tagName.equals("nav")) && (pass==1))
			skip = false;
		else if ((tagName.equals("link")) && (pass==2))
			skip = false;

		return skip;
	}
	
	/**
	* doStartTag()
	* 
	* - method for displaying start of page header
	**/
    public final int doStartTag() throws JspException 
	{
  	  try
	  {
		HttpSession sess = pageContext.getSession();
		// This value selects the layout: 50, 51, or any other value, with 62 and above also
		// switching navigation to a button menu.
		version = CuesSkin.getCuesNumericStyleVersion(sess);
		HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
        String contextPath = req.getContextPath();
        // Only the version 51 branch uses this, for the background images and the data table.
        int headerHeight = navLink.equals("") ? 45 : 54; // height of page header (taller when a nav drop down is present)
		StringBuilder html = new StringBuilder("");
		// Cleared on each start because right-to-left direction is decided per request from the
		// locale.
		suffix = "";

		// fetch cues locale
		cuesLocale = CuesUtility.getCuesLocale(locale, req, sess);
		// check locale for RTL
		boolean bRtl = CuesUtility.isRTL(locale, req, sess);
		if (bRtl)
			suffix = "RTL";
		// Precedence: an explicit navLabel, then the "navigation" entry of the cuesStrings bundle
		// when a locale exists and navLink is set, and otherwise the literal default; a failed
		// lookup is logged and the default is kept.
		String navigation = "Navigation";
		if (navLabel.equals(""))
		{
			if ((cuesLocale != null) && (!navLink.equals("")))
			{
				try
				{
					navigation = ResourceBundle.getBundle("cuesStrings", cuesLocale).getString("navigation");
				}
				catch(Exception ex)
				{
					System.out.println("pageheader localeErr=" + ex.getMessage());
				}
			}
		}
		else
			navigation = navLabel;
			
			
		// if attributes hold message keys, translate to message values for title/subtitle
		if (((bTitleAsKey && !title.equals("")) || (bSubtitleAsKey && !subtitle.equals(""))))
		{
			// With no locale, no bundle name or a failed load, bundle stays null and title and
			// subtitle are shown as the raw key text.
			ResourceBundle bundle = null;
			if ((cuesLocale != null) && (bundlename != ""))
			{
				try
				{
					bundle = ResourceBundle.getBundle(bundlename, cuesLocale);
				}
				catch(Exception ex)
				{
					bundle = null;
				}
			}
			
			if (bundle != null)
			{
				if ((bTitleAsKey) && (!title.equals("")))
				{
					try
					{
						// A missing key leaves the title as the key itself instead of failing the
						// tag.
						title = bundle.getString(title);
					}
					catch(Exception ex2)
					{
					}
				}
				if ((bSubtitleAsKey) && (!subtitle.equals("")))
				{
					try
					{
						subtitle = bundle.getString(subtitle);
					}
					catch(Exception ex2)
					{
					}
				}
			}
		}
	
		// Version 50 draws a table-only header and never renders the subtitle.
		if (version == 50)
		{
			// The background is taller when the logo image is shown: 67 with the logo, 39 without.
			int headerBgHeight = bLogo ? 67 : 39; // height of the cues header background
				
			// create the header
			html.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"cuesHeaderBg" + suffix + "\" height=\"" + headerBgHeight + "\">");
				html.append("<tr><td colspan=\"3\" class=\"cuesHeaderAccent\"></td></tr>");
				html.append("<tr>");
				if (bLogo)
				{
					html.append("<td class=\"cuesHeaderTitleLogo\"><nobr>");
					html.append("<img onload=\"cuesFixPNG(null,this)\" id=\"cuesHeaderLogoImage\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/" + CuesSkin.getCuesHeaderImage(sess) + "\" align=\"absmiddle\" title=\"company.example\" alt=\"company.example\"/>");
					html.append("&nbsp;&nbsp;");
					html.append(title);
					html.append("</nobr></td>");
				}
				else
				{
					html.append("<td class=\"cuesHeaderTitleChromelessNoLogo\"><nobr>");
					html.append(title);
					html.append("</nobr></td>");
				}
				html.append("<td width=\"100%\">&nbsp;</td>");
				// Without navigation, the text area div is left open for doEndTag's links. With
				// navigation, the select is left open for the body's entries and is closed in
				// doAfterBody.
				if (navLink.equals(""))
				{
					html.append("<td nowrap=\"yes\"><div class=\"cuesHeaderText\" ><nobr>");
				}
				else
				{
					html.append("<td valign=\"top\">");
					// Right-to-left pages float the navigation block to the left instead of the
					// right.
					if (suffix.equals(""))
						html.append("<div style=\"float:right;\">");
					else
						html.append("<div style=\"float:left;\">");
					html.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>");
					html.append("<td><img title=\"\" alt=\"\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/bevel" + suffix + ".gif\"/></td>");
					html.append("<td class=\"cuesHeaderNavArea\"><nobr>");
					// An abbreviated header puts the select on a new line under the label instead
					// of after a colon.
					html.append("&nbsp;" + navigation + (bAbbreviated?"</nobr><br /><nobr>":":") + "&nbsp;<select title=\"" + navigation + "\" id=\"cuesHeaderNavLink\">");
				}
		}
		else if (version == 51)
		{
			// create the header
			html.append("<div id=\"cuesPageHeader\" style=\"width:100%\">");
				html.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
					html.append("<tr>");
					if (version == 51)
					{
						// header background made of begin, middle and end images
						html.append("<td><img title=\"\" alt=\"\" width=\"1\" height=\"" + headerHeight + "\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/HeaderBeg" + suffix + ".gif\"/></td>");
						html.append("<td><img title=\"\" alt=\"\" width=\"1\" height=\"" + headerHeight + "\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/HeaderMid" + suffix + ".gif\"/></td>");
						html.append("<td><img title=\"\" alt=\"\" width=\"1\" height=\"" + headerHeight + "\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/HeaderEnd" + suffix + ".gif\"/></td>");
					}
					else
					{
						html.append("<td>&nbsp;</td>");
						html.append("<td>&nbsp;</td>");
						html.append("<td>&nbsp;</td>");
					}
					html.append("</tr>");
				html.append("</table>");
				html.append("<div id=\"cuesPageHeaderData\" style=\"position:relative;z-index:1;\">");
					// The resize handler and the closing script in doEndTag both call
					// cuesAlignPageHeader to position the data layer over the background.
					html.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"" + headerHeight + "\" onresize=\"cuesAlignPageHeader(event)\" >");
						html.append("<tr>");
						if (bLogo)
						{
							// The logo's title and alt text come from the translated "companylogo"
							// entry rather than a fixed string.
							String logoText = CuesUtility.translateCUES("companylogo", locale, req, sess);
							html.append("<td>");
							html.append("<img");
							// With an empty logoURL, the logo is not clickable.
							if (!logoURL.equals(""))
								html.append(" onmouseover=\"this.style.cursor='pointer'\" onclick=\"window.open('" + logoURL + "')\"");
							html.append(" onload=\"cuesFixPNG(null,this)\" id=\"cuesHeaderLogoImage\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/" + CuesSkin.getCuesHeaderImage(sess) + "\" align=\"absmiddle\" title=\"" + logoText + "\" alt=\"" + logoText + "\"/>");
							html.append("</td>");
							html.append("<td class=\"cuesHeaderTitleLogo\"><nobr>");
							html.append(title);
							if (!subtitle.equals(""))
								html.append("<br /><div class=\"cuesHeaderSubtitle\">" + subtitle + "</div>");
							html.append("</nobr></td>");
						}
						else
						{
							html.append("<td class=\"cuesHeaderTitleChromelessNoLogo\"><nobr>");
							html.append(title);
							if (!subtitle.equals(""))
								html.append("<br /><span class=\"cuesHeaderSubtitleNoLogo\">" + subtitle + "</span>");
							html.append("</nobr></td>");
						}
						html.append("<td width=\"100%\">&nbsp;</td>");
						if (navLink.equals(""))
						{
							html.append("<td nowrap=\"yes\"><div class=\"cuesHeaderTextArea\"><nobr>");
						}
						else
						{
							html.append("<td valign=\"top\">");
							if (suffix.equals(""))
								html.append("<div style=\"float:right;\">");
							else
								html.append("<div style=\"float:left;\">");
							html.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>");
							html.append("<td class=\"cuesHeaderNavArea\"><nobr>");
							html.append("&nbsp;" + navigation + (bAbbreviated?"</nobr><br /><nobr>":":") + "&nbsp;<select id=\"cuesHeaderNavLink\">");
						}
		}
		else
		{
			// create the header
			html.append("<div id=\"cuesPageHeader\" style=\"width:100%\">");
				// Default layout for every version other than 50 and 51, including the initial 60.
				html.append("<table class=\"cuesHeaderTable\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
				html.append("<tr>");
				if (bLogo)
				{
					String logoText = CuesUtility.translateCUES("companylogo", locale, req, sess);
					html.append("<td valign=\"bottom\" style=\"padding-bottom:4px;padding-right:15px;\">");
					html.append("<img");
					if (!logoURL.equals(""))
						html.append(" onmouseover=\"this.style.cursor='pointer'\" onclick=\"window.open('" + logoURL + "')\"");
					html.append(" onload=\"cuesFixPNG(null,this)\" id=\"cuesHeaderLogoImage\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/" + CuesSkin.getCuesHeaderImage(sess) + "\" align=\"absmiddle\" title=\"" + logoText + "\" alt=\"" + logoText + "\"/>");
					html.append("</td>");
				}
				html.append("<td valign=\"bottom\" class=\"" + (bLogo?"cuesHeaderTitleLogo":"cuesHeaderTitleNoLogo") + "\"><nobr>");
				html.append(title);
				if (!subtitle.equals(""))
					html.append("<br /><div class=\"cuesHeaderSubtitle\">" + subtitle + "</div>");
				html.append("</nobr></td>");

				html.append("<td width=\"100%\">&nbsp;</td>");
				// Unlike the other branches, this cell is opened in both cases, so doEndTag's
				// closing "</td>" matches either path.
				html.append("<td valign=\"top\">");
				if (navLink.equals(""))
					html.append("<div class=\"cuesHeaderTextArea\"><nobr>");
				else
				{
					if (suffix.equals(""))
						html.append("<div style=\"float:right;padding-bottom:8px;\">");
					else
						html.append("<div style=\"float:left;padding-bottom:8px;\">");
					html.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>");
					html.append("<td class=\"cuesHeaderNavArea\"><nobr>");
					
					// From version 62, navigation is an application-switcher button menu; the
					// "<ul>" is left open for the body's menu items and is closed in doAfterBody.
					if (version >= 62)
					{
						// create a navigation panel container using the menu background skinning of the cues button menu
						html.append("<div id=\"cuesappswitcherbox\" class=\"cuesAppSwitcherBox" + suffix + "\">&nbsp;</div>");
						html.append("<script>if(cuesDrawnShape==null)cuesDrawnShape=new icuesDrawnShape();");
						html.append("cuesDrawnShape.makeGradientBox('cuesappswitcherbox', 'leftright', '#ffffff', 0, '#ffffff', .2);");
						html.append("</script>");
						html.append("<a href=\"javascript:void(0)\" class=\"cuesAppSwitcher\" id=\"cuesappswitcher\" ");
						html.append("onkeydown=\"return cuesButtonMenuOnKeyHandler(this,event)\" ");
						html.append("onclick=\"cuesButtonMenuClick(this, event, true)\">"); 
						html.append(navigation + "&nbsp;");	
						// A high-contrast image variant is used whenever the CSS mode is anything
						// other than "normal".
						html.append("<img border=\"0\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/application_switcher" + (CuesSkin.getCuesCSSMode(sess).equals("normal") ? "" : "_HC") + ".gif\"/>");
						html.append("</a>");
						html.append("<span style=\"z-index:99;position:relative;\">");
						html.append("<div id=\"cuesappswitchermenu\" style=\"display:none;position:absolute;top:0px;left:0px;\">");
						// create the actual button menu for this ui which is made up of <li> menu items in a scrollable menu				
						html.append("<ul class=\"cuesButtonMenu " + (CuesUtility.isIE(req) ? " cuesButtonMenuIE" : "") + " cuesButtonMenu" + (bRtl ? "RTL":"LTR") + "\">");
					}
					else
					{
						// labelled navigation select box
						html.append("&nbsp;<label for=\"cuesHeaderNavLink\">" + navigation + "</label>" + (bAbbreviated?"</nobr><br /><nobr>":":") + "&nbsp;<select id=\"cuesHeaderNavLink\">");
					}
				}
		}
		
		// flush start of header
		pageContext.getOut().write(html.toString());

	} 
	catch (Exception e) 
	{
		// Any failure, including a write error, becomes a JspException carrying only the original
		// message.
		throw new JspException("Error: " + e.getMessage() );
	}
	
	// The body is evaluated straight into the page output. Under the JSP body-tag contract,
	// setBodyContent and doInitBody are not called in this mode, so pass keeps its value from the
	// initializer or from reset.
	return EVAL_BODY_INCLUDE;
	}

	/**
	* setBodyContent(), doInitBody(), doAfterBody()
	* 
	* - methods for handling navigation if specified
	**/
	public void setBodyContent( BodyContent bodyContent ) 
	{
		// The stored content is read and emptied by doAfterBody when the container buffers the
		// body.
		this.bodyContent = bodyContent;
	}
	public final void doInitBody() throws JspException 
	{
		// Starts a buffered body at the navigation pass.
		pass = 1;
	}
	public final int doAfterBody() throws JspException 
	{
	  try 
	  {
		StringBuilder html = new StringBuilder("");
		HttpSession sess = pageContext.getSession();
		
		if ( this.bodyContent != null ) 
		{
			// pass the buffered body through to the page output
			html.append(bodyContent.getString());
			// Writes the buffered body to the enclosing writer, then clears it so that the next
			// pass starts empty.
			bodyContent.writeOut( pageContext.getOut() );
			bodyContent.flush();
			bodyContent.clearBody();
		}

		// display navigation box if url was specified, first pass only
		if ((pass == 1) && (!navLink.equals("")))
		{
			// This closing markup must mirror whichever navigation control doStartTag opened for
			// the same version.
			HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
			// Closes the "<ul>", menu div and span opened for the button menu in doStartTag.
			if (version >= 62)
			{
				// complete frames for application switcher
				html.append("</ul>");
				// For Internet Explorer, a blank iframe is placed behind the menu inside its
				// container.
				if (CuesUtility.isIE(req)) // render the iframe in the current div for IE
				{
					html.append("<iframe title=\"\" style=\"position:absolute;top:0px;left:0px;z-index:-1;width:100%;height:100%;\" id=\"cuesappswitcherblock\" src=\"about:blank\"></iframe>");
				}
				html.append("</div>");
				html.append("</span>");
				// make sure stylesheet has been applied and initalize the button menu
				html.append("<script>cuesSetButtonmenuState('cuesappswitcher');</script>");
			}
			else
			{
				// For versions below 62, this closes the select and adds a button whose onclick
				// runs navLink as its script.
				html.append("</select>&nbsp;<button type=\"button\" onclick=\"" + navLink + "\">");
				html.append(CuesUtility.translateCUES("go", locale, req, sess));
				html.append("</button>");
			}
			// Closes the nobr, cell, row, table and floating div that doStartTag opened around the
			// navigation control.
			html.append("</nobr></td></tr></table></div>");
			// Opens the text area for doEndTag's links only when not abbreviated; the abbreviated
			// case opens nothing here, which matches the else branch in doEndTag.
			if (!bAbbreviated)
			{
				if (CuesUtility.isSafari(req))
					html.append("<br/>");
				html.append("<div class=\"cuesHeaderTextArea\">");	
				html.append("<nobr>");
			}
			pageContext.getOut().write(html.toString());
		}
	} 
	catch (Exception e) 
	{
		throw new JspException("Error: " + e.getMessage() );
	}
	
		// increase pass counter to next pass
		pass++;
		
		// stop processing after 2 passes
		if (pass == 3)
			return SKIP_BODY;
		else
			return EVAL_BODY_BUFFERED;
	}
	
	/**
	* doEndTag()
	* 
	* - method for displaying end of page header
	**/
	public final int doEndTag() throws JspException 
	{
  	  try
	  {
		HttpSession sess = pageContext.getSession();
		StringBuilder html = new StringBuilder("");
		// These are the fallback labels. Each bundle lookup replaces one label in order, so a
		// missing "help" key still leaves the logout and about labels localized.
		String logoutWord = bUseAltText ? "Sign Out" : "Log Out";
		String aboutWord = "About";
		String helpWord = "Help";

		// store optional element labels
		if (cuesLocale != null)
		{
			try
			{
				ResourceBundle bundle = ResourceBundle.getBundle("cuesStrings", cuesLocale);
				logoutWord = bundle.getString((bUseAltText ? "signout" : "logout"));
				aboutWord = bundle.getString("about");
				helpWord = bundle.getString("help");
			}
			catch(Exception ex)
			{
				System.out.println("pageheader localeErr=" + ex.getMessage());
			}
		}
		
		// the abbreviated version has no header links
		if (!bAbbreviated)
		{
			// normal header
			if (!bPublic)
			{
				// use logout link
				html.append("<a " + logoutTarget + " href=\"" + logoutLink + "\" class=\"cuesHeaderLink\">" + logoutWord + "</a>");
				// Versions below 60 separate the links with a visible divider.
				if (!(version >= 60))
					html.append("<span class=\"cuesHeaderDivider\">|</span>");
			}
			
			// add hyperlinks for about and help
			html.append("<a " + aboutTarget + " href=\"" + aboutLink + "\" class=\"cuesHeaderLink\">" + aboutWord + "</a>");
			// The about link is always written, but the help link only when a help URL was given.
			if (!helpLink.equals(""))
			{
				if (!(version >= 60))
					html.append("<span class=\"cuesHeaderDivider\">|</span>");
				html.append("<a " + helpTarget + " href=\"" + helpLink + "\" class=\"cuesHeaderLink\">" + helpWord + "</a>");
			}

			html.append("</nobr>");
			html.append("</div>");
		}
		// with no nav, doStartTag opened the text area even for the abbreviated version
		else if (navLink.equals(""))
			html.append("</nobr></div>");
		
		// Closes the cell, row and table opened in doStartTag, whichever branch ran.
		html.append("</td>");
		html.append("</tr>");
		html.append("</table>");
		// Version 51 wraps the header in two divs (cuesPageHeader and cuesPageHeaderData). Other
		// versions except 50 use one, and version 50 uses none.
		float styleVersion = CuesSkin.getCuesNumericStyleVersion(sess);
		if (styleVersion == 51)
		{
			// this version is split into 2 divs: the background header and the div content
			html.append("</div>");
			html.append("</div>");
			html.append("<script>cuesAlignPageHeader(null);</script>");
		}
		else if (styleVersion != 50)
		{
			html.append("</div>");
			html.append("<script>cuesAlignPageHeader(null);</script>");
		}

		// flush out pending buffer data
		pageContext.getOut().write(html.toString());

		// cleanup to prepare tag instance for reuse
		reset();
	} 
	catch (Exception e) 
	{
		throw new JspException("Error: " + e.getMessage() );
	}
	
		// The rest of the page is always evaluated after the header.
		return EVAL_PAGE;
	}
}
