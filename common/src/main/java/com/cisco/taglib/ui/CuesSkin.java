package com.cisco.taglib.ui;

import javax.servlet.http.HttpSession;

/**
 * The skin of the current session: its style version, CSS mode and the folders that the rendered
 * markup names. The application chooses the skin by setting the session attributes below.
 */
public class CuesSkin
{
	/** Session attribute with the style version, e.g. 50, 51, 60, 61 or 62 (a Number or a String). */
	public static final String STYLE_VERSION_ATTRIBUTE = "cuesStyleVersion";
	/** Session attribute with the CSS mode, "normal" or "highcontrast". */
	public static final String CSS_MODE_ATTRIBUTE = "cuesCSSMode";

	static final float DEFAULT_STYLE_VERSION = 60.0F;

	public static float getCuesNumericStyleVersion(HttpSession session)
	{
		Object value = (session == null) ? null : session.getAttribute(STYLE_VERSION_ATTRIBUTE);
		if (value == null)
			return DEFAULT_STYLE_VERSION;
		try
		{
			return Float.parseFloat(value.toString().trim());
		}
		catch (NumberFormatException ignoreMalformedVersion)
		{
			return DEFAULT_STYLE_VERSION;
		}
	}

	public static String getCuesCSSMode(HttpSession session)
	{
		Object value = (session == null) ? null : session.getAttribute(CSS_MODE_ATTRIBUTE);
		return "highcontrast".equals(value) ? "highcontrast" : "normal";
	}

	public static String getCuesImageFolder(HttpSession session)
	{
		return "cues_images";
	}

	public static String getCuesIconFolder(HttpSession session)
	{
		return "cues_icons";
	}

	public static String getCuesHeaderImage(HttpSession session)
	{
		return "HeaderLogo.png";
	}
}
