/*
 * Renders a dashboard management page as a JSP tag. doStartTag writes a dashboard script include
 * and a title bar with a return link. It then builds a two-tab tabset and cycles its tabs twice,
 * opens the Add tab for real and starts a table, and lets the tag body write module rows straight
 * into that table. doEndTag closes the table and fills the Edit tab with an optional title field,
 * optional column-layout radio buttons and three column list boxes with move controls. It then
 * adds Save/Cancel buttons and a layout-populating script call, and clears the tag's state. Nested
 * module tags share this tag's bundle and moduleCount, so doStartTag must run before any module
 * row and doEndTag after all of them.
 */
package com.cisco.taglib.ui;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DashboardManagerTag extends TagSupport
{
    String savelink   = "";       // onClick function to save layout and controls to the save button
    String returnlink = "";       // link back to the dashboard page
    /**
     * Passed unchanged to every CuesUtility locale, translation and direction call; the empty
     * default is passed as is.
     */
    String locale     = "";
    String bundlename = "";
    String mode       = "add";    // add or edit
    String dashboardTitle = "";   // the incoming dashboard title
    boolean bAlterableColumnLayout = false;  // whether or not the user may pick the column layout
    /**
     * Set in doStartTag from bundlename and the resolved locale, and nulled by reset.
     */
    ResourceBundle bundle  = null;

    /**
     * request and session are captured in doStartTag for the emit helpers; reset leaves them
     * alone, and the next doStartTag overwrites them.
     */
    HttpServletRequest request;
    HttpSession session;

    /**
     * A new TabsetTag is created on every doStartTag by emitTabset; it is released in pass4.
     */
    TabsetTag         tabset;
    /**
     * Created on first use by emitAddTab/emitEditTab and reused within one render; reset nulls
     * them so the next render builds fresh ones.
     */
    TabTag            addTab       = null;
    TabTag            editTab      = null;

    /**
     * Counts module rows for the current render; reset returns it to 0, so the first row of each
     * render gets 1.
     */
    int moduleCount = 0;

    /**
     * Scratch text shared by emitBox and emitMoveControls; each button overwrites it before use.
     */
    String altTitle;
    /**
     * appRoot, imageFolder and directionSuffix are computed once in doStartTag and used when
     * building image and script URLs.
     */
    String appRoot;
    String imageFolder;
    String directionSuffix;

    public void setSavelink( String link )
    {
        // encodeURL lets the servlet container add a session id to the link when it needs to; the
        // page context must already be set when this setter runs.
        savelink = ((HttpServletResponse)pageContext.getResponse()).encodeURL( link );
    }

    public void setReturnlink( String link )
    {
        returnlink = ((HttpServletResponse)pageContext.getResponse()).encodeURL( link );
    }

    public void setSetLocale( String locale )
    {
        this.locale = locale;
    }

    public String getLocale( )
    {
        return locale;
    }

    public void setBundle( String bundlename )
    {
        this.bundlename = bundlename;
    }

    public void setMode( String mode )
    {
        this.mode = mode;
    }

    public void setTitle( String dashboardTitle )
    {
        this.dashboardTitle = dashboardTitle;
    }

    public void setAlterablecolumnlayout( String value )
    {
        // The comparison is case-sensitive, so "TRUE" gives false, and a null value throws
        // NullPointerException.
        bAlterableColumnLayout = value.equals("true");
    }

    /**
     * Called by each nested module tag. The first call returns 1, the second 2, and so on; the
     * caller uses the parity to alternate row styles.
     */
    public int incrModuleCount( )
    {
        ++moduleCount;
        return moduleCount;
    }

    /**
     * Runs only after a successful doEndTag, so that a reused handler starts the next use with the
     * same defaults as a new one. Fields set inside doStartTag are left for that method to
     * overwrite.
     */
    private void reset()
    {
        savelink   = "";
        returnlink = "";
        locale     = "";
        bundlename = "";
        bundle     = null;
        mode       = "add";
        addTab     = null;
        editTab    = null;
        moduleCount = 0;
        dashboardTitle = "";
        bAlterableColumnLayout = false;
    }

    public final int doStartTag()
            throws JspException
    {
        try
        {
            request     = (HttpServletRequest)pageContext.getRequest();
            session     = pageContext.getSession();
            appRoot     = request.getContextPath();
            imageFolder = CuesSkin.getCuesImageFolder(session);
            directionSuffix = CuesUtility.getImageDirectionSuffix(locale, request, session);
            // nested module tags translate their title and description keys through this bundle
            bundle      = CuesUtility.findResourceBundle(bundlename, CuesUtility.getCuesLocale(locale, request, session));

            StringBuilder sb = new StringBuilder("");
            // The script path is rooted at the web application's context path, e.g.
            // "/app/cues_utility/cues_taglib_dashboard.js" for context "/app".
            sb.append("<script src=\"" + appRoot + "/cues_utility/cues_taglib_dashboard.js\" language=\"JavaScript\"></script>" ); 
            emitTitle( sb );

            // The title is written on its own before the tabset is created, so it reaches the page
            // ahead of any tab markup.
            pageContext.getOut().write( sb.toString() );
            sb = new StringBuilder("");

            emitTabset( sb );
            // The order matters: pass1 creates and configures the tabs, pass2 relies on that
            // configuration, and pass3a leaves the Add tab open for the body.
            pass1( sb );
            pass2( sb );
            pass3a( sb );

            // By now sb holds only the opening table tag appended by pass3a, so the table opens
            // right before the body's module rows.
            pageContext.getOut().write( sb.toString() );

            // the body (the module entries) is written straight into the Add tab's table
            return EVAL_BODY_INCLUDE;
        }
        catch (Exception exception)
        {
            throw new JspException("Error: " + exception.getMessage());
        }
    }

    // Underneath tags (e.g., dashboard module entries)
    // have not generated their respective HTML yet, so quickly cycle though
    // the tab fragments so as to stabilize the internal controls.
    // TabTag code requires a full open/close for each instantiation.
    private void pass1( StringBuilder sb )
    {
        try
        {
            // emitAddTab creates the tab if needed, sets its page context and parent, and starts
            // it; it is then closed at once so the next tab can be opened.
            emitAddTab( sb );
            addTab.doEndTag();
            emitEditTab( sb );
            editTab.doEndTag();
            // Exceptions in every pass but pass3b are discarded, so rendering continues with the
            // next pass.
            tabset.doAfterBody();
        }
        catch (Exception exception)
        {
        }
    }

    // Second pass: cycle through the tab fragments again.
    private void pass2( StringBuilder sb )
    {
        try
        {
            // Unlike pass1, no setup is repeated here; page context, parent, title and active
            // state are those set in pass1. If a tab is null, the NullPointerException ends this
            // pass silently.
            addTab.doStartTag();
            addTab.doEndTag();
            editTab.doStartTag();
            editTab.doEndTag();
            tabset.doAfterBody();
        }
        catch (Exception exception)
        {
        }
    }

    // Now third pass is needed to start the tabs for real in order to generate
    // the target HTML via the dashboard module entries.
    private void pass3a( StringBuilder sb )
    {
        try
        {
            // Everything buffered so far is written and sb is cleared before addTab.doStartTag, so
            // that earlier markup precedes anything that call writes.
            pageContext.getOut().write( sb.toString() );
            sb.setLength(0);

            addTab.doStartTag();
            // This opening tag stays in sb; doStartTag writes it, and pass3b appends the matching
            // closing tag after the body.
            sb.append("<table cellspacing=\"0\" cellpadding=\"5\" width=\"100%\">");
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Runs from doEndTag after the body. It closes the Add tab, renders the Edit tab, advances the
     * tabset, and appends Save/Cancel to sb. An exception in any step fails the tag.
     */
    private void pass3b( StringBuilder sb )
            throws JspException
    {
        try
        {
            // Finish out the Add tab
            sb.append("</table>");
            // The closing table tag is written before addTab.doEndTag, so it lands inside the Add
            // tab's content.
            pageContext.getOut().write( sb.toString() );
            sb.setLength(0);
            addTab.doEndTag();

            // Now do the Edit tab
            editTab.doStartTag();

            sb.append("<div class=\"cuesDashboardLayout\">");

            // An empty title omits the title input entirely.
            if ( !dashboardTitle.equals("") )
                emitLayoutTitle( sb );

            if ( bAlterableColumnLayout )
                emitColumnChoices( sb );

            emitLayoutBoxes( sb );

            sb.append("</div>");
            // The Edit tab's content is written before editTab.doEndTag, for the same reason as
            // the Add tab's closing tag above.
            pageContext.getOut().write( sb.toString() );
            sb.setLength(0);

            editTab.doEndTag();
            tabset.doAfterBody();

            // The buttons are only appended to sb; doEndTag writes them after pass4 has ended the
            // tabset, so they fall after the tab markup.
            emitControls( sb );
        }
        catch (Exception exception)
        {
            throw new JspException( exception.getMessage() );
        }
    }

    /**
     * Advances the tabset once more, then ends and releases it; failures are discarded like those
     * in the earlier passes.
     */
    private void pass4( StringBuilder sb )
    {
        try
        {
            tabset.doAfterBody();
            tabset.doEndTag();
            tabset.release();
        }
        catch (Exception exception)
        {
        }
    }

    public final int doEndTag()
            throws JspException
    {
        try
        {
            StringBuilder sb = new StringBuilder("");

            // A JspException from pass3b is caught below and rewrapped with an "Error: " prefix.
            pass3b( sb );
            pass4( sb );

            // Appended after the Save/Cancel buttons, so the inline call runs once all the layout
            // markup before it is on the page.
            sb.append( "<script>icuesPopulateDashboardLayout();</script>" );
            pageContext.getOut().write( sb.toString() );
            // Skipped when any step above throws, so a failed render leaves its state in place.
            reset();
            return EVAL_PAGE;
        }
        catch (Exception exception)
        {
            throw new JspException("Error: " + exception.getMessage());
        }
    }

    /**
     * Each label starts as an English default and keeps it if translateCUES throws.
     */
    private void emitTitle( StringBuilder sb )
    {
        sb.append("<div class=\"cuesNowrap\">");

        // Return to Dashboard link
        sb.append("<span style=\"margin-top:3px;float:" + CuesUtility.getVirtualRight(locale, request, session) + ";\">");
        String s = "Return to Dashboard";
        try { s = CuesUtility.translateCUES("returndashboard", locale, request, session); } catch ( Exception exception ) { }
        sb.append("<a class=\"cuesLink\" href=\"" + returnlink + "\">" + s + "</a>");
        sb.append("</span>");

        // Page title
        s = "Manage Dashboard Modules";
        try { s = CuesUtility.translateCUES("managedashboard", locale, request, session); } catch ( Exception exception ) { }
        sb.append("<span class=\"cuesContentTitle\">" + s + "</span>");
        sb.append("</div>");
    }

    /**
     * Creates the tabset fresh, makes this tag its parent and starts it; a failure is discarded,
     * leaving tabset possibly unstarted or null for the later passes.
     */
    private void emitTabset( StringBuilder sb )
    {
        try
        {
            tabset = new TabsetTag();
            tabset.setPageContext( pageContext );
            tabset.setParent( this );
            tabset.setId( "dashboardmanager" );
            tabset.doStartTag();
        }
        catch( Exception exception )
        {
        }
    }

    private void emitAddTab( StringBuilder sb )
    {
        try
        {
            if ( addTab == null )
                addTab = new TabTag();

            addTab.setPageContext( pageContext );
            addTab.setParent( tabset );

            // The tab titles are fixed English strings and are not translated.
            addTab.setTitle( "Add Modules" );

            // Only mode "add" marks this tab active; any other value leaves setActive uncalled.
            if ( mode.equals("add") )
                addTab.setActive( "true" );

            addTab.doStartTag();
        }
        catch( Exception exception )
        {
        }
    }

    private void emitEditTab( StringBuilder sb )
    {
        try
        {
            if ( editTab == null )
                editTab = new TabTag();

            editTab.setPageContext( pageContext );
            editTab.setParent( tabset );

            editTab.setTitle( "Layout and Name" );

            // Only mode "edit" marks this tab active. A mode that is neither "add" nor "edit"
            // activates neither tab here.
            if ( mode.equals("edit") )
                editTab.setActive( "true" );

            editTab.doStartTag();
        }
        catch( Exception exception )
        {
        }
    }

   /**
    * Both buttons start disabled. savelink, as already encoded by setSavelink, is the Save
    * button's onclick, while Cancel always calls icuesRevertDashboardLayout.
    */
   private void emitControls( StringBuilder sb )
   {
        // Save / Cancel
        sb.append( "<br/>" );

        sb.append( "<button id=\"cuesDashboardManagerSave\" disabled=\"true\" type=\"button\" class=\"cuesButton\" onclick=\"" + savelink + "\">" );
        String s = "Save";
        try { s = CuesUtility.translateCUES( "save", locale, request, session ); } catch ( Exception exception ) { }
        sb.append( s );
        sb.append( "</button>" );

        sb.append( "<button id=\"cuesDashboardManagerCancel\" disabled=\"true\" type=\"button\" class=\"cuesButton\" onclick=\"icuesRevertDashboardLayout();\">" );
        s = "Cancel";
        try { s = CuesUtility.translateCUES( "cancel", locale, request, session ); } catch ( Exception exception ) { }
        sb.append( s );
        sb.append( "</button>" );
    }

    /**
     * Writes a label and a text input for the dashboard title. onchange marks the manager dirty,
     * and origvalue keeps the starting value beside the live one.
     */
    private void emitLayoutTitle( StringBuilder sb )
    {
        String s = "Dashboard Title";
        try { s = CuesUtility.translateCUES( "dashboardtitle", locale, request, session ); } catch ( Exception exception ) { }
        sb.append("<br/><label for =\"cuestitle\" class=\"cuesDashboardLayoutTitle\">");
        sb.append( s + "</label><br/>" );

        // The title sits inside double-quoted attributes, so escaping keeps a quote in it from
        // ending the attribute; e.g. My "Main" becomes My &quot;Main&quot;.
        String title = escapeHtml( dashboardTitle );
        sb.append( "<input onchange=\"icuesSetDashboardManagerDirty(true)\" type=\"text\" size=\"30\" name=\"cuestitle\" id=\"cuestitle\" origvalue=\"" + title + "\" value=\"" + title + "\"/>" );
        sb.append( "<br/>" );
    }

    /**
     * Escapes the five characters that are special in HTML text and quoted attributes. A null
     * value gives "". Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String escapeHtml( String value )
    {
        if ( value == null )
            return "";
        StringBuilder out = new StringBuilder( value.length() );
        for ( int i = 0; i < value.length(); i++ )
        {
            char c = value.charAt( i );
            switch ( c )
            {
                case '&':  out.append( "&amp;" );  break;
                case '<':  out.append( "&lt;" );   break;
                case '>':  out.append( "&gt;" );   break;
                case '"':  out.append( "&quot;" ); break;
                // Escaping the single quote as well lets the result sit inside single-quoted
                // attributes too.
                case '\'': out.append( "&#39;" );  break;
                default:   out.append( c );
            }
        }
        return out.toString();
    }

    /**
     * Writes six radio buttons that share the name cuesColumnChoices, so at most one can be
     * checked; none is checked in this markup. Each has a layout value such as "50-50" and an
     * image beside it.
     */
    private void emitColumnChoices( StringBuilder sb )
    {
        String s;
        sb.append( "<div class=\"cuesNowrap\">" );

        // "Dashboard Layout:"
        s = "Dashboard Layout";
        try { s = CuesUtility.translateCUES( "dashboardlayout", locale, request, session ); } catch ( Exception exception ) { }
        sb.append( "<br/><br/><div class=\"cuesDashboardLayoutTitle\">" );
        sb.append( s + "</div><br/>" );

        // 100
        s = "dashboardlayout100";
        try { s = CuesUtility.translateCUES( s, locale, request, session ); } catch ( Exception exception ) { }
        sb.append( "<input class=\"cuesDashboardLayoutChoices\" title=\"" + s + "\" " +
                   "type=\"radio\" name=\"cuesColumnChoices\" id=\"cuesColumnChoices100\" onclick=\"icuesChangeDashboardColumnLayout(this)\" value=\"100\">" );  
        // The image folder is asked of CuesSkin again here rather than read from the imageFolder
        // field.
        sb.append( "<img title=\"" + s + "\" alt=\"" + s + "\" border=\"0\" src=\"" + appRoot + "/" + CuesSkin.getCuesImageFolder(session) + "/dashboard_layout_100.png\"/>" );

        sb.append("&nbsp");

        // 50-50
        s = "dashboardlayout5050";
        try { s = CuesUtility.translateCUES( s, locale, request, session ); } catch ( Exception exception ) { }
        sb.append( "<input class=\"cuesDashboardLayoutChoices\" title=\"" + s + "\" " +
                   "type=\"radio\" name=\"cuesColumnChoices\" id=\"cuesColumnChoices5050\" onclick=\"icuesChangeDashboardColumnLayout(this)\" value=\"50-50\">" );  
        sb.append( "<img title=\"" + s + "\" alt=\"" + s + "\" border=\"0\" src=\"" + appRoot + "/" + CuesSkin.getCuesImageFolder(session) + "/dashboard_layout_50_50.png\"/>" );

        sb.append("&nbsp");

        // 30-70
        s = "dashboardlayout3070";
        try { s = CuesUtility.translateCUES( s, locale, request, session ); } catch ( Exception exception ) { }
        sb.append( "<input class=\"cuesDashboardLayoutChoices\" title=\"" + s + "\" " +
                   "type=\"radio\" name=\"cuesColumnChoices\" id=\"cuesColumnChoices3070\" onclick=\"icuesChangeDashboardColumnLayout(this)\" value=\"30-70\">" );  
        sb.append( "<img title=\"" + s + "\" alt=\"" + s + "\" border=\"0\" src=\"" + appRoot + "/" + CuesSkin.getCuesImageFolder(session) + "/dashboard_layout_30_70.png\"/>" );

        sb.append("&nbsp");

        // 70-30
        s = "dashboardlayout7030";
        try { s = CuesUtility.translateCUES( s, locale, request, session ); } catch ( Exception exception ) { }
        sb.append( "<input class=\"cuesDashboardLayoutChoices\" title=\"" + s + "\" " +
                   "type=\"radio\" name=\"cuesColumnChoices\" id=\"cuesColumnChoices7030\" onclick=\"icuesChangeDashboardColumnLayout(this)\" value=\"70-30\">" );  
        sb.append( "<img title=\"" + s + "\" alt=\"" + s + "\" border=\"0\" src=\"" + appRoot + "/" + CuesSkin.getCuesImageFolder(session) + "/dashboard_layout_70_30.png\"/>" );

        sb.append("&nbsp");

        // 33-33-33
        s = "dashboardlayout333333";
        try { s = CuesUtility.translateCUES( s, locale, request, session ); } catch ( Exception exception ) { }
        sb.append( "<input class=\"cuesDashboardLayoutChoices\" title=\"" + s + "\" " +
                   "type=\"radio\" name=\"cuesColumnChoices\" id=\"cuesColumnChoices333333\" onclick=\"icuesChangeDashboardColumnLayout(this)\" value=\"33-33-33\">" );  
        sb.append( "<img title=\"" + s + "\" alt=\"" + s + "\" border=\"0\" src=\"" + appRoot + "/" + CuesSkin.getCuesImageFolder(session) + "/dashboard_layout_33_33_33.png\"/>" );

        sb.append("&nbsp");

        // 25-50-25
        s = "dashboardlayout255025";
        try { s = CuesUtility.translateCUES( s, locale, request, session ); } catch ( Exception exception ) { }
        sb.append( "<input class=\"cuesDashboardLayoutChoices\" title=\"" + s + "\" " +
                   "type=\"radio\" name=\"cuesColumnChoices\" id=\"cuesColumnChoices255025\" onclick=\"icuesChangeDashboardColumnLayout(this)\" value=\"25-50-25\">" );  
        sb.append( "<img title=\"" + s + "\" alt=\"" + s + "\" border=\"0\" src=\"" + appRoot + "/" + CuesSkin.getCuesImageFolder(session) + "/dashboard_layout_25_50_25.png\"/>" );

        sb.append( "</div>");
    }

    /**
     * Builds one table row in the order left box, left/middle move cell, middle box, middle/right
     * move cell, right box. Each box adds two cells, so the row has 3×2+2 = 8 cells.
     */
    private void emitLayoutBoxes( StringBuilder sb )
    {
        // "Rearrange Modules"
        String s = "Rearrance Modules";
        try { s = CuesUtility.translateCUES( "rearrangemodules", locale, request, session ); } catch ( Exception exception ) { }
        sb.append( "<p class=\"cuesDashboardLayoutRearrange\">" + s + "</p>" );

        sb.append( "<table id=\"cuesDashboardLayoutBoxes\" cellpadding=\"5\" cellspacing=\"0\">" );  
        sb.append( "<tr>" );

            emitBox( sb, "cuesDashboardLayoutLeft",   "dashboardcolumn1modules" );
                emitMoveControls( sb, "cuesDashboardLayoutLeft",   "cuesDashboardLayoutMiddle" );

            emitBox( sb, "cuesDashboardLayoutMiddle", "dashboardcolumn2modules" );
                emitMoveControls( sb, "cuesDashboardLayoutMiddle", "cuesDashboardLayoutRight" );

            emitBox( sb, "cuesDashboardLayoutRight",  "dashboardcolumn3modules" );

        sb.append( "</tr>" );
        sb.append( "</table>" );
        sb.append( "<br/>" );
    }

    /**
     * Writes two cells: an empty select, and up/down/remove buttons bound to listId. These
     * translateCUES calls use the overload without a locale and have no fallback. An exception
     * here fails the tag.
     */
    private void emitBox( StringBuilder sb, String listId, String listTitleKey )
    {
        sb.append( "<td class=\"cuesDashboardLayoutListbox\" valign=\"top\">" );
        
            // This overload of translateCUES takes no locale, and an exception here fails the tag.
            altTitle = CuesUtility.translateCUES( listTitleKey, request, session );
            sb.append( "<select style=\"width:180px\" id=\"" + listId + "\" size=\"10\" title=\"" + altTitle + "\" multiple=\"no\">" );
            sb.append( "</select>" );

        sb.append( "</td>" );

        // MoveUp/MoveDown/Remove
        sb.append( "<td class=\"cuesDashboardLayoutListbox\" valign=\"bottom\">" );
            sb.append( "<p>" );

            altTitle = CuesUtility.translateCUES( "moveup", request, session ); 
            sb.append( "<button title=\"" + altTitle + "\" type=\"button\" class=\"cuesButton\" onclick=\"icuesMoveDashboardModuleUp('" + listId + "')\">" );
            sb.append( "<img title=\"" + altTitle + "\" alt=\"" + altTitle + "\" " +
                       "src=\"" + appRoot + "/" + imageFolder + "/MoveUp12T.gif\"/>" );
            sb.append( "</button>" );
            sb.append( "<br/>" );

            altTitle = CuesUtility.translateCUES( "movedown", request, session ); 
            sb.append( "<button title=\"" + altTitle + "\"  type=\"button\" class=\"cuesButton\" onclick=\"icuesMoveDashboardModuleDown('" + listId + "')\">" );
            sb.append( "<img title=\"" + altTitle + "\" alt=\"" + altTitle + "\" " +
                       "src=\"" + appRoot + "/" + imageFolder + "/MoveDown12T.gif\"/>" );
            sb.append( "</button>" );
            sb.append( "</p>" );
            sb.append( "<br/>" );

            sb.append( "<p>" );
            altTitle = CuesUtility.translateCUES( "dashboardremove", request, session );
            sb.append( "<button title=\"" + altTitle + "\" type=\"button\" class=\"cuesButton\" onclick=\"icuesRemoveDashboardModule('" + listId + "')\">X</button>" );
            sb.append( "</p>" );
        sb.append( "</td>" );
    }

    /**
     * Writes the cell between two columns. The right button moves a module from fromId to toId,
     * and the left button moves it back. For
     * ("cuesDashboardLayoutLeft","cuesDashboardLayoutMiddle") the left button calls
     * icuesMoveDashboardModule('cuesDashboardLayoutMiddle','cuesDashboardLayoutLeft').
     */
    private void emitMoveControls( StringBuilder sb, String fromId, String toId )
    {
        sb.append( "<td valign=\"bottom\">" );

            sb.append( "<p>" );

            altTitle = CuesUtility.translateCUES( "dashboardmoveright", request, session );
            sb.append( "<button title=\"" + altTitle + "\" type=\"button\" class=\"cuesButton\" onclick=\"icuesMoveDashboardModule('" + fromId + "','" + toId + "')\">" );
            sb.append( "<img title=\"" + altTitle + "\" alt=\"" + altTitle + "\" " +
                       "src=\"" + appRoot + "/" + imageFolder + "/MoveRight12T" + directionSuffix + ".gif\"/>" );
            sb.append( "</button>" );
            sb.append( "<br/>" );

            altTitle = CuesUtility.translateCUES( "dashboardmoveleft", request, session );
            sb.append( "<button title=\"" + altTitle + "\" type=\"button\" class=\"cuesButton\" onclick=\"icuesMoveDashboardModule('" + toId + "','" + fromId + "')\">" );
            sb.append( "<img title=\"" + altTitle + "\" alt=\"" + altTitle + "\" " +
                       "src=\"" + appRoot + "/" + imageFolder + "/MoveLeft12T" + directionSuffix + ".gif\"/>" );
            sb.append( "</button>" );
            sb.append( "</p>" );
            sb.append( "<br/>" );

            sb.append( "<p>" );
            // visibility:hidden keeps the button's space in the layout while hiding it, matching
            // the remove button's row in emitBox's button cell.
            sb.append( "<button type=\"button\" class=\"cuesButton\" style=\"visibility:hidden;\">X</button>" );
            sb.append( "</p>" );

        sb.append( "</td>" );
    }
}
