package com.cisco.taglib.ui;

/**
 * Builds the markup of a spinner: an up and a down control beside a related field. Each control
 * calls the set function with the related field's id and a step of 1 or -1.
 */
public class Spinner
{
	String id = "";
	String relatedId = "";
	String function = "";

	public void setId(String value)
	{
		id = value;
	}

	public void setRelatedId(String value)
	{
		relatedId = value;
	}

	public void setFunction(String value)
	{
		function = value;
	}

	/**
	 * Internet Explorer reports the second click of a quick pair as a double click, so there the
	 * controls step on ondblclick too.
	 */
	public String getHTML(String contextPath, String imageFolder, boolean isIE, String title)
	{
		StringBuilder out = new StringBuilder();
		out.append("<span id=\"" + id + "\" class=\"cuesSpinner\" title=\"" + title + "\">");
		String[][] controls = { { "Up", "1" }, { "Down", "-1" } };
		for (int i = 0; i < controls.length; i++)
		{
			String call = function + "('" + relatedId + "'," + controls[i][1] + ")";
			out.append("<img id=\"" + id + controls[i][0] + "\" alt=\"" + title + "\" title=\"" + title + "\" border=\"0\" "
					+ "src=\"" + contextPath + "/" + imageFolder + "/Spinner" + controls[i][0] + ".gif\" "
					+ "onclick=\"" + call + "\"" + (isIE ? " ondblclick=\"" + call + "\"" : "") + "/>");
			if (i == 0)
				out.append("<br />");
		}
		out.append("</span>");
		return out.toString();
	}
}
