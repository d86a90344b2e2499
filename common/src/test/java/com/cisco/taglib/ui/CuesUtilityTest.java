/*
 * Checks the shared helpers of CuesUtility and CuesSkin against a Spring mock request and its
 * session. Locale names fall back to the request locale, and right-to-left detection follows the
 * locale's language. translate falls back to the key, while translateCUES throws on a missing key.
 * The browser checks read the User-Agent header, and the skin reads its version and CSS mode from
 * session attributes, with defaults.
 */
package com.cisco.taglib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class CuesUtilityTest
{
	private final MockHttpServletRequest request = new MockHttpServletRequest();
	/**
	 * The mock creates the session on this call, so the skin test can set attributes on it.
	 */
	private final HttpSession session = request.getSession();

	@Test
	public void localeNamesFallBackToTheRequestLocale()
	{
		// German becomes the request's locale, the value that every unmatched name below must fall
		// back to.
		request.addPreferredLocale(Locale.GERMANY);
		assertEquals(new Locale("fr"), CuesUtility.getLocale("fr", request));
		assertEquals(new Locale("fr", "CA"), CuesUtility.getCuesLocale("fr_CA", request, session));
		assertEquals(Locale.GERMANY, CuesUtility.getLocale("", request));
		assertEquals(Locale.GERMANY, CuesUtility.getLocale(null, request));
		// The name french is not two letters, so the pattern fails and the request locale is used.
		assertEquals(Locale.GERMANY, CuesUtility.getCuesLocale("french", request, session));
	}

	@Test
	public void rightToLeftLocalesMirrorTheLayout()
	{
		assertTrue(CuesUtility.isRTL("he", request, session));
		assertEquals("left", CuesUtility.getVirtualRight("ar_EG", request, session));
		assertEquals("RTL", CuesUtility.getImageDirectionSuffix("fa", request, session));
		assertFalse(CuesUtility.isRTL("en_US", request, session));
		// An empty name uses the request locale, which is not right to left until Arabic is added
		// below.
		assertEquals("right", CuesUtility.getVirtualRight("", request, session));
		assertEquals("", CuesUtility.getImageDirectionSuffix("", request, session));
		request.addPreferredLocale(new Locale("ar"));
		assertTrue(CuesUtility.isRTL("", request, session));
	}

	@Test
	public void translateFallsBackToTheKey()
	{
		ResourceBundle strings = CuesUtility.findResourceBundle("cuesStrings", Locale.ENGLISH);
		// moveup exists in the library strings; nosuchkey does not, so it comes back unchanged.
		assertEquals("Move Up", CuesUtility.translate(strings, "moveup"));
		assertEquals("nosuchkey", CuesUtility.translate(strings, "nosuchkey"));
		assertEquals("moveup", CuesUtility.translate(null, "moveup"));
		assertNull(CuesUtility.findResourceBundle("noSuchBundle", Locale.ENGLISH));
		// An empty bundle name gives null without any lookup.
		assertNull(CuesUtility.findResourceBundle("", Locale.ENGLISH));
	}

	@Test
	public void translateCuesReadsTheLibraryStringsAndThrowsOnAMissingKey()
	{
		assertEquals("Go", CuesUtility.translateCUES("go", request, session));
		assertEquals("January", CuesUtility.translateCUES("jan", "fr_FR", request, session));
		try
		{
			CuesUtility.translateCUES("nosuchkey", request, session);
			// Thrown inside the try but not caught, since AssertionError is not a
			// MissingResourceException, so reaching this line fails the test.
			throw new AssertionError("a missing key must throw");
		}
		catch (MissingResourceException expected)
		{
		}
	}

	@Test
	public void browsersAreToldApartByTheUserAgent()
	{
		assertTrue(CuesUtility.isIE6(agent("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)")));
		// IE 11 has no MSIE token, only Trident/.
		assertTrue(CuesUtility.isIE(agent("Mozilla/5.0 (Windows NT 6.1; Trident/7.0; rv:11.0) like Gecko")));
		assertFalse(CuesUtility.isIE6(agent("Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)")));
		assertTrue(CuesUtility.isSafari(agent("Mozilla/5.0 (Macintosh) AppleWebKit/605.1.15 Version/17.0 Safari/605.1.15")));
		// Chrome agents also name Safari, so they must be excluded.
		assertFalse(CuesUtility.isSafari(agent("Mozilla/5.0 (X11; Linux) AppleWebKit/537.36 Chrome/120.0 Safari/537.36")));
		// A missing User-Agent header reads as an empty string, not null.
		assertFalse(CuesUtility.isIE(new MockHttpServletRequest()));
	}

	@Test
	public void theSkinComesFromTheSessionWithDefaults()
	{
		assertEquals(60.0F, CuesSkin.getCuesNumericStyleVersion(session), 0.0F);
		assertEquals("normal", CuesSkin.getCuesCSSMode(session));
		session.setAttribute(CuesSkin.STYLE_VERSION_ATTRIBUTE, "51");
		session.setAttribute(CuesSkin.CSS_MODE_ATTRIBUTE, "highcontrast");
		assertEquals(51.0F, CuesSkin.getCuesNumericStyleVersion(session), 0.0F);
		assertEquals("highcontrast", CuesSkin.getCuesCSSMode(session));
		// An Integer works too, since the value is parsed from its toString.
		session.setAttribute(CuesSkin.STYLE_VERSION_ATTRIBUTE, 62);
		assertEquals(62.0F, CuesSkin.getCuesNumericStyleVersion(session), 0.0F);
	}

	private static HttpServletRequest agent(String userAgent)
	{
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("User-Agent", userAgent);
		return request;
	}
}
