/*
 * Renders one item of the enclosing drawer, in one of three forms chosen by the drawer's mode. In
 * "list" mode it writes an `li` with a bullet and optional link. In "tree" mode it writes a
 * JavaScript array entry, with brackets closed either by the tag end or by an enclosing tree-data
 * tag. Any other mode builds an XML node that goes to the drawer rather than to the page. It looks
 * up its ancestors: `DrawersTag` for the resource bundle, `DrawerTag` for the id, mode, item id
 * and defaults, and `TreeDataTag` for how many brackets to close. The body is included, so nested
 * items land between the start and end output.
 */
package com.cisco.taglib.ui;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders an item of the enclosing drawer, as a list item, a tree entry or an xml node.
 */
public class DrawerItemTag extends TagSupport
{
	String onclick="";
	boolean bContextmenu=false;
	String text="";
	String defaultItem="";
	String target = "";
	String icon="";
	String appData="";
	boolean bTextAsKey=false;
	String tooltip="";
	boolean bTooltipAsKey=false;

	DrawersTag drawers;
	DrawerTag drawer; 
	DrawerItemTag parentItem;

	TreeDataTag treedata = null;
	/**
	 * Consumed by `isFirstChild`, and restored to true by `reset`.
	 */
	boolean bFirstChild=true;

	/**
	 * An empty url is ignored, leaving `onclick` empty so no link or call is rendered.
	 */
	public void setOnclick (String url)
	{
		if (!url.equals (""))
		{
			HttpServletResponse response = (HttpServletResponse) this.pageContext.getResponse();
			this.onclick = response.encodeURL(url);
		}
	}

	public void setContextmenu (String str)
	{
		// Only ever switches the flag on; a value other than "true" keeps the current value, which
		// `reset` returns to false.
		if (str.toLowerCase ().equals ("true"))
			this.bContextmenu=true;
	}

	public void setTarget (String str)
	{
		this.target = str;
	}

	public void setIcon (String url)
	{
		this.icon = url;
	}

	public void setText (String str)
	{
		this.text=str;
	}

	public void setDefault (String str)
	{
		this.defaultItem=str;
	}

	public void setTextaskey (String str)
	{
		if (str.equals ("true"))
			this.bTextAsKey=true;
	}

	public void setTooltip (String str)
	{
		this.tooltip=str;
	}

	public void setTooltipaskey (String str)
	{
		if (str.equals ("true"))
			this.bTooltipAsKey=true;
	}

	public void setAppdata (String str)
	{
		this.appData=str;
	}

	/**
	 * Returns true on the first call after a reset and false on every later call.
	 */
	public boolean isFirstChild ()
	{
		if (this.bFirstChild)
		{
			this.bFirstChild=false;
			return true;
		}
		else
			return false;
	}
		

	/**
	 * Runs at the end of a successful `doEndTag`, clearing the attributes, the tree-data link and
	 * the first-child flag for the next use.
	 */
	protected void reset()
	{
		this.onclick="";
		this.bContextmenu=false;
		this.text="";
		this.defaultItem="";
		this.target = "";
		this.icon="";
		this.bFirstChild=true;
		this.bTextAsKey=false;
		this.treedata=null;
		this.appData="";
		this.tooltip="";
		this.bTooltipAsKey=false;
	}


