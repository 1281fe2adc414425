package com.torvevia.report.htmlrender;

/**
 * Helpers for writing report text as HTML.
 */
public class RenderingHelper
{
    private RenderingHelper()
    {
    }

    /**
     * HTML encodes the text. When encodeSpace is true every space becomes a non-breaking space, so
     * that the report's spacing is kept; justified text keeps plain spaces so that it can stretch.
     * Null gives null.
     */
    public static String encodeHTML(String text, boolean encodeSpace)
    {
        if (text == null)
        {
            return null;
        }
        String encoded = HttpUtility.htmlEncode(text);
        if (encodeSpace && encoded.indexOf(' ') >= 0)
        {
            encoded = encoded.replace(" ", "&nbsp;");
        }
        return encoded;
    }
}
