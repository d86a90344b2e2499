/*
 * Renders one module entry as a table row inside the enclosing manager tag's Add tab. The row
 * holds an icon and an Add button in one cell and the title and description in the other. Title
 * and description may be keys translated through the manager's bundle, and the manager's counter
 * picks an odd or even row class. The tag body is skipped, and doEndTag clears the attributes for
 * reuse.
 */
package com.cisco.taglib.ui;

import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DashboardModuleTag extends TagSupport
{
    String icon = "";
    String title = "";
    String id = "";
    boolean bTitleAsKey = false;
    String description = "";
    boolean bDescriptionAsKey = false;

    public void setIcon( String icon )
    {
        this.icon = icon;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    public void setTitleAsKey( String value )
    {
        // Case-sensitive: only "true" turns key lookup on, and a null value throws
        // NullPointerException.
        bTitleAsKey = value.equals("true");
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    public void setDescriptionAsKey( String value )
    {
        bDescriptionAsKey = value.equals("true");
    }

    private void reset()
    {
        title = "";
        id = "";
        icon = "";
        description = "";
        bTitleAsKey = false;
        bDescriptionAsKey = false;
    }

    public final int doStartTag()
            throws JspException
    {
        try
        {
            StringBuilder sb = new StringBuilder("");
            // the enclosing manager tag numbers the rows for odd/even styling
            DashboardManagerTag dmt = (DashboardManagerTag)findAncestorWithClass( this, DashboardManagerTag.class );
            // a title or description given as a key is read from the manager's bundle in its locale
            ResourceBundle bundle = ( dmt == null ) ? null : dmt.bundle;
            // Translation replaces the field itself; reset in doEndTag restores it before the
            // handler is reused.
            if ( bTitleAsKey )
                title = CuesUtility.translate( bundle, title );
            if ( bDescriptionAsKey )
                description = CuesUtility.translate( bundle, description );
            // The prefix appears twice so that the suffix forms a second class. The first row gets
            // count 1, giving "cuesDashboardAddModule cuesDashboardAddModuleOdd", and the second
            // gets Even. Without a manager the row is always Even.
            String rowClass = "cuesDashboardAddModule cuesDashboardAddModule";
            if ( dmt != null && (dmt.incrModuleCount() % 2) == 1 )
                rowClass += "Odd";
            else
                rowClass += "Even";
            sb.append("<tr class=\"" + rowClass + "\">");
            sb.append("<td valign=\"top\" style=\"text-align:center;\">");
            // The icon URL and title go into double-quoted attributes, so both are HTML-escaped.
            sb.append("<img src=\"" + escapeHtml( icon ) + "\" alt=\"" + escapeHtml( title ) + "\"/>");
            sb.append("<br/>");
            // Script escaping runs first, then HTML escaping, because the browser decodes the
            // attribute before running the script. Example: it's becomes it\'s, then it\&#39;s,
            // which the browser decodes back to it\'s.
            sb.append("<button type=\"button\" class=\"cuesButton\" onclick=\"icuesAddDashboardModule('" + escapeHtml( escapeScript( id ) ) + "','" + escapeHtml( escapeScript( title ) ) + "')\">Add</button>");
            sb.append("</td>");
            sb.append("<td valign=\"top\" style=\"width:100%;\">");
            sb.append("<span class=\"cuesDashboardAddModuleTitle\">" + escapeHtml( title ) + "</span>");
            sb.append("<br/>");
            sb.append("<span class=\"cuesDashboardAddModuleDescription\">" + escapeHtml( description ) + "</span>");
            sb.append("</td>");
            sb.append("</tr>");

            pageContext.getOut().write( sb.toString() );

            // Any body content of this tag is ignored; the row above is its whole output.
            return SKIP_BODY;
        }
        catch (Exception exception)
        {
            throw new JspException("Error: " + exception.getMessage());
        }
    }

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
                case '\'': out.append( "&#39;" );  break;
                default:   out.append( c );
            }
        }
        return out.toString();
    }

    /**
     * Escapes backslash, both quotes and line breaks for a quoted script string literal; null
     * gives "". Example: a\b'c becomes a\\b\'c.
     */
    private static String escapeScript( String value )
    {
        if ( value == null )
            return "";
        StringBuilder out = new StringBuilder( value.length() );
        for ( int i = 0; i < value.length(); i++ )
        {
            char c = value.charAt( i );
            switch ( c )
            {
                case '\\': out.append( "\\\\" ); break;
                case '\'': out.append( "\\'" );  break;
                case '"':  out.append( "\\\"" ); break;
                case '\n': out.append( "\\n" );  break;
                case '\r': out.append( "\\r" );  break;
                default:   out.append( c );
            }
        }
        return out.toString();
    }

    public final int doEndTag()
            throws JspException
    {
        try
        {
            // Clears the attributes and the translated text, so a reused handler does not carry
            // them into its next row.
            reset();
            return EVAL_PAGE;
        }
        catch (Exception exception)
        {
            throw new JspException("Error: " + exception.getMessage());
        }
    }
}
