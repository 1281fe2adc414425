package com.torvevia.report.htmlrender;

import java.io.PrintWriter;

/**
 * HTML encoding of text for element content and attribute values.
 */
public class HttpUtility
{
    private HttpUtility()
    {
    }

    /**
     * Returns the text with &amp;, &lt;, &gt;, double and single quotes replaced by character
     * references; null gives null.
     */
    public static String htmlEncode(String text)
    {
        if (text == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(text.length() + 16);
        appendEncoded(text, sb);
        return sb.toString();
    }

    /**
     * Writes the HTML encoded text to the writer; null writes nothing.
     */
    public static void htmlEncode(String text, PrintWriter writer)
    {
        if (text != null && writer != null)
        {
            writer.write(htmlEncode(text));
        }
    }

    static void appendEncoded(String text, StringBuffer sb)
    {
        int length = text.length();
        for (int i = 0; i < length; i++)
        {
            char ch = text.charAt(i);
            switch (ch)
            {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(ch);
                    break;
            }
        }
    }
}