	public final int doStartTag() throws JspException 
	{
		HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
		String contextpath=request.getContextPath ();

		try
		{	
			// resolve the text and tooltip keys
			if (this.bTextAsKey||this.bTooltipAsKey) 
			{
				// A `DrawersTag` ancestor is needed whenever either key flag is set; a null bundle
				// skips translation and keeps the raw strings.
				this.drawers = (DrawersTag) TagSupport.findAncestorWithClass (this, DrawersTag.class);
				ResourceBundle bundle=this.drawers.getResourceBundle ();
				if (bundle!=null)
				{
					if (this.bTextAsKey)
					{
						try	{this.text=bundle.getString (this.text);}
						catch (Exception e) {} // can come here if text is not really a key, or bundle is broken
					}
					if (this.bTooltipAsKey)
					{
						try	{this.tooltip=bundle.getString (this.tooltip);}
						catch (Exception e) {} // can come here if text is not really a key, or bundle is broken
					}
				}
			}

			this.drawer = (DrawerTag) TagSupport.findAncestorWithClass (this, DrawerTag.class);
			StringBuilder builder=new StringBuilder ("");
			// The same id is used for the `li`, the script calls, the XML node and the drawer
			// defaults.
			String id=this.drawer.getItemId ();
			if (this.drawer.getMode ().equals ("list"))
			{
				builder.append ("<li class=\"cuesNormalDrawerItem\" id=\""+id+"\">");
				builder.append ("<img alt=\"\" title=\"\" src=\""+contextpath+"/"+CuesSkin.getCuesImageFolder (pageContext.getSession ())+"/treeBullet.gif\"/>");
				// The link, and its title when a tooltip exists, is only written when an onclick
				// URL was given.
				if (!this.onclick.equals (""))
					builder.append ("<a"+(this.tooltip.equals ("") ? "" : " title=\""+this.tooltip+"\"")+" class=\"cuesDrawerItemLink\" href=\"javascript:cuesInvokeDrawerURL('"+this.drawer.getId ()+"','"+this.onclick+"','"+this.target+"','"+id+"')\">");
				if (!this.icon.equals (""))
				{
					builder.append ("<img alt=\"\" title=\"\" border='0' src='"+this.icon+"'/>&nbsp;");
				}
				builder.append (this.text);
				if (!this.onclick.equals (""))
				{
					builder.append ("</a>");
				}
			}
			else if (this.drawer.getMode ().equals ("tree"))
			{
				this.treedata= (TreeDataTag) TagSupport.findAncestorWithClass (this, TreeDataTag.class);
				// The drawer decides whether this is its first entry; every other entry gets a
				// leading comma, giving `["label","javascript:...",{data}` with the closing
				// bracket added later.
				if (!this.drawer.isFirstItem ())
					builder.append (",");
				builder.append ("[\"");
				if (!this.icon.equals (""))
					builder.append ("<img alt='' title='' border='0' src='"+this.icon+"'/>&nbsp;");
				builder.append ("<span"+(this.tooltip.equals ("") ? "" : " title='"+this.tooltip+"'")+">"+this.text+"</span>\",");
				if (!this.onclick.equals (""))
					builder.append ("\"javascript:cuesInvokeDrawerURL('"+this.drawer.getId ()+"','"+this.onclick+"','"+this.target+"','"+id+"')\"");
				else
					builder.append ("\"javascript:icuesToggleDrawerItem('"+this.drawer.getId ()+"','"+text+"',"+this.drawer.getItemCount ()+")\"");
				if (this.bContextmenu)
				{
					// Example: appData "'k':'v'" becomes
					// "'k':'v','contextmenu':'true','treeuse':'nav'"; an empty appData becomes
					// just the two added pairs.
					this.appData=(this.appData.equals ("") ? "" : this.appData+",")+"'contextmenu':'true','treeuse':'nav'";
				}
				builder.append (",{"+this.appData+"}");
			}
			else // any other mode builds xml nodes
			{
				StringBuilder node=new StringBuilder ("");
				// The node is left open; its "</node>" is passed to the drawer by `doEndTag`.
				// Label, onclick, tooltip and appdata go through `escapeAsXml`.
				node.append ("<node id=\""+id+"\" leaf=\"auto\" state=\"closed\" label=\""+CuesUtility.escapeAsXml (this.text)+"\"");
				if (!this.onclick.equals (""))
					node.append (" onclick=\""+CuesUtility.escapeAsXml (this.onclick)+"\"");
				if (!this.target.equals (""))
					node.append (" target=\""+this.target+"\"");
				if (!this.icon.equals (""))
					node.append (" icon=\""+this.icon+"\"");
				if (!this.tooltip.equals (""))
					node.append (" tooltip=\""+CuesUtility.escapeAsXml (this.tooltip)+"\"");
				if (this.bContextmenu)
				{
					node.append (" contextmenu=\"return icuesDrawerItemOncontextmenu(event,'"+this.drawer.getId ()+"','"+id+"')\"");
				}
				if (!this.appData.equals (""))
				{
					node.append (" appdata=\""+CuesUtility.escapeAsXml (this.appData)+"\"");
				}
				node.append (">");
				// Handed to the drawer instead of being written, so this mode writes an empty
				// string to the page.
				this.drawer.addItem (node.toString ());
			}

			// Marks this item as the drawer's default only for the exact string "true".
			if (this.defaultItem.equals ("true")&&this.drawer!=null)
			{
				this.drawer.setDefaults (this.onclick, this.target, id);
			}

			// `treedata` is only set in tree mode under a `TreeDataTag`; for a leaf, `getCloses()`
			// brackets follow the entry (2 gives "]]"), and `doEndTag` then adds none.
			if (this.treedata!=null)
			{
				if (this.treedata.isLeaf ())
				{
					int count=this.treedata.getCloses ();
					for (int i=0; i<count; i++)
					{
						builder.append ("]");
					}
				}
			}
			this.pageContext.getOut().write (builder.toString ());		
		}
		catch(Exception e)
		{
			throw new JspException("Error: " + e.getMessage ());
		}
		// Includes the body so child items are written between this item's opening and closing
		// output.
		return TagSupport.EVAL_BODY_INCLUDE;
	}

	public final int doEndTag() throws JspException
	{
		try
		{
			if (this.drawer.getMode ().equals ("list"))
				this.pageContext.getOut().write ("</li>");
			else if (this.drawer.getMode ().equals ("tree"))
			{
				// Without a tree-data ancestor the entry's own bracket is closed here.
				if (this.treedata==null)
					this.pageContext.getOut().write ("]");
			}
			else
				drawer.endItem ("</node>");
			this.reset ();
			return TagSupport.EVAL_PAGE;
		}
		catch(Exception e)
		{
			throw new JspException("Error: " + e.getMessage ());
		}
	}
}
