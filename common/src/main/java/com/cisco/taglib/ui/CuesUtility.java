package com.cisco.taglib.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Locale, translation and browser helpers that the tags of both parts share.
 */
public class CuesUtility
{
	/** The bundle of the library's own strings. */
	static final String CUES_STRINGS = "cuesStrings";
	/** Languages written right to left; Java has named Hebrew both "he" and "iw", Yiddish "yi" and "ji". */
	static final List<String> RTL_LANGUAGES = Arrays.asList("ar", "fa", "he", "iw", "ji", "ur", "yi");

	/**
	 * The key's text in the bundle, or the key itself when there is no bundle or no such key.
	 */
	public static String translate(ResourceBundle bundle, String key)
	{
		if (bundle == null || key == null)
			return key;
		try
		{
			return bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	/**
	 * A key of the library's strings in the request's locale. A missing key throws
	 * MissingResourceException.
	 */
	public static String translateCUES(String key, HttpServletRequest request, HttpSession session)
	{
		return translateCUES(key, "", request, session);
	}

	/**
	 * A key of the library's strings in the named locale ("ll" or "ll_CC"), else the request's.
	 * A missing key throws MissingResourceException.
	 */
	public static String translateCUES(String key, String localeName, HttpServletRequest request, HttpSession session)
	{
		return ResourceBundle.getBundle(CUES_STRINGS, getCuesLocale(localeName, request, session)).getString(key);
	}

	/**
	 * The locale named "ll" or "ll_CC"; any other name, empty or null, gives the request's locale.
	 */
	public static Locale getLocale(String name, HttpServletRequest request)
	{
		if (name != null && name.matches("[a-zA-Z]{2}(_[a-zA-Z]{2})?"))
		{
			int i = name.indexOf('_');
			return (i == -1) ? new Locale(name) : new Locale(name.substring(0, i), name.substring(i + 1));
		}
		return request.getLocale();
	}

	public static Locale getCuesLocale(String name, HttpServletRequest request, HttpSession session)
	{
		return getLocale(name, request);
	}

	/**
	 * The named bundle in the locale, or null when there is none.
	 */
	public static ResourceBundle findResourceBundle(String name, Locale locale)
	{
		if (name == null || name.equals("") || locale == null)
			return null;
		try
		{
			return ResourceBundle.getBundle(name, locale);
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}

	public static boolean isRTL(String localeName, HttpServletRequest request, HttpSession session)
	{
		Locale locale = getCuesLocale(localeName, request, session);
		return locale != null && RTL_LANGUAGES.contains(locale.getLanguage());
	}

	/** The side that is right in reading order: "right", or "left" in a right-to-left locale. */
	public static String getVirtualRight(String localeName, HttpServletRequest request, HttpSession session)
	{
		return isRTL(localeName, request, session) ? "left" : "right";
	}

	/** The suffix of mirrored images: "RTL" in a right-to-left locale, else "". */
	public static String getImageDirectionSuffix(String localeName, HttpServletRequest request, HttpSession session)
	{
		return isRTL(localeName, request, session) ? "RTL" : "";
	}

	public static boolean isIE(HttpServletRequest request)
	{
		String agent = userAgent(request);
		return agent.contains("MSIE") || agent.contains("Trident/");
	}

	public static boolean isIE6(HttpServletRequest request)
	{
		return userAgent(request).contains("MSIE 6");
	}

	public static boolean isSafari(HttpServletRequest request)
	{
		String agent = userAgent(request);
		return agent.contains("Safari") && !agent.contains("Chrome") && !agent.contains("Chromium");
	}

	private static String userAgent(HttpServletRequest request)
	{
		String agent = request.getHeader("User-Agent");
		return (agent == null) ? "" : agent;
	}

	/**
	 * Escapes the five characters that XML reserves, e.g. a<b & "c" becomes
	 * a&lt;b &amp; &quot;c&quot;. A null value gives "".
	 */
	public static String escapeAsXml(String value)
	{
		if (value == null)
			return "";
		StringBuilder sb = new StringBuilder(value.length());
		for (int k = 0; k < value.length(); k++)
		{
			char c = value.charAt(k);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
