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
 * Renders the page header in three pieces: doStartTag, doAfterBody and doEndTag. Each piece leaves
 * elements open for the next one to close. The layout depends on the numeric style version (50, 51
 * or any other value), and all three methods must agree on it.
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
	int pass = 1;
	float version = 60.0F;
	String suffix = "";
	boolean bUseAltText = false;
	
	public void setTitle(String value) { title = value; }
	public void setSubtitle(String value) { subtitle = value; }
	/**
	 * Only clears the flag and never sets it back to true. reset() restores true for the next use.
	 */
	public void setLogo(String value) { if (value.toLowerCase().equals("false")) { bLogo = false; } }
	public void setLogourl(String value) { logoURL = value; }
	public void setAbbreviated(String value) { bAbbreviated = value.toLowerCase().equals("true"); }
	public void setPublic(String value) { bPublic = value.toLowerCase().equals("true"); }
	
	/**
	 * Setters run after the container has set pageContext, so the response is available for URL
	 * encoding. encodeURL may add the session id to the link.
	 */
	public void setLogoutlink(String value) { logoutLink = ((HttpServletResponse)pageContext.getResponse()).encodeURL(value); }
	public void setAboutlink(String value) { aboutLink = ((HttpServletResponse)pageContext.getResponse()).encodeURL(value); }
	public void setNavlink(String value) { navLink = ((HttpServletResponse)pageContext.getResponse()).encodeURL(value); }
	public void setNavlabel(String value) { navLabel = value; }
	public void setHelplink(String value) { helpLink = ((HttpServletResponse)pageContext.getResponse()).encodeURL(value); }
	public void setSetLocale(String value) { locale = value; }
	public String getLocale() { return locale; }
	
	/**
	 * Stored as a complete attribute with a leading space, so the empty default adds nothing to
	 * the anchor.
	 */
	public void setLogouttarget(String value) { logoutTarget = " target=\"" + value +"\""; }
	public void setAbouttarget(String value) { aboutTarget = " target=\"" + value +"\""; }
	public void setHelptarget(String value) { helpTarget = " target=\"" + value +"\""; }

	/**
	 * Unlike the other boolean setters, this match is case-sensitive: only "true" sets it.
	 */
	public void setTitleaskey(String value) { bTitleAsKey = value.equals("true"); }
	public void setSubtitleaskey(String value) { bSubtitleAsKey = value.equals("true"); }
	public void setBundle(String value) { bundlename = value; }
	public String getBundle() { return bundlename; }
	public void setUsealttext(String value) { bUseAltText = value.toLowerCase().equals("true"); }

	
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
	 * Nested tags call this so that nav items render only on pass 1 and links only on pass 2. Any
	 * other tag name or pass number is skipped.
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
		// Kept in the field because doAfterBody chooses between the menu and the select box by
		// this value.
		version = CuesSkin.getCuesNumericStyleVersion(sess);
		HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
        String contextPath = req.getContextPath();
        int headerHeight = navLink.equals("") ? 45 : 54; // height of page header (taller when a nav drop down is present)
		StringBuilder parm = new StringBuilder("");
		// Cleared on every start because the instance can be reused and RTL depends on the current
		// request.
		suffix = "";

		// fetch cues locale
		cuesLocale = CuesUtility.getCuesLocale(locale, req, sess);
		// check locale for RTL
		boolean bRtl = CuesUtility.isRTL(locale, req, sess);
		if (bRtl)
			suffix = "RTL";
		String navigation = "Navigation";
		// An explicit navLabel always wins. The localized "navigation" string is looked up only
		// when a nav link exists, and any lookup failure keeps the English default.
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
			ResourceBundle bundle = null;
			// With no bundle name, no locale or a failed lookup, the title and subtitle are shown
			// as the raw key text.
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
						// A missing key leaves the key itself as the displayed title.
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
	
		if (version == 50)
		{
			int headerBgHeight = bLogo ? 67 : 39; // height of the cues header background
				
			// create the header
			parm.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"cuesHeaderBg" + suffix + "\" height=\"" + headerBgHeight + "\">");
				parm.append("<tr><td colspan=\"3\" class=\"cuesHeaderAccent\"></td></tr>");
				parm.append("<tr>");
				if (bLogo)
				{
					parm.append("<td class=\"cuesHeaderTitleLogo\"><nobr>");
					parm.append("<img onload=\"cuesFixPNG(null,this)\" id=\"cuesHeaderLogoImage\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/" + CuesSkin.getCuesHeaderImage(sess) + "\" align=\"absmiddle\" title=\"company.example\" alt=\"company.example\"/>");
					parm.append("&nbsp;&nbsp;");
					parm.append(title);
					parm.append("</nobr></td>");
				}
				else
				{
					parm.append("<td class=\"cuesHeaderTitleChromelessNoLogo\"><nobr>");
					parm.append(title);
					parm.append("</nobr></td>");
				}
				parm.append("<td width=\"100%\">&nbsp;</td>");
				// With no nav link, this opens the text area that holds the header links written
				// and closed in doEndTag.
				if (navLink.equals(""))
				{
					parm.append("<td nowrap=\"yes\"><div class=\"cuesHeaderText\" ><nobr>");
				}
				else
				{
					parm.append("<td valign=\"top\">");
					if (suffix.equals(""))
						parm.append("<div style=\"float:right;\">");
					else
						parm.append("<div style=\"float:left;\">");
					parm.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>");
					parm.append("<td><img title=\"\" alt=\"\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/bevel" + suffix + ".gif\"/></td>");
					parm.append("<td class=\"cuesHeaderNavArea\"><nobr>");
					// Abbreviated mode puts the select on its own line under the label; otherwise
					// it reads "Label: [select]". The select stays open for option items from the
					// body and is closed in doAfterBody.
					parm.append("&nbsp;" + navigation + (bAbbreviated?"</nobr><br /><nobr>":":") + "&nbsp;<select title=\"" + navigation + "\" id=\"cuesHeaderNavLink\">");
				}
		}
		else if (version == 51)
		{
			// create the header
			parm.append("<div id=\"cuesPageHeader\" style=\"width:100%\">");
				parm.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
					parm.append("<tr>");
					if (version == 51)
					{
						// header background made of begin, middle and end images
						parm.append("<td><img title=\"\" alt=\"\" width=\"1\" height=\"" + headerHeight + "\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/HeaderBeg" + suffix + ".gif\"/></td>");
						parm.append("<td><img title=\"\" alt=\"\" width=\"1\" height=\"" + headerHeight + "\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/HeaderMid" + suffix + ".gif\"/></td>");
						parm.append("<td><img title=\"\" alt=\"\" width=\"1\" height=\"" + headerHeight + "\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/HeaderEnd" + suffix + ".gif\"/></td>");
					}
					else
					{
						parm.append("<td>&nbsp;</td>");
						parm.append("<td>&nbsp;</td>");
						parm.append("<td>&nbsp;</td>");
					}
					parm.append("</tr>");
				parm.append("</table>");
				parm.append("<div id=\"cuesPageHeaderData\" style=\"position:relative;z-index:1;\">");
					parm.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"" + headerHeight + "\" onresize=\"cuesAlignPageHeader(event)\" >");
						parm.append("<tr>");
						if (bLogo)
						{
							String logoText = CuesUtility.translateCUES("companylogo", locale, req, sess);
							parm.append("<td>");
							parm.append("<img");
							if (!logoURL.equals(""))
								parm.append(" onmouseover=\"this.style.cursor='pointer'\" onclick=\"window.open('" + logoURL + "')\"");
							parm.append(" onload=\"cuesFixPNG(null,this)\" id=\"cuesHeaderLogoImage\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/" + CuesSkin.getCuesHeaderImage(sess) + "\" align=\"absmiddle\" title=\"" + logoText + "\" alt=\"" + logoText + "\"/>");
							parm.append("</td>");
							parm.append("<td class=\"cuesHeaderTitleLogo\"><nobr>");
							parm.append(title);
							if (!subtitle.equals(""))
								parm.append("<br /><div class=\"cuesHeaderSubtitle\">" + subtitle + "</div>");
							parm.append("</nobr></td>");
						}
						else
						{
							parm.append("<td class=\"cuesHeaderTitleChromelessNoLogo\"><nobr>");
							parm.append(title);
							if (!subtitle.equals(""))
								parm.append("<br /><span class=\"cuesHeaderSubtitleNoLogo\">" + subtitle + "</span>");
							parm.append("</nobr></td>");
						}
						parm.append("<td width=\"100%\">&nbsp;</td>");
						if (navLink.equals(""))
						{
							parm.append("<td nowrap=\"yes\"><div class=\"cuesHeaderTextArea\"><nobr>");
						}
						else
						{
							parm.append("<td valign=\"top\">");
							if (suffix.equals(""))
								parm.append("<div style=\"float:right;\">");
							else
								parm.append("<div style=\"float:left;\">");
							parm.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>");
							parm.append("<td class=\"cuesHeaderNavArea\"><nobr>");
							parm.append("&nbsp;" + navigation + (bAbbreviated?"</nobr><br /><nobr>":":") + "&nbsp;<select id=\"cuesHeaderNavLink\">");
						}
		}
		else
		{
			// create the header
			parm.append("<div id=\"cuesPageHeader\" style=\"width:100%\">");
				parm.append("<table class=\"cuesHeaderTable\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
				parm.append("<tr>");
				if (bLogo)
				{
					String logoText = CuesUtility.translateCUES("companylogo", locale, req, sess);
					parm.append("<td valign=\"bottom\" style=\"padding-bottom:4px;padding-right:15px;\">");
					parm.append("<img");
					if (!logoURL.equals(""))
						parm.append(" onmouseover=\"this.style.cursor='pointer'\" onclick=\"window.open('" + logoURL + "')\"");
					parm.append(" onload=\"cuesFixPNG(null,this)\" id=\"cuesHeaderLogoImage\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/" + CuesSkin.getCuesHeaderImage(sess) + "\" align=\"absmiddle\" title=\"" + logoText + "\" alt=\"" + logoText + "\"/>");
					parm.append("</td>");
				}
				parm.append("<td valign=\"bottom\" class=\"" + (bLogo?"cuesHeaderTitleLogo":"cuesHeaderTitleNoLogo") + "\"><nobr>");
				parm.append(title);
				if (!subtitle.equals(""))
					parm.append("<br /><div class=\"cuesHeaderSubtitle\">" + subtitle + "</div>");
				parm.append("</nobr></td>");

				parm.append("<td width=\"100%\">&nbsp;</td>");
				parm.append("<td valign=\"top\">");
				if (navLink.equals(""))
					parm.append("<div class=\"cuesHeaderTextArea\"><nobr>");
				else
				{
					if (suffix.equals(""))
						parm.append("<div style=\"float:right;padding-bottom:8px;\">");
					else
						parm.append("<div style=\"float:left;padding-bottom:8px;\">");
					parm.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>");
					parm.append("<td class=\"cuesHeaderNavArea\"><nobr>");
					
					// From version 62 the nav becomes an application-switcher button menu. The ul
					// is left open for the body's menu items and closed in doAfterBody.
					if (version >= 62)
					{
						// create a navigation panel container using the menu background skinning of the cues button menu
						parm.append("<div id=\"cuesappswitcherbox\" class=\"cuesAppSwitcherBox" + suffix + "\">&nbsp;</div>");
						parm.append("<script>if(cuesDrawnShape==null)cuesDrawnShape=new icuesDrawnShape();");
						parm.append("cuesDrawnShape.makeGradientBox('cuesappswitcherbox', 'leftright', '#ffffff', 0, '#ffffff', .2);");
						parm.append("</script>");
						parm.append("<a href=\"javascript:void(0)\" class=\"cuesAppSwitcher\" id=\"cuesappswitcher\" ");
						parm.append("onkeydown=\"return cuesButtonMenuOnKeyHandler(this,event)\" ");
						parm.append("onclick=\"cuesButtonMenuClick(this, event, true)\">"); 
						parm.append(navigation + "&nbsp;");	
						parm.append("<img border=\"0\" src=\"" + contextPath + "/" + CuesSkin.getCuesImageFolder(sess) + "/application_switcher" + (CuesSkin.getCuesCSSMode(sess).equals("normal") ? "" : "_HC") + ".gif\"/>");
						parm.append("</a>");
						parm.append("<span style=\"z-index:99;position:relative;\">");
						parm.append("<div id=\"cuesappswitchermenu\" style=\"display:none;position:absolute;top:0px;left:0px;\">");
						// create the actual button menu for this ui which is made up of <li> menu items in a scrollable menu				
						parm.append("<ul class=\"cuesButtonMenu " + (CuesUtility.isIE(req) ? " cuesButtonMenuIE" : "") + " cuesButtonMenu" + (bRtl ? "RTL":"LTR") + "\">");
					}
					else
					{
						// labelled navigation select box
						parm.append("&nbsp;<label for=\"cuesHeaderNavLink\">" + navigation + "</label>" + (bAbbreviated?"</nobr><br /><nobr>":":") + "&nbsp;<select id=\"cuesHeaderNavLink\">");
					}
				}
		}
		
		// flush start of header
		pageContext.getOut().write(parm.toString());

	} 
	catch (Exception e) 
	{
		// Only the message of the cause is kept in the JspException.
		throw new JspException("Error: " + e.getMessage() );
	}
	
	// EVAL_BODY_INCLUDE writes the body straight to the page output, so the container skips
	// setBodyContent and doInitBody. The body still runs once per pass, and pass must already be 1
	// here, which the field initializer and reset() guarantee.
	return EVAL_BODY_INCLUDE;
	}

	/**
	* setBodyContent(), doInitBody(), doAfterBody()
	* 
	* - methods for handling navigation if specified
	**/
	public void setBodyContent( BodyContent bodyContent ) 
	{
		this.bodyContent = bodyContent;
	}
	public final void doInitBody() throws JspException 
	{
		pass = 1;
	}
	public final int doAfterBody() throws JspException 
	{
	  try 
	  {
		StringBuilder parm = new StringBuilder("");
		HttpSession sess = pageContext.getSession();
		
		if ( this.bodyContent != null ) 
		{
			// pass the buffered body through to the page output
			parm.append(bodyContent.getString());
			bodyContent.writeOut( pageContext.getOut() );
			bodyContent.flush();
			bodyContent.clearBody();
		}

		// display navigation box if url was specified, first pass only
		if ((pass == 1) && (!navLink.equals("")))
		{
			HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
			if (version >= 62)
			{
				// complete frames for application switcher
				parm.append("</ul>");
				if (CuesUtility.isIE(req)) // render the iframe in the current div for IE
				{
					parm.append("<iframe title=\"\" style=\"position:absolute;top:0px;left:0px;z-index:-1;width:100%;height:100%;\" id=\"cuesappswitcherblock\" src=\"about:blank\"></iframe>");
				}
				parm.append("</div>");
				parm.append("</span>");
				// make sure stylesheet has been applied and initalize the button menu
				parm.append("<script>cuesSetButtonmenuState('cuesappswitcher');</script>");
			}
			else
			{
				// The nav link is used as the Go button's onclick script.
				parm.append("</select>&nbsp;<button type=\"button\" onclick=\"" + navLink + "\">");
				parm.append(CuesUtility.translateCUES("go", locale, req, sess));
				parm.append("</button>");
			}
			parm.append("</nobr></td></tr></table></div>");
			// This opens the link area that doEndTag fills and closes. Abbreviated mode has no
			// links, so neither method emits it.
			if (!bAbbreviated)
			{
				if (CuesUtility.isSafari(req))
					parm.append("<br/>");
				parm.append("<div class=\"cuesHeaderTextArea\">");	
				parm.append("<nobr>");
			}
			pageContext.getOut().write(parm.toString());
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
		StringBuilder parm = new StringBuilder("");
		String logoutWord = bUseAltText ? "Sign Out" : "Log Out";
		String aboutWord = "About";
		String helpWord = "Help";

		// store optional element labels
		if (cuesLocale != null)
		{
			// A missing key stops the remaining lookups. Labels already translated are kept, and
			// the rest stay in English.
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
				parm.append("<a " + logoutTarget + " href=\"" + logoutLink + "\" class=\"cuesHeaderLink\">" + logoutWord + "</a>");
				// Dividers between links are drawn only for versions below 60.
				if (!(version >= 60))
					parm.append("<span class=\"cuesHeaderDivider\">|</span>");
			}
			
			// add hyperlinks for about and help
			parm.append("<a " + aboutTarget + " href=\"" + aboutLink + "\" class=\"cuesHeaderLink\">" + aboutWord + "</a>");
			if (!helpLink.equals(""))
			{
				if (!(version >= 60))
					parm.append("<span class=\"cuesHeaderDivider\">|</span>");
				parm.append("<a " + helpTarget + " href=\"" + helpLink + "\" class=\"cuesHeaderLink\">" + helpWord + "</a>");
			}

			parm.append("</nobr>");
			parm.append("</div>");
		}
		// with no nav, doStartTag opened the text area even for the abbreviated version
		else if (navLink.equals(""))
			parm.append("</nobr></div>");
		
		parm.append("</td>");
		parm.append("</tr>");
		parm.append("</table>");
		// The closing tags must match what doStartTag opened for the same version. Version 51
		// opened two divs, the general layout opened one, and version 50 opened none.
		float verType = CuesSkin.getCuesNumericStyleVersion(sess);
		if (verType == 51)
		{
			// this version is split into 2 divs: the background header and the div content
			parm.append("</div>");
			parm.append("</div>");
			parm.append("<script>cuesAlignPageHeader(null);</script>");
		}
		else if (verType != 50)
		{
			parm.append("</div>");
			parm.append("<script>cuesAlignPageHeader(null);</script>");
		}

		// flush out pending buffer data
		pageContext.getOut().write(parm.toString());

		// cleanup to prepare tag instance for reuse
		reset();
	} 
	catch (Exception e) 
	{
		throw new JspException("Error: " + e.getMessage() );
	}
	
		return EVAL_PAGE;
	}
}
